/*
 * Shows one user's friends as a paged, scrolling list, with a row of page buttons, a title showing
 * the owner and page, an option menu of actions on the chosen friend, and a one-item context menu.
 * setFriendList takes in a loaded page: it stores the owner id in screenCode, the page count and
 * index, and the list size, then redraws the title, the list and the page buttons. Every page
 * change (fly, a page button, a typed page number, a delete) sends request code 71 with {owner id,
 * zero-based page index}. Choosing a list item records selectedFriend and shapes the option menu,
 * and onOptionMenuFriend then acts on that friend through getCurrentPlayer.
 */
package app.photo;

import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.ChatMessageCell;
import bio.group.GameConfig;
import bio.group.PlayerOptionMenu;
import bio.group.Strings;
import app.player.BoardScreen;
import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.Vector;

public class FriendListScreen extends BaseScreen {
   /**
    * Built lazily by getInstance and dropped by clearInstance, so the next getInstance builds the
    * whole node tree again.
    */
   private static FriendListScreen sharedInstance = null;
   private ScrollListView friendList;
   private CCNode navBar;
   private String ownerName;
   private OptionMenu optionMenu;
   private ContextMenu contextMenu;
   private CCLabel titleLabel;
   /**
    * Zero-based current page. gotoNewPage and toPage keep it within 0..pageCount-1, but
    * setFriendList and onNaviButtonClicked store the value they are given.
    */
   private int pageIndex;
   private int pageCount;
   private FriendCard selectedFriend;
   /**
    * Number of entries on the current page. When it is zero, chooseExecute and onOptionMenuFriend
    * do nothing, so an empty list opens no menu.
    */
   private int friendCount;
   /**
    * Gets one entry on every setParentB1 call, either an Integer user id or a screen, and nothing
    * in this class removes entries.
    */
   private Vector parents;
   private CCNode listLayer;
   
