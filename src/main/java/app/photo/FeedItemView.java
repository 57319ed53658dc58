/*
 * Builds one feed row from a node id, style, optional photo id, body text and description, laying
 * out its labels and sizing itself in the constructor. In iconMode 1 it adds a three-slice
 * background, whose image is chosen by the sign of nodeId, plus an edit icon; in other modes there
 * is no background and the slice fields stay null. The description sits at the bottom and the body
 * text above it, both shifted right past a photo column when imageId is not -1, and the row height
 * is derived from their heights. The photo is fetched lazily in onAppear, and the selection
 * callbacks tint the background yellow and back to white.
 */
package app.photo;

import app.widget.ListItem2;
import app.widget.RichTextLabel;
import bio.group.GameConfig;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;

public class FeedItemView extends ListItem2 {

	public int nodeId;
	public byte styleType;
	public byte iconMode;

	public int photoId;
	public RichTextLabel textLabel = null;
	public RichTextLabel descLabel = null;
	/**
	 * Cleared in the constructor when the body text, the trimmed description and the photo are all
	 * absent.
	 */
	private boolean hasContent = true;
	public int ordinal;
	private CCSprite topSprite;
	private CCSprite midSprite;
	private CCSprite bottomSprite;
	private CCSprite photoSprite;

	public FeedItemView(int node_id, byte style, int imageId, String txt,
			String desc, int _ordinal, byte _iconMode) {
		nodeId = node_id;
		styleType = style;
		photoId = imageId;
		ordinal = _ordinal;
		iconMode = _iconMode;

		// Unsliced copy of the default background, used only for its width, which sets both the
		// row width and the label width.
		CCSprite cellTemplate = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// A negative nodeId picks a second background image; the cut into 10-unit caps and a
		// stretchable middle is the same for both images.
		if (iconMode == 1) {
			if (nodeId >= 0)
				topSprite = CCSprite.sprite(
						StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				topSprite = CCSprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			topSprite.setTextureRect(CGRect.make(0, 0,
					topSprite.getContentSize().width, GameConfig.scaleFactor * 10));
			topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			if (nodeId >= 0)
				midSprite = CCSprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				midSprite = CCSprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			midSprite.setTextureRect(CGRect.make(0, GameConfig.scaleFactor * 10,
					midSprite.getContentSize().width, midSprite
							.getContentSize().height
							- GameConfig.scaleFactor * 20));
			midSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			if (nodeId >= 0)
				bottomSprite = CCSprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				bottomSprite = CCSprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			bottomSprite.setTextureRect(CGRect.make(0, bottomSprite
					.getContentSize().height
					- GameConfig.scaleFactor * 10, bottomSprite.getContentSize().width,
					GameConfig.scaleFactor * 10));
			bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(topSprite);
			addChild(midSprite);
			addChild(bottomSprite);
		} else {
			topSprite = null;
			midSprite = null;
			bottomSprite = null;
		}

		float txtWidth = cellTemplate.getContentSize().width;
		// text is shifted right to leave room for the photo
		float photoOffset = imageId != -1 ? OptionMenus.minSize : 0;
		txtWidth -= imageId != -1 ? OptionMenus.minSize * GameConfig.scaleFactor : 0;

		if (_iconMode == 1) {
			CCSprite edit = CCSprite.sprite(StringDecoder.getInstance().decode("LAwfOzEJPRoaDysMEGEeCzM="));
			edit.setAnchorPoint(CGPoint.ccp(0, 0));
			// The edit icon is right-aligned 1 unit inside the row's right edge, 5 units up from
			// the bottom.
			edit.setPosition(CGPoint
					.ccp(cellTemplate.getContentSize().width * GameConfig.inverseScaleFactor - 1
							- edit.getContentSize().width * GameConfig.inverseScaleFactor, 5));
			addChild(edit);
		}

		// Labels start after iconWidthCode plus the photo column, if there is one.
		final float leftPadding = OptionMenus.iconWidthCode + photoOffset;

		// The description label is created only when desc differs from the decoded sentinel, so
		// descLabel can stay null.
		if (!desc.equals(StringDecoder.getInstance().decode(""))) {
			descLabel = new RichTextLabel(
					StringDecoder.getInstance().decode("AxsOLgIoAA=="),
					ccColor3B.ccc3(255, 255, 255), 14, txtWidth, 0, 20);
			descLabel.setEmoParse(true);
			descLabel.setText(desc);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(CGPoint.ccp(leftPadding, 2));

			addChild(descLabel);
		}

		if (!txt.equals(StringDecoder.getInstance().decode(""))) {
			textLabel = new RichTextLabel(
					StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
					ccColor3B.ccc3(255, 255, 255), 14, txtWidth, 1000, 20);
			textLabel.setEmoParse(true);
			textLabel.setText(txt);
			textLabel.setMargin(0, 0);
			float r_scale = 0;

			if (descLabel != null)
				r_scale = descLabel.getPosition().y * GameConfig.scaleFactor
						+ descLabel.getContentSize().height;
			textLabel.setPosition(CGPoint.ccp(leftPadding, r_scale
					* GameConfig.inverseScaleFactor));

			addChild(textLabel);
		}

		if (txt.equals(StringDecoder.getInstance().decode(""))
				&& desc.trim().equals(StringDecoder.getInstance().decode(""))
				&& imageId == -1)
			hasContent = false;

		// Style 1 puts an attachment marker 2 units right of the description on the same baseline;
		// it reads descLabel's position and size.
		switch (styleType) {

		case 1:
			CCSprite item1_attach = CCSprite.sprite(StringDecoder.getInstance().decode("LAwQPDEMOQ5ACSwO"));
			item1_attach.setAnchorPoint(CGPoint.ccp(0, 0));
			item1_attach.setPosition(CGPoint.ccp(
					descLabel.getPosition().x
							+ descLabel.getContentSize().width * GameConfig.inverseScaleFactor + 2,
					descLabel.getPosition().y));
			addChild(item1_attach);
			break;
		}

		// Height sums the body and description heights, each counted only when its label exists
		// and its trimmed text is non-empty, cut to an int. A photo lifts the total to at least
		// minSize*scaleFactor, then pad and icon height are added. With scaleFactor 1: 30 + 20 =
		// 50, a photo with minSize 64 lifts it to 64, and the pad and icon height go on top.
		float textH = (int) ((textLabel != null
				&& textLabel.getText().trim().length() != 0 ? textLabel
				.getContentSize().height : 0)
				+ (descLabel != null
						&& descLabel.getText().trim().length() != 0 ? descLabel
						.getContentSize().height : 0));
		textH = (photoId != -1 & OptionMenus.minSize * GameConfig.scaleFactor > textH) ? OptionMenus.minSize
				* GameConfig.scaleFactor : textH;
		textH += (OptionMenus.iconPadCode * GameConfig.scaleFactor)
				+ (OptionMenus.iconHeightCode * GameConfig.scaleFactor);
		setContentSize(CGSize.make(cellTemplate.getContentSize().width, textH));
		// When the row came out taller than the stacked labels, the body text is moved up so its
		// top sits 4 units below the row's top edge.
		if (textLabel != null
				&& textLabel.getPosition().y * GameConfig.scaleFactor < getContentSize().height
						- textLabel.getContentSize().height - GameConfig.scaleFactor * 4) {
			textLabel.setPosition(CGPoint.ccp(
					textLabel.getPosition().x,
					(getContentSize().height * GameConfig.inverseScaleFactor)
							- (textLabel.getContentSize().height * GameConfig.inverseScaleFactor)
							- 4));
		}
		// Slices exist only in iconMode 1; they are placed only now because their positions and
		// stretch depend on the final height.
		if (topSprite != null && midSprite != null && bottomSprite != null) {
			topSprite.setPosition(CGPoint.ccp(0, (getContentSize().height * GameConfig.inverseScaleFactor)
					- (topSprite.getContentSize().height * GameConfig.inverseScaleFactor)));
			midSprite.setScaleY((getContentSize().height - GameConfig.scaleFactor * 20)
					/ midSprite.getContentSize().height);
			midSprite.setPosition(CGPoint.ccp(0, 10));
			bottomSprite.setPosition(CGPoint.ccp(0, 0));
		}
	}

	@Override
	public void onAppear() {

		// Same lazy photo fetch as the compose row: done once when found, retried on a cache miss,
		// and the top is placed 4 units below the top edge.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photoSprite != null) {
				photoSprite.setAnchorPoint(CGPoint.ccp(0, 0));
				photoSprite.setPosition(CGPoint.ccp(
						3,
						(getContentSize().height * GameConfig.inverseScaleFactor)
								- (photoSprite.getContentSize().height * GameConfig.inverseScaleFactor)
								- 4));
				addChild(photoSprite);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		// The null checks matter because rows not in iconMode 1 have no slices.
		super.onBeginSelect();
		if (topSprite != null)
			topSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		if (midSprite != null)
			midSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		if (bottomSprite != null)
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (topSprite != null)
			topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		if (midSprite != null)
			midSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		if (bottomSprite != null)
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		// Restores the white tint, just as onEndSelect does.
		super.resetState();
		if (topSprite != null)
			topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		if (midSprite != null)
			midSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		if (bottomSprite != null)
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void setHeight() {

	}

	public void setTextForDesc(String str) {
		// The width is the row width minus the photo column, which matches the label width set in
		// the constructor; descLabel must already exist.
		float txtWidth = getContentSize().width;
		txtWidth = photoId != -1 ? getContentSize().width
				- OptionMenus.minSize * GameConfig.scaleFactor : txtWidth;

		descLabel.setWidth(txtWidth);
		descLabel.setText(str);
	}

	public void setTextForText(String str) {

		// Same width rule as setTextForDesc; textLabel must already exist.
		float txtWidth = getContentSize().width;
		txtWidth = photoId != -1 ? getContentSize().width
				- OptionMenus.minSize * GameConfig.scaleFactor : txtWidth;
		textLabel.setWidth(txtWidth);
		textLabel.setText(str);
	}
}
