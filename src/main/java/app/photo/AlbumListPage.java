/*
 * Shows one user's albums a page at a time, as a single shared screen built on first use. The
 * constructor lays out a centred container with a header strip, a navigation bar holding page
 * buttons and a back button, a title label and a scroll list, and adds two option menus and a
 * context menu that report clicks to this object. setAlbumList stores the listed user's code, the
 * page count and the zero-based page index, picks the owner menu when that user is the current
 * user, fills the list and rebuilds the page buttons. Page changes, searches, edits and deletions
 * mostly end in requestListAlbum, which sends request 79 with the user code, page index and
 * keyword.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.AppUtils;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.Vector;

public class AlbumListPage extends BaseScreen {
  /**
   * Size of the last album vector given to setAlbumList.
   */
  private int albumCount;
  /**
   * Parent of the strip, the navigation bar, the title and the list; it takes its unscaled size
   * from the title sprite.
   */
  private CCNode albumContainer;
  private ScrollListView albumList;
  /**
   * Cell last picked in the list; the delete, edit, top and permission actions read it and do
   * nothing while it is null.
   */
  private AlbumCell selectedAlbum;
  private OptionMenu ownerMenu;
  private OptionMenu searchMenu;
  /**
   * The owner menu while the listed albums belong to the current user, otherwise null;
   * chooseExecute opens the album at once when it is null.
   */
  private OptionMenu activeMenu;
  /**
   * Holds only the page buttons, so buildNaviButtons can empty and refill it without touching the
   * back button.
   */
  private CCNode naviContainer;
  private CCLabel titleLabel;
  /**
   * Total page count passed to setAlbumList; setTitle treats 0 as an empty list and 1 as a single
   * page.
   */
  private int pageCount;
  private boolean featureEnabled;
  /**
   * Zero-based index of the shown page; buttons and the title show it plus one.
   */
  private int currentPage;
  private ContextMenu contextMenu;
  private String searchKeyword;
  /**
   * 0 means a keyword search is active; any other value makes requestListAlbum blank the keyword
   * before sending.
   */
  private byte searchMode;
  private boolean isOwner;
  // Set by AlbumScreen when it opens a popup, and cleared when an album list arrives.
  public boolean popupShown, waitingResponse;

  private static AlbumListPage instance;

  /**
   * Drops the shared page so the next getInstance builds a fresh one and reads the option flag
   * again.
   */
  public static void clearInstance() {
    instance = null;
  }

  public static AlbumListPage getInstance() {
    if (instance == null) {
      instance = new AlbumListPage();
    }
    return instance;
  }

  /**
   * Builds the whole layout once; sizes use unscaled content sizes multiplied by GameConfig.scale
   * where positions need screen units.
   */
  public AlbumListPage() {
    this.searchMode = 1;
    this.searchKeyword = StringDecoder.getInstance().decode("");
    this.activeMenu = null;
    this.screenId = 30;
    // Bit 0x20000000 is positive as an int, so the masked value is either 0 or above 0 and the
    // comparison acts as a bit test.
    this.featureEnabled = (GameConfig.currentUser.optionFlags & 0x20000000) > 0;

    String title = Strings.optionMenuTitle;
    this.ownerMenu = new OptionMenu(title);
    // Item ids 0, 1, 2, 4 and 6 are the cases onOptionMenu switches on.
    this.ownerMenu.addItem(0, Strings.viewAlbum, StringDecoder.getInstance().decode("LQRJPwAC"));
    this.ownerMenu.addItem(1, Strings.deleteAlbum, StringDecoder.getInstance().decode("LQRJPwAC"));
    this.ownerMenu.addItem(2, Strings.editAlbumTitle, StringDecoder.getInstance().decode("LQRJPwAC"));

    this.ownerMenu.addItem(4, Strings.albumPermission, StringDecoder.getInstance().decode("LQRJPwAC"));

    this.ownerMenu.addItem(6, Strings.topAlbum, StringDecoder.getInstance().decode("LQRJPwAC"));
    // Activated after all items are added so the menu includes each of them.
    this.ownerMenu.onActivate();
    this.ownerMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwc"));
    title = Strings.optionMenuTitle;
    this.searchMenu = new OptionMenu(title);
    // Ids 7 and 8 are the cases handled by onOptionMenuSearch.
    this.searchMenu.addItem(7, Strings.searchAlbum, StringDecoder.getInstance().decode("LQRJPwAC"));
    this.searchMenu.addItem(8, Strings.showAllAlbums, StringDecoder.getInstance().decode("LQRJPwAC"));
    this.searchMenu.onActivate();
    this.searchMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNCoPFzcB"));
    CCSprite bgIcon = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
    float winWidth = getWidth();
    float winHeight = getHeight();
    bgIcon.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
    // The background is centred on the screen through its middle anchor.
    bgIcon.setPosition(CGPoint.ccp(winWidth / 2.0F, winHeight / 2.0F));
    addChild(bgIcon);

    CCSprite titlePng = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
    titlePng.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    titlePng.setPosition(CGPoint.ccp(0.0F, 0.0F));
    this.albumContainer = CCNode.node();
    this.albumContainer.setContentSize(CGSize.make(titlePng.getContentSize().width, titlePng.getContentSize().height));
    this.albumContainer.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    float albumWidth = this.albumContainer.getContentSize().width * GameConfig.scale;
    // Centres the container using its scaled width, since its content size is unscaled; for a 480
    // wide screen and a 400 wide container at scale 1, x is 40. 007.0F is a decimal float equal to
    // 7.
    this.albumContainer.setPosition(CGPoint.ccp((getContentSize().width - albumWidth) / 2.0F, 007.0F));
    this.albumContainer.addChild(titlePng);
    addChild(this.albumContainer);

    CCSprite grayPng = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
    float grayHalf = grayPng.getContentSize().width / 2.0F;

    // Keeps only the right half of the gray texture, then the next line stretches it by the ratio
    // of container width to the sprite's current width.
    grayPng.setTextureRect(org.cocos2d.types.CGRect.make(grayHalf, 0.0F, grayHalf, grayPng.getContentSize().height));
    grayPng.setScaleX(this.albumContainer.getContentSize().width / grayPng.getContentSize().width);
    grayPng.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // The strip sits on top of the container, at its scaled height.
    grayPng.setPosition(CGPoint.ccp(0.0F, this.albumContainer.getContentSize().height * GameConfig.scale));
    this.albumContainer.addChild(grayPng);

    CCSprite grayIcon = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
    grayIcon.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    grayIcon.setPosition(CGPoint.ccp(0.0F, 0.0F));
    CCNode naviBar = CCNode.node();
    naviBar.setContentSize(CGSize.make(grayIcon.getContentSize().width, grayIcon.getContentSize().height));
    naviBar.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // The navigation bar is placed directly below the strip, its scaled height lower.
    naviBar.setPosition(CGPoint.ccp(0.0F, grayPng.getPosition().y - naviBar.getContentSize().height * GameConfig.scale));

    naviBar.addChild(grayIcon);
    this.albumContainer.addChild(naviBar);
    this.naviContainer = CCNode.node();
    this.naviContainer.setContentSize(naviBar.getContentSize());
    this.naviContainer.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.naviContainer.setPosition(CGPoint.ccp(0.0F, 0.0F));

    naviBar.addChild(this.naviContainer);
    String pngName = StringDecoder.getInstance().decode("Ngs4PAsEJgoGVzIHAA==");
    ShrinkButton backButton = new ShrinkButton(pngName, 2);
    backButton.setClickTarget(this, StringDecoder.getInstance().decode("LQc0Kg8XNwEsDSwqCyYNDjEN"));
    backButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // Right-aligns the back button inside the bar with a 5 point margin, on the same 8 point
    // baseline as the page buttons.
    backButton.setPosition(CGPoint.ccp(naviBar.getContentSize().width * GameConfig.scale - backButton.getContentSize().width * GameConfig.scale - 5.0F, 8.0F));
    naviBar.addChild(backButton);

    String labelText = StringDecoder.getInstance().decode("");
    this.titleLabel = CCLabel.makeLabel(labelText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0F);
    this.titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    float albumCenter = this.albumContainer.getContentSize().width * GameConfig.scale / 2.0F;
    // Centred horizontally in the container, 5 points above the bottom of the strip.
    this.titleLabel.setPosition(CGPoint.ccp(albumCenter, grayPng.getPosition().y + 5.0F));
    this.albumContainer.addChild(this.titleLabel);

    float naviHeight = naviBar.getContentSize().height;
    // The scaled navigation bar height is passed to the list, tying the list's extent to the bar
    // above it.
    float listY = GameConfig.scale * naviHeight;

    this.albumList = new ScrollListView(this.albumContainer, 0.0F, 0.0F, listY, 0.0F);

    this.albumList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
    this.albumList.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.albumList.setPosition(CGPoint.ccp(0.0F, 0.0F));

    this.albumContainer.addChild(this.albumList);

    this.contextMenu = new ContextMenu();
    this.contextMenu.addItem(0, Strings.newAlbum);
    this.contextMenu.addItem(1, Strings.backToBlog);
    this.contextMenu.onActivate();
    // Added with z order 95 so the context menu draws above the children added with the default
    // order.
    addChild(this.contextMenu, 95);

    this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
  }

  /**
   * The new-album input uses type 8, which messageBoxInputExecute routes to newAlbumRequest.
   */
  public void addNewAlbum() {
    // When flags bit 0x4 is clear, request 127 is sent instead of the title prompt.
    if ((GameConfig.currentUser.flags & 0x4) == 0) {
      GameConfig.c_request(this, 127, true, null);
    } else {
      showMessageInput(0, Strings.newAlbumTitlePrompt, 8);
    }
  }

  /**
   * Lays out page buttons left to right, each step adding the scaled width plus 5 points; the user
   * data of each button is the zero-based page it opens. For 5 pages on index 2 the labels run 1,
   * 2, 3, 4, 5; on index 0 they run 1, 2, 5, and with one page only the first button and the
   * page-entry button appear.
   */
  public void buildNaviButtons() {
    if (this.naviContainer != null) {
      this.naviContainer.removeAllChildren(true);
    }

    ShrinkButton firstButton = null;

    // The second argument is 1 for the button of the current page and 0 for the rest.
    if (this.currentPage == 0) {
      firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
    } else {
      firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
    }

    firstButton.setTitle(StringDecoder.getInstance().decode("") + 1);
    firstButton.setUserData(Integer.valueOf(0));
    firstButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    firstButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    firstButton.setPosition(CGPoint.ccp(5.0F, 8.0F));
    this.naviContainer.addChild(firstButton);

    float buttonX = 5.0F + firstButton.getContentSize().width * GameConfig.scale + 5.0F;

    ShrinkButton leftButton = null;
    if (this.pageCount > 1) {
      // Needs index above 1 because page index 0 already has the first button.
      if (this.currentPage > 1) {
        leftButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
                StringDecoder.getInstance().decode("") + this.currentPage);

        leftButton.setUserData(Integer.valueOf(this.currentPage - 1));
        leftButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }
    }

    if (leftButton != null) {
      leftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      leftButton.setPosition(CGPoint.ccp(buttonX, 8.0F));
      this.naviContainer.addChild(leftButton);
      buttonX += leftButton.getContentSize().width * GameConfig.scale + 5.0F;
    }

    ShrinkButton middleButton = null;
    if (this.pageCount > 1) {
      // Shows the current page itself, skipped on index 0 where the first button already stands
      // for it.
      if (this.currentPage > 0) {
        middleButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2,
                StringDecoder.getInstance().decode("") + (this.currentPage + 1));

        middleButton.setUserData(Integer.valueOf(this.currentPage));
        middleButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }
    }

    if (middleButton != null) {
      middleButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      middleButton.setPosition(CGPoint.ccp(buttonX, 8.0F));
      this.naviContainer.addChild(middleButton);
      buttonX += middleButton.getContentSize().width * GameConfig.scale + 5.0F;
    }

    ShrinkButton rightButton = null;
    if (this.pageCount > 1) {
      // Next page, offered only while it exists.
      if (this.currentPage + 1 < this.pageCount) {
        rightButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
                StringDecoder.getInstance().decode("") + (this.currentPage + 2));

        rightButton.setUserData(Integer.valueOf(this.currentPage + 1));
        rightButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }
    }

    if (rightButton != null) {
      rightButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      rightButton.setPosition(CGPoint.ccp(buttonX, 8.0F));
      this.naviContainer.addChild(rightButton);
      buttonX += rightButton.getContentSize().width * GameConfig.scale + 5.0F;
    }

    ShrinkButton lastButton = null;
    if (this.pageCount > 1) {
      // Skipped when the current or the next button already shows the last page.
      if ((this.currentPage != this.pageCount - 1) &&
              (this.currentPage + 1 != this.pageCount - 1)) {
        lastButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, StringDecoder.getInstance().decode("") +
                this.pageCount);

        lastButton.setUserData(Integer.valueOf(this.pageCount - 1));
        lastButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }
    }

    if (lastButton != null) {
      lastButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      lastButton.setPosition(CGPoint.ccp(buttonX, 8.0F));
      this.naviContainer.addChild(lastButton);
      buttonX += lastButton.getContentSize().width * GameConfig.scale + 5.0F;
    }

    ShrinkButton pageSelectButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);

    pageSelectButton.setTitle(StringDecoder.getInstance().decode("fQ=="));
    // User data -1 tells onNaviButtonClicked to ask for a page number instead of jumping.
    pageSelectButton.setUserData(Integer.valueOf(-1));
    pageSelectButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    pageSelectButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    pageSelectButton.setPosition(CGPoint.ccp(buttonX, 8.0F));
    this.naviContainer.addChild(pageSelectButton);
  }

  /**
   * Selection callback of the scroll list; it stores the picked cell before acting on it.
   */
  public void chooseExecute(Object obj) {
    AlbumCell selectedItem = (AlbumCell)((ScrollListView)obj).selectedItem;

    this.selectedAlbum = selectedItem;
    if (this.selectedAlbum != null) {
      if (this.activeMenu == null) {
        AlbumScreen.getInstance().setParentB1(this);

        // Request 77 takes the listed user's code, the album id, a 0 byte and an empty string.
        Object[] params = {
                Integer.valueOf(getUser_id()),
                Integer.valueOf(selectedItem.getId()),
                Byte.valueOf((byte)0),
                StringDecoder.getInstance().decode("") };

        GameConfig.c_request(this, 77, true, params);
      } else {
        // An album id of -1 hides menu entries 1 and 2, so delete and title edit are not offered
        // for that cell.
        if (selectedItem.getId() == -1) {
          this.activeMenu.setVisibled(1, false);
          this.activeMenu.setVisibled(2, false);
        } else {
          this.activeMenu.setVisibled(1, true);
          this.activeMenu.setVisibled(2, true);
        }
        // Activated again so the visibility changes above are applied before the menu opens.
        this.activeMenu.onActivate();
        this.activeMenu.openOptionMenu(GameConfig.rootLayer);
      }
    }
  }

  public void deleteAlbum() {
    if (this.selectedAlbum != null) {
      int id = this.selectedAlbum.getId();
      int userId = getUser_id();
      // Type 5 is passed with the album and user ids; the list of the same page is requested
      // straight after.
      GameConfig.requestSender.sendBlogDeleteObjectReq(id, userId, (byte)5);

      requestListAlbum();
    }
  }

  public void editTitle(String title) {
    if (this.selectedAlbum != null) {
      // The cell's title is changed locally before request 81 is sent with the id and new title.
      this.selectedAlbum.setAlbum_title(title);

      Object[] params = { Integer.valueOf(this.selectedAlbum.getId()), title };

      GameConfig.c_request(this, 81, true, params);
    }
  }

  @Override
  public void fly(boolean next) {
    if (next)
      gotoNewPage(2);
    else
      gotoNewPage(3);
  }

  @Override
  public Object[] getParentParams()
  {
    // Same three values, in the same order, that requestListAlbum sends with request 79.
    return new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.currentPage), this.searchKeyword };
  }

  public AlbumCell getSelectedItem() {
    return this.selectedAlbum;
  }

  /**
   * Returns the code of the user whose albums are listed, set by setAlbumList.
   */
  public int getUser_id() {
    return this.screenCode;
  }

  /**
   * Moves one page within 0 to pageCount - 1; at either edge nothing is sent and the title is
   * kept.
   */
  public void gotoNewPage(int keyId) {
    switch (keyId) {
      case 2:
        if (this.currentPage > 0) {
          this.currentPage -= 1;
          requestListAlbum();
          setTitle();
        }
        break;

      case 3:
        if (this.currentPage < this.pageCount - 1) {
          this.currentPage += 1;
          requestListAlbum();
          setTitle();
        }
        break;
    }
  }

  @Override
  public void loadingScreen(Object[] params)
  {
    OptionMenus.backRequested = true;
    GameConfig.c_request(this, 79, true, params);
  }

  @Override
  public void messageBoxInputExecute(String value) {
    super.messageBoxInputExecute(value);

    if (value.trim().equals(StringDecoder.getInstance().decode(""))) {
      GameConfig.showCNotifyMessage(-1, Strings.enterTextPrompt, GameConfig.currentScreen);
    } else if (this.inputType == 28) {
      toPage(value);
    } else if (this.inputType == 24) {
      // A new keyword starts the results from the first page.
      this.searchMode = 0;
      this.searchKeyword = value;
      this.currentPage = 0;
      requestListAlbum();
    } else if (this.inputType == 8) {
      newAlbumRequest(value);
    } else if (this.inputType == 9) {
      editTitle(value);
    }
  }

  /**
   * Sends request 80 with only the title and sets this page as the album screen's parent.
   */
  public void newAlbumRequest(String title) { AlbumScreen.getInstance().setParentB1(this);

    Object[] params = { title };

    GameConfig.c_request(this, 80, true, params);
  }

  public void onContextMenuClick(Object obj) {
    ContextMenu contextMenu = (ContextMenu)obj;
    // Id 0 starts album creation, id 1 goes to the blog main menu with argument 2.
    switch (contextMenu.selectedId) {
      case 0:
        addNewAlbum();
        break;
      case 1:
        BlogMainMenu.getInstance().goToBlogMainMenu(2);
        break;
    }
  }

  @Override
  public void onMenuButtonClicked(Object obj) {
    this.contextMenu.onToggleMenu(obj);
  }

  /**
   * Page buttons carry their target index as user data; any value other than -1 jumps to that
   * page, updates the title and requests the list.
   */
  public void onNaviButtonClicked(Object obj) {
    ShrinkButton pressedButton = (ShrinkButton)obj;
    int destPage = ((Integer)pressedButton.getUserData()).intValue();
    if (destPage != -1) {
      this.currentPage = destPage;

      setTitle();
      requestListAlbum();
    } else {
      // Input type 28 sends the typed number through toPage.
      showMessageInput(2, Strings.enterPagePrompt, 28, 10, false);
    }
  }

  /**
   * Handles the owner menu; every action needs a selected album.
   */
  public void onOptionMenu(Object obj)
  {
    OptionMenu optionMenu = (OptionMenu)obj;
    AlbumCell selectedAlbum = this.selectedAlbum;
    int selectedId = optionMenu.selectedId;
    if (selectedAlbum != null) {
      switch (selectedId) {
        case 0:
          AlbumScreen.getInstance().setParentB1(this);

          Object[] params = { Integer.valueOf(getUser_id()), Integer.valueOf(selectedAlbum.getId()), Byte.valueOf((byte)0), StringDecoder.getInstance().decode("") };

          GameConfig.c_request(this, 77, true, params);
          break;
        case 1:
        // Ids 1 and 9 both ask for confirmation with notice type 24 before anything is deleted.
        case 9:
          GameConfig.showCNotifyMessage(24, Strings.confirmDeleteAlbum, this);
          break;
        case 2:
          // The length limit is set before the input box opens with type 9, which leads to
          // editTitle.
          GameConfig.inputBox.setMaxLength(100);
          showMessageInput(0, Strings.editTitlePrompt, 9);
          break;
        case 4:
          if (selectedAlbum != null) {
            PermissionPanel panel = PermissionPanel.getInstance();

            // The panel label is the permission label, a separator and the album's title; the
            // trailing byte 1 is passed as given.
            panel.setPermission(
                    selectedAlbum.getId(), selectedAlbum
                    .getPermission(), Strings.permissionAlbumLabel +
                    StringDecoder.getInstance().decode("eA==") +
                    selectedAlbum.getAlbum_title(), Strings.permissionHint, (byte)1);

            PopupPanel popupPanel = new PopupPanel();
            popupPanel.setClosedBoxTarget(panel, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
            popupPanel.setPanel(panel);
            popupPanel.setTitle(Strings.permissionTitle);
            popupPanel.showPopup(GameConfig.rootLayer);
          }
          break;
        case 6:
          // Top placement first shows a confirmation with notice type 63.
          GameConfig.showCNotifyMessage(63, Strings.confirmTopAlbum, this);
      }
    }
  }

  /**
   * Id 7 asks for a keyword through input type 24; id 8 leaves search mode and reloads from the
   * first page.
   */
  public void onOptionMenuSearch(Object optionMenu) {
    OptionMenu optionMenuSearch = (OptionMenu)optionMenu;
    int selectedId = optionMenuSearch.selectedId;
    switch (selectedId) {
      case 7:
        showMessageInput(0, Strings.enterTextPrompt, 24);
        break;
      case 8:
        this.searchMode = 1;
        this.currentPage = 0;
        requestListAlbum();
    }
  }

  public void onSearchBtnClicked(Object obj) {
    this.searchMenu.openOptionMenu(GameConfig.rootLayer);
  }

  /**
   * Outside search mode the keyword is cleared here, so a stale keyword is never sent.
   */
  public void requestListAlbum() {
    if (this.searchMode != 0) {
      this.searchKeyword = StringDecoder.getInstance().decode("");
    }

    Object[] params = { Integer.valueOf(this.screenCode), Integer.valueOf(this.currentPage), this.searchKeyword };
    GameConfig.c_request(this, 79, true, params);
  }

  /**
   * Only clears the search state; it sends no request.
   */
  public void resetKeySearch() {
    this.searchMode = 1;
    this.searchKeyword = StringDecoder.getInstance().decode("");
  }

  /**
   * allAlbum is stored as the page count. The waiting flag is cleared on the shared instance,
   * which is this object when the page came from getInstance.
   */
  public void setAlbumList(int screenCode, Vector albums, int allAlbum, int currentPage) {
    getInstance().waitingResponse = false;
    this.screenCode = screenCode;
    this.albumCount = albums.size();
    this.pageCount = allAlbum;
    this.currentPage = currentPage;

    // The title reads screenCode, pageCount and currentPage, so it runs after those are stored.
    setTitle();
    // Viewing one's own albums enables the owner menu and the new-album entry of the context menu.
    this.isOwner = (this.screenCode == GameConfig.currentUser.id);
    if (this.isOwner) {
      this.activeMenu = this.ownerMenu;
      this.contextMenu.setVisibled(0, true);
      this.contextMenu.resetPosition();
    } else {
      this.activeMenu = null;
      this.contextMenu.setVisibled(0, false);
      this.contextMenu.resetPosition();
    }

    this.albumList.setList(albums, this.albumContainer);
    this.albumList.onActivate();
    // Runs last because it reads the page count and index stored above.
    buildNaviButtons();
  }

  /**
   * Code -2 uses a separate title; otherwise one page shows the bare title, more pages append the
   * page number and total, so index 2 of 5 shows 3 and 5, and zero pages append a fixed suffix.
   */
  public void setTitle() {
    if (this.screenCode != -2) {
      if (this.pageCount > 0) {
        if (this.pageCount == 1)
          this.titleLabel.setString(Strings.albumListTitle);
        else
          this.titleLabel.setString(Strings.albumListTitle +
                  StringDecoder.getInstance().decode("") +
                  (this.currentPage + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
      }
      else {
        this.titleLabel.setString(Strings.albumListTitle +
                StringDecoder.getInstance().decode("allO"));
      }
    }
    else this.titleLabel.setString(Strings.albumListTitleSpecial);
  }

  public void setTopAlbum() {
    if (this.selectedAlbum != null) {
      // The album id is sent as a 4-byte payload
      byte[] idByte = AppUtils.toByte(this.selectedAlbum.getId());
      byte[] userId = new byte[4];
      for (int i = 0; i < 4; i++) {
        userId[i] = idByte[i];
      }

      // Request 122 gets the short 3, the payload length 4 and the four id bytes.
      Object[] params = { Short.valueOf((short)3), Integer.valueOf(4), userId };

      GameConfig.c_request(this, 122, true, params);
    }
  }

  /**
   * Takes a one-based page number; text that does not parse leaves -1, which fails the range
   * check. For "3" with 5 pages the index becomes 2, while "0" or "6" shows the invalid-page
   * notice.
   */
  public void toPage(String value) { int page = -1;
    try {
      page = Integer.parseInt(value);
    } catch (Exception e) {
    }
    if ((page >= 1) && (page <= this.pageCount)) {
      this.currentPage = (page - 1);
      setTitle();
      requestListAlbum();
    } else {
      GameConfig.showCNotifyMessage(-1, Strings.invalidPage, this);
    }
  }
}
