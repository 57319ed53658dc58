/*
 * Shows a paged list of notifications for the current user and opens the screen that a tapped
 * notification refers to. setNotificationList is where loaded data comes in: it stores the counts,
 * page count and page, refreshes the title, fills the scroll list and rebuilds the page buttons.
 * Every page change (navigation buttons, fly, a typed page number, a deletion) sets currentPage
 * and re-issues request 103 with the current user id and that page, the same request loadingScreen
 * sends. An edit button switches every list item between normal and edit state. The page is a
 * lazily created singleton, and the item set by the last list tap is what deleteNotification and
 * the invite option menu act on.
 */
package app.photo;

import app.group.PostPageLayer;
import codec.StringDecoder;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.PhotoLayer;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.Iterator;
import java.util.Vector;

public class NotificationPage extends BaseScreen {
   public static int displayMode = 1;
   /**
    * Built by getInstance on first use and kept until clearInstance drops it.
    */
   private static NotificationPage instance = null;
   /**
    * Count handed to setNotificationList and shown in the title; it is separate from the number of
    * items on the page.
    */
   private short newNotificationCount;
   /**
    * Items on the current page, taken from the list size; when zero, chooseExecute and
    * onOptionMenuInvite do nothing with an item.
    */
   private short notificationCount;
   /**
    * Zero-based page index; titles and button labels show currentPage + 1.
    */
   private int currentPage;
   /**
    * Total pages; 0 makes setTitle drop all counts and 1 drops the page part.
    */
   private int pageCount;
   private OptionMenu optionMenu;
   /**
    * Item from the last list tap; setNotificationList does not reset it, and deleteNotification
    * does nothing while it is null.
    */
   private NotificationItem selectedNotification;
   /**
    * Holds the background strip, tab, title, edit strip and list, centred horizontally on the
    * page.
    */
   private CCNode bottomPanel;
   /**
    * Holds the row of page buttons, which buildNaviButtons clears and refills.
    */
   private CCNode naviNode;
   private ShrinkButton editButton;
   private CCLabel titleLabel;
   private ScrollListView notificationList;

