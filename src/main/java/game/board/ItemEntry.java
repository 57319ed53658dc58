package game.board;

import app.widget.ListItem2;

import codec.StringDecoder;

/**
 * One row of the U declaration list: code 0 clears the declaration, codes 1 to 19 are its items.
 */
public class ItemEntry extends ListItem2 {
	public int id;
	public int code;
	public BetCounter counter;

	public ItemEntry(int id, int code, BetCounter counter, String text) {
		this.id = id;
		this.code = code;
		this.counter = counter;
		setContentSize(org.cocos2d.types.CGSize.make(130.0F, 24.0F));
		org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(text,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12.0F);
		label.setAnchorPoint(0.0F, 0.5F);
		label.setPosition(6.0F, 12.0F);
		addChild(label);
	}
}
