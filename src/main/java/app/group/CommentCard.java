/*
 * Builds one scrollable list row for a comment: a frame image cut into three slices, an optional
 * level icon and an optional comment-count icon with their numbers, the post time, the author name
 * and a wrapping rich-text body. The constructor measures the text first and takes the larger of
 * that height and the minimum the photo and icons need. It then sets the row size and places every
 * node down from the top edge. The author photo is fetched from PhotoCache lazily in onAppear. The
 * three selection callbacks tint the frame yellow or restore it to white.
 */
package app.group;

import bio.group.GameConfig;

import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.widget.ListItem2;
import app.widget.RichTextLabel;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import codec.StringDecoder;

public class CommentCard extends ListItem2 {
	public int id;
	public int userId;
	private int photoId;
	/**
	 * Decides in the constructor whether the comment icon and its number are drawn, and is what
	 * getComment_count returns.
	 */
	private short commentCount;
	private String commentCountText = StringDecoder.getInstance().decode("");
	public String authorName;
	public short level = 0;
	public String levelText = StringDecoder.getInstance().decode("");
	private String timeText;

	private CCSprite topSprite;
	private CCSprite middleSprite;
	private CCSprite bottomSprite;

	private RichTextLabel contentText;
	/**
	 * Stays null until onAppear finds the photo in PhotoCache or setAuthor_image supplies one;
	 * once it is non-null, onAppear skips the lookup.
	 */
	private CCSprite photo;

	public CommentCard(int id, int userId, String author, String text, short comment_count,
			short level, int photoId, String postTime) {
		this.id = id;
		this.userId = userId;
		this.authorName = author;
		this.photoId = photoId;
		this.commentCount = comment_count;
		this.commentCountText = StringDecoder.getInstance().decode("") + comment_count;
		this.level = level;
		this.levelText = StringDecoder.getInstance().decode("") + level;
		this.timeText = postTime;

		// The frame comes from one image cut into three horizontal slices: a 10*scale top strip, a
		// middle band and a 10*scale bottom strip. Only the middle band is stretched later, so the
		// edges keep their shape at any row height.
		topSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topSprite.setTextureRect(CGRect.make(0, 0,
				topSprite.getContentSize().width, 10 * GameConfig.scale));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		middleSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Texture rect y counts from the top of the image. With a 100-tall image at scale 1, the
		// middle slice covers rows 10 to 90, leaving an 80-tall band to stretch.
		middleSprite.setTextureRect(CGRect.make(0, 10 * GameConfig.scale,
				middleSprite.getContentSize().width, middleSprite
						.getContentSize().height
						- 20 * GameConfig.scale));
		middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		bottomSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomSprite.setTextureRect(CGRect.make(0,
				bottomSprite.getContentSize().height - 10 * GameConfig.scale,
				bottomSprite.getContentSize().width, 10 * GameConfig.scale));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topSprite);
		addChild(middleSprite);
		addChild(bottomSprite);

		float height;
		// minimum height needed by the photo and the level/comment icons
		float tHeight = (OptionMenus.minSize + 7) * GameConfig.scale;
		CCSprite mSprite = null;
		CCSprite lSprite = null;
		CCLabel lLbl = null;
		CCLabel mLbl = null;

