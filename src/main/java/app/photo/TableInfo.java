/*
 * Shows one page of a message list, with a title label for the page position and unread count, a
 * bar of page buttons, an edit toggle, an option menu for the tapped message and a context menu.
 * The constructor builds the node tree once, and setMessageList is the entry point for each page
 * of data: it stores the counts and page numbers, then refreshes the title, the list and the page
 * buttons. Every page change, whether from a button, a typed number or gotoNewPage, sets
 * currentPage, refreshes the title and sends request 82 with the current user's id and the page
 * index. A list tap stores selectedMessage, which the option menu handlers and deleteMesage read
 * later.
 */
package app.photo;

import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;

import java.util.Vector;

public class TableInfo extends BaseScreen {
	
	/**
	 * Shared instance, created on the first getInstance call; clearInstance sets it to null so
	 * that the next call builds a fresh screen.
	 */
	private static TableInfo instance;
	
	// node
	private CCNode contentNode;
	private CCNode naviNode;
	
	// hub
	private ShrinkButton editButton;
	private CCLabel pageLabel;
	
	// model
	private short newMessageCount;
	/**
	 * Size of the vector last passed to setMessageList; handlers check that it is above zero
	 * before they touch selectedMessage or open the option menu.
	 */
	private short listSize;
	/**
	 * Zero-based page index, so the labels show currentPage + 1; pageCount is the total number of
	 * pages.
	 */
	private int currentPage;
	private int pageCount;
	
	// list
	private ScrollListView messageList;
	
	// option & context
	private OptionMenu optionMenu;
	private ContextMenu contextMenu;
	
	// context
	private MessageCell selectedMessage;
	/**
	 * Stored by setMessageList and passed to PermissionPanel when the first context menu entry is
	 * chosen.
	 */
	private byte permissionSendPm;
	
	/**
	 * Get instance
	 */
	public static TableInfo getInstance() {
		if (instance == null) {
			instance = new TableInfo();
		}
		return instance;
	}
	
	/**
	 * Clear instance
	 */
	public static void clearInstance() {
		instance = null;
	}
	
