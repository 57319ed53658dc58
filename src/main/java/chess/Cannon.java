package chess;

public class Cannon extends Piece {
    private static int[] offsets = {-1, -16, 1, 16};

    public Cannon(int color, boolean mirrored) {
        super(color, mirrored);
        initView(2, 2, 4, 1);
        location = 0;
        captured = false;
    }

    // Along a file or rank like the chariot, over empty squares only when it moves, and over
    // exactly one piece (the screen) when it captures.
    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target))
            return false;

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color))
            return false;

        int step;
        if (Squares.POS_X(target) == Squares.POS_X(location))
            step = 16;
        else if (Squares.POS_Y(target) == Squares.POS_Y(location))
            step = 1;
        else
            return false;

        int screens = 0;
        for (int i = Math.min(location, target) + step; i < Math.max(location, target); i += step)
            if (board.getPieceAt(i) != null)
                screens++;
        return screens == (pieceAt == null ? 0 : 1);
    }

    @Override
    public int[] getAvailableMove(Board board) {
        // Unused slots stay -1. A direction goes on past a blocked square, since a capture lies
        // beyond the screen.
        int[] moves = new int[20];
        for (int i = 0; i < moves.length; i++) {
            moves[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < offsets.length; i++) {
            for (int step = 1; step < 10; step++) {
                if (canMoveTo(board, location + offsets[i] * step)) {
                    moves[count] = location + offsets[i] * step;
                    count++;
                }
            }
        }
        return moves;
    }

    @Override
    public int getType() {
        return 5;
    }
}
