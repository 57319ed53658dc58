package game.board;

import static game.board.ChanTable.HAND;
import static game.board.ChanTable.SORTED;
import static game.board.ChanTable.move;
import static game.board.ChanTable.round;
import static game.board.ChanTable.select;
import static game.board.ChanTable.sit;
import static game.board.ChanTable.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bio.group.AppRun;
import bio.group.Strings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chắn (game 12): a seat at a table of three against the stand-in server, through a round
 * with no pick and no U: the deal, play, take, the chíu, draw and take the drawn card, the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGameBoardJobTest {
	@Test
	public void aRoundAtATableOfThreeFromTheDealToTheWin() throws Exception {
		CardGameBoard board = (CardGameBoard) sit("b:12 i:7 i:1 i:100 z:0 b:0 a:");
		PlayerSeat me = (PlayerSeat) board.getMyseft();

		// the start: alice plays first with 20 cards, dealt at once
		AppRun.feed("4133 i:1 b:1 a: i:1 i:1 a:00000000000000000000" + HAND);
		AppRun.await(() -> board.isPlaying(), 3000);
		AppRun.tick(1500);
		assertEquals(SORTED, values(me.getCCardList()));

		// alice plays her 21, then the turns both boards take
		select(me, 21);
		board.onClickPlay(null);
		assertEquals("b:1 a:15 i:-1", AppRun.awaitSent(34));
		round(board, Strings.msgCardNotMatch, Strings.msgCannotPlayCard, 1);
		// alice has drawn a 12 and takes it with one of hers
		move("i:1 b:3 a:0c", 11);
		select(me, 12);
		board.onClickTake(null);
		assertEquals("b:4 a:0c i:11", AppRun.awaitSent(34));
		move("i:1 b:4 a:0c", 12);
		assertEquals(Arrays.asList(8, 8, 3, 3, 3, 3, 12, 12), values(me.getChanCaCards()));

		// the end: alice wins with 5 and 3 chắn, her twenty cards laid out, her balance grows
		AppRun.feed("4120 b:1 a:00000001" + "0503" + "0303030308080c0c1616" + "0001090a121315171a1a" + "0003616263"
				+ " i:3 i:1 i:0 i:1500 b:1 a: i:2 i:0 i:750 b:2 a: i:3 i:0 i:750 b:3 a:");
		assertTrue(AppRun.await(() -> me.amount == 1500, 5000));
		AppRun.tick(1);
		assertEquals("alice" + Strings.msgWinner, AppRun.said(me));
		board.onMoveChan(null);
		board.onMoveCa(null);
		board.onMoveRemainCard(null);
		assertEquals(20, board.cardLayer.getChildren().size());
		board.showTextUOnEndgame(null);
		assertTrue(AppRun.said(me), AppRun.said(me).startsWith("abc") && AppRun.said(me).endsWith(5 + Strings.msgScoreSuffix));
		assertFalse(board.isPlaying());
	}
}
