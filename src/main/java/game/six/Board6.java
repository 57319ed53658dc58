package game.six;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 6's board in BoardScreen.getBoardScreen, with Player6 at its seats. */
public class Board6 extends AbsentBoard {
	private static Board6 instance;

	public static Board6 getInstance() {
		if (instance == null) {
			instance = new Board6();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 6;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new Player6(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
