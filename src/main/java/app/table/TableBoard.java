package app.table;

import bio.group.GameConfig;
import app.player.BoardScreen;

/**
 * Game 4's board in BoardScreen.getBoardScreen. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class TableBoard extends BoardScreen {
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

	/**
	 * Passes this turn: an empty move, sent as CardGameBoard sends its pass (onClickNext).
	 */
	public void passTurn() {
		GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
	}
}
