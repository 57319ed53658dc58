/*
 * Shows a paged list of feed items with a header of page buttons, a context menu and two option
 * menus, and exchanges page and item actions with the server. setNewsList takes in one page and
 * its state (screenCode, pageCount, pageIndex, searchText, newsId, subType, newsType), then
 * rebuilds the title, the item option menu and the navigation buttons. Swipes, page buttons, typed
 * page numbers, search and refresh each change pageIndex or searchText and send request 132 with
 * the six-value array that getParentParams also returns. Item actions go out as byte payloads
 * under request 122, and uploads as request 145 followed by raw bytes on GameConfig.connection.
 * loadingScreen restores the newest entry of cachedPages when navigating back.
 */
package app.photo;

import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.BaseScreen;
import bio.group.ByteUtil;
import bio.group.CameraDataListener;
import bio.group.CameraManager;
import bio.group.FileDataListener;
import bio.group.FileUploadManager;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.Strings;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Listens for camera and file results so that uploads started from the camera option menu come
 * back into setCameraData and setListFileData.
 */
public class NewsPage extends BaseScreen implements CameraDataListener, FileDataListener {
	/**
	 * Item count of the current page, cast to short in setNewsList; chooseExecute and
	 * onOptionMenuNews do nothing while it is zero.
	 */
	private short listSize;
	private Vector newsItems;
	private CCNode listNode;
	private CCNode naviNode;
	private CCLabel titleLabel;
	private OptionMenu newsOptionMenu;
	/**
	 * Number of segments split from the option string; zero means the page has no item option
	 * menu, which changes what tapping an item does in chooseExecute.
	 */
	private int optionCount;
	/**
	 * Zero-based index of the shown page; the title and buttons display pageIndex + 1, and every
	 * paging path keeps it within 0 to pageCount - 1.
	 */
	public int pageCount;
	public int pageIndex;
	private ContextMenu contextMenu;
	private ScrollListView newsList;
	public String title2 = StringDecoder.getInstance().decode("");
	/**
	 * Stack of CachedPage entries; loadingScreen restores and pops the last one, and clearInstance
	 * drops it.
	 */
	public Vector cachedPages;

	/** ID news */
	public int newsId;
	/** loai goc news */
	public byte subType;
	/** loai news theo man hinh */
	public byte newsType;
	/**
	 * Entry 0 opens the camera and any other entry opens the file list, as decided in
	 * onOptionMenuCamera.
	 */
	private OptionMenu cameraOptionMenu;
	public String optionString = StringDecoder.getInstance().decode("");

	public String searchText = StringDecoder.getInstance().decode("");

	/**
	 * Ids start at -1 until setNewsList stores the real values.
	 */
	public NewsPage() {
		newsId = -1;
		subType = -1;
		newsType = -1;

		screenId = 44;
		CCSprite backgroundSprite = CCSprite.sprite(StringDecoder.getInstance().decode(
				"IAgEJAkXOxwAHWwDFyg="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		backgroundSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		backgroundSprite.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(backgroundSprite);

		CCSprite listSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
		listSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		listSprite.setPosition(CGPoint.ccp(0f, 0f));
		listNode = CCNode.node();
		listNode.setAnchorPoint(CGPoint.ccp(0, 0));
		listNode.setContentSize(org.cocos2d.types.CGSize.make(listSprite.getContentSize().width, listSprite.getContentSize().height));
		// Centres the list horizontally at y 7: with a content width of 480, a list width of 400
		// and scale 1, x = (480 - 400) / 2 = 40.
		listNode.setPosition(CGPoint.ccp((getContentSize().width - listNode.getContentSize().width * GameConfig.scale) / 2, 7));
		listNode.addChild(listSprite);
		addChild(listNode);

		CCSprite topSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
		float spriteWidth = topSprite.getContentSize().width;
		// Keeps only the right half of the texture, starting at width / 2, and the next line
		// stretches that strip across the full list width.
		topSprite.setTextureRect(org.cocos2d.types.CGRect.make(spriteWidth / 2, 0, spriteWidth / 2, topSprite.getContentSize().height));
		topSprite.setScaleX(listNode.getContentSize().width / topSprite.getContentSize().width);
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		topSprite.setPosition(CGPoint.ccp(0f, listNode.getContentSize().height * GameConfig.scale));
		listNode.addChild(topSprite);

		CCSprite indicatorSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
		indicatorSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		indicatorSprite.setPosition(CGPoint.ccp(0f, 0f));
		CCNode headerNode = CCNode.node();
		headerNode.setContentSize(org.cocos2d.types.CGSize.make(indicatorSprite.getContentSize().width, indicatorSprite.getContentSize().height));
		headerNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Hangs the header directly under the top strip: its y is the strip's y minus the scaled
		// header height.
		headerNode.setPosition(CGPoint.ccp(0f, topSprite.getPosition().y - headerNode.getContentSize().height * GameConfig.scale));
		headerNode.addChild(indicatorSprite);
		listNode.addChild(headerNode);

		naviNode = CCNode.node();
		naviNode.setContentSize(headerNode.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0f, 0f));
		headerNode.addChild(naviNode);

		ShrinkButton settingsButton = new ShrinkButton(StringDecoder.getInstance().decode("Ngs4PAsEJgoGVzIHAA=="),
				2);
		settingsButton.setClickTarget(this, StringDecoder.getInstance().decode("LQc0Kg8XNwEsDSwqCyYNDjEN"));
		settingsButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the button inside the header with a 5 pixel margin.
		settingsButton.setPosition(CGPoint.ccp(headerNode.getContentSize().width * GameConfig.scale
				- settingsButton.getContentSize().width * GameConfig.scale - 5, 8));
		headerNode.addChild(settingsButton);

		titleLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), listNode.getContentSize().width - 5, 20,
				TextAlignment.CENTER, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15f);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setPosition(CGPoint.ccp(listNode.getContentSize().width * GameConfig.scale / 2, topSprite.getPosition().y + 5));
		listNode.addChild(titleLabel);

