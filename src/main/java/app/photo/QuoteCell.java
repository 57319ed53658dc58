/*
 * Builds a list row for a quoted text: the three-slice stretchable frame, a rich-text label with
 * emoticon parsing showing the given text, and a photo fetched from PhotoCache on first appearance
 * and drawn top-left. Row height follows the measured label with a floor of marginLarge*unit +
 * unit*7. The slices and label are positioned only after that height is set. Selection tints the
 * frame yellow, and ending selection or a reset restores white.
 */
package app.photo;

import static org.cocos2d.types.ccColor3B.ccc3;

import bio.group.GameConfig;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import codec.StringDecoder;

public class QuoteCell extends ListItem2 {
	private String authorName;
	private RichTextLabel textLabel;
	private CCSprite topSprite;
	private CCSprite middleSprite;
	private CCSprite bottomSprite;
	/**
	 * Null until onAppear gets a sprite from PhotoCache; while it is null, every onAppear call
	 * repeats the lookup.
	 */
	private CCSprite photo;
	private int photoId;

	public QuoteCell(int authorId, String authorName, String text, int photoId) {
		this.authorName = authorName;
		// the frame is built from the top, middle and bottom slices of one texture
		topSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
                                    // Top slice is the first unit*10 texture rows at full width,
                                    // counted down from the image's top edge.
                                    topSprite.setTextureRect(CGRect.make(0, 0,
				topSprite.getContentSize().width, GameConfig.unit * 10));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		middleSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Middle slice skips unit*10 rows at each end of the texture; with height 100 and unit 2
		// it spans rows 20 to 80.
		middleSprite.setTextureRect(CGRect.make(0, GameConfig.unit * 10,
				middleSprite.getContentSize().width, middleSprite
						.getContentSize().height - GameConfig.unit * 20));
		middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Bottom slice is the last unit*10 rows, starting at the texture height minus unit*10.
		bottomSprite.setTextureRect(CGRect.make(0, bottomSprite
				.getContentSize().height
				- GameConfig.unit * 10,
				bottomSprite.getContentSize().width, GameConfig.unit * 10));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(topSprite);
		addChild(middleSprite);
		addChild(bottomSprite);

		this.photoId = photoId;

		// Text width leaves marginLarge*unit plus unit*8 of the frame free; the label is later
		// placed at x marginLarge+5, right of the photo drawn at x 3.
		float width = topSprite.getContentSize().width - Card.marginLarge
				* GameConfig.unit - GameConfig.unit * 8;
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),
				ccc3(255, 255, 255), 15, width, 50f,
				20);
		textLabel.setEmoParse(true);
		textLabel.setText(text);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textLabel);

		// Example: with unit 2, marginLarge 30 and a label 30 high, the height is 30 + 14 = 44,
		// below the floor 60 + 14 = 74, so the row becomes 74.
		float height = textLabel.getContentSize().height + GameConfig.unit * 7;
		float size = Card.marginLarge * GameConfig.unit +  GameConfig.unit * 7;

		if (height < size)
			height = size;
		setContentSize(CGSize.make(topSprite.getContentSize().width, height));
		// Top-aligns the label 6 points under the row's upper edge, so extra lines extend
		// downward.
		textLabel.setPosition(CGPoint.ccp(Card.marginLarge + 5, getContentSize().height
				* GameConfig.scale - textLabel.getContentSize().height
				* GameConfig.scale - 6));
		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameConfig.scale - topSprite.getContentSize().height
				* GameConfig.scale));
		// Stretches the middle slice between the end slices; it reads the final content size, so
		// it must follow setContentSize.
		middleSprite.setScaleY((getContentSize().height - GameConfig.unit * 20)
				/ middleSprite.getContentSize().height);
		middleSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
	}

	@Override
	public void onAppear() {
		if (photoId != -1 && photo == null) {
			// Uses type 3 for the lookup; a null result adds nothing and the next onAppear tries
			// again.
			photo = PhotoCache.getInstance().findCPhoto(photoId, (byte)3);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint
						.ccp(3,
								getContentSize().height * GameConfig.scale - photo
										.getContentSize().height
										* GameConfig.scale - 4));
				addChild(photo);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Yellow tint on all three slices while pressed; white in onEndSelect and resetState
		// leaves the texture colors as drawn.
		topSprite.setColor(ccc3(255, 255, 0));
		middleSprite.setColor(ccc3(255, 255, 0));
		bottomSprite.setColor(ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topSprite.setColor(ccc3(255, 255, 255));
		middleSprite.setColor(ccc3(255, 255, 255));
		bottomSprite.setColor(ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		topSprite.setColor(ccc3(255, 255, 255));
		middleSprite.setColor(ccc3(255, 255, 255));
		bottomSprite.setColor(ccc3(255, 255, 255));
	}

}
