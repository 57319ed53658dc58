/*
 * A layer whose first child must be a CCSprite showing one of two side-by-side frames:
 * setMISeledted picks the right frame for true and the left for false, and getMISelected reads the
 * choice back from the texture rect's x.
 */
package app.widget;

public class ToggleItem extends org.cocos2d.layers.CCLayer {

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
    
	public boolean getMISelected(){

		org.cocos2d.nodes.CCSprite sprite = (org.cocos2d.nodes.CCSprite)children_.get(0);
		float index = sprite.getTextureRect().origin.x/sprite.getContentSize().width;
		return index==1.0F;
	}
	
	public void setMISeledted(boolean v){
		org.cocos2d.nodes.CCSprite sprite = (org.cocos2d.nodes.CCSprite)children_.get(0);
		int index = v==true?1:0;
		org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make(index*sprite.getContentSize().width, 0, sprite.getContentSize().width, sprite.getContentSize().height);
		
		sprite.setTextureRect(rect);
		
	}
}
