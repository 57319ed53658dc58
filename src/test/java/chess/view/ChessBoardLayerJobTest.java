package chess.view;

import static bio.group.AppRun.messages;
import static chess.ChessRun.OPPONENT;
import static chess.ChessRun.awaitDrawnAt;
import static chess.ChessRun.drawnAt;
import static chess.ChessRun.hint;
import static chess.ChessRun.hints;
import static chess.ChessRun.sq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.BoardScreen;
import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.NotifyBox;
import bio.group.Strings;
import chess.Cannon;
import chess.ChessRun;
import chess.Piece;
import chess.Soldier;

/** Game 2: a seated player's jobs at a started game against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChessBoardLayerJobTest {
	private BoardScreen board;

	@Test
	public void aSeatedPlayerMovesIsRefusedAnIllegalMoveUndoesOffersADrawResignsAndKeepsTheClock() throws Exception {
		board = ChessRun.seat(2);
		int me = GameConfig.user.id;

		// A tapped piece shows its moves: the cannon along its file and rank, and a capture over one screen.
		AppRun.tap(awaitDrawnAt(board, sq(1, 7)));
		assertEquals(new TreeSet<Integer>(Arrays.asList(sq(0, 7), sq(2, 7), sq(3, 7), sq(4, 7), sq(5, 7), sq(6, 7), sq(1, 8),
				sq(1, 6), sq(1, 5), sq(1, 4), sq(1, 3), sq(1, 0))), hints(board));

		// A tapped hint sends the move (34: no check, [from, to], turn position); the server's echo plays it.
		AppRun.tap(hint(board, sq(4, 7)));
		assertEquals("b:0 a:7174 i:-1", AppRun.awaitSent(34));
		AppRun.feed("4121 i:" + me + " b:0 a:7174 i:1");
		assertTrue(awaitDrawnAt(board, sq(4, 7)) instanceof Cannon);
		assertNull(drawnAt(board, sq(1, 7)));

		// The opponent's move comes in its own view (its cannon to its centre), is turned round, drawn and confirmed.
		AppRun.feed("4121 i:" + OPPONENT + " b:0 a:7174 i:2");
		assertEquals("i:2", AppRun.awaitSent(231));
		assertEquals(1, awaitDrawnAt(board, sq(4, 2)).getColor());

		move(sq(0, 9), sq(0, 8), "b:0 a:9080 i:2", 3);
		// Its cannon takes the centre soldier over its own: check through the user's cannon, told at the user's seat.
		Piece soldier = drawnAt(board, sq(4, 6));
		Piece cannon = drawnAt(board, sq(4, 2));
		AppRun.feed("4121 i:" + OPPONENT + " b:0 a:7434 i:4");
		AppRun.finishCallFunc(cannon, "onMoveFinish");
		assertEquals("i:4", AppRun.awaitSent(231));
		assertFalse(soldier.getVisible());
		assertTrue(messages(board.getMyseft()).contains(Strings.CHECK_MESSAGE));

		// A move that leaves the check is refused: nothing is sent, and the next move sent is the legal one.
		AppRun.tap(drawnAt(board, sq(0, 8)));
		AppRun.tap(hint(board, sq(0, 7)));
		move(sq(4, 7), sq(5, 7), "b:0 a:7475 i:4", 5);
		assertNotNull(drawnAt(board, sq(0, 8)));

		// Undo asked (230) and accepted (4139): the user's last move is taken back and it is the user's turn again.
		((ChessBoardLayer) board).onClickDiLai(null);
		AppRun.awaitSent(230);
		AppRun.feed("4139 i:" + OPPONENT + " b:1");
		assertTrue(awaitDrawnAt(board, sq(4, 7)) instanceof Cannon);
		assertEquals(0, board.getCurrentPlayerIndex());

		// The opponent asks to undo (4135); accepting takes its capture back and answers 228 yes.
		AppRun.feed("4135 i:" + OPPONENT + " s:undo?");
		AppRun.await(() -> AppRun.last(NotifyBox.class) != null, 10000);
		AppRun.last(NotifyBox.class).doLeft(null);
		assertEquals("b:1", AppRun.awaitSent(228));
		assertTrue(awaitDrawnAt(board, sq(4, 6)) instanceof Soldier);
		assertEquals(1, awaitDrawnAt(board, sq(4, 2)).getColor());

		// A draw offer sends 38 with 2.
		((ChessBoardLayer) board).onClickCauHoa(null);
		assertEquals("b:2", AppRun.awaitSent(38));

		// A board message carrying the clock sets the user's clock; each tick (onClockTick, which nothing in
		// the tree calls) shows it, a second off the side on turn.
		AppRun.feed("4137 i:" + me + " s:\"" + Strings.CLOCK_INFO + "........ 12ph 34s\"");
		AppRun.await(() -> messages(board.getMyseft()).size() > 1, 10000);
		((ChessBoardLayer) board).onClockTick(25);
		assertEquals("12bQ==34", clock(108).getString());
		assertEquals("25", clock(169).getString());
		// A clock at a whole minute keeps it while the other side's clock runs.
		String whole = Strings.CLOCK_INFO + "........ 12ph 00s";
		AppRun.feed("4137 i:" + me + " s:\"" + whole + "\"");
		AppRun.await(() -> messages(board.getMyseft()).contains(whole), 10000);
		((ChessBoardLayer) board).onClockTick(24);
		assertEquals("12bQ==cg==0", clock(108).getString());

		// Resigning asks first (notice 101); yes sends 38 with 0. The end (4120) resets the clocks.
		((ChessBoardLayer) board).onClickXinThua(null);
		AppRun.await(() -> AppRun.last(NotifyBox.class) != null, 10000);
		AppRun.last(NotifyBox.class).doLeft(null);
		assertEquals("b:0", AppRun.awaitSent(38));
		AppRun.feed("4120 b:1 a: i:2 i:" + me + " i:0 i:-100 b:2 a: i:" + OPPONENT + " i:0 i:100 b:1 a:");
		AppRun.await(() -> !board.canRequestEndGame, 10000);
		assertEquals("cllIf14=", clock(108).getString());
	}

	/** The user's move: tap the piece, then its hint; the move sent, then the server's echo plays it. */
	private void move(int from, int to, String sent, int turn) throws Exception {
		AppRun.tap(drawnAt(board, from));
		AppRun.tap(hint(board, to));
		assertEquals(sent, AppRun.awaitSent(34));
		AppRun.feed("4121 i:" + GameConfig.user.id + " " + sent.substring(0, sent.lastIndexOf(' ')) + " i:" + turn);
		awaitDrawnAt(board, to);
	}

	/** The clock label at this height. */
	private CCLabelAtlas clock(float y) {
		for (CCNode node : board.getChildren()) {
			if (node instanceof CCLabelAtlas && node.getPosition().y == y) {
				return (CCLabelAtlas) node;
			}
		}
		return null;
	}
}
