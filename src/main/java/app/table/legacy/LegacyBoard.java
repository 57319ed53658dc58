package app.table.legacy;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 10's board in BoardScreen.getBoardScreen, with LegacySeatView at its seats. */
public class LegacyBoard extends AbsentBoard {
	private static LegacyBoard instance;

	public static LegacyBoard getInstance() {
		if (instance == null) {
			instance = new LegacyBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 10;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new LegacySeatView(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
