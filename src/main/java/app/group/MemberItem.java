package app.group;

import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import photo.PhotoCache;

import app.widget.ListItem2;

import codec.StringDecoder;

import z.a.h.d_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * List row for one group member: three-slice background, name, points, online-state icon and a
 * photo that loads only once the row appears.
 */
public class MemberItem extends ListItem2
{
	public int id;
	public String name;
	private int photoId;
	public byte level;
	public byte state;
	public byte online;
	private j_2 memberImage = null;
	
	private d_2 pointLabel;
	
	private j_2 topFrame;
	private j_2 midFrame;
	private j_2 bottomFrame;
	
	private j_2 onlineIcon;
	
	public MemberItem(int id, String name, int pid, byte level, int point, byte online, byte state)
	{
		this.id = id;
		this.name = name;	
		this.photoId = pid;
		this.level = level;
		this.online = online;
		this.state = state;
		
		// The point text is the prefix followed by the number, so 120 shows as the prefix then
		// "120".
		String pointStr = Strings.idPrefix + point;
		
		// background is built from three slices of one texture: top, stretched middle, bottom
		topFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topFrame.setTextureRect(z.a.m.d_2.make(0, 0, topFrame.getContentSize().a, 10 * GameConfig.unit));
		topFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		midFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// The middle slice skips the 10-unit caps at both ends: with unit 1 and a 50-tall texture
		// it is y 10, height 30.
		midFrame.setTextureRect(z.a.m.d_2.make(0, 10 * GameConfig.unit, midFrame.getContentSize().a, midFrame.getContentSize().b - 20 * GameConfig.unit));
		midFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		bottomFrame = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomFrame.setTextureRect(z.a.m.d_2.make(0, bottomFrame.getContentSize().b - 10 * GameConfig.unit, bottomFrame.getContentSize().a, 10 * GameConfig.unit));
		bottomFrame.setAnchorPoint(c_2.ccp(0, 0));
		
		addChild(topFrame);
		addChild(midFrame);
		addChild(bottomFrame);
		
		// The height must be set before the placements below, which all read getContentSize().
		setContentSize(f_2.make(topFrame.getContentSize().a, OptionMenus.minSize * GameConfig.unit + 7 * GameConfig.unit));

		d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		nameLabel.setPosition(c_2.ccp(OptionMenus.minSize + 6, getContentSize().b * GameConfig.scale - 23));
		addChild(nameLabel);
		
		pointLabel = d_2.makeLabel(pointStr, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		pointLabel.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		pointLabel.setAnchorPoint(c_2.ccp(0, 0));
		pointLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b - 20));
		addChild(pointLabel);
		
		// the icon texture holds six states side by side
		onlineIcon = j_2.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
		// online picks the column, so only 0 to 5 stay inside the texture. A 120-wide texture
		// gives 20 per state, and online 2 starts at x 40.
		float width = onlineIcon.getContentSize().a / 6;
		onlineIcon.setTextureRect(z.a.m.d_2.make(online * width, 0, width, onlineIcon.getContentSize().b));
		onlineIcon.setAnchorPoint(c_2.ccp(0, 0));
		onlineIcon.setPosition(c_2.ccp(getContentSize().a * GameConfig.scale - onlineIcon.getContentSize().a * GameConfig.scale - 3, 15));
		addChild(onlineIcon);
		
		topFrame.setPosition(c_2.ccp(0, getContentSize().b * GameConfig.scale - topFrame.getContentSize().b * GameConfig.scale));
	    // This stretches the middle to the row height minus both caps. With unit 1, a 67 row and a
	    // 30 slice, the scale is 47/30.
	    midFrame.setScaleY((getContentSize().b - 20 * GameConfig.unit) / midFrame.getContentSize().b );
		
		midFrame.setPosition(c_2.ccp(0, 10));
		bottomFrame.setPosition(c_2.ccp(0, 0));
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
		// The photo loads on first appearance only, and -1 means no photo. A null cache result
		// leaves the field null, so the next onAppear tries again.
		if(photoId != -1 && memberImage == null)
		{
			memberImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if(memberImage != null)
			{
				memberImage.setAnchorPoint(c_2.ccp(0, 0));
				memberImage.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.scale - memberImage.getContentSize().b * GameConfig.scale - 4));	
				addChild(memberImage);
			}
		}
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// The frames stay yellow while selected; onEndSelect and resetState set them back to
		// white.
		topFrame.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		midFrame.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		bottomFrame.setColor(z.a.m.j_2.ccc3(255, 255, 0));
	}
	
	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		topFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		midFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		bottomFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState()
	{
		super.resetState();
		topFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		midFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		bottomFrame.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	}
	
	public void setIsOnline(byte online)
	{
		this.online = online;
		float width = onlineIcon.getContentSize().a;
		onlineIcon.setTextureRect(z.a.m.d_2.make(online * width, 0, width, onlineIcon.getContentSize().b));
	}

	/**
	 * This only stores the reference without adding it as a child. Any non-null value stops
	 * onAppear from loading the photo.
	 */
	public void setMember_image(j_2 memberImage)
	{
		this.memberImage = memberImage;
	}

	public void setPoint(int point)
	{
		String pointStr = Strings.idPrefix + point;
		pointLabel.setString(pointStr);
	}
}
