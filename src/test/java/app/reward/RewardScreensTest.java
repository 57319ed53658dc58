package app.reward;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import app.net.model.TaskInfo;
import app.server.handler.QueuedMessage;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.AppRun;
import bio.group.ConnectionThread;
import bio.group.GameConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Free-coins hub, daily tasks and the daily reward: what each sends and which claims it takes. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {
    @Before
    public void setUp() throws Exception {
        AppRun.bootstrap();
        GameConfig.sendLock = new Object();
        GameConfig.messageQueue = new Vector();
        GameConfig.setConnection(new ConnectionThread());
    }

    private static <T> List<T> find(CCNode node, Class<T> type, List<T> found) {
        if (type.isInstance(node)) found.add(type.cast(node));
        if (node.getChildren() != null)
            for (CCNode child : node.getChildren()) find(child, type, found);
        return found;
    }

    private static QueuedMessage lastSent() {
        return (QueuedMessage) GameConfig.messageQueue.lastElement();
    }

    @Test
    public void theHubsRowsAskForTheTaskListAndTheWheel() {
        FreeXuPopup hub = new FreeXuPopup();
        GameConfig.currentScreen = hub;
        ScrollListView list = find(hub, ScrollListView.class, new ArrayList<ScrollListView>()).get(0);
        for (FreeXuItem row : find(hub, FreeXuItem.class, new ArrayList<FreeXuItem>())) {
            if (row.index != 0 && row.index != 4) continue;
            list.selectedItem = row;
            hub.onItemClick(list);
            assertEquals(row.index == 0 ? 207 : 202, lastSent().command);
        }
        assertEquals(2, GameConfig.messageQueue.size());
    }

    @Test
    public void onlyATaskWithItsRewardWaitingCanBeClaimed() {
        TaskListPopup tasks = new TaskListPopup();
        GameConfig.currentScreen = tasks;
        tasks.setTaskList(new TaskInfo[] { new TaskInfo(3, "t", "d", "500", 0),
                new TaskInfo(4, "t", "d", "500", 1), new TaskInfo(5, "t", "d", "500", 2) });
        List<RewardItem2> rows = find(tasks, RewardItem2.class, new ArrayList<RewardItem2>());
        assertEquals(3, rows.size());
        for (RewardItem2 row : rows) {
            ShrinkButton claim = find(row, ShrinkButton.class, new ArrayList<ShrinkButton>()).get(0);
            CGPoint p = claim.convertToWorldSpace(2, 2);
            boolean taken = claim.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, 320 - p.y, 0));
            assertEquals(row.index == 4, taken);
            assertEquals(row.index == 4, claim.getVisible());
        }
        rows.get(1).onRewardClick(null);
        assertEquals(180, lastSent().command);
        assertEquals(4, ByteBuffer.wrap(lastSent().getData()).getInt(17));
    }

    @Test
    public void theDailyRewardAimsAtTodaysSlotAndClaimsWith2059() {
        RewardPopup popup = new RewardPopup();
        GameConfig.currentScreen = bio.group.LobbyScreen.getInstance();
        popup.addRewardItem(new int[] { 100, 200, 300, 400, 1000 }, 3);
        List<RewardItem> slots = find(popup, RewardItem.class, new ArrayList<RewardItem>());
        assertEquals(5, slots.size());
        for (int i = 0; i < 5; i++) assertEquals(i == 2, slots.get(i).selected);
        popup.onBtnRewardClick(null);
        assertEquals(179, lastSent().command);
    }
}
