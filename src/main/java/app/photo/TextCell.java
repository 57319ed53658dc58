/*
 * Builds a plain text list row: the three-slice stretchable frame around a rich-text label in the
 * caller's font, with no image. The row is always the measured label height plus unit*13, with no
 * minimum. The selectable flag decides whether pressing, releasing or resetting recolors the
 * frame. The superclass callbacks run either way, because they are called before the flag is
 * checked.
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

public class TextCell extends ListItem2 {
	private int itemId;
	private CCSprite topSprite;
	private CCSprite middleSprite;
	private CCSprite bottomSprite;
	private RichTextLabel textLabel;
	/**
	 * When false, selection and reset never change the frame color.
	 */
	private boolean selectable;

	public TextCell(String text, String font, int itemId, boolean selectable) {
		this.itemId = itemId;
		this.selectable = selectable;
		// the frame is built from the top, middle and bottom slices of one texture
		topSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Top slice is the first unit*10 texture rows at full width, counted down from the image's
		// top edge.
		topSprite.setTextureRect(CGRect.make(0, 0,
				topSprite.getContentSize().width, GameConfig.unit * 10));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		middleSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Middle slice skips unit*10 rows at each end; a texture 100 high with unit 2 gives rows
		// 20 to 80.
		middleSprite.setTextureRect(CGRect.make(0, GameConfig.unit * 10,
				middleSprite.getContentSize().width, middleSprite
						.getContentSize().height - GameConfig.unit * 20));
		middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Bottom slice is the last unit*10 rows of the texture.
		bottomSprite.setTextureRect(CGRect.make(0, bottomSprite
				.getContentSize().height
				- GameConfig.unit * 10,
				bottomSprite.getContentSize().width, GameConfig.unit * 10));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(topSprite);
		addChild(middleSprite);
		addChild(bottomSprite);

                // Text width is the frame width minus unit*5, with no strip reserved for a
                // picture.
                textLabel = new RichTextLabel(font, ccc3(
				255, 255, 255), 15,
				topSprite.getContentSize().width - GameConfig.unit * 5,
				1000f, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(text);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textLabel);
		// Example: a label 40 high with unit 2 gives a row 40 + 26 = 66 high.
		setContentSize(CGSize.make(topSprite.getContentSize().width,
				textLabel.getContentSize().height + GameConfig.unit * 13));
		// Places the label at x 6, top-aligned 9 points under the row's upper edge.
		textLabel.setPosition(CGPoint.ccp(6,
				getContentSize().height * GameConfig.scale
						- textLabel.getContentSize().height * GameConfig.scale
						- 9));
		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameConfig.scale - topSprite.getContentSize().height
				* GameConfig.scale));
		// Stretches the middle slice between the end slices; for a 66-high row, unit 2 and a
		// 60-high slice the factor is (66 - 40) / 60, about 0.43.
		middleSprite.setScaleY((getContentSize().height - GameConfig.unit * 20)
				/ middleSprite.getContentSize().height);
		middleSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return itemId;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Only selectable rows turn yellow; super.onBeginSelect has already run regardless.
		if (selectable) {
			topSprite.setColor(ccc3(255, 255, 0));
			middleSprite.setColor(ccc3(255, 255, 0));
			bottomSprite.setColor(ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (selectable) {
			topSprite.setColor(ccc3(255, 255, 255));
			middleSprite.setColor(ccc3(255, 255, 255));
			bottomSprite.setColor(ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		if (selectable) {
			topSprite.setColor(ccc3(255, 255, 255));
			middleSprite.setColor(ccc3(255, 255, 255));
			bottomSprite.setColor(ccc3(255, 255, 255));
		}
	}

}
