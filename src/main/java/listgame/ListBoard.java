package listgame;

import app.player.BoardScreen;

/**
 * A board GameConfig.clearGameInstances clears. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class ListBoard extends BoardScreen {
	private static ListBoard instance;

	public static ListBoard getInstance() {
		if (instance == null) {
			instance = new ListBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
