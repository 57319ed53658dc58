/*
 * Builds and runs a lobby screen with a two-column table list, a bar of action buttons, a footer
 * with the user's photo, name and balance, and up to five room tabs with a sliding selector. One
 * lazily built instance is shared through getInstance until clearInstance drops it. The
 * constructor lays out every widget once, while onActivate and updateBalanceLabel refresh the user
 * data. Tables and rooms arrive through setTableList and setRoomList. setChoosenRoomGame must run
 * after setRoomList, because it finds the room buttons by the tags that call assigns. User actions
 * end in AppRoot.c_request calls, each with a numeric request code and an argument array.
 */
package bio.group;

import java.util.Enumeration;
import java.util.Vector;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import app.player.BoardScreen;
import app.player.SoundManager;
import codec.StringDecoder;
import app.widget.ColumnItem;
import app.widget.ColumnList;
import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import app.widget.SpriteButton;

public class GameLobbyScene extends BaseScreen {

	/**
	 * Holds the screen that getInstance returns. It is null until the first request and null again
	 * after clearInstance.
	 */
	private static GameLobbyScene instance = null;
	/**
	 * Starts disabled. Only onTableItemSelected changes its enabled flag, and every change in this
	 * class is followed by updateImagesVisibilit.
	 */
	ShrinkButton readyButton;
	CCNode tableContainer;
	private ColumnList tableList;
	/**
	 * setTableList makes this visible only when the received list is empty.
	 */
	CCLabel emptyTableLabel;
	CCSprite footer;
	PhotoNode userPhoto;
	CCLabel nameLabel;
	CCLabel balanceLabel;
	ShrinkButton plusButton;
	/**
	 * Hidden and parked at x = screenWidth until setChoosenRoomGame finds the user's room among
	 * the tab buttons.
	 */
	private CCSprite roomSelector;
	/**
	 * Parent of the room tab buttons. setRoomList replaces all of its children, and
	 * setChoosenRoomGame looks them up by tag.
	 */
	CCNode roomListNode;
	
	private ContextMenu optionMenu; 

