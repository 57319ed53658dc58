package game.board;

import bio.group.GameConfig;

import codec.StringDecoder;

/**
 * A text panel over the board, shown by openMessageULayer and hidden by closeMessageULayer. It
 * sits at the top of the area right of the U list's strip.
 */
public class ChipFactory extends org.cocos2d.layers.CCLayer {
	private org.cocos2d.nodes.CCLabel textLabel;

	public ChipFactory(float width, float height) {
		setContentSize(width, height);
	}

	public void onActivate() {
		float w = getContentSize().width;
		float h = getContentSize().height;
		addChild(org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 200), w, h));
		textLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode(""),
				org.cocos2d.types.CGSize.make(w - 10.0F, h - 10.0F), org.cocos2d.nodes.CCLabel.TextAlignment.LEFT,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12.0F);
		textLabel.setAnchorPoint(0.0F, 1.0F);
		textLabel.setPosition(5.0F, h - 5.0F);
		addChild(textLabel);
		float left = 130 * GameConfig.screenScale;
		setPosition(left + (GameConfig.getWidth() - left - w) / 2.0F, GameConfig.getHeight() - h);
		setVisible(false);
	}

	public void openMessageULayer() {
		setVisible(true);
	}

	public void closeMessageULayer() {
		setVisible(false);
	}

	public void setText(String text) {
		textLabel.setString(text);
	}
}
