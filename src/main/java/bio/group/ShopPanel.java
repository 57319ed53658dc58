/*
 * Builds the three-tab shop popup (topup, purchase, game items) as a lazily created singleton node
 * and reacts to selections in its lists. The constructor gives each tab its own node with a
 * HorizontalList, and registers this panel with decoded handler names on the topup and purchase
 * lists. setShopData fills the topup and game item lists, and setShopInappPurchaseData fills the
 * purchase list. Choosing a card topup builds caption and input rows in cardInputNode and stores
 * the chosen ShopData there. onCardInputOKClick later reads that data back to check and send the
 * typed values.
 */
package bio.group;

import catalog.ShopCategory;
import codec.StringDecoder;
import java.util.Iterator;
import java.util.Vector;
import model.shop.data.ShopData;
import utils.FacebookHelper;
import app.widget.HintTextInput;
import app.widget.HorizontalList;
import app.widget.ListItem;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import app.widget.TabPanel;

public class ShopPanel extends org.cocos2d.nodes.CCNode {

	/**
	 * Set to true once a card topup form has been built and its request 106 sent; nothing in this
	 * class sets it back to false.
	 */
	public static boolean topupPending = false;
	/**
	 * Created by the first getInstance call; clearInstance drops it so the next getInstance call
	 * builds a fresh panel with empty lists.
	 */
	private static ShopPanel instance;

	TabPanel tabs;
	org.cocos2d.nodes.CCNode tabOneNode;
	HorizontalList topupList;
	org.cocos2d.nodes.CCNode gameItemTabNode;

	/**
	 * Holds the card topup form. Its user data is the selected ShopData, and each HintTextInput
	 * child carries its caption as user data, which getControlByName matches by name.
	 */
	org.cocos2d.nodes.CCNode cardInputNode;
	HorizontalList gameItemList;

	org.cocos2d.nodes.CCNode inappTabNode;
	HorizontalList inappList;

