/*
 * Builds and drives the on-board view of one seated player: an avatar background that carries the
 * photo, nickname, balance, owner and ready icons, a row of layout icons and a countdown bar. A
 * win-order badge and a message box sit in a separate PlayerMenu node added to the same parent.
 * renderPlayer must run first, because most methods use the sprites it creates. Countdown events
 * arrive after CountdownTimer registration, the photo is fetched lazily in visit, and touches or
 * menu callbacks become requests on GameConfig.requestSender. Several methods are empty or return
 * fixed defaults.
 */
package app.player;

import android.view.MotionEvent;

import bio.group.AppUtils;
import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.PhotoCache;

import chess.BetItem;
import chess.view.ChessPlayer;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import utils.CoordinateConverter;

import codec.StringDecoder;

public class PlayerView extends org.cocos2d.layers.CCLayer implements TimerListener {
   public int userId;
   public String nickname;
   public byte seatKind;
   /**
    * Picks the layout icons in renderGeneral: (avatarLayout - 1) % 3 + 1 icons cut from column
    * (avatarLayout - 1) / 3 of the strip.
    */
   public byte avatarLayout;
   public int amount;
   /**
    * Formatted once in the constructor and shown by updateBalanceLabel; changing amount alone does
    * not change the label.
    */
   public String amountText;
   /**
    * -1 means no photo is loaded in visit; GameConfig.defaultPhotoId selects the bundled default
    * sprite instead of the cache.
    */
   public int photoUserId;
   /**
    * Compared with the timer index passed by CountdownTimer, so only the matching seat shows and
    * acts on the countdown.
    */
   public byte timerIndex;
   public boolean isEnabled;
   /**
    * -1 hides the badge in updateWinOrder; other values are mapped to a row of the seven-row badge
    * strip there.
    */
   public byte winOrderState;
   public org.cocos2d.nodes.CCSprite avatarPhoto;
   protected org.cocos2d.nodes.CCSprite avatarBg;
   protected org.cocos2d.nodes.CCSprite ownerIcon;
   protected org.cocos2d.nodes.CCSprite readyIcon;
   protected org.cocos2d.nodes.CCSprite winOrderIcon;
   protected org.cocos2d.nodes.CCSprite winOrderEffect;
   protected org.cocos2d.nodes.CCLabel nameLabel;
   private org.cocos2d.nodes.CCLabel balanceLabel;
   protected org.cocos2d.actions.CCProgressTimer timeLine;

   public org.cocos2d.nodes.CCSprite extraIcon = null;
   /**
    * Index 0 is used for the photo, 1 for icons and labels, 2 for the countdown bar, so the bar
    * draws above the labels and the labels above the photo.
    */
   protected int[] zOrders = new int[]{0, 1, 2, 3};
   protected int[] zOrdersCopy = new int[]{0, 1, 2, 3};
   /**
    * Divisor in onTimerTick, so it must be set to a positive value before ticks arrive; float
    * division by zero gives an infinite or NaN percentage.
    */
   public int timeLimit;
   public PlayerMenu playerMenu;
   public byte[] buffer;
   public boolean hintShown;
   public MessageBox messageBox;
   public static int DEFAULT_TYPE = 2;
   public static int ALT_TYPE = 1;
   public int index;
   public int tick;

   public PlayerView() {
   }

   public PlayerView(int userId, String nickname, byte seatKind, byte avatarLayout, int amount,
						                    int photoUserId, byte timerIndex, boolean isEnabled) {
      this.avatarClicked = false;
      this.userId = userId;
      // keep only the part after the separator when there is one
      String[] buff = nickname.split(StringDecoder.getInstance().decode("bw=="));
      // String.split treats the decoded separator as a regular expression; with three or more
      // parts only the second is kept and the rest are dropped, and a null nickname throws
      // NullPointerException.
      if (buff.length > 1) {
         this.nickname = buff[1];
      } else {
         this.nickname = nickname;
      }

      this.seatKind = seatKind;
      this.avatarLayout = avatarLayout;
      this.amount = amount;
      // The amount is grouped with '.' as the separator and a decoded suffix is appended.
      this.amountText = AppUtils.getDisplayAmount(amount, '.') + StringDecoder.getInstance().decode("Zg==");
      this.photoUserId = photoUserId;
      this.timerIndex = timerIndex;
      this.isEnabled = isEnabled;
      this.winOrderState = -1;
      this.hintShown = false;
      this.tick = 0;
      // Needed for ccTouchesBegan to receive touches on the avatar.
      this.setIsTouchEnabled(true);
   }

