/*
 * A lazily created singleton screen that shows tasks in a scroll list. The constructor centres a
 * background, adds the list and sets the title but adds no rows. setTaskList turns each TaskInfo
 * into a RewardItem2 row and replaces the list's contents. The list is reactivated both when rows
 * are set and whenever the screen enters.
 */
package app.reward;

import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;

import java.util.Vector;

import app.net.model.TaskInfo;
import codec.StringDecoder;
import app.widget.ScrollListView;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class TaskListPopup extends BaseScreen {
	/**
	 * Created by getInstance on first use; clearInstance drops it so that the next call builds a
	 * new screen.
	 */
	private static TaskListPopup instance = null;
	private ScrollListView taskList;

	public TaskListPopup() {
		screenId = 48;

		CCSprite nodeBg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg=")); //$NON-NLS-1$
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		setContentSize(CGSize.make(getContentSize().width * GameConfig.screenScale, getContentSize().height * GameConfig.screenScale));
		nodeBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		nodeBg.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(nodeBg);

		// The margins differ from FreeXuPopup's list only in the second and third values.
		taskList = new ScrollListView(this, 7f, 3f, 3f, 7f);
		taskList.setAnchorPoint(CGPoint.ccp(0f, 0f));
		taskList.setPosition(CGPoint.ccp(0f, 0f));
		addChild(taskList);

		// The list stays empty until setTaskList is called.
		setTitleU(Strings.taskListTitle);
	}
	public static void clearInstance() {
		instance = null;
	}
	public static TaskListPopup getInstance() {
		if (instance == null)
			instance = new TaskListPopup();
		return instance;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		taskList.onActivate();
	}
	public void onRewardButtonClick(Object sender) {
	}
	public void setTaskList(TaskInfo [] list) {
		// A null array throws NullPointerException; an empty one clears the list. Each row
		// receives the id, title, description, reward and status, in that order.
		Vector itemList = new Vector(list.length);
		for (int i = 0; i < list.length; i++) {
			itemList.add(new RewardItem2(list[i].id, list[i].title, list[i].description, list[i].reward, list[i].status));
		}

		// The list is replaced and reactivated, so new rows show even while the screen is already
		// on display.
		taskList.setList(itemList, this);
		taskList.onActivate();

	}
}
