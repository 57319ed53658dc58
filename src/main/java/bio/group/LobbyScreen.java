/*
 * Builds and runs the main lobby scene of a cocos2d game client. The constructor lays out a user
 * bar, a scrolling game list, a row of bottom buttons and a context menu. Most clicks forward to
 * GameConfig.c_request with a numeric code and an argument array, or open a shared panel instance.
 * State is shared through GameConfig static fields such as user, badgeCount and kmAlertVisible,
 * and onActivate and onEnter re-read them each time the scene is shown. The restricted-mode
 * layout, chosen by user flag bit 0x40, is fixed once in the constructor, apart from the
 * context-menu entries that onActivate adjusts.
 */
package bio.group;

import app.server.handler.ServerItem;
import codec.StringDecoder;
import java.util.ArrayList;
import java.util.Vector;
import app.photo.BlogMainMenu;
import app.photo.PlayerListLayer;
import app.player.SoundManager;
import app.reward.FreeXuPopup;
import utils.FacebookHelper;
import utils.MenuItemFactory;
import app.widget.ColumnList;
import app.widget.ContextMenu;
import app.widget.ImageDescriptor;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import app.widget.SpriteButton;

public class LobbyScreen extends BaseScreen {

	/**
	 * Built lazily by getInstance. clearInstance sets it back to null, so the next call rebuilds
	 * the whole layout from the current user flags.
	 */
	private static LobbyScreen instance = null;
	/**
	 * Reloaded with the user's avatarId on each onActivate.
	 */
	PhotoNode avatarPhoto;
	org.cocos2d.nodes.CCLabel nicknameLabel;
	org.cocos2d.nodes.CCLabel balanceLabel;
	ShrinkButton plusMoneyButton;
	/**
	 * Its selectedItem is read in onGVGameItemSelected to find the chosen game.
	 */
	ColumnList gameList;
	/**
	 * Blinking two-frame marker on the mangXH button, shown according to
	 * GameConfig.kmAlertVisible.
	 */
	org.cocos2d.nodes.CCSprite newKMAlert;
	/**
	 * Its parent is the badge background sprite, which updateBadge shows or hides through
	 * getParent().
	 */
	org.cocos2d.nodes.CCLabel badgeLabel;
	org.cocos2d.nodes.CCSprite newGameAlert;
	/**
	 * Entries are keyed by the int ids passed to addItem, and onContextMenuClick switches on those
	 * same ids.
	 */
	ContextMenu contextMenu;

