package chess;

/**
 * A hint sprite on a square the selected piece can move to. It takes the first spare cell of the
 * piece atlas, after the fourteen pieces.
 */
public class MoveMarker extends Piece {
    public MoveMarker() {
        initView(4, 3, 4, 3);
    }
}
