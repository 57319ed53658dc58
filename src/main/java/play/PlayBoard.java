package play;

import app.player.BoardScreen;

/**
 * A board GameConfig.clearGameInstances clears and CardDealer asks about. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class PlayBoard extends BoardScreen {
	private static PlayBoard instance;

	public static PlayBoard getInstance() {
		if (instance == null) {
			instance = new PlayBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
