/*
 * A fixed 100 by 200 cell for one reward day. It shows a sprite chosen by whether the day is
 * selected, a cyan day label above the sprite and a yellow amount label below it. Every element is
 * placed inside a container node whose size becomes the cell's size. RewardPopup.addRewardItem
 * builds one cell per reward and reads selected to aim its chip animation.
 */
package app.reward;

import bio.group.GameConfig;
import bio.group.Strings;

import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class RewardItem extends CCLayer {
	private int number;
	private int amount;
	/**
	 * Read by RewardPopup.addRewardItem: a selected cell becomes the chip pile's destination.
	 */
	public boolean selected;
	private CCNode container;
	
	/**
	 * Builds no container or labels.
	 */
	public RewardItem() {
	}

	public RewardItem(int number, int amount, boolean isBonus, boolean isSelect) {
		this.number = number;
		this.amount = amount;
		CCSprite rewardNumberSpr;
		container = CCNode.node();
		// Positions below use this unscaled size times contentScale. At scale 2 the sprite's
		// centre is (100, 200), while the layer still reports 100 by 200.
		container.setContentSize(CGSize.make(100,200));
		selected = isSelect;
		// Both branches centre their sprite the same way and differ only in the image path.
		if (isSelect) {
			rewardNumberSpr = CCSprite.sprite(StringDecoder.getInstance().decode("MAwQLhwBCwoBECw2BiwaDCIMQAksDg==")); //$NON-NLS-1$
			rewardNumberSpr.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

			rewardNumberSpr.setPosition(CGPoint.ccp((container.getContentSize().width * GameConfig.contentScale) /2 ,(container.getContentSize().height * GameConfig.contentScale) /2 ));

			container.addChild(rewardNumberSpr);
		} else {

			rewardNumberSpr = CCSprite.sprite(StringDecoder.getInstance().decode("MAwQLhwBCwoBECw2DiEPBiAAGBxsGQko")); //$NON-NLS-1$
			rewardNumberSpr.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			rewardNumberSpr.setPosition(CGPoint.ccp((container.getContentSize().width * GameConfig.contentScale) /2 , 
					(container.getContentSize().height * GameConfig.contentScale) /2));
			container.addChild(rewardNumberSpr);
		}
		
		// The label text is made from the prefix, the day number and two decoded pieces.
		CCLabel rewardNumberText = CCLabel.makeLabel( Strings.rewardNumberPrefix + StringDecoder.getInstance().decode("") + String.valueOf(number) + StringDecoder.getInstance().decode(""),  //$NON-NLS-1$
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14); //$NON-NLS-1$
		rewardNumberText.setAnchorPoint(0.5f, 0.0f);
		// Anchored at bottom centre, 10 units above the sprite's top edge. With the sprite centre
		// at y 100 and a scaled height of 80, the label sits at 100 + 40 + 10 = 150.
		rewardNumberText.setPosition((container.getContentSize().width * GameConfig.contentScale) /2 , 
				(rewardNumberSpr.getContentSize().height * GameConfig.contentScale/2) + rewardNumberSpr.getPosition().y + 10);
		rewardNumberText.setColor(org.cocos2d.types.ccColor3B.ccc3(0,255,255));
		
		container.addChild(rewardNumberText);
		// For the bonus cell the text built above is replaced with one that ends in a different
		// decoded suffix.
		if (isBonus)
			rewardNumberText.setString(Strings.rewardNumberPrefix + StringDecoder.getInstance().decode("") + String.valueOf(number) + StringDecoder.getInstance().decode("aQ==")); //$NON-NLS-1$ //$NON-NLS-2$
		CCLabel xuLabel = CCLabel.makeLabel(String.valueOf(amount) + Strings.amountSuffix, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 16); //$NON-NLS-1$
		// Anchored at top centre, 10 units below the sprite's bottom edge. With the same numbers,
		// its top sits at 100 − 40 − 10 = 50.
		xuLabel.setAnchorPoint(CGPoint.ccp(0.5f, 1f));
		xuLabel.setPosition(CGPoint.ccp(container.getContentSize().width * GameConfig.contentScale/2, 
					rewardNumberSpr.getPosition().y - (rewardNumberSpr.getContentSize().height * GameConfig.contentScale/2) - 10));
		xuLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,0));
		container.addChild(xuLabel);
		this.addChild(container);
		// The layer takes the container's unscaled size, and RewardPopup uses that size to space
		// the cells.
		this.setContentSize(container.getContentSize());

	}

}
