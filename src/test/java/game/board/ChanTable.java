package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.player.BoardScreen;

import bio.group.AppRun;
import bio.group.GameConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;

/** The steps the Chắn tests share: a seat at a table of three, the turns both rounds take, the boards' own handlers, what shows. */
class ChanTable {
	/** The twenty cards both rounds deal alice (4133), and her hand as her seat sorts them: chắn pairs, cạ pairs, the rest, each in card order. */
	static final String HAND = "0001030303080809" + "0a0c0c0e1112131415161618";
	static final List<Integer> SORTED = Arrays.asList(3, 3, 8, 8, 12, 12, 22, 22, 0, 1, 9, 10, 18, 19, 3, 14, 17, 20, 21, 24);

	/** Logs in as alice (user 1), sits at the table (4131 fields before the seats) with bob and carol, and says ready (88). */
	static BoardScreen sit(String table) throws Exception {
		AppRun.lobby();
		AppRun.show("4131 " + table + " b:1 i:1 i:3"
				+ " i:1 s:alice b:0 b:1 i:1000 i:-1 z:1 b:0 i:20 b:0 a:"
				+ " i:2 s:bob b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:"
				+ " i:3 s:carol b:0 b:1 i:1000 i:-1 z:0 b:1 i:20 b:0 a:");
		BoardScreen board = BoardScreen.getCurrentBoard();
		assertSame(board, GameConfig.currentScreen);
		// The own seat shows the user's balance, the login's 1000.
		assertEquals(1000, board.getMyseft().amount);
		board.onClickReady(null);
		assertEquals("", AppRun.awaitSent(88));
		return board;
	}

	/**
	 * The turns both rounds take after alice has played her 21, from turn position t on: bob plays
	 * 11, carol 8; alice takes carol's 8, refused with her 24, then with her 8; she may not play her
	 * other 8, plays her 24; bob's 3 is open to her chíu, she takes it with her three 3s and plays
	 * her 17 to his door; carol draws and passes; alice draws from the pack.
	 */
	static void round(BoardScreen board, String wrongTake, String cannotPlay, int t) throws Exception {
		PlayerSeat me = (PlayerSeat) board.getMyseft();
		PlayerSeat bob = (PlayerSeat) board.players.get(1);
		PlayerSeat carol = (PlayerSeat) board.players.get(2);
		move("i:1 b:1 a:15", t);
		move("i:2 b:1 a:0b", t + 1);
		move("i:3 b:1 a:08", t + 2);
		assertEquals(Arrays.asList(21), values(me.getPlayingCard()));
		// the turn comes to alice, who confirms it
		assertEquals("i:" + (t + 2), AppRun.awaitSent(231));

		select(me, 24);
		click(board, "Take");
		assertEquals(wrongTake, AppRun.said(me));
		select(me, 24);
		select(me, 8);
		click(board, "Take");
		assertEquals("b:2 a:08 i:" + (t + 2), AppRun.awaitSent(34));
		move("i:1 b:2 a:08", t + 3);
		assertEquals(Arrays.asList(8, 8), values(me.getChanCaCards()));
		assertEquals(0, carol.getPlayingCard().size());
		select(me, 8);
		click(board, "Play");
		assertEquals(cannotPlay, AppRun.said(me));
		select(me, 8);
		select(me, 24);
		click(board, "Play");
		assertEquals("b:1 a:18 i:" + (t + 3), AppRun.awaitSent(34));
		move("i:1 b:1 a:18", t + 4);

		move("i:2 b:17 a:03", t + 5);
		click(board, "Chiu");
		assertEquals("b:6 a:01 i:" + (t + 5), AppRun.awaitSent(34));
		move("i:1 b:6 a:01", t + 6);
		assertEquals(Arrays.asList(8, 8, 3, 3, 3, 3), values(me.getChanCaCards()));
		assertEquals(Arrays.asList(11), values(bob.getPlayingCard()));
		select(me, 17);
		click(board, "Chiu");
		assertEquals("b:7 a:11 i:" + (t + 6), AppRun.awaitSent(34));
		move("i:1 b:7 a:11", t + 7);
		assertEquals(Arrays.asList(11, 17), values(bob.getPlayingCard()));

		move("i:3 b:3 a:05", t + 8);
		move("i:3 b:5 a:", t + 9);
		assertEquals("i:" + (t + 9), AppRun.awaitSent(231));
		click(board, "TakePack");
		assertEquals("b:3 a: i:" + (t + 9), AppRun.awaitSent(34));
	}

	/** Taps the first hand card of that value, which selects it (or lowers it again). */
	static void select(PlayerSeat seat, int value) {
		for (Object c : seat.getCCardList()) {
			if (((Card) c).getValue() == value) {
				AppRun.tap(((CCNode) c).convertToWorldSpace(4, 10));
				AppRun.tick(50);
				return;
			}
		}
		throw new AssertionError("no " + value + " in hand");
	}

	/** The server sends a move (4121) at that turn position; waits until the board has taken it. */
	static void move(String fields, int position) throws Exception {
		AppRun.feed("4121 " + fields + " i:" + position);
		assertTrue(fields, AppRun.await(() -> BoardScreen.getCurrentBoard().turnPosition == position, 5000));
		AppRun.tick(1);
	}

	static Vector<Integer> values(Vector cards) {
		Vector<Integer> values = new Vector<Integer>();
		for (Object c : cards) {
			values.add(((Card) c).getValue());
		}
		return values;
	}

	static void click(BoardScreen board, String button) throws Exception {
		board.getClass().getMethod("onClick" + button, Object.class).invoke(board, (Object) null);
	}
}
