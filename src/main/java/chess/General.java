package chess;

public class General extends Piece {
    private static int[] offsets = {-16, -1, 1, 16};

    public General(int color, boolean mirrored) {
        super(color, mirrored);
        initView(1, 1, 2, 4);
        location = 0;
        captured = false;
    }

    // One step along a file or rank, never out of the palace. Facing the other general across an
    // open file is the board's check test.
    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target) || Squares.palaceMask[target] != 1)
            return false;

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color))
            return false;

        for (int i = 0; i < offsets.length; i++)
            if (location + offsets[i] == target)
                return true;
        return false;
    }

    @Override
    public int[] getAvailableMove(Board board) {
        return availableMove(board, offsets);
    }

    @Override
    public int getType() {
        return 0;
    }
}
