package game.transition;

import bio.group.AppContext;
import bio.group.BaseScreen;

import app.player.SoundManager;

import codec.StringDecoder;

import z.a.a.d.f_2;
import z.a.a.d.g_2;
import z.a.a.d.l_2;
import z.a.m.c_2;

/**
 * Hiệu ứng trượt vào từ bên trái sang và panel cũ sẽ trượt ra khi panel mới xuất hiện
**/
public class PanelSlideInTransition
{
	/**
	 * Khai báo và khởi tạo
	 */
	private BaseScreen previousPanel = AppContext.currentPanel;
	/**
	 * previousPanel is taken from currentPanel when this object is built, so build it before
	 * currentPanel changes.
	 */
	private BaseScreen nextPanel;
	float duration; // thời gian diễn ra hiệu ứng 
	boolean deferActivate; // không kích hoạt panel mới khi kết thúc

	/**
	 * Khởi tạo panel trượt
	 * @param duration : thời gian trượt
	 * @param nextPanel : panel tiếp theo
	 * @param deferActivate : không kích hoạt panel tiếp theo khi kết thúc
	 */
	public PanelSlideInTransition(float duration, BaseScreen nextPanel,
			boolean deferActivate)
	{
		this.nextPanel = nextPanel;
		this.duration = duration;
		this.deferActivate = deferActivate;
	}

	/**
	 * Tạo action trượt của panel
	 */
	public f_2 action()
	{
		return g_2.action_3(duration, c_2.ccp(AppContext.getWidth() - 0.5F, 0));
	}

	/**
	 * Hàm thay đổi vận tốc của panel trượt
	 */
	public f_2 easeActionWithAction(f_2 inAction)
	{
		return z.a.a.b.c_2.action_3(inAction, 5.0F);
	}

	/**
	 * Hàm set position và kích hoạt sự kiện trượt
	 */
	public void execute()
	{
		nextPanel.setAnchorPoint(c_2.ccp(0, 0));
		// The new panel starts one width minus 0.5 to the left, so the same rightward move lands
		// it at x 0 as the old panel leaves.
		nextPanel.setPosition(c_2.ccp(-(AppContext.getWidth() - 0.5F), 0));
		AppContext.mainLayer.addChild(nextPanel);
		// Each panel gets its own action instance.
		f_2 action1 = this.action();
		f_2 action2 = this.action();
		SoundManager.playSound(15);
		nextPanel.runAction(this.easeActionWithAction(action1));
		// The callback on this object runs only after the old panel's slide ends.
		previousPanel.runAction(
			l_2.actions(
				this.easeActionWithAction(action2),
				z.a.a.c.a_2.action(this,  StringDecoder.getInstance().decode("JAAJJh0N"))
			)
		);
	}

	public void finish()
	{
		if (nextPanel != null)
			previousPanel.onDeactivate();

		AppContext.currentPanel = nextPanel;
		AppContext.getInstance().createTitlePanel(nextPanel);
		AppContext.updateTitlePanelButtonVisible();
		AppContext.activeIndicator.setVisible(nextPanel.active);

		if (deferActivate == false)
			nextPanel.onActivate();

		nextPanel.backBlocked = false;
		AppContext.mainLayer.removeChild(previousPanel, true);
	}
}