   public NotificationPage() {
      this.screenId = 35;
      String title = Strings.inviteMenuTitle;
      this.optionMenu = new OptionMenu(title);
      Card.setCActionsOnInviteOptionMenu(this.optionMenu);
      this.optionMenu.onActivate();
      this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcLiEYDCAM"));
      this.selectedNotification = null;
      CCSprite backdrop = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
      float width = this.getWidth();
      float height = this.getHeight();
      backdrop.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      backdrop.setPosition(CGPoint.ccp(width / 2.0F, height / 2.0F));
      this.addChild(backdrop);
      CCSprite innerSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
      innerSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      innerSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
      this.bottomPanel = CCNode.node();
      this.bottomPanel.setContentSize(CGSize.make(innerSprite.getContentSize().width, innerSprite.getContentSize().height));
      this.bottomPanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Centres the scaled panel: with content width 480, panel width 400 and scale 1, x = (480 -
      // 400) / 2 = 40; it sits 7 units above the bottom.
      this.bottomPanel.setPosition(CGPoint.ccp((this.getContentSize().width - this.bottomPanel.getContentSize().width * GameConfig.scale) / 2.0F, 7.0F));
      this.bottomPanel.addChild(innerSprite);
      this.addChild(this.bottomPanel);
      CCSprite tabSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
      float spriteWidth = tabSprite.getContentSize().width;
      // only the right half of the texture is shown, stretched to the panel width
      tabSprite.setTextureRect(org.cocos2d.types.CGRect.make(spriteWidth / 2.0F, 0.0F, spriteWidth / 2.0F, tabSprite.getContentSize().height));
      tabSprite.setScaleX(this.bottomPanel.getContentSize().width / tabSprite.getContentSize().width);
      tabSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Puts the tab on the top edge of the scaled panel.
      tabSprite.setPosition(CGPoint.ccp(0.0F, this.bottomPanel.getContentSize().height * GameConfig.scale));
      this.bottomPanel.addChild(tabSprite);
      CCSprite edgeSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
      edgeSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      edgeSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
      CCNode nodes = CCNode.node();
      nodes.setContentSize(CGSize.make(edgeSprite.getContentSize().width, edgeSprite.getContentSize().height));
      nodes.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Places the strip so its scaled top meets the tab's bottom: y = tab.y - height * scale.
      nodes.setPosition(CGPoint.ccp(0.0F, tabSprite.getPosition().y - nodes.getContentSize().height * GameConfig.scale));
      nodes.addChild(edgeSprite);
      this.bottomPanel.addChild(nodes);
      this.naviNode = CCNode.node();
      // Same size as the strip and at its origin, so page buttons are laid out along that strip.
      this.naviNode.setContentSize(nodes.getContentSize());
      this.naviNode.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.naviNode.setPosition(CGPoint.ccp(0.0F, 0.0F));
      String label = StringDecoder.getInstance().decode("Jw0OOzEGOwcaHCwdST8AAg==");
      this.editButton = new ShrinkButton(label, 1, 2);
      this.editButton.setTitle(Strings.edit);
      // user data 0: normal state, 1: edit state
      this.editButton.setUserData(Integer.valueOf(0));
      this.editButton.setClickTarget(this, StringDecoder.getInstance().decode("LQciKwcRGgYaECQABC4aDDsHLRUrCgwqCg=="));
      this.editButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Right-aligns the edit button with a 3-unit margin: strip width 400, button width 60, scale
      // 1 gives x = 400 - 60 - 3 = 337.
      this.editButton.setPosition(CGPoint.ccp(nodes.getContentSize().width * GameConfig.scale - this.editButton.getContentSize().width * GameConfig.scale - 3.0F, 8.0F));
      nodes.addChild(this.editButton);
      nodes.addChild(this.naviNode);
      this.titleLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0F);
      this.titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      // Centred over the panel, 5 units above the bottom of the tab.
      this.titleLabel.setPosition(CGPoint.ccp(this.bottomPanel.getContentSize().width * GameConfig.scale / 2.0F, tabSprite.getPosition().y + 5.0F));
      this.bottomPanel.addChild(this.titleLabel);
      float nodeHeight = nodes.getContentSize().height;
      float listHeight = GameConfig.scale * nodeHeight;
      this.notificationList = new ScrollListView(this.bottomPanel, 0.0F, 0.0F, listHeight, 0.0F);
      // Taps on list items are routed back to this page.
      this.notificationList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
      this.notificationList.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.notificationList.setPosition(CGPoint.ccp(0.0F, 0.0F));
      this.bottomPanel.addChild(this.notificationList);
   }

   /**
    * After this, the next getInstance call builds a new page with fresh layout and state.
    */
   public static void clearInstance() {
      instance = null;
   }

   public static NotificationPage getInstance() {
      if(instance == null) {
         instance = new NotificationPage();
      }

      return instance;
   }

