package app.widget;

/**
 * One row of an OptionMenu. OptionMenu.addItem attaches the frame, image and label.
 */
public class OptionMenuItem extends z.a.h.h_2
{
	int itemId;
	String text;
	z.a.h.j_2 imageSprite;
	public z.a.h.d_2 label;

	public OptionMenuItem(int itemId, String text, String imagePath)
	{
		this.itemId=itemId;
		this.text=text;
		imageSprite = z.a.h.j_2.sprite(imagePath);
	}

	public OptionMenuItem(int itemId, String text, String imagePath,
			int normalIdx, int selectIdx)
	{
		this.itemId=itemId;
		this.text=text;
		imageSprite = z.a.h.j_2.sprite(imagePath);
		// the image is a horizontal strip; show frame normalIdx of selectIdx frames
		float frameWidth = imageSprite.getContentSize().a / selectIdx;
		imageSprite.setTextureRect(z.a.m.d_2.make(normalIdx * frameWidth, 0, frameWidth, imageSprite.getContentSize().b));
	}

	public int getId()
	{
		return itemId;
	}

	public z.a.h.j_2 getImageSprite()
	{
		return imageSprite;
	}

	public boolean getMISelected()
	{
		// selected when the frame shows the right half of its texture
		z.a.h.j_2 sprite = (z.a.h.j_2)by_2.get(0);
		// True only when the rect x equals the width exactly, as setMISeledted(true) sets it.
		return sprite.getTextureRect().a.a/sprite.getContentSize().a == 1 ;
	}

	public String getText()
	{
		return text;
	}

	public void setMISeledted(boolean isSelected)
	{
		z.a.h.j_2 sprite = (z.a.h.j_2)by_2.get(0);
		sprite.setTextureRect(z.a.m.d_2.make(isSelected ? sprite.getContentSize().a : 0, 0, sprite.getContentSize().a,
				sprite.getContentSize().b));
		z.a.h.j_2 selectedfFrame = (z.a.h.j_2)by_2.get(1);
		if (isSelected) {
			selectedfFrame.setScale(0.9f);
		}else{
			selectedfFrame.setScale(1);
		}
	}
	
	public void setText(){
		
	}

}
