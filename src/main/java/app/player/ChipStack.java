/*
 * Shows a pile of chip sprites built for a value by ChipImageBuilder, with a half-size score label
 * to its right. Each render removes the previous sprites and stacks the new ones at the origin,
 * lifting the topmost few. The constructor starts with a pile built for 111 and a hidden label.
 */
package app.player;

import java.util.Vector;

public class ChipStack extends org.cocos2d.nodes.CCNode {
	org.cocos2d.types.CGPoint origin;
	ScoreCounter scoreLabel;
	Vector chipImages;

	public ChipStack(org.cocos2d.types.CGPoint origin) {
		this.origin = origin;
		this.renderSumbet();
		// The chips built for 111 stay visible even though the label is hidden next.
		this.renderVitualChip();
		this.scoreLabel.setVisible(false);
	}

	// the top chips of the stack are drawn with a small upward offset
	private Vector getPosArray(int chipTotal, org.cocos2d.types.CGPoint position) {
		int offset = 0;
		Vector posArr = new Vector();

		for (int i = 0; i < chipTotal; ++i) {
			if (i > chipTotal - 5) {
				offset += 3;
				posArr.add(org.cocos2d.types.CGPoint.make(position.x, position.y + offset));
			} else {
				posArr.add(position);
			}
		}

		return posArr;
	}

	private synchronized void renderSumbet() {

		// The label sits 12 to the right of the pile.
		org.cocos2d.types.CGPoint position = org.cocos2d.types.CGPoint.make(this.origin.x + 12.0F, this.origin.y);
		this.scoreLabel = new ScoreCounter(0.0F);
		this.scoreLabel.setScale(0.5f);
		this.scoreLabel.setPosition(position);
		this.addChild(this.scoreLabel);
		this.scoreLabel.updateScore(0.0F);
	}

	private synchronized void renderVitualChip() {
		this.chipImages = ChipImageBuilder.getInst().buildChipImages(111);
		int chipTotal = this.chipImages.size();
		Vector posArr = this.getPosArray(chipTotal, this.origin);

		for (int i = 0; i < chipTotal; ++i) {
			org.cocos2d.nodes.CCSprite chipImage = (org.cocos2d.nodes.CCSprite) this.chipImages.get(i);
			chipImage.setPosition((org.cocos2d.types.CGPoint) posArr.get(i));
			this.addChild(chipImage);
		}

	}

	/**
	 * Detaches the sprites but keeps them in chipImages; resetChipBoard clears the list
	 * afterwards.
	 */
	public synchronized void cleanUpAllChip() {
		if (!this.chipImages.isEmpty()) {
			for (int i = 0; i < this.chipImages.size(); ++i) {
				((org.cocos2d.nodes.CCSprite) this.chipImages.get(i)).removeFromParentAndCleanup(true);
			}

		}
	}

	/**
	 * Hides only the label; the chips stay shown.
	 */
	public synchronized void invisible() {
		this.scoreLabel.setVisible(false);
	}

	/**
	 * Old sprites are removed before the list is replaced, so only the new pile remains, and the
	 * label shows the same value.
	 */
	public synchronized void renderChipAndUpdateScore(int chipValue) {
		this.scoreLabel.setVisible(true);
		this.cleanUpAllChip();
		this.chipImages = ChipImageBuilder.getInst().buildChipImages(chipValue);
		int chipTotal = this.chipImages.size();
		Vector posArr = this.getPosArray(chipTotal, this.origin);

		for (int i = 0; i < chipTotal; ++i) {
			org.cocos2d.nodes.CCSprite chipImage = (org.cocos2d.nodes.CCSprite) this.chipImages.get(i);
			chipImage.setPosition((org.cocos2d.types.CGPoint) posArr.get(i));
			this.addChild(chipImage);
		}

		this.scoreLabel.updateScore(chipValue);
	}

	public synchronized void resetChipBoard() {
		this.scoreLabel.resetScore();
		this.cleanUpAllChip();
		this.chipImages.clear();
		this.scoreLabel.setVisible(false);
	}

	public synchronized void setScoreLableAnchorPoint(org.cocos2d.types.CGPoint anchor) {
		this.scoreLabel.setScoreLableAnchorPoint(anchor);
	}

	/**
	 * Changes only the label; the pile isn't redrawn.
	 */
	public synchronized void updateScore(int scoreValue) {
		this.scoreLabel.setVisible(true);
		this.scoreLabel.updateScore(scoreValue);
	}
}
