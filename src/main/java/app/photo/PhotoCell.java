/*
 * Builds a list row that shows one photo inside the three-slice stretchable frame used by the
 * other cells in this package. The constructor sizes the row from PhotoCache.getDimensionByType
 * for the given type, so the frame is laid out before any image exists. onAppear later fetches the
 * photo of that type from PhotoCache and centres it horizontally near the bottom. The comment
 * count is only stored and handed back to callers.
 */
package app.photo;

import bio.group.GameConfig;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import app.widget.ListItem2;
import codec.StringDecoder;

public class PhotoCell extends ListItem2 {
	private int photoId;
	private CCSprite photo = null;
	private short commentCount = 0;
	private boolean enabled;
	private byte type;

	public short getComment_count() {
		return commentCount;
	}

	public int getId() {
		return photoId;
	}

	@Override
	public void onAppear() {
		// Nothing happens for photoId -1 or once a sprite is set; a null from the cache leaves
		// photo null, so the next onAppear retries.
		if (photoId != -1 && photo == null) {
			photo = PhotoCache.getInstance().findCPhoto(photoId, type);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				
				// Centres horizontally: x is half the gap between scaled row and photo widths, so
				// a 300-wide row and a 200-wide photo give x 50; y 5 lifts it off the bottom edge.
				photo.setPosition(CGPoint
						.ccp((getContentSize().width * GameConfig.scale - photo
								.getContentSize().width * GameConfig.scale) / 2,
								5));
				addChild(photo);
			}
		}
	}

	public PhotoCell(boolean enabled, byte type, int photoId) {
		this.enabled = enabled;
		this.type = type;
		this.photoId = photoId;
		// the frame is built from the top, middle and bottom slices of one texture
		CCSprite top = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
                                    top.setTextureRect(CGRect.make(0, 0, top
				.getContentSize().width, GameConfig.unit * 10));
		top.setAnchorPoint(CGPoint.ccp(0, 0));
		CCSprite middle = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
                                    middle.setTextureRect(CGRect.make(0,
                                            GameConfig.unit *10,
				middle.getContentSize().width, middle.getContentSize().height
						- GameConfig.unit * 20));
		middle.setAnchorPoint(CGPoint.ccp(0, 0));
		CCSprite bottom = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottom.setTextureRect(CGRect.make(0, bottom.getContentSize().height
                    - GameConfig.unit * 10,
                    bottom.getContentSize().width,
                    GameConfig.unit * 10));
		bottom.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(top);
		addChild(middle);
		addChild(bottom);

		// Row height is the second dimension element times unit plus unit*10, while the row width
		// is the frame texture's width; a height of 40 with unit 2 gives 80 + 20 = 100.
		short[] dimension = PhotoCache.getDimensionByType(type);
		int width = dimension[0] * GameConfig.unit;
		int height = dimension[1] * GameConfig.unit;
		setContentSize(CGSize.make(top.getContentSize().width, height
				+ GameConfig.unit * 10));
		top.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameConfig.scale - top.getContentSize().height
				* GameConfig.scale));
		// Stretches the middle slice to cover the row minus both unit*10 end slices; it reads the
		// final content size, so it must follow setContentSize.
		middle.setScaleY((getContentSize().height - GameConfig.unit * 20)
				/ middle.getContentSize().height);
		middle.setPosition(CGPoint.ccp(0, 10));
		bottom.setPosition(CGPoint.ccp(0, 0));
	}

	public void setComment_count(short commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * A non-null value makes onAppear skip loading; this setter does not add the sprite as a
	 * child.
	 */
	public void setPhoto(CCSprite photo) {
		this.photo = photo;
	}

}
