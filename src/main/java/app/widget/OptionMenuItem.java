/*
 * Holds one row of an OptionMenu: its id, text and icon sprite. OptionMenu gives it a frame, the
 * icon and a label as children, and the highlight state lives only in the frame's texture rect.
 */
package app.widget;

public class OptionMenuItem extends org.cocos2d.nodes.CCNode
{
	int itemId;
	String text;
	org.cocos2d.nodes.CCSprite imageSprite;
	public org.cocos2d.nodes.CCLabel label;

	public OptionMenuItem(int itemId, String text, String imagePath)
	{
		this.itemId=itemId;
		this.text=text;
		imageSprite = org.cocos2d.nodes.CCSprite.sprite(imagePath);
	}

	/**
	 * Treats the image as a strip of selectIdx equal frames. A 96-wide strip with selectIdx 3
	 * gives frames 32 wide, and normalIdx 1 shows x 32 to 64. A selectIdx of 0 divides by zero in
	 * float, which gives an infinite width rather than an exception.
	 */
	public OptionMenuItem(int itemId, String text, String imagePath,
			int normalIdx, int selectIdx)
	{
		this.itemId=itemId;
		this.text=text;
		imageSprite = org.cocos2d.nodes.CCSprite.sprite(imagePath);
		// the image is a horizontal strip; show frame normalIdx of selectIdx frames
		float frameWidth = imageSprite.getContentSize().width / selectIdx;
		imageSprite.setTextureRect(org.cocos2d.types.CGRect.make(normalIdx * frameWidth, 0, frameWidth, imageSprite.getContentSize().height));
	}

	public int getId()
	{
		return itemId;
	}

	public org.cocos2d.nodes.CCSprite getImageSprite()
	{
		return imageSprite;
	}

	/**
	 * Needs the frame at child index 0 and throws if the row has no children yet. The ratio is 0
	 * when unselected and 1 when selected.
	 */
	public boolean getMISelected()
	{
		// selected when the frame shows the right half of its texture
		org.cocos2d.nodes.CCSprite sprite = (org.cocos2d.nodes.CCSprite)children_.get(0);
		return sprite.getTextureRect().origin.x/sprite.getContentSize().width == 1 ;
	}

	public String getText()
	{
		return text;
	}

	public void setMISeledted(boolean isSelected)
	{
		org.cocos2d.nodes.CCSprite sprite = (org.cocos2d.nodes.CCSprite)children_.get(0);
		sprite.setTextureRect(org.cocos2d.types.CGRect.make(isSelected ? sprite.getContentSize().width : 0, 0, sprite.getContentSize().width,
				sprite.getContentSize().height));
		// Child 1 is the icon added by OptionMenu.addItem. It shrinks to 0.9 while selected.
		org.cocos2d.nodes.CCSprite selectedfFrame = (org.cocos2d.nodes.CCSprite)children_.get(1);
		if (isSelected) {
			selectedfFrame.setScale(0.9f);
		}else{
			selectedfFrame.setScale(1);
		}
	}
	
	public void setText(){
		
	}

}