	public ShopPanel() {
		tabs = new TabPanel(
				StringDecoder.getInstance().decode("MgYXOh46IAgMJiAOST8AAg=="),
				StringDecoder.getInstance().decode("NggFfkAVOg4="), 14);
		tabs.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		tabs.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));

		tabOneNode = org.cocos2d.nodes.CCNode.node();
		tabOneNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		tabOneNode.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		org.cocos2d.nodes.CCNode node = tabs.getFrontPanel();
		tabOneNode.setContentSize(node.getContentSize());
		// Topup list is built in the first tab node, sized from the tab panel's front panel, and
		// reports selections to this panel through the decoded handler name.
		topupList = new HorizontalList(tabOneNode, 8, 88, 0, 8);
		topupList
				.setItemSelectedTarget(
						this,
						StringDecoder.getInstance().decode(
								"LQcrGToKJBweMDYMChwLCTEKGhwm"));
		cardInputNode = org.cocos2d.nodes.CCNode.node();
		// Form area spans the full tab width and is 88 units scaled by GameConfig.sizeMultiplier
		// tall; it shares the topup tab with the list.
		cardInputNode.setContentSize(org.cocos2d.types.CGSize.make(tabs.getContentSize().width,
				88 * GameConfig.sizeMultiplier));
		cardInputNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		tabOneNode.addChild(topupList);
		tabOneNode.addChild(cardInputNode);

		gameItemTabNode = org.cocos2d.nodes.CCNode.node();
		gameItemTabNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		gameItemTabNode.setContentSize(node.getContentSize());
		// Game item list takes different layout arguments and no selection target, so choosing an
		// item there calls no handler in this class.
		gameItemList = new HorizontalList(gameItemTabNode, 6, 28, 0, 8);
		gameItemTabNode.addChild(gameItemList);

		inappTabNode = org.cocos2d.nodes.CCNode.node();
		inappTabNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		inappTabNode.setContentSize(node.getContentSize());
		inappList = new HorizontalList(inappTabNode, 8, 88, 0, 8);
		inappList.setItemSelectedTarget(this,
				StringDecoder.getInstance().decode(
						"LQcrGT4QJgoGGDEMLjsLCAcMAhwhHQIr"));
		inappTabNode.addChild(inappList);

		// setActiveTab forwards its id to the TabPanel, which knows the tabs by these ids 1 to 3.
		tabs.addTab(Strings.topupTab, tabOneNode, 1);
		tabs.addTab(Strings.purchaseTab, inappTabNode, 2);
		tabs.addTab(Strings.gameItemTab, gameItemTabNode, 3);

		tabs.onActivate();
		// The panel reports the tab panel's content size as its own, read after all three tabs are
		// added.
		setContentSize(tabs.getContentSize());
		addChild(tabs);
	}

	public static void clearInstance() {
		instance = null;
	}

	public static ShopPanel getInstance() {
		if (instance == null)
			instance = new ShopPanel();
		return instance;
	}

	// Game items that are listed in the game item tab
	private boolean isValidGameItem(int id) {
		// Accepts ids 76, 78 and 80 through 88; 77 and 79 fall through and are rejected.
		switch (id) {
		case 76:
		case 78:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
			return true;
		}
		return false;
	}

	/**
	 * Adds to the card form a label with the text between two decoded marker characters in s. If
	 * the end marker is missing or comes before the start, substring throws and the fallback
	 * decoded text is used. A missing start marker gives index -1, so the text begins at 0.
	 * Example: markers at 3 and 10 give characters 4 to 9.
	 */
	public void addDescriptCard(String s) {
		String msg;
		try {
			int fromIndex = s.indexOf(StringDecoder.getInstance().decode("GQ=="));
			int toIndex = s.indexOf(StringDecoder.getInstance().decode("Hw=="));
			s.trim();
			msg = s.substring(fromIndex + 1, toIndex);
		} catch (Exception e) {
			msg = StringDecoder.getInstance().decode("");
		}
		org.cocos2d.nodes.CCLabel labelMsg = org.cocos2d.nodes.CCLabel.makeLabel(msg, org.cocos2d.types.CGSize.make(150, 100),
				org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				9);
		labelMsg.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 1));
		labelMsg.setPosition(org.cocos2d.types.CGPoint.ccp(7, 50 ));
		labelMsg.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		cardInputNode.addChild(labelMsg);
	}

	/**
	 * Needs the panel's parent to be a PopupPanel; any other parent makes this cast throw
	 * ClassCastException.
	 */
	public void closePanel() {
		((PopupPanel) getParent()).hidePopup();
	}

	/**
	 * Scans only the direct children of root and skips nested nodes. It returns the first child
	 * whose class is str or a subclass and whose user data is a String equal to name, or null if
	 * no child matches.
	 */
	public org.cocos2d.nodes.CCNode getControlByName(org.cocos2d.nodes.CCNode root, Class str, String name) {
		Iterator iter = root.getChildren().iterator();
		org.cocos2d.nodes.CCNode result;
		while (iter.hasNext()) {
			result = (org.cocos2d.nodes.CCNode) iter.next();
			if ((result.getUserData() != null)
					&& str.isAssignableFrom(result.getClass())) {
				Object obj = result.getUserData();
				if (obj instanceof String) {
					if (name.compareTo((String) result.getUserData()) == 0)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Sends request 91 with argument 2; onGiftSeeMoreBtnClick sends the same request with argument
	 * 1.
	 */
	public void onAvatarSeeMoreBtnClick(Object obj) {
		GameConfig.c_request(null, 91, true,
				new Object[] { Integer.valueOf(2) });
	}

	/**
	 * Checks the form built by onLVTopupItemSelected, where captions and patterns are split with
	 * the same separator and each caption names its input field. At the first empty field, or for
	 * cardType 0 the first value failing its pattern, it shows a notice naming that caption and
	 * sends nothing. Otherwise every trimmed value goes to the client with the card id.
	 */
	public void onCardInputOKClick(Object obj) {
		ShopData card = (ShopData) cardInputNode.getUserData();
		boolean validInput = true;
		String captions[] = AppUtils.split(card.captions,
				StringDecoder.getInstance().decode("Pg=="));
		String regexs[] = AppUtils.split(card.patterns,
				StringDecoder.getInstance().decode("Pg=="));
		int len = captions.length;
		String inputs[] = new String[len];
		for (int i = 0; i < len; i++) {
			// Needs a HintTextInput whose user data equals this caption; if none exists the lookup
			// returns null and getText throws.
			String s = ((HintTextInput) getControlByName(cardInputNode,
					HintTextInput.class, captions[i])).getText();
			s = s.trim();
			inputs[i] = s;
			if (s == null
					|| s.trim().equals(
							StringDecoder.getInstance().decode(""))) {
				GameConfig.showCNotifyMessage(-1,
						Strings.enterPrompt + captions[i], null);
				validInput = false;
				break;
			}
			// Patterns are indexed by caption position, so for cardType 0 there must be at least
			// as many patterns as captions.
			if (card.cardType == 0
					&& !AppUtils
							.isValidCardTextInput(regexs[i], inputs[i])) {
				GameConfig.showCNotifyMessage(-1,
						Strings.invalidInputPrompt + captions[i], null);
				validInput = false;
				break;
			}
		}
		if (validInput) {
			GameConfig.client.sendCardInput(card.id, inputs);
			GameConfig.showCNotifyMessage(-1,
					Strings.cardSentMessage, null);
		}
	}

	/**
	 * Reactivates the tabs and topup list each time the panel enters the scene.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		tabs.onActivate();
		topupList.onActivate();
	}

	public void onGiftSeeMoreBtnClick(Object obj) {
		GameConfig.c_request(null, 91, true,
				new Object[] { Integer.valueOf(1) });
	}

	public void onLVPurchaseItemSelected(Object obj) {
		// The selected purchase cell's groupName is what AppDelegate.requestPurchase receives.
		GroupInfoCell info = (GroupInfoCell) inappList.selectedItem;
		AppDelegate.getInstance().requestPurchase(info.groupName);
	}

	/**
	 * Clears the card form, then branches on the cell's topup type. Type 0 shows notice 62 with
	 * the cell's msisdn attached as data. Type 1 builds a card input form from the cell's ShopData
	 * and sends request 106. Type 3 starts a Facebook invite and closes the popup. Any other type
	 * just leaves the form empty.
	 */
	public void onLVTopupItemSelected(Object obj) {
		TopupCell cell = (TopupCell) topupList.selectedItem;
		cardInputNode.removeAllChildren(true);
		if (cell.getTopupType() == 0) {
			String number = cell.getMsisdn();
			GameConfig.showCNotifyMessage(
					62,
					Strings.smsTopupConfirm,
					null).setData(new Object[] { number });
		} else if (cell.getTopupType() == 1) {
			ShopData shopData = (ShopData) cell.getUserData();
			// Stored so onCardInputOKClick reads back the same ShopData that shaped these inputs.
			cardInputNode.setUserData(shopData);

			final int BUTTON_POS_OK = 1;
			String captions[] = AppUtils.split(shopData.captions,
					StringDecoder.getInstance().decode("Pg=="));
			String regexs[] = AppUtils.split(shopData.patterns,
					StringDecoder.getInstance().decode("Pg=="));
			int len = captions.length;

			// Row position starts at 85 and drops 36 per caption; labels sit 26 below it, so the
			// first three land at y 59, 23 and -13.
			float ypos = 81 + 4;
			float x = 0;

			org.cocos2d.nodes.CCSprite inputBoxBg = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder.getInstance().decode("IQgVKzEBMRpACSwO"));
			inputBoxBg.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			inputBoxBg.setPosition(org.cocos2d.types.CGPoint.ccp(7, 55));
			cardInputNode.addChild(inputBoxBg);

			String description = shopData.description;
			String note = StringDecoder.getInstance().decode("");
			if (description.contains(StringDecoder.getInstance().decode("ag=="))) {
				// The note is the text before the first '(' (empty when there is none)
				char chars[] = description.toCharArray();
				// Example: a description whose first '(' is at index 6 gives its first six
				// characters as the note.
				int end = 0;
				for (int i = 0; i < chars.length; i++)
					if (chars[i] == '(') {
						end = i;
						break;
					}
				note = description.substring(0, end);
			}
			org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(note,
					StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
			label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			label.setPosition(org.cocos2d.types.CGPoint.ccp(2, 7));
			label.setColor(org.cocos2d.types.ccColor3B.ccc3(0xff, 0xff, 0));
			inputBoxBg.addChild(label);

			for (int i = 0; i < len; i++) {
				org.cocos2d.nodes.CCLabel labelInfo = org.cocos2d.nodes.CCLabel
						.makeLabel(
								captions[i]
										+ StringDecoder.getInstance().decode("eA=="),
								StringDecoder.getInstance().decode(
										"AxsOLgIoAA=="), 15);
				labelInfo.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
				labelInfo
						.setPosition(org.cocos2d.types.CGPoint.ccp(
								80 + inputBoxBg.getContentSize().width
										* GameConfig.scale, ypos - 26));
				labelInfo.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
				cardInputNode.addChild(labelInfo);

				// Input type is the integer before the first separator in this caption's pattern;
				// -1 remains when that part is not a valid integer.
				int inputType = -1;
				String s[] = regexs[i].split(StringDecoder.getInstance().decode(
						"eQ=="));
				try {
					inputType = Integer.parseInt(s[0]);
				} catch (Exception e) {
				}
				HintTextInput input = new HintTextInput(
						StringDecoder.getInstance().decode("AxsOLgIoAA=="),
						StringDecoder.getInstance().decode("MQEIPzERNkceFyU="));
				input.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
				// Each input sits 60 units right of its caption label and 3 units below it.
				input.setPosition(org.cocos2d.types.CGPoint.ccp(
						labelInfo.getPosition().x + 60, labelInfo
								.getPosition().y - 3));
				input.setTextType(inputType);
				input.setUserData(captions[i]);
				cardInputNode.addChild(input);
				ypos -= 36;
				// After the loop x is the right edge of the last input, so the OK button lands 8
				// units past it; with no captions x stays 0.
				x = input.getPosition().x + input.getContentSize().width
						* GameConfig.scale;
			}
			ShrinkButton okButton = new ShrinkButton(
					StringDecoder.getInstance().decode("MQEIPzEKP0ceFyU="),
					BUTTON_POS_OK);
			okButton.setClickTarget(this, StringDecoder.getInstance().decode(
					"LQckLhwBHQceDDYmLAwCDDcC"));
			okButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			// Button is placed so its top edge meets y 81 once its scaled height is taken away.
			okButton.setPosition(org.cocos2d.types.CGPoint.ccp(x + 8, 81
					- okButton.getContentSize().height * GameConfig.scale));
			cardInputNode.addChild(okButton);
			topupPending = true;
			// Request 106 carries the topup type as a byte and the ShopData id as a short.
			GameConfig.c_request(null, 106,
					true, new Object[] { Byte.valueOf((byte) cell.getTopupType()),
							Short.valueOf(shopData.id) });
		} else if (cell.getTopupType() == 3) {
			FacebookHelper.getInstance().inviteFriendNoLogin();
			closePanel();
		}
	}

	public void onOptionMenuCategory(Object object) {

	}

	public void setActiveTab(int id) {
		tabs.setActiveTab(id);
	}

	public void setShopAvatarData(Vector vector) {

	}

	/**
	 * The topup list receives vector unchanged. The game item list receives only the listitem
	 * entries whose id passes isValidGameItem, in their original order. Every listitem entry must
	 * be a GroupMemberCell, or the cast throws.
	 */
	public void setShopData(Vector vector, ListItem listitem[],
			ShopData ashopdata[]) {

		Vector vector2 = new Vector();
		for (int i = 0; i < listitem.length; i++) {
			if (isValidGameItem(((GroupMemberCell) listitem[i]).getId())) {
				vector2.add(listitem[i]);
			}
		}
		topupList.setList(vector, tabOneNode);
		gameItemList.setList(vector2, gameItemTabNode);
	}

	public void setShopGameItemData(ListItem listitem) {

	}

	public void setShopGiftData(Vector vector) {

	}

	public void setShopInappPurchaseData(Vector vector) {
		inappList.setList(vector, inappTabNode);
	}

	public void showAvatarCategory(ShopCategory ashopcategory[]) {

	}

	public void updateGameItemAvailable() {

	}
}
