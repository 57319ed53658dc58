package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bio.group.AppRun;
import bio.group.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A board whose rules are not in the tree can still be joined and sat at. */
@RunWith(RobolectricTestRunner.class)
public class TableBoardTest {
	@Test
	public void aTableOfGameFourIsJoinedAndSatAtWithItsSeatViews() throws Exception {
		AppRun.lobby();
		AppRun.show("4131 b:4 i:7 i:3 i:100 z:0 b:0 a: b:0 i:0 i:2 i:1 s:alice b:0 b:1 i:1000 i:1 z:0 b:1 i:20 b:0 a:"
				+ " i:2 s:bob b:0 b:1 i:500 i:2 z:1 b:0 i:20 b:0 a:");

		TableBoard board = TableBoard.getInstance();
		assertSame(board, GameConfig.currentScreen);
		assertEquals(2, board.players.size());
		SeatView own = (SeatView) board.getMyseft();
		SeatView bob = (SeatView) board.players.get(1);
		assertEquals(1, own.userId);
		assertEquals(2, bob.userId);
		// the user at seat 1 below the table, bob at the next seat of game 4, on its right
		assertEquals("(240.0, 75.0)", own.getAvatarPos().toString());
		assertEquals("(441.0, 180.0)", bob.getAvatarPos().toString());
		assertSame(board, own.getParent());
		assertSame(board, bob.getParent());
	}
}
