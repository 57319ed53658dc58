package app.photo;

import app.widget.ListItem2;
import app.widget.RichTextLabel;
import bio.group.GameConfig;
import engine.core.nodes.Sprite;
import engine.core.types.ColorUtil;
import engine.core.types.Point;
import engine.core.types.Rect2;
import engine.core.types.Size;
import util.StringDecoder;

/**
 * One feed entry: an optional photo at the left, description and text labels, and, when iconMode
 * is 1, a stretched background and an edit icon.
 */
public class FeedItemView extends ListItem2 {

	public int nodeId;
	public byte styleType;
	public byte iconMode;

	public int photoId;
	public RichTextLabel textLabel = null;
	public RichTextLabel descLabel = null;
	private boolean hasContent = true;
	public int ordinal;
	private Sprite topSprite;
	private Sprite midSprite;
	private Sprite bottomSprite;
	private Sprite photoSprite;

	public FeedItemView(int node_id, byte style, int imageId, String txt,
			String desc, int _ordinal, byte _iconMode) {
		nodeId = node_id;
		styleType = style;
		photoId = imageId;
		ordinal = _ordinal;
		iconMode = _iconMode;

		Sprite cellTemplate = Sprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Negative node ids use a different background texture. With any iconMode other than 1,
		// all three strips stay null, which the selection handlers check.
		if (iconMode == 1) {
			if (nodeId >= 0)
				topSprite = Sprite.sprite(
						StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				topSprite = Sprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			topSprite.setTextureRect(Rect2.make(0, 0,
					topSprite.getContentSize().width, GameConfig.scaleFactor * 10));
			topSprite.setAnchorPoint(Point.ccp(0, 0));
			if (nodeId >= 0)
				midSprite = Sprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				midSprite = Sprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			midSprite.setTextureRect(Rect2.make(0, GameConfig.scaleFactor * 10,
					midSprite.getContentSize().width, midSprite
							.getContentSize().height
							- GameConfig.scaleFactor * 20));
			midSprite.setAnchorPoint(Point.ccp(0, 0));
			if (nodeId >= 0)
				bottomSprite = Sprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
			else
				bottomSprite = Sprite
						.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaOCcBEXoZAB4="));

			bottomSprite.setTextureRect(Rect2.make(0, bottomSprite
					.getContentSize().height
					- GameConfig.scaleFactor * 10, bottomSprite.getContentSize().width,
					GameConfig.scaleFactor * 10));
			bottomSprite.setAnchorPoint(Point.ccp(0, 0));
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
			Sprite edit = Sprite.sprite(StringDecoder.getInstance().decode("LAwfOzEJPRoaDysMEGEeCzM="));
			edit.setAnchorPoint(Point.ccp(0, 0));
			edit.setPosition(Point
					.ccp(cellTemplate.getContentSize().width * GameConfig.inverseScaleFactor - 1
							- edit.getContentSize().width * GameConfig.inverseScaleFactor, 5));
			addChild(edit);
		}

		final float leftPadding = OptionMenus.iconWidthCode + photoOffset;

		// An empty desc creates no descLabel, so setTextForDesc must not be called on such an
		// item.
		if (!desc.equals(StringDecoder.getInstance().decode(""))) {
			descLabel = new RichTextLabel(
					StringDecoder.getInstance().decode("AxsOLgIoAA=="),
					ColorUtil.ccc3(255, 255, 255), 14, txtWidth, 0, 20);
			descLabel.setEmoParse(true);
			descLabel.setText(desc);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(Point.ccp(leftPadding, 2));

			addChild(descLabel);
		}

		// An empty txt creates no textLabel, so setTextForText must not be called on such an item.
		if (!txt.equals(StringDecoder.getInstance().decode(""))) {
			textLabel = new RichTextLabel(
					StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
					ColorUtil.ccc3(255, 255, 255), 14, txtWidth, 1000, 20);
			textLabel.setEmoParse(true);
			textLabel.setText(txt);
			textLabel.setMargin(0, 0);
			float r_scale = 0;

			// The text starts right above descLabel. Desc y is converted to pixels, its height is
			// added, and the sum is converted back to points. For example, y 2 at scaleFactor 2
			// with height 30 gives 34 pixels, which is 17 points.
			if (descLabel != null)
				r_scale = descLabel.getPosition().y * GameConfig.scaleFactor
						+ descLabel.getContentSize().height;
			textLabel.setPosition(Point.ccp(leftPadding, r_scale
					* GameConfig.inverseScaleFactor));

			addChild(textLabel);
		}

		// desc is trimmed here but txt is not, so a txt of only spaces still counts as content.
		if (txt.equals(StringDecoder.getInstance().decode(""))
				&& desc.trim().equals(StringDecoder.getInstance().decode(""))
				&& imageId == -1)
			hasContent = false;

		switch (styleType) {

		case 1:
			// Style 1 puts its marker just right of descLabel, so it relies on desc being
			// non-empty.
			Sprite item1_attach = Sprite.sprite(StringDecoder.getInstance().decode("LAwQPDEMOQ5ACSwO"));
			item1_attach.setAnchorPoint(Point.ccp(0, 0));
			item1_attach.setPosition(Point.ccp(
					descLabel.getPosition().x
							+ descLabel.getContentSize().width * GameConfig.inverseScaleFactor + 2,
					descLabel.getPosition().y));
			addChild(item1_attach);
			break;
		}

		// Height counts only labels with non-blank text, truncated to whole pixels. A photo raises
		// it to at least minSize, and then padding and icon height are added.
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
		setContentSize(Size.make(cellTemplate.getContentSize().width, textH));
		// If the text sits more than 4 points below the top, it is moved up so its top edge is 4
		// points under the row top.
		if (textLabel != null
				&& textLabel.getPosition().y * GameConfig.scaleFactor < getContentSize().height
						- textLabel.getContentSize().height - GameConfig.scaleFactor * 4) {
			textLabel.setPosition(Point.ccp(
					textLabel.getPosition().x,
					(getContentSize().height * GameConfig.inverseScaleFactor)
							- (textLabel.getContentSize().height * GameConfig.inverseScaleFactor)
							- 4));
		}
		// This uses the same three-slice layout as the compose row and needs the final content
		// size set above.
		if (topSprite != null && midSprite != null && bottomSprite != null) {
			topSprite.setPosition(Point.ccp(0, (getContentSize().height * GameConfig.inverseScaleFactor)
					- (topSprite.getContentSize().height * GameConfig.inverseScaleFactor)));
			midSprite.setScaleY((getContentSize().height - GameConfig.scaleFactor * 20)
					/ midSprite.getContentSize().height);
			midSprite.setPosition(Point.ccp(0, 10));
			bottomSprite.setPosition(Point.ccp(0, 0));
		}
	}

	@Override
	public void onAppear() {

		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photoSprite != null) {
				photoSprite.setAnchorPoint(Point.ccp(0, 0));
				photoSprite.setPosition(Point.ccp(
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
		super.onBeginSelect();
		if (topSprite != null)
			topSprite.setColor(ColorUtil.ccc3(255, 255, 0));
		if (midSprite != null)
			midSprite.setColor(ColorUtil.ccc3(255, 255, 0));
		if (bottomSprite != null)
			bottomSprite.setColor(ColorUtil.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (topSprite != null)
			topSprite.setColor(ColorUtil.ccc3(255, 255, 255));
		if (midSprite != null)
			midSprite.setColor(ColorUtil.ccc3(255, 255, 255));
		if (bottomSprite != null)
			bottomSprite.setColor(ColorUtil.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		if (topSprite != null)
			topSprite.setColor(ColorUtil.ccc3(255, 255, 255));
		if (midSprite != null)
			midSprite.setColor(ColorUtil.ccc3(255, 255, 255));
		if (bottomSprite != null)
			bottomSprite.setColor(ColorUtil.ccc3(255, 255, 255));
	}

	public void setHeight() {

	}

	/**
	 * The width reserves minSize for the photo, matching the constructor, since the content width
	 * equals the template width.
	 */
	public void setTextForDesc(String str) {
		float txtWidth = getContentSize().width;
		txtWidth = photoId != -1 ? getContentSize().width
				- OptionMenus.minSize * GameConfig.scaleFactor : txtWidth;

		descLabel.setWidth(txtWidth);
		descLabel.setText(str);
	}

	public void setTextForText(String str) {

		float txtWidth = getContentSize().width;
		txtWidth = photoId != -1 ? getContentSize().width
				- OptionMenus.minSize * GameConfig.scaleFactor : txtWidth;
		textLabel.setWidth(txtWidth);
		textLabel.setText(str);
	}
}
