/*
 * A selectable list row that stacks a background sprite, an icon and a white text label, and tints
 * the background while the row is pressed. The constructor builds the whole row, placing the icon
 * at the origin and the label just right of it. The row is sized from the background. The
 * selection hooks recolour only the background, so the icon and label keep their colours.
 */
package app.reward;

import bio.group.GameConfig;

import codec.StringDecoder;
import app.widget.ListItem2;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class FreeXuItem extends ListItem2 {
	/**
	 * Position of this row in the arrays that FreeXuPopup.setFreeXuList receives;
	 * FreeXuPopup.onItemClick switches on it to choose what a click does.
	 */
	public int index;
	private String iconPath;
	private String labelText;
	private CCSprite background;

	/**
	 * Builds no sprites or label and leaves the fields unset.
	 */
	public FreeXuItem() {
	}
	public FreeXuItem(int index, String iconPath, String labelText) {
		this.index = index;
		this.iconPath = iconPath;
		this.labelText = labelText;

		background = CCSprite.sprite(StringDecoder.getInstance().decode("OhwBPQsAeRoCFjZHFyEJ")); //$NON-NLS-1$
		background.setAnchorPoint(CGPoint.ccp(0f, 0f));
		background.setPosition(CGPoint.ccp(0, 0));
		addChild(background);


		CCSprite gameIcon = CCSprite.sprite(iconPath);
		gameIcon.setAnchorPoint(CGPoint.ccp(0f, 0f));

		gameIcon.setPosition(CGPoint.ccp(0, 0));

		addChild(gameIcon);

		CCLabel freeXuLabel = CCLabel.makeLabel(labelText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14); //$NON-NLS-1$
		freeXuLabel.setAnchorPoint(0f, 0f);
		// The label's x is the icon's x plus its width scaled by contentScale plus 10. For
		// example, an icon 60 wide at scale 1.5 gives 0 + 90 + 10 = 100; y is fixed at 10.
		freeXuLabel.setPosition(gameIcon.getPosition().x + (gameIcon.getContentSize().width * GameConfig.contentScale) + 10, 10f);
		freeXuLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,255));
		addChild(freeXuLabel);

		// The reported height is two units more than the background's, so stacked rows sit
		// slightly apart; the width matches the background.
		setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height + 2));
	}

	@Override
	public void cancelMove() {
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,255));
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// A reddish tint marks the pressed row; cancelMove, onEndSelect and resetState set white
		// again, which in cocos2d shows the sprite untinted.
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(181,130,130));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,255));
	}

	@Override
	public void resetState() {
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,255));
	}
}
