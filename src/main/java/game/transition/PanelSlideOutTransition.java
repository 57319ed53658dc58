package game.transition;

import bio.group.AppContext;
import bio.group.BaseScreen;

import app.player.SoundManager;

import codec.StringDecoder;

import z.a.a.d.f_2;
import z.a.a.d.g_2;
import z.a.a.d.l_2;
import z.a.m.c_2;

public class PanelSlideOutTransition {
	private BaseScreen previousPanel = AppContext.currentPanel;
	private BaseScreen nextPanel;
	float duration;
	boolean deferActivate;

	public PanelSlideOutTransition(float duration, BaseScreen nextPanel,
			boolean deferActivate) {
		this.nextPanel = nextPanel;
		this.duration = duration;
		this.deferActivate = deferActivate;
	}

	public f_2 action() {
		return g_2.action_3(duration,  c_2.ccp(-(AppContext.getWidth() - 0.5F), 0));
	}

	public f_2 easeActionWithAction(f_2 inAction)
	{
		return z.a.a.b.c_2.action_3(inAction, 5.0F);
	}

	public void execute()
	{
		nextPanel.setAnchorPoint(c_2.ccp(0, 0));
		// This mirrors the slide-in: the new panel starts one width minus 0.5 to the right, and
		// both panels move left by that amount.
		nextPanel.setPosition(c_2.ccp(AppContext.getWidth() - 0.5F, 0));
		AppContext.mainLayer.addChild(nextPanel);
		f_2 action1 = this.action();
		f_2 action2 = this.action();
		SoundManager.playSound(15);
		nextPanel.runAction(this.easeActionWithAction(action1));
		previousPanel.runAction(l_2.actions(this.easeActionWithAction(action2),
				z.a.a.c.a_2.action(this, StringDecoder.getInstance().decode("JAAJJh0N"))));
	}

	public void finish() {
		AppContext mainScreen = AppContext.getInstance();
		
		if (nextPanel != null)
			previousPanel.onDeactivate();

		AppContext.currentPanel = nextPanel;
		mainScreen.createTitlePanel(nextPanel);
		AppContext.updateTitlePanelButtonVisible();
		AppContext.activeIndicator.setVisible(nextPanel.active);

		if (deferActivate == false)
			nextPanel.onActivate();

		nextPanel.backBlocked = false;
		// The old panel is removed last, after the new one is current and activated unless
		// activation is deferred.
		AppContext.mainLayer.removeChild(previousPanel, true);
	}
}
