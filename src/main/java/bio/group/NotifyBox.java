/*
 * A modal dialog layer: the constructor builds a background sprite, a corner close button, three
 * soft-key buttons and a scrolling rich-text message, and openNotifyBox later centres it over a
 * dimmed overlay on the root layer and scales it in. The integer type given at construction drives
 * everything after that: onActivate picks which buttons show and their labels, and doLeft,
 * doMiddle and doRight each switch on it to run the matching game, social or connection action,
 * reading per-type arguments from the array passed to setData. Closing scales the box down, and
 * onCloseFinished then fires the reflective callback registered through setCloseBoxTarget and
 * detaches the box.
 */
package bio.group;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import baoxam.BaoXamTable;
import board.ChiBoard;
import game.cards.CardBoard19;
import codec.StringDecoder;
import app.group.GroupListScreen;
import app.group.PostPageLayer;
import app.table.legacy.LegacyBoard;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import app.photo.AlbumListPage;
import app.photo.AlbumScreen;
import app.photo.CommentPageLayer;
import app.photo.FriendListScreen;
import app.photo.TableInfo;
import app.photo.NotificationPage;
import app.player.BoardScreen;
import app.player.SoundManager;
import app.table.TableBoard;
import utils.ChildRemover;
import utils.FacebookHelper;
import app.widget.OptionMenu;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.extensions.scroll.CCScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotifyBox extends CCLayer {
	/**
	 * Selects the button layout in onActivate and the action in every button handler; in the
	 * constructor, type 7 also gets its own background image, and types 7, 12 and 46 get text
	 * alignment 4.
	 */
	int type;
	/**
	 * Set to 1 here and to 4 by onActivate for types 7, 12 and 46.
	 */
	int displayMode;
	String leftSoftkeyText, rightSoftkeyText, middleSoftkeyText;
	/**
	 * A value of -1 means the button is hidden; for the left and middle buttons, any other value
	 * also makes the handler close the box before it acts.
	 */
	int leftSoftkey, rightSoftkey, middleSoftkey;
	/**
	 * Passed as the owning screen to requests and SMS senders started from the handlers.
	 */
	BaseScreen screen;
	/**
	 * Per-type arguments whose layout depends on type: type 4 reads two Integers at indexes 0 and
	 * 1, type 64 reads number, message, success text and fail text as four Strings, and type 50
	 * reads two leading entries followed by option labels. A type whose entries are missing or of
	 * another class throws when its handler casts them.
	 */
	Object data[];
	
	protected Object closeBoxTarget;
	protected String closeBoxMethodName;
	/**
	 * Resolved once in setCloseBoxTarget; it stays null when the lookup fails, and onBoxClosed
	 * then does nothing.
	 */
	private Method closeBoxMethod;
	/**
	 * True from closeNotifyBox until onCloseFinished; while set, touches outside the box do not
	 * start the wobble.
	 */
	boolean closing;
	RichTextLabel messageText;
	ShrinkButton leftButton, rightButton, middleButton;

	public NotifyBox(int notifyType, String notifyMsg, BaseScreen scr) {
		super();

		this.type = notifyType;
		displayMode = 1;
		screen = scr;
		setTag(12779951);
		data = null;
		// All three keys start at -1 and only get values through onActivate or setSoftKey.
		leftSoftkey = -1;
		rightSoftkey = -1;
		middleSoftkey = -1;

		setAnchorPoint(CGPoint.ccp(0, 0));

		StringDecoder.getInstance().decode("");
		closing = false;

		CCSprite sprBg = CCSprite
				.sprite(type == 7 ? StringDecoder.getInstance().decode(
						"IQEGOzEVOxkbCWwZCSg=")
						: StringDecoder.getInstance().decode(
								"LAYTJggcCxkBCTcZST8AAg=="));
		// The background is anchored at the origin and its size becomes this layer's content size
		// below, so every later position is measured from its lower-left corner.
		sprBg.setAnchorPoint(CGPoint.ccp(0, 0));
		sprBg.setPosition(CGPoint.ccp(0, 0));
		this.addChild(sprBg);

		// add "X" close button
		ShrinkButton closeButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IQUIPAs6NgYWVzIHAA=="),
				2);
		closeButton.setIsTouchEnabled(true);
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5, 5);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Pins the close button to the top-right corner. With scaleFactor 1, a 300x200 background
		// and a 30x30 button: x = 300 - 30 + 2 = 272 and y = 200 - 15 - 14 + 3 = 174.
		closeButton
				.setPosition(CGPoint.ccp(
						sprBg.getContentSize().width
								* GameConfig.scaleFactor
								- closeButton.getContentSize().width
								* GameConfig.scaleFactor + 2,
						sprBg.getContentSize().height
								* GameConfig.scaleFactor
								- closeButton.getContentSize().height
								* GameConfig.scaleFactor / 2 - 14 + 3));
		closeButton
				.setClickTarget(
						this,
						StringDecoder.getInstance().decode(
								"IQUIPAsnOxEtFSsKDA=="));
		this.addChild(closeButton);

		leftButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELJ1hACSwO"), 1);
		// Priority -1 ranks ahead of this layer's own registration at 0, so the dispatcher offers
		// touches to the buttons before the layer's outside-tap handler.
		leftButton.setTouchPriority(-1);
		leftButton.setAnchorPoint(CGPoint.ccp(0, 0));
		leftButton.setPosition(CGPoint.ccp(10, 10)); // left
		leftButton.setClickTarget(this,
				StringDecoder.getInstance().decode("JgYrKggR"));
		leftButton.setTouchSwallow(true);
		this.addChild(leftButton);

		rightButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELJ1hACSwO"), 1);
		rightButton.setTouchPriority(-1);
		rightButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligned with a 12-point gap from the background's right edge, on the same row (y
		// 10) as the left button.
		rightButton
				.setPosition(CGPoint.ccp(sprBg.getContentSize().width
						* GameConfig.scaleFactor
						- rightButton.getContentSize().width
						* GameConfig.scaleFactor - 12, 10)); // right
		rightButton.setClickTarget(this,
				StringDecoder.getInstance().decode("JgY1JgkNIA=="));
		rightButton.setTouchSwallow(true);
		this.addChild(rightButton);

		middleButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IBwTOwELJ1hACSwO"), 1);
		middleButton.setTouchPriority(-1);
		middleButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The three buttons are built from the same arguments, so the right button's width is used
		// to centre this one. Example: a 300-wide background and an 80-wide button give x = (300 -
		// 80) / 2 = 110.
		middleButton.setPosition(CGPoint.ccp((sprBg.getContentSize().width
				* GameConfig.scaleFactor - rightButton.getContentSize().width
				* GameConfig.scaleFactor) / 2, 10));
		middleButton.setTouchSwallow(true);
		middleButton.setClickTarget(this,
				StringDecoder.getInstance().decode("JgYqJgoBOAw="));
		this.addChild(middleButton);

		this.setContentSize(sprBg.getContentSize());
		// enable touches for this layer
		isTouchEnabled_ = true;

		// Text wraps inside the background width minus an 18-point density-scaled margin on each
		// side.
		float boxWidth = sprBg.getContentSize().width
				- 2.0f * 18.0f * GameConfig.density;
		messageText = new RichTextLabel(StringDecoder.getInstance().decode(
				"AxsOLgIoAA=="), ccColor3B.ccc3(255, 255, 255), 15, boxWidth,
				1000, 3);
		messageText.setMargin(0, 0);
		messageText.setEmoParse(true);
		if (type == 7 || type == 12 || type == 46) {
			messageText.setTextAlign(4);
		}
		messageText.setText(notifyMsg);

		// The content layer is as tall as the laid-out text plus 8 density-scaled points of
		// padding.
		CCLayer content = CCLayer.node();
		content.setContentSize(CGSize.make(sprBg.getContentSize().width
				- 2.0f * 18.0f * GameConfig.density,
				messageText.getContentSize().height + (GameConfig.density * 8)));
		messageText.setAnchorPoint(CGPoint.ccp(0, 0));

		// content is at least as tall as the view so the text starts at the top
		CGSize viewSize = CGSize.make(sprBg.getContentSize().width
				- 2.0f * 18.0f * GameConfig.density
				+ GameConfig.density * 4, sprBg.getContentSize().height
				- (28.0f + 40.0f + 10.0f)
				* GameConfig.density);
		if (content.getContentSize().height < viewSize.height) {
			content.setContentSize(CGSize.make(content.getContentSize().width,
					viewSize.height));
		}
		// Places the text 10 points below the top of the content and centres it horizontally,
		// shifted by 4.
		messageText
				.setPosition(CGPoint.ccp(
						(content.getContentSize().width
								* GameConfig.scaleFactor - messageText
								.getContentSize().width
								* GameConfig.scaleFactor - 4) / 2, content
								.getContentSize().height
								* GameConfig.scaleFactor
								- messageText.getContentSize().height
								* GameConfig.scaleFactor - 10));
		content.addChild(messageText);
		CCScrollView scrollView = CCScrollView.view(viewSize);
		content.setAnchorPoint(CGPoint.ccp(0, 0));
		content.setPosition(CGPoint.ccp(0, 0));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits at x 15, y 52, which is above the button row at y 10.
		scrollView.setPosition(CGPoint.ccp(18.0f - 3.0f,
				12.0f + 40.0f));
		scrollView.direction = 2;
		// The offset is view height minus content height, which is zero or negative, so the
		// content's top edge lines up with the view's top first. Example: a 122-tall view and
		// 300-tall content give an offset of -178.
		scrollView.setContentOffset(CGPoint.ccp(0, (viewSize.height - content
				.getContentSize().height) * GameConfig.scaleFactor));
		scrollView.setViewSize(viewSize);
		scrollView.setContentSize(content.getContentSize());
		scrollView.addChild(content);
		this.addChild(scrollView);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent ev) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(ev.getX(), ev.getY()));
		location = convertToNodeSpace(location);
		// a touch outside the box makes it wobble
		if (!CGRect
				.containsPoint(
						CGRect.make(0, 0, this.getContentSize().width,
								this.getContentSize().height), location)
				&& !closing) {
			// Wobble: scale to 0.96, back to 1, to 0.98 and back to 1, 0.1 s each.
			CCSequence actionSeq = CCSequence.actions(
					CCScaleTo.action(0.1f, 0.96f),
					CCScaleTo.action(0.1f, 1f), CCScaleTo.action(0.1f, 0.98f),
					CCScaleTo.action(0.1f, 1f));
			// Stopping first makes repeated taps restart the wobble instead of stacking scale
			// actions.
			stopAllActions();
			runAction(actionSeq);
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	// close button handler
	public void closeBoxClick(Object ob) {
		if (type == 70) {
			this.closeNotifyBox();
		} else {
			doRight(rightButton);
		}
	}

	public void closeNotifyBox() {
		closing = true;
		// Removes the dim overlay that openNotifyBox added under the same tag, 2733511.
		ChildRemover.removeAllChildByTag(GameConfig.rootLayer, 2733511, true);
		setScale(1f);
		// Resets scale to 1, then eases down to 0 over 0.2 s before the named CCCallFunc callback
		// runs.
		CCEaseInOut delayTime = CCEaseInOut.action(
				CCScaleTo.action(0.2f, 0.0f), 4.0f);
		this.runAction(delayTime);
		CCSequence callFuncAction = CCSequence.actions(
				delayTime,
				CCCallFunc.action(this,
						StringDecoder.getInstance().decode("LQckIwEWMS8HFysaDyoK")));
		this.stopAllActions();
		this.runAction(callFuncAction);
	}

	public void confirmGetImg(byte isConfirm) {
	}

	/**
	 * Runs the confirming action for the left button. The box is closed first when a left soft key
	 * is set, so any new box opened by the action is shown after this one starts closing.
	 */
	public void doLeft(Object ob) {
		if (leftSoftkey != -1) {
			closeNotifyBox();
		}
		switch (type) {
		case 3:
			GameConfig.logout();
			GameConfig.setScreen(LoginScene.getInstance(), 2);
			break;
		case 4:
			// Sends request 9 with the two ids from data and true, then resets the invite state.
			GameConfig.c_request(this.screen, 9, false, new Object[] {
					data[0], data[1], true });
			GameConfig.inviteState = 0;
			break;
		case 6: {
			int screenId = screen.screenId;
		}
		case 13:
			GameConfig.sender.sendEndGameRsp((Integer) data[0]);
			break;
		case 8:
			if (GameConfig.currentScreen instanceof BoardScreen) {
				((BoardScreen) GameConfig.currentScreen).exitBoard();
			}
			break;
		case 14:
			downloadClient();
			break;
		case 16:
			// Passes the turn on whichever of the four board screen kinds is current; when none
			// matches, nothing happens.
			if (GameConfig.currentScreen instanceof TableBoard) {
				((TableBoard) GameConfig.currentScreen).passTurn();
			} else if (GameConfig.currentScreen instanceof LegacyBoard) {
				((LegacyBoard) GameConfig.currentScreen).passTurn();
			} else if (GameConfig.currentScreen instanceof BaoXamTable) {
				((BaoXamTable) GameConfig.currentScreen).passTurn();
			} else if (GameConfig.currentScreen instanceof CardBoard19) {
				((CardBoard19) GameConfig.currentScreen).passTurn();
			}
			break;
		case 18: {
			BoardScreen curScr = BoardScreen.getCurrentBoardScreen();
			if (curScr != null) {
				curScr.turnBackReq((Integer) data[0]);
			}
			GameConfig.sender.sendTurnBackAcceptCnf(true);
			break;
		}
		case 21:
			// The shop is opened only while bit 0x40 of the user flags is clear.
			if ((GameConfig.userInfo.flags & 0x40) == 0) {
				ShopPanel.getInstance().setActiveTab(0);
				GameConfig.c_request(this.screen, 5, true, null);
			}
			break;
		case 22:
			BlogFeedPage.getInstance().deleteFeed();
			break;
		case 23:
			CommentPageLayer.getInstance().deleteComment();
			break;
		case 24:
			AlbumListPage.getInstance().deleteAlbum();
			break;
		case 25:
			AlbumScreen.getInstance().deletePhoto();
			break;
		case 26:
			TableInfo.getInstance().deleteMesage();
			break;
		case 27:
			FriendListScreen.getInstance().deleteFriend();
			break;
		case 28:
			if ((GameConfig.userInfo.flags & 0x40) == 0) {
				ShopPanel.getInstance().setActiveTab(1);
				GameConfig.c_request(null, 5, true, null);
			}
			break;
		case 29:
			GameConfig.c_request(this.screen, 94, true, data);
			break;
		case 35:
			new SmsSender((String) this.data[0], (String) this.data[1],
					this.screen, Strings.smsSentMsg, Strings.smsFailMsg)
					.sendSms();
			break;
		case 39:
			NotificationPage.getInstance().deleteNotification();
			break;
		case 41:
			if (GameConfig.currentScreen instanceof ChiBoard) {
				((ChiBoard) GameConfig.currentScreen).completeArrange();
			}
			break;
		case 43:
			PostPageLayer.getInstance().deletePost();
			break;
		case 44:
			PostPageLayer.getInstance().joinToGroupReq();
			break;
		case 45:
			GroupListScreen.getInstance().deleteGroup();
			break;
		case 47:
			new SmsSender((String) this.data[0], (String) this.data[1],
					this.screen, Strings.smsSentMsg2, Strings.smsFailMsg2)
					.sendSms();
			break;
		case 48:
			GroupListScreen.getInstance().outGroup();
			break;
		case 49:
			GameConfig.sender.sendQuestionYesNoRsp((Integer) data[0],
					(byte) 1);
			break;
		case 51: {
			// The user data of a type 51 box holds the question box that opened it in doRight case
			// 49, so confirming closes that box too.
			NotifyBox box = (NotifyBox) getUserData();
			if (box != null) {
				box.closeNotifyBox();
			}
			break;
		}
		case 52: {
			NotifyBox box = (NotifyBox) getUserData();
			if (box != null) {
				box.closeNotifyBox();
			}
			// send after box close
			GameConfig.sender.sendQuestionSelectRsp((Integer) data[0], (byte) -1, 0);
			break;
		}
		case 57:
			confirmGetImg((byte) 1);
			break;
		case 61:
			GameConfig.c_request(this.screen, 143, true, new Object[0]);
			break;
		case 62:
			String msgSend = (String) this.data[0];
			int vitri = msgSend.indexOf(StringDecoder.getInstance().decode(""));
			String smsContent = msgSend.substring(vitri).trim()
					+ StringDecoder.getInstance().decode("")
					+ GameConfig.userInfo.userName;
			String destMobi = msgSend.substring(0, vitri).trim();
			new SmsSender(destMobi, smsContent, this.screen, Strings.smsSentMsg3,
					Strings.smsFailMsg3, true).sendSms();
			break;
		case 63:
			AlbumListPage.getInstance().setTopAlbum();
			break;
		case 64:
			String number = (String) this.data[0];
			String message = (String) this.data[1];
			String success = (String) this.data[2];
			String fail = (String) this.data[3];
			new SmsSender(number, message, this.screen, success, fail)
					.sendSms();
			break;
		case 65:
			if (GameConfig.currentScreen instanceof BaoXamTable) {
				((BaoXamTable) GameConfig.currentScreen).baoXam();
			}
			break;
		case 68:
			if (GameConfig.userInfo.externalLogin) {
				FacebookHelper.getInstance().logout();
			}
			GameConfig.logout();
			GameConfig.setScreen(LoginScene.getInstance(), 2);
			break;
		case 69:
			GameConfig.c_request(null, 2049, true, null);
			break;
		case 70:
			// The user data holds the target player id; -1 marks its absence and skips the send.
			int receiverID = -1;
			if (getUserData() != null)
				receiverID = (Integer) getUserData();
			if (receiverID != -1)
				GameConfig.sender.sendAddToContactList(receiverID);
			break;
		case 71:
			// Opens the quit link, when one is set, before stopping the game.
			downloadQuitUrl();
			GameConfig.stop();
			break;
		case 72:
			AppDelegate.getInstance().startActivity(
					new Intent("android.intent.action.VIEW", Uri
							.parse(RemoteConfig.notice)));
			break;
		case 101:
			if (GameConfig.currentScreen instanceof BoardScreen) {
				((BoardScreen) GameConfig.currentScreen).endGameQuery();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Handles the middle button. As in doLeft, the box is closed first only when a middle soft key
	 * is set.
	 */
	public void doMiddle(Object ob) {
		if (middleSoftkey != -1) {
			closeNotifyBox();
		}
		switch (type) {
		case 2:
			// With a stored user name and password, it drops the connection, resets the status and
			// sends request 1 to connect again; otherwise it closes the connection through
			// closeConnectionAndReturn.
			if (GameConfig.userInfo != null
					&& (GameConfig.userInfo.userName.length() > 0)
					&& (GameConfig.userInfo.password.length() > 0)) {
				GameConfig.closeConnection();
				GameConfig.userInfo.connectStatus = 0;
				GameConfig.c_request(null, 1, true, null);
			} else {
				GameConfig.closeConnectionAndReturn();
			}
			break;
		case 4:
			GameConfig.sender.sendInvitePlayGameRsp((Integer) data[0],
					(Integer) data[1], false);
			GameConfig.sender.sendStopInviteNext();
			break;
		case 7:
			int id = (Integer) data[0]; // player id
			String name = (String) data[1]; // player name
			GameConfig.showChatTextEdit(screen, id, name, null);
			break;
		case 10:
			GameConfig.showCNotifyMessage(11,
					StringDecoder.getInstance().decode(""), screen);
			break;
		case 50:
			// show selection menu again
			OptionMenu optionMenu = new OptionMenu(Strings.optionMenuTitle);
			// Entries from index 2 on are option labels. Example: a data length of 5 gives three
			// items with ids 0, 1 and 2.
			int numCnt = (int) data.length - 2;
			for (int j = 0; j < numCnt; j++) {
				optionMenu.addItem(j, (String) data[2 + j],
						StringDecoder.getInstance().decode("LQRJPwAC"));
			}
			// The menu carries data[0], data[1] and this box. onOptionMenuQuestionSelect reads the
			// first two, and onOptionMenuQuestionSelectClosed uses the box to reopen it.
			optionMenu.setData(new Object[] { data[0], data[1], this });
			optionMenu.onActivate();
			optionMenu.setClickTarget(this,
					StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNjoLFiAAARcRDAsqDRE="));
			optionMenu
					.setCloseBoxTarget(
							this,
							StringDecoder.getInstance().decode(
									"LQcoPxoMOwcjHCwcNjoLFiAAARcRDAsqDREXBQEKJw0="));
			optionMenu.openOptionMenu(GameConfig.rootLayer);
			break;
		case 70:
			int receiverID = -1;
			if (getUserData() != null)
				receiverID = (Integer) getUserData();
			if (receiverID != -1)
				GameConfig.sender.sendKickPlayer(receiverID);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the right button. Types 49 and 50 are not closed here: they open a confirmation box
	 * of type 51 or 52 that holds this box as its user data, and that box's left button closes
	 * this one.
	 */
	public void doRight(Object ob) {
		if (type != 49 && type != 50) {
			closeNotifyBox();
		}
		
		switch (type) {
		case -2:
		case 2:
			// Returns to the login screen, stops the current sender and then closes any pending
			// connections.
			GameConfig.setScreen(LoginScene.getInstance(), 2);
			final ConnectionThread sender = GameConfig.sender;
			if (sender != null) {
				// The sender is set to null before stopping so its reader sees no connection of its own.
				GameConfig.setConnection(null);
				sender.stop();
			}
			ConnectionThread.closeAllPendingConnection();
			break;
		case 4:
			GameConfig.sender.sendInvitePlayGameRsp((Integer) data[0],
					(Integer) data[1], false);
			break;
		case 14:
			// The app is stopped only when data[1] is 1.
			if (((Integer) this.data[1]).intValue() == 1) {
				GameConfig.stop();
			}
			break;
		case 18:
			GameConfig.sender.sendTurnBackAcceptCnf(false);
			break;
		case 49:
			// When data[0] is above 1000000 or equals 3, the box closes at once with no
			// confirmation.
			if ((Integer) this.data[0] > 1000000
					|| ((Integer) this.data[0]).intValue() == 3) {
				closeNotifyBox();
			} else {
				NotifyBox yesNoConfirm = GameConfig.showCNotifyMessage(
						51, Strings.confirmMessage,
						GameConfig.currentScreen);
				yesNoConfirm.setUserData(this);
			}
			break;
		case 50:
			NotifyBox yesNoConfirm = GameConfig.showCNotifyMessage(
					52, Strings.confirmMessage,
					GameConfig.currentScreen);
			yesNoConfirm.setUserData(this);
			yesNoConfirm.setData(new Object[] { data[0] });
			break;
		case 57:
			confirmGetImg((byte) 0);
		case 70:
			int receiverID = -1;
			if (getUserData() != null)
				receiverID = (Integer) getUserData();
			// A chat request is sent only when permission bit 0x10 is set and a receiver id is
			// present.
			if ((GameConfig.userInfo.permissions & 0x10) > 0
					&& receiverID != -1) {
				GameConfig.sender.sendOnOffChatOnBoardReq(0, receiverID);
			}
			break;
		case 71:
			GameConfig.stop();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the link stored in data[0].
	 */
	public void downloadClient() {
		AppUtils.goLink((String) data[0]);
	}

	public void downloadQuitUrl() {
		// Nothing is opened when the quit URL is empty.
		if (GameConfig.quitUrl.length() > 0) {
			AppUtils.goLink(GameConfig.quitUrl);
		}
	}

	public int getLeftSoftkey() {
		return leftSoftkey;
	}

	public String getLeftSoftkeyText() {
		return leftSoftkeyText;
	}

	public int getMiddleSoftkey() {
		return middleSoftkey;
	}

	public String getMiddleSoftkeyText() {
		return middleSoftkeyText;
	}

	public int getRightSoftkey() {
		return rightSoftkey;
	}

	public String getRightSoftkeyText() {
		return rightSoftkeyText;
	}

	public int getType() {
		return type;
	}

	public boolean isClosing() {
		return closing;
	}

	/**
	 * Configures the buttons for the current type; until this runs, the buttons keep their
	 * constructor state. The long case list gets Yes on the left and No on the right, type 4 gets
	 * three keys, and types 2, 7, 10 and 11 get a single middle key. Types 12, 46, 70 and any
	 * unlisted type show no soft key, which leaves only the close button.
	 */
	public void onActivate() {
		switch (type) {
		case 2:
			setSoftKey(1, Strings.labelRetry);
			break;
		case 3:
		case 8:
		case 13:
		case 14:
		case 16:
		case 18:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 35:
		case 39:
		case 41:
		case 43:
		case 44:
		case 45:
		case 47:
		case 48:
		case 49:
		case 51:
		case 52:
		case 57:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 68:
		case 69:
		case 71:
		case 72:
		case 101:
			setSoftKey(1, 1, Strings.labelYes, Strings.labelNo);
			break;
		case 4:
			setSoftKey(1, 1, 1, Strings.labelAccept, Strings.labelReject,
					Strings.labelRejectAll);
			break;
		case 7:
			displayMode = 4;
			messageText.setTextAlign(4);
			messageText.setEmoParse(true);
			setSoftKey(1, Strings.labelReply);
			break;
		case 10:
			setSoftKey(1, Strings.labelNext);
			break;
		case 11:
			setSoftKey(1, Strings.labelClose);
			break;
		case 12:
		case 46:
			displayMode = 4;
			messageText.setTextAlign(4);
			setSoftKey(-1, -1, StringDecoder.getInstance().decode(""),
					StringDecoder.getInstance().decode(""));
			break;
		case 50:
			// The left key stays hidden, skip goes on the right and choose on the middle, matching
			// the doRight and doMiddle handlers for type 50.
			setSoftKey(-1, 1, 1, StringDecoder.getInstance().decode(""),
					Strings.labelSkip, Strings.labelChoose);
			break;
		case 70:
			setSoftKey(-1, -1, StringDecoder.getInstance().decode(""),
					StringDecoder.getInstance().decode(""));
			break;
		default:
			setSoftKey(-1, -1, StringDecoder.getInstance().decode(""),
					StringDecoder.getInstance().decode(""));
			break;
		}
	}

	public void onBoxClosed() {
		// The callback is invoked with this box as its only argument. A RuntimeException thrown
		// inside it is rethrown; any other failure is only printed.
		if (closeBoxTarget != null & closeBoxMethod != null) {
			try {
				closeBoxMethod.invoke(closeBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw ((RuntimeException) e.getTargetException());
				}
				e.printStackTrace();
			}
		}
	}

	public void onCloseFinished() {
		// The callback runs while the box is still attached; the box is then detached without
		// cleanup, and the flag is cleared so it can be opened again.
		onBoxClosed();
		removeFromParentAndCleanup(false);
		closing = false;
	}

	public void onOptionMenuQuestionSelect(Object sender) {
		OptionMenu optionMenu = (OptionMenu) sender;
		Object data[] = optionMenu.getData();

		// data[1] is the time, in milliseconds, at which the question was received.
		long receiveTime = (Long) data[1];
		// time spent to think
		long time = System.currentTimeMillis() - receiveTime;
		// Clamps the elapsed time to Integer.MAX_VALUE so the int cast cannot wrap. Example: an
		// answer 1500 ms after receipt sends 1500.
		if (time > 0x7FFFFFFF) {
			time = 0x7FFFFFFF;
		}
		int questionID = optionMenu.selectedId;
		GameConfig.sender.sendQuestionSelectRsp((Integer) data[0],
				(byte) questionID, (int) time);
	}

	public void onOptionMenuQuestionSelectClosed(Object sender) {
		OptionMenu optionMenu = (OptionMenu) sender;
		Object data[] = optionMenu.getData();
		// data[2] is the question box that built this menu in doMiddle case 50; reopening it shows
		// the question again after the menu is dismissed.
		NotifyBox box = (NotifyBox) data[2];
		box.openNotifyBox();
	}

	// pops the box up over a dimmed background
	public void openNotifyBox() {
		// Closes any waiting box, then centres this box using its scaled content size.
		WaitingBoxManager.getInstance().closeWaitingBox();
		this.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		this.setPosition(CGPoint
				.ccp((GameConfig.getWidth() - this.getContentSize().width
						* GameConfig.scaleFactor) / 2,
						(GameConfig.getHeight() - this.getContentSize().height
								* GameConfig.scaleFactor) / 2));
		this.setScale(0.0f);
		closing = false;
		// Detaching this box and removing any existing overlay first keeps a reopened box from
		// adding a second overlay or being attached twice.
		this.removeFromParentAndCleanup(true);
		ChildRemover.removeAllChildByTag(GameConfig.rootLayer, 2733511, true);
		// Black at alpha 130 of 255, covering the screen size multiplied by density; added at z 98
		// with tag 2733511, so the box at z 100 draws above it.
		CCColorLayer layerColor = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130),
				GameConfig.getWidth() * GameConfig.density, GameConfig
						.getHeight()
						* GameConfig.density);
		GameConfig.rootLayer.addChild(layerColor, 98, 2733511);
		GameConfig.rootLayer.addChild(this, 100);
		SoundManager.playSound(14);
		// Scales from 0 to 1 over 0.2 s with an ease-in-out rate of 4.
		CCEaseInOut delayTime = CCEaseInOut.action(CCScaleTo
				.action(0.2f, 1.0f), 4.0f);
		CCSequence callFuncAction = CCSequence.actions(delayTime);
		this.stopAllActions();
		this.runAction(callFuncAction);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registered as a swallowing targeted delegate at priority 0, behind the buttons at -1.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				0, true);

	}

	// the named method of the target is invoked with this box once it has closed
	public void setCloseBoxTarget(Object target, String methodName) {
		closeBoxTarget = target;
		closeBoxMethodName = methodName;
		closeBoxMethod = null;
		if (target == null || methodName == null) {
			return;
		}
		Class<?> c = target.getClass();
		try {
			// Only a public method taking a single Object parameter is found. When the lookup
			// fails, the error is printed and the callback stays unset.
			closeBoxMethod = c.getMethod(methodName,
					new Class<?>[] { Object.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	public void setScreen(BaseScreen screen) {
		this.screen = screen;
	}

	public void setSoftKey(int leftSoftkey, int rightSoftkey,
			int middleSoftkey, String leftSoftkeyText,
			String rightSoftkeyText, String middleSoftkeyText) {
		this.leftSoftkey = leftSoftkey;
		this.rightSoftkey = rightSoftkey;
		this.middleSoftkey = middleSoftkey;
		this.leftSoftkeyText = leftSoftkeyText;
		this.rightSoftkeyText = rightSoftkeyText;
		this.middleSoftkeyText = middleSoftkeyText;

		// A button is shown only when its key is not -1 and its text is non-empty; with a key set,
		// a null text throws here. Titles are drawn in black.
		if ((leftSoftkey != -1) && (leftSoftkeyText.length() != 0)) {
			leftButton.setTitle(leftSoftkeyText, ccColor3B.ccc3(0, 0, 0));
			leftButton.setVisible(true);
		} else {
			leftButton.setVisible(false);
		}
		if ((rightSoftkey != -1) && (rightSoftkeyText.length() != 0)) {
			rightButton.setTitle(rightSoftkeyText, ccColor3B.ccc3(0, 0, 0));
			rightButton.setVisible(true);
		} else {
			rightButton.setVisible(false);
		}
		if ((middleSoftkey != -1) && (middleSoftkeyText.length() != 0)) {
			middleButton.setTitle(middleSoftkeyText, ccColor3B.ccc3(0, 0, 0));
			middleButton.setVisible(true);
		} else {
			middleButton.setVisible(false);
		}
	}

	public void setSoftKey(int leftSoftkey, int rightSoftkey,
			String leftSoftkeyText, String rightSoftkeyText) {
		// The two-key form always hides the middle button.
		setSoftKey(leftSoftkey, rightSoftkey, -1, leftSoftkeyText,
				rightSoftkeyText, StringDecoder.getInstance().decode(""));
	}

	public void setSoftKey(int center, String centerText) {
		// The single-key form shows only the middle button and hides the left and right ones.
		setSoftKey(-1, -1, center, StringDecoder.getInstance().decode(""),
				StringDecoder.getInstance().decode(""), centerText);
	}
}
