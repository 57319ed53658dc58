package chess;

public class Grid {
    /**
     * The same square seen from the other side of the board: file 8 - x and rank 9 - y. Each
     * client sees its own pieces at the bottom, so the opponent's moves are turned round.
     */
    public static int ROTATE(int square) {
        return 9 * 16 + 8 - square;
    }
}