	public GameLobbyScene() {
		super();
		
		screenId = 2;
		
		CCSprite background = CCSprite
				.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();

		background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(background);

		CCSprite bottomBar = CCSprite
				.sprite(StringDecoder.getInstance().decode("MAYIIjEROxkxCSMHAiNAFToO"));
		bottomBar.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Puts the bar's top edge 32 points below the screen top. For example, screenHeight 320,
		// bar height 40 and scale 1 give y = 248, so the top edge sits at 288.
		bottomBar.setPosition(CGPoint.ccp(0.0f, screenHeight - 32.0f - bottomBar.getContentSize().height*AppRoot.scaleFactor));
		addChild(bottomBar);

		ShrinkButton buttonExit = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCxsBFi82DyYJDTgAABxsGQko"), 1);
		buttonExit.setTouchSwallow(true);
		buttonExit.setClickTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cBggAHS0EJTsAJjgADRI="));
		buttonExit.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Right-aligns the exit button with a 2-point margin. Each following button sits left of
		// the previous one, offset by that button's scaled width plus 5. With screenWidth 480,
		// exit width 40 and scale 1, exit is at 438 and the next button at 393.
		buttonExit.setPosition(CGPoint.ccp(screenWidth
				- buttonExit.getContentSize().width * AppRoot.scaleFactor - 2, -1));
		bottomBar.addChild(buttonExit);

		ShrinkButton buttonPlayRandom = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCxsBFi9HFyEJ"), 3);
		buttonPlayRandom.setTouchSwallow(true);
		buttonPlayRandom.setTitle(Strings.invitePlay,
				StringDecoder.getInstance().decode("AxsOLgJIGT0="), 12,
				ccColor3B.ccc3(255, 255, 255));
		buttonPlayRandom.setClickTarget(this, StringDecoder.getInstance().decode("LQcuIRgMIAw+FSMQJTsAJjgADRI="));
		buttonPlayRandom.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		buttonPlayRandom
				.setPosition(CGPoint.ccp(buttonExit.getPosition().x
						- buttonExit.getContentSize().width * AppRoot.scaleFactor - 5, 3));
		bottomBar.addChild(buttonPlayRandom);

		ShrinkButton buttonViewTable = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCxsBFi9HFyEJ"), 3);
		buttonViewTable.setTouchSwallow(true);
		buttonViewTable.setTitle(Strings.viewBoard,
				StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12,
				ccColor3B.ccc3(255, 255, 255));
		buttonViewTable.setClickTarget(this, StringDecoder.getInstance().decode("LQckPQsEIAwsFiMbAw0aCxcFBxop"));
		buttonViewTable.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		buttonViewTable
				.setPosition(CGPoint
						.ccp(buttonPlayRandom.getPosition().x
								- buttonPlayRandom.getContentSize().width * AppRoot.scaleFactor - 5, 3));
		bottomBar.addChild(buttonViewTable);
		
		readyButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELCxsBFi9HFyEJ"), 3);
		readyButton.setTouchSwallow(true);
		readyButton.setTitle(Strings.ready,
				StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12,
				ccColor3B.ccc3(255, 255, 255));
		readyButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcxJgsSFgYPCyYrEyEtCT0KBQ=="));
		readyButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		readyButton
				.setPosition(CGPoint
						.ccp(buttonViewTable.getPosition().x
								- buttonViewTable.getContentSize().width * AppRoot.scaleFactor - 5, 3));
		// No table is selected yet, so the button is shown disabled until onTableItemSelected
		// decides otherwise.
		readyButton.enabled = false;
		readyButton.updateImagesVisibilit();
		bottomBar.addChild(readyButton);
				
		ShrinkButton buttonHelp =  new ShrinkButton(
				StringDecoder.getInstance().decode("MAwLIA8BCxsBFi9HFyEJ"), 1);
		buttonHelp.setTouchMargin(5.0f, 6.0f);
		buttonHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQczLgwJMTweHSMdAg0aCxcFBxop"));
		buttonHelp.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		buttonHelp.setPosition(CGPoint.ccp(5, 2));
		bottomBar.addChild(buttonHelp);

		ShrinkButton buttonQuit = new ShrinkButton(
				StringDecoder.getInstance().decode("JQgKKjENMQUeVzIHAA=="), 1);
		buttonQuit.setTouchMargin(5.0f, 6.0f);
		buttonQuit.setClickTarget(this, StringDecoder.getInstance().decode("LQcvKgIVFh0AOi4ABCQ="));
		buttonQuit.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		buttonQuit.setPosition(CGPoint.ccp(42, 2));
		bottomBar.addChild(buttonQuit);

		tableContainer = CCNode.node();
		// Sizes the table area as full width by screen height minus 95, both times contentScale.
		// With 480 by 320 and contentScale 1, that is 480 by 225, placed 35 points up.
		tableContainer.setContentSize(AppRoot.contentScale * screenWidth,
				(screenHeight - 95.0f) * AppRoot.contentScale);
		tableContainer.setPosition(CGPoint.ccp(0, 35));
		addChild(tableContainer);

		// setList and clearList are later passed this same container, so all three calls must keep
		// using tableContainer.
		tableList = new ColumnList(2, tableContainer, 0, 0, 0, 0);
		tableList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQczLgwJMSAaHC86AiMLBiAMCg=="));
		tableList.setAnchorPoint(CGPoint.ccp(0, 0));
		tableList.setPosition(CGPoint.ccp(0, 0));
		tableContainer.addChild(tableList);

		emptyTableLabel = CCLabel.makeLabel(Strings.noTables,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
		emptyTableLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		emptyTableLabel.setPosition(CGPoint.ccp(screenWidth / 2, 120));
		emptyTableLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		emptyTableLabel.setVisible(false);
		tableContainer.addChild(emptyTableLabel);

		footer = CCSprite
				.sprite(StringDecoder.getInstance().decode("IAYTOwEICxkPFycFST8AAg=="));
		footer.setAnchorPoint(CGPoint.ccp(0, 0));
		footer.setPosition(CGPoint.ccp(0, 0));
		addChild(footer);

		CCSprite rectBalanceSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("Ix8GOw8XCxkPFycFST8AAg=="));
		rectBalanceSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		rectBalanceSprite.setPosition(CGPoint.ccp(1, 1));
		footer.addChild(rectBalanceSprite);

		// onActivate calls resetPhoto with the current avatarId, so a changed avatar shows on the
		// next activation.
		userPhoto = new PhotoNode(AppRoot.user.avatarId, StringDecoder.getInstance().decode("Ix8GOw8XCw0LHyMcCztAFToO"));
		userPhoto.setCSize(CGSize.make(AppRoot.contentScale * 50, AppRoot.contentScale * 50));

		SpriteButton buttonPhoto = new SpriteButton(userPhoto);
		buttonPhoto.setClickTarget(this, StringDecoder.getInstance().decode("LQcuDD4NOx0BOi4ABCQLAQ=="));
		buttonPhoto.setAnchorPoint(CGPoint.ccp(0, 0));
		buttonPhoto.setPosition(CGPoint.ccp(3, 3));
		footer.addChild(buttonPhoto);

		nameLabel = CCLabel.makeLabel(
				StringDecoder.getInstance().decode(""), StringDecoder.getInstance()
						.decode("AxsOLgJIFgYCHQ89"), 12);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(58, 20));
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		footer.addChild(nameLabel);

