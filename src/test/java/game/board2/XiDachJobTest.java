package game.board2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.player.PlayerView;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.Strings;

import org.cocos2d.menus.CCMenuItemLabel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hand of Xì dách at a table of four with bob the banker, against the stand-in server:
 * the opening deal, a draw, a stand, the banker's turn and the scores shown.
 */
@RunWith(RobolectricTestRunner.class)
public class XiDachJobTest {
	private static String said(CardBetBoard board, int seat) {
		return AppRun.shown(((PlayerView) board.players.get(seat)).messageBox);
	}

	/** The first cards laid at a seat. */
	private static String cards(CardBetBoard board, int seat, int count) {
		BetItem p = (BetItem) board.players.get(seat);
		String s = "";
		for (int i = 0; i < count; i++) {
			s += p.getCard(i).getValue() + " ";
		}
		return s;
	}

	@Test
	public void aHandIsDrawnStoodAndScoredAfterTheBankersTurn() throws Exception {
		AppRun.lobby();
		AppRun.show("4131 b:8 i:7 i:3 i:100 z:0 b:0 a:0000000200 b:0 i:0 i:4" + AppRun.seats("alice", "bob", "carol", "dave"));
		CardBetBoard board = CardBetBoard.getInstance();
		assertSame(board, GameConfig.currentScreen);

		// The start: the user's ten and six, the others' cards face down; then the draw round opens.
		String others = " a:0000006400000002ffff";
		AppRun.feed("4133 i:2 b:0 a:0000000201 i:4 i:1 a:00000064000000021c0d i:2 a:0000000001000002ffff i:3"
				+ others + " i:4" + others);
		AppRun.feed("4121 i:2 b:2 a:01 i:0");
		AppRun.await(() -> said(board, 0).length() > 0, 5000);
		// The deal's schedule and each card's arrival, by their own names.
		for (int i = 0; i < 8; i++) {
			board.cardDealer.onDealCardTick(0.2f);
		}
		AppRun.nameCalls(board.cardDealer, board.cardDealer, "onMoveFinish");
		AppRun.tick(2000);
		board.onDealFinish(null);
		assertEquals("28 13 ", cards(board, 0, 2));
		assertEquals("100 100 ", cards(board, 2, 2));
		assertEquals("16" + Strings.pointSuffix + "Hgc=", said(board, 0));

		// A draw, once until the card comes; a two makes 18, where no further card is offered.
		board.onClickTake(null);
		board.onClickTake(null);
		assertEquals("b:8 a: i:2", AppRun.awaitSent(34));
		AppRun.feed("4121 i:1 b:8 a:30 i:2");
		AppRun.await(() -> said(board, 0).endsWith("18" + Strings.pointSuffix + "Hgc="), 5000);
		AppRun.nameCalls(board.cardDealer, board.cardDealer, "onMoveFinish");
		AppRun.tick(2000);
		assertEquals("28 13 48 ", cards(board, 0, 3));
		// At 18 the stand button shows and the draw button does not.
		String buttons = "";
		for (CCMenuItemLabel item : AppRun.all(board, CCMenuItemLabel.class)) {
			buttons += item.getVisible() ? AppRun.shown(item) : "";
		}
		assertEquals(Strings.dangItemText, buttons);
		board.onClickTake(null);
		board.onClickDang(null);
		assertEquals("b:16 a: i:3", AppRun.awaitSent(34));

		// The banker's turn: bob's jack and queen turned up, a king drawn, then the user's result.
		AppRun.feed("4121 i:2 b:2 a:02022420 i:3");
		AppRun.feed("4121 i:2 b:8 a:28 i:3");
		AppRun.feed("4121 i:1 b:32 a:00000064010000031c0d30 i:4");
		AppRun.await(() -> said(board, 0).contains(Strings.winText), 5000);
		assertEquals("36 32 ", cards(board, 1, 2));
		assertTrue(said(board, 0).endsWith(Strings.winText + "bg==aQ==100Zg==Hgc="));

		// The end: each score as the evaluator's scale names it.
		AppRun.feed("4120 b:0 a:00000001 i:4 i:1 i:0 i:100 b:1 a:12031c0d30 i:2 i:0 i:-300 b:0 a:6303242028"
				+ " i:3 i:0 i:100 b:1 a:01022c28 i:4 i:0 i:100 b:1 a:32050001040530");
		AppRun.await(() -> said(board, 3).length() > 0, 5000);
		assertTrue(said(board, 0).endsWith("18" + Strings.pointSuffix + "Hgc="));
		assertEquals(Strings.bustText + "Hgc=", said(board, 1));
		assertEquals(Strings.blackjackText + "Hgc=", said(board, 2));
		assertEquals(Strings.fiveCardText + "Hgc=", said(board, 3));
		assertEquals("44 40 ", cards(board, 2, 2));

		// The next hand: carol has no stake yet, so her first bet of 100 adds just 100 to the 200 on the table.
		AppRun.feed("4133 i:2 b:0 a:0000000201 i:4 i:1 a:00000064000000021c0d i:2 a:0000000001000002ffff i:3 a: i:4" + others);
		AppRun.feed("4121 i:3 b:1 a:00000064 i:1");
		AppRun.await(() -> said(board, 2).endsWith(Strings.betText + "eA==100Zg=="), 5000);
		// The chips' arrival and the pot's count, by their own names.
		board.onMoveBetFinish(null, new Object[] { 100, board.players.get(2) });
		for (int i = 0; i < 40; i++) {
			board.scoreLabel.onScoreChange(0.03f);
		}
		assertEquals("300bQ==", board.scoreLabel.label.getString());

		// Bob, the banker, leaves before the end; the end still shows the user's score.
		AppRun.feed("4108 i:2 i:1 a:00000002");
		AppRun.feed("4120 b:0 a:00000001 i:3 i:1 i:0 i:100 b:1 a:13031c0d30 i:3 i:0 i:-100 b:0 a:01022c28 i:4 i:0 i:100 b:1 a:32050001040530");
		assertTrue(AppRun.await(() -> said(board, 0).endsWith("19" + Strings.pointSuffix + "Hgc="), 5000));
	}
}
