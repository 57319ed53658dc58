package chess;

import static bio.group.AppRun.messages;
import static chess.ChessRun.OPPONENT;
import static chess.ChessRun.awaitDrawnAt;
import static chess.ChessRun.drawnAt;
import static chess.ChessRun.hint;
import static chess.ChessRun.hints;
import static chess.ChessRun.sq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.Strings;

/** Game 21: face-down pieces, shown on their first move, at a started game against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BoardLayerJobTest {
	@Test
	public void faceDownPiecesMoveAsTheirSquareAndAreShownOnTheirFirstMoveAndAllPiecesCanBeAskedFor() throws Exception {
		BoardLayer board = (BoardLayer) ChessRun.seat(21);
		int me = GameConfig.user.id;

		// A face-down piece on a cannon's square moves as a cannon: over the screen onto the piece behind it.
		Piece mover = awaitDrawnAt(board, sq(1, 7));
		Piece taken = drawnAt(board, sq(1, 0));
		assertTrue(mover.mirrored);
		AppRun.tap(mover);
		assertTrue(hints(board).contains(sq(1, 0)));
		AppRun.tap(hint(board, sq(1, 0)));
		assertEquals("b:0 a:7101 i:-1", AppRun.awaitSent(34));

		// The echo tells what both were (a chariot took a soldier): the mover is turned face up, the taken one named.
		AppRun.feed("4121 i:" + me + " b:0 a:71010406 i:1");
		AppRun.finishCallFunc(mover, "onMoveFinish");
		Piece shown = awaitDrawnAt(board, sq(1, 0));
		assertTrue(shown instanceof Chariot);
		assertFalse(shown.mirrored);
		assertFalse(taken.getVisible());
		assertTrue(messages(board.getMyseft()).contains(Strings.capturedPrefix + Strings.soldierName));

		// The opponent's face-down soldier steps forward and shows an advisor; the move is confirmed.
		Piece theirs = drawnAt(board, sq(8, 3));
		AppRun.feed("4121 i:" + OPPONENT + " b:0 a:605001ff i:2");
		AppRun.finishCallFunc(theirs, "onMoveFinish");
		assertEquals("i:2", AppRun.awaitSent(231));
		shown = awaitDrawnAt(board, sq(8, 4));
		assertTrue(shown instanceof Advisor);
		assertEquals(1, shown.getColor());
		assertFalse(shown.mirrored);

		// "Take all pieces" sends 177; a draw offer 38 with 2.
		board.onClickRequestPiecesAn(null);
		assertEquals("", AppRun.awaitSent(177));
		board.onClickCauHoa(null);
		assertEquals("b:2", AppRun.awaitSent(38));
	}
}
