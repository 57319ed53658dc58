package game.board;

import static game.board.ChanTable.move;
import static game.board.ChanTable.said;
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
 * Issue 9, Chắn (game 12): a seat at a table of three against the stand-in server, through a round
 * with no pick and no U: the deal, play, take, the chíu, draw and take the drawn card, the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGameBoardJobTest {
	@Test
	public void aRoundAtATableOfThreeFromTheDealToTheWin() throws Exception {
		CardGameBoard board = (CardGameBoard) sit("b:12 i:7 i:1 i:100 z:0 b:0 a: b:1 i:1 i:3"
				+ " i:1 s:alice b:0 b:1 i:1000 i:-1 z:1 b:0 i:20 b:0 a:"
				+ " i:2 s:bob b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:"
				+ " i:3 s:carol b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:");
		PlayerSeat me = (PlayerSeat) board.getMyseft();
		PlayerSeat bob = (PlayerSeat) board.players.get(1);
		PlayerSeat carol = (PlayerSeat) board.players.get(2);
		board.onClickReady(null);
		assertEquals("", AppRun.awaitSent(88));

		// the start: alice plays first with 20 cards, dealt at once
		AppRun.feed("4133 i:1 b:1 a: i:1 i:1 a:00000000000000000000" + "0001030303080809" + "0a0c0c0e1112131415161618");
		AppRun.await(() -> board.isPlaying(), 3000);
		AppRun.tick(1500);
		// chắn pairs, then cạ pairs, then the rest, each in card order
		assertEquals(Arrays.asList(3, 3, 8, 8, 12, 12, 22, 22, 0, 1, 9, 10, 18, 19, 3, 14, 17, 20, 21, 24),
				values(me.getCCardList()));

		select(me, 21);
		board.onClickPlay(null);
		assertEquals("b:1 a:15 i:-1", AppRun.awaitSent(34));
		move("i:1 b:1 a:15", 1);
		move("i:2 b:1 a:0b", 2);
		move("i:3 b:1 a:08", 3);
		assertEquals("i:3", AppRun.awaitSent(231));

		// alice takes carol's 8: not with her 24, with her 8; then plays, not her other 8
		select(me, 24);
		board.onClickTake(null);
		assertEquals(Strings.msgCardNotMatch, said(me));
		select(me, 24);
		select(me, 8);
		board.onClickTake(null);
		assertEquals("b:2 a:08 i:3", AppRun.awaitSent(34));
		move("i:1 b:2 a:08", 4);
		assertEquals(Arrays.asList(8, 8), values(me.getChanCaCards()));
		assertEquals(0, carol.getPlayingCard().size());
		select(me, 8);
		board.onClickPlay(null);
		assertEquals(Strings.msgCannotPlayCard, said(me));
		select(me, 8);
		select(me, 24);
		board.onClickPlay(null);
		assertEquals("b:1 a:18 i:4", AppRun.awaitSent(34));
		move("i:1 b:1 a:18", 5);

		// bob's 3 is open to a chíu: alice takes it with her three 3s, then plays to bob's door
		move("i:2 b:17 a:03", 6);
		board.onClickChiu(null);
		assertEquals("b:6 a:01 i:6", AppRun.awaitSent(34));
		move("i:1 b:6 a:01", 7);
		assertEquals(Arrays.asList(8, 8, 3, 3, 3, 3), values(me.getChanCaCards()));
		select(me, 17);
		board.onClickChiu(null);
		assertEquals("b:7 a:11 i:7", AppRun.awaitSent(34));
		move("i:1 b:7 a:11", 8);
		assertEquals(Arrays.asList(11, 17), values(bob.getPlayingCard()));

		// carol draws and passes; alice draws a 12 and takes it with one of hers
		move("i:3 b:3 a:05", 9);
		move("i:3 b:5 a:", 10);
		assertEquals("i:10", AppRun.awaitSent(231));
		board.onClickTakePack(null);
		assertEquals("b:3 a: i:10", AppRun.awaitSent(34));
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
		assertEquals("alice" + Strings.msgWinner, said(me));
		board.onMoveChan(null);
		board.onMoveCa(null);
		board.onMoveRemainCard(null);
		assertEquals(20, board.cardLayer.getChildren().size());
		board.showTextUOnEndgame(null);
		assertTrue(said(me), said(me).startsWith("abc") && said(me).endsWith(5 + Strings.msgScoreSuffix));
		assertFalse(board.isPlaying());
	}
}
