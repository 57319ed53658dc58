package game.twenty;

import bio.group.GameConfig;
import app.player.BoardScreen;
import app.player.PlayerView;

import org.cocos2d.menus.CCMenu;

/**
 * Game 20's board in BoardScreen.getBoardScreen. Its rules are not in the first commit; it has
 * only the members its callers use, so that a table can be joined and sat at.
 */
public class Board20 extends BoardScreen {
	private static Board20 instance;

	/** The waiting state shows and hides the play menu; the game's play buttons are not in the first commit. */
	public Board20() {
		waitingMenu = CCMenu.menu();
		addChild(waitingMenu);
	}

	public static Board20 getInstance() {
		if (instance == null) {
			instance = new Board20();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 20;
	}

	/**
	 * The local user's seat: first in players, at seat 1.
	 */
	@Override
	public void addHostPlayerToList() {
		PlayerView player = initPlayer(GameConfig.myInfo.id, GameConfig.myInfo.userName, GameConfig.myInfo.level,
				(byte) GameConfig.myInfo.index, GameConfig.myInfo.money, GameConfig.myInfo.points, (byte) 1, true);
		players.addElement(player);
		player.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	@Override
	public PlayerView initPlayer(int userId, String name, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isHost) {
		return new Player20(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
