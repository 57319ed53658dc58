package seat;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 5's board in BoardScreen.getBoardScreen, with PlayerSeatView at its seats. */
public class SeatBoard extends AbsentBoard {
	private static SeatBoard instance;

	public static SeatBoard getInstance() {
		if (instance == null) {
			instance = new SeatBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 5;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new PlayerSeatView(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
