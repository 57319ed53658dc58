package seat;

import app.player.BoardScreen;

/**
 * Game 5's board in BoardScreen.getBoardScreen. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class SeatBoard extends BoardScreen {
	private static SeatBoard instance;

	public static SeatBoard getInstance() {
		if (instance == null) {
			instance = new SeatBoard();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
