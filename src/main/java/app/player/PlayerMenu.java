package app.player;

/**
 * The layer a PlayerView hangs on the board above every seat (its message box, win-order badge
 * and game icons), and the rights the local user has on that player: invite, watch and kick.
 * BoardScreen.updatePlayerMenuFunction sets them and getPlayerMenuStatus reads them back.
 */
public class PlayerMenu extends org.cocos2d.nodes.CCNode {
	public boolean firstVisible;
	public boolean secondVisible;
	public boolean thirdVisible;

	public PlayerMenu(PlayerView player) {
	}

	public void updateMenuItemStatus(boolean inviteStatus, boolean watchTVStatus, boolean kickStatus) {
		firstVisible = inviteStatus;
		secondVisible = watchTVStatus;
		thirdVisible = kickStatus;
	}
}
