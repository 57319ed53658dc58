package app.table;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 4's board in BoardScreen.getBoardScreen, with SeatView at its seats. */
public class TableBoard extends AbsentBoard {
	private static TableBoard instance;

	public static TableBoard getInstance() {
		if (instance == null) {
			instance = new TableBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 4;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new SeatView(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
