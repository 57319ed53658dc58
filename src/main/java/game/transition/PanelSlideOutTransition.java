/*
 * Slides the next panel in from the right while the current panel slides out to the left. Both
 * move by the screen width less 0.5 with an ease-in-out of rate 5. When the outgoing panel's slide
 * ends, a callback on this object named by a decoded string runs. finish makes the next panel
 * current, rebuilds the title panel, activates the panel unless deferred, clears the transition
 * flags and removes the previous panel.
 */
package game.transition;

import bio.group.AppContext;
import bio.group.BaseScreen;

import app.player.SoundManager;

import codec.StringDecoder;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class PanelSlideOutTransition {
	/**
	 * Taken from AppContext.currentScreen when the object is built, so build it before the current
	 * screen changes.
	 */
	private BaseScreen previousPanel = AppContext.currentScreen;
	private BaseScreen nextPanel;
	float duration;
	boolean deferActivate;

	public PanelSlideOutTransition(float duration, BaseScreen nextPanel,
			boolean deferActivate) {
		this.nextPanel = nextPanel;
		this.duration = duration;
		this.deferActivate = deferActivate;
	}

	public CCIntervalAction action() {
		// The next panel starts at +(width-0.5), so this move ends it at 0 and moves the old panel
		// fully off screen to the left.
		return CCMoveBy.action(duration,  CGPoint.ccp(-(AppContext.getWidth() - 0.5F), 0));
	}

	public CCIntervalAction easeActionWithAction(CCIntervalAction inAction)
	{
		return org.cocos2d.actions.ease.CCEaseInOut.action(inAction, 5.0F);
	}

	public void execute()
	{
		nextPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		nextPanel.setPosition(CGPoint.ccp(AppContext.getWidth() - 0.5F, 0));
		AppContext.mainLayer.addChild(nextPanel);
		// Two action instances are built because each node runs its own action.
		CCIntervalAction action1 = this.action();
		CCIntervalAction action2 = this.action();
		SoundManager.playSound(15);
		nextPanel.runAction(this.easeActionWithAction(action1));
		previousPanel.runAction(CCSequence.actions(this.easeActionWithAction(action2),
				org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("JAAJJh0N"))));
	}

	public void finish() {
		bio.group.GameConfig mainScreen = AppContext.getInstance();
		
		if (nextPanel != null)
			previousPanel.onDeactivate();

		AppContext.currentScreen = nextPanel;
		mainScreen.createTitlePanel(nextPanel);
		AppContext.updateTitlePanelButtonVisible();
		AppContext.activeIndicator.setVisible(nextPanel.active);

		// When deferActivate is true, the next panel is not activated here.
		if (deferActivate == false)
			nextPanel.onActivate();

		nextPanel.backBlocked = false;
		previousPanel.inTransition = false;
		nextPanel.inTransition = false;
		AppContext.mainLayer.removeChild(previousPanel, true);
	}
}
