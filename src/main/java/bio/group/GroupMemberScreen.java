/*
 * Shows a group's members in a scroll list that is paged by offset and filtered by optionEnabled,
 * both sent with request 45 along with the group id. A context menu refreshes the list, pages
 * forward, leaves the group, toggles the filter or opens a search popup. Picking a member opens a
 * player option menu. Text typed into message boxes is sent to one of three actions for the
 * selected member, chosen by inputType.
 */
package bio.group;

import app.server.handler.PlayerData;
import codec.StringDecoder;
import java.util.Vector;
import app.player.BoardScreen;
import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;

public class GroupMemberScreen extends BaseScreen{

	private static GroupMemberScreen instance=null;
	private ScrollListView memberList;
	private ContextMenu contextMenu;
	/**
	 * Page number for request 45; it only goes up through the next-page item and goes back to 0
	 * when the filter is toggled.
	 */
	public int offset;
	public boolean optionEnabled;
	/**
	 * Refreshed from GameConfig.gameId on every onEnter; the constructor builds its title while it
	 * is still 0.
	 */
	private int groupId;
    public static void clearInstance(){
    	
    	instance=null;
    	
    }
	// >> Singleton Methods <<
	public static GroupMemberScreen getInstance()
	{
		if (instance == null)
		{
			instance = new GroupMemberScreen();
		}
		return instance;
	}
	
	// >> Override Methods
	@Override
	public void backToPreviousScreen() {
		GameConfig.setScreen(GameLobbyScene.getInstance(), 2);
	}
	
	@Override
	public void messageBoxInputExecute(String inputValue){
		
		ChatMessageCell messageCell=null;
		// Every branch needs a selected member; with none selected the input is dropped. Input
		// type 4 sends request 12 with the user id, the text and the game id; types other than 4,
		// 5 and 14 do nothing.
		messageCell=(ChatMessageCell)memberList.selectedItem;
		if(inputType==5){//transfer money
			if(messageCell!=null){
				PlayerOptionMenu.c_transferMoney(this,messageCell,inputValue);
			}
		}else if(inputType==4){
			if(messageCell!=null){
				BoardScreen.viewingIndex=-1;
				GameConfig.c_request(this, 12, false,
						new Object[]{messageCell.userId,inputValue,messageCell.gameId});
			}
		}
		else if(inputType==14){//report
			if(messageCell!=null){
				PlayerOptionMenu.c_badAccountInform(this,messageCell,inputValue);
			}
		}
	}
	public void onContextMenuClick(Object sender){
		// The cases match the ids given to addItem in the constructor.
		switch (((ContextMenu)sender).selectedId) {
			case 1:
				GameConfig.c_request(this, 45, true, 
						new Object[]{offset,optionEnabled,groupId});
				break;
			case 2:
				// Moves to the next page by incrementing offset before the request is sent.
				offset++;
				GameConfig.c_request(this, 45, true,
						new Object[]{offset,optionEnabled,groupId});
				break;
			case 3:
				GameConfig.c_request(this, 92,
						true,
						new Object[]{groupId,GameConfig.currentUser.id}
				);
				
				break;
			case 4:
				// Toggling changes the list, so the label is swapped and the list restarts from
				// page 0.
				optionEnabled = optionEnabled ? false:true;
				if (optionEnabled) {
					contextMenu.setItemText(4, Strings.menuDisableOption);
				}else {
					contextMenu.setItemText(4, Strings.menuEnableOption);
				}
				offset=0;
				GameConfig.c_request(this, 45, true,
						new Object[]{offset,optionEnabled,groupId});
				break;
			case 5:
				SearchPanel searchPanel = SearchPanel.getInstance();
				PopupPanel popupPanel = new PopupPanel();
				popupPanel.setPanel(searchPanel);
				popupPanel.setTitle(Strings.searchTitle);
				popupPanel.showPopup(GameConfig.rootScene);
				break;
			default:
				break;
		}
	}
	@Override
	public void onEnter() {
		super.onEnter();
		memberList.onActivate();
		// The singleton keeps optionEnabled between visits, so the label is set again from it on
		// each entry.
		contextMenu.setItemText(4, optionEnabled?Strings.menuDisableOption:Strings.menuEnableOption);
		groupId=GameConfig.gameId;
		
		setTitleU(Strings.groupMemberTitle+
				StringDecoder.getInstance().decode("")+
				BoardScreen.getGameTitleAgg(groupId));
	}
	
	@Override
	public void onMenuButtonClicked(Object sender)
	{
		contextMenu.onToggleMenu(sender);
	}
	
	public void onPlayerItemSelected(Object sender)
	{
		// Cancels the move on every item that is not selected, so at most the selected row stays
		// moved.
		for (ListItem2 listItem : (Vector<ListItem2>) memberList.getListItem()) {
			if (!listItem.selected) {
				listItem.cancelMove();
			}
		}
		ChatMessageCell item = (ChatMessageCell)memberList.selectedItem;
		if (item == null) return;
		
		OptionMenu optionMenu = PlayerOptionMenu.getInstance().createPlayerOptionMenu();
		optionMenu.setUserData(item);
		PlayerOptionMenu.c_updatePlayerOptionMenu(this, optionMenu, item);
		optionMenu.openOptionMenu(GameConfig.rootScene);
	}
	
	// >> Other Methods
	public GroupMemberScreen()
	{
		super();
		
		screenId = 9;
		
		org.cocos2d.nodes.CCSprite background=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		float width = getWidth();
		float height = getHeight();
		// Width and height were read before this scaling, so the background is centred on the
		// unscaled size.
		setContentSize(org.cocos2d.types.CGSize.make(getContentSize().width*GameConfig.sizeScale, getContentSize().height*GameConfig.sizeScale));
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(width/2, height/2));
		addChild(background);
		
		memberList = new ScrollListView(this,
				7,3,3,7
				);
		memberList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cMRsnDScENCoCADcdCx0="));
		memberList.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		memberList.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		addChild(memberList);
		
		contextMenu = new ContextMenu();
		contextMenu.addItem(1, Strings.menuRefresh);
		contextMenu.addItem(2, Strings.menuNextPage);
		contextMenu.addItem(3, Strings.menuLeaveGroup);
		contextMenu.addItem(4, Strings.menuEnableOption);
		contextMenu.addItem(5, Strings.menuSearch);
		// Z-order 95 draws the menu above the list.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		contextMenu.onActivate();
		
		offset=0;
		optionEnabled=false;
		
		setTitleU(Strings.groupMemberTitle+
				StringDecoder.getInstance().decode("")+
				BoardScreen.getGameTitleAgg(groupId));
	}
	
	public void setPlayerList(PlayerData[] datas,boolean isAdmin)
	{
		// Builds one ChatMessageCell for each PlayerData, all with the same isAdmin; an empty
		// array leaves the list empty.
		Vector playingTablesList = new Vector(datas.length);
		for (int i = 0; i < datas.length; i++) {
			PlayerData data=datas[i];
			playingTablesList.add(
					new ChatMessageCell(data.userId, data.text, data.column, data.stars, 
							data.seatNumber,
							data.money, data.photoId, data.displayText, data.gameId, data.flags,isAdmin
						));
		}
		
		memberList.setList(playingTablesList, this);
		memberList.onActivate();
	}

}
