package chess;

public class Elephant extends Piece {
    private static int[] offsets = {-34, -30, 30, 34};

    public Elephant(int color, boolean mirrored) {
        super(color, mirrored);
        initView(1, 3, 3, 2);
        location = 0;
        captured = false;
    }

    // Two steps on a diagonal, blocked by a piece on the point between (the elephant's eye), and
    // never across the river: side 1 keeps to ranks 5-9, side 0 to ranks 0-4. On the face-down
    // board a revealed elephant may cross.
    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target))
            return false;
        if (!board.isMirrored() && (Squares.POS_Y(target) >= 5) != (side == 1))
            return false;

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color))
            return false;

        for (int i = 0; i < offsets.length; i++)
            if (location + offsets[i] == target)
                return board.getPieceAt(location + offsets[i] / 2) == null;
        return false;
    }

    @Override
    public int[] getAvailableMove(Board board) {
        return availableMove(board, offsets);
    }

    @Override
    public int getType() {
        return 2;
    }
}
