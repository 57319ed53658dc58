/*
 * Screen with id 17 that lists players in a ScrollListView and reacts to them. setPlayerList turns
 * PlayerData into ChatMessageCell rows, and selecting a row opens PlayerOptionMenu for that cell.
 * The menu button toggles a one-item context menu, which opens SearchPanel in a popup. getInstance
 * keeps one shared instance until clearInstance. Text entered through the inherited message input
 * comes back in messageBoxInputExecute, which reads inputType to choose what to do with the
 * selected cell.
 */
package bio.group;

import app.player.BoardScreen;
import app.server.handler.PlayerData;
import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import java.util.Enumeration;
import java.util.Vector;
import codec.StringDecoder;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PlayerListScreen extends BaseScreen {

	private static PlayerListScreen instance;
	private ScrollListView playerList;
	private ContextMenu contextMenu;

	public PlayerListScreen() {
		super();
		screenId = 17;
		// The background sprite is centred on the fixed 480x320 size from getWidth and getHeight,
		// which puts it at (240, 160).
		CCSprite panel = CCSprite.sprite(StringDecoder.getInstance().decode(
				"IAgEJAkXOxwAHWwDFyg="));
		float panelCenX = getWidth() / 2;
		float panelCenY = getHeight() / 2;
		panel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		panel.setPosition(CGPoint.ccp(panelCenX, panelCenY));
		addChild(panel);

		// The content size is multiplied by GameConfig.scale only after the sprite has been
		// placed.
		setContentSize(CGSize.make(
				(getContentSize().width * GameConfig.scale),
				(getContentSize().height * GameConfig.scale)));

		playerList = new ScrollListView(this, 7, 3, 3, 7);
		playerList.setItemSelectedTarget(
				this,
				StringDecoder.getInstance().decode(
						"LQc3Iw8cMRsnDScENCoCADcdCx0="));
		playerList.setAnchorPoint(CGPoint.ccp(0, 0));
		playerList.setPosition(CGPoint.ccp(0, 0));
		addChild(playerList);

		contextMenu = new ContextMenu();
		contextMenu.addItem(1, Strings.searchTitle);
		// Added at z-order 95, so it draws above the list, which was added at the default order.
		addChild(contextMenu, 95);
		contextMenu
				.setClickTarget(
						this,
						StringDecoder.getInstance()
								.decode(
										"LQckIAARMREaNCcHEgwCDDcC"));
		contextMenu.onActivate();
	}

	/**
	 * Created lazily on first use; after clearInstance, the next call builds a fresh screen.
	 */
	public static PlayerListScreen getInstance() {
		if (instance == null) {
			instance = new PlayerListScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public void onEnter() {
		super.onEnter();
		// The list is reactivated each time the layer enters the scene.
		playerList.onActivate();
	}

	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender); // Show context menu.
	}

	public void onContextMenuClick(Object sender) {
		ContextMenu menu = (ContextMenu) sender;
		switch (menu.selectedId) {

		case 1:
			// Show search panel.
			SearchPanel searchPanel = SearchPanel.getInstance();
			PopupPanel popup = new PopupPanel();
			popup.setPanel(searchPanel);
			popup.setTitle(Strings.searchTitle);
			popup.showPopup(GameConfig.rootLayer);
			break;

		default:
			break;
		}
	}

	//
	// Event handler for selecting player item from list
	//
	public void onPlayerItemSelected(Object sender) {
		// Iterate through player list to cancel move effect.
		Vector itemList = playerList.getListItem();
		// Every row except the selected one has its move effect cancelled, so only the selected
		// row keeps it.
		for (Enumeration e = itemList.elements(); e.hasMoreElements();) {
			ListItem2 item = (ListItem2) e.nextElement();
			if (!item.selected) {
				item.cancelMove();
			}
		}

		// Get selected player from list
		ChatMessageCell cell = (ChatMessageCell) playerList.selectedItem;
		// With no selection nothing opens. Otherwise the cell becomes the menu's user data and is
		// passed to c_updatePlayerOptionMenu before the menu opens on the root layer.
		if (cell != null) {
			// Show option menu for the selected player.
			PlayerOptionMenu optionMenuInstance = PlayerOptionMenu.getInstance();
			OptionMenu optionMenu = optionMenuInstance
					.createPlayerOptionMenu();
			optionMenu.setUserData(cell);
			PlayerOptionMenu.c_updatePlayerOptionMenu(this, optionMenu, cell);
			optionMenu.openOptionMenu(GameConfig.rootLayer);
		}
	}

	public void setPlayerList(PlayerData[] players, boolean isPainting) {
		// Parse player data and construct ChatMessageCell items for list.
		Vector itemList = new Vector();
		// Builds one cell per PlayerData in array order, and passes isPainting to every cell.
		for (int i = 0; i < players.length; i++) {
			PlayerData p = players[i];
			itemList.add(new ChatMessageCell(p.userId, p.text, p.column,
					p.stars, p.seatNumber, p.money, p.photoId,
					p.displayText, p.gameId, p.flags, isPainting));
		}

		// Set list data
		playerList.setList(itemList, this);
		playerList.onActivate();
	}

	public void messageBoxInputExecute(String _amount) {
		// Get selected player item.
		final ChatMessageCell cell = (ChatMessageCell) playerList.selectedItem;

		// inputType holds the code given to showMessageInput. Codes other than 5, 4 and 14 are
		// ignored, and so is any answer when no cell is selected.
		if (inputType == 5) { // Transfer money
			if (cell != null) {
				PlayerOptionMenu.c_transferMoney(this, cell, _amount);
			}
		} else if (inputType == 4) {
			if (cell != null) {
				// viewingIndex is reset, then request 12 is sent with the cell's userId, the
				// entered text and the cell's gameId.
				BoardScreen.viewingIndex = -1;

				GameConfig.c_request(this, 12,
						false, new Object[] { cell.userId, _amount,
								cell.gameId });
			}
		} else if (inputType == 14) {
			if (cell != null) {
				PlayerOptionMenu.c_badAccountInform(this, cell, _amount);
			}
		}
	}

}
