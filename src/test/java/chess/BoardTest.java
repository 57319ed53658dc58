package chess;

import static chess.ChessRun.sq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import app.player.BoardScreen;
import bio.group.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    // Slots of colour 0 (the bottom side here) and their types; colour 1 is the same plus 16.
    static final int GENERAL = 0, ADVISOR = 1, ELEPHANT = 3, HORSE = 5, CHARIOT = 7, CANNON = 9, SOLDIER = 11;
    static final int[] TYPES = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6};

    @Before
    public void seated() throws Exception {
        AppRun.bootstrap();
        BoardScreen.viewingIndex = -1;
    }

    /** A board seen by colour 0 holding only the given pieces, face up: slot, file, rank, ... */
    static Board board(boolean faceDown, int... slotFileRank) {
        byte[] data = new byte[64];
        Arrays.fill(data, (byte) 255);
        for (int i = 0; i < slotFileRank.length; i += 3) {
            data[slotFileRank[i] * 2] = (byte) sq(slotFileRank[i + 1], slotFileRank[i + 2]);
            data[slotFileRank[i] * 2 + 1] = (byte) TYPES[slotFileRank[i] % 16];
        }
        Board board = new Board(faceDown);
        board.setBoard(data, false);
        return board;
    }

    static TreeSet<Integer> moves(Board board, int file, int rank) {
        TreeSet<Integer> moves = new TreeSet<Integer>();
        for (int square : board.getPieceAt(sq(file, rank)).getAvailableMove(board)) {
            if (square != -1) {
                moves.add(square);
            }
        }
        return moves;
    }

    static TreeSet<Integer> squares(int... fileRank) {
        TreeSet<Integer> squares = new TreeSet<Integer>();
        for (int i = 0; i < fileRank.length; i += 2) {
            squares.add(sq(fileRank[i], fileRank[i + 1]));
        }
        return squares;
    }

    @Test
    public void generalAndAdvisorKeepToThePalace() {
        Board b = board(false, GENERAL, 3, 7, 16, 5, 0, ADVISOR, 5, 7);
        assertEquals(squares(4, 7, 3, 8), moves(b, 3, 7));
        assertEquals(squares(4, 8), moves(b, 5, 7));
    }

    @Test
    public void elephantStopsAtABlockedEyeAndAtTheRiver() {
        Board b = board(false, GENERAL, 4, 9, 16, 3, 0, ELEPHANT, 2, 5, SOLDIER, 3, 6);
        assertEquals(squares(0, 7), moves(b, 2, 5));
    }

    @Test
    public void horseIsBlockedByAPieceOnItsLeg() {
        Board b = board(false, GENERAL, 4, 9, 16, 3, 0, HORSE, 1, 9, SOLDIER, 1, 8);
        assertEquals(squares(3, 8), moves(b, 1, 9));
    }

    @Test
    public void cannonCapturesOverExactlyOneScreen() {
        Board b = board(false, GENERAL, 4, 9, 16, 3, 0, CANNON, 1, 7, SOLDIER, 1, 5, 16 + HORSE, 1, 2, 16 + CHARIOT, 1, 0);
        Piece cannon = b.getPieceAt(sq(1, 7));
        assertTrue(cannon.canMoveTo(b, sq(1, 6)));
        assertFalse(cannon.canMoveTo(b, sq(1, 4)));
        assertTrue(cannon.canMoveTo(b, sq(1, 2)));
        assertFalse(cannon.canMoveTo(b, sq(1, 0)));
    }

    @Test
    public void chariotStopsAtTheFirstPieceAndSoldierGoesSidewaysOnlyPastTheRiver() {
        Board b = board(false, GENERAL, 4, 9, 16, 3, 0, CHARIOT, 0, 9, SOLDIER, 0, 6, SOLDIER + 1, 6, 4, 16 + SOLDIER, 8, 5);
        assertEquals(squares(0, 8, 0, 7, 1, 9, 2, 9, 3, 9), moves(b, 0, 9));
        assertEquals(squares(0, 5), moves(b, 0, 6));
        assertEquals(squares(5, 4, 7, 4, 6, 3), moves(b, 6, 4));
        assertEquals(squares(8, 6, 7, 5), moves(b, 8, 5));
    }

    @Test
    public void generalsFacingEachOtherIsCheckSoAMoveOpeningTheFileIsRefused() {
        Board b = board(false, GENERAL, 4, 9, 16, 4, 0, CHARIOT, 4, 5);
        assertFalse(b.tryMove(sq(4, 5), sq(3, 5)));
        assertSame(b.pieces[16], b.getCheckingMatePiece());
        assertEquals(sq(4, 5), b.pieces[CHARIOT].getLocation());
        assertTrue(b.tryMove(sq(4, 5), sq(4, 3)));
    }

    @Test
    public void checkIsFoundAndCheckmateEndsTheGameUnlessTheCheckerCanBeTaken() {
        Board mate = board(false, GENERAL, 4, 9, 16, 3, 0, 16 + CHARIOT, 0, 9, 16 + CHARIOT + 1, 8, 8);
        assertTrue(mate.isCheckMate(0));
        assertSame(mate.pieces[16 + CHARIOT], mate.getCheckingMatePiece());
        assertTrue(mate.isEnd(0));
        assertFalse(mate.isCheckMate(1));

        Board escape = board(false, GENERAL, 4, 9, 16, 3, 0, 16 + CHARIOT, 0, 9, 16 + CHARIOT + 1, 8, 8, CHARIOT, 0, 5);
        assertTrue(escape.isCheckMate(0));
        assertFalse(escape.isEnd(0));
    }

    @Test
    public void revealedFaceDownPiecesLeaveThePalaceAndCrossTheRiver() {
        Board revealed = board(true, GENERAL, 4, 9, 16, 3, 0, ELEPHANT, 2, 5, ADVISOR, 0, 5);
        assertFalse(revealed.pieces[ELEPHANT].mirrored);
        assertTrue(revealed.getPieceAt(sq(2, 5)).canMoveTo(revealed, sq(4, 3)));
        assertTrue(revealed.getPieceAt(sq(0, 5)).canMoveTo(revealed, sq(1, 4)));
    }

    @Test
    public void anAdvisorStillFaceDownKeepsToThePalace() {
        Board start = new Board(true);
        Piece advisor = start.getPieceAt(sq(3, 9));
        assertTrue(advisor.mirrored);
        assertFalse(advisor.canMoveTo(start, sq(2, 8)));
        assertTrue(advisor.canMoveTo(start, sq(4, 8)));
    }
}
