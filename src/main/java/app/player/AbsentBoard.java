package app.player;

import bio.group.GameConfig;

import org.cocos2d.menus.CCMenu;

/**
 * The board of a game in BoardScreen.getBoardScreen whose rules are not in the tree: only
 * the members its callers use, so that a table can be joined and sat at. Each game's board keeps
 * its id, its seat view and its instance.
 */
public class AbsentBoard extends BoardScreen {
	/** The waiting state shows and hides the play menu; the game's play buttons are not in the tree. */
	public AbsentBoard() {
		waitingMenu = CCMenu.menu();
		addChild(waitingMenu);
	}

	/**
	 * Passes this turn: an empty move, sent as CardGameBoard sends its pass (onClickNext).
	 */
	public void passTurn() {
		GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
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
}
