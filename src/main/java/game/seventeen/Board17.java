package game.seventeen;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 17's board in BoardScreen.getBoardScreen, with Player17 at its seats. */
public class Board17 extends AbsentBoard {
	private static Board17 instance;

	public static Board17 getInstance() {
		if (instance == null) {
			instance = new Board17();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 17;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new Player17(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
