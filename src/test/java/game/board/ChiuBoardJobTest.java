package game.board;

import static game.board.ChanTable.move;
import static game.board.ChanTable.said;
import static game.board.ChanTable.select;
import static game.board.ChanTable.sit;
import static game.board.ChanTable.tap;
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
 * Issue 9, Chắn (game 22): a seat at a table of three against the stand-in server, through a whole
 * round: the deal and the pick, play, take, draw, the chíu, the U and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ChiuBoardJobTest {
	@Test
	public void aRoundAtATableOfThreeFromTheDealToTheU() throws Exception {
		ChiuBoard board = (ChiuBoard) sit("b:22 i:7 i:1 i:100 z:0 b:0 a:0000000000000000 b:1 i:1 i:3"
				+ " i:1 s:alice b:0 b:1 i:1000 i:-1 z:1 b:0 i:20 b:0 a:"
				+ " i:2 s:bob b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:"
				+ " i:3 s:carol b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:");
		PlayerSeat me = (PlayerSeat) board.getMyseft();
		PlayerSeat bob = (PlayerSeat) board.players.get(1);
		PlayerSeat carol = (PlayerSeat) board.players.get(2);
		board.onClickReady(null);
		assertEquals("", AppRun.awaitSent(88));

		// the start: alice, with 20 cards, plays first; she picks the seat the cái card (9) goes to
		AppRun.feed("4133 i:1 b:1 a:0000000100000009 i:1 i:1 a:00000000000000000000"
				+ "0001030303080809" + "0a0c0c0e1112131415161618");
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
		tap(bob.getDealPos());
		assertEquals("b:-128 a:00000002 i:-1", AppRun.awaitSent(34));
		move("i:1 b:-128 a:00000002", 1);
		board.onDealFinish(null);
		board.delayUpdateContent(null);
		AppRun.tick(1500);
		// chắn pairs, then cạ pairs, then the rest, each in card order
		assertEquals(Arrays.asList(3, 3, 8, 8, 12, 12, 22, 22, 0, 1, 9, 10, 18, 19, 3, 14, 17, 20, 21, 24),
				values(me.getCCardList()));

		select(me, 21);
		board.onClickPlay(null);
		assertEquals("b:1 a:15 i:1", AppRun.awaitSent(34));
		move("i:1 b:1 a:15", 2);
		move("i:2 b:1 a:0b", 3);
		move("i:3 b:1 a:08", 4);
		assertEquals(Arrays.asList(21), values(me.getPlayingCard()));
		// the turn comes to alice, who confirms it
		assertEquals("i:4", AppRun.awaitSent(231));

		// alice takes carol's 8: not with her 24, with her 8
		select(me, 24);
		board.onClickTake(null);
		assertEquals(Strings.takeWrongKind, said(me));
		select(me, 24);
		select(me, 8);
		board.onClickTake(null);
		assertEquals("b:2 a:08 i:4", AppRun.awaitSent(34));
		move("i:1 b:2 a:08", 5);
		assertEquals(Arrays.asList(8, 8), values(me.getChanCaCards()));
		assertEquals(0, carol.getPlayingCard().size());
		// then she must play: not her other 8, like the card she took
		select(me, 8);
		board.onClickPlay(null);
		assertEquals(Strings.cannotPlayCard, said(me));
		select(me, 8);
		select(me, 24);
		board.onClickPlay(null);
		assertEquals("b:1 a:18 i:5", AppRun.awaitSent(34));
		move("i:1 b:1 a:18", 6);

		// bob plays a 3 open to a chíu: alice holds a chắn of 3 and a third, takes the offer, then plays
		move("i:2 b:17 a:03", 7);
		board.onClickChiu(null);
		assertEquals("b:6 a:01 i:7", AppRun.awaitSent(34));
		move("i:1 b:6 a:01", 8);
		assertEquals(Arrays.asList(8, 8, 3, 3, 3, 3), values(me.getChanCaCards()));
		assertEquals(Arrays.asList(11), values(bob.getPlayingCard()));
		select(me, 17);
		board.onClickChiu(null);
		assertEquals("b:7 a:11 i:8", AppRun.awaitSent(34));
		move("i:1 b:7 a:11", 9);
		assertEquals(Arrays.asList(11, 17), values(bob.getPlayingCard()));

		// carol draws and passes; alice draws from the park, then passes
		move("i:3 b:3 a:05", 10);
		move("i:3 b:5 a:", 11);
		assertEquals("i:11", AppRun.awaitSent(231));
		board.onClickTakePack(null);
		assertEquals("b:3 a: i:11", AppRun.awaitSent(34));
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
					tap(((ItemEntry) o).convertToWorldSpace(10, 12));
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
		assertEquals("alice" + Strings.uEndGameText, said(me));
		board.delayShowXuong(null);
		assertTrue(board.messageULayer.getVisible());
		board.delayEndGame(null);
		assertFalse(board.isPlaying());
	}
}