   /**
    * Lays out one left-to-right row: a page-1 button, then previous, current, next and last
    * buttons where they apply, then the jump button. Each button's user data is the zero-based
    * page it opens, and the second constructor argument is 1 only for the button of the page being
    * shown. With pageCount 5 and currentPage 2 the labels read 1, 2, 3, 4, 5 (data 0 to 4). With
    * currentPage 3 they read 1, 3, 4, 5, because the next button already reaches the last page.
    */
   public void buildNaviButtons() {
      if(this.naviNode != null) {
         // Clears the previous row so repeated calls do not stack buttons.
         this.naviNode.removeAllChildren(true);
      }

      ShrinkButton firstButton;
      if(this.currentPage == 0) {
         firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
      } else {
         firstButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
      }

      firstButton.setTitle(new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(1).toString());
      firstButton.setUserData(Integer.valueOf(0));
      firstButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      firstButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      firstButton.setPosition(CGPoint.ccp(5.0F, 8.0F));
      this.naviNode.addChild(firstButton);
      // The first button starts at 5, so the next x is 5 + width * scale + 5; each later button
      // adds its scaled width plus a 5-unit gap.
      float x = firstButton.getContentSize().width * GameConfig.scale + 5.0F + 5.0F;
      ShrinkButton prevButton = null;
      // Only from page index 2 on, because index 0 already has the first button.
      if(this.pageCount > 1 && this.currentPage > 1) {
         prevButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.currentPage).toString());
         prevButton.setUserData(Integer.valueOf(this.currentPage - 1));
         prevButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(prevButton != null) {
         prevButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         prevButton.setPosition(CGPoint.ccp(x, 8.0F));
         this.naviNode.addChild(prevButton);
         x += prevButton.getContentSize().width * GameConfig.scale + 5.0F;
      }