		CCSprite balanceIcon = CCSprite
				.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
		// show only the right half of the icon texture
		balanceIcon.setTextureRect(CGRect.make(
				balanceIcon.getContentSize().width / 2, 0.0f,
				balanceIcon.getContentSize().width / 2,
				balanceIcon.getContentSize().height));
		balanceIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		balanceIcon.setPosition(CGPoint.ccp(58, 2));
		footer.addChild(balanceIcon);

		balanceLabel = CCLabel.makeLabel(
				StringDecoder.getInstance().decode(""), StringDecoder.getInstance()
						.decode("AxsOLgJIFgYCHQ89"), 11);
		balanceLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		balanceLabel.setPosition(CGPoint.ccp(77, 2));
		balanceLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		footer.addChild(balanceLabel);

		plusButton = new ShrinkButton(StringDecoder.getInstance().decode("MgUSPDEIOwcLAGwZCSg="), 1);
		plusButton.setTouchMargin(30.0f, 20.0f);
		
		plusButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The x of 122 is only a starting value. onActivate and updateBalanceLabel move the button
		// to 4 points past the balance label's right edge once the label text is set.
		plusButton.setPosition(CGPoint.ccp(122, 2));
		plusButton.setClickTarget(this, StringDecoder.getInstance().decode("MgUSPCMKOgwXOi4ABCQLAQ=="));
		footer.addChild(plusButton);
		
		// accounts with flag 0x40 do not see the balance widgets
		if ((AppRoot.user.flags & 0x40) > 0) {
			balanceIcon.setVisible(false);
			balanceLabel.setVisible(false);
			plusButton.setVisible(false);
		}		

		roomSelector = CCSprite
				.sprite(StringDecoder.getInstance().decode("JQgKKjEXOwYDJjEMCyoNEXoZAB4="));
		roomSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		roomSelector.setVisible(false);
		// Starts just past the right edge and hidden, so no tab looks selected before
		// setChoosenRoomGame runs.
		roomSelector.setPosition(CGPoint.ccp(screenWidth, 0));
		footer.addChild(roomSelector);

