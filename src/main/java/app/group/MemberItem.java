/*
 * Builds one row of a member list: a framed background cut from three slices of one texture, a
 * name, a yellow points line, a status icon with six states and, once the row appears, a photo
 * fetched from PhotoCache. The constructor lays everything out from a content height fixed at
 * minSize plus 7 units. The frame is tinted yellow from onBeginSelect until onEndSelect or
 * resetState. Public fields and setters let list code read the id and status and update the points
 * text or status icon after construction.
 */
package app.group;

import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import app.photo.PhotoCache;

import app.widget.ListItem2;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MemberItem extends ListItem2
{
	/**
	 * The identity and status values are public; online also picks one of six icon cells, so only
	 * 0 to 5 land inside the icon texture.
	 */
	public int id;
	public String name;
	private int photoId;
	public byte level;
	public byte state;
	public byte online;
	/**
	 * Stays null until onAppear gets a photo from PhotoCache or setMember_image supplies one.
	 */
	private CCSprite memberImage = null;
	
	private CCLabel pointLabel;
	
	private CCSprite topFrame;
	private CCSprite midFrame;
	private CCSprite bottomFrame;
	
	private CCSprite onlineIcon;
	
	public MemberItem(int id, String name, int pid, byte level, int point, byte online, byte state)
	{
		this.id = id;
		this.name = name;	
		this.photoId = pid;
		this.level = level;
		this.online = online;
		this.state = state;
		
		// The points text is Strings.idPrefix followed by the number; setPoint rebuilds it in the
		// same format.
		String pointStr = Strings.idPrefix + point;
		
		// background is built from three slices of one texture: top, stretched middle, bottom
		topFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// The top slice is the texture's first 10 units, the middle covers all but 10 units at
		// each end, and the bottom is the last 10 units, so the texture must be taller than 20
		// units for the middle rect to have positive height.
		topFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, topFrame.getContentSize().width, 10 * GameConfig.unit));
		topFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		midFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, 10 * GameConfig.unit, midFrame.getContentSize().width, midFrame.getContentSize().height - 20 * GameConfig.unit));
		midFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		bottomFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, bottomFrame.getContentSize().height - 10 * GameConfig.unit, bottomFrame.getContentSize().width, 10 * GameConfig.unit));
		bottomFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topFrame);
		addChild(midFrame);
		addChild(bottomFrame);
		
		// Later positions are measured from this height, so it must be set before the labels, icon
		// and frame are placed.
		setContentSize(CGSize.make(topFrame.getContentSize().width, OptionMenus.minSize * GameConfig.unit + 7 * GameConfig.unit));

		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(OptionMenus.minSize + 6, getContentSize().height * GameConfig.scale - 23));
		addChild(nameLabel);
		
		pointLabel = CCLabel.makeLabel(pointStr, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		pointLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		pointLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		pointLabel.setPosition(CGPoint.ccp(nameLabel.getPosition().x, nameLabel.getPosition().y - 20));
		addChild(pointLabel);
		
		// the icon texture holds six states side by side
		onlineIcon = CCSprite.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
		// Example: a texture 120 wide gives cells 20 wide, and online 2 shows the cell starting at
		// x 40.
		float width = onlineIcon.getContentSize().width / 6;
		onlineIcon.setTextureRect(org.cocos2d.types.CGRect.make(online * width, 0, width, onlineIcon.getContentSize().height));
		onlineIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligned 3 points in from the row's right edge and 15 up from its bottom.
		onlineIcon.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - onlineIcon.getContentSize().width * GameConfig.scale - 3, 15));
		addChild(onlineIcon);
		
		topFrame.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.scale - topFrame.getContentSize().height * GameConfig.scale));
	    // Stretches the middle slice over the height left between the two end slices; with unit 1,
	    // a 57-high row and a 20-high middle slice, scaleY is 37 / 20 = 1.85.
	    midFrame.setScaleY((getContentSize().height - 20 * GameConfig.unit) / midFrame.getContentSize().height );
		
		midFrame.setPosition(CGPoint.ccp(0, 10));
		bottomFrame.setPosition(CGPoint.ccp(0, 0));
	}
	
	public int getId()
	{
		return id;
	}
	
	public byte isOnline()
	{
		return online;
	}
	
	@Override
	public void onAppear()
	{
		// Loads the photo lazily on first appearance; photoId -1 means no photo, and a null result
		// from the cache leaves memberImage null, so the next onAppear tries again.
		if(photoId != -1 && memberImage == null)
		{
			memberImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if(memberImage != null)
			{
				memberImage.setAnchorPoint(CGPoint.ccp(0, 0));
				// Pins the photo to the top-left corner, 3 in from the left and 4 below the top.
				memberImage.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.scale - memberImage.getContentSize().height * GameConfig.scale - 4));	
				addChild(memberImage);
			}
		}
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// The tint is applied to all three slices so the whole frame highlights together.
		topFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		midFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		bottomFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
	}
	
	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		// White restores the texture's own colours; resetState does the same, so a reset row never
		// keeps the highlight.
		topFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		midFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		bottomFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState()
	{
		super.resetState();
		topFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		midFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		bottomFrame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
	public void setIsOnline(byte online)
	{
		// Keeps the field that isOnline returns in step with the icon region picked from the new
		// value.
		this.online = online;
		float width = onlineIcon.getContentSize().width;
		onlineIcon.setTextureRect(org.cocos2d.types.CGRect.make(online * width, 0, width, onlineIcon.getContentSize().height));
	}

	public void setMember_image(CCSprite memberImage)
	{
		// A non-null sprite set here stops onAppear from fetching one, and this setter does not
		// add the sprite to the row.
		this.memberImage = memberImage;
	}

	public void setPoint(int point)
	{
		String pointStr = Strings.idPrefix + point;
		pointLabel.setString(pointStr);
	}
}
