package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.player.BoardScreen;
import app.reward.FreeXuItem;
import app.reward.FreeXuPopup;
import app.reward.RewardItem;
import app.reward.RewardItem2;
import app.reward.RewardPopup;
import app.reward.TaskListPopup;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the lobby, over the stand-in server, the daily reward, the free-coins hub, the daily tasks, the wheel, the time treasure. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
	/** A touch at (x, y) of the node, in a 480x320 window whose view y runs down. */
	private static MotionEvent touch(CCNode node, float x, float y, int action) {
		CGPoint p = node.convertToWorldSpace(x, y);
		return MotionEvent.obtain(0, 0, action, p.x, 320 - p.y, 0);
	}

	/** Whether the row's claim button takes a touch. */
	private static boolean claimable(RewardItem2 row) {
		ShrinkButton claim = AppRun.all(row, ShrinkButton.class).get(0);
		return claim.ccTouchesBegan(touch(claim, 2, 2, MotionEvent.ACTION_DOWN));
	}

	private static RewardItem2 task(int id) {
		for (RewardItem2 row : AppRun.all(TaskListPopup.getInstance(), RewardItem2.class))
			if (row.index == id) return row;
		return null;
	}

	/** Picks the hub's row of that index, as a tap on it does. */
	private static void pick(FreeXuPopup hub, ScrollListView rows, int index) {
		for (FreeXuItem row : AppRun.all(hub, FreeXuItem.class))
			if (row.index == index) rows.selectedItem = row;
		hub.onItemClick(rows);
	}

	/** A tap at the wheel's centre (110, 107 of the popup). */
	static void tapCentre(LuckyWheelPopup wheel) {
		wheel.ccTouchesBegan(touch(wheel, 110, 107, MotionEvent.ACTION_DOWN));
		wheel.ccTouchesEnded(touch(wheel, 110, 107, MotionEvent.ACTION_UP));
	}

	private static boolean shows(CCNode node, String text) {
		for (CCLabel label : AppRun.all(node, CCLabel.class))
			if (label.getVisible() && text.equals(label.getString())) return true;
		return false;
	}

	@Test
	public void theRewardJobsFromTheLobby() throws Exception {
		AppRun.start();
		AppRun.server();
		AppRun.login("carol", "secret");
		LobbyScreen lobby = LobbyScreen.getInstance();

		// The daily reward the server pushes: today's slot is aimed at; a second push while it shows is refused.
		AppRun.feed("28682 i:5 i:100 i:200 i:300 i:400 i:1000 i:3");
		assertTrue(AppRun.await(() -> RewardPopup.instance != null && RewardPopup.instance.getParent() != null, 5000));
		RewardPopup daily = RewardPopup.instance;
		AppRun.feed("28682 i:5 i:100 i:200 i:300 i:400 i:1000 i:4");
		AppRun.feed("28678 i:1300");
		assertTrue(AppRun.await(() -> GameConfig.user.money == 1300, 5000));
		List<RewardItem> slots = AppRun.all(daily, RewardItem.class);
		assertEquals(5, slots.size());
		for (int i = 0; i < 5; i++) assertEquals(i == 2, slots.get(i).selected);
		daily.onBtnRewardClick(null);
		// A second tap while the chip still moves claims nothing more.
		daily.onBtnRewardClick(null);
		assertEquals("", AppRun.awaitSent(179));
		assertFalse(AppRun.await(() -> AppRun.server.received.stream().anyMatch(f -> f.startsWith("179")), 1000));
		assertEquals("1.300", lobby.balanceLabel.getString());
		daily.onMoveCoinFinish(null, null);
		daily.onHideFinished();
		assertNull(daily.getParent());
		assertFalse(GameConfig.rewardPopupShowing);
		// The next daily reward shows its own days alone, today's the first.
		AppRun.feed("28682 i:7 i:100 i:100 i:200 i:200 i:300 i:300 i:1000 i:1");
		assertTrue(AppRun.await(() -> daily.getParent() != null, 5000));
		slots = AppRun.all(daily, RewardItem.class);
		assertEquals(7, slots.size());
		for (int i = 0; i < 7; i++) assertEquals(i == 0, slots.get(i).selected);
		daily.onHideFinished();

		// The free-coins hub: an offer row sends its offer; the task row asks for the list, which opens with only the waiting task's claim.
		lobby.freeXuClicked(null);
		AppRun.finishTransitions();
		FreeXuPopup hub = FreeXuPopup.getInstance();
		assertSame(hub, GameConfig.currentScreen);
		ScrollListView rows = AppRun.all(hub, ScrollListView.class).get(0);
		pick(hub, rows, 2);
		assertEquals("i:2000171 b:1", AppRun.awaitSent(128));
		pick(hub, rows, 0);
		assertEquals("", AppRun.awaitSent(207));
		AppRun.show("28681 i:3 i:3 s:Play s:\"Play 3 games\" s:500 i:0 i:4 s:Win s:\"Win a game\" s:500 i:1"
				+ " i:5 s:Log s:\"Log in\" s:100 i:2");
		assertSame(TaskListPopup.getInstance(), GameConfig.currentScreen);
		assertFalse(claimable(task(3)));
		assertTrue(claimable(task(4)));
		assertFalse(claimable(task(5)));

		// Claiming the waiting task; the list comes back in place with it claimed, and the next one can be claimed.
		task(4).onRewardClick(null);
		assertEquals("i:4", AppRun.awaitSent(180));
		AppRun.feed("28681 i:3 i:3 s:Play s:\"Play 3 games\" s:500 i:1 i:4 s:Win s:\"Win a game\" s:500 i:2"
				+ " i:5 s:Log s:\"Log in\" s:100 i:2");
		assertTrue(AppRun.await(() -> claimable(task(3)), 5000));
		assertFalse(claimable(task(4)));
		assertSame(TaskListPopup.getInstance(), GameConfig.currentScreen);
		task(3).onRewardClick(null);
		assertEquals("i:3", AppRun.awaitSent(180));

		// The wheel from the hub: it opens with the server's tickets, a tap at its centre rolls, and it stops on the slot the reply names.
		TaskListPopup.getInstance().backToPreviousScreen();
		AppRun.finishTransitions();
		lobby.freeXuClicked(null);
		AppRun.finishTransitions();
		LuckyWheelPopup wheel = LuckyWheelPopup.getInstance();
		pick(hub, rows, 4);
		assertEquals("", AppRun.awaitSent(202));
		AppRun.feed("28675 i:1");
		assertTrue(AppRun.await(() -> wheel.getParent() == GameConfig.scene, 5000));
		AppRun.tick(500);
		assertTrue(shows(wheel, 1 + Strings.ticketSuffix));
		tapCentre(wheel);
		assertEquals("", AppRun.awaitSent(223));
		AppRun.feed("28676 i:0 i:5");
		assertTrue(AppRun.await(() -> wheel.prizeIndex == 5, 5000));
		for (float t = 0; t < 30; t += 0.02f) wheel.timeHandle(0.02f);
		assertTrue(shows(wheel, Strings.rollSuccessText));
		assertTrue(shows(wheel, Strings.prizePrefix + 2000 + "Ohw="));

		// With no ticket left a tap offers to buy one; the server's answer brings it.
		tapCentre(wheel);
		NotifyBox offer = AppRun.all(GameConfig.rootLayer, NotifyBox.class).get(0);
		offer.doLeft(null);
		assertEquals("", AppRun.awaitSent(168));
		AppRun.feed("28677 i:1");
		assertTrue(AppRun.await(() -> wheel.freeTickets == 1, 5000));
		assertTrue(shows(wheel, 1 + Strings.ticketSuffix));

		// The time treasure at a board (the server's answer to a new table): counting down, a tap only shows its panel;
		// once the wait is over (28674) a tap takes it.
		AppRun.show("4109 b:8 i:7 a:");
		BoardScreen board = (BoardScreen) GameConfig.currentScreen;
		AppRun.feed("28673 i:800 i:65 z:0");
		assertTrue(AppRun.await(() -> shows(board, Strings.treasurePrefix + "800Zg=="), 5000));
		CCNode panel = AppRun.all(board, CCLabel.class).stream().filter(l -> l.getString().startsWith(Strings.treasurePrefix)).findFirst().get().getParent();
		ShrinkButton chest = AppRun.all(board, ShrinkButton.class).stream().filter(b -> Integer.valueOf(0).equals(b.getUserData())).findFirst().get();
		board.onTimeTreasureButton(null);
		assertTrue(panel.getVisible());
		AppRun.feed("28674 i:1 i:5");
		assertTrue(AppRun.await(() -> Integer.valueOf(1).equals(chest.getUserData()), 5000));
		board.onTimeTreasureButton(null);
		assertEquals("", AppRun.awaitSent(220));
		assertFalse(AppRun.server.received.stream().anyMatch(f -> f.startsWith("220")));
		AppRun.feed("28679 i:800 i:900 i:3600");
		assertTrue(AppRun.await(() -> board.getMyseft().amount == 2100, 5000));
		assertTrue(shows(board, Strings.treasurePrefix + "900Zg=="));
	}
}
