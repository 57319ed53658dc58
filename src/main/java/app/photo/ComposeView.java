/*
 * Builds a fixed-height list row for composing a post: a background stretched from three slices of
 * one image, a title, an emoticon-aware text input, attach and post buttons, and an icon that
 * marks an attached image. Clicks on the two buttons come back to this object and are forwarded to
 * the BlogFeedPage singleton, which opens the camera options or sends the new post. The host hands
 * in image bytes through setBytes_attached_img, which also toggles the icon, and reads text and
 * bytes back through the getters. A photo for photoId is fetched from PhotoCache lazily in
 * onAppear.
 */
package app.photo;

import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;

public class ComposeView extends ListItem2 {

	private EmoticonTextInput textArea;
	private int postId;
	private int photoId;
	private CCSprite attachIcon;
	/**
	 * Tag put on the attach icon so the node's tag lookup can find it among this row's children.
	 */
	public final int attachTag = 5697705;

	private CCSprite photoSprite;
	/**
	 * Null when nothing is attached; it stays in step with attachedFileLength only because both
	 * are written together in setBytes_attached_img.
	 */
	private byte[] attachedImage = null;
	private int attachedFileLength = 0;

	public ComposeView(int postId, int photoId) {

		super();
		this.photoId = photoId;
		this.postId = postId;
		// The background is cut from one image into three sprites: the top 10*scaleFactor strip,
		// the bottom 10*scaleFactor strip and everything between, so the middle can be stretched
		// later without distorting the two caps.
		CCSprite topSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topSprite.setTextureRect(CGRect.make(0, 0, topSprite.getContentSize().width,
				GameConfig.scaleFactor * 10));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		CCSprite midSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midSprite
				.setTextureRect(CGRect.make(0, GameConfig.scaleFactor * 10, midSprite
						.getContentSize().width, midSprite.getContentSize().height
						- GameConfig.scaleFactor * 20));
		midSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		CCSprite bottomSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomSprite.setTextureRect(CGRect.make(0, bottomSprite
				.getContentSize().height
				- GameConfig.scaleFactor * 10, bottomSprite.getContentSize().width,
				GameConfig.scaleFactor * 10));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topSprite);
		addChild(midSprite);
		addChild(bottomSprite);

		CCLabel titleLabel = CCLabel.makeLabel(Strings.composeTitle,
				StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(titleLabel);

		textArea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300);

		textArea.setAnchorPoint(CGPoint.ccp(0, 0));
		textArea.setEmoParse(true);
		// Width becomes 300 scaled units while the height keeps the input's own value, and that
		// height later drives the row height.
		textArea.setContentSize(GameConfig.scaleFactor * 300, textArea
				.getContentSize().height);
		OptionMenus.getInstance();
		textArea.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textArea);

		ShrinkButton btAttach;
		btAttach = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		btAttach.setTitle(Strings.attachButtonTitle);
		btAttach.setClickTarget(this, StringDecoder.getInstance().decode("LQclOy8RIAgNEQEFDiQLAQ=="));
		btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btAttach);
		ShrinkButton btSubmit;
		btSubmit = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		btSubmit.setTitle(Strings.postButtonTitle);
		btSubmit.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
		btSubmit.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btSubmit);

		// shown only while an image is attached
		attachIcon = CCSprite.sprite(StringDecoder.getInstance().decode("Ix0TLg0NMQ0xEC8OST8AAg=="));
		attachIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		attachIcon.setTag(attachTag);
		addChild(attachIcon);
		attachIcon.setVisible(false);

		// Row height is the input height plus the title height plus 12 scaled units; the width
		// comes from the background image. Every position below depends on this size, so it has to
		// be set first.
		setContentSize(CGSize
				.make(topSprite.getContentSize().width, textArea.getContentSize().height
						+ titleLabel.getContentSize().height + (GameConfig.scaleFactor * 12)));

		// The input starts minSize+5 from the left, which leaves a column for the photo added in
		// onAppear.
		textArea.setPosition(CGPoint
				.ccp(OptionMenus.minSize + 5, 5));
		titleLabel
				.setPosition(CGPoint.ccp(
						textArea.getPosition().x,
						(textArea.getPosition().y + textArea.getContentSize().height
								* GameConfig.inverseScaleFactor) + 3));
		// Buttons form a column 8 units right of the input: attach near the bottom at y 1, post
		// stacked above it by the attach button's height plus 7.
		btAttach.setPosition(CGPoint.ccp(textArea.getPosition().x
				+ textArea.getContentSize().width * GameConfig.inverseScaleFactor + 8, 1));
		btSubmit.setPosition(CGPoint.ccp(btAttach.getPosition().x,
				(btAttach.getContentSize().height * GameConfig.inverseScaleFactor) + 7));
		attachIcon.setPosition(CGPoint.ccp(
				btAttach.getPosition().x + btAttach.getContentSize().width
						* GameConfig.inverseScaleFactor + 5, btAttach.getPosition().y + 7));

		// Content sizes are multiplied by inverseScaleFactor to turn them into position units;
		// this puts the top cap flush with the row's top edge.
		topSprite.setPosition(CGPoint.ccp(0,
				(getContentSize().height * GameConfig.inverseScaleFactor)
						- (topSprite.getContentSize().height * GameConfig.inverseScaleFactor)));
		// Stretches the middle slice over the height between the two 10-unit caps; with
		// scaleFactor 1, a 100-high row and a 40-high slice, scaleY is (100-20)/40 = 2.
		midSprite.setScaleY((getContentSize().height - GameConfig.scaleFactor * 20)
				/ midSprite.getContentSize().height);
		midSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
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

		// photoId -1 means no photo. The null check makes the fetch and addChild happen once, but
		// a cache miss leaves photoSprite null, so the next onAppear tries again.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photoSprite != null) {
				photoSprite.setAnchorPoint(CGPoint.ccp(0, 0));
				// x 3 and this y put the photo's top edge 4 units below the row's top edge.
				photoSprite.setPosition(CGPoint.ccp(
						3,
						(getContentSize().height * GameConfig.inverseScaleFactor)
								- (photoSprite.getContentSize().height * GameConfig.inverseScaleFactor)
								- 4));
				addChild(photoSprite);
			}
		}
	}

	/**
	 * The argument is ignored; the work is done by the feed page singleton.
	 */
	public void onBtAttachCliked(Object obj) {

		BlogFeedPage.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(Object obj) {

		BlogFeedPage.getInstance().sendNewFeedReq();
	}

	/**
	 * Passing null hides the icon and resets the length to 0; a 2048-byte array shows the icon and
	 * sets the length to 2048.
	 */
	public void setBytes_attached_img(byte[] b_img) {

		if (b_img == null)
			attachIcon.setVisible(false);
		else
			attachIcon.setVisible(true);
		attachedImage = b_img;
		attachedFileLength = (b_img == null) ? 0 : b_img.length;
	}

}