		roomListNode = CCNode.node();
		// Given the footer's size, so tab positions computed from the screen width fall inside the
		// footer area.
		roomListNode.setContentSize(footer.getContentSize());
		roomListNode.setAnchorPoint(CGPoint.ccp(0, 0));
		roomListNode.setPosition(CGPoint.ccp(0, 0));
		footer.addChild(roomListNode);

		// The item ids added here are the values onContextMenuClick switches on. A new item needs
		// a matching case there, or clicking it does nothing.
		optionMenu = new ContextMenu();
		optionMenu.addItem(2, Strings.playRandom);
		optionMenu.addItem(3, Strings.invitePlay);
		optionMenu.addItem(4, Strings.groupMembers);
		optionMenu.addItem(5,	Strings.help);
		optionMenu.addItem(6, Strings.box);
		optionMenu.onActivate();
		// Added with z-order 95, so it draws above the children added with the default order.
		addChild(optionMenu, 95);
		optionMenu.setClickTarget(this, StringDecoder
				.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		
	}

	/**
	 * Builds the screen, with the full constructor layout, on the first call and returns that same
	 * object until clearInstance is called.
	 */
	public static GameLobbyScene getInstance() {
		if (instance == null) {
			instance = new GameLobbyScene();
		}
		return instance;
	}

	/**
	 * After this call, the next getInstance builds a fresh screen and repeats all widget creation.
	 */
	public static void clearInstance() {
		instance = null;
	}

	@Override
	public void backToPreviousScreen() {
		
		AppRoot.setScreen(LobbyScreen.getInstance(), 2);
	}

	/**
	 * Clears through the same container used by setTableList and reactivates the list.
	 * emptyTableLabel keeps whatever visibility it had.
	 */
	public void clearTableList() {
		tableList.clearList(tableContainer);
		tableList.onActivate();
	}

	/**
	 * Prepares the shared CreateBoardPanel with opponent id -1 in create mode, then shows it
	 * inside a new PopupPanel on the main layer.
	 */
	public void createBoard() {
		CreateBoardPanel boardManager = CreateBoardPanel.getInstance();
		boardManager.setOpponentId(-1);
		boardManager.setIsCreateBoard(true);
		// The board is made in this lobby's game: the panel's (disabled) game and its seat counts follow it.
		AppRoot.lastGameId = AppRoot.gameId;
		boardManager.setTable();
		
		PopupPanel popup = new PopupPanel();
		popup.setPanel(boardManager);
		popup.setTitle(Strings.createBoard);
		popup.showPopup(AppRoot.mainLayer);
	}

	/**
	 * Stores the room as both user.roomId and currentRoom before sending request 3 with the room
	 * id. A later setChoosenRoomGame matches tabs against that roomId.
	 */
	public void gotoRoom(RoomItem room) {
		AppRoot.user.roomId = room.id;
		AppRoot.currentRoom = room;
		AppRoot.c_request(null, 3, true, new Object[]{ Integer.valueOf(room.id) });
	}

	/**
	 * A seat without a badge is joined at once with request 12. A seat with a badge first opens an
	 * input box of type 4, and messageBoxInputExecute then sends request 12 with the typed text in
	 * the second slot.
	 */
	public void joinBoardByTable() {
		SeatNode sn = (SeatNode) tableList.selectedItem;

		if (sn == null) {
			AppRoot.showCNotifyMessage(-1, Strings.selectTable, this);
		} else {
			if (sn.hasBadge == false) {
				// Sets viewingIndex to -1 before joining, whereas onViewBoardBtnClick stores the
				// seat's seatX there before viewing.
				BoardScreen.viewingIndex = -1;
				// The gameId is narrowed to a byte, so values above 127 wrap to negative, for
				// example 200 becomes -56.
				AppRoot.c_request(this, 12, false, new Object[]{
						Integer.valueOf(sn.seatX),
						StringDecoder.getInstance().decode(""),
						Byte.valueOf((byte)AppRoot.gameId) });
			} else {

				// Show dialog box
				showMessageInput(
						0,
						new StringBuilder(String.valueOf(Strings.enterPassword)).append(
								StringDecoder.getInstance().decode(
										"eA==")).toString(), 4);
			}
		}
	}

