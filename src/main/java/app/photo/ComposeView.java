package app.photo;

import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.Strings;
import engine.core.nodes.Label;
import engine.core.nodes.Sprite;
import engine.core.types.ColorUtil;
import engine.core.types.Point;
import engine.core.types.Rect2;
import engine.core.types.Size;
import util.StringDecoder;

/**
 * Compose row for a new post: title, text input, attach and post buttons, and a three-slice
 * background stretched to the row height.
 */
public class ComposeView extends ListItem2 {

	private EmoticonTextInput textArea;
	private int postId;
	private int photoId;
	private Sprite attachIcon;
	public final int attachTag = 5697705;

	private Sprite photoSprite;
	private byte[] attachedImage = null;
	private int attachedFileLength = 0;

	public ComposeView(int postId, int photoId) {

		super();
		this.photoId = photoId;
		this.postId = postId;
		// The background texture is cut into a 10-unit top strip, a middle and a 10-unit bottom
		// strip. Texture rects are in pixels (scaleFactor); positions are in points
		// (inverseScaleFactor).
		Sprite topSprite = Sprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topSprite.setTextureRect(Rect2.make(0, 0, topSprite.getContentSize().width,
				GameConfig.scaleFactor * 10));
		topSprite.setAnchorPoint(Point.ccp(0, 0));
		Sprite midSprite = Sprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midSprite
				.setTextureRect(Rect2.make(0, GameConfig.scaleFactor * 10, midSprite
						.getContentSize().width, midSprite.getContentSize().height
						- GameConfig.scaleFactor * 20));
		midSprite.setAnchorPoint(Point.ccp(0, 0));
		Sprite bottomSprite = Sprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomSprite.setTextureRect(Rect2.make(0, bottomSprite
				.getContentSize().height
				- GameConfig.scaleFactor * 10, bottomSprite.getContentSize().width,
				GameConfig.scaleFactor * 10));
		bottomSprite.setAnchorPoint(Point.ccp(0, 0));

		addChild(topSprite);
		addChild(midSprite);
		addChild(bottomSprite);

		Label titleLabel = Label.makeLabel(Strings.composeTitle,
				StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		titleLabel.setColor(ColorUtil.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(Point.ccp(0, 0));
		addChild(titleLabel);

		textArea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300);

		textArea.setAnchorPoint(Point.ccp(0, 0));
		textArea.setEmoParse(true);
		textArea.setContentSize(GameConfig.scaleFactor * 300, textArea
				.getContentSize().height);
		OptionMenus.getInstance();
		textArea.setAnchorPoint(Point.ccp(0, 0));
		addChild(textArea);

		ShrinkButton btAttach;
		btAttach = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		btAttach.setTitle(Strings.attachButtonTitle);
		btAttach.setClickTarget(this, StringDecoder.getInstance().decode("LQclOy8RIAgNEQEFDiQLAQ=="));
		btAttach.setAnchorPoint(Point.ccp(0, 0));
		addChild(btAttach);
		ShrinkButton btSubmit;
		btSubmit = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		btSubmit.setTitle(Strings.postButtonTitle);
		btSubmit.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
		btSubmit.setAnchorPoint(Point.ccp(0, 0));
		addChild(btSubmit);

		// shown only while an image is attached
		attachIcon = Sprite.sprite(StringDecoder.getInstance().decode("Ix0TLg0NMQ0xEC8OST8AAg=="));
		attachIcon.setAnchorPoint(Point.ccp(0, 0));
		attachIcon.setTag(attachTag);
		addChild(attachIcon);
		attachIcon.setVisible(false);

		// Row height is the text area plus the title plus 12 units. It must be set before the
		// background strips below are placed from it.
		setContentSize(Size
				.make(topSprite.getContentSize().width, textArea.getContentSize().height
						+ titleLabel.getContentSize().height + (GameConfig.scaleFactor * 12)));

		textArea.setPosition(Point
				.ccp(OptionMenus.minSize + 5, 5));
		// The title sits 3 points above the top edge of the text area.
		titleLabel
				.setPosition(Point.ccp(
						textArea.getPosition().x,
						(textArea.getPosition().y + textArea.getContentSize().height
								* GameConfig.inverseScaleFactor) + 3));
		btAttach.setPosition(Point.ccp(textArea.getPosition().x
				+ textArea.getContentSize().width * GameConfig.inverseScaleFactor + 8, 1));
		// The post button is stacked above the attach button, 7 points higher than the attach
		// button's height.
		btSubmit.setPosition(Point.ccp(btAttach.getPosition().x,
				(btAttach.getContentSize().height * GameConfig.inverseScaleFactor) + 7));
		attachIcon.setPosition(Point.ccp(
				btAttach.getPosition().x + btAttach.getContentSize().width
						* GameConfig.inverseScaleFactor + 5, btAttach.getPosition().y + 7));

		topSprite.setPosition(Point.ccp(0,
				(getContentSize().height * GameConfig.inverseScaleFactor)
						- (topSprite.getContentSize().height * GameConfig.inverseScaleFactor)));
		// The middle strip stretches to fill the height left after both 20-pixel end strips. For
		// example, a 120-pixel row over a 40-pixel middle gives scale (120-40)/40 = 2. Its y of 10
		// points equals the bottom strip height.
		midSprite.setScaleY((getContentSize().height - GameConfig.scaleFactor * 20)
				/ midSprite.getContentSize().height);
		midSprite.setPosition(Point.ccp(0, 10));
		bottomSprite.setPosition(Point.ccp(0, 0));
	}

	public int getAttachedFileLength() {
		return attachedFileLength;
	}

	public byte[] getBytes_attached_img() {
		return attachedImage;
	}

	public EmoticonTextInput getTextArea() {
		return textArea;
	}

	@Override
	public void onAppear() {

		// A photoId of -1 means no photo. The cached sprite is fetched once; if the cache returns
		// null, photoSprite stays null and the next appearance tries again.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photoSprite != null) {
				photoSprite.setAnchorPoint(Point.ccp(0, 0));
				// The photo is pinned 3 points from the left edge and 4 points below the top edge,
				// using the height set in the constructor.
				photoSprite.setPosition(Point.ccp(
						3,
						(getContentSize().height * GameConfig.inverseScaleFactor)
								- (photoSprite.getContentSize().height * GameConfig.inverseScaleFactor)
								- 4));
				addChild(photoSprite);
			}
		}
	}

	public void onBtAttachCliked(Object obj) {

		BlogFeedPage.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(Object obj) {

		BlogFeedPage.getInstance().sendNewFeedReq();
	}

	public void setBytes_attached_img(byte[] b_img) {

		// Null hides the attach icon and clears the stored image; any array shows the icon.
		if (b_img == null)
			attachIcon.setVisible(false);
		else
			attachIcon.setVisible(true);
		attachedImage = b_img;
	}

}
