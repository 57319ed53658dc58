/*
 * Shows one owner's feed as a paged scrolling list. The list opens with a compose entry and is
 * framed by page buttons, a title, a context menu for sort order, permissions and leaving, and an
 * action menu for each entry. setFeedList stores the owner, page, page count and permissions, then
 * rebuilds the list, menu visibility and page buttons. Page changes, sort changes and reloads go
 * through GameConfig.c_request code 61 with owner, page, sort order and -1, the same array
 * getParentParams returns. Handlers share page, pageCount, sortOrder, screenCode and selectedFeed,
 * and the compose view me exists only after setFeedList has run once.
 */
package bio.group;

import codec.StringDecoder;
import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import app.photo.AlbumScreen;
import app.photo.BlogMainMenu;
import app.photo.CommentCard;
import app.photo.CommentPageLayer;
import app.photo.ComposeView;
import app.photo.OptionMenus;
import app.photo.PermissionPanel;
import app.photo.ProfileScreen;
import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

/**
 * Used as a lazily created singleton through getInstance; the constructor builds the whole layout
 * once, and later content arrives only through setFeedList.
 */
public class BlogFeedPage
  extends BaseScreen
  implements CameraDataListener, FileDataListener
{
  /**
   * Shared screen; null until getInstance first runs or after clearInstance, which makes the next
   * getInstance build a fresh one.
   */
  private static BlogFeedPage instance;
  /**
   * Zero-based page index being shown; titles and buttons display page + 1.
   */
  private int page;
  /**
   * Total pages as given to setFeedList; zero or less makes setTitle use its no-pages form.
   */
  private int pageCount;
  /**
   * Wall permission bytes as received in setFeedList, handed to PermissionPanel when the owner
   * opens the view or post permission popup.
   */
  private byte permissionViewWall;
  private byte permissionPostWall;
  
  /**
   * Compose entry placed first in the list; every setFeedList replaces it with a new one, so it is
   * null before the first call.
   */
  private ComposeView me;
  // feed types sent with a new post: text only or with an attached image
  public final int feedTypeText;
  public final int feedTypePhoto;
  /**
   * Either 1 or 0: context item 0 sets 1 and item 1 sets 0; it is sent with every page request and
   * as the trailing byte of a new post.
   */
  public byte sortOrder;
  /**
   * Container for the list, header, navigation bar and title; centred horizontally and raised 7
   * units.
   */
  private CCNode bottomBar;
  /**
   * Holds the page buttons; emptied and refilled by buildNaviButtons.
   */
  private CCNode naviButtons;
  private CCLabel title;
  private ScrollListView itemList;
  private String subject;
  
  private ContextMenu contextMenu;
  private OptionMenu optionMenu;
  
  /**
   * Entry last picked in the list; read by onOptionMenuFeed and deleteFeed, and cleared when the
   * picked item is not a CommentCard.
   */
  private CommentCard selectedFeed;
  
  public BlogFeedPage()
  {
    this.feedTypeText = 1;
    this.feedTypePhoto = 2;
    this.sortOrder = 1;
    this.screenId = 29;
    CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
    background.setPosition(CGPoint.ccp(getWidth() / 2.0F, getHeight() / 2.0F));
    addChild(background);
    CCSprite barSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
    barSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    barSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
    this.bottomBar = CCNode.node();
    this.bottomBar.setContentSize(CGSize.make(barSprite.getContentSize().width, barSprite.getContentSize().height));
    this.bottomBar.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // Centres the bar by its scaled width: x = (screen width - bar width * scale) / 2, e.g. width
    // 480, bar 400 and scale 1 give 40.
    this.bottomBar.setPosition(CGPoint.ccp((getContentSize().width - this.bottomBar.getContentSize().width * GameConfig.scale) / 2.0F, 7.0F));
    this.bottomBar.addChild(barSprite);
    addChild(this.bottomBar);
    CCSprite headerSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
    float headerWidth = headerSprite.getContentSize().width;
    // Keeps only the right half of the header texture, starting at width/2 and width/2 wide, then
    // stretches it horizontally by bar width over the sprite's content width.
    headerSprite.setTextureRect(CGRect.make(headerWidth / 2.0F, 0.0F, headerWidth / 2.0F, headerSprite.getContentSize().height));
    headerSprite.setScaleX(this.bottomBar.getContentSize().width / headerSprite.getContentSize().width);
    headerSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // Sits directly on top of the bar sprite, at the bar's scaled height.
    headerSprite.setPosition(CGPoint.ccp(0.0F, this.bottomBar.getContentSize().height * GameConfig.scale));
    this.bottomBar.addChild(headerSprite);
    CCSprite naviSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
    naviSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    naviSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
    CCNode naviBar = CCNode.node();
    naviBar.setContentSize(CGSize.make(naviSprite.getContentSize().width, naviSprite.getContentSize().height));
    naviBar.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // Puts the navigation bar's top edge at the header's bottom: y = header y - scaled bar height.
    naviBar.setPosition(CGPoint.ccp(0.0F, headerSprite.getPosition().y - naviBar.getContentSize().height * GameConfig.scale));
    naviBar.addChild(naviSprite);
    this.bottomBar.addChild(naviBar);
    this.naviButtons = CCNode.node();
    this.naviButtons.setContentSize(naviBar.getContentSize());
    this.naviButtons.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.naviButtons.setPosition(CGPoint.ccp(0.0F, 0.0F));
    naviBar.addChild(this.naviButtons);
    this.title = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0F);
    this.title.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    // Bottom-centred on the bar, 5 units above the header's lower edge.
    this.title.setPosition(CGPoint.ccp(this.bottomBar.getContentSize().width * GameConfig.scale / 2.0F, headerSprite.getPosition().y + 5.0F));
    this.bottomBar.addChild(this.title);
    float naviHeight = naviBar.getContentSize().height;
    // The scaled navigation-bar height is the only non-zero numeric argument given to the list
    // view.
    float listTop = GameConfig.scale * naviHeight;
    this.itemList = new ScrollListView(this.bottomBar, 0.0F, 0.0F, listTop, 0.0F);
    this.itemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
    this.itemList.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.itemList.setPosition(CGPoint.ccp(0.0F, 0.0F));
    this.bottomBar.addChild(this.itemList);
    // screenCode, inherited from BaseScreen, holds the wall owner's id; setFeedList replaces this
    // 0.
    this.screenCode = 0;
    this.subject = StringDecoder.getInstance().decode("");
    this.contextMenu = new ContextMenu();
    // Item ids 0 to 4 match the branches of onContextMenuClick; setFeedList hides 0 to 3 from
    // anyone but the owner.
    this.contextMenu.addItem(0, Strings.menuSortOrderOne);
    this.contextMenu.addItem(1, Strings.menuSortOrderZero);
    this.contextMenu.addItem(2, Strings.menuViewPermission);
    this.contextMenu.addItem(3, Strings.menuPostPermission);
    this.contextMenu.addItem(4, Strings.menuBlogMain);
    this.contextMenu.onActivate();
    // Z order 95 draws the menu above the list and bars added earlier.
    addChild(this.contextMenu, 95);
    this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
    String cameraMenuTitle = Strings.optionMenuTitle;
    this.optionMenu = new OptionMenu(cameraMenuTitle);
    // Fills the menu; onOptionMenuCamera treats id 0 as camera and any other id as the file list.
    OptionMenus.setCOptionMenuOnCamera(this.optionMenu);
    this.optionMenu.onActivate();
    this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJC4DACYI"));
    this.selectedFeed = null;
  }
  
  /**
   * The next getInstance after this builds a new screen with a new layout.
   */
  public static void clearInstance()
  {
    instance = null;
  }
  
  public static BlogFeedPage getInstance()
  {
    if (instance == null) {
      instance = new BlogFeedPage();
    }
    return instance;
  }
  
  /**
   * Rebuilds up to six buttons left to right: first page, previous, current, next, last and a jump
   * button. Each stores its zero-based target page as user data, and the jump button stores -1.
   * The second ShrinkButton argument is 1 only for the shown page's button. Example with pageCount
   * 5 and page 2: labels 1, 2, 3, 4, 5 with data 0 to 4, then the jump button.
   */
  public void buildNaviButtons()
  {
    // Removes old buttons with cleanup first, so repeated calls do not stack buttons.
    if (this.naviButtons != null) {
      this.naviButtons.removeAllChildren(true);
    }
    ShrinkButton firstButton;
    if (this.page == 0) {
      firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
    } else {
      firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
    }
    firstButton.setTitle(StringDecoder.getInstance().decode("") + 1);
    firstButton.setUserData(Integer.valueOf(0));
    firstButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    firstButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    firstButton.setPosition(CGPoint.ccp(5.0F, 8.0F));
    this.naviButtons.addChild(firstButton);
    // Next x is the first button's scaled width plus its 5 left margin plus a 5 gap; each later
    // button adds its scaled width plus 5.
    float x = firstButton.getContentSize().width * GameConfig.scale + 5.0F + 5.0F;
    ShrinkButton previousButton = null;
    // Previous appears only from the third page on, since on the second page it would repeat the
    // first-page button; its label page is the one-based number of page - 1.
    if ((this.pageCount > 1) && (this.page > 1))
    {
      previousButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, StringDecoder.getInstance().decode("") + this.page);
      previousButton.setUserData(Integer.valueOf(this.page - 1));
      previousButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    }
    if (previousButton != null)
    {
      previousButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      previousButton.setPosition(CGPoint.ccp(x, 8.0F));
      this.naviButtons.addChild(previousButton);
      x += previousButton.getContentSize().width * GameConfig.scale + 5.0F;
    }
    ShrinkButton currentButton = null;
    // Current is skipped on page 0 because the first-page button already stands for it.
    if ((this.pageCount > 1) && (this.page > 0))
    {
      currentButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2, StringDecoder.getInstance().decode("") + (this.page + 1));
      currentButton.setUserData(Integer.valueOf(this.page));
      currentButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    }
    if (currentButton != null)
    {
      currentButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      currentButton.setPosition(CGPoint.ccp(x, 8.0F));
      this.naviButtons.addChild(currentButton);
      x += currentButton.getContentSize().width * GameConfig.scale + 5.0F;
    }
    ShrinkButton nextButton = null;
    // Next needs a page after this one; its label is page + 2 because labels are one-based.
    if ((this.pageCount > 1) && (this.page + 1 < this.pageCount))
    {
      nextButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, StringDecoder.getInstance().decode("") + (this.page + 2));
      nextButton.setUserData(Integer.valueOf(this.page + 1));
      nextButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    }
    if (nextButton != null)
    {
      nextButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      nextButton.setPosition(CGPoint.ccp(x, 8.0F));
      this.naviButtons.addChild(nextButton);
      x += nextButton.getContentSize().width * GameConfig.scale + 5.0F;
    }
    ShrinkButton lastButton = null;
    // Last is skipped when the shown page or the next one is already the last; e.g. pageCount 5
    // and page 3 show next labelled 5 and no last.
    if ((this.pageCount > 1) && (this.page != this.pageCount - 1) && (this.page + 1 != this.pageCount - 1))
    {
      lastButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, StringDecoder.getInstance().decode("") + this.pageCount);
      lastButton.setUserData(Integer.valueOf(this.pageCount - 1));
      lastButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    }
    if (lastButton != null)
    {
      lastButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      lastButton.setPosition(CGPoint.ccp(x, 8.0F));
      this.naviButtons.addChild(lastButton);
      x += lastButton.getContentSize().width * GameConfig.scale + 5.0F;
    }
    // button that asks for a page number to jump to
    ShrinkButton gotoButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
    gotoButton.setTitle(StringDecoder.getInstance().decode("fQ=="));
    // -1 makes onNaviButtonClicked prompt for a page number instead of loading one.
    gotoButton.setUserData(Integer.valueOf(-1));
    gotoButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
    gotoButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    gotoButton.setPosition(CGPoint.ccp(x, 8.0F));
    this.naviButtons.addChild(gotoButton);
  }
  
  /**
   * Opens a new action menu for a picked CommentCard; its ids 0 to 7 match the branches of
   * onOptionMenuFeed, and the flags below decide which actions the current user sees.
   */
  public void chooseExecute(Object sender)
  {
    ScrollListView listView = (ScrollListView)sender;
    if (listView.selectedItem instanceof CommentCard)
    {
      CommentCard feed = (CommentCard)listView.selectedItem;
      this.selectedFeed = feed;
      if (this.selectedFeed != null)
      {
        int userId = GameConfig.currentUser.id;
        OptionMenu feedMenu = new OptionMenu(Strings.optionMenuTitle);
        OptionMenus.setCActionsOnFeedOptionMenu(feedMenu);
        feedMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcISoLAQ=="));
        // Items 0 and 1 show only for entries whose sequence is -1, item 5 only otherwise.
        feedMenu.setVisibled(0, feed.sequence == -1);
        feedMenu.setVisibled(1, feed.sequence == -1);
        // Item 3 shows when the entry's order is neither the current user nor the wall owner in
        // screenCode; single & evaluates both sides but gives the same result as &&.
        feedMenu.setVisibled(3, feed.order != GameConfig.currentUser.id & feed.order != this.screenCode);
        // Item 4 needs a photo id other than -1.
        feedMenu.setVisibled(4, feed.photoId != -1);
        feedMenu.setVisibled(5, feed.sequence != -1);
        boolean isAuthor = feed.groupId == userId;
        // Item 6 needs sequence -1 and the user matching either order or groupId.
        boolean canDelete = feed.order == userId | isAuthor;
        feedMenu.setVisibled(6, feed.sequence == -1 & canDelete);
        // Item 7 shows when relationship is not 1 and order is not the current user.
        feedMenu.setVisibled(7, feed.getRelationship() != 1 & feed.order != GameConfig.currentUser.id);
        feedMenu.onActivate();
        feedMenu.openOptionMenu(GameConfig.rootLayer);
      }
    }
    else
    {
      // Other picks clear the selection, so later entry actions do nothing.
      this.selectedFeed = null;
    }
  }
  
  /**
   * Sends the delete for the selected entry on the wall in screenCode, then reloads the same page
   * and sort order; does nothing without a selection.
   */
  public void deleteFeed()
  {
    if (this.selectedFeed instanceof CommentCard)
    {
      CommentCard feed = this.selectedFeed;
      if (feed != null)
      {
        GameConfig.connection.sendBlogDeleteObjectReq(feed.id, this.screenCode, (byte)1);
        GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
      }
    }
  }
  
  /**
   * Backward maps to direction 2 and forward to 3 in gotoNewPage.
   */
  @Override
  public void fly(boolean backward)
  {
    if (backward) {
      gotoNewPage(2);
    } else {
      gotoNewPage(3);
    }
  }
  
  /**
   * Same four values as the page reload requests: owner, page, sort order and -1.
   */
  @Override
  public Object[] getParentParams()
  {
    return new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) };
  }
  
  public byte getPermission_post_wall()
  {
    return this.permissionPostWall;
  }
  
  public byte getPermission_view_wall()
  {
    return this.permissionViewWall;
  }
  
  /**
   * Direction 3 moves one page forward and 2 one back, only within 0 to pageCount - 1; at either
   * end, or for any other value, nothing changes and no request is sent.
   */
  public void gotoNewPage(int direction)
  {
    switch (direction)
    {
    default: 
      break;
    case 3: 
      if (this.page < this.pageCount - 1)
      {
        this.page += 1;
        setTitle();
        GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
      }
      break;
    case 2: 
      if (this.page > 0)
      {
        this.page -= 1;
        setTitle();
        GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
      }
      break;
    }
  }
  
  /**
   * Sets OptionMenus.backRequested before forwarding the given params to request 61.
   */
  @Override
  public void loadingScreen(Object[] params)
  {
    OptionMenus.backRequested = true;
    GameConfig.c_request(this, 61, true, params);
  }
  
  /**
   * inputType is inherited; 28 is the type onNaviButtonClicked passes to showMessageInput, so
   * page-number prompts reach toPage.
   */
  @Override
  public void messageBoxInputExecute(String input)
  {
    if (inputType == 28) {
      toPage(input);
    }
  }
  
  /**
   * Ids follow the constructor's items. 0 and 1 set sortOrder to 1 or 0 and request page 0 without
   * changing this.page. 2 and 3 open the view or post permission popup, 4 goes to the blog main
   * menu, and any other id is ignored.
   */
  public void onContextMenuClick(Object sender)
  {
    int i = ((ContextMenu)sender).selectedId;
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3)
          {
            if (i != 4) {
              return;
            }
            BlogMainMenu.getInstance().goToBlogMainMenu(2);
            return;
          }
          // Both permission branches share the PermissionPanel singleton, differing in the stored
          // byte, the texts and the last argument: 2 for post, 3 for view.
          PermissionPanel postPanel = PermissionPanel.getInstance();
          postPanel.setPermission(-1, getPermission_post_wall(), Strings.postPermissionTitle, Strings.postPermissionText, (byte)2);
          PopupPanel postPopup = new PopupPanel();
          postPopup.setClosedBoxTarget(postPanel, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
          postPopup.setPanel(postPanel);
          postPopup.setTitle(Strings.postPermissionTitle);
          postPopup.showPopup(GameConfig.rootLayer);
          return;
        }
        PermissionPanel viewPanel = PermissionPanel.getInstance();
        viewPanel.setPermission(-1, getPermission_view_wall(), Strings.viewPermissionTitle, Strings.viewPermissionText, (byte)3);
        PopupPanel viewPopup = new PopupPanel();
        viewPopup.setClosedBoxTarget(viewPanel, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
        viewPopup.setPanel(viewPanel);
        viewPopup.setTitle(Strings.viewPermissionTitle);
        viewPopup.showPopup(GameConfig.rootLayer);
        return;
      }
      this.sortOrder = 0;
      GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(0), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
      return;
    }
    this.sortOrder = 1;
    GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(0), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
  }
  
  @Override
  public void onMenuButtonClicked(Object sender)
  {
    this.contextMenu.onToggleMenu(sender);
  }
  
  /**
   * User data is the zero-based page to load, or -1 for the jump button, which prompts with input
   * type 28 so messageBoxInputExecute sends the answer to toPage.
   */
  public void onNaviButtonClicked(Object sender)
  {
    int i = ((Integer)((ShrinkButton)sender).getUserData()).intValue();
    if (i != -1)
    {
      this.page = i;
      setTitle();
      GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
    }
    else
    {
      showMessageInput(2, Strings.enterPagePrompt + StringDecoder.getInstance().decode("eA=="), 28, 10, false);
    }
  }
  
  /**
   * Id 0 starts the camera and every other id the file list; both use type 21 and call back this
   * screen, whose setCameraData and setListFileData accept only type 21.
   */
  public void onOptionMenuCamera(Object sender)
  {
    if (((OptionMenu)sender).selectedId == 0)
    {
      CameraManager camera = CameraManager.getInstance();
      camera.setType(21);
      camera.setCameraCaller(this);
      camera.startCamera();
    }
    else
    {
      FileUploadManager files = FileUploadManager.getInstance();
      files.setType(21);
      files.setListFileCaller(this);
      files.startListFile();
    }
  }
  
  /**
   * Runs the action picked in the menu from chooseExecute on selectedFeed; ids 0 to 7 match that
   * menu's visibility rules and any other id does nothing.
   */
  public void onOptionMenuFeed(Object sender)
  {
    OptionMenu feedMenu = (OptionMenu)sender;
    if (this.selectedFeed instanceof CommentCard)
    {
      CommentCard feed = this.selectedFeed;
      if (feed != null)
      {
        int i = feedMenu.selectedId;
        if (i != 0)
        {
          if (i != 1)
          {
            if (i != 2)
            {
              if (i != 3)
              {
                if (i != 4)
                {
                  if (i != 5)
                  {
                    if (i != 6)
                    {
                      if (i == 7) {
                        // Request 72 with the current user and the entry's order.
                        GameConfig.c_request(this, 72, true, new Object[] { Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(feed.order) });
                      }
                    }
                    else {
                      // Asks for confirmation with notify type 22 instead of deleting at once.
                      GameConfig.showCNotifyMessage(22, Strings.confirmDeleteFeed, this);
                    }
                  }
                  else
                  {
                    AlbumScreen.getInstance().setParentB1(this);
                    // Sets this screen as the album screen's parent before requesting it for the
                    // entry's order and sequence.
                    GameConfig.c_request(this, 77, true, new Object[] { Integer.valueOf(feed.order), Integer.valueOf(feed.sequence), Byte.valueOf((byte)0), StringDecoder.getInstance().decode("") });
                  }
                }
                else
                {
                  PhotoLayer.getInstance().setParentB1(this);
                  PhotoLayer.getInstance().viewPhotoByNodeID(feed.photoId, feed.groupId, null, (byte)0, false, null, (byte)1, (byte)1, true);
                }
              }
              else
              {
                getInstance().setParentB1(this);
                // Requests page 0 of the wall of the entry's order with sort 1; screenCode is not
                // changed here, setFeedList sets it from the owner id it receives.
                this.sortOrder = 1;
                GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(feed.order), Integer.valueOf(0), Byte.valueOf((byte)1), Integer.valueOf(-1) });
              }
            }
            else
            {
              ProfileScreen.getInstance().setParentB1(this);
              GameConfig.c_request(this, 69, true, new Object[] { Integer.valueOf(feed.order) });
            }
          }
          else
          {
            // Request 67 carries the entry id, current user, wall owner, sort order and page.
            GameConfig.c_request(this, 67, true, new Object[] { Integer.valueOf(feed.id), Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.screenCode), Byte.valueOf(this.sortOrder), Integer.valueOf(this.page), Byte.valueOf((byte)1) });
          }
        }
        else
        {
          CommentPageLayer commentPage = CommentPageLayer.getInstance();
          boolean isAuthor = feed.groupId == GameConfig.currentUser.id;
          // Passes feed.clone() rather than the list's entry; isAuthor follows groupId as in
          // chooseExecute.
          commentPage.setNodeObject(feed.clone(), isAuthor);
          commentPage.setParentB1(this);
          GameConfig.c_request(this, 64, true, new Object[] { Integer.valueOf(feed.id), Integer.valueOf(0), Byte.valueOf((byte)1) });
        }
      }
    }
  }
  
  /**
   * Posts the compose view's trimmed text and any attached image to the wall in screenCode, so
   * setFeedList must have created me. Type is 1 for text only and 2 with an image, matching
   * feedTypeText and feedTypePhoto.
   */
  public void sendNewFeedReq()
  {
    String str = me.getTextArea().getText().trim();
    byte[] attachedImage = me.getBytes_attached_img();
    // Blank text with no image is refused with a notice and nothing is sent.
    if ((str.length() == 0) && (attachedImage == null))
    {
      GameConfig.showCNotifyMessage(-1, Strings.emptyFeedMessage, this);
    }
    else
    {
      int type;
      if (attachedImage == null) {
        type = 1;
      } else {
        type = 2;
      }
      int userId = GameConfig.currentUser.id;
      if (attachedImage == null)
      {
        // Text-only posts send request 62 with length 0, then the sort order as one trailing byte.
        GameConfig.c_request(this, 62, true, new Object[] { Integer.valueOf(screenCode), Integer.valueOf(userId), Byte.valueOf((byte)type), str, Integer.valueOf(0) });
        GameConfig.connection.sendData(new byte[] { this.sortOrder });
        return;
      }
      int length = attachedImage.length;
      // Sets the upload size to 13 plus the request header length, image length, text length and
      // 1; e.g. a 1000-byte image with 2 characters of text gives 1016 plus the header length.
      FileUploadManager.getInstance().setTotalFileLength(13 + OptionMenus.requestHeaderLength + length + str.length() + 1);
      // Unlike the text-only path the flag is false, and the sends go request, image bytes, then
      // the sort-order byte.
      GameConfig.c_request(this, 62, false, new Object[] { Integer.valueOf(screenCode), Integer.valueOf(userId), Byte.valueOf((byte)type), str, Integer.valueOf(length) });
      GameConfig.connection.sendData(attachedImage);
      GameConfig.connection.sendData(new byte[] { this.sortOrder });
    }
  }
  
  /**
   * Switches back to this screen and attaches the camera bytes to the compose view; other types
   * are ignored.
   */
  @Override
  public void setCameraData(int type, Object data)
  {
    if (type == 21)
    {
      byte[] arrayOfByte = (byte[])data;
      GameConfig.setScreen(this, 2);
      me.setBytes_attached_img(arrayOfByte);
    }
  }
  
  /**
   * Takes one page of entries and rebuilds the screen. It stores owner, subject, page data and
   * permissions, refreshes the title and sets owner-only menu items. It then lists a new compose
   * view followed by the entries and redraws the page buttons.
   */
  public void setFeedList(int ownerId, String subject, int pageCount, int page, CommentCard[] feeds, byte wallStatus, byte viewPermission, byte postPermission)
  {
    this.screenCode = ownerId;
    this.subject = subject;
    this.pageCount = pageCount;
    this.page = page;
    setPermission_view_wall(viewPermission);
    setPermission_post_wall(postPermission);
    setTitle();
    // Only the owner sees sort items, and only the one that switches away from the current order:
    // item 0, which sets 1, when sortOrder is 0, and item 1, which sets 0, when it is 1.
    this.contextMenu.setVisibled(0, (GameConfig.currentUser.id == this.screenCode) & (this.sortOrder == 0));
    this.contextMenu.setVisibled(1, (GameConfig.currentUser.id == this.screenCode) & (this.sortOrder == 1));
    this.contextMenu.setVisibled(2, GameConfig.currentUser.id == this.screenCode);
    this.contextMenu.setVisibled(3, GameConfig.currentUser.id == this.screenCode);
    this.contextMenu.resetPosition();
    this.me = new ComposeView(0, GameConfig.currentUser.avatarId);
    Vector items = new Vector();
    items.add(this.me);
    // Entries keep their received order after the compose view at index 0.
    for (int i = 0; i < feeds.length; i++) {
      items.add(feeds[i]);
    }
    this.itemList.setList(items, this.bottomBar);
    this.itemList.onActivate();
    buildNaviButtons();
  }
  
  /**
   * Same handling as setCameraData, for an image chosen from the file list.
   */
  @Override
  public void setListFileData(int type, Object data)
  {
    if (type == 21)
    {
      byte[] arrayOfByte = (byte[])data;
      GameConfig.setScreen(this, 2);
      me.setBytes_attached_img(arrayOfByte);
    }
  }
  
  public void setPermission_post_wall(byte permission)
  {
    this.permissionPostWall = permission;
  }
  
  public void setPermission_view_wall(byte permission)
  {
    this.permissionViewWall = permission;
  }
  
  /**
   * Joins an owner-only prefix chosen by sortOrder, the subject and the page position. With
   * pageCount 5 and page 2 it appends 3, a separator and 5. With one page no numbers are added,
   * and with zero or fewer pages a fixed suffix is appended.
   */
  public void setTitle()
  {
    String titlePrefix;
    if (this.screenCode == GameConfig.currentUser.id)
    {
      if (this.sortOrder == 1) {
        titlePrefix = Strings.titleSortOrderOne;
      } else {
        titlePrefix = Strings.titleSortOrderZero;
      }
    }
    else {
      titlePrefix = StringDecoder.getInstance().decode("");
    }
    if (this.pageCount <= 0)
    {
      this.title.setString(titlePrefix + this.subject + StringDecoder.getInstance().decode("allO"));
      return;
    }
    if (this.pageCount == 1) {
      this.title.setString(StringDecoder.getInstance().decode("") + titlePrefix + this.subject);
    } else {
      this.title.setString(titlePrefix + this.subject + (this.page + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
    }
  }
  
  /**
   * Opens the camera or file choice menu built in the constructor.
   */
  public void showCamerarOptionMenu()
  {
    this.optionMenu.openOptionMenu(GameConfig.rootLayer);
  }
  
  /**
   * Loads a one-based page number typed by the user as page - 1, e.g. 3 with pageCount 5 loads
   * page 2. Unparsable text stays -1, so it and any value outside 1 to pageCount, including every
   * value when pageCount is 0, show the invalid-page notice.
   */
  public void toPage(String input)
  {
    int pageNumber = -1;
    try
    {
      pageNumber = Integer.parseInt(input);
    }
    catch (Exception ignored)
    {
      // non-numeric input is reported as an invalid page below
    }
    if ((pageNumber >= 1) && (pageNumber <= this.pageCount))
    {
      this.page = (pageNumber - 1);
      setTitle();
      GameConfig.c_request(this, 61, true, new Object[] { Integer.valueOf(this.screenCode), Integer.valueOf(this.page), Byte.valueOf(this.sortOrder), Integer.valueOf(-1) });
      return;
    }
    GameConfig.showCNotifyMessage(-1, Strings.invalidPageMessage, this);
  }
}
