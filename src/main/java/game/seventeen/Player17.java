package game.seventeen;

import seat.PlayerSeatView;

/**
 * Game 17's seat in BoardScreen.getBasePlayer. Its own code is not in the tree; it
 * takes the six seats of PlayerSeatView.
 */
public class Player17 extends PlayerSeatView {
	public Player17() {
	}

	public Player17(int userId, String name, byte seatKind, byte avatarLayout, int amount, int photoUserId,
			byte timerIndex, boolean isHost) {
		super(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
