/*
 * Builds the login screen and handles its actions. The constructor lays out a background, a login
 * panel, a register panel, footer and build labels, a menu button and a context menu. It binds
 * each button and the menu to this scene with setClickTarget, so clicks reach the public handlers
 * taking a sender. The handlers check the typed input, write credentials into the shared
 * GameConfig.account and send a GameConfig.c_request with a request code. onActivate tears down
 * session and connection state, onEnter animates the login panel in, and the two panels swap with
 * paired scale animations.
 */
package bio.group;

import android.content.Intent;
import android.net.Uri;
import app.server.handler.OutputMessage;
import app.widget.CheckBox;
import app.widget.ContextMenu;
import app.widget.HintTextInput;
import app.widget.ShrinkButton;
import codec.StringDecoder;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import utils.ChildRemover;
import utils.FacebookHelper;

public class LoginScene extends BaseScreen {
   public final int stateLogin = 0;
   public final int stateRegister = 1;
   public final int stateRecover = 2;
   public final int stateGuest = 3;
   public final int stateOther = 4;
   public final int stateLast = 5;
   CCNode loginPanel;
   HintTextInput accountField;
   HintTextInput passwordField;
   CheckBox rememberCheckbox;
   CCNode registerPanel;
   HintTextInput registerAccountField;
   HintTextInput registerPasswordField;
   HintTextInput registerConfirmField;
   ContextMenu contextMenu;
   String footerText;
   /**
    * Lazily created by getInstance and dropped by clearInstance, so the next getInstance builds a
    * fresh scene with freshly prefilled fields.
    */
   private static LoginScene instance = null;

