/*
 * Singleton cocos2d screen that shows one photo of a paged set, with a context menu, a title panel
 * and ad calls. setPhoto, reached through viewPhotoByNodeID or loadingScreen, stores the ids and
 * flags, sets menu item visibility, rebuilds the ScrollPager around photoContainer and starts the
 * spinner. visit then polls PhotoCache on each frame until the photo for screenCode is there, and
 * fills photoContainer with it, a counts label and two buttons. A swipe reaches scrollLayer, then
 * fly and gotoNewPage, which move pageIndex and call loadPhoto to rebuild the pager for the new
 * photo.
 */
package bio.group;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import app.photo.BlogMainMenu;
import app.photo.PhotoCacheItem;
import app.photo.CommentPageLayer;
import app.photo.PhotoCache;
import app.photo.PhotoCell;
import server.handler.data.PhotoNodeData;
import app.widget.ContextMenu;
import widget.PagerListener;
import widget.ScrollPager;
import app.widget.ShrinkButton;

import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import codec.StringDecoder;

public class PhotoLayer extends BaseScreen
  implements PagerListener
{
  /**
   * Shared layer made on first use by getInstance; clearInstance drops it.
   */
  private static PhotoLayer instance;
  /**
   * Cache entry of the shown photo, holding its like and comment counts; visit sets it once the
   * photo is found.
   */
  public PhotoCacheItem cacheItem;
  /**
   * Compared with the current user's id: equal means the comment page shows like and unlike, and
   * context item 3 is hidden.
   */
  private int nodeId;
  /**
   * Zero-based position in pageInfo, or -1 when setPhoto got no pageInfo.
   */
  private int pageIndex;
  private int pageCount;
  /**
   * Each of these three flags counts as set only when it equals 1.
   */
  private byte commentEnabled;
  private byte ownerFlag;
  private byte likeEnabled;
  /**
   * Null while the photo is loading; gotoNewPage, the menu button and saving the photo all wait
   * until visit fills it.
   */
  private org.cocos2d.nodes.CCSprite currentPhotoNode;
  private org.cocos2d.nodes.CCSprite loadingSpinner;
  private ScrollPager pager;
  /**
   * Middle page of the pager; it is kept across pager rebuilds and only its children change.
   */
  private org.cocos2d.layers.CCLayer photoContainer;
  private PhotoNodeData pageInfo;
  private PhotoCell photo;
  private org.cocos2d.nodes.CCLabel infoLabel;
  private ShrinkButton prevButton;
  private ShrinkButton nextButton;
  private ContextMenu contextMenu;
  /**
   * Taken from viewPhotoByNodeID; false keeps onMenuButtonClicked from opening the context menu.
   */
  private boolean menuEnabled;
  /**
   * Number of loadPhoto calls, used to space out interstitials.
   */
  private int photoLoadCount = 0;

  /**
   * Starts with a one-page pager holding only photoContainer, a hidden spinner and a six-item
   * context menu whose ids 0 to 5 are the cases of onContextMenuClick.
   */
  public PhotoLayer()
  {
    // 28 is also the screen id passed with the no-permission notice in onContextMenuClick.
    this.screenId = 28;
    this.active = false;
    setContentSize(org.cocos2d.types.CGSize.make(GameConfig.getWidth() * GameConfig.contentScale, GameConfig.getHeight() * GameConfig.contentScale));
    this.photoContainer = org.cocos2d.layers.CCLayer.node();
    this.photoContainer.setContentSize(getContentSize());
    this.photoContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
    this.photoContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));

    Vector pagerChildData = new Vector();
    pagerChildData.add(this.photoContainer);
    this.pager = new ScrollPager(pagerChildData, 0);
    this.pager.listener = this;
    this.pager.loop = false;
    addChild(this.pager);

    this.currentPhotoNode = null;
    this.cacheItem = null;
    this.commentEnabled = 0;
    this.ownerFlag = 0;
    this.likeEnabled = 0;
    this.menuEnabled = true;
    this.prevButton = null;
    this.nextButton = null;
    this.loadingSpinner = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAUILgoMOg5ACSwO"));
    this.loadingSpinner.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
    // Centre of the layer: half the content size times displayScale.
    this.loadingSpinner.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width * GameConfig.displayScale / 2.0F, getContentSize().height * GameConfig.displayScale / 2.0F));
    addChild(this.loadingSpinner);
    this.loadingSpinner.setVisible(false);

    this.contextMenu = new ContextMenu();
    this.contextMenu.addItem(0, Strings.comments);
    this.contextMenu.addItem(1, Strings.likes);
    this.contextMenu.addItem(2, Strings.restrictedAction);
    this.contextMenu.addItem(3, Strings.otherUserAction);
    this.contextMenu.addItem(4, Strings.savePhoto);
    this.contextMenu.addItem(5, Strings.blogMenu);
    this.contextMenu.onActivate();
    // Z order 95 keeps the menu over the pager; ccTouchesEnded and scrollLayer re-add it at the
    // same order.
    addChild(this.contextMenu, 95);
    this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
  }

  public static void clearInstance()
  {
    instance = null;
  }

  public static PhotoLayer getInstance()
  {
    if (instance == null) {
      instance = new PhotoLayer();
    }
    return instance;
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event)
  {
    return true; }

  // Toggles the title panel; when shown it is hidden again by a scheduled call after 7 seconds.
  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    // Cancels any pending hide first, so the timer scheduled below counts 7 seconds from this
    // touch.
    unschedule(StringDecoder.getInstance().decode("KgADKjoMIAULKSMHAiM="));
    if (GameConfig.titlePanel.getVisible()) {
      GameConfig.titlePanel.setVisible(false);
      // Re-adding the menu makes it the newest child at z order 95.
      removeChild(this.contextMenu, false);
      addChild(this.contextMenu, 95);
      // Hiding shows ads with NO_GRAVITY only when ads are enabled; showing the panel uses BOTTOM
      // without that check.
      if (GameConfig.adsEnabled) {
        AppDelegate.getInstance().showAds(Gravity.NO_GRAVITY);
      }
    }
    else {
      GameConfig.titlePanel.setVisible(true);
      schedule(StringDecoder.getInstance().decode("KgADKjoMIAULKSMHAiM="), 7.0F);
      AppDelegate.getInstance().showAds(Gravity.BOTTOM);
    }
    return true;
  }

  /**
   * Adds a change, which may be negative, to the cached comment count and rebuilds the label text
   * as visit does. The likes part appears only when likeCount > 0 and the comments part only when
   * commentCount > 0. Example: likeCount 4, commentCount 2, change -1 leaves 1, so both parts are
   * shown. Nothing happens before cacheItem is loaded.
   */
  public void changeCommentCount(short commentCount) {
    if (this.cacheItem != null) {
      this.cacheItem.commentCount += commentCount;
      String infoText = StringDecoder.getInstance().decode("");
      if ((this.cacheItem != null) && (this.cacheItem.likeCount > 0)) {
        infoText = this.cacheItem.likeCount + StringDecoder.getInstance().decode("") + Strings.likes;
      }
      if ((this.cacheItem != null) && (this.cacheItem.commentCount > 0)) {
        infoText = StringDecoder.getInstance().decode("") + infoText + StringDecoder.getInstance().decode("") + this.cacheItem.commentCount + StringDecoder.getInstance().decode("") + Strings.comments;
      }

      // infoLabel is made only in visit, so before the photo is shown only the count changes.
      if (this.infoLabel != null)
        this.infoLabel.setString(infoText);
    }
  }

  @Override
  public void fly(boolean direction)
  {
    // true moves to the previous photo (case 2), false to the next (case 3).
    if (direction)
      gotoNewPage(2);
    else
      gotoNewPage(3);
  }

  @Override
  public Object[] getParentParams()
  {
    PhotoNodeData val = this.pageInfo;
    if (this.pageInfo == null) {
      val = null;
    }
    // Slots follow the order loadingScreen unpacks: screenCode, nodeId, pageInfo, commentEnabled,
    // photo, ownerFlag, likeEnabled.
    Object[] objs = new Object[7];
    objs[0] = this.screenCode;
    objs[1] = Integer.valueOf(this.nodeId);
    objs[2] = val;
    objs[3] = Byte.valueOf(this.commentEnabled);
    objs[4] = this.photo;
    objs[5] = Byte.valueOf(this.ownerFlag);
    objs[6] = Byte.valueOf(this.likeEnabled);
    return objs;
  }

  /**
   * Ignored while the current photo is loading. Each case is bounded so pageIndex stays within 0
   * to pageCount - 1: at index 0 of 5, case 2 does nothing and case 3 moves to 1. pageInfo.index
   * moves in step because getParentParams hands pageInfo back through loadingScreen to setPhoto,
   * which reads its index.
   */
  public void gotoNewPage(int direction) {
    if (this.currentPhotoNode != null)
      switch (direction)
      {
      default:
        break;
      case 2:
        if (this.pageIndex > 0) {
          this.pageIndex -= 1;
          this.pageInfo.index -= 1;
          loadPhoto();
        }
        break;
      case 3:
        if (this.pageIndex < this.pageCount - 1) {
          this.pageIndex += 1;
          this.pageInfo.index += 1;
          loadPhoto();
        }
        break;
      }
  }

  public void hideTitlePanel(float time)
  {
    if (GameConfig.adsEnabled) {
      AppDelegate.getInstance().showAds(Gravity.NO_GRAVITY);
    }
    GameConfig.titlePanel.setVisible(false);
    if (this.contextMenu != null) {
      this.contextMenu.closeContextMenu();
    }
    // Unscheduling the same selector that ccTouchesEnded schedules stops the timer, so the hide
    // runs once per schedule.
    unschedule(StringDecoder.getInstance().decode("KgADKjoMIAULKSMHAiM="));
  }

  /**
   * Rebuilds the pager for pageIndex and starts waiting for its photo; visit finishes the page
   * once PhotoCache holds it.
   */
  public void loadPhoto() {
    // Tests the count before it is raised, so the 4th, 7th and 10th calls and so on (counts 3, 6,
    // 9) show an interstitial.
    if ((this.photoLoadCount > 0) && (this.photoLoadCount % 3 == 0)) {
      AppDelegate.getInstance().showIntertitial();
    }
    this.photoLoadCount += 1;
    // Shows pageIndex + 1, so index 2 of 5 shows 3 against 5.
    setTitleU(Strings.photoTitle + StringDecoder.getInstance().decode("") + (this.pageIndex + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
    GameConfig.setTitleText(Strings.photoTitle + StringDecoder.getInstance().decode("") + (this.pageIndex + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
    // screenCode becomes the node id of the new page, the key visit looks up in PhotoCache.
    this.screenCode = this.pageInfo.nodeIds[this.pageIndex];
    int idx = 0;
    // A null node makes visit poll for the new photo and blocks gotoNewPage until it arrives.
    this.currentPhotoNode = null;

    // Half a turn every 0.5 seconds, repeated without end.
    org.cocos2d.actions.interval.CCRotateBy acRotaion = org.cocos2d.actions.interval.CCRotateBy.action(0.5F, 180.0F);
    this.loadingSpinner.setVisible(true);
    // cleanup stops the earlier rotation, so repeated loads don't stack rotate actions.
    this.loadingSpinner.cleanup();
    this.loadingSpinner.runAction(org.cocos2d.actions.base.CCRepeatForever.action(acRotaion));
    this.photo = new PhotoCell(false, (byte) 5, this.screenCode);
    // The old photo and pager are detached; photoContainer itself is reused as the middle page
    // below.
    this.photoContainer.removeAllChildren(true);
    this.photoContainer.removeFromParentAndCleanup(true);
    this.pager.removeFromParentAndCleanup(true);

    // Empty neighbour pages let the pager be swiped to the previous or next photo.
    Vector pagerChildData = new Vector();
    // A blank previous page exists only when a photo comes before this one; idx records that
    // photoContainer is then page 1, not page 0.
    if (this.pageIndex > 0)
    {
      org.cocos2d.layers.CCLayer prevLayer = org.cocos2d.layers.CCLayer.node();
      prevLayer.setContentSize(getContentSize());
      prevLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
      prevLayer.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
      pagerChildData.add(prevLayer);
      idx = 1;
    }

    pagerChildData.add(this.photoContainer);
    // A blank next page is added only before the last photo; with one photo the pager holds just
    // photoContainer.
    if (this.pageIndex < this.pageCount - 1)
    {
      org.cocos2d.layers.CCLayer nextLayer = org.cocos2d.layers.CCLayer.node();
      nextLayer.setContentSize(getContentSize());
      nextLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
      nextLayer.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
      pagerChildData.add(nextLayer);
    }

    this.pager = new ScrollPager(pagerChildData, 0);
    this.pager.listener = this;
    this.pager.loop = false;
    addChild(this.pager);

    // With a blank previous page, page 1 is selected so photoContainer is on screen rather than
    // the blank page.
    if (idx != 0) {
      this.pager.selectPage(1);
      this.pager.selectPage(1);
    }
  }

  @Override
  public void loadingScreen(Object[] objects)
  {
    // Unpacks slots in the order getParentParams writes them, always with sender true so setScreen
    // gets 2, and keeps the current menuEnabled.
    Object[] objs = objects;

    viewPhotoByNodeID(
      ((Integer)objs[0]).intValue(),
      ((Integer)objs[1]).intValue(),
      (PhotoNodeData)objs[2],
      ((Byte)objs[3]).byteValue(),
      true,
      (PhotoCell)objs[4],
      ((Byte)objs[5]).byteValue(),
      ((Byte)objs[6]).byteValue(),
      this.menuEnabled);
  }

  @Override
  public void onActivate() {
    super.onActivate();
    // With ads enabled, each activation shows an ad and an interstitial; onExit hides the ad
    // again.
    if (GameConfig.adsEnabled) {
      AppDelegate.getInstance().showAd(true);
      AppDelegate.getInstance().showIntertitial();
    }
  }

  /**
   * Hands the PhotoCell to the comment page, detaching it from this layer first since a cocos2d
   * node can have only one parent, then sends request 64 with the photo id, 0 and 2. Like and
   * unlike are shown only when nodeId equals the current user's id.
   */
  public void onBtCommentClicked(Object sender)
  {
    CommentPageLayer pageLayer = CommentPageLayer.getInstance();
    int memberId = GameConfig.currentUser.id;
    boolean showLikeAndUnlike = this.nodeId == memberId;

    CommentPageLayer.getInstance().setParentB1(this);
    this.photo.removeFromParentAndCleanup(true);
    pageLayer.setNodeObject(this.photo, showLikeAndUnlike);
    GameConfig.c_request(this, 64, true, new Object[] { Integer.valueOf(this.photo.getId()), Integer.valueOf(0), Byte.valueOf((byte) 2) });
  }

  /**
   * Raises the cached like count before sending request 67; cacheItem must already be set by
   * visit. The label is not rebuilt here.
   */
  public void onBtLikeClicked(Object sender) {
    this.cacheItem.likeCount += 1;
    int cParentId = this.nodeId;

    GameConfig.c_request(this, 67, true, new Object[] {
      Integer.valueOf(this.screenCode), Integer.valueOf(GameConfig.currentUser.id), 
      Integer.valueOf(cParentId), 
      Byte.valueOf((byte) 1), 
      Integer.valueOf(-1), 
      Byte.valueOf((byte) 2) });
  }

  public void onContextMenuClick(Object sender)
  {
    Object clickState = sender;
    // Cases match the item ids given in the constructor.
    switch (((ContextMenu)clickState).selectedId) {
    case 0:
      onBtCommentClicked(this); break;
    case 1:
      onBtLikeClicked(this); break;
    case 2:
      // Needs bit 0 of the member's permissions; without it a notice is shown and no request is sent.
      if ((GameConfig.currentUser.permissions & 0x1) <= 0) {
        GameConfig.showCNotifyMessage(28, Strings.noPermission, this);
        return;
      }

      // Request 93 carries only the shown photo's screenCode.
      GameConfig.c_request(this, 93, true, new Object[] { Integer.valueOf(this.screenCode) });
      break;
    case 5:
      BlogMainMenu blogMainMenu = BlogMainMenu.getInstance();
      blogMainMenu.goToBlogMainMenu(2);
      break;
    case 3:
      // Request 99 carries the current user's id and the photo's screenCode.
      GameConfig.c_request(this, 99, true, new Object[] { Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.screenCode) });
      break;
    case 4:
      // Saving needs both the cache entry and the shown sprite; before visit finds the photo a
      // notice is shown instead.
      if ((this.cacheItem == null) || (this.currentPhotoNode == null)) {
        GameConfig.showCNotifyMessage(-1, Strings.photoNotReady, GameConfig.currentScreen);
        return;
      }

      Bitmap bitmap = PhotoCache.getInstance().findPhoto2(this.cacheItem);
      // With no bitmap in the cache nothing is saved and no message is shown.
      if (bitmap != null) {
        saveBitmap(bitmap);
      }
      break;
    }
  }

  @Override
  public void onExit()
  {
    super.onExit();
    if (GameConfig.adsEnabled) {
      AppDelegate.getInstance().showAd(false);
    }
  }

  @Override
  public void onMenuButtonClicked(Object sender)
  {
    // Opens the menu only once the photo has loaded and when menuEnabled was passed as true.
    if ((this.menuEnabled) && (this.currentPhotoNode != null))
      this.contextMenu.onToggleMenu(sender);
  }

  /**
   * Same steps as onBtCommentClicked: detach the cell, hand it to the comment page, send request
   * 64.
   */
  public void onMenuCommentSelected(Object sender)
  {
    CommentPageLayer pageLayer = CommentPageLayer.getInstance();
    int memberId = GameConfig.currentUser.id;
    boolean showLikeAndUnlike = this.nodeId == memberId;

    CommentPageLayer.getInstance().setParentB1(this);
    this.photo.removeFromParentAndCleanup(true);
    pageLayer.setNodeObject(this.photo, showLikeAndUnlike);
    GameConfig.c_request(this, 64, true, new Object[] { Integer.valueOf(this.photo.getId()), Integer.valueOf(0), Byte.valueOf((byte) 2) });
  }

  /**
   * Writes the bitmap as PNG under external storage. FileOutputStream doesn't create missing
   * directories, so if the directory is absent the catch logs the error and shows the failure
   * notice.
   */
  public void saveBitmap(Bitmap bmp)
  {
    try {
      String dirname = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.getInstance().decode("bS0kBiNKFwgDHDAISA==");
      // The file name depends on the photo shown (screenCode), so only saving the same photo
      // again overwrites its earlier file.
      String filename = dirname + StringDecoder.getInstance().decode("IFg4") + this.screenCode + StringDecoder.getInstance().decode("bBkJKA==");
      // The name includes screenCode, so saving the same photo again overwrites its file.
      FileOutputStream fos = new FileOutputStream(filename);
      try {
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
      } finally {
        fos.close();
      }

      // Shown only after the stream has been closed without error.
      GameConfig.showCNotifyMessage(-1, Strings.photoSaved, null);
    } catch (Exception e) {
      Log.e(StringDecoder.getInstance().decode("AQYSIwpFOgYaWTEIESo="), e.toString());
      GameConfig.showCNotifyMessage(-1, Strings.photoSaveFailed, null);
    }
  }

  public void saveImageSuccess()
  {
  }

  @Override
  public void scrollLayer(ScrollPager sender, int curPage)
  {
    // Landing on the first or last page turns into fly. Pages prev, photo, next: page 0 goes back,
    // page 2 forward, page 1 does nothing. With one page, page 0 is also the last, so fly(false)
    // runs and gotoNewPage's bounds stop it.
    int numPages = this.pager.totalScreens();
    if (numPages > 0) {
      if (curPage == numPages - 1)
        fly(false);
      else if (curPage == 0)
        fly(true);
    }
    // Re-adds the menu so it stays the newest child at z order 95 after the pager moves.
    removeChild(this.contextMenu, false);
    addChild(this.contextMenu, 95);
  }

  @Override
  public void scrollLayerScrollingStarted(ScrollPager sender)
  {
  }

  /**
   * Resets paging to -1 and takes index and total from pageInfo when given; without pageInfo the
   * old pager stays and the title has no position.
   */
  public void setPhoto(int nodeId, PhotoCell cell, int screenCode, PhotoNodeData pageInfo, byte commentEnabled, byte ownerFlag, byte likeEnabled) {
    this.nodeId = nodeId;
    this.photo = cell;
    this.screenCode = screenCode;
    this.pageInfo = pageInfo;
    this.pageIndex = -1;
    this.pageCount = -1;
    this.commentEnabled = commentEnabled;
    this.ownerFlag = ownerFlag;
    this.likeEnabled = likeEnabled;

    // Items 0, 1 and 2 need ownerFlag, likeEnabled and commentEnabled set; item 3 needs a nodeId
    // that is neither the current user's nor -1; item 4 needs pageInfo with a parentId other than
    // -1. Item 5 is not hidden here.
    this.contextMenu.setVisibled(0, this.ownerFlag == 1);
    this.contextMenu.setVisibled(1, this.likeEnabled == 1);
    this.contextMenu.setVisibled(2, this.commentEnabled == 1);
    this.contextMenu.setVisibled(3, this.nodeId != GameConfig.currentUser.id & this.nodeId != -1);

    boolean hasCParent = (this.pageInfo != null) && (this.pageInfo.parentId != -1);

    this.contextMenu.setVisibled(4, hasCParent);
    this.contextMenu.resetPosition();

    int idx = 0;

    if (pageInfo != null)
    {
      this.pageIndex = this.pageInfo.index;
      this.pageCount = this.pageInfo.total;
      setTitleU(Strings.photoTitle + StringDecoder.getInstance().decode("") + (this.pageIndex + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
      GameConfig.setTitleText(Strings.photoTitle + StringDecoder.getInstance().decode("") + (this.pageIndex + 1) + StringDecoder.getInstance().decode("bQ==") + this.pageCount);
      // Same pager rebuild as loadPhoto: a blank page before or after photoContainer only where a
      // photo exists there.
      this.photoContainer.removeFromParentAndCleanup(true);
      this.pager.removeFromParentAndCleanup(true);

      Vector pagerChildData = new Vector();

      if (this.pageIndex > 0) {
        org.cocos2d.layers.CCLayer prevLayer = org.cocos2d.layers.CCLayer.node();
        prevLayer.setContentSize(getContentSize());
        prevLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        prevLayer.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        pagerChildData.add(prevLayer);
        idx = 1;
      }

      pagerChildData.add(this.photoContainer);
      if (this.pageIndex < this.pageCount - 1) {
        org.cocos2d.layers.CCLayer nextLayer = org.cocos2d.layers.CCLayer.node();
        nextLayer.setContentSize(getContentSize());
        nextLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        nextLayer.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        pagerChildData.add(nextLayer);
      }

      this.pager = new ScrollPager(pagerChildData, 0);
      this.pager.listener = this;
      this.pager.loop = false;
      addChild(this.pager);

      if (idx != 0) {
        this.pager.selectPage(1);
        this.pager.selectPage(1);
      }
    } else {
      setTitleU(Strings.photoTitle);
      GameConfig.setTitleText(Strings.photoTitle);
    }

    // Clearing the node and the container makes visit look up the photo for the new screenCode.
    this.currentPhotoNode = null;
    this.photoContainer.removeAllChildren(true);

    org.cocos2d.actions.interval.CCRotateBy acRotaion = org.cocos2d.actions.interval.CCRotateBy.action(0.5F, 180.0F);
    this.loadingSpinner.setVisible(true);
    this.loadingSpinner.cleanup();
    this.loadingSpinner.runAction(org.cocos2d.actions.base.CCRepeatForever.action(acRotaion));
  }

  /**
   * Sets up the shared instance, not necessarily this one, making a PhotoCell for screenCode when
   * none is passed, then switches to it with 2 when sender is true and 1 otherwise.
   */
  public void viewPhotoByNodeID(int screenCode, int nodeId, PhotoNodeData pageInfo, byte commentEnabled, boolean sender, PhotoCell photo, byte ownerFlag, byte likeEnabled, boolean menuEnabled)
  {
    this.menuEnabled = menuEnabled;
    PhotoLayer pageLayer = getInstance();

    if (photo == null) {
      photo = new PhotoCell(false, (byte) 5, screenCode);
      pageLayer.setPhoto(nodeId, photo, screenCode, pageInfo, commentEnabled, ownerFlag, likeEnabled);
    } else {
      pageLayer.setPhoto(nodeId, photo, screenCode, pageInfo, commentEnabled, ownerFlag, likeEnabled);
    }

    GameConfig.setScreen(pageLayer, sender ? 2 : 1);
  }

  // Builds the photo page once the photo is available in the cache.
  @Override
  public void visit(GL10 gl)
  {
    super.visit(gl);
    // Runs on each frame but works only while a photo is awaited and screenCode is not -1; once
    // the photo is found, lookups stop until loadPhoto or setPhoto clears the node again.
    if ((this.screenCode != -1) && (this.currentPhotoNode == null)) {
      this.currentPhotoNode = PhotoCache.getInstance().findCPhoto(this.screenCode, (byte) 4);
      if (this.currentPhotoNode != null)
      {
        this.currentPhotoNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
        this.currentPhotoNode.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width * GameConfig.displayScale / 2.0F, getContentSize().height * GameConfig.displayScale / 2.0F));
        this.photoContainer.removeAllChildren(true);
        this.loadingSpinner.cleanup();
        this.loadingSpinner.setVisible(false);
        this.photoContainer.addChild(this.currentPhotoNode);

        // If no cache entry is found, the label keeps its starting text.
        this.cacheItem = PhotoCache.getInstance().findCacheItem(this.screenCode, (byte) 4);
        String infoText = StringDecoder.getInstance().decode("");
        if ((this.cacheItem != null) && (this.cacheItem.likeCount > 0)) {
          infoText = this.cacheItem.likeCount + StringDecoder.getInstance().decode("") + Strings.likes;
        }
        if ((this.cacheItem != null) && (this.cacheItem.commentCount > 0)) {
          infoText = StringDecoder.getInstance().decode("") + infoText + StringDecoder.getInstance().decode("") + this.cacheItem.commentCount + StringDecoder.getInstance().decode("") + Strings.comments;
        }
        this.infoLabel = org.cocos2d.nodes.CCLabel.makeLabel(infoText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0F);
        this.infoLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));

        // For the owner (ownerFlag 1) the counts label is wrapped in a menu item whose taps call a
        // method on this layer; otherwise it is a plain label.
        if (this.ownerFlag != 1) {
          this.infoLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
          // Right-aligned 5 points from the right edge: width 480, label 100 and scale 1 give x
          // 375.
          this.infoLabel.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width * GameConfig.displayScale - this.infoLabel.getContentSize().width * GameConfig.displayScale - 5.0F, 3.0F));
          this.photoContainer.addChild(this.infoLabel);
        } else {
          org.cocos2d.menus.CCMenu menu = org.cocos2d.menus.CCMenu.menu();
          menu.setContentSize(this.infoLabel.getContentSize());
          menu.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
          menu.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width * GameConfig.displayScale - this.infoLabel.getContentSize().width * GameConfig.displayScale - 5.0F, 3.0F));
          org.cocos2d.menus.CCMenuItem menuItem = org.cocos2d.menus.CCMenuItemLabel.item(this.infoLabel, this, StringDecoder.getInstance().decode("LQcqKgAQFwYDFCcHExwLCTEKGhwm"));
          menuItem.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
          menuItem.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
          menu.addChild(menuItem);
          this.photoContainer.addChild(menu);
        }

        // Both buttons use the same image; prevButton is shown only when likeEnabled is 1 and
        // nextButton only when ownerFlag is 1.
        this.prevButton = new ShrinkButton(StringDecoder.getInstance().decode("MgEIOwE6OAAFHGwZCSg="), 1, 2);
        this.prevButton.setTouchMargin(3.0F, 3.0F);
        this.prevButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOyIMPwwtFSsKDCoK"));
        this.prevButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        this.prevButton.setPosition(org.cocos2d.types.CGPoint.ccp(5.0F, 3.0F));
        this.prevButton.setVisible(this.likeEnabled == 1);
        this.photoContainer.addChild(this.prevButton);

        this.nextButton = new ShrinkButton(StringDecoder.getInstance().decode("MgEIOwE6OAAFHGwZCSg="), 0, 2);
        this.nextButton.setTouchMargin(3.0F, 3.0F);
        this.prevButton.setTouchMargin(3.0F, 3.0F);
        this.nextButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOy0KOQQLFzYqCyYNDjEN"));
        this.nextButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
        // Placed 10 points right of prevButton: prev at x 5 and 40 wide gives x 55.
        this.nextButton.setPosition(org.cocos2d.types.CGPoint.ccp(10.0F + this.prevButton.getContentSize().width * GameConfig.displayScale + this.prevButton.getPosition().x, 3.0F));
        this.nextButton.setVisible(this.ownerFlag == 1);
        this.photoContainer.addChild(this.nextButton);
      }
    }
  }
}