   protected org.cocos2d.types.CGPoint getMesageBoxPos() {
      return org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F);
   }

   /**
    * Read as bit flags in renderGeneral: 9 has bit value 1 set and bit value 2 clear, so the
    * balance is left-anchored and the layout icons sit right of the avatar. It is also passed to
    * MessageBox.
    */
   public int getAlign() {
      return 9;
   }

   public int getHintAlign() {
      return -1;
   }

   public int getPlayerMenuAlign() {
      return -1;
   }

   /**
    * Turns winOrderState into a badge row using the game's category: partner games, plain win/lose
    * games, or ranked games.
    */
   public void updateWinOrder() {
      int newState = -1;
      boolean isNormalGame = false;
      boolean isPartnerGame = false;
      int maxPlayerOnGame = BoardScreen.maxPlayerCountGame(GameConfig.gameId);
      // A two-player maximum makes any game plain win/lose, whatever its id.
      if (maxPlayerOnGame == 2) {
         isNormalGame = true;
      } else {
         switch (GameConfig.gameId) {
           case 7:
           case 10:
           case 13:
           case 14:
           case 15:
           case 17:
              isPartnerGame = true;
              break;
           case 8:
           case 9:
           case 11:
           case 12:
           case 16:
           case 20:
           case 22:
              isNormalGame = true;
         }
      }

      // pick the icon row for the current game's win-order style
      if (isPartnerGame) {
         // Partner games have only two outcomes: 1 maps to row 4, and every other value, 0
         // included, to row 5.
         if (this.winOrderState == 1) {
            newState = 4;
         } else {
            newState = 5;
         }
      } else if (isNormalGame) {
         // Plain games add a third outcome: 1 gives row 4, 0 gives row 5, and anything else gives
         // row 6.
         if (this.winOrderState == 1) {
            newState = 4;
         } else if (this.winOrderState == 0) {
            newState = 5;
         } else {
            newState = 6;
         }
      } else {
         // Ranked games map places 1 to 4 onto rows 0 to 3; other values fall back to row 0, but
         // values at or below 0 are hidden below.
         switch (this.winOrderState) {
           case 1:
              newState = 0;
              break;
           case 2:
              newState = 1;
              break;
           case 3:
              newState = 2;
              break;
           case 4:
              newState = 3;
              break;
           default:
              newState = 0;
         }
      }

      // The row is stored even when the badge is hidden, because animateWinOrder reads it from the
      // user data. Example: ranked game, state 3 gives row 2 and the badge is shown; ranked game,
      // state 0 is hidden; plain game, state 0 shows row 5.
      this.winOrderIcon.setUserData(newState);
      if (this.winOrderState <= 0 && !isPartnerGame && !isNormalGame
		      || this.winOrderState == -1) {
         this.winOrderIcon.setVisible(false);
         this.winOrderEffect.stopAllActions();
         this.winOrderEffect.setVisible(false);
      } else {
         this.updateWinOrderIcon(newState);
      }
   }

   /**
    * After renderWinOrder the content height is one row of the strip, so row n starts at y = n *
    * h; row 5 is cut from 5h to 6h. Valid rows are 0 to 6.
    */
   public void updateWinOrderIcon(int orderState) {
      float h = this.winOrderIcon.getContentSize().height;
      this.winOrderIcon.setTextureRect(
		      org.cocos2d.types.CGRect.make(0.0F, (float)orderState * h, this.winOrderIcon.getContentSize().width, h));
      this.winOrderIcon.setUserData(orderState);
      this.winOrderIcon.setVisible(true);
   }

   /**
    * Without stored user data the state stays -1 and takes the pop branch.
    */
   public void animateWinOrder() {
      int state = -1;
      if (this.winOrderIcon.getUserData() != null) {
         state = (Integer)this.winOrderIcon.getUserData();
      }

      // The pop scales 0.3 to 1.5 over 0.2 s, back to 1.0 over 0.2 s, holds 5.6 s, then hides,
      // about 6 s in all. Rows 0 and 4 instead slide and spin.
      if (state != 0 && state != 4) {
         this.winOrderIcon.setVisible(true);
         this.winOrderIcon.setScale(0.3F);
         org.cocos2d.actions.interval.CCScaleTo scaleA = org.cocos2d.actions.interval.CCScaleTo.action(0.2F, 1.5F);
         org.cocos2d.actions.interval.CCScaleTo scaleB = org.cocos2d.actions.interval.CCScaleTo.action(0.2F, 1.0F);
         // Stopping first keeps a repeated call from stacking sequences on the same sprite.
         this.winOrderIcon.stopAllActions();
         this.winOrderIcon.runAction(org.cocos2d.actions.interval.CCSequence.actions(scaleA, scaleB, org.cocos2d.actions.interval.CCDelayTime.action(5.6F), org.cocos2d.actions.instant.CCHide.action()));
      } else {
         this.winOrderIcon.setVisible(true);
         this.winOrderIcon.stopAllActions();
         // Rows 0 and 4 rise from 25 below to 15 above the avatar over 1 s and hold 5 s. The
         // effect sprite turns 480 degrees over 6 s, then hides.
         this.winOrderIcon.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarPos().x, this.getAvatarPos().y - 25.0F));
         org.cocos2d.actions.interval.CCSequence actionSequence = org.cocos2d.actions.interval.CCSequence.actions(
				 org.cocos2d.actions.interval.CCMoveTo.action(1.0F, org.cocos2d.types.CGPoint.ccp(this.getAvatarPos().x, this.getAvatarPos().y + 15.0F)),
				 org.cocos2d.actions.interval.CCDelayTime.action(5.0F), org.cocos2d.actions.instant.CCHide.action());
         this.winOrderIcon.runAction(actionSequence);
         this.winOrderEffect.stopAllActions();
         this.winOrderEffect.setVisible(true);
         org.cocos2d.actions.interval.CCRotateBy action = org.cocos2d.actions.interval.CCRotateBy.action(6.0F, 480.0F);
         this.winOrderEffect.runAction(org.cocos2d.actions.interval.CCSequence.actions(action, org.cocos2d.actions.instant.CCHide.action()));
      }
   }

   /**
    * The order is required: renderGeneral creates avatarBg, which renderTimeLine places against,
    * and renderPlayerMenu creates playerMenu, which renderWinOrder and the message box attach to.
    * The view starts hidden, and onExit undoes the listener registration.
    */
   public void renderPlayer(org.cocos2d.nodes.CCNode nodeParent, int z_order, int tag) {
      this.renderGeneral();
      this.renderTimeLine();
      this.renderPlayerMenu(nodeParent);
      this.renderWinOrder();
      this.setVisible(false);
      nodeParent.addChild(this, z_order, tag);
      this.messageBox = new MessageBox(this.getMesageBoxPos(), this.getAlign(), this.getHintAlign());
      this.messageBox.setVisible(false);
      this.playerMenu.addChild(this.messageBox, 20);
      CountdownTimer.registerListener(this);
   }

   protected void removePlayerMenu() {
      // Checks for null so cleanup also works when renderPlayer never ran.
      if (this.playerMenu != null) {
         this.playerMenu.removeFromParentAndCleanup(true);
      }

   }

   protected void addChilds(org.cocos2d.nodes.CCNode node, int z_order, org.cocos2d.nodes.CCNode... children) {
      for(int i = 0; i < children.length; ++i) {
         node.addChild(children[i], z_order);
      }

   }

   protected void renderPlayerMenu(org.cocos2d.nodes.CCNode nodeParent) {
      this.playerMenu = new PlayerMenu(this);
      // The menu goes to the parent rather than to this layer, so it is not removed with the view
      // and needs removePlayerMenu.
      nodeParent.addChild(this.playerMenu, BoardScreen.MSG_ID_52B, BoardScreen.TAG_BUTTON);
   }

   protected void renderGeneral() {
      // ChessPlayer and BetItem views use a different background, and the same split decides photo
      // sizing in visit.
      if (!(this instanceof ChessPlayer) && !(this instanceof BetItem)) {
         this.avatarBg = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("Ix8GOw8XCwsJVzIHAA=="));
      } else {
         this.avatarBg = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IQoPKh0WCwgYGDYIFWEeCzM="));
      }

      this.avatarBg.setAnchorPoint(0.5F, 0.5F);
      CoordinateConverter.setPos(this.avatarBg, org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
      this.addChild(this.avatarBg);
      this.winOrderEffect = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NQAJEAIMMwEaVzIHAA=="));
      this.winOrderEffect.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
      // Centred on avatarBg; the content size is multiplied by contentScale to get on-screen
      // points.
      this.winOrderEffect.setPosition(org.cocos2d.types.CGPoint.ccp(this.avatarBg.getContentSize().width * GameConfig.contentScale / 2.0F,
		      this.avatarBg.getContentSize().height * GameConfig.contentScale / 2.0F));
      this.winOrderEffect.setVisible(false);
      this.avatarBg.addChild(this.winOrderEffect, 2);
      this.ownerIcon = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("KwoIITERNQsCHB0GECELF3oZAB4="));
      // The owner icon sits 12 below and the ready icon 12 above the vertical middle of the
      // avatar's right edge.
      this.ownerIcon.setPosition(this.getAvatarSize().width * GameConfig.contentScale - 12.0F,
		      this.getAvatarSize().height * GameConfig.contentScale / 2.0F - 12.0F);
      this.ownerIcon.setVisible(false);
      this.readyIcon = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("KwoIITERPQoFHDBHFyEJ"));
      this.readyIcon.setPosition(this.getAvatarSize().width * GameConfig.contentScale - 12.0F,
		      this.getAvatarSize().height * GameConfig.contentScale / 2.0F + 12.0F);
      this.readyIcon.setVisible(false);
      org.cocos2d.nodes.CCSprite layoutIcon = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
      // The strip holds three columns; offsetX_Backup is one column's width.
      float offsetX_Backup = layoutIcon.getContentSize().width / 3.0F;
      // Example: avatarLayout 5 gives 4 % 3 + 1 = 2 icons from column 4 / 3 = 1. With 0, Java's
      // truncation gives 0 icons, column 0 and a box 9 wide.
      int count_Backup = (this.avatarLayout - (byte)1) % 3 + 1;
      int startX_Backup = (this.avatarLayout - (byte)1) / 3;
      org.cocos2d.nodes.CCNode prestigeBox = org.cocos2d.nodes.CCNode.node();
      // Icons overlap by 9, so the box is one full icon plus (count - 1) * (width - 9).
      prestigeBox.setContentSize(org.cocos2d.types.CGSize.make((float)(count_Backup - 1)
				      * (offsetX_Backup - 9.0F) + offsetX_Backup, layoutIcon.getContentSize().height));

      for(int i = 0; i < count_Backup; ++i) {
         org.cocos2d.nodes.CCSprite icon = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
         icon.setTextureRect(org.cocos2d.types.CGRect.make((float)startX_Backup * offsetX_Backup, 0.0F, offsetX_Backup, layoutIcon.getContentSize().height));
         icon.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
         icon.setPosition(org.cocos2d.types.CGPoint.ccp((float)i * (offsetX_Backup * GameConfig.contentScale - 9.0F), 0.0F));
         prestigeBox.addChild(icon);
      }

      int align = this.getAlign();
      // Bit value 2 puts the box left of the avatar, anchored at its right; otherwise it sits 3
      // right of the avatar, 17 below its top.
      if ((align & 2) == 2) {
         prestigeBox.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0F, 0.0F));
         prestigeBox.setPosition(org.cocos2d.types.CGPoint.ccp(-3.0F, this.getAvatarSize().height * GameConfig.contentScale - 17.0F));
      } else {
         prestigeBox.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
         prestigeBox.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarSize().width * GameConfig.contentScale + 3.0F, this.getAvatarSize().height * GameConfig.contentScale - 17.0F));
      }

      // The nickname is clipped to the avatar width minus 4, 15 high, in size-11 yellow text
      // centred under the avatar.
      org.cocos2d.nodes.CCLabel nickLabel = org.cocos2d.nodes.CCLabel.makeLabel(this.nickname, this.getAvatarSize().width * GameConfig.contentScale-4.0F, 15.0F, org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 11.0F);
      nickLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
      nickLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.0F));
      nickLabel.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarSize().width * GameConfig.contentScale / 2.0F, 1.0F));
      this.balanceLabel = org.cocos2d.nodes.CCLabel.makeLabel(this.amountText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 13.0F);
      this.balanceLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 255, 255));
      // The balance sits 15 below the avatar: bit value 1 aligns it left, bit value 2 aligns it
      // right, otherwise it is centred.
      if ((align & 1) == 1) {
         this.balanceLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
         this.balanceLabel.setPosition(org.cocos2d.types.CGPoint.ccp(0.0F, -15.0F));
      } else if ((align & 2) == 2) {
         this.balanceLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0F, 0.0F));
         this.balanceLabel.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarSize().width * GameConfig.contentScale, -15.0F));
      } else {
         this.balanceLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.0F));
         this.balanceLabel.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarSize().width * GameConfig.contentScale / 2.0F, -15.0F));
      }

      this.avatarBg.addChild(this.ownerIcon, this.zOrders[1]);
      this.avatarBg.addChild(this.readyIcon, this.zOrders[1]);
      this.avatarBg.addChild(prestigeBox, this.zOrders[1]);
      this.avatarBg.addChild(this.balanceLabel, this.zOrders[1]);
      this.avatarBg.addChild(nickLabel, this.zOrders[1]);
   }

   public void renderTimeLine() {
      // Starts full and hidden; onTimerTick shows it and sets its percentage.
      this.timeLine = org.cocos2d.actions.CCProgressTimer.progress(StringDecoder.getInstance().decode("NgAKKjEJPQcLVzIHAA=="));
      this.timeLine.setType(2);
      this.timeLine.setPercentage(100.0F);
      this.timeLine.setVisible(false);
      this.timeLine.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
      // Centred horizontally and placed so its top edge is 1 below the top of avatarBg.
      this.timeLine.setPosition(
		  this.getAvatarSize().width * GameConfig.contentScale / 2.0F,
		  this.getAvatarSize().height * GameConfig.contentScale - this.timeLine.getContentSize().height * GameConfig.contentScale / 2.0F - 1.0F);
      this.avatarBg.addChild(this.timeLine, this.zOrders[2]);
   }

   public void renderWinOrder() {
      // The texture holds seven rows, one per badge state; only the first row is shown until
      // updateWinOrderIcon picks another.
      this.winOrderIcon = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NQAJEAEXMAwcVzIHAA=="));
      this.winOrderIcon.setTextureRect(
		      org.cocos2d.types.CGRect.make(0.0F, 0.0F, this.winOrderIcon.getContentSize().width, this.winOrderIcon.getContentSize().height / 7.0F));
      this.winOrderIcon.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.0F));
      this.winOrderIcon.setPosition(
		      org.cocos2d.types.CGPoint.ccp(this.getAvatarPos().x, this.getAvatarPos().y + 15.0F));
      this.winOrderIcon.setVisible(false);
      // Attached to playerMenu, so renderPlayerMenu must have run first.
      this.playerMenu.addChild(this.winOrderIcon);
   }

   public void render() {
   }

   public void resetPlayerValue() {
   }

   public void addMessage(TimedMessage msg) {
   }

   public void updateMenuItemStatus(boolean inviteStatus, boolean watchTVStatus, boolean kickStatus) {
      if (this.playerMenu != null) {
         this.playerMenu.updateMenuItemStatus(inviteStatus, watchTVStatus, kickStatus);
      }

   }

   /**
    * Shows amountText, so callers must reformat it after changing amount.
    */
   public void updateBalanceLabel() {
      this.balanceLabel.setString(this.amountText);
   }

   public boolean isMyself() {
      return this.userId == GameConfig.currentUser.id;
   }

   public org.cocos2d.nodes.CCSprite getAvatarBg() {
      return this.avatarBg;
   }

   public org.cocos2d.types.CGSize getAvatarSize() {
      return this.avatarBg.getContentSize();
   }

   public org.cocos2d.types.CGPoint getAvatarPos() {
      return org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F);
   }

   /**
    * The menu lives in the parent, so it is removed separately before the layer itself.
    */
   public void clearupPlayerView() {
      try {
         this.removePlayerMenu();
         this.cleanup();
         this.removeFromParentAndCleanup(true);
      } catch (Exception e) {
         // errors during cleanup are ignored
      }

   }

   public void onTimeOut(int timerIndex) {
      if (this.timeLine != null) {
         // The bar is hidden on every listening view, whichever seat's timer ran out.
         this.timeLine.setVisible(false);
         BoardScreen boardScreen = BoardScreen.getCurrentBoardScreen();
         // Only a board whose current player index is 0 and which is not viewing (viewingIndex -1)
         // runs the timeout action.
         // It runs once, from the seat whose timer ran out (every seat hears the timeout).
         if (boardScreen.getCurrentPlayerIndex() == 0 && BoardScreen.viewingIndex == -1 && this.timerIndex == timerIndex) {
            boardScreen.doWhenTimeOut();
         }
      }

   }

   public void onTimerTick(int timerIndex, float dt) {
      if (this.timeLine != null) {
         if (this.timerIndex == timerIndex) {
            this.timeLine.setVisible(true);
            // Example: timeLimit 20 and dt 5 give 25 percent. Every other seat hides its bar on
            // each tick.
            this.timeLine.setPercentage(100.0F * dt / (float)this.timeLimit);
         } else {
            this.timeLine.setVisible(false);
         }
      }

   }

   public void onTimerVisible(boolean isVisible) {
      if (this.timeLine != null) {
         this.timeLine.setVisible(isVisible);
      }

   }

   public void renderOwnerIcon(boolean visible) {
      this.ownerIcon.setVisible(visible);
   }

   public void renderReadyIcon(boolean visible) {
      this.readyIcon.setVisible(visible);
   }

   /**
    * Hiding also stops and hides the rotating effect; showing leaves the effect as it was.
    */
   public void showWinOrderIcon(boolean show) {
      this.winOrderIcon.setVisible(show);
      if (!show) {
         this.winOrderEffect.stopAllActions();
         this.winOrderEffect.setVisible(show);
      }

   }

   public boolean isWinOrderIconShow() {
      return this.winOrderIcon.getVisible();
   }

   public void onExit() {
      // Unregistering before the parent's exit means no timer callbacks reach a detached view.
      CountdownTimer.removeListener(this);
      super.onExit();
   }

   public boolean avatarClicked;

   public Vector getCardList() {
      return null;
   }

   public void showBalance(boolean isShow) {
      this.balanceLabel.setVisible(isShow);
   }

   public void getCardFromDealer(Card card) {
   }

   public void getForceCardFromDealer(Card card) {
   }

   public org.cocos2d.types.CGPoint getPlayerPostion() {
      return this.avatarBg.getPosition();
   }

   public Vector getCardValues() {
      return null;
   }

   public void onClickMakeFriend() {
      GameConfig.requestSender.sendMakeFriendRequestReq(GameConfig.currentUser.id, this.userId);
   }

   public void AvatarClickHandle() {
      this.avatarClicked = true;
   }

   public void onClickAddContact() {
      GameConfig.requestSender.sendAddToContactList(this.userId);
   }

   public void onClickChat() {
      // Sends the request only when flag bit 16 of the current user is set; otherwise nothing
      // happens.
      if ((GameConfig.currentUser.flags & 16) > 0) {
         GameConfig.requestSender.sendOnOffChatOnBoardReq(0, this.userId);
      }

   }

   public void onClickKickUser() {
      BoardScreen boardScreen = BoardScreen.getCurrentBoardScreen();
      if (boardScreen != null) {
         // The host cannot be kicked; a notification is shown instead. With no current board
         // nothing happens.
         if (boardScreen.getHostId() == this.userId) {
            GameConfig.showCNotifyMessage(-1, Strings.cannotKickHost, null);
         } else {
            GameConfig.requestSender.sendKickPlayer(this.userId);
         }
      }

   }

   public void onClickViewInfo() {
      GameConfig.requestSender.sendGetGamePlayerInfo(this.userId, (byte)GameConfig.gameId);
   }

   public void setBet(int bet) {
   }

   public int getBet() {
      return 0;
   }

   public void visit(GL10 gl) {
      super.visit(gl);
      // Runs each frame until a photo is found; a null result from the cache leaves avatarPhoto
      // null, so the lookup is retried on the next frame.
      if (this.photoUserId != -1 && this.avatarPhoto == null) {
         if (this.photoUserId != GameConfig.defaultPhotoId) {
            this.avatarPhoto = PhotoCache.getInstance().findCPhoto(this.photoUserId, (byte)1);
         } else {
            this.avatarPhoto = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("Ix8GOw8XCw0LHyMcCztAFToO"));
         }

         if (this.avatarPhoto != null) {
            org.cocos2d.types.CGSize ssizeAvatar = this.avatarPhoto.getContentSize();
            if (!(this instanceof ChessPlayer) && !(this instanceof BetItem)) {
               // Scales the photo to 60 by 48 times photoScale and cuts 6 * tileY off the texture
               // rectangle's start before centring it on avatarBg.
               float tileX = 60.0F / ssizeAvatar.width * GameConfig.photoScale;
               float tileY = 48.0F / ssizeAvatar.height * GameConfig.photoScale;
               this.avatarPhoto.setTextureRect(
				       org.cocos2d.types.CGRect.make(0.0F, 6.0F * tileY, ssizeAvatar.width, ssizeAvatar.height - 6.0F * tileY));
               this.avatarPhoto.setScaleX(tileX);
               this.avatarPhoto.setScaleY(tileY);
               this.avatarPhoto.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
               this.avatarPhoto.setPosition(org.cocos2d.types.CGPoint.ccp(this.getAvatarSize().width * GameConfig.contentScale / 2.0F,
				               this.getAvatarSize().height * GameConfig.contentScale / 2.0F + 0.5F));
            } else {
               // ChessPlayer and BetItem views use a 45 by 45 photo at a fixed position.
               this.avatarPhoto.setScaleX(45.0F / ssizeAvatar.width * GameConfig.photoScale);
               this.avatarPhoto.setScaleY(45.0F / ssizeAvatar.height * GameConfig.photoScale);
               this.avatarPhoto.setPosition(28.3F, 37.2F);
            }

            // Added at zOrders[0] so the icons and labels draw over the photo.
            this.avatarBg.addChild(this.avatarPhoto, this.zOrders[0]);
         }
      }

   }

   public boolean ccTouchesBegan(MotionEvent event) {
      org.cocos2d.types.CGPoint touchLoc = CoordinateConverter.convertToRealCoor(event.getX(), event.getY());
      // Any touch inside the avatar's bounding box asks for player info. The method returns true
      // whether or not the avatar was hit.
      if (org.cocos2d.types.CGRect.containsPoint(this.avatarBg.getBoundingBox(), touchLoc)) {
         this.onClickViewInfo();
      }

      return true;
   }
}
