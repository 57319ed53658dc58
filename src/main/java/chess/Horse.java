package chess;

public class Horse extends Piece {
    private static int[] offsets = {-33, -31, -18, -14, 14, 18, 31, 33};
    /**
     * The square next to the horse that each move passes first (its leg), by the same index.
     */
    private static int[] legs = {-16, -16, -1, 1, -1, 1, 16, 16};

    public Horse(int color, boolean mirrored) {
        super(color, mirrored);
        initView(2, 1, 3, 4);
        location = 0;
        captured = false;
    }

    // One step along a file or rank, then one on a diagonal away from the start. A piece on the
    // first step's square blocks the move.
    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target))
            return false;

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color))
            return false;

        for (int i = 0; i < offsets.length; i++)
            if (location + offsets[i] == target)
                return board.getPieceAt(location + legs[i]) == null;
        return false;
    }

    @Override
    public int[] getAvailableMove(Board board) {
        return availableMove(board, offsets);
    }

    @Override
    public int getType() {
        return 3;
    }
}