	public LobbyScreen() {
		screenId = 5;
		final org.cocos2d.nodes.CCSprite background = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		final float sceneWidth = this.getWidth();
		final float sceneHeight = this.getHeight();
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(sceneWidth / 2, sceneHeight / 2);
		addChild(background);
		// Queued requests are cleared before the scene is built, and onActivate clears them again
		// each time the lobby is shown.
		GameConfig.pendingRequests.removeAllElements();
		// Restricted mode: a fixed grid of game buttons replaces the scrolling game list
		if ((GameConfig.user.flags & 0x40) > 0) {
			// Nine ids walked row by row as a 3x3 grid. The test below skips 6, 20 and 8, which
			// removes two entries of this array and leaves seven buttons.
			final int[] specialGames = { 1, 2, 3, 7, 6, 11, 9, 8, 18 };
			// count advances only for buttons actually placed, so skipped ids leave no gaps in the
			// grid.
			int count = 0;
			for (int u = 0; u < 3; u++) {
				for (int i = 0; i < 3; i++) {
					if ((specialGames[u * 3 + i] == 6)
							|| (specialGames[u * 3 + i] == 20)
							|| (specialGames[u * 3 + i] == 8)) {
						continue;
					}
					// The second argument is the array index, not the game id. The id travels in
					// the user data set below.
					final ShrinkButton btnGame = new ShrinkButton(
							StringDecoder.getInstance().decode("LzYFOhoROwcdVzIHAA=="), u * 3 + i, 5, 2);
					btnGame.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
					// Four buttons per row, counted down from the top. For count 5, column 5 % 4 =
					// 1 gives x = 14 + 120 = 134, and row 5 / 4 = 1 gives y = sceneHeight - 250.
					final int offset = count / 4;
					btnGame.setPosition(org.cocos2d.types.CGPoint.ccp(14 + 120 * (count % 4), sceneHeight - 150f - 100 * offset));
					count++;
					btnGame.setUserData(specialGames[u * 3 + i]);
					addChild(btnGame);
					btnGame.setClickTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
				}
			}
		}
		// The user bar sits at the origin, and the shadow, avatar, labels and chip icon are
		// positioned relative to it.
		final org.cocos2d.nodes.CCSprite spriteUserBackground = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAYTOwEICxkPFycFST8AAg=="));
		spriteUserBackground.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		spriteUserBackground.setPosition(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		addChild(spriteUserBackground);
		final org.cocos2d.nodes.CCSprite spriteUserShadow = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("Ix8GOw8XCxkPFycFST8AAg=="));
		spriteUserShadow.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		spriteUserShadow.setPosition(org.cocos2d.types.CGPoint.ccp(1f, 1f));
		spriteUserBackground.addChild(spriteUserShadow);
		avatarPhoto = new PhotoNode(GameConfig.user.avatarId,
				StringDecoder.getInstance().decode("Ix8GOw8XCw0LHyMcCztAFToO"));
		// The photo area is 50 by 50, scaled by density.
		avatarPhoto.setCSize(org.cocos2d.types.CGSize.make(GameConfig.density * 50, GameConfig.density * 50));
		final SpriteButton spriteAvatar = new SpriteButton(avatarPhoto);
		spriteAvatar.setClickTarget(this, StringDecoder.getInstance().decode("LQcuDD4NOx0BOi4ABCQLAQ=="));
		spriteAvatar.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		spriteAvatar.setPosition(org.cocos2d.types.CGPoint.ccp(3f, 3f));
		spriteUserBackground.addChild(spriteAvatar);
		// Starts empty; onActivate fills in the fitted nickname.
		nicknameLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode(""),
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12f);
		nicknameLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		nicknameLabel.setPosition(org.cocos2d.types.CGPoint.ccp(58f, 20f));
		nicknameLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		spriteUserBackground.addChild(nicknameLabel);
		org.cocos2d.nodes.CCSprite iconChip;
		iconChip = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
		// Shows only the right half of the chip texture at full height. For a 40-wide image, the
		// rect starts at x 20 and is 20 wide.
		iconChip.setTextureRect(org.cocos2d.types.CGRect.make(iconChip.getContentSize().width / 2, 0f, iconChip.getContentSize().width / 2,
				iconChip.getContentSize().height));
		iconChip.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		iconChip.setPosition(org.cocos2d.types.CGPoint.ccp(58f, 2f));
		spriteUserBackground.addChild(iconChip);
		balanceLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode(""),
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 11f);
		balanceLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		balanceLabel.setPosition(org.cocos2d.types.CGPoint.ccp(77f, 2f));
		balanceLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		spriteUserBackground.addChild(balanceLabel);
		// x 122 is only the starting place. onActivate and updateBalanceLabel move the button to 4
		// points past the end of the balance text.
		plusMoneyButton = new ShrinkButton(StringDecoder.getInstance().decode("MgUSPDEIOwcLAGwZCSg="), 1);
		plusMoneyButton.setTouchMargin(30f, 20f);
		plusMoneyButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		plusMoneyButton.setPosition(org.cocos2d.types.CGPoint.ccp(122f, 2f));
		plusMoneyButton.setClickTarget(this, StringDecoder.getInstance().decode("MgUSPCMKOgwXOi4ABCQLAQ=="));
		spriteUserBackground.addChild(plusMoneyButton);
		// Restricted mode hides the chip, balance and top-up button but still builds them, so
		// onActivate and updateBalanceLabel can keep updating them.
		if ((GameConfig.user.flags & 0x40) > 0) {
			iconChip.setVisible(false);
			balanceLabel.setVisible(false);
			plusMoneyButton.setVisible(false);
		}
		final org.cocos2d.nodes.CCNode listContainer = org.cocos2d.nodes.CCNode.node();
		// The size is scaled by density and leaves 80 units of scene height for the bars. The
		// container is placed at (5, 45), above the bottom buttons.
		listContainer.setContentSize(GameConfig.density * sceneWidth, (sceneHeight - 80) * GameConfig.density);
		listContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		listContainer.setPosition(org.cocos2d.types.CGPoint.ccp(5f, 45f));
		gameList = new ColumnList(2, listContainer, 0f, 0f, 0f, 5f);
		gameList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQcgGSkEOQwnDScENCoCADcdCx0="));
		// Fourteen ids. Each becomes an AvatarIconNode whose getId() later becomes
		// GameConfig.gameId.
		final int[] gameIds = { 5, 6, 20, 7, 22, 10, 9, 17, 11, 2, 21, 19, 4, 12 };
		AvatarIconNode gameIcon;
		Vector games = new Vector();
		for (int i = 0; i < gameIds.length; i++) {
			gameIcon = new AvatarIconNode(gameIds[i]);
			gameIcon.horizontalMargin = 25f;
			gameIcon.verticalMargin = 38f;
			games.add(gameIcon);
		}
		// The list is still filled and attached while hidden, so gameList remains usable by
		// onActivate.
		if ((GameConfig.user.flags & 0x40) > 0) {
			listContainer.setVisible(false);
		}
		addChild(listContainer);
		gameList.setList(games, listContainer);
		gameList.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		gameList.setPosition(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		listContainer.addChild(gameList);
		ShrinkButton mangXHButton = new ShrinkButton(StringDecoder.getInstance().decode("JTYFOhoROwcxGi0ACTxAFToO"), 1);
		mangXHButton.setTouchSwallow(true);
		mangXHButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0f, 0.0f));
		mangXHButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(1.0f, 0.0f));
		// x is GameConfig.getWidth() + 2 minus the scaled button width. A 480-wide screen, a
		// 100-wide image and scale 1 give 382.
		mangXHButton.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() + 2.0f - mangXHButton.getContentSize().width * GameConfig.scale,
				0.0f));
		mangXHButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		// Uses the same encoded selector string as plusMoneyButton, so both buttons reach the same
		// handler.
		mangXHButton.setClickTarget(this, StringDecoder.getInstance().decode("MgUSPCMKOgwXOi4ABCQLAQ=="));
		final ArrayList kmFrames = new ArrayList();
		final ImageDescriptor alertDesc = new ImageDescriptor(StringDecoder.getInstance().decode("KwoIITEOOUceFyU="), 40.0f, 40.0f);
		// Cuts frames 1 and 2 from 40 by 40 atlas cells. Each frame is registered in the shared
		// frame cache under the decoded name plus its index, then read back for the animation.
		// onEnter repeats this loop.
		int frameIndex = 1;
		while (frameIndex <= 2) {
			final org.cocos2d.nodes.CCSprite tempSprite = MenuItemFactory.createSpriteFromAtlas(alertDesc, 1, frameIndex);
			org.cocos2d.nodes.CCSpriteFrameCache
					.sharedSpriteFrameCache()
					.addSpriteFrame(
							org.cocos2d.nodes.CCSpriteFrame.frame(tempSprite.getTexture(), tempSprite.getTextureRect(),
									org.cocos2d.types.CGPoint.zero()),
							StringDecoder.getInstance().decode("KwoIITEOOUceFyU=") + frameIndex);
			kmFrames.add(org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
					StringDecoder.getInstance().decode("KwoIITEOOUceFyU=") + frameIndex));
			frameIndex++;
		}
		newKMAlert = org.cocos2d.nodes.CCSprite.sprite((org.cocos2d.nodes.CCSpriteFrame) kmFrames.get(0));
		newKMAlert.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
		// Places the marker in the button's top-right corner. A 100 by 60 button and a 40 by 40
		// marker at scale 1 give (60, 20).
		newKMAlert.setPosition(org.cocos2d.types.CGPoint.ccp(mangXHButton.getContentSize().width * GameConfig.scale
				- newKMAlert.getContentSize().width * GameConfig.scale, mangXHButton.getContentSize().height
				* GameConfig.scale - newKMAlert.getContentSize().height * GameConfig.scale));
		// Loops the two frames forever, with 0.5f as the animate duration.
		org.cocos2d.actions.base.CCRepeatForever action = org.cocos2d.actions.base.CCRepeatForever.action(org.cocos2d.actions.interval.CCAnimate.action(0.5f,
				org.cocos2d.nodes.CCAnimation.animation(StringDecoder.getInstance().decode("KwoIITEOOUceFyU="), kmFrames), true));
		mangXHButton.addChild(newKMAlert);
		newKMAlert.runAction(action);
		newKMAlert.setVisible(GameConfig.kmAlertVisible);
		addChild(mangXHButton, 1);
		// Hidden for bit 0x40 or bit 0x80. The other bottom buttons are hidden only for 0x40,
		// further down.
		if (((GameConfig.user.flags & 0x40) > 0)
				|| ((GameConfig.user.flags & 0x80) > 0)) {
			mangXHButton.setVisible(false);
		}
		// Bottom-row buttons are set at x 340, 280, 220 and 160, and are added with z 1 above the
		// list.
		ShrinkButton freeXuButton = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCwQWEWwZCSg="), 1);
		freeXuButton.setTouchSwallow(true);
		freeXuButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1f, 0f));
		freeXuButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(1f, 0f));
		freeXuButton.setPosition(org.cocos2d.types.CGPoint.ccp(340f, 0f));
		freeXuButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		freeXuButton.setClickTarget(this, StringDecoder.getInstance().decode("LwgJKDYtFwUHGikMAw=="));
		addChild(freeXuButton, 1);
		ShrinkButton shopButton = new ShrinkButton(StringDecoder.getInstance().decode("NggOKA8IMUQMDDYdCCExAj0IBw0wAEk/AAI="), 1);
		shopButton.setTouchSwallow(true);
		shopButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		shopButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(0.5f, 1f));
		shopButton.setPosition(org.cocos2d.types.CGPoint.ccp(280f, 0f));
		shopButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		shopButton.setClickTarget(this, StringDecoder.getInstance().decode("LAwQCA8IMRotFSsKDCoK"));
		addChild(shopButton, 1);
		ShrinkButton gameRankButton = new ShrinkButton(StringDecoder.getInstance().decode("JTYFOhoROwcxHCwdST8AAg=="), 1);
		gameRankButton.setTouchSwallow(true);
		gameRankButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		gameRankButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(0.5f, 1f));
		gameRankButton.setPosition(org.cocos2d.types.CGPoint.ccp(220f, 0f));
		gameRankButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		gameRankButton.setClickTarget(this, StringDecoder.getInstance().decode("JwcTKhwRNQAAFCcHEwwCDDcCCx0="));
		addChild(gameRankButton, 1);
		ShrinkButton friendButton = new ShrinkButton(StringDecoder.getInstance().decode("JBsCKjEdIUceFyU="), 1);
		friendButton.setTouchSwallow(true);
		friendButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1f, 0f));
		friendButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(1f, 0f));
		friendButton.setPosition(org.cocos2d.types.CGPoint.ccp(160f, 0f));
		friendButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		friendButton.setClickTarget(this, StringDecoder.getInstance().decode("JBsCKjYQFwUHGikMAw=="));
		addChild(friendButton, 1);
		ShrinkButton msgButton = new ShrinkButton(StringDecoder.getInstance().decode("JTYFOhoROwcxFyceFGEeCzM="), 1);
		msgButton.setTouchSwallow(true);
		msgButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		msgButton.setPosition(org.cocos2d.types.CGPoint.ccp(0f, sceneHeight - 60f));
		msgButton.setClickTarget(this, StringDecoder.getInstance().decode("LAwQPC0JPQoFHCY="));
		addChild(msgButton, 1);
		final org.cocos2d.nodes.CCSprite badgeBackground = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
		// Its text is replaced by the count in updateBadge.
		badgeLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				12f);
		badgeLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		badgeLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		badgeLabel.setPosition(org.cocos2d.types.CGPoint.ccp(badgeBackground.getContentSize().width * GameConfig.scale / 2,
				badgeBackground.getContentSize().height * GameConfig.scale / 2));
		badgeBackground.addChild(badgeLabel);
		badgeBackground.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		// With a 60-wide button and a 20 by 20 badge at scale 1, x = 60 - 10 - 5 = 45 and y = 10 -
		// 5 = 5.
		badgeBackground
				.setPosition(org.cocos2d.types.CGPoint.ccp(
						msgButton.getContentSize().width * GameConfig.scale - badgeBackground.getContentSize().width
								* GameConfig.scale / 2 - 5,
						badgeBackground.getContentSize().height * GameConfig.scale / 2 - 5));
		// Stays hidden until updateBadge sees a positive count.
		badgeBackground.setVisible(false);
		msgButton.addChild(badgeBackground);
		newGameAlert = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IMTYAHDVEBToaETsHQAksDg=="));
		newGameAlert.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		// Overhangs the shop button's top-right corner by half the alert's size less 5. An 80 by
		// 80 button and a 20 by 20 alert at scale 1 give (65, 65).
		newGameAlert.setPosition(org.cocos2d.types.CGPoint.ccp(
				shopButton.getContentSize().width * GameConfig.scale - newGameAlert.getContentSize().width
						* GameConfig.scale / 2 - 5,
				shopButton.getContentSize().height * GameConfig.scale - newGameAlert.getContentSize().height
						* GameConfig.scale / 2 - 5));
		// Shown or hidden afterwards only through setNewGameAlertVisible.
		newGameAlert.setVisible(false);
		shopButton.addChild(newGameAlert);
		if ((GameConfig.user.flags & 0x40) > 0) {
			freeXuButton.setVisible(false);
			gameRankButton.setVisible(false);
			friendButton.setVisible(false);
			shopButton.setVisible(false);
			msgButton.setVisible(false);
		}
		// onActivate later sets the visibility of ids 19, 15, 17 and 20 from user settings each
		// time the lobby is shown.
		contextMenu = new ContextMenu();
		contextMenu.addItem(18, Strings.searchMenu);
		contextMenu.addItem(15, Strings.rankMenu);
		contextMenu.addItem(17, Strings.giftMenu);
		contextMenu.addItem(19, Strings.inviteMenu);
		contextMenu.addItem(22, Strings.topupMenu);
		contextMenu.addItem(21, Strings.contactsMenu);
		contextMenu.addItem(10, Strings.profileMenu);
		contextMenu.addItem(13, Strings.rulesMenu);
		contextMenu.addItem(20, Strings.dailyMenu);
		contextMenu.addItem(12, Strings.chatMenu);
		contextMenu.onActivate();
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		// z 95 keeps the menu above the bottom buttons, which were added at z 1.
		addChild(contextMenu, 95);
	}

	public static void clearInstance() {
		instance = null;
	}

	public static LobbyScreen getInstance() {
		if (instance == null) {
			instance = new LobbyScreen();
		}
		return instance;
	}

	@Override
	public void backToPreviousScreen() {
		// Back does not leave the lobby here; it shows the exit message as notify type 3, with
		// this screen as the target.
		GameConfig.showCNotifyMessage(3, Strings.exitMessage, this);
	}

	public void entertainmentClicked(Object sender) {
		// Request 132 with -1 in its first slot. newsClicked sends the same request with -4 in
		// that slot and the other values identical.
		GameConfig.c_request(this, 132, true, new Object[] { Integer.valueOf(-1), Integer.valueOf(0), Byte.valueOf((byte) 0),
				StringDecoder.getInstance().decode(""), Integer.valueOf(-1), Byte.valueOf((byte) -1) });
	}

	public void freeXuClicked(Object sender) {
		GameConfig.setScreen(FreeXuPopup.getInstance(), 1);
	}

	public void mangXHClicked(Object sender) {
		BlogMainMenu.getInstance().goToBlogMainMenu(1);
	}

	@Override
	public void messageBoxInputExecute(String sender) {
		// Type 3 sends the raw text unchanged as request 25. The chat entry in onContextMenuClick
		// passes 3 to showMessageInput, the value tested here. The field is then cleared so the
		// next prompt opens empty.
		if (inputType == 3) {
			GameConfig.c_request(this, 25, true, new Object[] { sender });
			GameConfig.inputField.setText(StringDecoder.getInstance().decode(""));
			return;
		}
		// Type 2 trims first, so all-space input gets the empty-input message. Non-empty text must
		// also pass AppUtils.isPhoneNumber before request 40 carries the trimmed value. Any other
		// inputType does nothing.
		if (inputType == 2) {
			sender = sender.trim();
			if (sender.length() == 0) {
				GameConfig.showCNotifyMessage(-1, Strings.emptyInputMessage, this);
				return;
			}
			if (!AppUtils.isPhoneNumber(sender)) {
				GameConfig.showCNotifyMessage(-1, Strings.invalidPhoneMessage, this);
				return;
			}
			GameConfig.c_request(this, 40, true, new Object[] { sender });
			return;
		}
	}

	public void newGamesClicked(Object sender) {
		GameConfig.c_request(this, 754, true, null);
	}

	public void newsClicked(Object sender) {
		GameConfig.c_request(this, 132, true, new Object[] { Integer.valueOf(-4), Integer.valueOf(0), Byte.valueOf((byte) 0),
				StringDecoder.getInstance().decode(""), Integer.valueOf(-1), Byte.valueOf((byte) -1) });
	}

	@Override
	public void onActivate() {
		// Zeroes page, table and both offsets each time the lobby is shown.
		GameConfig.user.page = 0;
		GameConfig.user.tableId = 0;
		GameConfig.user.offset = 0;
		GameConfig.user.searchOffset = 0;
		updateBadge();
		GameConfig.pendingRequests.removeAllElements();
		// Entry 19 follows inviteEnabled. Entry 15 shows only while bit 0x4 is clear, and entry 17
		// only while bit 0x20 is set.
		if (GameConfig.user.inviteEnabled) {
			contextMenu.setVisibled(19, true);
		} else {
			contextMenu.setVisibled(19, false);
		}
		if ((GameConfig.user.flags & 4) == 0) {
			contextMenu.setVisibled(15, true);
		} else {
			contextMenu.setVisibled(15, false);
		}
		if ((GameConfig.user.flags & 0x20) > 0) {
			contextMenu.setVisibled(17, true);
		} else {
			contextMenu.setVisibled(17, false);
		}
		// Runs after the checks above so that restricted mode overrides them. It hides 15 even
		// when bit 0x4 is clear, and also hides 20.
		if ((GameConfig.user.flags & 0x40) > 0) {
			contextMenu.setVisibled(15, false);
			contextMenu.setVisibled(20, false);
		}
		// Called after every visibility change so the menu positions are recomputed for the shown
		// entries.
		contextMenu.resetPosition();
		// The nickname is fitted to a width of 150 in the same font, at size 12.
		nicknameLabel.setString(org.cocos2d.nodes.CCLabel.adaptTextByWidth(GameConfig.user.nickname, 150f,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12));
		balanceLabel.setString(AppUtils.getDisplayAmount(GameConfig.user.money, '.'));
		// The top-up button must follow the text, so it moves after the label changes. Label x 77,
		// text 40 wide and scale 1 give x 121.
		plusMoneyButton.setPosition(
				(balanceLabel.getPosition().x + balanceLabel.getContentSize().width * GameConfig.scale) + 4f, 2f);
		gameList.onActivate();
		avatarPhoto.resetPhoto(GameConfig.user.avatarId);
		// The superclass activation runs last, after this screen's own refresh.
		super.onActivate();
	}

	public void onConnectServer() {
		GameConfig.c_request(this, 1, true, null);
	}

	public void onContextMenuClick(Object sender) {
		ContextMenu contextMenu = (ContextMenu) sender;
		// Each case sends a request code, opens a panel or shows an input prompt. A selectedId
		// with no case does nothing.
		switch (contextMenu.selectedId) {
		case 9:
			GameConfig.c_request(this, 754, true, null);
			break;
		case 10:
			// Picks profile tab 2 before sending request 18 with the user's own id.
			// onICPhotoClicked sends the same request with no target and no tab choice.
			UserProfilePanel.getInstance().setActiveTab(2);
			GameConfig.c_request(this, 18, true, new Object[] { Integer.valueOf(GameConfig.user.id) });
			break;
		case 12:
			// Caps input at 100 characters and opens the prompt with input type 3, which
			// messageBoxInputExecute handles.
			GameConfig.inputField.setMaxLength(100);
			showMessageInput(0, Strings.inputPrompt, 3);
			break;
		case 13:
			GameConfig.c_request(this, 52, true, null);
			break;
		case 15:
			GameConfig.c_request(this, 127, true, null);
			break;
		case 17:
			GameConfig.c_request(this, 135, true, null);
			break;
		case 18:
			SearchPanel searchPanel = SearchPanel.getInstance();
			// A new PopupPanel wraps the shared SearchPanel on each click and opens on the root
			// layer.
			PopupPanel popupPanel = new PopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle(Strings.searchTitle);
			popupPanel.showPopup(GameConfig.rootLayer);
			break;
		case 19:
			FacebookHelper.getInstance().inviteFriendNoLogin();
			break;
		case 20:
			GameConfig.showCNotifyMessage(29, Strings.giftMessage, this).setData(
					new Object[] { Integer.valueOf(80) });
			break;
		case 21:
			// The player list gets this screen as its parent before request 27 is sent with 0.
			PlayerListLayer.getInstance().setParentB1(this);
			GameConfig.c_request(this, 27, true, new Object[] { Integer.valueOf(0) });
			break;
		case 22:
			// Sent with a null target and fixed arguments.
			GameConfig.c_request(null, 128, true, new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });
			break;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Detaches the menu with cleanup false, so its state is kept, and attaches it again after
		// super.onEnter.
		removeChild(contextMenu, false);
		addChild(contextMenu);
		final ArrayList alertFrames = new ArrayList();
		final ImageDescriptor alertDesc = new ImageDescriptor(
				StringDecoder.getInstance().decode("KwoIITEOOUceFyU="), 40f,
				40f);
		int frameIndex = 1;
		// Rebuilds the same two frames as the constructor, registering them again under the same
		// cache names.
		while (frameIndex <= 2) {
			org.cocos2d.nodes.CCSprite tempSprite = MenuItemFactory.createSpriteFromAtlas(
					alertDesc, 1, frameIndex);
			org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
					org.cocos2d.nodes.CCSpriteFrame.frame(tempSprite.getTexture(),
							tempSprite.getTextureRect(), org.cocos2d.types.CGPoint.zero()),
					StringDecoder.getInstance().decode("KwoIITEOOUceFyU=")
							+ frameIndex);
			alertFrames.add(org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame(
							StringDecoder.getInstance().decode(
									"KwoIITEOOUceFyU=")
									+ frameIndex));
			frameIndex++;
		}
		final org.cocos2d.actions.base.CCRepeatForever alertAction = org.cocos2d.actions.base.CCRepeatForever.action(org.cocos2d.actions.interval.CCAnimate.action(0.5f,
				org.cocos2d.nodes.CCAnimation.animation(
						StringDecoder.getInstance()
								.decode("KwoIITEOOUceFyU="),
						alertFrames), true));
		// Stops the running loop first, so repeated entries do not stack two animations on the
		// marker.
		newKMAlert.stopAllActions();
		newKMAlert.runAction(alertAction);
		// Re-syncs the marker with the global flag, which may have changed while the lobby was
		// away.
		newKMAlert.setVisible(GameConfig.kmAlertVisible);
	}

	public void onGVGameItemSelected(Object sender) {
		// The cast relies on the list holding only the AvatarIconNode items added in the
		// constructor.
		final AvatarIconNode gameIcon = (AvatarIconNode) gameList.selectedItem;
		SoundManager.playSound(13);
		GameLobbyScene.getInstance().clearTableList();
		// Stores the chosen id globally and sets tableId to -1 before sending request 2 with that
		// same id.
		GameConfig.gameId = gameIcon.getId();
		GameConfig.user.tableId = -1;
		GameConfig.c_request(this, 2, true,
				new Object[] { Integer.valueOf(GameConfig.gameId) });
	}

	public void onICPhotoClicked(Object sender) {
		GameConfig.c_request(null, 18, true,
				new Object[] { Integer.valueOf(GameConfig.user.id) });
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		// The menu button toggles the context menu, passing the clicked sender on.
		contextMenu.onToggleMenu(sender);
	}

	public void onOptionMenuServerList(Object sender) {
		final OptionMenu menu = (OptionMenu) sender;
		// This is the array that showServerList stored through setUserData. The chosen entry is
		// matched by its id against menu.selectedId.
		final ServerItem[] servers = (ServerItem[]) menu.getUserData();
		for (int i = 0; i < servers.length; i++) {
			final ServerItem server = servers[i];
			if (server.id == menu.selectedId) {
				GameConfig.baseUrl = server.host;
				GameConfig.serverPort = server.port;
				// The old connection is closed and dropped before c_request(), and reconnecting
				// and serverIndex are reset. The call named by the decoded string runs only after
				// the 3.0f wait, on the root layer, which runs on the login screen too.
				final ConnectionThread old = GameConfig.connection;
				GameConfig.setConnection(null);
				old.closeConnection(-1);
				GameConfig.reconnectMode = false;
				GameConfig.user.serverIndex = 0;
				GameConfig.c_request();
				org.cocos2d.actions.instant.CCCallFunc function = org.cocos2d.actions.instant.CCCallFunc.action(this,
						StringDecoder.getInstance().decode(
								"LQckIAALMQoaKicbESoc"));
				GameConfig.rootLayer.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCDelayTime.action(3.0f),
						function));
			}
		}
	}

	public void plusMoneyClicked(Object sender) {
		// Selects shop tab 0 before request 5, which is sent with no target.
		ShopPanel.getInstance().setActiveTab(0);
		GameConfig.c_request(null, 5, true,
				null);
	}

	public void setNewGameAlertVisible(boolean visible) {
		newGameAlert.setVisible(visible);
	}

	public void setNewKMAlertVisible(boolean visible) {
		newKMAlert.setVisible(visible);
	}

	public void showServerList(ServerItem[] servers) {
		// Each server becomes an entry keyed by its id. The same array is stored as both data and
		// user data, and the click handler reads it back with getUserData.
		OptionMenu menu = new OptionMenu(Strings.serverListTitle);
		for (int i = 0; i < servers.length; i++) {
			ServerItem server = servers[i];
			menu.addItem(server.id, server.name,
					StringDecoder.getInstance().decode("LQRJPwAC"));
		}
		menu.setData(servers);
		menu.onActivate();
		menu.setClickTarget(this, StringDecoder
				.getInstance().decode("LQcoPxoMOwcjHCwcNCocEzEbIhAxHQ=="));
		menu.setUserData(servers);
		menu.openOptionMenu(GameConfig.rootLayer);
	}

	/** The messages button's badge: badgeCount, hidden while it is zero. */
	public void updateBadge() {
		// Only positive counts are shown; zero or a negative count hides the badge.
		if (GameConfig.badgeCount > 0) {
			badgeLabel.setString(StringDecoder.getInstance().decode("") + GameConfig.badgeCount);
			// getParent() is badgeBackground, so the label must stay its child for this toggle to
			// work.
			badgeLabel.getParent().setVisible(true);
		} else {
			badgeLabel.getParent().setVisible(false);
		}
	}

	public void updateBalanceLabel() {
		// Same formatting and button shift as in onActivate, letting callers refresh the balance
		// without a full activation.
		balanceLabel.setString(AppUtils.getDisplayAmount(GameConfig.user.money,
				'.'));
		plusMoneyButton.setPosition(
				(balanceLabel.getPosition().x + balanceLabel.getContentSize().width
						* GameConfig.scale)
						+ 4f, 2f);
	}
}
