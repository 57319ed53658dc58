package chess;

import java.util.Vector;

/**
 * The position behind both chess boards (game 2's ChessBoardLayer and game 21's BoardLayer): where
 * the 32 pieces stand, the legal-move and check tests, and the moves played, for turnBack.
 *
 * pieces[0..15] are colour 0 and pieces[16..31] colour 1, each side in the order general, two
 * advisors, two elephants, two horses, two chariots, two cannons, five soldiers, so the generals
 * are pieces[0] and pieces[16]. The colour this client plays (playerColor) stands at the bottom.
 * On the face-down board of game 21 every piece but the generals starts face down (mirrored) and
 * moves as the piece of its starting square until its first move shows what it is.
 */
public class Board {
    private static final int[] TYPES = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6};
    /**
     * Starting square of each slot for the side at the bottom.
     */
    private static final int[] START = {148, 147, 149, 146, 150, 145, 151, 144, 152, 113, 119, 96, 98, 100, 102, 104};

    public Piece[] pieces = new Piece[32];
    public int playerColor;

    private boolean mirrored;
    private Vector<Move> history = new Vector<Move>();
    private Move pending;
    private Piece checkingPiece;

    private static class Move {
        Piece piece;
        int from;
        int to;
        Piece captured;
    }

    /**
     * The face-down board of game 21, this package's game.
     */
    public Board() {
        this(true);
    }

    public Board(boolean mirrored) {
        this.mirrored = mirrored;
        resetBoard();
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public Piece getPieceAt(int square) {
        for (int i = 0; i < pieces.length; i++) {
            if (!pieces[i].captured && pieces[i].location == square) {
                return pieces[i];
            }
        }
        return null;
    }

    public Piece getCheckingMatePiece() {
        return checkingPiece;
    }

    /**
     * The starting position, playerColor at the bottom, with no moves played. Face-down pieces are
     * made anew, since their first moves replaced them.
     */
    public void resetBoard() {
        history.clear();
        pending = null;
        for (int i = 0; i < pieces.length; i++) {
            int type = TYPES[i % 16];
            if (pieces[i] == null || mirrored) {
                pieces[i] = Piece.createUPiece(i / 16, mirrored && type != 0, type);
                pieces[i].kind = pieces[i].mirrored ? -1 : type;
            }
            place(i, i / 16 == playerColor ? START[i % 16] : Grid.ROTATE(START[i % 16]));
        }
    }

    /**
     * Loads a game in progress. data holds two bytes for each piece, in the order of pieces: its
     * square as colour 0 sees the board (255 once captured), and the kind it shows (255 while face
     * down). flip is set when this client plays colour 1, whose board is the other way round.
     */
    public void setBoard(byte[] data, boolean flip) {
        playerColor = flip ? 1 : 0;
        resetBoard();
        for (int i = 0; i < pieces.length && i * 2 + 1 < data.length; i++) {
            int square = data[i * 2] & 0xFF;
            if (pieces[i].mirrored && data[i * 2 + 1] >= 0) {
                pieces[i] = Piece.createUPiece(i / 16, false, data[i * 2 + 1]);
            }
            place(i, flip ? Grid.ROTATE(square) : square);
            pieces[i].captured = square == 255;
        }
    }

    private void place(int index, int square) {
        pieces[index].setLocation(square);
        pieces[index].setSide(index / 16 == playerColor ? 1 : 0);
        pieces[index].captured = false;
    }

    /**
     * Tests a move of this client's: the piece's rule allows it and its own general is not left in
     * check. The pieces stay where they are, for the move is sent from the squares they stand on,
     * but isEnd and isCheckMate see a legal move made until the server's echo plays it through
     * doMove. An illegal move changes nothing.
     */
    public boolean tryMove(int from, int to) {
        pending = null;
        Piece piece = getPieceAt(from);
        if (piece == null || !piece.canMoveTo(this, to)) {
            return false;
        }
        Move move = makeMove(piece, to);
        boolean checked = inCheck(piece.getColor());
        takeBack(move);
        if (!checked) {
            pending = move;
        }
        return !checked;
    }

    /**
     * Plays a move from the server: the piece slides to its square, any piece there is taken, and
     * the move is kept for turnBack. A move that the piece's rule refuses is dropped.
     */
    public void doMove(int from, int to) {
        pending = null;
        Piece piece = getPieceAt(from);
        if (piece == null || !piece.canMoveTo(this, to)) {
            return;
        }
        Piece target = getPieceAt(to);
        piece.moveToSquare(this, to, target);
        Move move = new Move();
        move.piece = piece;
        move.from = from;
        move.captured = target;
        history.add(move);
        if (target != null) {
            target.captured = true;
        }
    }

    /**
     * A move of game 21: kind is what the moving piece turns out to be and capturedKind what the
     * taken one was; each counts only for a piece still face down.
     */
    public void doMove(int from, int to, int kind, int capturedKind) {
        pending = null;
        Piece piece = getPieceAt(from);
        Piece target = getPieceAt(to);
        if (piece != null && piece.mirrored) {
            piece.kind = kind;
        }
        if (target != null && target.mirrored) {
            target.kind = capturedKind;
        }
        doMove(from, to);
    }

    /**
     * Takes back the last count moves; the caller puts the sprites back on their squares.
     */
    public void turnBack(int count) {
        pending = null;
        for (int i = 0; i < count && !history.isEmpty(); i++) {
            Move move = history.remove(history.size() - 1);
            move.piece.stopAllActions();
            takeBack(move);
            if (move.captured != null) {
                move.captured.restore();
            }
        }
    }

    /**
     * True when the general of this colour is attacked, or faces the other general on a file with
     * nothing between them. getCheckingMatePiece then gives the attacker.
     */
    public boolean isCheckMate(int color) {
        Move move = makePending();
        boolean checked = inCheck(color);
        takeBack(move);
        return checked;
    }

    private boolean inCheck(int color) {
        checkingPiece = null;
        Piece general = pieces[color * 16];
        Piece other = pieces[16 - color * 16];
        for (int i = 0; i < pieces.length; i++) {
            Piece piece = pieces[i];
            if (!piece.captured && piece.getColor() != color && piece.canMoveTo(this, general.location)) {
                checkingPiece = piece;
                return true;
            }
        }
        if (Squares.POS_X(general.location) != Squares.POS_X(other.location)) {
            return false;
        }
        for (int i = Math.min(general.location, other.location) + 16; i < Math.max(general.location, other.location); i += 16) {
            if (getPieceAt(i) != null) {
                return false;
            }
        }
        checkingPiece = other;
        return true;
    }

    /**
     * True when this colour has no move that leaves its general safe: checkmate, or stalemate,
     * which loses too.
     */
    public boolean isEnd(int color) {
        Move played = makePending();
        for (int i = 0; i < pieces.length; i++) {
            Piece piece = pieces[i];
            if (piece.captured || piece.getColor() != color) {
                continue;
            }
            int[] moves = piece.getAvailableMove(this);
            for (int j = 0; j < moves.length; j++) {
                if (moves[j] == -1) {
                    continue;
                }
                Move move = makeMove(piece, moves[j]);
                boolean checked = inCheck(color);
                takeBack(move);
                if (!checked) {
                    takeBack(played);
                    return false;
                }
            }
        }
        takeBack(played);
        return true;
    }

    private Move makeMove(Piece piece, int to) {
        Move move = new Move();
        move.piece = piece;
        move.from = piece.location;
        move.to = to;
        move.captured = getPieceAt(to);
        if (move.captured != null) {
            move.captured.captured = true;
        }
        piece.setLocation(to);
        return move;
    }

    private Move makePending() {
        return pending == null ? null : makeMove(pending.piece, pending.to);
    }

    private void takeBack(Move move) {
        if (move == null) {
            return;
        }
        move.piece.setLocation(move.from);
        if (move.captured != null) {
            move.captured.captured = false;
        }
    }
}
