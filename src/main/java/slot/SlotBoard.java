package slot;

import app.player.BoardScreen;

/**
 * A board GameConfig.clearGameInstances clears. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class SlotBoard extends BoardScreen {
	private static SlotBoard instance;

	public static SlotBoard getInstance() {
		if (instance == null) {
			instance = new SlotBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
