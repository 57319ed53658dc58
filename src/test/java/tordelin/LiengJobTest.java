package tordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.player.PlayerView;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hand of Liêng at a table of four, against the stand-in server: the deal, a raise
 * with the slider, the others' moves, a call, the end with each hand's value, then a fold.
 */
@RunWith(RobolectricTestRunner.class)
public class LiengJobTest {
	private static String said(TordelinBoard board, int seat) {
		return AppRun.shown(((PlayerView) board.players.get(seat)).messageBox);
	}

	/** A touch on the slider at (10, y) of its own space. */
	private static void touch(int action, TordelinBoard board, float y) {
		AppRun.touch(action, board.betSlider.convertToWorldSpace(10, y));
	}

	@Test
	public void aHandIsDealtRaisedCalledShownAndFolded() throws Exception {
		AppRun.lobby();
		AppRun.show("4131 b:9 i:7 i:3 i:100 z:0 b:0 a: b:0 i:0 i:4" + AppRun.seats("alice", "bob", "carol", "dave"));
		TordelinBoard board = TordelinBoard.getInstance();
		assertSame(board, GameConfig.currentScreen);
		// The own seat shows the user's balance, the login's 1000.
		assertEquals(1000, board.getMyseft().amount);

		// The start: 100 each in the pot, the user's straight 3-4-5 (ranks 3..5), the others face down; bob opens.
		String others = " a:000000640100000000646464";
		AppRun.feed("4133 i:2 b:0 a: i:4 i:1 a:0000006401000000000c1116 i:2" + others + " i:3" + others + " i:4" + others);
		AppRun.await(() -> ((PlayerView) board.players.get(0)).index == 2, 5000);
		// The deal's schedule and each card's arrival, by their own names.
		for (int i = 0; i < 12; i++) {
			board.cardDealer.onDealCardTick(0.4f);
		}
		AppRun.nameCalls(board.cardDealer, board.cardDealer, "onMoveFinish");
		AppRun.tick(2000);
		board.onDealFinish(null);
		assertEquals("12 17 22", AppRun.cards(board.getMyseft()));
		assertEquals("100 100 100", AppRun.cards((PlayerView) board.players.get(1)));
		assertEquals(Strings.straightText + "Hgc=", said(board, 0));

		// Bob raises 300: the user's turn, the slider from the 300 to match up to ten bets more.
		AppRun.feed("4121 i:2 b:1 a:0000012c00000001 i:5");
		assertEquals("i:5", AppRun.awaitSent(231));
		assertTrue(said(board, 1).startsWith(Strings.toText) && said(board, 1).contains("300"));
		assertEquals(300, board.betSlider.minValue);
		assertEquals(1300, board.betSlider.maxValue);
		// A drag past either end of the slider stops at its limit.
		touch(MotionEvent.ACTION_DOWN, board, 10);
		touch(MotionEvent.ACTION_MOVE, board, -50);
		assertEquals(300, board.betSlider.getValue(), 0);
		touch(MotionEvent.ACTION_MOVE, board, 400);
		touch(MotionEvent.ACTION_UP, board, 400);
		assertEquals(1300, board.betSlider.getValue(), 0);
		board.onClickTo(null);
		board.onClickTo(null);
		assertEquals("b:1 a:00000514 i:5", AppRun.awaitSent(34));

		// The raise comes back; carol folds, dave goes all in so that only a call is left, bob calls.
		AppRun.feed("4121 i:1 b:1 a:0000051400000003 i:6");
		AppRun.feed("4121 i:3 b:2 a:00000004 i:7");
		AppRun.feed("4121 i:4 b:25 a:000005dc00000002 i:8");
		AppRun.feed("4121 i:2 b:49 a:000004b000000001 i:9");
		assertEquals("i:9", AppRun.awaitSent(231));
		assertEquals(Strings.upBoText + "Hgc=", said(board, 2));
		assertTrue(said(board, 3).startsWith(Strings.allInText));
		assertTrue(said(board, 1).contains(Strings.callText + "eA==1200"));
		// The call: dave's 1600 against the user's 1400.
		assertFalse(board.betSlider.getVisible());
		assertEquals("200Zg==", AppRun.shown(board.betLabelSprite));
		board.onClickTo(null);
		assertEquals("b:1 a:000000c8 i:9", AppRun.awaitSent(34));

		// The end: each hand's value on the board's scale, the others' cards turned up.
		AppRun.feed("4121 i:1 b:49 a:000000c8ffffffff i:10");
		AppRun.feed("4120 b:0 a: i:4 i:1 i:0 i:-1400 b:0 a:370c1116 i:2 i:0 i:5000 b:1 a:65000102"
				+ " i:3 i:0 i:-100 b:0 a:14202528 i:4 i:0 i:-1600 b:0 a:04081519");
		AppRun.await(() -> said(board, 1).endsWith(Strings.tripleText + "Hgc="), 5000);
		assertTrue(said(board, 0).endsWith(Strings.straightText + "Hgc="));
		assertTrue(said(board, 1).endsWith(Strings.tripleText + "Hgc="));
		assertTrue(said(board, 2).endsWith(Strings.faceCardsText + "Hgc="));
		assertTrue(said(board, 3).endsWith("4" + Strings.pointSuffix + "Hgc="));
		assertEquals("0 1 2", AppRun.cards((PlayerView) board.players.get(1)));
		assertEquals("8 21 25", AppRun.cards((PlayerView) board.players.get(3)));

		// The next hand opens with the user, who folds.
		AppRun.feed("4133 i:1 b:0 a: i:4 i:1 a:0000006401000000000c1116 i:2" + others + " i:3" + others + " i:4" + others);
		AppRun.await(() -> ((PlayerView) board.players.get(0)).getCardList().isEmpty(), 5000);
		board.onClickUpBo(null);
		assertEquals("b:2 a: i:-1", AppRun.awaitSent(34));

		// Bob opens the third hand and leaves holding the turn, which passes to the user: the turn is confirmed.
		AppRun.feed("4133 i:2 b:0 a: i:4 i:1 a:0000006401000000000c1116 i:2" + others + " i:3" + others + " i:4" + others);
		AppRun.feed("4108 i:2 i:3 a:00000001");
		assertEquals("i:-1", AppRun.awaitSent(231));
		// At the deal's end a tap at the middle of the slider's track bets the middle of its 0..1000.
		board.onDealFinish(null);
		touch(MotionEvent.ACTION_DOWN, board, 79);
		touch(MotionEvent.ACTION_UP, board, 79);
		board.onClickTo(null);
		assertEquals("b:1 a:000001f4 i:-1", AppRun.awaitSent(34));
	}
}
