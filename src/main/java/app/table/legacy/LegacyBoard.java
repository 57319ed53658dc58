package app.table.legacy;

import bio.group.GameConfig;
import app.player.BoardScreen;

/**
 * Game 10's board in BoardScreen.getBoardScreen. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class LegacyBoard extends BoardScreen {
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

	/**
	 * Passes this turn: an empty move, sent as CardGameBoard sends its pass (onClickNext).
	 */
	public void passTurn() {
		GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
	}
}
