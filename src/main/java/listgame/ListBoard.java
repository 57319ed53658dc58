package listgame;

import app.player.BoardScreen;

/**
 * A board GameConfig.clearGameInstances clears. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class ListBoard extends BoardScreen {
	/** Nothing in the tree makes this board, so there is no instance to clear. */
	public static void clearInstance() {
	}
}
