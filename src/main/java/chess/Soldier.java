/*
 * Piece that moves one square: forward only, plus sideways once it has crossed between rows 4 and
 * 5, with forward set by side. getAvailableMove tests its four neighbors with canMoveTo and packs
 * the legal ones.
 */
package chess;

import bio.group.Strings;
import app.player.BoardScreen;

public class Soldier extends Piece {
    /**
     * Indices 0 and 2 change the column, 1 adds a row, 3 subtracts one; canMoveTo's rules key on
     * these indices.
     */
    private static int[] offsets = {-1, 16, 1, -16};

    public Soldier(int color, boolean mirrored) {
        super(color, mirrored);
        initView(2, 3, 4, 2);
        location = 0;
        captured = false;
    }

    // Only one step forward; sideways steps only on the far half of the board
    @Override
    public boolean canMoveTo(Board board, int target) {
        // While BoardScreen reports viewing, the answer is Piece.isViewing() and no board rule is
        // checked.
        if (BoardScreen.isViewing()) {
            return isViewing();
        }

        if (!inBoard(target)) {
            return false;
        }

        Piece pieceAt = board.getPieceAt(target);
        if ((pieceAt != null) && (pieceAt.getColor() == color)) {
            return false;
        }

        boolean result = false;
        for (int i = 0; i < offsets.length; i++) {
            // The offsets are distinct, so at most one index matches a given target.
            if (this.location + offsets[i] != target) {
                continue;
            }
            int row = Squares.POS_Y(target);
            // Side 1 advances toward lower rows and may step sideways at rows 0–4: at row 6 it can
            // only go to row 5, at row 4 also left or right.
            if (this.side == 1) {
                if (i == 1) {
                    result = false;
                    break;
                }
                if (i == 3) {
                    result = true;
                    break;
                }
                if (row <= 4) {
                    result = true;
                    continue;
                }
            } else {
                // The other side mirrors this: forward is +16, backward -16 is refused, and
                // sideways needs row 5 or more.
                if (i == 3) {
                    result = false;
                    break;
                }
                if (i == 1) {
                    result = true;
                    break;
                }
                if (row < 5) {
                    continue;
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    public int[] getAvailableMove(Board board) {
        // Same packing as Piece.availableMove: legal targets first, -1 in the remaining slots.
        int[] moves = new int[4];
        for (int i = 0; i < moves.length; i++) {
            moves[i] = -1;
        }
        int count = 0;
        for (int i = 0; (i < offsets.length); i++) {
            boolean canMove = canMoveTo(board, location + offsets[i]);
            if (canMove) {
                moves[count] = (location + offsets[i]);
                count++;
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
            name = Strings.soldierName;
        }
        return name;
    }

    @Override
    public int getType() {
        return 6;
    }
}