		if (this.level > 0) {
			lSprite = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
			// The icon image is a sheet of rowCount equal columns, and menuKindTwo picks one
			// column. The full sheet width is read before setTextureRect runs, so a 120-wide sheet
			// with rowCount 4 and kind 2 gives x 60 and width 30.
			lSprite.setTextureRect(CGRect.make(OptionMenus.menuKindTwo
					* lSprite.getContentSize().width / OptionMenus.rowCount, 0,
					lSprite.getContentSize().width / OptionMenus.rowCount, lSprite
							.getContentSize().height));
			lSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(lSprite);
			lLbl = CCLabel.makeLabel(StringDecoder.getInstance().decode("")
					+ level,  StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
			lLbl.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(lLbl);
			// Each icon shown raises the minimum row height by its own height plus 2*scale, so the
			// stacked icons under the photo stay inside the frame.
			tHeight += lSprite.getContentSize().height + GameConfig.scale * 2;
		}
		if (this.commentCount > 0) {
			mSprite = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
			mSprite.setTextureRect(CGRect.make(OptionMenus.menuKindOne
					* mSprite.getContentSize().width / OptionMenus.rowCount, 0,
					mSprite.getContentSize().width / OptionMenus.rowCount, mSprite
							.getContentSize().height));
			mSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(mSprite);
			mLbl = CCLabel.makeLabel(StringDecoder.getInstance().decode("")
					+ comment_count,  StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
			mLbl.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(mLbl);
			tHeight += mSprite.getContentSize().height + GameConfig.scale * 2;
		}

		CCLabel timeLbl = CCLabel.makeLabel(timeText,
				 StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
		timeLbl.setColor(ccColor3B.ccc3(255, 255, 0));
		timeLbl.setAnchorPoint(CGPoint.ccp(1, 0));
		// Anchor (1,0) right-aligns the time 5 units in from the frame's right edge, 3 units above
		// the bottom.
		timeLbl.setPosition(CGPoint.ccp(topSprite.getContentSize().width
                * GameConfig.positionScale - 5, 3));
		addChild(timeLbl);

		// The body wraps within the frame width minus the photo column that occupies the left
		// side.
		float rowWidth = topSprite.getContentSize().width
				- OptionMenus.minSize * GameConfig.scale;

		contentText = new RichTextLabel(
				 StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(255, 255, 255), 14,
				rowWidth, 1000, 20);
		contentText.setEmoParse(true);
		contentText.setText(text);
		contentText.setMargin(0, 0);
		contentText.setAnchorPoint(CGPoint.ccp(0, 0));
		// Only this x is kept; y is replaced further down, once the row height is known.
		contentText.setPosition(CGPoint.ccp(OptionMenus.minSize + 4, 18
				* GameConfig.scale * GameConfig.positionScale));
		addChild(contentText);

		// Height driven by the text: 18*scale of bottom space, the wrapped body, then the author
		// line plus a 5*scale gap.
		height = 18 * GameConfig.scale + contentText.getContentSize().height;

		CCLabel authorName = CCLabel.makeLabel(this.authorName,
				 StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
		authorName.setColor(ccColor3B.ccc3(255, 255, 0));
		authorName.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(authorName);

		height += authorName.getContentSize().height + 5 * GameConfig.scale;

		// The row takes the larger of the two heights. For example, text needing 60 against a
		// photo-and-icon minimum of 79 gives 79.
		if (height < tHeight) {
			height = tHeight;
		}
		// The size must be set before any of the placements below, because each one is measured
		// down from getContentSize().height.
		this.setContentSize(CGSize.make(topSprite.getContentSize().width,
				height));
		authorName.setPosition(CGPoint.ccp(contentText.getPosition().x + 2, getContentSize().height
                * GameConfig.positionScale - authorName.getContentSize().height * GameConfig.positionScale - 5));
		// Puts the top of the body 2 units under the author line.
		contentText.setPosition(CGPoint.ccp(contentText.getPosition().x, authorName.getPosition().y
                - contentText.getContentSize().height * GameConfig.positionScale
				- 2));

		// Icon stacking restarts just below the photo area. The comment icon drops one slot, by
		// the level icon's height plus 3*scale, only when a level icon exists; otherwise it takes
		// the first slot.
		tHeight = (OptionMenus.minSize + 5) * GameConfig.scale;

		if (lSprite != null) {
			lSprite.setPosition(CGPoint.ccp(4, getContentSize().height * GameConfig.positionScale
					- GameConfig.positionScale * tHeight - lSprite.getContentSize().height
					* GameConfig.positionScale));
			lLbl.setPosition(CGPoint.ccp(lSprite.getPosition().x + lSprite.getContentSize().width
                    * GameConfig.positionScale + 2, lSprite.getPosition().y
					- 1));
			tHeight += lSprite.getContentSize().height + GameConfig.scale * 3;
		}
		if (mSprite != null) {
			mSprite.setPosition(CGPoint.ccp(4, getContentSize().height * GameConfig.positionScale
					- tHeight * GameConfig.positionScale - mSprite.getContentSize().height
					* GameConfig.positionScale));
			mLbl.setPosition(CGPoint.ccp(mSprite.getPosition().x + mSprite.getContentSize().width
                    * GameConfig.positionScale + 2, mSprite.getPosition().y
                    - 1));
		}

		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.positionScale
                - topSprite.getContentSize().height * GameConfig.positionScale));
		// Stretches the middle slice across the gap between the two 10*scale strips. At scale 1, a
		// 120-tall row with an 80-tall slice gives a factor of 1.25, filling 10 to 110, while the
		// top strip fills 110 to 120.
		middleSprite.setScaleY((getContentSize().height - 20 * GameConfig.scale)
				/ middleSprite.getContentSize().height);
		middleSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
	}

	public short getComment_count() {
		return commentCount;
	}

	public int getId() {
		return id;
	}

	/**
	 * A photoId of -1 means there is no photo. A cache miss leaves photo null, so a later onAppear
	 * tries again. A found photo is pinned near the top-left corner.
	 */
	@Override
	public void onAppear() {
		if (photoId != -1 && photo == null) {
			photo = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(3, getContentSize().height
                        * GameConfig.positionScale - photo.getContentSize().height
						* GameConfig.positionScale - 4));
				addChild(photo);
			}
		}
	}

	/**
	 * The frame stays tinted yellow while selected; onEndSelect and resetState both put it back to
	 * white.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	/**
	 * Only sets the field, which makes onAppear skip its cache lookup.
	 */
	public void setAuthor_image(CCSprite author_image) {
		this.photo = author_image;
	}

	/**
	 * Changes the stored count and its string form, which getComment_count then reports.
	 */
	public void setComment_count(short comment_count) {
		this.commentCount = comment_count;
		this.commentCountText = StringDecoder.getInstance().decode("")
				+ comment_count;
	}
}
