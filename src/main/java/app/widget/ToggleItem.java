package app.widget;

public class ToggleItem extends z.a.f.b_2 {

	int itemId;
	String label;
	
	public ToggleItem(int itemId,String label){
		this.itemId = itemId;
		this.label = label;
		
	}
	
	
	/** 返回该对象的标识 */
    public int getId(){
        return itemId;
    }
    
	/**
	 * The first child holds two equal frames side by side. The item counts as selected when the
	 * texture rect starts one frame width in.
	 */
	public boolean getMISelected(){

		z.a.h.j_2 sprite = (z.a.h.j_2)by_2.get(0);
		float index = sprite.getTextureRect().a.a/sprite.getContentSize().a;
		return index==1.0F;
	}
	
	/**
	 * true shows the second frame and false shows the first.
	 */
	public void setMISeledted(boolean v){
		z.a.h.j_2 sprite = (z.a.h.j_2)by_2.get(0);
		int index = v==true?1:0;
		z.a.m.d_2 rect = z.a.m.d_2.make(index*sprite.getContentSize().a, 0, sprite.getContentSize().a, sprite.getContentSize().b);
		
		sprite.setTextureRect(rect);
		
	}
}
