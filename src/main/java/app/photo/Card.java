/*
 * Holds shared static settings for the photo and list screens, builds the OptionMenu action lists,
 * and validates group money transfers before sending the request. Sizes, frame indices and kind
 * codes are public statics that any screen can read or overwrite. The lazily created instance
 * exists mainly for its constructor, which resets the size and timeout statics and touches
 * PhotoCache. Each menu builder empties the menu it is given and then adds items, each with an id,
 * a label from Strings and a decoded key; some builders then hide items while the current user's
 * 0x40 flag bit is set.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.OptionMenu;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;

public class Card {
	/**
	 * Created on the first getInstance call; clearInstance drops it, so the next getInstance runs
	 * the constructor again and resets the statics it assigns.
	 */
	private static Card instance = null;

	/**
	 * Decoded once, when the class is initialised, so StringDecoder must already be usable the
	 * first time anything touches Card.
	 */
	public static final String defaultLabel = StringDecoder.getInstance().decode("EeG6uEc7HAQ6Dk4b4bujB0chBuG7iCRJBRHCtgcAb8W/wp86Dg==");

	public static boolean backRequested = false;
	public static int defaultLimit = 7;
	public static int grayColor = 0xFFddddee;
	public static int noneValue = -1;
	public static int greenColor = 0x66664400;
	public static int blueColor = 0xFF9f9f9f;

	public static byte primaryIconCode = 17;
	public static byte secondaryIconCode = 30;
	public static byte iconWidthCode = 4;
	public static byte iconHeightCode = 5;
	public static byte iconPadCode = 3;
	public static byte labelCode = 25;
	public static byte badgeCode = 16;
	public static byte bannerCode = 18;

	/**
	 * retryLimit and timeoutSeconds stay 0 until the constructor assigns 71 and 120, so code that
	 * reads them before getInstance sees zeros.
	 */
	public static int retryLimit = 0;
	public static int timeoutSeconds = 0;
	public static int defaultSize = 64;
	public static int minSize = 55;
	public static int maxSize = 71;
	// The photo column of the list cells, the side of the photo they show: type 1 (minSize) and,
	// in QuoteCell, type 3 (maxSize). app.group's cards read minSize itself.
	public static int padding = minSize, photoWidth = minSize, marginSmall = minSize, marginLarge = maxSize;
	// The badge strip the cards cut frames from: slotCount frames; a like badge shows frame barSlot
	// and a comment badge frame altBarSlot, as app.group's CommentCard cuts menuKindTwo and
	// menuKindOne of rowCount. The mailbox cells cut their read, sent and unread marks from it.
	public static int slotCount = 6, barSlot = 2, altBarSlot = 1;
	/**
	 * iconFrameCount copies slotCount's value (6) once, at class initialisation, the same way
	 * padding and its neighbours copy minSize; later writes to slotCount or minSize do not reach
	 * these copies.
	 */
	public static int iconFrameCount = slotCount, readIconFrame = 3, sentIconFrame = 4, unreadIconFrame = 5;
	public static String emptyContentMessage = "emptyContentMessage";


	/**
	 * Writes back the defaults for the size fields even if screens changed them, so every
	 * getInstance after clearInstance restores minSize 55, maxSize 71 and defaultSize 64.
	 */
	public Card() {

		retryLimit = 71;
		minSize = 55;
		maxSize = 71;
		defaultSize = 64;
		timeoutSeconds = 120;

		// The returned cache is not kept; the call matters only for what PhotoCache.getInstance
		// does on first use.
		PhotoCache.getInstance();
	}

	public static void clearInstance() {
		instance = null;
	}

	public static Card getInstance() {
		if (instance == null) {
			instance = new Card();
		}
		return instance;
	}

	public static int rowCount = 6;
	public static int columnCount = 5;

	public static byte menuKindNone = 0;
	public static byte menuKindOne = 1;
	public static byte menuKindTwo = 2;
	public static byte menuKindThree = 3;
	public static byte menuKindFour = 4;
	public static byte menuKindFive = 5;
	
	public static byte groupKindNone = 0;
	public static byte groupKindOne = 1;
	public static byte groupKindTwo = 2;
	public static byte groupKindThree = 3;
	public static byte groupKindFour = 4;
	
	public static byte actionLevelZero = 0;
	public static byte actionLevelOne = 1;
	public static byte actionLevelTwo = 2;
	public static byte actionLevelThree = 3;
	public static byte actionLevelFour = 4;
	public static byte actionLevelFive = 5;
	public static byte actionLevelSix = 6;
	public static byte actionLevelSeven = 7;
	public static byte actionLevelEight = 8;
	public static byte actionLevelNine = 9;
	
	

	/**
	 * Passed as the last addItem argument for every item whose third argument decodes the longer
	 * key; items that use the shorter key pass 8 there instead.
	 */
	public static int itemSpacing = 10;
	public static int listPadding = 17;
	public static int menuHeight = 11;
	public static short menuMargin = 9;

	/**
	 * Every builder begins with removeAll, so calling one twice on the same menu rebuilds it
	 * rather than adding duplicate ids.
	 */
	public static void setCActionsOnInviteOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.inviteItemZeroLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(1, Strings.inviteItemOneLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
	}

	public static void setCActionsOnRequestOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.requestItemZeroLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(1, Strings.requestItemOneLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
	}

	/**
	 * The only builder that passes plain numbers 1 and 2 with 4 as the extra addItem arguments,
	 * rather than an action level or screen kind.
	 */
	public static void setCOptionMenuOnCamera(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.cameraItemZeroLabel, StringDecoder.getInstance().decode("Ix8GOw8XCxoaFjAMST8AAg=="), 1, 4);
		p.addItem(1, Strings.cameraItemOneLabel, StringDecoder.getInstance().decode("Ix8GOw8XCxoaFjAMST8AAg=="), 2, 4);
	}

	/**
	 * Item ids run 0 to 7 without gaps; ids 2, 3 and 7 use the shorter key with kinds 3, 2 and 5,
	 * and the rest use action levels with itemSpacing.
	 */
	public static void setCActionsOnFeedOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.feedItemZeroLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelZero, itemSpacing);
		p.addItem(1, Strings.commentFeedItemOneLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelThree, itemSpacing);
		p.addItem(2, Strings.kindThreeScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(3, Strings.kindTwoScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 2, 8);
		p.addItem(4, Strings.feedItemFourLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelSeven, itemSpacing);
		p.addItem(5, Strings.feedItemFiveLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelSix, itemSpacing);
		p.addItem(6, Strings.feedItemSixLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(7, Strings.kindFiveScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
	}

	public static void setCActionsOnCommentOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.kindThreeScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(1, Strings.commentFeedItemOneLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelThree, itemSpacing);
		p.addItem(2, Strings.commentItemTwoLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(3, Strings.kindFiveScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
	}

	/**
	 * Ids start at 2 here, so a caller matching on selected ids never receives 0 or 1 from this
	 * menu.
	 */
	public static void setCActionsOnGroupPostOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(2, Strings.groupPostItemTwoLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(3, Strings.kindThreeScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(4, Strings.kindTwoScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 2, 8);
		p.addItem(5, Strings.memberItemZeroLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(6, Strings.kindFiveScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
		p.addItem(7, Strings.kindSevenScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 7, 8);
		p.addItem(8, Strings.kindOneScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 1, 8);
		// The mask leaves either 0 or 64, so for example flags 0x41 gives 64 and hides item 7,
		// while flags 0x3F gives 0 and leaves it shown.
		if ((GameConfig.currentUser.flags & 0x40) > 0) {// hidden while flag 0x40 is set
			p.setVisibled(7, false);
		}
	}

	/**
	 * Mixes three-argument items (ids 1, 7, 8) with five-argument ones; id 9 is the one hidden by
	 * the flag check.
	 */
	public static void setCActionsOnMemberOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.memberItemZeroLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(1, Strings.memberItemOneLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(2, Strings.memberItemTwoLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(3, Strings.memberItemThreeLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(4, Strings.memberItemFourLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelTwo, itemSpacing);

		p.addItem(5, Strings.kindThreeScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(6, Strings.kindFiveScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
		p.addItem(7, Strings.memberItemSevenLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(8, Strings.memberItemEightLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(9, Strings.kindSevenScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 7, 8);
		p.addItem(10, Strings.kindOneScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 1, 8);
		if ((GameConfig.currentUser.flags & 0x40) > 0) {// hidden while flag 0x40 is set
			p.setVisibled(9, false);
		}
	}

	/**
	 * No item with id 7 is added, so the ids jump from 6 to 8; with the flag set, ids 1 and 8 are
	 * hidden.
	 */
	public static void setCActionsOnGroupOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.groupItemZeroLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 2, 8);
		p.addItem(1, Strings.groupItemOneLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelThree, itemSpacing);
		p.addItem(2, Strings.groupItemTwoLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(3, Strings.groupItemThreeLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelFour, itemSpacing);
		p.addItem(4, Strings.groupItemFourLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
		p.addItem(5, Strings.groupItemFiveLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(6, Strings.groupItemSixLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(8, Strings.groupItemEightLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 7, 8);
		if ((GameConfig.currentUser.flags & 0x40) > 0) {// hidden while flag 0x40 is set
			p.setVisibled(1, false);
			p.setVisibled(8, false);
		}
	}

	/**
	 * With the 0x40 flag set, ids 5 and 9 are hidden along with id 8; the ids added are 0 to 7, 9
	 * and 10.
	 */
	public static void setCActionsOnFriendOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.kindThreeScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 3, 8);
		p.addItem(1, Strings.kindFiveScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 5, 8);
		p.addItem(2, Strings.kindTwoScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 2, 8);
		p.addItem(3, Strings.friendItemThreeLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelOne, itemSpacing);
		p.addItem(4, Strings.friendItemFourLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(5, Strings.kindZeroScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 0, 8);
		p.addItem(6, Strings.kindOneScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 1, 8);
		p.addItem(7, Strings.kindFourScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 4, 8);
		p.addItem(9, Strings.kindSevenScreenLabel, StringDecoder.getInstance().decode("MgZJPwAC"), 7, 8);
		p.addItem(10, Strings.friendItemTenLabel, StringDecoder.getInstance().decode("KwQGKAs6NgUBHnBdST8AAg=="), actionLevelTwo, itemSpacing);

		if ((GameConfig.currentUser.flags & 0x40) > 0) {// hidden while flag 0x40 is set
			p.setVisibled(5, false);
			p.setVisibled(8, false);
			p.setVisibled(9, false);
		}
	}

	/**
	 * All four sort items use the three-argument addItem with the same decoded key, differing only
	 * in id and label.
	 */
	public static void setCSortTypeGroupOptionMenu(OptionMenu p) {
		p.removeAll();
		p.addItem(0, Strings.sortItemZeroLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(1, Strings.sortItemOneLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(2, Strings.sortItemTwoLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
		p.addItem(3, Strings.sortItemThreeLabel, StringDecoder.getInstance().decode("LQRJPwAC"));
	}

	/**
	 * Sends request 126 with id, amount and transferKind only when strMon parses to a whole number
	 * from 1 to 10,000,000 inclusive; any other input shows the invalid amount notice on sc
	 * instead.
	 */
	public static void transferGroupMoney(BaseScreen sc, int id, String strMon, byte transferKind) {
		int kiloSize = 0;
		try {
			// A null, blank, decimal or out-of-int-range string throws NumberFormatException here,
			// and the catch turns it into 0, which the range check then rejects.
			kiloSize = Integer.parseInt(strMon);
		} catch (Exception e) {
			kiloSize = 0;
		}
		// For example, "2500" sends 2500, while "0", "-5" and "10000001" all fall to the notice
		// branch.
		if (kiloSize > 0 && kiloSize <= 10000000) {
			GameConfig.c_request(sc, 126, true, new Object[] { //
					Integer.valueOf(id),
							Integer.valueOf(kiloSize),
							Byte.valueOf(transferKind)
			});
		} else {
			GameConfig.showCNotifyMessage(-1, Strings.invalidTransferAmountMessage, sc);
		}
	}

	public static String cachedText;

}
