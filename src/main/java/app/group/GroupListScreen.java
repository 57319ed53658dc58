/*
 * Shows a paged, sortable list of groups and turns the user's menu, list and page-button choices
 * into requests sent through GameConfig.c_request. Every list change goes through
 * requestListGroup, which sends the current page, sort and filter fields. The reply is handed to
 * setGroupList, which overwrites those fields and rebuilds the title, context menu and page
 * buttons from them. Text prompts opened with showMessageInput come back in
 * messageBoxInputExecute, routed by inputType. A card picked in the list is kept in selectedGroup
 * so the action menu handlers, deleteGroup and outGroup all work on that same card. One shared
 * instance is built lazily by getInstance.
 */
package app.group;

import app.photo.BlogMainMenu;
import app.photo.OptionMenus;
import app.photo.ProfileScreen;
import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GroupListScreen extends BaseScreen{
	/**
	 * Shared screen returned by getInstance; clearInstance sets it back to null so the next
	 * getInstance builds a new one.
	 */
	private static GroupListScreen instance = null;
	
	/**
	 * List filter sent with each request: 0 is search mode, and context items 1 and 2 set it to 1
	 * or 2. It starts at 1, and setGroupList replaces it with the value from the reply.
	 */
	private byte filterMode=1;
	private String searchText=StringDecoder.getInstance().decode("");
	/**
	 * Sort key 0 to 3, chosen through onOptionMenuSort; sortDirection is 1 or -1 and flips when
	 * the same key is picked twice.
	 */
	private byte sortType=0;
	private byte sortDirection=1;
	private CCNode listBackground;
	private CCNode naviContainer;
	private CCLabel titleLabel;
	private ScrollListView groupList;
	private ContextMenu contextMenu;
	private OptionMenu actionMenu;
	private OptionMenu sortMenu;
	private ContributionCard selectedGroup;
	
	/**
	 * Zero-based index of the shown page; the buttons and the title show page + 1. pageCount is
	 * the total page count from the last reply.
	 */
	private int page;
	private int pageCount;
	/** Set to -1 (no dialog open) when the screen is built; nothing reads it. */
	private int curDialogId;
	
	public GroupListScreen() {
		super();
		screenId = 40;
		curDialogId = -1;
		
		CCSprite bg=CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		float w = getWidth();
		float h = getHeight();
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(w/2, h/2));
		addChild(bg);
		
		// background
		CCSprite listBG=CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
		listBG.setAnchorPoint(CGPoint.ccp(0, 0));
		listBG.setPosition(CGPoint.ccp(0, 0));
		listBackground=CCNode.node();
		listBackground.setContentSize(org.cocos2d.types.CGSize.make(listBG.getContentSize().width, listBG.getContentSize().height));
		listBackground.setAnchorPoint(CGPoint.ccp(0, 0));
		// Content sizes are multiplied by GameConfig.scale wherever they place a node in its
		// parent's coordinates. Here that centres the list panel horizontally and puts it 7 units
		// above the bottom.
		listBackground.setPosition(CGPoint.ccp((getContentSize().width-listBackground.getContentSize().width*GameConfig.scale)/2, 7f));
		listBackground.addChild(listBG);
		addChild(listBackground);
		
		// header
		CCSprite header=CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
		float tmp = header.getContentSize().width;
		// Crops the sprite to the right half of its texture. The scaleX on the next line then
		// stretches that half across the full width of the list panel.
		header.setTextureRect(org.cocos2d.types.CGRect.make(tmp/2, 0, tmp/2, header.getContentSize().height));
		header.setScaleX(listBackground.getContentSize().width/header.getContentSize().width);
		header.setAnchorPoint(CGPoint.ccp(0, 0));
		header.setPosition(CGPoint.ccp(0, listBackground.getContentSize().height*GameConfig.scale));
		listBackground.addChild(header);
		
		// footer
		CCSprite gs0=CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
		gs0.setAnchorPoint(CGPoint.ccp(0, 0));
		gs0.setPosition(CGPoint.ccp(0, 0));
		CCNode gs=CCNode.node();
		gs.setContentSize(org.cocos2d.types.CGSize.make(gs0.getContentSize().width, gs0.getContentSize().height));
		gs.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts this bar directly below the header's bottom edge, using its scaled height.
		gs.setPosition(CGPoint.ccp(0, header.getPosition().y-gs.getContentSize().height*GameConfig.scale));
		gs.addChild(gs0);
		listBackground.addChild(gs);
		
		//     navi buttons
		naviContainer=CCNode.node();
		naviContainer.setContentSize(gs.getContentSize());
		naviContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		naviContainer.setPosition(CGPoint.ccp(0, 0));
		gs.addChild(naviContainer);
		
		//     footer button
		ShrinkButton footerButton=new ShrinkButton(StringDecoder.getInstance().decode("Ngs4PAsEJgoGVzIHAA=="), 2);
		footerButton.setClickTarget(this,StringDecoder.getInstance().decode("LQc0Kg8XNwEsDSwqCyYNDjEN"));
		footerButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the button, leaving a 5-unit margin to the bar's right edge.
		footerButton.setPosition(CGPoint.ccp(gs.getContentSize().width*GameConfig.scale-footerButton.getContentSize().width*GameConfig.scale-5f, 8f));
		gs.addChild(footerButton);
		
		// create label title
		titleLabel=CCLabel.makeLabel(StringDecoder.getInstance().decode(""), listBackground.getContentSize().width-5, 20f, org.cocos2d.nodes.CCLabel.TextAlignment.CENTER, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15f);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		titleLabel.setPosition(CGPoint.ccp(listBackground.getContentSize().width*GameConfig.scale/2, header.getPosition().y+5));
		listBackground.addChild(titleLabel);	
		
		// group list
		groupList=new ScrollListView(listBackground, 0, 0, gs.getContentSize().height*GameConfig.scale, 0);
		groupList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
		groupList.setAnchorPoint(CGPoint.ccp(0, 0));
		groupList.setPosition(CGPoint.ccp(0, 0));
		listBackground.addChild(groupList);
		
		// create context menu
		contextMenu = new ContextMenu();
		// The item ids here are the selectedId values handled by onContextMenuClick. There is no
		// id 8, and setVisibleOfContextMenu later hides item 1 or 2.
		contextMenu.addItem(1, Strings.menuHotGroups);
		contextMenu.addItem(2, Strings.menuNewestGroups);
		contextMenu.addItem(3, Strings.menuSortGroups);
		contextMenu.addItem(4, Strings.menuCreateGroup);
		contextMenu.addItem(5, Strings.menuJoinHotGroup);
		contextMenu.addItem(6, Strings.menuJoinCheapGroup);
		contextMenu.addItem(7, Strings.menuFindGroup);
		contextMenu.addItem(9, Strings.menuBlog);		
		contextMenu.onActivate();
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		
		// create action menu
		 actionMenu = new OptionMenu(Strings.optionMenuTitle);
		 OptionMenus.setCActionsOnGroupOptionMenu(actionMenu);
		 actionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcID0BECQ="));
		 
		// create sort menu
		 sortMenu = new OptionMenu(Strings.optionMenuTitle);
		 OptionMenus.setCSortTypeGroupOptionMenu(sortMenu);
		 sortMenu.onActivate();
		 sortMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNCAcEQ=="));
	}
	
	
	/*=========== NAVATIONAL ACTIONS ===========*/
	public void buildNaviButtons() {
		// Rebuilds the page row from scratch on every call, so the buttons always match the
		// current page and pageCount.
		if (naviContainer != null) naviContainer.removeAllChildren(true);
		ShrinkButton button = null;
		
		// first page
		if ( page == 0 ) button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
		else button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		// The first-page button is always shown with user data 0. Its second constructor argument
		// is 1 on page 0 and 0 otherwise, the same value the current-page button below uses.
		button.setTitle(new StringBuilder().append(StringDecoder.getInstance().decode("")).append(1).toString());
		button.setUserData(0);
		button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		button.setAnchorPoint(CGPoint.ccp(0, 0));
		button.setPosition(CGPoint.ccp(5, 8f));
		naviContainer.addChild(button);
		// x is the next free horizontal position: a 5-unit left margin plus the button's scaled
		// width plus a 5-unit gap.
		float x = button.getContentSize().width*GameConfig.scale + 5.0f + 5.0f;
		
		// previous page
		if (pageCount > 1 && page > 1) button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, StringDecoder.getInstance().decode("") + page);
		else button = null;
		if (button != null) {
			button.setUserData(page - 1);
			button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}
		if (button != null) {				
			button.setAnchorPoint(CGPoint.ccp(0, 0));
			button.setPosition(CGPoint.ccp(x, 8f));
			naviContainer.addChild(button);
			x+=button.getContentSize().width*GameConfig.scale+5.0f;
		}
		
		// current page
		if (pageCount > 1 && page > 0) button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2, new StringBuilder().append(StringDecoder.getInstance().decode("")).append(page + 1).toString());
		else button = null;
		if (button != null) {
			button.setUserData(page);
			button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}
		if (button != null) {				
			button.setAnchorPoint(CGPoint.ccp(0, 0));
			button.setPosition(CGPoint.ccp(x, 8f));
			naviContainer.addChild(button);
			x+=button.getContentSize().width*GameConfig.scale+5.0f;
		}
		
		// next
		if (pageCount > 1 && page + 1 < pageCount) button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder().append(StringDecoder.getInstance().decode("")).append(page + 2).toString());
		else button = null;
		if (button != null) {
			button.setUserData(page + 1);
			button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}
		if (button != null) {				
			button.setAnchorPoint(CGPoint.ccp(0, 0));
			button.setPosition(CGPoint.ccp(x, 8f));
			naviContainer.addChild(button);
			x+=button.getContentSize().width*GameConfig.scale+5.0f;
		}	
		
		// last
		if (pageCount > 1 && page != pageCount - 1 && page + 1 != pageCount - 1) button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder().append(StringDecoder.getInstance().decode("")).append(pageCount).toString());
		else button = null;
		if (button != null) {
			button.setUserData(pageCount - 1);
			button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}
		if (button != null) {				
			button.setAnchorPoint(CGPoint.ccp(0, 0));
			button.setPosition(CGPoint.ccp(x, 8f));
			naviContainer.addChild(button);
			x+=button.getContentSize().width*GameConfig.scale+5.0f;
		}

		// go-to-page button
		button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		button.setTitle(StringDecoder.getInstance().decode("fQ=="));
		// User data -1 marks the go-to button; onNaviButtonClicked opens a page number prompt for
		// it instead of jumping to a page.
		button.setUserData(-1);
		button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		button.setAnchorPoint(CGPoint.ccp(0, 0));
		button.setPosition(CGPoint.ccp(x, 8f));
		naviContainer.addChild(button);
	}
	
	public void onNaviButtonClicked(Object sender) {
		ShrinkButton sb = (ShrinkButton) sender;
		// User data holds the zero-based target page, or -1 for the go-to button. The prompt it
		// opens has input type 28, and messageBoxInputExecute passes the answer to toPage.
		int n = (Integer) sb.getUserData();
		if (n == -1) showMessageInput(2, Strings.pageNumberPrompt, 28, 10, false);
		else {
			page = n;
			setTitle();
			requestListGroup();
		}
	}	
	
	public void onSearchBtnClicked(Object sender) {
		showMessageInput(0, Strings.searchGroupPrompt + StringDecoder.getInstance().decode("eA=="), 19);
	}
	
	public void onContextMenuClick(Object sender) 
	{		
		ContextMenu m = (ContextMenu) sender;
		switch (m.selectedId) {
		case 0:
			showMessageInput(0, Strings.searchGroupPrompt + StringDecoder.getInstance().decode("eA=="), 19);
			break;
		case 1:	
			filterMode = 1;
			requestListGroup();
			break;
		case 2:
			filterMode = 2;
			requestListGroup();
			break;
		case 3: 			
			sortMenu.openOptionMenu(GameConfig.rootLayer);
			break;
		case 4: 
			// When gameState is 1 only the offline notice is shown and nothing else runs.
			if (GameConfig.gameState == 1) {
				GameConfig.showCNotifyMessage(-1, Strings.offlineMessage, this);
				return;
			}
			// Bit 0x4000 of the user flags decides whether the create panel opens or the
			// not-enabled notice is shown.
			if ((GameConfig.user.flags & 0x4000) > 0) {
				CreateGroupPanel panel = CreateGroupPanel.getInstance();
				String s = StringDecoder.getInstance().decode("");
				// Every text argument gets the same decoded string.
				panel.setGroupScreen(-1, s, s, 200, (byte)1, s);	
				PopupPanel dialog = new PopupPanel();
				dialog.setPanel(panel);
				dialog.setTitle(Strings.createGroupTitle);
				dialog.showPopup(GameConfig.rootLayer);
			} else
			GameConfig.showCNotifyMessage(28, Strings.featureNotEnabledMessage, this);
			break;
		case 5: 
			// Items 5 and 6 send the same request code 122, differing only in the leading short, 1
			// or 2.
			GameConfig.c_request(this, 122, true, new Object[]{(short)1, 0, new byte[]{}});
			break;
		case 6: 
			GameConfig.c_request(this, 122, true, new Object[]{(short)2, 0, new byte[]{}});
			break;
		case 7:
			showMessageInput(0, Strings.findGroupByNamePrompt + StringDecoder.getInstance().decode("eA=="), 3);
			break;
		case 9:
			BlogMainMenu.getInstance().goToBlogMainMenu(2);
			break;
		}
	} 
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender);
	}	
	
	/*=========== INTERACTIONAL ACTIONS ===========*/
	public void chooseExecute(Object sender) 													// called after the user selects an item in the list
	{
		ScrollListView list = (ScrollListView) sender;				// get list UiComponent	
		ContributionCard group = (ContributionCard) list.selectedItem;	// mapping selected item
		selectedGroup = group;
		if (group != null) 
		{
			int myId = GameConfig.user.id;			// set up action menu
			actionMenu.setVisibled(0, true);				
			// Items 1 and 2 are shown only when the user's id differs from group.rank, and they
			// are chosen by group.type: 1 for type 0, 2 for type 1. Item 3 is shown only when the
			// ids match.
			actionMenu.setVisibled(1, myId != group.rank & group.type == 0);
			actionMenu.setVisibled(2, myId != group.rank & group.type == 1);
			actionMenu.setVisibled(3, myId == group.rank);
			// Item 5 is visible only when bit 0x40000000 of the user flags is set.
			actionMenu.setVisibled(5, (GameConfig.user.flags & 0x40000000) <= 0 ? false : true);
			actionMenu.onActivate();
			actionMenu.openOptionMenu(GameConfig.rootLayer);	
		}		
	}
	
	public void onOptionMenuGroup(Object sender) {
		OptionMenu actionMenu = (OptionMenu) sender;
		int id = actionMenu.selectedId; 
		ContributionCard group = selectedGroup;
		// The card comes from the last chooseExecute, not from the menu; without a selection every
		// option is ignored.
		if (group == null) return;
		switch (id) {
			case 0:
				PostPageLayer.getInstance().setParentB1(this);
				GameConfig.c_request(this, 118, true, new Object[]{group.id, 0, -1});
				break;
			case 1:
				GameConfig.c_request(this, 117, true, new Object[]{GameConfig.user.id, group.id, (byte)0});
				// group.type is changed on the local card as soon as the request is sent, without
				// waiting for a reply. outGroup sets it back to 0 the same way.
				group.type = 1;
				break;
			case 2:
				// Items 2 and 5 only open a notice with ids 48 and 45; they send no request from
				// here.
				GameConfig.showCNotifyMessage(48, Strings.leaveGroupConfirm, this);
				break;
			case 3:
				GameConfig.c_request(this, 114, true, new Object[]{group.id});
				break;
			case 4:
				GroupMemberScreen dlg = GroupMemberScreen.getInstance();
				dlg.setParentB1(this);				
				GameConfig.c_request(this, 120, true, new Object[]{group.id, 0, (byte)1, StringDecoder.getInstance().decode("")});
				break;
			case 5:
				GameConfig.showCNotifyMessage(45, Strings.deleteGroupConfirm, this);
				break;
			case 6:
				ProfileScreen profile = ProfileScreen.getInstance();
				profile.setParentB1(this);
				GameConfig.c_request(this, 69, true, new Object[]{group.rank});
				break;
			case 8:
				GameConfig.cameraDataListener.setMaxLength(100);
				showMessageInput(2, Strings.transferMoneyPrompt + StringDecoder.getInstance().decode("eA=="), 22);
				break;
		}		
	}
	
	public void onOptionMenuSort(Object sender) {
		OptionMenu sortMenu = (OptionMenu) sender;
		
		// Menu ids map to sort keys: 0 to 3, 1 to 0, 2 to 1 and 3 to 2. Picking the key already in
		// use flips sortDirection between 1 and -1, and any other key starts at 1. Example:
		// sortType 0, id 1 gives direction -1.
		switch (sortMenu.selectedId) {
		case 0: 
			if (sortType == 3) sortDirection = (byte) -sortDirection;
			else {sortDirection=1; sortType = 3; }
			break;
		case 1: 
			if (sortType == 0) sortDirection = (byte) -sortDirection;
			else {sortDirection=1; sortType=0; }
			break;
		case 2: 
			if (sortType == 1) sortDirection = (byte) -sortDirection;
			else {sortDirection=1; sortType = 1; }
			break;
		case 3: 
			if (sortType == 2) sortDirection = (byte) -sortDirection;
			else {sortDirection=1; sortType = 2; }
			break;
		}
		// The list is requested again even when the selected id matched no case.
		requestListGroup();
	}
	
	
	/*=========== REQUESTINGS ===========*/
	public void requestListGroup() {
		// the search text is only sent in search mode (0)
		if (filterMode != 0) searchText = StringDecoder.getInstance().decode("");
		GameConfig.c_request(this, 
				115, true, new Object[]{page, sortType, sortDirection, filterMode, searchText, -1});
	}
	
	public void setGroupList(byte sortType, byte sortDirection, byte filterMode, int pageCount, int page, Vector list) 
	{ // received group list
		
		// The reply overwrites all paging, sort and filter fields, so the next request starts from
		// what the server returned.
		this.sortType=sortType;
		this.sortDirection=sortDirection;
		this.filterMode=filterMode;
		this.pageCount=pageCount;
		this.page=page;
		setTitle();
		setVisibleOfContextMenu();
		groupList.setList(list, listBackground);
		groupList.onActivate();
		buildNaviButtons();
		// Detaching and re-adding the context menu at z-order 95 puts it back at the top of this
		// screen's children after the list is refilled.
		this.removeChild(contextMenu, false);
		this.addChild(contextMenu, 95);
	}
	/*=========== GROUP ACTIONS ===========*/
	public void deleteGroup(){
		
		// Uses the card kept by chooseExecute; with no selection no request is sent.
		if (selectedGroup != null){
			ContributionCard  group = selectedGroup;
			GameConfig.c_request(this, 
					123, true, new Object[]{group.id});
		}
		
	}
	
	public void outGroup()	{
		if (selectedGroup != null){
			ContributionCard group = selectedGroup;
			GameConfig.c_request(this, 117, true, new Object[]{GameConfig.user.id, group.id, (byte)1});
			group.type = 0;
		}
	}
	
	@Override
	public void fly(boolean isUp) {
		// isUp moves back one page and the other direction moves forward one. gotoNewPage ignores
		// moves past either end.
		if (isUp) gotoNewPage(2);
		else gotoNewPage(3);
	}	
	
	public void gotoNewPage(int flyType) {
		switch (flyType) {
		case 2:
			if (page > 0) {
				page--;
				setTitle();
				requestListGroup();
			}
			break;
		case 3:
			// Stops at pageCount - 1; if pageCount is 0 or 1, no forward move happens.
			if (page < pageCount - 1) {
				page++;
				setTitle();
				requestListGroup();
			}
			break;		
		}
	}
	
	public void setVisibleOfContextMenu(){	
		// Hides the entry for the filter already in use, so in mode 1 only item 2 of the pair is
		// offered. resetPosition is called after the change.
		contextMenu.setVisibled(1, filterMode != 1);
		contextMenu.setVisibled(2, filterMode != 2);
		contextMenu.resetPosition();
	}
	
	public void setTitle() {
		// With exactly one page only the plain title is shown. With more, the 1-based page and the
		// count are appended, so page 2 of 5 adds 3 and 5. With no pages a fixed decoded suffix is
		// added.
		if (pageCount > 0) {
			if (pageCount == 1) titleLabel.setString(Strings.groupListTitle);
			else titleLabel.setString(new StringBuilder().append(Strings.groupListTitle).append(StringDecoder.getInstance().decode("")).append(page + 1).append(StringDecoder.getInstance().decode("bQ==")).append(pageCount).toString());
		} else titleLabel.setString(new StringBuilder().append(Strings.groupListTitle).append(StringDecoder.getInstance().decode("allO")).toString());
	}
	
	public void toPage(String s) {
		int n = -1;
		try {
			// Input that does not parse leaves n at -1, so it fails the range check below and
			// shows the invalid-page notice.
			n = Integer.parseInt(s);
		} catch (Exception ex){}
		// Accepts 1 to pageCount as typed by the user; when pageCount is 0 every value is
		// rejected. Example: "3" becomes page index 2.
		if (n < 1 || n > pageCount) GameConfig.showCNotifyMessage(-1, Strings.invalidPageMessage, this);
		else {
			n--;
			page = n;
			setTitle();
			requestListGroup();
		}
	}
	
	@Override
	public void messageBoxInputExecute(String value) {
		// Branches on inputType. The values 28, 19, 3 and 22 are the same codes this class passes
		// when it opens each prompt.
		if (inputType == 28) {
			toPage(value);
		} else
		if (inputType == 19) {
			// An empty or whitespace-only search term shows a notice and keeps the current filter.
			// Otherwise mode 0 keeps searchText when requestListGroup runs.
			if (value.trim().equals(StringDecoder.getInstance().decode(""))) {
				GameConfig.showCNotifyMessage(-1, Strings.emptySearchKeyMessage, GameConfig.currentScreen);	
				return;
			}
			filterMode = 0;
			searchText = value;
			requestListGroup();
		} else
		if (inputType == 3) {
			GameConfig.c_request(this, 25, true, new Object[]{value});
		} else
		if (inputType == 22) {
			ContributionCard group = selectedGroup;
			// The transfer goes to the card kept in selectedGroup; if nothing is selected the
			// typed amount is dropped.
			if (group != null) OptionMenus.transferGroupMoney(this, 
						group.id, 
						value,
						(byte) 0);
		}
		
	}
	
	public static GroupListScreen getInstance(){
		if (instance == null)
			instance = new GroupListScreen();
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}
}
