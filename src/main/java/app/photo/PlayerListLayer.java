/*
 * Shows a list of players built from PlayerData records, one ChatMessageCell per record, with a
 * context menu and a per-player option menu. Picking a row collapses every other row and opens an
 * option menu bound to that row through PlayerOptionMenu. Context items 1 and 2 send request 27
 * with contactOffset, item 2 after incrementing it, and item 5 opens a search popup. Text typed
 * into a message box is routed by inputType to an action on the selected row.
 */
package app.photo;

import app.player.BoardScreen;
import app.server.handler.PlayerData;
import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import bio.group.BaseScreen;
import bio.group.ChatMessageCell;
import bio.group.GameConfig;
import bio.group.PlayerOptionMenu;
import bio.group.SearchPanel;
import bio.group.Strings;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import java.util.Vector;

public class PlayerListLayer extends BaseScreen {

    private static PlayerListLayer instance;

    private ScrollListView playerList;
    private ContextMenu actionMenu;
    /**
     * Sent with request 27; starts at 0, grows by one per context item 2, and can be set through
     * setContactOffset.
     */
    private int contactOffset;

    public PlayerListLayer() {
        screenId = 9;

        CCSprite bgSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        float width = getWidth();
        float height = getHeight();
        bgSprite.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
        bgSprite.setPosition(CGPoint.ccp(width / 2.0F, height / 2.0F));
        addChild(bgSprite);
        // Scales the layer's size by layoutScale after the background is centered, e.g. 480 by 320
        // at 1.5 becomes 720 by 480.
        final float scaledWidth = getContentSize().width * GameConfig.layoutScale;
        final float scaledHeight = getContentSize().height * GameConfig.layoutScale;
        setContentSize(scaledWidth, scaledHeight);

        playerList = new ScrollListView(this, 7, 3, 3, 7);
        playerList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cMRsnDScENCoCADcdCx0="));
        playerList.setAnchorPoint(CGPoint.ccp(0, 0));
        playerList.setPosition(CGPoint.ccp(0, 0));
        addChild(playerList);

        actionMenu = new ContextMenu();
        // Ids 1, 2 and 5 are the ones onContextMenuClick switches on.
        actionMenu.addItem(1, Strings.menuLabelOne);
        actionMenu.addItem(2, Strings.menuLabelTwo);
        actionMenu.addItem(5, Strings.menuLabelFive);
        addChild(actionMenu, 95);
        actionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
        actionMenu.onActivate();

        contactOffset = 0;

        setTitleU(Strings.playerListTitle);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PlayerListLayer getInstance() {
        if (instance == null) {
            instance = new PlayerListLayer();
        }
        return instance;
    }


    @Override
    public void messageBoxInputExecute(String content) {
        // Each branch acts on the selected row and does nothing when no row is selected; types 5
        // and 14 go to PlayerOptionMenu, type 4 to request 12.
        ChatMessageCell tempItem = (ChatMessageCell) playerList.selectedItem;
        if (inputType == 5) {
            if (tempItem != null) {
                PlayerOptionMenu.c_transferMoney(this, tempItem, content);
            }
        } else if (inputType == 4) {
            if (tempItem != null) {
                // Resets the board screen's viewing index before request 12 carries the row's
                // userId, the typed text and its gameId.
                BoardScreen.viewingIndex = -1;
                final Object[] requestParams = new Object[]{tempItem.userId, content, tempItem.gameId};
                GameConfig.c_request(this, 12, false, requestParams);
            }
        } else if (inputType == 14) {
            if (tempItem != null) {
                PlayerOptionMenu.c_badAccountInform(this, tempItem, content);
            }
        }
    }

    public void onContextMenuClick(Object sender) {
        ContextMenu tempMenu = (ContextMenu) sender;
        switch (tempMenu.selectedId) {
            case 1:
                // Item 1 repeats the request with the current offset; item 2 first increments it,
                // e.g. 0 becomes 1.
                GameConfig.c_request(this, 27, true, new Object[]{contactOffset});
                break;

            case 2:
                ++contactOffset;
                GameConfig.c_request(this, 27, true, new Object[]{contactOffset});
                break;

            case 5:
                SearchPanel searchPanel = SearchPanel.getInstance();
                // A new popup is made on each click, wrapping the shared SearchPanel.
                PopupPanel playerSearchPanel = new PopupPanel();
                playerSearchPanel.setPanel(searchPanel);
                playerSearchPanel.setTitle(Strings.popupTitle);
                playerSearchPanel.showPopup(GameConfig.mainLayer);
                break;

            default:

                break;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The list is activated again on each entry to the screen.
        playerList.onActivate();
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        actionMenu.onToggleMenu(sender);
    }

    public void onPlayerItemSelected(Object sender) {
        Vector list = playerList.getListItem();
        // Rows that are not selected get cancelMove, so only the picked row keeps its state.
        for (int j = 0; j < list.size(); ++j) {
            final ListItem2 item = (ListItem2) list.elementAt(j);
            if (!item.selected) {
                item.cancelMove();
            }
        }
        final ChatMessageCell tempN;
        tempN = (ChatMessageCell) playerList.selectedItem;
        if (tempN != null) {
            final OptionMenu tempMenu;
            final PlayerOptionMenu playerOptionMenu = PlayerOptionMenu.getInstance();
            tempMenu = playerOptionMenu.createPlayerOptionMenu();
            // The row is stored as menu user data so the option handlers can find the player.
            tempMenu.setUserData(tempN);
            PlayerOptionMenu.c_updatePlayerOptionMenu(this, tempMenu, tempN);
            tempMenu.openOptionMenu(GameConfig.mainLayer);
        }
    }

    public void setContactOffset(int offset) {
        contactOffset = offset;
    }

    /**
     * Replaces the list with one ChatMessageCell per record in array order, each given the same
     * fromChat flag; an empty array yields an empty list.
     */
    public void setPlayerList(PlayerData[] data, boolean fromChat) {
        final Vector tempList;
        tempList = new Vector();
        int i = 0;
        while (i < data.length) {
            final PlayerData singleData = data[i];
            final Object cLS = new ChatMessageCell(singleData.userId, singleData.text, singleData.column,
                    singleData.stars, singleData.seatNumber, singleData.money, singleData.photoId,
                    singleData.displayText, singleData.gameId, singleData.flags, fromChat);
            tempList.add(cLS);
            ++i;
        }
        playerList.setList(tempList, this);
        playerList.onActivate();
    }
}
