/*
 * Piece that slides any distance along one row or column, stopping at the first occupied square,
 * which it may capture only if the colors differ. getAvailableMove probes outward with canMoveTo,
 * so all path rules live in canMoveTo.
 */
package chess;

import bio.group.Strings;

public class Chariot extends Piece {
    /**
     * -1 and +1 change the column; -16 and +16 change the row, since rows are 16 square numbers
     * apart.
     */
    private static int[] offsets = {-1, -16, 1, 16};

    public Chariot(int color, boolean mirrored) {
        super(color, mirrored);
        initView(1, 4, 3, 3);
        location = 0;
        captured = false;
    }

    @Override
    public boolean canMoveTo(Board board, int target) {
        if (!inBoard(target))
            return false;

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color))
            return false;

        // Same column: every square strictly between is checked in steps of 16, e.g. from 51 to 99
        // it checks 67 and 83.
        if (Squares.POS_X(target) == Squares.POS_X(this.location)) {
            for (int i = Math.min(this.location, target) + 16; i < Math.max(this.location, target); i += 16) // 移动路线上不能有棋子
                if (board.getPieceAt(i) != null)
                    return false;
            return true;
        }

        // Same row: the squares strictly between are checked one by one.
        if (Squares.POS_Y(target) == Squares.POS_Y(this.location)) {
            for (int j = 1 + Math.min(this.location, target) ; j < Math.max(this.location, target); j++)
                if (board.getPieceAt(j) != null)
                    return false;
            return true;
        }
        return false;
    }

    @Override
    public int[] getAvailableMove(Board board) {
        int[] moves = new int[20];
        for (int i = 0; i < moves.length; i++) {
            moves[i] = -1;
        }

        int count = 0;
        for (int i = 0; (i < offsets.length); i++) {
            int step = 1;
            // At most nine steps per direction; a step that leaves the playable area fails in
            // inBoard and ends that direction.
            while (step < 10) {
                // A capture also ends the direction: the next step fails because the captured
                // square now lies between.
                boolean canMove = canMoveTo(board, this.location + offsets[i] * step);
                if (canMove) {
                    moves[count] = (this.location + offsets[i] * step);
                    step++;
                    count++;
                }
                else {
                    break;
                }
            }
        }

        return moves;
    }

    @Override
    public String getPieceName() {
        String name;
        if (kind != -1) {
            name = super.getPieceName();
        } else {
            name = Strings.chariotName;
        }
        return name;
    }

    @Override
    public int getType() {
        return 4;
    }
}
