package app.widget;

import javax.microedition.khronos.opengles.GL10;

public class ListItem2 extends z.a.f.b_2 {
	public float spacing = 0f;
	
	public boolean selected;
	
	/**
	 * After drawing, onAppear runs every frame in which the item is visible in the scroll view
	 * three parents up. The hierarchy must match, or the casts fail.
	 */
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		if(getParent()!=null){
			z.a.f.b_2 par = (z.a.f.b_2)getParent();
				
			if(par.getParent()!=null){
				z.a.h.h_2 parr = par.getParent();
				
				if(parr.getParent()!=null){
					z.a.d.a.b_2 scrollView = (z.a.d.a.b_2) (parr.getParent());
					boolean vis = scrollView.isNodeVisible(this);
					if(vis){
						onAppear();
					}
				}
			}
		}
		
	}
	

	public ListItem2(){
		
	}
	
	/**
	 * These hooks are empty by default and are meant to be overridden.
	 */
	public void onAppear(){
        
    }
	
	public void onBeginSelect(){
        // 标识该列表项已选定
        selected = true;
    }

	public void onEndSelect(){
    }
	
	public void cancelMove(){
		
	}
	
	public void resetState(){
        
    }
	
	
}
