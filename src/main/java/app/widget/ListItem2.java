/*
 * A cocos2d layer that serves as one row of ScrollListView; it holds the selected flag that the
 * list's touch handlers set and clear, plus empty hooks for subclasses to override.
 */
package app.widget;

import javax.microedition.khronos.opengles.GL10;

public class ListItem2 extends org.cocos2d.layers.CCLayer {
	public float spacing = 0f;
	
	public boolean selected;
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		if(getParent()!=null){
			org.cocos2d.layers.CCLayer par = (org.cocos2d.layers.CCLayer)getParent();
				
			if(par.getParent()!=null){
				org.cocos2d.nodes.CCNode parr = par.getParent();
				
				if(parr.getParent()!=null){
					org.cocos2d.extensions.scroll.CCScrollView scrollView = (org.cocos2d.extensions.scroll.CCScrollView) (parr.getParent());
					// Runs on every visit while the row is inside the scroll view's visible area,
					// so onAppear can fire many times, not once.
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
