package app.group;

import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import photo.PhotoCache;

import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;

import codec.StringDecoder;

import z.a.h.d_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * List row for writing a new post: author photo, caption, emoticon text input and a send button.
 */
public class PostItem extends ListItem2
{
	private int id;
	
	private int photoId;
	
	private j_2 authorImage = null;
	
	private EmoticonTextInput textarea;
	
	public PostItem(int id, int photoId)
	{
		this.id = id;
		this.photoId = photoId;
		
		// background is built from three slices of one texture: top, stretched middle, bottom
		j_2 topFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topFrame.setTextureRect(z.a.m.d_2.make(0, 0, topFrame.getContentSize().a, 10 * GameConfig.unit));
		topFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		j_2 midFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midFrame.setTextureRect(z.a.m.d_2.make(0, 10 * GameConfig.unit, midFrame.getContentSize().a, midFrame.getContentSize().b - 20 * GameConfig.unit));
		midFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		j_2 bottomFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomFrame.setTextureRect(z.a.m.d_2.make(0, bottomFrame.getContentSize().b - 10 * GameConfig.unit, bottomFrame.getContentSize().a, 10 * GameConfig.unit));
		bottomFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		addChild(topFrame);
		addChild(midFrame);
		addChild(bottomFrame);
		
	    d_2 captionLabel = d_2.makeLabel(Strings.postLabel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
	    captionLabel.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	    captionLabel.setAnchorPoint(c_2.ccp(0, 0));
	    addChild(captionLabel);

	    textarea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300.0F);
	    textarea.setAnchorPoint(c_2.ccp(0, 0));
	    textarea.setEmoParse(true);
	    
	    // The width is forced to 300 units while the input's own height is kept.
	    textarea.setContentSize(300 * GameConfig.unit, textarea.getContentSize().b);
	    addChild(textarea);
	    
	    ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
	    button.setTitle(Strings.sendText);
	    button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
	    button.setAnchorPoint(c_2.ccp(0, 0));
	    addChild(button);
	    
	    // The row height is the input plus the caption plus 12 units. It must be set before the
	    // frame placement below, which reads it.
	    setContentSize(f_2.make(topFrame.getContentSize().a, textarea.getContentSize().b + captionLabel.getContentSize().b + 12 * GameConfig.unit));
	    
	    textarea.setPosition(c_2.ccp(OptionMenus.minSize + 5, 5));
	    // The caption sits 3 above the input's scaled top edge, so it has to be placed after the
	    // input.
	    captionLabel.setPosition(c_2.ccp(textarea.getPosition().a, textarea.getPosition().b + textarea.getContentSize().b * GameConfig.scale + 3));
	    // The button sits 8 to the right of the input's scaled width.
	    button.setPosition(c_2.ccp(textarea.getPosition().a + textarea.getContentSize().a * GameConfig.scale + 8, 1));
	    
		topFrame.setPosition(c_2.ccp(0, getContentSize().b * GameConfig.scale - topFrame.getContentSize().b * GameConfig.scale));
	    midFrame.setScaleY((getContentSize().b - 20 * GameConfig.unit) / midFrame.getContentSize().b );
	    
		
		midFrame.setPosition(c_2.ccp(0, 10));
		bottomFrame.setPosition(c_2.ccp(0, 0));
	    
	}
	
	public j_2 getAuthor_image()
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
		// The author photo loads on first appearance only, and -1 means none. If the cache returns
		// null, the next onAppear tries again.
		if(photoId != -1 && authorImage == null)
		{
			authorImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if(authorImage != null)
			{
				authorImage.setAnchorPoint(c_2.ccp(0, 0));
				authorImage.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.scale - authorImage.getContentSize().b * GameConfig.scale - 4));	
				addChild(authorImage);
			}
		}
	}
	
	public void onBtPostCliked(Object sender)
	{
		// The row keeps no post state of its own; sending goes through the page layer instance.
		PostPageLayer.getInstance().sendNewPostReq();
	}
	
	/**
	 * This only stores the reference without adding it as a child. A non-null value stops onAppear
	 * from loading the photo.
	 */
	public void setAuthor_image(j_2 authorImage)
	{
		this.authorImage = authorImage;
	}
}