   public LoginScene() {
      this.footerText = StringDecoder.getInstance().decode("");
      super.screenId = 6;
      CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHQ4GACYASz4ZCQ=="));
      float w = this.getWidth();
      float h = this.getHeight();
      bg.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      // Centred on the screen midpoint; for example w=480 and h=320 place it at (240, 160).
      bg.setPosition(CGPoint.ccp(w / 2.0F, h / 2.0F));
      this.addChild(bg);
      CCSprite frontCover = CCSprite.sprite(StringDecoder.getInstance().decode("LgYAICIKMwAAVzIHAA=="));
      frontCover.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      frontCover.setPosition(CGPoint.ccp(100.0F, 160.0F));
      this.addChild(frontCover);
      this.loginPanel = CCNode.node();
      // Starts hidden; onEnter reveals it through rightPanelAppear, which shows the node only
      // after a delay.
      this.loginPanel.setVisible(false);
      // The panel's size scales with GameConfig.sizeScale (sizeScale 2 gives 660 by 520), but its
      // children below use fixed, unscaled positions.
      this.loginPanel.setContentSize(CGSize.make(GameConfig.sizeScale * 330, GameConfig.sizeScale * 260));
      this.loginPanel.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      this.loginPanel.setPosition(CGPoint.ccp(w / 2.0F, h / 2.0F));
      this.addChild(this.loginPanel);
      this.accountField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), StringDecoder.getInstance().decode("LgYRFlT4SV8BSHjY"));
      // The account field accepts up to 20 characters, while the password fields accept up to 50.
      this.accountField.setLimit(20);
      this.accountField.setHintText(Strings.accountHint);
      // The saved user name is prefilled only for a plain account login; after an external or
      // system-account login the field starts blank, so the quick-play name is not shown.
      if(!GameConfig.account.externalLogin && !GameConfig.account.systemAccountLogin) {
         this.accountField.setText(GameConfig.account.userName);
      }

      this.accountField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.accountField.setPosition(CGPoint.ccp(150.0F, 190.0F));
      this.loginPanel.addChild(this.accountField);
      this.passwordField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), StringDecoder.getInstance().decode("LgYRFlT4SV8BSHjY"));
      this.passwordField.setLimit(50);
      this.passwordField.setTextType(65536);
      if(!GameConfig.account.externalLogin && !GameConfig.account.systemAccountLogin) {
         this.passwordField.setText(GameConfig.account.password);
      }

      this.passwordField.setHintText(Strings.passwordHint);
      this.passwordField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.passwordField.setPosition(CGPoint.ccp(150.0F, 150.0F));
      this.loginPanel.addChild(this.passwordField);
      // The box starts checked only when a password is stored, but the check below overrides that.
      // When bit 0 of optionFlags is clear the box is always checked: optionFlags=0 with an empty
      // password gives checked, and optionFlags=1 with an empty password gives unchecked.
      this.rememberCheckbox = new CheckBox(Strings.rememberPassword, GameConfig.account.password.length() > 0);
      if((GameConfig.account.optionFlags & 1) == 0) {
         this.rememberCheckbox.setChecked(true);
      }

      this.rememberCheckbox.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.rememberCheckbox.setPosition(CGPoint.ccp(150.0F, 124.0F));
      this.loginPanel.addChild(this.rememberCheckbox);
      ShrinkButton loginBtn = new ShrinkButton(StringDecoder.getInstance().decode("IB04IwECPQdACSwO"), 2);
      loginBtn.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      loginBtn.setPosition(CGPoint.ccp(150.0F, 80.0F));
      loginBtn.setTitle(Strings.loginTitle, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15, ccColor3B.ccc3(255, 255, 255));
      loginBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQclOyIKMwAAOi4ABCQ="));
      this.loginPanel.addChild(loginBtn);
      ShrinkButton registerBtn = new ShrinkButton(StringDecoder.getInstance().decode("IB04IwECPQdfVzIHAA=="), 2);
      registerBtn.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      registerBtn.setPosition(CGPoint.ccp(250.0F, 35.0F));
      registerBtn.setTitle(Strings.registerTitle, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15, ccColor3B.ccc3(255, 255, 255));
      registerBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQclOzwAMwAdDScbJCMHBj8="));
      this.loginPanel.addChild(registerBtn);
      // Unlike the login and register buttons, this button gets no title; its label comes only
      // from the image.
      ShrinkButton quickBtn = new ShrinkButton(StringDecoder.getInstance().decode("IB04IwECPQcxHyBHFyEJ"), 2);
      quickBtn.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      quickBtn.setPosition(CGPoint.ccp(145.0F, 35.0F));
      quickBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQclOyIKMwAAPyMKAi0BCj8qAhAhAg=="));
      this.loginPanel.addChild(quickBtn);
      this.registerPanel = CCNode.node();
      // The register panel also starts hidden and appears only when onBtRegisterClick swaps it in.
      this.registerPanel.setVisible(false);
      this.registerPanel.setContentSize(CGSize.make(GameConfig.sizeScale * 330, GameConfig.sizeScale * 260));
      this.registerPanel.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
      this.registerPanel.setPosition(CGPoint.ccp(w / 2.0F, h / 2.0F));
      this.addChild(this.registerPanel);
      this.registerAccountField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), StringDecoder.getInstance().decode("LgYRFlT4SV8BSHjY"));
      this.registerAccountField.setLimit(20);
      this.registerAccountField.setHintText(Strings.accountHint);
      this.registerAccountField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.registerAccountField.setPosition(CGPoint.ccp(150.0F, 190.0F));
      this.registerPanel.addChild(this.registerAccountField);
      this.registerPasswordField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), StringDecoder.getInstance().decode("LgYRFlT4SV8BSHjY"));
      this.registerPasswordField.setLimit(50);
      this.registerPasswordField.setTextType(65536);
      this.registerPasswordField.setHintText(Strings.passwordHint);
      this.registerPasswordField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.registerPasswordField.setPosition(CGPoint.ccp(150.0F, 150.0F));
      this.registerPanel.addChild(this.registerPasswordField);
      this.registerConfirmField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), StringDecoder.getInstance().decode("LgYRFlT4SV8BSHjY"));
      this.registerConfirmField.setLimit(50);
      this.registerConfirmField.setTextType(65536);
      this.registerConfirmField.setHintText(Strings.confirmPasswordHint);
      this.registerConfirmField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.registerConfirmField.setPosition(CGPoint.ccp(150.0F, 110.0F));
      this.registerPanel.addChild(this.registerConfirmField);
      ShrinkButton registerSubmitBtn = new ShrinkButton(StringDecoder.getInstance().decode("IB04IwECPQdfVzIHAA=="), 2);
      registerSubmitBtn.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      registerSubmitBtn.setPosition(255.0F, 60.0F);
      registerSubmitBtn.setTitle(Strings.registerTitle, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15, ccColor3B.ccc3(255, 255, 255));
      registerSubmitBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQclOzwAMwAdDScbJCMHBj87Cx4="));
      this.registerPanel.addChild(registerSubmitBtn);
      ShrinkButton registerBackBtn = new ShrinkButton(StringDecoder.getInstance().decode("IB04IwECPQdfVzIHAA=="), 2);
      registerBackBtn.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      registerBackBtn.setPosition(CGPoint.ccp(150.0F, 60.0F));
      registerBackBtn.setTitle(Strings.backTitle, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15, ccColor3B.ccc3(255, 255, 255));
      registerBackBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQclOyIKMwAAOi4ABCQ8ADM="));
      this.registerPanel.addChild(registerBackBtn);
      CCLabel pcLabel = CCLabel.makeLabel(Strings.menuButtonLabel, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 16.0F);
      pcLabel.setAnchorPoint(CGPoint.ccp(1.0F, 0.0F));
      pcLabel.setPosition(CGPoint.ccp(w - 60.0F, 8.0F));
      pcLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      this.addChild(pcLabel);
      ShrinkButton btnContextMenu = new ShrinkButton(StringDecoder.getInstance().decode("IB04PhsMNwIxCS4IHmEeCzM="), 1);
      btnContextMenu.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Right-aligned with a 5-point margin: x = w - width*scaleFactor - 5. For example, w=480,
      // width 40 and scaleFactor 1 give x=435.
      btnContextMenu.setPosition(CGPoint.ccp(w - btnContextMenu.getContentSize().width * GameConfig.scaleFactor - 5.0F, 5.0F));
      btnContextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz8QPQoFKS4IHgwCDDcC"));
      this.addChild(btnContextMenu);
      // The footer shows the hotline number.
      if(this.footerText.length() == 0) {
         this.footerText = String.valueOf(StringDecoder.getInstance().decode("CgYTIwcLMVM=")) + GameConfig.hotlineNumber;
      } else {
         this.footerText = StringDecoder.getInstance().decode("");
      }

      CCLabel footerLabel = CCLabel.makeLabel(this.footerText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 10.0F);
      footerLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      footerLabel.setPosition(CGPoint.ccp(3.0F, 2.0F));
      footerLabel.setColor(ccColor3B.ccc3(200, 200, 200));
      this.addChild(footerLabel);
      CCLabel seqLabel = CCLabel.makeLabel(String.valueOf(StringDecoder.getInstance().decode("FAwVPAcKOlM=")) + GameConfig.buildInfo, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 10.0F);
      seqLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Placed near the top edge, using the footer label's scaled height as the line height plus a
      // 33-point offset below h.
      seqLabel.setPosition(CGPoint.ccp(3.0F, h - footerLabel.getContentSize().height * GameConfig.scaleFactor - 33.0F));
      seqLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      this.addChild(seqLabel);
      this.contextMenu = new ContextMenu();
      // The item ids 0, 1, 2, 4 and 5 are the values that onContextMenuClick switches on; there is
      // no item 3.
      this.contextMenu.addItem(0, Strings.menuEnterAccount);
      this.contextMenu.addItem(1, Strings.menuServerRequest);
      this.contextMenu.addItem(2, Strings.menuClearData);
      this.contextMenu.addItem(4, Strings.menuCallHotline);
      this.contextMenu.addItem(5, Strings.menuServerAction);
      this.contextMenu.onActivate();
      // Z-order 95 draws the menu above the children added earlier at the default order.
      this.addChild(this.contextMenu, 95);
      this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
   }

   public static void clearInstance() {
      instance = null;
   }

   /**
    * Builds the scene on first use and returns the same object afterwards, until clearInstance is
    * called.
    */
   public static LoginScene getInstance() {
      if(instance == null) {
         instance = new LoginScene();
      }

      return instance;
   }

   @Override
   public void messageBoxInputExecute(String string) {
      if(this.inputType == 22) {
         String nickname = string.trim();
         if(nickname.length() == 0) {
            GameConfig.showCNotifyMessage(-1, Strings.accountEmpty, this);
         } else if(!AppUtils.isValidAccountName(nickname)) {
            GameConfig.showCNotifyMessage(-1, Strings.accountInvalid, this);
         } else {
            GameConfig.account.userName = nickname;
            GameConfig.c_request(this, 125, true, new Object[]{GameConfig.account.userName});
         }
      }

   }

   // Resets the session state and closes connections when returning to the login screen.
   @Override
   public void onActivate() {
      // Queued events and session counters are cleared before the connection is closed, so no
      // queued work from the old session survives into the next login.
      GameConfig.eventQueue.removeAllElements();
      GameConfig.sessionStep = 0;
      OutputMessage.state = 0;
      GameConfig.selectedIndex = -1;
      GameConfig.connectTimeout = 20000;
      GameConfig.readTimeout = 10000;
      GameConfig.pingCountdown = 200000;
      GameConfig.loggedIn = false;
      // The connection is detached from GameConfig first and then closed through the local copy.
      // When there is no current connection, the null check skips the close.
      final ConnectionThread connection = GameConfig.connection;
      GameConfig.setConnection(null);
      if(connection != null) {
         connection.closeConnection(-1);
      }

      ConnectionThread.closeAllPendingConnection();
      // Hides the root-layer node with this tag, if it exists, and removes every child carrying
      // the next two tags as well as the one child with tag 16773127.
      CCNode n = GameConfig.rootLayer.getChildByTag(16773125);
      if(n != null) {
         n.setVisible(false);
      }

      ChildRemover.removeAllChildByTag(GameConfig.rootLayer, 12779951, true);
      ChildRemover.removeAllChildByTag(GameConfig.rootLayer, 12942071, true);
      GameConfig.rootLayer.removeChildByTag(16773127, true);
      GameConfig.clearGameInstances();
      GameConfig.updateTitlePanelButtonVisible();
      // The base activation runs last, after all teardown has finished.
      super.onActivate();
   }

   /**
    * Checks run in order: an empty name, then an invalid name (both also clear the password
    * field), then an empty password (which keeps the typed name and password). On success the
    * account is set to loginType 0 with both the external and system flags cleared, autoLogin
    * follows the checkbox, and request 1 is sent.
    */
   public void onBtLoginClick(Object sender) {
      String username = this.accountField.getText();
      if(username.length() == 0) {
         GameConfig.showCNotifyMessage(-1, Strings.accountEmpty, this);
         this.passwordField.clearText();
      } else if(!AppUtils.isValidAccountName(username)) {
         GameConfig.showCNotifyMessage(-1, Strings.accountInvalid, this);
         this.passwordField.clearText();
      } else if(this.passwordField.getText().length() == 0) {
         GameConfig.showCNotifyMessage(-1, Strings.passwordEmpty, this);
      } else {
         GameConfig.account.userName = this.accountField.getText();
         GameConfig.account.password = this.passwordField.getText();
         GameConfig.account.loginType = 0;
         GameConfig.account.externalLogin = false;
         GameConfig.account.systemAccountLogin = false;
         GameConfig.account.autoLogin = this.rememberCheckbox.isChecked();
         GameConfig.c_request(this, 1, true, null);
      }
   }

   /**
    * Returns from registration. The pressed button's scale is reset and its running actions are
    * stopped before the login panel animates in and the register panel out.
    */
   public void onBtLoginClickReg(Object sender) {
      ShrinkButton btn = (ShrinkButton)sender;
      btn.setScale(1.0F);
      btn.stopAllActions();
      this.rightPanelAppear(this.loginPanel);
      this.rightPanelDisappear(this.registerPanel);
   }

   /**
    * Facebook login is handed entirely to FacebookHelper; its result is not handled here.
    */
   public void onBtLoginFacebookClick(Object sender) {
      FacebookHelper.getInstance().login();
   }

   /**
    * Uses the device's system account name and system id as credentials. The name must be 1 to 100
    * characters and the id longer than 10. For example, an id of exactly 10 characters falls back
    * to onBtLoginClick(null), the manual login with whatever is typed.
    */
   public void onBtQuickPlayClick(Object sender) {
      String userName = AppUtils.getSystemAccountName(AppDelegate.getInstance());
      String password = AppUtils.getSysId(AppDelegate.getInstance());
      if(userName.length() > 0 && userName.length() <= 100 && password.length() > 10) {
         GameConfig.account.userName = userName;
         GameConfig.account.password = password;
         GameConfig.account.loginType = 0;
         GameConfig.account.externalLogin = false;
         // Setting systemAccountLogin is what stops the constructor from prefilling the fields the
         // next time the scene is built. The quick login then sends request 2048 instead of 1.
         GameConfig.account.systemAccountLogin = true;
         GameConfig.account.autoLogin = true;
         GameConfig.c_request(this, 2048, true, null);
      } else {
         this.onBtLoginClick(null);
      }
   }

   /**
    * Mirrors onBtLoginClickReg: it resets the button, then swaps the register panel in and the
    * login panel out.
    */
   public void onBtRegisterClick(Object sender) {
      ShrinkButton btn = (ShrinkButton)sender;
      btn.setScale(1.0F);
      btn.stopAllActions();
      this.rightPanelAppear(this.registerPanel);
      this.rightPanelDisappear(this.loginPanel);
   }

   /**
    * isValidAccountName is the only name check here, with no separate empty test. The password
    * needs at least 4 characters ("abc" is rejected), and the confirmation must be non-empty and
    * equal. Registration sends the same request 1 as login and differs only by loginType 2;
    * autoLogin keeps its earlier value.
    */
   public void onBtRegisterClickReg(Object sender) {
      String username = this.registerAccountField.getText();
      String password = this.registerPasswordField.getText();
      String passwordConfirm = this.registerConfirmField.getText();
      if(!AppUtils.isValidAccountName(username)) {
         GameConfig.showCNotifyMessage(-1, Strings.accountInvalid, this);
      } else if(password.length() < 4) {
         GameConfig.showCNotifyMessage(-1, Strings.passwordTooShort, this);
      } else if(passwordConfirm.length() == 0) {
         GameConfig.showCNotifyMessage(-1, Strings.confirmPasswordEmpty, this);
      } else if(!password.equals(passwordConfirm)) {
         GameConfig.showCNotifyMessage(-1, Strings.passwordMismatch, this);
      } else {
         GameConfig.account.userName = username;
         GameConfig.account.password = password;
         GameConfig.account.loginType = 2;
         GameConfig.account.externalLogin = false;
         GameConfig.account.systemAccountLogin = false;
         GameConfig.c_request(this, 1, true, null);
      }
   }

   public void onContextMenuClick(Object sender) {
      // Dispatches on the id chosen in the menu; ids without a case, such as 3, do nothing.
      switch(((ContextMenu)sender).selectedId) {
      case 0:
         // Preloads the shared input field with the current user name and a 100-character limit,
         // then opens the prompt with inputType 22, which messageBoxInputExecute handles.
         KeyboardPanel ed = GameConfig.inputField;
         ed.setText(GameConfig.account.userName);
         ed.setMaxLength(100);
         this.showMessageInput(0, Strings.enterAccountPrompt, 22);
         break;
      case 1:
         GameConfig.c_request(this, 124, true, null);
         break;
      case 2:
         // Clears three local stores before confirming with a notice; no request is sent.
         GameConfig.clearInfoData();
         GameConfig.clearCache();
         GameConfig.clearNews();
         GameConfig.showCNotifyMessage(-1, Strings.dataCleared, this);
         break;
      case 4:
         try {
            // ACTION_DIAL opens the dialer with the hotline number filled in but does not place
            // the call. Any exception from building or starting the intent is swallowed.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(String.valueOf(StringDecoder.getInstance().decode("NgwLdQ==")) + GameConfig.hotlineNumber));
            AppDelegate.getInstance().startActivity(intent);
         } catch (Exception ignored) {
            // No dialer available; nothing to do.
         }
         break;
      case 5:
         // Item 5 only sends request 2053; its reply is not handled in this method.
         GameConfig.c_request(this, 2053, true, null);
      }

   }

   @Override
   public void onEnter() {
      // Each time the scene enters, only the login panel is animated in; the register panel's
      // state is left unchanged.
      super.onEnter();
      this.rightPanelAppear(this.loginPanel);
   }

   @Override
   public void onMenuButtonClicked(Object sender) {
      super.onMenuButtonClicked(sender);
      // The base handling runs first, and then the context menu is toggled with the same sender.
      this.contextMenu.onToggleMenu(sender);
   }

   /**
    * The panel is hidden and set to half scale. After 0.35 s it is shown, then it grows to full
    * size over 0.35 s, so the whole sequence lasts 0.7 s.
    */
   public void rightPanelAppear(CCNode pl) {
      pl.setVisible(false);
      CCSequence sequence = CCSequence.actions(CCDelayTime.action(0.7F / 2.0F), CCShow.action(), CCScaleTo.action(0.7F / 2.0F, 1.0F));
      pl.setScale(0.5F);
      pl.runAction(sequence);
   }

   public void rightPanelDisappear(CCNode pl) {
      // The panel shrinks to 0.1 over 0.35 s and is then hidden, which happens exactly when the
      // other panel's delayed appear shows it. The trailing 0.35 s delay makes this sequence last
      // as long as rightPanelAppear.
      CCSequence sequence = CCSequence.actions(CCScaleTo.action(0.7F / 2.0F, 0.1F), CCHide.action(), CCDelayTime.action(0.7F / 2.0F));
      pl.runAction(sequence);
   }

   /**
    * Lets outside code overwrite the login panel's account field; the stored account name is not
    * changed.
    */
   public void setAccountText(String text) {
      this.accountField.setText(text);
   }
}
