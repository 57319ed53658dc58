/*
 * Switches screens by fading a full-screen white layer in and then out over the main layer.
 * execute adds the hidden next panel and the overlay, then runs fade-in, a callback, fade-out and
 * a second callback, where both callbacks are methods on this object named by decoded strings.
 * hideOutShowIn shows the next panel, rebuilds the title panel and hides the previous one. finish
 * makes the next panel current, removes the overlay, activates the panel unless deferred, clears
 * the transition flags and removes the previous panel.
 */
package game.transition;

import bio.group.AppContext;
import bio.group.BaseScreen;

import codec.StringDecoder;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.ccColor4B;

/**
 * Class xử lý hiệu ứng chuyển cảnh màn hình hiện tại mờ dần, màn hình tiếp theo
 * hiện rõ
 */
public class PanelFadeTransition {
	/**
	 * Captured when the object is built, so it must be created while the outgoing screen is still
	 * current.
	 */
	private BaseScreen previousPanel = AppContext.currentScreen;
	private BaseScreen nextPanel;
	float duration;
	boolean deferActivate;

	public PanelFadeTransition(float duration, BaseScreen nextPanel,	boolean deferActivate) {
		this.nextPanel = nextPanel;
		this.duration = duration;
		this.deferActivate = deferActivate;
	}

	/**
	 * Tạo animation
	 */
	public void execute() {
		org.cocos2d.layers.CCColorLayer background = org.cocos2d.layers.CCColorLayer.node(new ccColor4B(0xFF, 0xFF, 0xFF, 0xFF),
				AppContext.getWidth() * AppContext.screenScale,
				AppContext.getHeight() * AppContext.screenScale);
		nextPanel.setVisible(false);

		AppContext.mainLayer.addChild(nextPanel);
		// Z-order 2 keeps the overlay above the panels. The tag lets runAction find it here and
		// lets finish remove it.
		AppContext.mainLayer.addChild(background, 2, -86050096);

		// Each fade takes half the duration, so a duration of 0.6 gives 0.3 for each.
		AppContext.mainLayer.getChildByTag(-86050096).runAction(CCSequence.actions(
				CCFadeIn.action(duration / 2),
				org.cocos2d.actions.instant.CCCallFunc.action(this,
						StringDecoder.getInstance().decode("KgADKiEQIDoGFjUgCQ==")),
				CCFadeOut.action(duration / 2),
				org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("JAAJJh0N"))));

	}

	public void finish() {
		if (nextPanel != null)
			previousPanel.onDeactivate();

		AppContext.currentScreen = nextPanel;
		AppContext.mainLayer.removeChildByTag(-86050096, true);

		// When deferActivate is true, onActivate is left to the caller.
		if (deferActivate == false)
			nextPanel.onActivate();

		nextPanel.backBlocked = false;
		previousPanel.inTransition = false;
		nextPanel.inTransition = false;
		// The previous panel is removed last, after its transition flag is cleared.
		AppContext.mainLayer.removeChild(previousPanel, true);
	}

	public void hideOutShowIn() {
		nextPanel.setVisible(true);
		AppContext.getInstance().createTitlePanel(nextPanel);
		AppContext.updateTitlePanelButtonVisible();
		AppContext.activeIndicator.setVisible(nextPanel.active);
		previousPanel.setVisible(false);
	}
}
