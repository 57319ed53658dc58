package game.transition;

import bio.group.AppContext;
import bio.group.BaseScreen;

import app.player.SoundManager;

import codec.StringDecoder;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

/**
 * Hiệu ứng trượt vào từ bên trái sang và panel cũ sẽ trượt ra khi panel mới xuất hiện
**/
public class PanelSlideInTransition
{
	/**
	 * Khai báo và khởi tạo
	 */
	private BaseScreen previousPanel = AppContext.currentScreen;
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
	public CCIntervalAction action()
	{
		return CCMoveBy.action(duration, CGPoint.ccp(AppContext.getWidth() - 0.5F, 0));
	}

	/**
	 * Hàm thay đổi vận tốc của panel trượt
	 */
	public CCIntervalAction easeActionWithAction(CCIntervalAction inAction)
	{
		return org.cocos2d.actions.ease.CCEaseInOut.action(inAction, 5.0F);
	}

	/**
	 * Hàm set position và kích hoạt sự kiện trượt
	 */
	public void execute()
	{
		nextPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The new panel starts one width minus 0.5 to the left, so the same rightward move lands
		// it at x 0 as the old panel leaves.
		nextPanel.setPosition(CGPoint.ccp(-(AppContext.getWidth() - 0.5F), 0));
		AppContext.mainLayer.addChild(nextPanel);
		// Each panel gets its own action instance.
		CCIntervalAction action1 = this.action();
		CCIntervalAction action2 = this.action();
		SoundManager.playSound(15);
		nextPanel.runAction(this.easeActionWithAction(action1));
		// The callback on this object runs only after the old panel's slide ends.
		previousPanel.runAction(
			CCSequence.actions(
				this.easeActionWithAction(action2),
				org.cocos2d.actions.instant.CCCallFunc.action(this,  StringDecoder.getInstance().decode("JAAJJh0N"))
			)
		);
	}

	public void finish()
	{
		if (nextPanel != null)
			previousPanel.onDeactivate();

		AppContext.currentScreen = nextPanel;
		AppContext.getInstance().createTitlePanel(nextPanel);
		AppContext.updateTitlePanelButtonVisible();
		AppContext.activeIndicator.setVisible(nextPanel.active);

		if (deferActivate == false)
			nextPanel.onActivate();

		nextPanel.backBlocked = false;
		previousPanel.inTransition = false;
		nextPanel.inTransition = false;
		AppContext.mainLayer.removeChild(previousPanel, true);
	}
}
