/*
 * Stores an integer value and its text for one selectable entry, and shows one frame of a sprite
 * strip by moving the texture rectangle of the first child sprite. The first child must be a
 * CCSprite, and the frames are assumed to be equal in width.
 */
package app.widget;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class SelectorItem extends CCNode {
	int value;
	String text;
	
	public SelectorItem(String text,int value){
		super();
		this.value = value;
		this.text = text;
	}
	
	// the image id is the frame index within the horizontal sprite strip
	public int getImageId(){
		CCSprite bgSp = (CCSprite)(children_.get(0));
		int id = (int)(bgSp.getTextureRect().origin.x/bgSp.getContentSize().width);
		return id;
	}
	
	
	public int getValue(){
		return this.value;
	}
	
	public void setImageId( int id ){
		CCSprite bgSp = (CCSprite)(children_.get(0));
		// Frame id times the content width gives the x offset: with a width of 20, id 3 shows the
		// rectangle that starts at x 60. getImageId reverses the same division.
		bgSp.setTextureRect(CGRect.make(id*(bgSp.getContentSize().width), 0, bgSp.getContentSize().width, bgSp.getContentSize().height));
	}

}
