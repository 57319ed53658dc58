package mini;

import app.player.BoardScreen;

/**
 * A board GameConfig.clearGameInstances clears. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class MiniBoard extends BoardScreen {
	private static MiniBoard instance;

	public static MiniBoard getInstance() {
		if (instance == null) {
			instance = new MiniBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
