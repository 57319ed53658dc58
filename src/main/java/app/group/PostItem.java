/*
 * Builds the post-entry row of a list: the same framed background of three slices used by member
 * rows, a caption, a 300-unit text input with emoticon parsing, and a send button. The row height
 * is derived from the input and caption heights, and each element is positioned only after that
 * height is set. When the row first appears it fetches the author's photo from PhotoCache. The
 * send handler passes the request on to the PostPageLayer singleton.
 */
package app.group;

import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import app.photo.PhotoCache;

import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PostItem extends ListItem2
{
	private int id;
	
	private int photoId;
	
	/**
	 * Null until onAppear or setAuthor_image supplies a sprite.
	 */
	private CCSprite authorImage = null;
	
	private EmoticonTextInput textarea;
	
	public PostItem(int id, int photoId)
	{
		this.id = id;
		this.photoId = photoId;
		
		// background is built from three slices of one texture: top, stretched middle, bottom
		CCSprite topFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, topFrame.getContentSize().width, 10 * GameConfig.unit));
		topFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite midFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, 10 * GameConfig.unit, midFrame.getContentSize().width, midFrame.getContentSize().height - 20 * GameConfig.unit));
		midFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite bottomFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, bottomFrame.getContentSize().height - 10 * GameConfig.unit, bottomFrame.getContentSize().width, 10 * GameConfig.unit));
		bottomFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topFrame);
		addChild(midFrame);
		addChild(bottomFrame);
		
	    CCLabel captionLabel = CCLabel.makeLabel(Strings.postLabel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
	    captionLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	    captionLabel.setAnchorPoint(CGPoint.ccp(0, 0));
	    addChild(captionLabel);

	    textarea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300.0F);
	    textarea.setAnchorPoint(CGPoint.ccp(0, 0));
	    textarea.setEmoParse(true);
	    
	    // Forces the input to 300 units wide while keeping its own height; the button's x position
	    // depends on this width.
	    textarea.setContentSize(300 * GameConfig.unit, textarea.getContentSize().height);
	    addChild(textarea);
	    
	    ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
	    button.setTitle(Strings.sendText);
	    button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
	    button.setAnchorPoint(CGPoint.ccp(0, 0));
	    addChild(button);
	    
	    // The height is input plus caption plus 12 units of padding, so both must exist first, and
	    // every position below depends on it; with unit 1, an input 30 high and a caption 16 high
	    // give 58.
	    setContentSize(CGSize.make(topFrame.getContentSize().width, textarea.getContentSize().height + captionLabel.getContentSize().height + 12 * GameConfig.unit));
	    
	    textarea.setPosition(CGPoint.ccp(OptionMenus.minSize + 5, 5));
	    // The caption sits 3 above the input's top edge, and the button 8 to the right of the
	    // input at y 1.
	    captionLabel.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y + textarea.getContentSize().height * GameConfig.scale + 3));
	    button.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width * GameConfig.scale + 8, 1));
	    
		topFrame.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.scale - topFrame.getContentSize().height * GameConfig.scale));
	    // Stretches the middle slice over the height left between the 10-unit end slices; with
	    // unit 1 and a row 58 high, that is 38 divided by the slice's own height.
	    midFrame.setScaleY((getContentSize().height - 20 * GameConfig.unit) / midFrame.getContentSize().height );
	    
		
		midFrame.setPosition(CGPoint.ccp(0, 10));
		bottomFrame.setPosition(CGPoint.ccp(0, 0));
	    
	}
	
	public CCSprite getAuthor_image()
	{
		return authorImage;
	}

	public int getId()
	{
		return id;
	}
	
	public EmoticonTextInput getTextarea()
	{
		return textarea;
	}
	
	@Override
	public void onAppear()
	{
		// Loads lazily under the same rule as member rows: photoId -1 means none, and a null cache
		// result is retried on the next onAppear.
		if(photoId != -1 && authorImage == null)
		{
			authorImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if(authorImage != null)
			{
				authorImage.setAnchorPoint(CGPoint.ccp(0, 0));
				authorImage.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.scale - authorImage.getContentSize().height * GameConfig.scale - 4));	
				addChild(authorImage);
			}
		}
	}
	
	public void onBtPostCliked(Object sender)
	{
		// Delegates to the page layer singleton; this row neither reads nor clears the input here.
		PostPageLayer.getInstance().sendNewPostReq();
	}
	
	public void setAuthor_image(CCSprite authorImage)
	{
		// A non-null sprite set here stops onAppear from fetching one, and this setter does not
		// add the sprite as a child.
		this.authorImage = authorImage;
	}
}
