package game.seven;

import seat.PlayerSeatView;

/**
 * Game 7's seat in BoardScreen.getBasePlayer. Its own code is not in the tree; it
 * takes the six seats of PlayerSeatView.
 */
public class Player7 extends PlayerSeatView {
	public Player7() {
	}

	public Player7(int userId, String name, byte seatKind, byte avatarLayout, int amount, int photoUserId,
			byte timerIndex, boolean isHost) {
		super(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
