package game.cards;

import bio.group.GameConfig;
import app.player.BoardScreen;

/**
 * Game 19's board in BoardScreen.getBoardScreen. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class CardBoard19 extends BoardScreen {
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

	/**
	 * Passes this turn: an empty move, sent as CardGameBoard sends its pass (onClickNext).
	 */
	public void passTurn() {
		GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
	}
}