	/**
	 * Constructor.
	 */
	public TableInfo() {
		super();
		screenId = 32;
		
		optionMenu = new OptionMenu(Strings.messageOptionsTitle);
		// Cleared first so the menu holds just the four entries with ids 0 to 3, which
		// onOptionMenuMessage dispatches on through selectedId.
		optionMenu.removeAll();
		optionMenu.addItem(0, Strings.optionView, 
				StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), 
				OptionMenus.actionLevelTwo, OptionMenus.itemSpacing);
		optionMenu.addItem(1, Strings.optionReply, 
				StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), 
				OptionMenus.actionLevelZero, OptionMenus.itemSpacing);
		optionMenu.addItem(2, Strings.optionDelete, 
				StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), 
				OptionMenus.actionLevelOne, OptionMenus.itemSpacing);
		optionMenu.addItem(3, Strings.optionProfile, 
				StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		optionMenu.onActivate();
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcKiodFjUOCw=="));
		
		// Set only in chooseExecute, and only when the list is not empty.
		selectedMessage = null;
		// background
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		background.setPosition(CGPoint.ccp(getWidth() / 2f, getHeight() / 2f));
		addChild(background);
		
		// create master node
		CCSprite sPicBoxTop = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
		sPicBoxTop.setAnchorPoint(CGPoint.ccp(0, 0));
		sPicBoxTop.setPosition(CGPoint.ccp(0, 0));
		
		contentNode = CCNode.node();
		contentNode.setContentSize(CGSize.make(sPicBoxTop.getContentSize().width, sPicBoxTop.getContentSize().height));
		contentNode.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Centres the zoomed content horizontally. For example, a width of 480 and content 400
		// wide at zoom 1 give x = (480 - 400) / 2 = 40; y is fixed at 7.
		contentNode.setPosition(CGPoint.ccp((getContentSize().width - contentNode.getContentSize().width * GameConfig.ZOOM) / 2, 7));
		contentNode.addChild(sPicBoxTop);
		addChild(contentNode);
		
		// show middle content
		CCSprite contentSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
		float width = contentSprite.getContentSize().width;
		// Keeps only the right half of the image, from x = width / 2 with a width of width / 2;
		// the next line stretches that half to contentNode's width.
		contentSprite.setTextureRect(CGRect.make(width / 2f, 0f, width / 2f, contentSprite.getContentSize().height));
		contentSprite.setScaleX(contentNode.getContentSize().width / contentSprite.getContentSize().width);
		contentSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Sits directly on top of sPicBoxTop, at that box's zoomed height.
		contentSprite.setPosition(CGPoint.ccp(0, contentNode.getContentSize().height * GameConfig.ZOOM));
		contentNode.addChild(contentSprite);
		
		// show bottom 
		CCSprite bottomSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
		
		CCNode bottomNode = CCNode.node();
		bottomNode.setContentSize(CGSize.make(bottomSprite.getContentSize().width, bottomSprite.getContentSize().height));
		bottomNode.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// With a (0, 0) anchor, this y puts the top edge of the bottom bar at contentSprite's y.
		bottomNode.setPosition(CGPoint.ccp(0, contentSprite.getPosition().y - bottomNode.getContentSize().height * GameConfig.ZOOM));
		bottomNode.addChild(bottomSprite);
		contentNode.addChild(bottomNode);
		
		// holder for the page navigation buttons
		naviNode = CCNode.node();
		// Same size as the bottom bar and added to it below, so the page buttons share that bar
		// with the edit button.
		naviNode.setContentSize(bottomNode.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0, 0));
		
		// edit button
		editButton = new ShrinkButton(StringDecoder.getInstance().decode("Jw0OOzEGOwcaHCwdST8AAg=="), 1, 2);
		editButton.setTitle(Strings.editTitle);
		// userData 0 means not editing and 1 means editing; onEditMessageClicked, chooseExecute
		// and offEditState read and flip it.
		editButton.setUserData(0);
		editButton.setClickTarget(this, StringDecoder.getInstance().decode("LQciKwcRGQwdCiMOAgwCDDcCCx0="));
		editButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the button in the bar with a 3-unit margin.
		editButton.setPosition(CGPoint.ccp(bottomNode.getContentSize().width * GameConfig.ZOOM - editButton.getContentSize().width * GameConfig.ZOOM -3, 8));
		bottomNode.addChild(editButton);
		bottomNode.addChild(naviNode);
		
		pageLabel = CCLabel.makeLabel(Strings.inboxTitle, 
				contentNode.getContentSize().width * GameConfig.ZOOM - 10, 20,
				TextAlignment.CENTER, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
		pageLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		pageLabel.setPosition(CGPoint.ccp(contentNode.getContentSize().width * GameConfig.ZOOM / 2f, contentSprite.getPosition().y + 5));
		contentNode.addChild(pageLabel);
		
		messageList = new ScrollListView(contentNode, 0f, 0f, bottomNode.getContentSize().height * GameConfig.ZOOM, 0f);
		messageList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
		messageList.setAnchorPoint(CGPoint.ccp(0, 0));
		messageList.setPosition(CGPoint.ccp(0, 0));
		contentNode.addChild(messageList);
		
		// context menu
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, Strings.pmPermissionMenu);
		contextMenu.addItem(1, Strings.readPermissionMenu);
		contextMenu.addItem(2, Strings.viewPermissionMenu);
		contextMenu.onActivate();
		// Z-order 95 draws the context menu above the children that were added without an order.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
	}
	
	// ///////////////////////////
	// set UI
	// //////////////////
	
	/**
	 * Build button
	 */
	public void buildNaviButtons() {
		// Clears the previous buttons, since this runs again on each new page and would otherwise
		// stack duplicates.
		if (naviNode != null)
			naviNode.removeAllChildren(true);

		float posX;
		
		ShrinkButton firstPageButton;
		// This button always goes to page index 0; it takes the flag value 1, the same value the
		// current-page button uses, only while page 0 is current.
		if (currentPage == 0) {
			firstPageButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
		} else {
			firstPageButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		}
		firstPageButton.setTitle(StringDecoder.getInstance().decode("") + 1);
		firstPageButton.setUserData(0);
		firstPageButton
				.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		firstPageButton.setAnchorPoint(CGPoint.ccp(0, 0));
		firstPageButton.setPosition(CGPoint.ccp(5f, 8f));
		naviNode.addChild(firstPageButton);

		// The next x is the first button's zoomed width plus the left margin of 5 plus a gap of 5;
		// each button added later advances x by its width plus 5.
		posX = firstPageButton.getContentSize().width * GameConfig.ZOOM + 5f + 5f;

		ShrinkButton backwardPage = null;
		// Previous-page button, shown only from index 2 on, because at index 1 the previous page
		// is index 0, which the first button already covers. At currentPage 3 it is labelled 3 and
		// goes to index 2.
		if (pageCount > 1 && currentPage > 1) {
			backwardPage = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
					StringDecoder.getInstance().decode("") + currentPage);
			backwardPage.setUserData(currentPage - 1);
			backwardPage
					.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}

		if (backwardPage != null) {
			backwardPage.setAnchorPoint(CGPoint.ccp(0, 0));
			backwardPage.setPosition(CGPoint.ccp(posX, 8f));
			naviNode.addChild(backwardPage);

			posX += backwardPage.getContentSize().width * GameConfig.ZOOM + 5f;
		}

		ShrinkButton currentPageButton = null;
		// Current-page button, labelled currentPage + 1; at index 0 the first button already
		// stands for the current page.
		if (pageCount > 1 && currentPage > 0) {
			currentPageButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2,
					StringDecoder.getInstance().decode("") + (currentPage + 1));
			currentPageButton.setUserData(currentPage);
			currentPageButton
					.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}

		if (currentPageButton != null) {
			currentPageButton.setAnchorPoint(CGPoint.ccp(0, 0));
			currentPageButton.setPosition(CGPoint.ccp(posX, 8f));
			naviNode.addChild(currentPageButton);

			posX += currentPageButton.getContentSize().width * GameConfig.ZOOM + 5f;
		}

		ShrinkButton forwardPage = null;
		// Next-page button, shown while a later page exists; it is labelled currentPage + 2 and
		// goes to index currentPage + 1.
		if (pageCount > 1 && currentPage + 1 < pageCount) {
			forwardPage = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
					StringDecoder.getInstance().decode("") + (currentPage + 2));
			forwardPage.setUserData(currentPage + 1);
			forwardPage
					.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}

		if (forwardPage != null) {
			forwardPage.setAnchorPoint(CGPoint.ccp(0, 0));
			forwardPage.setPosition(CGPoint.ccp(posX, 8f));
			naviNode.addChild(forwardPage);

			posX += forwardPage.getContentSize().width * GameConfig.ZOOM + 5f;
		}

		ShrinkButton finalPageButton = null;
		// Last-page button, omitted when the current or next page is already the last. With
		// pageCount 5, index 2 shows buttons 1, 2, 3, 4 and 5; index 3 shows 1, 3, 4 and 5, and
		// the forward button is the last page. With pageCount 1, only the first button and the
		// go-to button appear.
		if (pageCount > 1 && (currentPage != pageCount - 1 && currentPage + 1 != pageCount - 1)) {
			finalPageButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
					StringDecoder.getInstance().decode("") + pageCount);
			finalPageButton.setUserData(pageCount - 1);
			finalPageButton
					.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		}

		if (finalPageButton != null) {
			finalPageButton.setAnchorPoint(CGPoint.ccp(0, 0));
			finalPageButton.setPosition(CGPoint.ccp(posX, 8f));
			naviNode.addChild(finalPageButton);

			posX += finalPageButton.getContentSize().width * GameConfig.ZOOM + 5f;
		}

		// userData -1 tells onNaviButtonClicked to ask for a typed page number instead of going to
		// a page index.
		ShrinkButton goToPageButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		goToPageButton.setTitle(StringDecoder.getInstance().decode("fQ=="));
		goToPageButton.setUserData(-1);
		goToPageButton
				.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		goToPageButton.setAnchorPoint(CGPoint.ccp(0, 0));
		goToPageButton.setPosition(CGPoint.ccp(posX, 8f));
		naviNode.addChild(goToPageButton);
	}
	
	/**
	 * Set message list
	 */
	public void setMessageList(Vector messageList, short newMessageCount, int pageCount, int currentPage, byte permission) {
		// Sets a flag on the BlogMainMenu instance, so that screen's state changes each time a
		// list arrives here.
		BlogMainMenu.getInstance().messageListReceived = true;
		
		setNew_message_count(newMessageCount);
		listSize = (short) messageList.size();
		this.pageCount = pageCount;
		this.currentPage = currentPage;
		setPermission_send_pm(permission);
		// Runs after the counts and page fields are stored, because setTitle and buildNaviButtons
		// read them.
		setTitle();		
		this.messageList.setList(messageList, contentNode);
		this.messageList.onActivate();
		buildNaviButtons();
	}

	/**
	 * Set new message count
	 */
	public void setNew_message_count(short newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
	
	/**
	 * Set permission
	 */
	public void setPermission_send_pm(byte permission) {
		this.permissionSendPm = permission;
	}
	
	/**
	 * Set title
	 */
	public void setTitle() {
		// Three formats: with no pages, the inbox title plus a fixed suffix; with one page, the
		// title plus the unread count between two fixed delimiters; with more pages, the current
		// one-based page and pageCount are added as well.
		if (pageCount > 0) {
			if (pageCount == 1) {
				pageLabel.setString(Strings.inboxTitle + StringDecoder.getInstance().decode("ag==") + newMessageCount
						+ StringDecoder.getInstance().decode("aw=="));
			} else {
				pageLabel.setString(Strings.inboxTitle + StringDecoder.getInstance().decode("ag==") + newMessageCount
						+ StringDecoder.getInstance().decode("aw==") + (currentPage + 1)
						+ StringDecoder.getInstance().decode("bQ==") + pageCount);
			}
		} else {
			pageLabel.setString(Strings.inboxTitle + StringDecoder.getInstance().decode("allO"));
		}
	}
	
	// ///////////////////////////
	// action
	// //////////////////
	
	/**
	 * On button clicked
	 */
	@Override
	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender);
	}
	
	/**
	 * On new page click
	 */
	public void onNaviButtonClicked(Object sender) {
		// A zero-based page index from a page button, or -1 from the go-to button.
		int userData = (Integer) ((ShrinkButton) sender).getUserData();

		// page button
		if (userData != -1) {
			currentPage = userData;
			setTitle();
			GameConfig.c_request(this, 82, true, 
					new Object[]{GameConfig.currentUser.id, currentPage});
		} else {
			// ask for a page number
			showMessageInput(2, Strings.enterPageNumber, 28, 10, false);
		}
	}
	
	@Override
	public void messageBoxInputExecute(String inputData) {
		// Only input type 28, the page-number prompt, is handled; any other type is ignored.
		if (inputType == 28) {
			toPage(inputData);
		}
	}
	
	/**
	 * To page
	 */
	public void toPage(String inputData) {
		// Stays at -1 when the text does not parse, including empty input, so the range check
		// below rejects it.
		int tempPage = -1;
		try {
			tempPage = Integer.parseInt(inputData);
		} catch (Exception e) {}
		
		// Input is one-based. With pageCount 5, "3" gives currentPage 2, while "0" and "6" show
		// the invalid page notice.
		if (tempPage >= 1 && tempPage <= pageCount) {
			currentPage = tempPage - 1;
			setTitle();
			GameConfig.c_request(this, 82, true, 
					new Object[]{GameConfig.currentUser.id, currentPage});
		} else {
			GameConfig.showCNotifyMessage(-1, Strings.invalidPageNumber, this);
		}
	}
	
	/**
	 * On edit message clicked
	 */
	public void onEditMessageClicked(Object sender) {
		ShrinkButton editButton = (ShrinkButton) sender;
		int userData = (Integer) editButton.getUserData();
		// Toggles edit mode and switches every list cell to match, keeping the button title in
		// step with the state.
		if (userData == 0) {
			editButton.setUserData(1);
			editButton.setTitle(Strings.doneTitle);
			Vector<ListItem2> messageList = (Vector<ListItem2>) this.messageList.getListItem();
			for (ListItem2 listItem : messageList) {
				((MessageCell) listItem).changeEditState(true);
			}
		} else {
			editButton.setUserData(0);
			editButton.setTitle(Strings.editTitle);
			Vector<ListItem2> messageList = (Vector<ListItem2>) this.messageList.getListItem();
			for (ListItem2 listItem : messageList) {
				((MessageCell) listItem).changeEditState(false);
			}
		}
	}
	
	/**
	 * Choose execute
	 */
	public void chooseExecute(Object sender) {
		ScrollListView messageList = (ScrollListView) sender;
		
		// The selected item is stored even in edit mode, so a later menu action acts on the last
		// tapped cell.
		if (listSize > 0) {
			MessageCell listItem = (MessageCell) messageList.selectedItem;
			selectedMessage = listItem;
		}
		
		// While editing, a tap leaves edit mode instead of opening the option menu.
		int userData = (Integer) editButton.getUserData();
		if (userData == 1) {
			offEditState();
		} else {
			if (listSize > 0) {
				optionMenu.openOptionMenu(GameConfig.mainScene);
			}
		}
	}
	
	/**
	 * Off edit state
	 */
	public void offEditState() {
		// Same reset as the done branch of onEditMessageClicked; used when a list tap ends edit
		// mode.
		editButton.setUserData(0);
		editButton.setTitle(Strings.editTitle);
		Vector<ListItem2> messageList = (Vector<ListItem2>) this.messageList.getListItem();
		for (ListItem2 listItem : messageList) {
			((MessageCell) listItem).changeEditState(false);
		}
	}
	
	/**
	 * Option menu
	 */
	public void onOptionMenuMessage(Object sender) {
		OptionMenu optionMenu = (OptionMenu) sender;
		
		// Acts on selectedMessage, stored by chooseExecute. Id 0 views the message, 1 replies, 2
		// asks for delete confirmation under notify id 26, and 3 requests the author's profile.
		if (listSize > 0) {
			MessageCell listItem = selectedMessage;
			int userData = optionMenu.selectedId;
			if (userData == 0) {
				// view message
				viewMessage(listItem);
			} else if (userData == 1) {
				// reply message
				MessageComposer instance = MessageComposer.getInstance();
				// The reply is prefilled with the author's id, name and subject, and this screen
				// is set as its parent before the composer is shown.
				instance.setNewScreen(listItem.getAuthor_id(), listItem.getAuthor_name(), 
						listItem.getSubjectText(), (byte) 0);
				instance.setParentB1(this);
				
				GameConfig.setScreen(instance, 1);
			} else if (userData == 2) {
				// confirm deleting the message
				GameConfig.showCNotifyMessage(26, Strings.confirmDeleteMessage, this);
			} else if (userData == 3) {
				// view the author's profile
				ProfileScreen profile = ProfileScreen.getInstance();
				// The parent is set before request 69 is sent with the author's id.
				profile.setParentB1(this);
				
				GameConfig.c_request(this, 69, true, new Object[]{
						listItem.getAuthor_id()
				});
			}
		}
	}
	
	/**
	 * View message
	 */
	public void viewMessage(MessageCell messageCell) {
		// open the message
		GameConfig.c_request(this, 83, true, new Object[]{
				messageCell.getId(), messageCell.getIsRead()
		});
		
		// The request above carries the old read flag. An unread message (0) is then marked read
		// locally and the count drops, say from 3 to 2, so the title updates without reloading the
		// page.
		if (messageCell.getIsRead() == 0) {
			messageCell.setIsRead((byte) 1);
			newMessageCount--;
			setTitle();
		}
	}
	
	/**
	 * Delete message
	 */
	public void deleteMesage() {
		// Deletes the message last stored by chooseExecute, with type byte 4, then reloads the
		// current page through request 82.
		MessageCell messageCell = selectedMessage;
		GameConfig.network.sendBlogDeleteObjectReq(messageCell.getId(), 
				GameConfig.currentUser.id, (byte) 4);
		
		GameConfig.c_request(this, 82, true, 
				new Object[]{GameConfig.currentUser.id, currentPage});
	}
	
	/**
	 * On context menu
	 */
	public void onContextMenuClick(Object sender) {
		// Ids match the three context menu entries. Id 0 opens the permission panel with the
		// stored permission, while ids 1 and 2 send request 122 with the short 4 or 5, the value 0
		// and an empty byte array.
		int selectedId = ((ContextMenu) sender).selectedId;
		if (selectedId == 0) {
			PermissionPanel panel = PermissionPanel.getInstance();
			panel.setPermission(-1, permissionSendPm, Strings.pmPermissionLabel, Strings.pmPermissionHint, (byte) 4);
			
			// A new popup is made for each click, and its close target is the shared panel.
			PopupPanel popup = new PopupPanel();
			popup.setClosedBoxTarget(panel, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
			popup.setPanel(panel);
			popup.setTitle(Strings.pmPermissionTitle);
			popup.showPopup(GameConfig.mainScene);
		} else if (selectedId == 1) {
			byte[] b = new byte[0];
			GameConfig.c_request(this, 122, true, new Object[]{
					(short) 4, 0, b
			});
		} else if (selectedId == 2) {
			byte[] b = new byte[0];
			GameConfig.c_request(this, 122, true, new Object[]{
					(short) 5, 0, b
			});
		}
	}
	
	// ///////////////////////////
	// model term
	// //////////////////
	
	/**
	 * Set current page
	 */
	public void gotoNewPage(int emotionId) {
		// Only 2 (previous page) and 3 (next page) are handled, each bounded by the first and last
		// page; any other value does nothing.
		switch (emotionId) {
		case 2:
			if (currentPage > 0) {
				currentPage--;
				setTitle();
				GameConfig.c_request(this, 82, true, 
						new Object[]{GameConfig.currentUser.id, currentPage});
			}
			break;
		case 3:
			if (currentPage < pageCount - 1) {
				currentPage++;
				setTitle();
				GameConfig.c_request(this, 82, true, 
						new Object[]{GameConfig.currentUser.id, currentPage});
			}
			break;
		}
	}
	
	// ///////////////////////////
	// transform term
	// //////////////////
	
	@Override
	public Object[] getParentParams() {
		// Same argument shape as request 82: the user id and the zero-based page.
		return new Object[]{GameConfig.currentUser.id, currentPage};
	}
	
	@Override
	public void loadingScreen(Object[] args) {
		super.loadingScreen(args);
		// Sets the shared backRequested flag, then loads the page from the given args.
		OptionMenus.backRequested = true;
		GameConfig.c_request(this, 82, true, args);
	}
	
	@Override
	public void fly(boolean isPopup) {
		super.fly(isPopup);
		
		// true moves to the previous page and false to the next, through gotoNewPage.
		if (isPopup) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}
}
