package game.twenty;

import app.table.SeatView;

/**
 * Game 20's seat in BoardScreen.getBasePlayer. Its own code is not in the tree; it
 * takes the four seats of SeatView.
 */
public class Player20 extends SeatView {
	public Player20() {
	}

	public Player20(int userId, String name, byte seatKind, byte avatarLayout, int amount, int photoUserId,
			byte timerIndex, boolean isHost) {
		super(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
