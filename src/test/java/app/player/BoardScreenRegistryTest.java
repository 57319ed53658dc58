package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.board.PlayerSeat;
import seat.PlayerSeatView;

/** The game registry (BoardScreen's statics): which games are offered, their seats and players. */
@RunWith(RobolectricTestRunner.class)
public class BoardScreenRegistryTest {
    @Test
    public void onlyTheLobbyGamesAreSupported() {
        List<Integer> lobby = Arrays.asList(5, 6, 20, 7, 22, 10, 9, 17, 11, 2, 21, 19, 4, 12);
        for (int id = -1; id <= 23; id++) {
            assertEquals("game " + id, lobby.contains(id), BoardScreen.isGameSupported(id));
        }
    }

    @Test
    public void maxPlayersPerGame() {
        int[][] expected = { {2, 2}, {21, 2}, {4, 4}, {11, 4}, {12, 4}, {22, 4}, {8, 5}, {10, 5},
                {7, 6}, {9, 6}, {17, 6}, {0, 0}, {23, 0} };
        for (int[] e : expected) {
            assertEquals("game " + e[0], e[1], BoardScreen.maxPlayerCountGame(e[0]));
        }
    }

    @Test
    public void eachBoardGetsItsOwnPlayerView() {
        assertTrue(BoardScreen.getBasePlayer(2) instanceof chess.view.ChessPlayer);
        assertTrue(BoardScreen.getBasePlayer(9) instanceof PlayerSeatView);
        assertTrue(BoardScreen.getBasePlayer(11) instanceof board.BetItem);
        assertTrue(BoardScreen.getBasePlayer(12) instanceof PlayerSeat);
        assertTrue(BoardScreen.getBasePlayer(21) instanceof chess.BetItem);
        assertTrue(BoardScreen.getBasePlayer(22) instanceof PlayerSeat);
        assertTrue(BoardScreen.getBasePlayer(8) instanceof game.board2.BetItem);
        // Unknown ids have no player, so their boards cannot lay out seats.
        assertNull(BoardScreen.getBasePlayer(-1));
    }

    @Test
    public void seatsGoRoundTheTableOrFaceEachOther() {
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, BoardScreen.getAvailablePosList(9));
        assertArrayEquals(new int[] {1, 2, 3, 4}, BoardScreen.getAvailablePosList(22));
        // Two-player games and unknown ids sit at the opposite seats.
        assertArrayEquals(new int[] {1, 3}, BoardScreen.getAvailablePosList(2));
        assertArrayEquals(new int[] {1, 3}, BoardScreen.getAvailablePosList(0));
    }
}