      ShrinkButton currentButton = null;
      // Skipped at index 0, where the first button is the current one.
      if(this.pageCount > 1 && this.currentPage > 0) {
         currentButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.currentPage + 1).toString());
         currentButton.setUserData(Integer.valueOf(this.currentPage));
         currentButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(currentButton != null) {
         currentButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         currentButton.setPosition(CGPoint.ccp(x, 8.0F));
         this.naviNode.addChild(currentButton);
         x += currentButton.getContentSize().width * GameConfig.scale + 5.0F;
      }

      ShrinkButton nextButton = null;
      // Only when a page exists after the current one.
      if(this.pageCount > 1 && this.currentPage + 1 < this.pageCount) {
         nextButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.currentPage + 2).toString());
         nextButton.setUserData(Integer.valueOf(this.currentPage + 1));
         nextButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(nextButton != null) {
         nextButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         nextButton.setPosition(CGPoint.ccp(x, 8.0F));
         this.naviNode.addChild(nextButton);
         x += nextButton.getContentSize().width * GameConfig.scale + 5.0F;
      }

      ShrinkButton lastButton = null;
      // Left out when either the current or the next button already leads to the last page.
      if(this.pageCount > 1 && this.currentPage != this.pageCount - 1 && this.currentPage + 1 != this.pageCount - 1) {
         lastButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.pageCount).toString());
         lastButton.setUserData(Integer.valueOf(this.pageCount - 1));
         lastButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(lastButton != null) {
         lastButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         lastButton.setPosition(CGPoint.ccp(x, 8.0F));
         this.naviNode.addChild(lastButton);
         x += lastButton.getContentSize().width * GameConfig.scale + 5.0F;
      }

      // user data -1 opens the page number input
      ShrinkButton jumpButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
      jumpButton.setTitle(StringDecoder.getInstance().decode("fQ=="));
      jumpButton.setUserData(Integer.valueOf(-1));
      jumpButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      jumpButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      jumpButton.setPosition(CGPoint.ccp(x, 8.0F));
      this.naviNode.addChild(jumpButton);
   }

   /**
    * Handles a list tap. The selection is stored before the edit check, so delete and the invite
    * menu see it even in edit mode. In edit mode a tap only leaves edit mode. Otherwise the
    * notification type picks the target, and for types 2 to 7 the node type refines it: 1 opens a
    * feed, 2 a photo, 5 an album, 15 a group post. Combinations with no branch open nothing, but
    * they are still sent as read.
    */
   public void chooseExecute(Object sender) {
      ScrollListView listView = (ScrollListView)sender;
      if(this.notificationCount > 0) {
         this.selectedNotification = (NotificationItem)listView.selectedItem;
      }

      if(((Integer)this.editButton.getUserData()).intValue() == 1) {
         this.offEditState();
      } else if(this.notificationCount > 0) {
         NotificationItem notification = (NotificationItem)listView.selectedItem;
         byte nodeType = notification.getNode_type();
         switch(notification.getNotification_type()) {
         case 1:
            // Type 1 opens the current user's own feed with sort 0 and node id -1, ignoring the
            // item's ids.
            this.gotoFeed((byte)0, GameConfig.currentUser.id, -1);
            break;
         case 2:
            switch(nodeType) {
            case 1:
               this.gotoFeed((byte)1, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 2:
               // For types 2 and 6 the photo author is the current user; types 4 and 5 pass the
               // node's author.
               this.gotoPhoto(notification.getObject_node_id(), GameConfig.currentUser.id);
               break;
            case 5:
               this.gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 3:
            switch(nodeType) {
            case 1:
               // Type 3 is the only case that opens a feed with sort 0 and a given node.
               this.gotoFeed((byte)0, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 4:
            switch(nodeType) {
            case 1:
               this.gotoFeed((byte)1, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 2:
               this.gotoPhoto(notification.getObject_node_id(), notification.getNode_author_id());
               break;
            case 5:
               this.gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 5:
            switch(nodeType) {
            case 1:
               this.gotoFeed((byte)1, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 2:
               this.gotoPhoto(notification.getObject_node_id(), notification.getNode_author_id());
               break;
            case 5:
               this.gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 6:
            switch(nodeType) {
            case 1:
               this.gotoFeed((byte)1, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 2:
               this.gotoPhoto(notification.getObject_node_id(), GameConfig.currentUser.id);
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 7:
            switch(nodeType) {
            case 1:
               this.gotoFeed((byte)1, notification.getNode_author_id(), notification.getObject_node_id());
               break;
            case 15:
               this.gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
            }
            break;
         case 10:
            this.gotoUserProfile(notification.getObject_node_id());
            break;
         case 11:
            this.optionMenu.openOptionMenu(GameConfig.inviteOptions);
            break;
         case 12:
            // The object node id is passed as the first argument and -1 as the post id.
            this.gotoGroupPost(notification.getObject_node_id(), -1);
         }

         // mark the notification as read
         GameConfig.client.sendBlogUpdateNotificationReq(notification.getObject_node_id(), notification.getNotification_type(), (byte)0);
         // Marks the item read locally and refreshes its font, so the list shows the change
         // without a reload.
         notification.setNotification_status((byte)1);
         notification.updateFont();
      }

   }

   /**
    * Sends the update with status byte 1, where a tap sends 0, then reloads the current page with
    * request 103; the selection is not cleared afterwards.
    */
   public void deleteNotification() {
      NotificationItem selected = this.selectedNotification;
      if(selected != null) {
         int object_node_id = selected.getObject_node_id();
         byte notification_type = selected.getNotification_type();
         GameConfig.client.sendBlogUpdateNotificationReq(object_node_id, notification_type, (byte)1);
         GameConfig.c_request(this, 103, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)});
      }

   }

   /**
    * Forward goes back one page (direction 2) and backward goes ahead one (direction 3).
    */
   @Override
   public void fly(boolean forward) {
      if(forward) {
         this.gotoNewPage(2);
      } else {
         this.gotoNewPage(3);
      }

   }

   /**
    * Same parameters as the page reload, so a caller using them reloads the page last shown.
    */
   @Override
   public Object[] getParentParams() {
      return new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)};
   }

   /**
    * Registers this page as the album screen's parent before issuing request 77 with author,
    * album, byte 0 and a decoded string.
    */
   public void gotoAlbum(int authorId, int albumId) {
      AlbumScreen.getInstance().setParentB1(this);
      GameConfig.c_request(this, 77, true, new Object[]{Integer.valueOf(authorId), Integer.valueOf(albumId), Byte.valueOf((byte)0), StringDecoder.getInstance().decode("")});
   }

   /**
    * The feed page's sortOrder is set to the same byte that goes into request 61, together with
    * the user id, 0 and the node id.
    */
   public void gotoFeed(byte type, int userId, int nodeId) {
      BlogFeedPage.getInstance().setParentB1(this);
      BlogFeedPage.getInstance().sortOrder = type;
      GameConfig.c_request(this, 61, true, new Object[]{Integer.valueOf(userId), Integer.valueOf(0), Byte.valueOf(type), Integer.valueOf(nodeId)});
   }

   /**
    * Request 118 takes the author id, 0 and the post id, after this page is set as the post
    * layer's parent.
    */
   public void gotoGroupPost(int authorId, int postId) {
      PostPageLayer.getInstance().setParentB1(this);
      GameConfig.c_request(this, 118, true, new Object[]{Integer.valueOf(authorId), Integer.valueOf(0), Integer.valueOf(postId)});
   }

   /**
    * Direction 2 moves back one page and 3 moves ahead one, clamped to 0..pageCount-1. At a bound,
    * or for any other value, nothing changes and no request is sent; for example direction 2 on
    * page 0 does nothing.
    */
   public void gotoNewPage(int direction) {
      switch(direction) {
      case 2:
         if(this.currentPage > 0) {
            --this.currentPage;
            this.setTitle();
            GameConfig.c_request(this, 103, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)});
         }
         break;
      case 3:
         if(this.currentPage < this.pageCount - 1) {
            ++this.currentPage;
            this.setTitle();
            GameConfig.c_request(this, 103, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)});
         }
      }

   }

   /**
    * Unlike the other targets, the photo is opened by a direct call on the photo layer, not
    * through a request.
    */
   public void gotoPhoto(int nodeId, int authorId) {
      PhotoLayer.getInstance().setParentB1(this);
      PhotoLayer.getInstance().viewPhotoByNodeID(nodeId, authorId, null, (byte)0, false, null, (byte)1, (byte)1, true);
   }

   /**
    * Request 69 takes only the user id, after this page is set as the profile screen's parent.
    */
   public void gotoUserProfile(int userId) {
      ProfileScreen.getInstance().setParentB1(this);
      GameConfig.c_request(this, 69, true, new Object[]{Integer.valueOf(userId)});
   }

   @Override
   public void loadingScreen(Object[] params) {
      // The flag is set before the request, which uses the caller's parameters as given, such as
      // those from getParentParams.
      Card.backRequested = true;
      GameConfig.c_request(this, 103, true, params);
   }

   @Override
   public void messageBoxInputExecute(String text) {
      // 28 is the same value onNaviButtonClicked passes as the third argument of showMessageInput
      // for its page prompt.
      if(this.inputType == 28) {
         this.toPage(text);
      }

   }

   /**
    * Resets the edit button to normal and takes every item out of edit state; it always acts on
    * editButton, whatever was tapped.
    */
   public void offEditState() {
      this.editButton.setUserData(Integer.valueOf(0));
      this.editButton.setTitle(Strings.edit);
      Vector listItem = this.notificationList.getListItem();
      if(listItem.size() > 0) {
         Iterator it = listItem.iterator();

         while(it.hasNext()) {
            ((NotificationItem)((ListItem2)it.next())).changeEditState(false);
         }
      }

   }

   /**
    * The sender's user data holds the state: 0 switches the button and all items into edit state,
    * and any other value switches them back.
    */
   public void onEditNotificationClicked(Object sender) {
      ShrinkButton button = (ShrinkButton)sender;
      if(((Integer)button.getUserData()).intValue() == 0) {
         button.setUserData(Integer.valueOf(1));
         button.setTitle(Strings.finishEdit);
         Vector listItem = this.notificationList.getListItem();
         if(listItem.size() > 0) {
            Iterator it = listItem.iterator();

            while(it.hasNext()) {
               ((NotificationItem)((ListItem2)it.next())).changeEditState(true);
            }
         }
      } else {
         button.setUserData(Integer.valueOf(0));
         button.setTitle(Strings.edit);
         Vector listItem = this.notificationList.getListItem();
         if(listItem.size() > 0) {
            Iterator it = listItem.iterator();

            while(it.hasNext()) {
               ((NotificationItem)((ListItem2)it.next())).changeEditState(false);
            }
         }
      }

   }

   /**
    * The pressed button's user data is the zero-based target page; the title changes right away,
    * before the reload answer arrives.
    */
   public void onNaviButtonClicked(Object sender) {
      int intValue = ((Integer)((ShrinkButton)sender).getUserData()).intValue();
      if(intValue != -1) {
         this.currentPage = intValue;
         this.setTitle();
         GameConfig.c_request(this, 103, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)});
      } else {
         this.showMessageInput(2, new StringBuilder(String.valueOf(Strings.enterPageNumber)).append(StringDecoder.getInstance().decode("eA==")).toString(), 28, 10, false);
      }

   }

   /**
    * Only entry 0 acts, sending request 117 with the user id, the selected item's node id and byte
    * 7; it needs a prior list tap to have set selectedNotification.
    */
   public void onOptionMenuInvite(Object sender) {
      OptionMenu menu = (OptionMenu)sender;
      if(this.notificationCount > 0) {
         NotificationItem selected = this.selectedNotification;
         switch(menu.selectedId) {
         case 0:
            GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(selected.getObject_node_id()), Byte.valueOf((byte)7)});
         }
      }

   }

   public void setNew_notification_count(short count) {
      this.newNotificationCount = count;
   }

   /**
    * Counts, page count and page are stored before setTitle and buildNaviButtons, since both read
    * them. For example, 10 items with pageCount 3 and page 1 show page 2 of 3, with buttons 1, 2,
    * 3.
    */
   public void setNotificationList(Vector items, short count, int pageCount, int page) {
      BlogMainMenu.getInstance().active = true;
      this.setNew_notification_count(count);
      // A list longer than Short.MAX_VALUE would wrap when cast.
      this.notificationCount = (short)items.size();
      this.pageCount = pageCount;
      this.currentPage = page;
      this.setTitle();
      this.notificationList.setList(items, this.bottomPanel);
      this.notificationList.onActivate();
      this.buildNaviButtons();
   }

   /**
    * Chooses one of three titles: no counts when pageCount is 0, the new-notification count when
    * it is 1, and that count plus currentPage + 1 and pageCount otherwise, e.g. 2 and 5 for index
    * 1 of 5 pages.
    */
   public void setTitle() {
      if(this.pageCount > 0) {
         if(this.pageCount == 1) {
            this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.notifications)).append(StringDecoder.getInstance().decode("ag==")).append(this.newNotificationCount).append(StringDecoder.getInstance().decode("aw==")).toString());
         } else {
            this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.notifications)).append(StringDecoder.getInstance().decode("ag==")).append(this.newNotificationCount).append(StringDecoder.getInstance().decode("aw==")).append(this.currentPage + 1).append(StringDecoder.getInstance().decode("bQ==")).append(this.pageCount).toString());
         }
      } else {
         this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.notifications)).append(StringDecoder.getInstance().decode("allO")).toString());
      }

   }

   /**
    * Text that does not parse keeps page at -1 and is rejected. With pageCount 5, "3" sets
    * currentPage to 2, while "0" or "6" shows the invalid page message.
    */
   public void toPage(String text) {
      int page = -1;

      try {
         page = Integer.parseInt(text);
      } catch (Exception ignored) {
         ;
      }

      // the input is 1-based, pages are stored 0-based
      if(page >= 1 && page <= this.pageCount) {
         --page;
         this.currentPage = page;
         this.setTitle();
         GameConfig.c_request(this, 103, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(this.currentPage)});
      } else {
         GameConfig.showCNotifyMessage(-1, Strings.invalidPageNumber, this);
      }

   }
}
