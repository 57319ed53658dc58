package game.cards;

import app.player.AbsentBoard;
import app.player.PlayerView;

/** Game 19's board in BoardScreen.getBoardScreen, with HandView at its seats. */
public class CardBoard19 extends AbsentBoard {
	private static CardBoard19 instance;

	public static CardBoard19 getInstance() {
		if (instance == null) {
			instance = new CardBoard19();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 19;
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new HandView(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
