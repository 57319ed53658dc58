package game.twenty;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 20's board in BoardScreen.getBoardScreen, with Player20 at its seats. */
public class Board20 extends AbsentBoard {
	private static Board20 instance;

	public static Board20 getInstance() {
		if (instance == null) {
			instance = new Board20();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 20;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new Player20(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
