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

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chắn (game 22): a seat at a table of three against the stand-in server, through a whole
 * round: the deal and the pick, play, take, draw, the chíu, the U and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ChiuBoardJobTest {
	@Test
	public void aRoundAtATableOfThreeFromTheDealToTheU() throws Exception {
		ChiuBoard board = (ChiuBoard) sit("b:22 i:7 i:1 i:100 z:0 b:0 a:0000000000000000");
		PlayerSeat me = (PlayerSeat) board.getMyseft();
		PlayerSeat bob = (PlayerSeat) board.players.get(1);

		// the start: alice, with 20 cards, plays first; she picks the seat the cái card (9) goes to
		AppRun.feed("4133 i:1 b:1 a:0000000100000009 i:1 i:1 a:00000000000000000000" + HAND);
		AppRun.await(() -> board.isPlaying(), 3000);
		// the deal's schedule and its cards' call-funcs name hidden selectors: called by their names
		for (int i = 0; i < 5; i++) {
			board.onDealCardTick(0.2F);
			AppRun.tick(200);
		}
		for (int i = 0; i < 10; i++) {
			board.onMoveChanFinish(null, null);
		}
		AppRun.tick(1000);
		// a back card lies before each seat: alice touches bob's
		AppRun.tap(bob.getDealPos());
		AppRun.tick(50);
		assertEquals("b:-128 a:00000002 i:-1", AppRun.awaitSent(34));
		move("i:1 b:-128 a:00000002", 1);
		board.onDealFinish(null);
		board.delayUpdateContent(null);
		AppRun.tick(1500);
		assertEquals(SORTED, values(me.getCCardList()));

		// alice plays her 21, then the turns both boards take
		select(me, 21);
		board.onClickPlay(null);
		assertEquals("b:1 a:15 i:1", AppRun.awaitSent(34));
		round(board, Strings.takeWrongKind, Strings.cannotPlayCard, 2);
		// alice has drawn from the park, and passes
		move("i:1 b:3 a:1a", 12);
		assertEquals(Arrays.asList(21, 24, 26), values(me.getPlayingCard()));
		board.onClickNext(null);
		assertEquals("b:5 a: i:12", AppRun.awaitSent(34));
		move("i:1 b:5 a:", 13);

		// alice's U: her twenty cards and the two left in the park show, she declares it
		move("i:1 b:-127 a:00000001" + "0103" + "0303030308080c0c1616" + "0001090a121315171a1a" + "02" + "0405", 14);
		board.handleUGame(null);
		board.onMoveChan(null);
		board.onMoveCa(null);
		board.onMoveRemainCard(null);
		assertEquals(20, board.cardLayer.getChildren().size());
		assertEquals(2, board.nocLayer.getChildren().size());
		assertTrue(board.uLayer.getVisible());
		for (int code : new int[] { 3, 1 }) {
			for (Object o : board.uLayer.itemList.getListItem()) {
				if (((ItemEntry) o).code == code) {
					AppRun.tap(((ItemEntry) o).convertToWorldSpace(10, 12));
					AppRun.tick(50);
				}
			}
			board.onULayerItemClick(board.uLayer.itemList);
		}
		board.onClickXuong(null);
		// the items' bits, then their text in code order
		String[] sent = AppRun.awaitSent(34).split(" ");
		assertEquals("b:-127 i:14", sent[0] + " " + sent[2]);
		DataInputStream u = new DataInputStream(new ByteArrayInputStream(HexFormat.of().parseHex(sent[1].substring(2))));
		assertEquals(5, u.readInt());
		String text = u.readUTF();
		assertTrue(text, text.startsWith(Strings.xuongText1) && text.endsWith(Strings.xuongText3 + Strings.xuongCommonText));
		assertFalse(board.uLayer.getVisible());

		// the end: alice's U scores 5 with 3 extra, her balance grows
		AppRun.feed("4120 b:1 a:00000001050000000003020003616263 i:3 i:1 i:0 i:1500 b:1 a: i:2 i:0 i:750 b:2 a: i:3 i:0 i:750 b:3 a:");
		assertTrue(AppRun.await(() -> me.amount == 1500, 5000));
		AppRun.tick(1);
		assertEquals("alice" + Strings.uEndGameText, AppRun.said(me));
		board.delayShowXuong(null);
		assertTrue(board.messageULayer.getVisible());
		board.delayEndGame(null);
		assertFalse(board.isPlaying());
	}
}
