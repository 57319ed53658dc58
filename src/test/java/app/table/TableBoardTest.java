package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.player.BoardScreen;
import app.player.PlayerView;

import bio.group.GameConfig;
import bio.group.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableBoardTest {
	@Test
	public void aTableOfGameFourIsJoinedAndSatAtWithItsSeatViews() {
		GameConfig.user = GameConfig.currentUser = GameConfig.myInfo = GameConfig.session = new PlayerInfo();
		GameConfig.user.id = 1;
		GameConfig.gameId = 4;
		BoardScreen.viewingIndex = -1;
		BoardScreen board = BoardScreen.getBoardScreen(4);
		// what the board info hands the board: the local seat, the others, the state
		board.addHostPlayerToList();
		PlayerView other = board.initPlayer(2, "p2", (byte) 0, (byte) 1, 500, -1, (byte) 3, false);
		board.addPlayer(other);
		board.setBoardData(0, new byte[0]);
		board.onParseData(true);
		board.onBoardInfo();

		assertTrue(board instanceof TableBoard);
		assertEquals(2, board.players.size());
		assertTrue(board.getMyseft() instanceof SeatView);
		assertTrue(other instanceof SeatView);
		assertEquals(75f, board.getMyseft().getAvatarPos().y, 0);
		assertEquals(267f, other.getAvatarPos().y, 0);
		assertSame(board, other.getParent());
	}
}
