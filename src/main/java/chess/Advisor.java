package chess;

public class Advisor extends Piece {
    private static int[] offsets = {-17, -15, 15, 17};

    public Advisor(int color, boolean mirrored) {
        super(color, mirrored);
        initView(1, 2, 3, 1);
        location = 0;
        captured = false;
    }

    // One step on a diagonal inside the palace. On the face-down board a revealed advisor may
    // leave the palace; one still face down keeps to it.
    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target))
            return false;
        if ((!board.isMirrored() || mirrored) && Squares.palaceMask[target] != 1)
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
        return 1;
    }
}
