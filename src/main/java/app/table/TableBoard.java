package app.table;

import bio.group.GameConfig;
import app.player.BoardScreen;
import app.player.PlayerView;

import org.cocos2d.menus.CCMenu;

/**
 * Game 4's board in BoardScreen.getBoardScreen. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class TableBoard extends BoardScreen {
	private static TableBoard instance;

	/** The waiting state shows and hides the play menu; the game's play buttons are not in the first commit. */
	public TableBoard() {
		waitingMenu = CCMenu.menu();
		addChild(waitingMenu);
	}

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

	@Override
	public int getBoardGameId() {
		return 4;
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
		return new SeatView(userId, name, seatKind, avatarLayout, amount, photoUserId, timerIndex, isHost);
	}
}
