package chess;

/**
 * Square numbering of the board. A square is rank * 16 + file: files 0-8 are on the board and
 * 9-15 are off it, ranks run 0-9 from the top of the screen down. The side at the bottom (side 1)
 * owns ranks 5-9, the river lies between ranks 4 and 5, and each palace is files 3-5 of the three
 * back ranks.
 */
public class Squares {
    public static final int[] boardMask = new int[160];
    public static final int[] palaceMask = new int[160];

    static {
        for (int square = 0; square < boardMask.length; square++) {
            boardMask[square] = POS_X(square) <= 8 ? 1 : 0;
            palaceMask[square] = POS_X(square) >= 3 && POS_X(square) <= 5
                    && (POS_Y(square) <= 2 || POS_Y(square) >= 7) ? 1 : 0;
        }
    }

    public static int POS_X(int square) {
        return square & 15;
    }

    public static int POS_Y(int square) {
        return square >> 4;
    }
}