   public FriendListScreen() {
      this.screenId = 25;
      this.parents = new Vector();
      String opt = Strings.friendOptionItems;
      this.optionMenu = new OptionMenu(opt);
      OptionMenus.setCActionsOnFriendOptionMenu(this.optionMenu);
      this.optionMenu.onActivate();
      this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcIT0HADoN"));
      PlayerOptionMenu.setMessageBoxInput(this);
      this.contextMenu = new ContextMenu();
      this.contextMenu.addItem(0, Strings.goToBlog);
      this.contextMenu.onActivate();
      // Z-order 95 draws the context menu above the background and list layer, which are added
      // later with the default order.
      this.addChild(this.contextMenu, 95);
      this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
      this.selectedFriend = null;
      CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
      float width = this.getWidth();
      float height = this.getHeight();
      bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
      bg.setPosition(CGPoint.ccp(width / 2.0f, height / 2.0f));
      this.addChild(bg);
      CCSprite flistBg = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
      flistBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      flistBg.setPosition(CGPoint.ccp(0.0f, 0.0f));
      this.listLayer = CCNode.node();
      this.listLayer.setContentSize(CGSize.make(flistBg.getContentSize().width, flistBg.getContentSize().height));
      this.listLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      // Centres the layer across the screen using its scaled width and lifts it 7 units. For
      // example, a 480 wide screen, a 400 wide layer and scale 1 give x = (480 - 400) / 2 = 40.
      this.listLayer.setPosition(CGPoint.ccp((this.getContentSize().width - this.listLayer.getContentSize().width * GameConfig.scale) / 2.0f, 7.0f));
      this.listLayer.addChild(flistBg);
      this.addChild(this.listLayer);
      CCSprite scrollBar1 = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
      float sb1Width = scrollBar1.getContentSize().width;
      // Keeps only the right half of the bar image, from x = width/2 with width/2. The next line
      // then stretches that half across the list layer.
      scrollBar1.setTextureRect(org.cocos2d.types.CGRect.make(sb1Width / 2.0f, 0.0f, sb1Width / 2.0f, scrollBar1.getContentSize().height));
      scrollBar1.setScaleX(this.listLayer.getContentSize().width / scrollBar1.getContentSize().width);
      scrollBar1.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      // Puts the bar on the scaled top edge of the list layer. The frame is placed just below it
      // and the title just above it.
      scrollBar1.setPosition(CGPoint.ccp(0.0f, this.listLayer.getContentSize().height * GameConfig.scale));
      this.listLayer.addChild(scrollBar1);
      CCSprite frameBtn = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
      frameBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      frameBtn.setPosition(CGPoint.ccp(0.0f, 0.0f));
      CCNode frame = CCNode.node();
      frame.setContentSize(CGSize.make(frameBtn.getContentSize().width, frameBtn.getContentSize().height));
      frame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      frame.setPosition(CGPoint.ccp(0.0f, scrollBar1.getPosition().y - frame.getContentSize().height * GameConfig.scale));
      frame.addChild(frameBtn);
      this.listLayer.addChild(frame);
      this.navBar = CCNode.node();
      this.navBar.setContentSize(frame.getContentSize());
      this.navBar.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      this.navBar.setPosition(CGPoint.ccp(0.0f, 0.0f));
      // The page buttons go into navBar inside the frame, so they move with the frame and can be
      // cleared as a group.
      frame.addChild(this.navBar);
      this.titleLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0f);
      this.titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
      // Centred over the scaled layer width, 5 units above the bar, with its text set later by
      // setTitle.
      this.titleLabel.setPosition(CGPoint.ccp(this.listLayer.getContentSize().width * GameConfig.scale / 2.0f, scrollBar1.getPosition().y + 5.0f));
      this.listLayer.addChild(this.titleLabel);
      float frameHeight = frame.getContentSize().height;
      float listHeight = frameHeight * GameConfig.scale;
      // Gets the frame's height multiplied by GameConfig.scale as one of its bounds, so the list
      // height follows the frame image.
      this.friendList = new ScrollListView(this.listLayer, 0.0f, 0.0f, listHeight, 0.0f);
      this.friendList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
      this.friendList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      this.friendList.setPosition(CGPoint.ccp(0.0f, 0.0f));
      this.listLayer.addChild(this.friendList);
   }

   public static void clearInstance() {
      sharedInstance = null;
   }
   
   public static FriendListScreen getInstance() {
      if(sharedInstance == null) {
         sharedInstance = new FriendListScreen();
      }

      return sharedInstance;
   }

   /**
    * Lays out page buttons from left to right at y = 8, each one scaled width plus 5 after the
    * last. The order is page 1, the page before, the current page, the page after, the last page,
    * then a button that asks for a number. Each button's user data is the zero-based page it
    * opens, or -1 for the asking button.
    */
   public void buildNaviButtons() {
      if(this.navBar != null) {
         // Removes the old buttons first, so that rebuilding after each page load does not stack
         // new buttons over old ones.
         this.navBar.removeAllChildren(true);
      }

      // A second argument of 1 marks the current page, here when page 1 is the one shown. The
      // current-page button below also passes 1.
      ShrinkButton btn1 = this.pageIndex == 0 ? new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2) : new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
      btn1.setTitle(new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(1).toString());
      btn1.setUserData(Integer.valueOf(0));
      btn1.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      btn1.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      btn1.setPosition(CGPoint.ccp(5.0f, 8.0f));
      this.navBar.addChild(btn1);
      float x = 5.0f + btn1.getContentSize().width * GameConfig.scale + 5.0f;
      ShrinkButton btnPlus2 = null;
      // Needs pageIndex > 1, because at pageIndex 1 the page before is page 1, which already has
      // its own button.
      if(this.pageCount > 1 && this.pageIndex > 1) {
         btnPlus2 = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.pageIndex).toString());
         btnPlus2.setUserData(Integer.valueOf(this.pageIndex - 1));
         btnPlus2.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(btnPlus2 != null) {
         btnPlus2.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
         btnPlus2.setPosition(CGPoint.ccp(x, 8.0f));
         this.navBar.addChild(btnPlus2);
         x += btnPlus2.getContentSize().width * GameConfig.scale + 5.0f;
      }

      ShrinkButton btnPlus1 = null;
      if(this.pageCount > 1 && this.pageIndex > 0) {
         btnPlus1 = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.pageIndex + 1).toString());
         btnPlus1.setUserData(Integer.valueOf(this.pageIndex));
         btnPlus1.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(btnPlus1 != null) {
         btnPlus1.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
         btnPlus1.setPosition(CGPoint.ccp(x, 8.0f));
         this.navBar.addChild(btnPlus1);
         x += btnPlus1.getContentSize().width * GameConfig.scale + 5.0f;
      }

      ShrinkButton btnMinus1 = null;
      if(this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
         btnMinus1 = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.pageIndex + 2).toString());
         btnMinus1.setUserData(Integer.valueOf(this.pageIndex + 1));
         btnMinus1.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(btnMinus1 != null) {
         btnMinus1.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
         btnMinus1.setPosition(CGPoint.ccp(x, 8.0f));
         this.navBar.addChild(btnMinus1);
         x += btnMinus1.getContentSize().width * GameConfig.scale + 5.0f;
      }

      ShrinkButton btnMinus2 = null;
      // Left out when the current page or the next page is already the last. For example, with
      // pageCount 5 and pageIndex 0 the row reads 1, 2, 5 and the asking button; with pageIndex 2
      // it reads 1, 2, 3, 4, 5.
      if(this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
         btnMinus2 = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(this.pageCount).toString());
         btnMinus2.setUserData(Integer.valueOf(this.pageCount - 1));
         btnMinus2.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      }

      if(btnMinus2 != null) {
         btnMinus2.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
         btnMinus2.setPosition(CGPoint.ccp(x, 8.0f));
         this.navBar.addChild(btnMinus2);
         x += btnMinus2.getContentSize().width * GameConfig.scale + 5.0f;
      }

      ShrinkButton btnInput = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
      btnInput.setTitle(StringDecoder.getInstance().decode("fQ=="));
      // A value of -1 makes onNaviButtonClicked open the page-number prompt instead of loading a
      // page.
      btnInput.setUserData(Integer.valueOf(-1));
      btnInput.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
      btnInput.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
      btnInput.setPosition(CGPoint.ccp(x, 8.0f));
      this.navBar.addChild(btnInput);
   }
   
   /**
    * Casts the argument to the list view, records its selected item as selectedFriend, and sets
    * which option items are visible for that friend before opening the menu.
    */
   public void chooseExecute(Object obj2) {
      ScrollListView cachedObj = (ScrollListView)obj2;
      FriendCard selectedItem = (FriendCard)cachedObj.selectedItem;
      this.selectedFriend = selectedItem;
      if(this.friendCount > 0) {
         // Items 1 and 7 show only when the relationship is not 1 and the friend is not the
         // current user. The non-short-circuit & evaluates both sides.
         boolean enableProposeTrade = selectedItem.getRelationship() != 1 & selectedItem.getId() != GameConfig.currentUser.id;
         this.optionMenu.setVisibled(1, enableProposeTrade);
         // Items 3 and 10 show only when the list belongs to the current user.
         this.optionMenu.setVisibled(3, this.screenCode == GameConfig.currentUser.id);
         boolean enableJoinRoom = GameConfig.gameId == 1 | GameConfig.gameId == 2;
         this.optionMenu.setVisibled(4, enableJoinRoom);
         byte level = selectedItem.level;
         boolean isSelf = selectedItem.getId() == GameConfig.currentUser.id;
         this.optionMenu.setVisibled(5, level != 0 && !isSelf);
         this.optionMenu.setVisibled(6, level != 0 && !isSelf);
         // Item 5's text depends on level: 1 or 4 gives levelOneActionText, 2 gives
         // levelTwoActionText, and any other non-zero level gives defaultActionText. At level 0
         // the item stays hidden and its text is left unchanged.
         if(level != 0) {
            if(level != 1 && level != 4) {
               if(level == 2) {
                  this.optionMenu.setItemText(5, Strings.levelTwoActionText);
               } else {
                  this.optionMenu.setItemText(5, Strings.defaultActionText);
               }
            } else {
               this.optionMenu.setItemText(5, Strings.levelOneActionText);
            }
         }

         this.optionMenu.setVisibled(7, enableProposeTrade);
         this.optionMenu.setVisibled(8, !isSelf);
         this.optionMenu.setVisibled(9, !isSelf);
         this.optionMenu.setVisibled(10, this.screenCode == GameConfig.currentUser.id);
         // Must come after the settings above, because flag bit 64 of the current user hides items
         // 5, 8 and 9 whatever they were set to.
         if((GameConfig.currentUser.flags & 64) > 0) {
            this.optionMenu.setVisibled(5, false);
            this.optionMenu.setVisibled(8, false);
            this.optionMenu.setVisibled(9, false);
         }

         this.optionMenu.onActivate();
         this.optionMenu.openOptionMenu(GameConfig.currentScene);
      }

   }

   /**
    * Sends the delete for the selected friend, then asks again for the same owner and page so the
    * list is refreshed. With no selection it does nothing.
    */
   public void deleteFriend() {
      FriendCard selectedFriend = this.selectedFriend;
      if(selectedFriend != null) {
         GameConfig.requestSender.sendDeleteFriendReq(GameConfig.currentUser.id, selectedFriend.getId());
         GameConfig.c_request(this, 71, true, new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
      }
   }

   @Override
   public void fly(boolean fly) {
      super.fly(fly);
      // true moves back one page (action 2) and false moves forward one page (action 3).
      if(fly) {
         this.gotoNewPage(2);
      } else {
         this.gotoNewPage(3);
      }

   }

   /**
    * Copies the selected friend into a ChatMessageCell: level goes to stars, id to userId, name to
    * text and flag to gameId. Returns null when nothing is selected.
    */
   public ChatMessageCell getCurrentPlayer() {
      FriendCard selectedFriend = this.selectedFriend;
      if(selectedFriend == null) {
         return null;
      } else {
         ChatMessageCell m = new ChatMessageCell();
         m.stars = selectedFriend.level;
         m.userId = selectedFriend.id;
         m.text = selectedFriend.name;
         m.gameId = selectedFriend.flag;
         return m;
      }
   }

   public int getOwnerId() {
      return this.screenCode;
   }

   public String getOwnerName() {
      return this.ownerName;
   }

   @Override
   public Object[] getParentParams() {
      // Returns the same {owner id, page index} pair that the code-71 requests send.
      return new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)};
   }

   /**
    * Action 2 goes back one page and action 3 goes forward one. At the first or last page the
    * index stays the same and no request is sent. Any other action is ignored.
    */
   public void gotoNewPage(int pageAction) {
      switch(pageAction) {
      case 2:
         if(this.pageIndex > 0) {
            --this.pageIndex;
            this.setTitle();
            GameConfig.c_request(this, 71, true, new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
         }
         break;
      case 3:
         if(this.pageIndex < this.pageCount - 1) {
            ++this.pageIndex;
            this.setTitle();
            GameConfig.c_request(this, 71, true, new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
         }
         break;
      }

   }

   public void invitePlayer() {
      PlayerOptionMenu.c_invitePlayer(this, this.getCurrentPlayer());
   }

   @Override
   public void loadingScreen(Object[] params) {
      super.loadingScreen(params);
      // Sets OptionMenus.backRequested before requesting code 71. The params are passed through
      // unchanged.
      OptionMenus.backRequested = true;
      GameConfig.c_request(this, 71, true, params);
   }

   @Override
   public void messageBoxInputExecute(String text) {
      // inputType 28 comes from the page prompt opened in onNaviButtonClicked. Types 5, 4 and 14
      // belong to actions on the selected friend.
      if(this.inputType == 28) {
         this.toPage(text);
      } else if(this.inputType == 5) {
         PlayerOptionMenu.c_transferMoney(this, this.getCurrentPlayer(), text);
      } else if(this.inputType == 4) {
         // Resets BoardScreen.viewingIndex to -1, then sends request 12 with the friend's user id,
         // the entered text and gameId.
         BoardScreen.viewingIndex = -1;
         ChatMessageCell p = this.getCurrentPlayer();
         GameConfig.c_request(this, 12, false, new Object[]{Integer.valueOf(p.userId), text, Byte.valueOf(p.gameId)});
      } else if(this.inputType == 14) {
         PlayerOptionMenu.c_badAccountInform(this, this.getCurrentPlayer(), text);
      }
   }

   public void onContextMenuClick(Object obj2) {
      ContextMenu cachedObj = (ContextMenu)obj2;
      // Only item 0, the single item added in the constructor, does anything.
      switch(cachedObj.selectedId) {
      case 0:
         BlogMainMenu.getInstance().goToBlogMainMenu(2);
         return;
      default:
      }
   }

   @Override
   public void onMenuButtonClicked(Object btn) {
      this.contextMenu.onToggleMenu(btn);
   }

   public void onNaviButtonClicked(Object btn) {
      // User data set by buildNaviButtons is a zero-based page index, or -1 for the asking button.
      // Page buttons carry only pages that exist, so there is no range check here.
      int pageId = ((Integer)((ShrinkButton)btn).getUserData()).intValue();
      if(pageId != -1) {
         this.pageIndex = pageId;
         this.setTitle();
         GameConfig.c_request(this, 71, true, new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
      } else {
         // Opens an input prompt with input type 28, so the entered text reaches toPage through
         // messageBoxInputExecute.
         this.showMessageInput(2, Strings.pageInputPrompt, 28, 10, false);
      }

   }

   /**
    * selectedId matches the item positions whose visibility chooseExecute sets. Each branch acts
    * on the friend copied by getCurrentPlayer.
    */
   public void onOptionMenuFriend(Object obj2) {
      OptionMenu cachedObj = (OptionMenu)obj2;
      if(this.friendCount > 0) {
         int selectedId = cachedObj.selectedId;
         ChatMessageCell info = this.getCurrentPlayer();
         if(selectedId == 0) {
            // The profile screen is given this screen as its parent before its data is requested
            // with code 69.
            ProfileScreen.getInstance().setParentB1(this);
            GameConfig.c_request(this, 69, true, new Object[]{Integer.valueOf(info.userId)});
         } else if(selectedId == 1) {
            GameConfig.c_request(this, 72, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id), Integer.valueOf(info.userId)});
         } else if(selectedId == 2) {
            BlogFeedPage.getInstance().setParentB1(this);
            BlogFeedPage.getInstance().sortOrder = 1;
            GameConfig.c_request(this, 61, true, new Object[]{Integer.valueOf(info.userId), Integer.valueOf(0), Byte.valueOf((byte)1), Integer.valueOf(-1)});
         } else if(selectedId == 3) {
            // Shows a confirmation with code 27 instead of deleting straight away.
            GameConfig.showCNotifyMessage(27, Strings.deleteFriendConfirm, this);
         } else if(selectedId == 4) {
            GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(info.userId), Integer.valueOf(-1), Byte.valueOf((byte)6)});
         } else if(selectedId == 5) {
            PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 1, info);
         } else if(selectedId == 6) {
            PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 2, info);
         } else if(selectedId == 7) {
            PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 6, info);
         } else if(selectedId == 8) {
            PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 8, info);
         } else if(selectedId == 9) {
            PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 9, info);
         } else if(selectedId == 10) {
            MessageComposer composer = MessageComposer.getInstance();
            // Opens the message composer addressed to the friend's user id and name, with this
            // screen as its parent.
            composer.setNewScreen(info.userId, info.text, StringDecoder.getInstance().decode(""), (byte)0);
            composer.setParentB1(this);
            GameConfig.setScreen(composer, 1);
         }

      }
   }

   public void setFriendList(int id, String name, Vector list, int totalPage, int pageIndex) {
      // The fields are set before setTitle and buildNaviButtons, because both read pageCount,
      // pageIndex and the owner name.
      this.screenCode = id;
      this.ownerName = name;
      this.pageCount = totalPage;
      this.pageIndex = pageIndex;
      this.friendCount = list.size();
      this.setTitle();
      this.friendList.setList(list, this.listLayer);
      this.friendList.onActivate();
      this.buildNaviButtons();
   }

   @Override
   public void setParentB1(BaseScreen bs) {
      super.setParentB1(bs);
      if(bs instanceof ProfileScreen) {
         ProfileScreen scr = (ProfileScreen)bs;
         this.parents.add(Integer.valueOf(scr.getUser_id()));
      } else {
         this.parents.add(bs);
      }

   }

   /**
    * A page count of 0 adds a fixed suffix and a count of 1 shows no page number. Otherwise the
    * title shows the one-based page, then a separator, then the total, so index 2 of 5 shows 3 and
    * 5.
    */
   public void setTitle() {
      if(this.pageCount > 0) {
         if(this.pageCount == 1) {
            this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.friendListTitle)).append(this.getOwnerName()).toString());
         } else {
            this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.friendListTitle)).append(this.getOwnerName()).append(StringDecoder.getInstance().decode("")).append(this.pageIndex + 1).append(StringDecoder.getInstance().decode("bQ==")).append(this.pageCount).toString());
         }
      } else {
         this.titleLabel.setString(new StringBuilder(String.valueOf(Strings.friendListTitle)).append(this.getOwnerName()).append(StringDecoder.getInstance().decode("allO")).toString());
      }

   }

   /**
    * input is a one-based page number. For example, "3" with pageCount 5 sets pageIndex to 2 and
    * loads that page.
    */
   public void toPage(String input) {
      int page = -1;

      try {
         // Text that is not a number, or null, throws here and leaves page at -1, which then fails
         // the range check below.
         page = Integer.parseInt(input);
      } catch (Exception e) {
      }

      // Only values from 1 to pageCount pass. "0", "6" for five pages, or a parse failure show
      // invalidPageMessage and leave the page unchanged.
      if(page >= 1 && page <= this.pageCount) {
         this.pageIndex = page - 1;
         this.setTitle();
         GameConfig.c_request(this, 71, true, new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
      } else {
         GameConfig.showCNotifyMessage(-1, Strings.invalidPageMessage, this);
      }

   }
}
