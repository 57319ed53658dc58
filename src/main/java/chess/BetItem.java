package chess;

import chess.view.ChessPlayer;

/**
 * A seat at the face-down chess table (game 21); the same seat as game 2's.
 */
public class BetItem extends ChessPlayer {
    public BetItem() {
    }

    public BetItem(int userId, String nickname, byte seatKind, byte avatarLayout, int amount, int photoUserId, byte timerIndex, boolean isEnabled) {
        super(userId, nickname, seatKind, avatarLayout, amount, photoUserId, timerIndex, isEnabled);
    }
}
