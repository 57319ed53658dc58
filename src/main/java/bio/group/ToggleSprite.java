package bio.group;

import codec.StringDecoder;
import app.widget.ListItem2;

/**
 * List item with two states cut from one texture. Its size is half the texture width: a 200x60
 * texture gives a 100x60 item.
 */
public class ToggleSprite extends ListItem2 {
	public short index;
	public String title;
	org.cocos2d.nodes.CCSprite normalSprite;
	org.cocos2d.nodes.CCSprite selectedSprite;

	public ToggleSprite(short idx, String label) {
		index = idx;
		title = label;
		// Left half of the texture is the normal state
		normalSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
				"LwwJOjEMIAwDVzIHAA=="));
		// Crop to the left half. The content size read after this is the half width, and
		// setContentSize below depends on that.
		normalSprite.setTextureRect(org.cocos2d.types.CGRect.make(0,
				0,
				(normalSprite.getContentSize().width / 2),
				(normalSprite.getContentSize().height)));
		normalSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		normalSprite.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		addChild(normalSprite);
		setContentSize(normalSprite.getContentSize());
		// Right half of the texture is the selected state
		selectedSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
				"LwwJOjEMIAwDVzIHAA=="));
		// Content size is read before cropping here, so a/2 is half the full texture width and
		// becomes the x offset of the right half.
		selectedSprite.setTextureRect(org.cocos2d.types.CGRect
				.make(selectedSprite.getContentSize().width / 2,
						0,
						selectedSprite.getContentSize().width / 2,
						selectedSprite.getContentSize().height));
		selectedSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		selectedSprite.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		org.cocos2d.nodes.CCLabel titleLabel = org.cocos2d.nodes.CCLabel.makeLabel(
				title, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15.0f);
		titleLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255,	255, 255));
		titleLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		// Centres the title in the scaled item: a 100x60 item at contentScale 1 puts the label at
		// (50, 30).
		titleLabel.setPosition(org.cocos2d.types.CGPoint.ccp((getContentSize().width * GameConfig.contentScale)
				/ 2, (getContentSize().height * GameConfig.contentScale) / 2));
		addChild(titleLabel);
	}

	@Override
	public void onBeginSelect() {
		normalSprite.setVisible(false);
		selectedSprite.setVisible(true);
		super.onBeginSelect();
	}

	@Override
	public void onEndSelect() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
		super.onEndSelect();
	}

	@Override
	public void resetState() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
	}

}