		// The scaled header height is passed among the list view's offsets so its size is tied to
		// the header built above.
		newsList = new ScrollListView(listNode, 0f, 0f, headerNode.getContentSize().height * GameConfig.scale, 0f);
		newsList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
		newsList.setAnchorPoint(CGPoint.ccp(0, 0));
		newsList.setPosition(CGPoint.ccp(0f, 0f));
		listNode.addChild(newsList);

		// These ids are the cases handled in onContextMenuClick, and z order 95 keeps the menu
		// above the list.
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, Strings.menuSearch);
		contextMenu.addItem(1, Strings.menuRefresh);
		contextMenu.addItem(4, Strings.menuGoToPage);
		contextMenu.addItem(3, Strings.menuSendMessage);
		contextMenu.addItem(2, Strings.menuBack);
		contextMenu.onActivate();
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));

		cameraOptionMenu = new OptionMenu(Strings.optionsTitle);
		OptionMenus.setCOptionMenuOnCamera(cameraOptionMenu);
		cameraOptionMenu.onActivate();
		cameraOptionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJC4DACYI"));
	}

	/** Xoa thong tin NewPage */
	public static void clearInstance() {
		if (instance != null) {
			instance.cachedPages = null;
			instance = null;
		}
	}

	private static NewsPage instance;

	/**
	 * @return the single NewsPage instance
	 */
	public static NewsPage getInstance() {
		if (instance == null)
			instance = new NewsPage();
		return instance;
	}

	/**
	 * Builds the page navigation buttons, for example:
	 * 
	 * [1] [2] [3] [999] [...]
	 * 
	 */
	public void buildNaviButtons() {
		if (naviNode != null) {
			naviNode.removeAllChildren(true);
		}
		ShrinkButton btnNavi = null;
		if (pageIndex == 0)
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					1, 2);
		else
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					0, 2);
		btnNavi.setTitle(StringDecoder.getInstance().decode("") + 1);
		btnNavi.setUserData(0);
		btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		btnNavi.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(btnNavi);
		// The first button starts at x 5, so the extra 5 here leaves the same 5 pixel gap that
		// later buttons get from width + 5.
		float addition = btnNavi.getContentSize().width * GameConfig.scale + 5;
		addition += 5;

		// Middle page numbers
		if (pageCount > 1 && pageIndex > 1) {
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					0, 2, StringDecoder.getInstance().decode("") + pageIndex);
			btnNavi.setUserData(pageIndex - 1);
			btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		} else {
			btnNavi = null;
		}
		if (btnNavi != null) {
			btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
			btnNavi.setPosition(CGPoint.ccp(addition, 8));
			naviNode.addChild(btnNavi);
			addition += btnNavi.getContentSize().width * GameConfig.scale + 5;
		}

		// Current page
		if (pageCount > 1 && pageIndex > 0) {
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					1, 2, StringDecoder.getInstance().decode("")
					+ (pageIndex + 1));
			btnNavi.setUserData(pageIndex);
			btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		} else {
			btnNavi = null;
		}
		if (btnNavi != null) {
			btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
			btnNavi.setPosition(CGPoint.ccp(addition, 8));
			naviNode.addChild(btnNavi);
			addition += btnNavi.getContentSize().width * GameConfig.scale + 5;
		}

		// The next-page button appears only when a later page exists, e.g. index 8 of 10 gives
		// userData 9.
		if (pageCount > 1 && pageIndex + 1 < pageCount) {
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					0, 2, StringDecoder.getInstance().decode("") + (pageIndex + 2));
			btnNavi.setUserData(pageIndex + 1);
			btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		} else {
			btnNavi = null;
		}
		if (btnNavi != null) {
			btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
			btnNavi.setPosition(CGPoint.ccp(addition, 8));
			naviNode.addChild(btnNavi);
			addition += btnNavi.getContentSize().width * GameConfig.scale + 5;
		}

		// Last page
		if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
			btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
					0, 2, StringDecoder.getInstance().decode("") + pageCount);
			btnNavi.setUserData(pageCount - 1);
			btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		} else {
			btnNavi = null;
		}
		if (btnNavi != null) {
			btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
			btnNavi.setPosition(CGPoint.ccp(addition, 8));
			naviNode.addChild(btnNavi);
			addition += btnNavi.getContentSize().width * GameConfig.scale + 5;
		}

		// Go-to-page button
		btnNavi = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"),
				0, 2);
		btnNavi.setTitle(StringDecoder.getInstance().decode("fQ=="));
		// -1 marks the go-to button; onNaviButtonClicked opens the page-number input instead of
		// requesting a page.
		btnNavi.setUserData(-1);
		btnNavi.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		btnNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		btnNavi.setPosition(CGPoint.ccp(addition, 8));
		naviNode.addChild(btnNavi);
	}

	/** Requests the page number typed by the user. */
	public void toPage(String input) {
		int page = 0;
		try {
			page = Integer.parseInt(input);
			if (page < 1 || page > pageCount) {
				GameConfig.showCNotifyMessage(-1, Strings.invalidPageMessage, this);
			} else {
				pageIndex = page - 1;
				// The title is updated before the request, so it shows the new page number while
				// the page loads.
				setTitle();
				GameConfig.c_request(
						this,
						132,
						true,
						new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId,
								newsType });
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the item's nodeId, not its position in the list, or -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		return (selectedItem == null ? -1 : selectedItem.nodeId);
	}

	public FeedItemView getSelectedItem() {
		return selectedItem;
	}

	private FeedItemView selectedItem = null;

	/**
	 * Stores the tapped item, then picks one of three actions. With no options and iconMode 1, it
	 * sends request 132 with the item's nodeId in the first slot, page 0 and flag 0. With options,
	 * it opens the option menu. With no options and a styleType other than 0, it sends
	 * onNewsRequest with option -1.
	 */
	public void chooseExecute(Object listView) {
		CCNode item = ((ScrollListView) listView).selectedItem;
		selectedItem = (FeedItemView) item;
		if (selectedItem != null && listSize > 0) {
			if (optionCount == 0 && selectedItem.iconMode == 1) {
				GameConfig.c_request(this, 132, true, new Object[] { selectedItem.nodeId,
						0, (byte) 0,
						StringDecoder.getInstance().decode(""), newsId, newsType });
			} else if (optionCount != 0) {
				// Option text depends on the news type
				if (newsType == 13) {
					// For newsType 13, the text of entry 1 depends on the item's styleType and on
					// there being at least two options.
					if (selectedItem.styleType == 1 && optionCount >= 2) {
						newsOptionMenu.setItemText(1, StringDecoder.getInstance().decode("GgwKb+G7jAs8"));
					} else {
						newsOptionMenu.setItemText(1, StringDecoder.getInstance().decode("AQHhuq4hBkUn4bqEDw=="));
					}
				}
				newsOptionMenu.onActivate();
				newsOptionMenu.openOptionMenu(GameConfig.mainScene);
			} else if (selectedItem.styleType != 0) {
				onNewsRequest((byte) -1, selectedItem.nodeId);
			}
		}
	}

	/**
	 * Handles going back. With an empty cache, the given params are forwarded as request 132.
	 * Otherwise the newest CachedPage is shown again, and only then removed from the stack.
	 */
	@Override
	public void loadingScreen(Object[] p) {
		if (cachedPages != null) {
			int count = cachedPages.size();

			// The flag is raised before the restore and read in the setScreen call below, where it
			// selects mode 2 instead of 1; it is cleared right after.
			OptionMenus.backRequested = true;

			if (count == 0) {
				GameConfig.c_request(this, 132, true, p);
			} else {
				CachedPage cp = (CachedPage) cachedPages.get(count - 1);
				if (cp != null && null != cp.items && cp.items.size() > 0) {
					// Detaches the cached item nodes from their old parent so that setList in
					// setNewsList can attach them to the list again.
					for (CCNode node : (Vector<CCNode>) cp.items) {
						node.removeFromParentAndCleanup(true);
					}
				}
				if (cp != null) {
					setNewsList(cp.screenCode, cp.items, cp.pageCount, cp.pageIndex, cp.requestType,
							cp.optionString, cp.title, cp.extraValue, cp.newsId, cp.subType, cp.newsType);

					GameConfig.setScreen(this, (OptionMenus.backRequested ? 2 : 1));
					OptionMenus.backRequested = false;
					cachedPages.removeElementAt(count - 1);
				}
			}
		}
	}

	/**
	 * Lay danh sach item news
	 */
	public Vector getListOfNewsItem() {
		return newsItems;
	}

	@Override
	public Object[] getParentParams() {
		// Uses the same six values, in the same order, as every paging request 132, so a caller
		// can repeat the current page request.
		return new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId, newsType };
	}

	/** Swipe: true goes to the previous page, false to the next one. */
	@Override
	public void fly(boolean previous) {
		if (previous) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	/**
	 * Moves one page and requests it, but only within bounds: at index 0, direction 2 does
	 * nothing, and at pageCount - 1, direction 3 does nothing.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
			case 2:
				if (pageIndex > 0) {
					pageIndex--;
					setTitle();
					GameConfig.c_request(
							this,
							132,
							true,
							new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId, newsType });
				}
				break;
			case 3:
				if (pageIndex < pageCount - 1) {
					pageIndex++;
					setTitle();
					GameConfig.c_request(
							this,
							132,
							true,
							new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId, newsType });
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the text entered in the input box.
	 */
	@Override
	public void messageBoxInputExecute(String message) {
		// inputType is the third argument given to showMessageInput: 28 for a page number, 27 for
		// search, 3 for a message. Types 29, 32 and 33 map to writeNews types 0, 1 and 2.
		if (inputType == 28) {
			toPage(message);
		} else if (inputType == 27) {
			// Whitespace-only search text shows the prompt again and keeps the previous
			// searchText.
			if (message.trim().equals(StringDecoder.getInstance().decode(""))) {
				GameConfig.showCNotifyMessage(-1, Strings.searchPrompt, GameConfig.currentScreen);
			} else {
				searchText = message;
				GameConfig.c_request(
						this,
						132,
						true,
						new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId,
								newsType });
			}
		} else if (inputType == 3) {
			// Sends request 25 with one string: a decoded prefix, a decoded separator, then the
			// typed message.
			GameConfig.c_request(this, 25, true, new Object[] { StringDecoder.getInstance().decode("BQAGJk4RJgA=")
					+ StringDecoder.getInstance().decode("eA==") + message });
		} else if (inputType == 29) {
			writeNews(message, (byte) 0);
		} else if (inputType == 32) {
			writeNews(message, (byte) 1);
		} else if (inputType == 33) {
			writeNews(message, (byte) 2);
		}
	}

	/**
	 * Handles the context menu items.
	 */
	public void onContextMenuClick(Object targetId) {
		// selectedId matches the ids given to addItem in the constructor.
		int senderId = ((ContextMenu) targetId).selectedId;
		switch (senderId) {

			case 0: // Search a content

				showMessageInput(0, Strings.searchPrompt + StringDecoder.getInstance().decode("eA=="), 27,
						255, false);
				break;
			case 3:
				showMessageInput(0, Strings.sendMessagePrompt + StringDecoder.getInstance().decode("eA=="), 3,
						255, true);
				break;
			case 2: // Go back
				// Going back to the lobby also clears the screen history, so this page is not
				// returned to from there.
				GameConfig.setScreen(LobbyScreen.getInstance(), 2, true);
				GameConfig.screenHistory.removeAllElements();
				break;
			case 4:
				showMessageInput(2, Strings.pageNumberPrompt + StringDecoder.getInstance().decode("eA=="),
						28, 10, false);
				break;
			case 1: // Refresh
				// Refresh clears the search and asks for the current page again, using the cleared
				// searchText.
				searchText = StringDecoder.getInstance().decode("");
				GameConfig.c_request(
						this,
						132,
						true,
						new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId,
								newsType });
				break;
		}
	}

	/**
	 * Handles the camera option menu: take a photo or pick a file.
	 */
	public void onOptionMenuCamera(Object optionId) {
		if (((OptionMenu) optionId).selectedId == 0) {
			CameraManager cameraManager = CameraManager.getInstance();
			// Type 26 is the value setCameraData checks for before uploading, and type 36 below is
			// the one setListFileData checks.
			cameraManager.setType(26);
			cameraManager.setCameraCaller(this);
			cameraManager.startCamera();
		} else {
			FileUploadManager fileUploadManager = FileUploadManager.getInstance();
			fileUploadManager.setType(36);
			fileUploadManager.setListFileCaller(this);
			fileUploadManager.startListFile();
		}
	}

	/**
	 * Handles the news option menu.
	 */
	public void onOptionMenuNews(Object menu) {
		OptionMenu optionMenu = (OptionMenu) menu;
		FeedItemView item = selectedItem;

		if (item != null && listSize > 0) {
			// The selected entry's position, cast to byte, becomes the option id, since
			// createOptionMenu gives each entry its index as its id.
			onNewsRequest((byte) optionMenu.selectedId, item.nodeId);
		}
	}

	/**
	 * Sends a news action request to the server.
	 */
	public void onNewsRequest(byte optionId, int nodeId) {
		byte[] header = new byte[1];
		header[0] = optionId;
		byte[] subHeader = new byte[1];
		subHeader[0] = subType;
		byte[] msg = ByteUtil.concat(ByteUtil.toByte(nodeId), header);
		msg = ByteUtil.concat(msg, subHeader);
		GameConfig.c_request(this, 122, true, new Object[] {
				(short) 6, msg.length, msg });
	}

	/**
	 * Toggles the context menu.
	 */
	@Override
	public void onMenuButtonClicked(Object menuButton) {
		contextMenu.onToggleMenu(menuButton);
	}

	/**
	 * Opens the search input.
	 */
	public void onSearchBtnClicked(Object searchBtn) {
		showMessageInput(0, Strings.searchPrompt + StringDecoder.getInstance().decode("eA=="), 27,
				255, false);
	}

	/**
	 * Handles the page navigation buttons.
	 */
	public void onNaviButtonClicked(Object naviBtn) {
		ShrinkButton navi = (ShrinkButton) naviBtn;
		int pageOfNavi = ((Integer) navi.getUserData()).intValue();
		if (pageOfNavi != -1) {
			pageIndex = pageOfNavi;
			setTitle();
			GameConfig.c_request(
					this,
					132,
					true,
					new Object[] { screenCode, pageIndex, (byte) 1, searchText, newsId, newsType });
		} else {
			showMessageInput(2, Strings.pageNumberPrompt + StringDecoder.getInstance().decode("eA=="), 28,
					10, false);
		}
	}

	/**
	 * Builds a new option menu from a string split on a decoded separator; String.split treats
	 * that separator as a regular expression. Only the first 9 parts become entries, with ids 0 to
	 * 8, but optionCount keeps the full part count.
	 */
	public void createOptionMenu(String createStr) {
		newsOptionMenu = new OptionMenu(Strings.optionsTitle);
		String[] option = createStr.split(StringDecoder.getInstance().decode("eQ=="));
		optionCount = option.length;
		if (optionCount > 0) {
			newsOptionMenu.removeAll();
			for (int i = 0; i < option.length && i < 9; i++) {
				newsOptionMenu.addItem(i, option[i], StringDecoder.getInstance().decode("LQRJPwAC"));
			}
			newsOptionMenu.onActivate();
		}
		newsOptionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcKSoZFg=="));
	}

	@Override
	public void setCameraData(int cameraType, Object data) {
		if (null == selectedItem)
			return;
		FeedItemView item = selectedItem;
		if (cameraType == 26) {
			show();
			byte[] pic = (byte[]) data;
			FileUploadManager.getInstance().setTotalFileLength(
					pic.length + OptionMenus.headerLength + 12);
			GameConfig.c_request(this, 145, false, new Object[] { item.nodeId, pageIndex,
					pic.length });
			GameConfig.connection.sendData(pic);
			GameConfig.setScreen(this, 2);

		}
	}

	@Override
	public void setListFileData(int fileType, Object data) {
		if (null == selectedItem)
			return;
		FeedItemView item = selectedItem;
		if (fileType == 36) {
			byte[] raw = (byte[]) data;
			FileUploadManager.getInstance().setTotalFileLength(
					raw.length + OptionMenus.headerLength + 12);
			GameConfig.c_request(this, 145, false, new Object[] { item.nodeId, pageIndex,
					raw.length });
			GameConfig.connection.sendData(raw);
			GameConfig.setScreen(this, 2);
		}
	}

	/**
	 * Takes in one page from the server or from the cache. Type 0 resets the search, the title is
	 * set before the list is filled, and buttons are rebuilt only after pageCount and pageIndex
	 * are stored.
	 */
	public void setNewsList(int sc, Vector items, int pc, int idx, byte type, String optString, String t2, int i2,
			int newsId, byte subType, byte newsType) {
		BlogMainMenu.getInstance().hasNewsList = true;
		screenCode = sc;
		listSize = (short) items.size();

		pageCount = pc;
		pageIndex = idx;
		title2 = t2;

		this.newsId = newsId;
		this.subType = subType;
		this.newsType = newsType;

		if (type == 0)
			searchText = StringDecoder.getInstance().decode("");

		setTitle();

		// Any option string that differs from the decoded default rebuilds the option menu;
		// otherwise optionCount 0 turns item taps into direct requests.
		if (!optString.equals(StringDecoder.getInstance().decode(""))) {
			optionString = optString;
			createOptionMenu(optString);
		} else {
			optionString = StringDecoder.getInstance().decode("");
			optionCount = 0;
		}

		newsItems = items;
		newsList.setList(items, listNode);
		newsList.onActivate();

		// The context menu entry with id 1 (refresh) shows only while a search string is set.
		contextMenu.setVisibled(1, !searchText.equals(StringDecoder.getInstance().decode("")));
		contextMenu.resetPosition();
		buildNaviButtons();
		// Removing and re-adding the context menu at z 95 puts it after other children at that
		// level, so it stays on top of the rebuilt list.
		removeChild(contextMenu, false);
		addChild(contextMenu, 95);
	}

	/**
	 * With pages, shows title2 followed by the one-based page and the total, separated by a
	 * decoded string, e.g. index 2 of 7 shows 3 and 7. Without pages, title2 gets a decoded suffix
	 * instead.
	 */
	public void setTitle() {
		if (pageCount > 0)
			titleLabel.setString(title2 + StringDecoder.getInstance().decode("") + (pageIndex + 1) + StringDecoder.getInstance().decode("bQ==")
					+ pageCount);
		else
			titleLabel.setString(title2 + StringDecoder.getInstance().decode("allO"));
	}

	/**
	 * Opens the camera option menu.
	 */
	public void showCamerarOptionMenu() {
		cameraOptionMenu.openOptionMenu(GameConfig.mainScene);

	}

	/**
	 * Sends a new post for the selected item.
	 * 
	 * @param message
	 * @param type
	 */
	public void writeNews(String message, byte type) {
		if (StringDecoder.getInstance().decode("").equals(message.trim())) {
			GameConfig.showCNotifyMessage(-1, OptionMenus.emptyContentMessage, this);
			return;
		}
		FeedItemView item = selectedItem;
		if (item != null) {
			byte[] header = new byte[1];
			header[0] = type;
			byte[] msg = ByteUtil.concat(ByteUtil.toByte(item.nodeId), ByteUtil.toByte(pageIndex));
			msg = ByteUtil.concat(msg, header);
			try {
				msg = ByteUtil.concat(msg, message.getBytes(StringDecoder.getInstance().decode("Fz0hYlY=")));
			} catch (UnsupportedEncodingException e) {
			}
			GameConfig.c_request(this, 122, true, new Object[] {
					(short) 7, msg.length, msg });
		}
	}

}
