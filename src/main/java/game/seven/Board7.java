package game.seven;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 7's board in BoardScreen.getBoardScreen, with Player7 at its seats. */
public class Board7 extends AbsentBoard {
	private static Board7 instance;

	public static Board7 getInstance() {
		if (instance == null) {
			instance = new Board7();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 7;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new Player7(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
