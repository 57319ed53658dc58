package tordelin;

import seat.PlayerSeatView;

/**
 * The name TordelinBoard gives its seat. It is seat.PlayerSeatView, which the registry also hands
 * out for game 9; this name only keeps TordelinBoard's own lines as they are.
 */
public class BoardPlayer extends PlayerSeatView {
	public BoardPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount, int photoUserId,
			byte timerIndex, boolean isEnabled) {
		super(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isEnabled);
	}
}