	@Override
	public void messageBoxInputExecute(String newValue) {
		// Acts only on input type 4, the type joinBoardByTable asks for. The seat is read again
		// from the list, and nothing is sent if no table is selected any more.
		if (inputType == 4) {
			SeatNode sn = (SeatNode) tableList.selectedItem;
			if (sn != null) {
				BoardScreen.viewingIndex = -1;
				AppRoot.c_request(this, 12, false, new Object[]{
						Integer.valueOf(sn.seatX), newValue,
						Byte.valueOf((byte)AppRoot.gameId) });
			}
		}
	}

	@Override
	public void onActivate() {
		super.onActivate();
		
		// Tutorial 0 is shown on every activation for as long as firstGuideShown stays false.
		if (AppRoot.user.firstGuideShown == false) {
			AppRoot.showTutorial(0);
		}		
		
		// The name is fitted to 100 points of width in the same font and size the label was
		// created with.
		nameLabel.setString(CCLabel.adaptTextByWidth(AppRoot.user.name, 100.0f,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				12));
		balanceLabel.setString(ByteUtil.getDisplayAmount(AppRoot.user.money, '.'));
		// Must follow the balance text update, because its x depends on the new label width. A
		// label at 77 that is 40 wide at scale 1 puts the button at 121.
		plusButton
				.setPosition(balanceLabel.getPosition().x
						+ balanceLabel.getContentSize().width*AppRoot.scaleFactor + 4, 2);

		userPhoto.resetPhoto(AppRoot.user.avatarId);
	}

	/**
	 * Reads the RoomItem that setRoomList stored as user data and ignores buttons that carry none.
	 */
	public void onClickRoomButton(Object object) {
		ShrinkButton rb = (ShrinkButton) object;
		RoomItem room = (RoomItem) rb.getUserData();
		if (room != null) {
			gotoRoom(room);
		}
	}

	/**
	 * Cases 2, 3 and 5 send the same requests as onPlayRandomBtnClick, onInvitePlayBtnClick and
	 * onHelpBtnClick. Any id not listed falls through and does nothing.
	 */
	public void onContextMenuClick(Object object) {
		ContextMenu cm = (ContextMenu) object;
		switch (cm.selectedId) {
		case 2: // option Play Random
			AppRoot
					.c_request(this, 10, false, new Object[]{
							Integer.valueOf(AppRoot.gameId),
							Integer.valueOf(-1) });
			break;
		case 3: // option Invite Play
			AppRoot.c_request(this, 55, true, null);
			break;
		case 4: // option group member
			// Resets the shared screen's offset to 0 and disables its option before request 45
			// asks for the first page of members in this game.
			GroupMemberScreen gmScreen = GroupMemberScreen.getInstance();
			gmScreen.offset = 0;
			gmScreen.optionEnabled = false;
			gmScreen.setParentB1(this);
			AppRoot.c_request(this, 45, true, new Object[]{
				Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(AppRoot.gameId) });
			break;
		case 5: // option help
			MessagePanel helpDialog = MessagePanel.getInstance();
			helpDialog.setParentB1(this);
			AppRoot.c_request(this, 46, true, new Object[]{
					Integer.valueOf(AppRoot.gameId) });
			break;
		case 6: // option Box
			// The settings panel is both the popup's content and its closed-box target, so closing
			// the popup is reported to the panel.
			PopupPanel popup = new PopupPanel();
			SettingsPanel b_screen = SettingsPanel.getInstance();
			popup.setPanel(b_screen);
			popup.setClosedBoxTarget(b_screen, StringDecoder
					.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
			popup.setTitle(Strings.box);
			popup.showPopup(AppRoot.mainLayer);
			break;
		}
	}


	public void onCreateBoardBtnClick(Object object) {
		createBoard();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The title is recomputed on each enter, so it follows any gameId change made since the
		// screen was built.
		setTitleU(BoardScreen.getGameTitle(AppRoot.gameId));		
	}

	public void onHelpBtnClick(Object object) {
		MessagePanel helpDialog = MessagePanel.getInstance();
		helpDialog.setParentB1(this);
		AppRoot.c_request(this, 46, true, new Object[]{
				Integer.valueOf(AppRoot.gameId) });
	}

	public void onICPhotoClicked(Object object) {
		// Sends request 18 with the user's own id and a null target, so no reply is routed to this
		// scene.
		AppRoot.c_request(null, 18, true, new Object[]{
				Integer.valueOf(AppRoot.user.id) });
	}

	public void onInvitePlayBtnClick(Object object) {
		AppRoot.c_request(this, 55, true, null);
	}

	@Override
	public void onMenuButtonClicked(Object object) {
		optionMenu.onToggleMenu(object);
	}

	public void onOptionMenuInvite(Object object) {
		OptionMenu om = (OptionMenu) object;
		// When a BoardScreen is current, the invite goes through that board. Otherwise
		// PlayerOptionMenu sends it with this scene as the context.
		if (AppRoot.currentScreen instanceof BoardScreen) {
			((BoardScreen) AppRoot.currentScreen).sendInvitePlayer(om.selectedId);
		} else {
			PlayerOptionMenu.invitePlayer2(this, om.selectedId);
		}
	}

	public void onPlayRandomBtnClick(Object object) {
		AppRoot
				.c_request(this, 10, false, new Object[]{
						Integer.valueOf(AppRoot.gameId),
						Integer.valueOf(-1) });
	}

	public void onTableItemSelected(Object object) {
		// First calls cancelMove on every item that is not selected, leaving only the chosen one
		// untouched.
		Enumeration n = tableList.getListItem().elements();
		while (n.hasMoreElements()) {
			ColumnItem item = (ColumnItem) n.nextElement();
			if (item.selected == false) {
				item.cancelMove();
			}
		}
		SeatNode sn = (SeatNode) tableList.selectedItem;
		if (sn != null) {
			// A seat with its notice hidden disables the ready button and joins at once. A seat
			// with the notice visible either shows tutorial 1, for games where isGameTLType holds
			// and secondGuideShown is false, or plays sound 13 and enables ready.
			if (!sn.getNoticeVisible()) {
				readyButton.enabled = false;
				readyButton.updateImagesVisibilit();
				joinBoardByTable();
			} else {
				if (BoardScreen.isGameTLType(AppRoot.gameId) && !AppRoot.user.secondGuideShown) {
					AppRoot.showTutorial(1);
				} else {
					SoundManager.playSound(13);
					readyButton.enabled = true;
					readyButton.updateImagesVisibilit();
				}
			}			
		}
	}

	public void onTableUpdateBtnClick(Object object) {
		// Sends request 11 with no arguments. The reply is delivered outside this class.
		AppRoot.c_request(this, 11, true, null);
	}

	public void onViewBoardBtnClick(Object object) {
		SeatNode sn = (SeatNode) tableList.selectedItem;

		if (sn == null) {
			AppRoot.showCNotifyMessage(-1, Strings.selectTable, this);
		} else {
			// Stores the seat index before request 41 so the board screen knows which table is
			// being viewed.
			BoardScreen.viewingIndex = sn.seatX;
			AppRoot.c_request(this, 41, false, new Object[]{
					Integer.valueOf(sn.seatX), Byte.valueOf((byte)AppRoot.gameId) });
		}
	}
	
	public void plusMoneyClicked(Object object) {
		// Selects tab 0 on the shared ShopPanel before sending request 5.
		ShopPanel.getInstance().setActiveTab(0);
		AppRoot.c_request(null, 5, true, null);
	}

	/**
	 * Scans the five tagged slots, resets each title to white, and remembers the last slot whose
	 * room id equals user.roomId. That button turns (111,0,0) and the selector moves under it,
	 * animated over 0.2 seconds when justChoosed is true, otherwise placed at once. With no match,
	 * the selector keeps its old visibility and position.
	 */
	public void setChoosenRoomGame(boolean justChoosed) {

		float width = getWidth();
		int selIndex = -1;
		ShrinkButton selectedButton = null;

		for (int i = 0; i < 5; i++) {
			ShrinkButton titleButton = (ShrinkButton) roomListNode
					.getChildByTag(11269533 + i);
			if (titleButton != null) {
				titleButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
				RoomItem room = (RoomItem) titleButton.getUserData();
				if (room != null) {
					if (room.id == AppRoot.user.roomId) {
						selIndex = i;
						selectedButton = titleButton;
					}
				}
			}
		}

		if (selIndex != -1) {
			if (selectedButton != null) {
				selectedButton.setTitleColor(ccColor3B.ccc3(111, 0, 0));
			}
			roomSelector.setVisible(true);
			if (justChoosed) {
				// Uses the same right-to-left formula as setRoomList. With width 480, selector
				// width 60, scale 1 and selIndex 1, the target x is 480 - 2*60 = 360.
				CCMoveTo mf = CCMoveTo.action(0.2f, CGPoint.ccp(width - (selIndex + 1) * roomSelector.getContentSize().width*AppRoot.scaleFactor, 0));
				roomSelector.runAction(mf);
			} else {
				roomSelector.setPosition(CGPoint.ccp(width - (selIndex + 1) * roomSelector.getContentSize().width*AppRoot.scaleFactor, 0));
			}
		}
	}

	/**
	 * Keeps at most the first five rooms and replaces all earlier tab buttons. Button i sits at
	 * width minus (i+1) scaled button widths, carries its RoomItem as user data, and gets tag
	 * 11269533 + i. This method does not select a room itself; setChoosenRoomGame must be called
	 * for that.
	 */
	public void setRoomList(Vector vRooms, Vector vGroups, Vector vPlay) {
		int count = vRooms.size();

		if (count > 5)
			count = 5;
		// Removing with cleanup stops any actions on the old buttons before the new ones are
		// added.
		roomListNode.removeAllChildren(true);

		float width = getWidth();

		for (int i = 0; i < count; i++) {
			RoomItem room = (RoomItem) vRooms.get(i);

			ShrinkButton roomButton = new ShrinkButton(StringDecoder.getInstance().decode("JQgKKjEXOwYDJiwGFSIPCXoZAB4="), 1);
			roomButton.setClickTarget(this, StringDecoder.getInstance()
					.decode("LQckIwcGPzsBFi8rEjsaCjo="));
			roomButton.setTitle(Strings.room +
					StringDecoder.getInstance().decode("") +
					room.name);
			roomButton.setUserData(room);
			roomButton.setAnchorPoint(CGPoint.ccp(0, 0));
			roomButton.setPosition(CGPoint.ccp(width - (i + 1) * roomButton.getContentSize().width*AppRoot.scaleFactor, 0));
			roomListNode.addChild(roomButton, 0, 11269533 + i);
		}
	}
	public void setTableList(Vector vTableList) {
		// Hands the vector to the list, reactivates it, then shows the empty label only when the
		// vector has no entries.
		tableList.setList(vTableList, tableContainer);
		tableList.onActivate();
		if (vTableList.size() > 0) {
			emptyTableLabel.setVisible(false);
		} else {
			emptyTableLabel.setVisible(true);
		}
	}

	public void updateBalanceLabel() {
		// Same steps as in onActivate. Call this after user.money changes so the plus button
		// follows the new label width.
		balanceLabel.setString(ByteUtil.getDisplayAmount(AppRoot.user.money, '.'));
		plusButton.setPosition(balanceLabel.getPosition().x + balanceLabel.getContentSize().width*AppRoot.scaleFactor + 4, 2);

	}
}
