/*
 * Popup content for the player search. It is a singleton node that builds its form once in the
 * constructor (name, type, min and max rank, number, rating and online flag) and reads the form
 * when a button is clicked. PlayerListScreen places it inside a PopupPanel, and closePanel relies
 * on that. onSearchButtonClicked and onSearchGPSButtonClicked share the same validation and
 * parsing. The first sends request 28 through GameConfig.c_request, and the second passes the same
 * values to LocationHelper.requestSearchGPSPlayer. Values stay in the controls between popups,
 * because the instance is reused until clearInstance.
 */
package bio.group;

import app.widget.CheckBox;
import app.widget.HintTextInput;
import app.widget.ItemSwitcher;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import utils.LocationHelper;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class SearchPanel extends CCNode {

	private static SearchPanel instance;
	private HintTextInput nameInput;
	private ItemSwitcher typeSelector;
	private ItemSwitcher minSelector;
	private ItemSwitcher maxSelector;
	private HintTextInput numberInput;
	private ItemSwitcher rankSelector;
	private CheckBox onlineCheckBox;
	private ShrinkButton searchButton;

	/**
	 * Rows are laid out top-down. Each row starts at x = 20, and each following control sits 10
	 * units (20 before the type label) right of the previous one's width times contentScale.
	 * Inputs and selectors are lowered by 3 to line up with their labels, and rows are 35 apart.
	 * For example, with a content height of 300 and contentScale 1, the rows sit at y 240, 205,
	 * 170, 135 and 100, and the buttons at 55.
	 */
	public SearchPanel() {
		org.cocos2d.nodes.CCSprite panel = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
				"MQAJKAIACw8cGC8MST8AAg=="));
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		panel.setPosition(CGPoint.ccp(0, 0));
		setContentSize(panel.getContentSize()); // use panel size as panel
												// content size
		addChild(panel); // append it to panel

		// Add name label
		CCLabel nameLabel = CCLabel.makeLabel(Strings.nameLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		nameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(20, getContentSize().height
				* GameConfig.contentScale - 60));
		addChild(nameLabel);

		// Add name input
		nameInput = new HintTextInput(
				StringDecoder.getInstance().decode(
						"AxsOLgIoAA=="));
		nameInput.setLimit(20);
		nameInput.setAnchorPoint(CGPoint.ccp(0, 0));
		nameInput.setPosition(CGPoint.ccp(nameLabel.getPosition().x
				+ nameLabel.getContentSize().width * GameConfig.contentScale
				+ 10, nameLabel.getPosition().y - 3));
		addChild(nameInput);

		// Add type label
		CCLabel typeLabel = CCLabel.makeLabel(Strings.typeLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		typeLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		typeLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		typeLabel.setPosition(CGPoint.ccp(nameInput.getPosition().x
				+ nameInput.getContentSize().width * GameConfig.contentScale
				+ 20, nameLabel.getPosition().y));
		addChild(typeLabel);

		// Add type selector
		typeSelector = new ItemSwitcher();
		// The type selector gets an extra entry with value -1 ahead of the values 0 and 1.
		typeSelector
				.addItem(
						-1,
						StringDecoder.getInstance().decode(""));
		typeSelector.addItem(0, Strings.typeOptionA);
		typeSelector.addItem(1, Strings.typeOptionB);
		typeSelector.selectItem(0);
		typeSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		typeSelector.setPosition(CGPoint.ccp(typeLabel.getPosition().x
				+ typeLabel.getContentSize().width * GameConfig.contentScale
				+ 10, typeLabel.getPosition().y - 3));
		addChild(typeSelector);

		// Add min label
		CCLabel minLabel = CCLabel.makeLabel(Strings.minLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		minLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		minLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		minLabel.setPosition(CGPoint.ccp(20, typeLabel.getPosition().y - 35));
		addChild(minLabel);

		// Add min selector
		minSelector = new ItemSwitcher();
		minSelector
				.addItem(
						-1,
						StringDecoder.getInstance().decode(""));
		// Like the max selector, this holds a -1 entry followed by the values 0 to 99, 101 entries
		// in all.
		for (int i = 0; i < 100; ++i)
			minSelector
					.addItem(
							i,
							StringDecoder.getInstance().decode(
									"")
							+ i);
		minSelector.selectItem(0);
		minSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		minSelector.setPosition(CGPoint.ccp(minLabel.getPosition().x
				+ minLabel.getContentSize().width * GameConfig.contentScale
				+ 10, minLabel.getPosition().y - 3));
		addChild(minSelector);

		// Add max label
		CCLabel maxLabel = CCLabel.makeLabel(Strings.maxLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		maxLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		maxLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		maxLabel.setPosition(CGPoint.ccp(minSelector.getPosition().x
				+ minSelector.getContentSize().width * GameConfig.contentScale
				+ 10, minLabel.getPosition().y));
		addChild(maxLabel);

		// Add max selector
		maxSelector = new ItemSwitcher();
		maxSelector
				.addItem(
						-1,
						StringDecoder.getInstance().decode(""));
		for (int i = 0; i < 100; ++i)
			maxSelector
					.addItem(
							i,
							StringDecoder.getInstance().decode(
									"")
							+ i);
		maxSelector.selectItem(0);
		maxSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		maxSelector.setPosition(CGPoint.ccp(maxLabel.getPosition().x
				+ maxLabel.getContentSize().width * GameConfig.contentScale
				+ 10, maxLabel.getPosition().y - 3));
		addChild(maxSelector);

		// Add number label
		CCLabel numberLabel = CCLabel.makeLabel(Strings.numberLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		numberLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		numberLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		numberLabel.setPosition(CGPoint.ccp(20, maxLabel.getPosition().y - 35));
		addChild(numberLabel);

		// Add number input
		numberInput = new HintTextInput(
				StringDecoder.getInstance().decode(
						"AxsOLgIoAA=="));
		numberInput.setLimit(20);
		numberInput.setAnchorPoint(CGPoint.ccp(0, 0));
		numberInput.setPosition(CGPoint.ccp(numberLabel.getPosition().x
				+ numberLabel.getContentSize().width * GameConfig.contentScale
				+ 10, numberLabel.getPosition().y - 3));
		addChild(numberInput);

		// The check runs only here, so the number row's visibility is fixed when the singleton is
		// built. The hidden input is still read on every search.
		if ((GameConfig.userInfo.flags & 0x40) > 0) {
			numberLabel.setVisible(false);
			numberInput.setVisible(false);
		}

		// Add rank label
		CCLabel rankLabel = CCLabel.makeLabel(Strings.rankLabel,
				StringDecoder.getInstance()
						.decode("AxsOLgIoAA=="), 15);
		rankLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		rankLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		rankLabel.setPosition(CGPoint.ccp(20, numberLabel.getPosition().y - 35));
		addChild(rankLabel);

		// Add rank selector
		rankSelector = new ItemSwitcher();
		// Unlike the min and max selectors, the rank selector has no -1 entry and offers only the
		// values 0 to 9.
		for (int i = 0; i < 10; ++i)
			rankSelector
					.addItem(
							i,
							StringDecoder.getInstance().decode(
									"")
							+ i);
		rankSelector.selectItem(0);
		rankSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		rankSelector.setPosition(CGPoint.ccp(rankLabel.getPosition().x
				+ rankLabel.getContentSize().width * GameConfig.contentScale
				+ 10, rankLabel.getPosition().y - 3));
		addChild(rankSelector);

		// Add online checkbox
		onlineCheckBox = new CheckBox(Strings.onlineLabel,
				ccColor3B.ccc3(0, 0, 0), false);
		onlineCheckBox.setAnchorPoint(CGPoint.ccp(0, 0));
		onlineCheckBox.setPosition(CGPoint.ccp(20, rankLabel.getPosition().y - 35));
		addChild(onlineCheckBox);

		// Add search button
		searchButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IB1JPwAC"), 1);
		searchButton.setTitle(Strings.searchButtonText);
		searchButton.setAnchorPoint(CGPoint.ccp(0, 0));
		searchButton.setPosition(CGPoint.ccp(20, onlineCheckBox.getPosition().y - 45));
		searchButton.setClickTarget(
				this,
				StringDecoder.getInstance().decode(
						"LQc0Kg8XNwEsDDYdCCEtCT0KBRwm"));
		addChild(searchButton);
		
		// Add right-hand button
		ShrinkButton rightButton = new ShrinkButton(
				StringDecoder.getInstance().decode("IB1JPwAC"), 1);
		rightButton.setTitle(Strings.cancelButtonText);
		rightButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The second button shares the search button's row at x = 220, and its click target is set
		// from a decoded string.
		rightButton.setPosition(CGPoint.ccp(220, onlineCheckBox.getPosition().y - 45));
		rightButton.setClickTarget(this, 
				StringDecoder.getInstance().decode("LQc0Kg8XNwEpKRErEjsaCjoqAhAhAgIr"));
		addChild(rightButton);
	}

	/**
	 * Each popup reuses this same node and its entered values. clearInstance forces the next call
	 * to build a new form.
	 */
	public static SearchPanel getInstance() {
		if (instance == null)
			instance = new SearchPanel();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Precondition: the panel has to sit directly inside a PopupPanel, as PlayerListScreen
	 * arranges with setPanel. Otherwise the cast or the call fails.
	 */
	public void closePanel() {
		PopupPanel popupPanel = (PopupPanel) getParent();
		popupPanel.hidePopup();
	}

	//
	// Event handler for Search Button
	//
	public void onSearchButtonClicked(Object sender) {
		// The popup closes before validation, so a failed check shows its message with the form
		// hidden. The entered values remain in the singleton for the next popup.
		closePanel();

		// validate criteria
		String name = nameInput.getText().trim();
		// Trimming means a name made only of spaces is rejected as well.
		if (name.length() <= 0) {
			GameConfig.showCNotifyMessage(-1, Strings.nameRequiredMessage,
					null);
			return;
		}

		int rankStart = minSelector.getCurrentValue();
		int rankEnd = maxSelector.getCurrentValue();
		// The values are compared as-is, -1 entries included. A min of 30 with a max of 10 is
		// rejected, equal values pass, a min of -1 with a max of 5 passes, and a min of 5 with a
		// max of -1 is rejected.
		if (rankStart > rankEnd) {
			GameConfig.showCNotifyMessage(-1,
					Strings.minGreaterThanMaxMessage, null);
			return;
		}

		int type = typeSelector.getCurrentValue();

		// A number that fails to parse, such as empty or non-numeric text, leaves the value at -1.
		// For example, "123" gives 123 and "abc" gives -1.
		Integer userId = -1;
		try {
			userId = Integer.valueOf(numberInput.getText().toString());
		} catch (Exception e) {
		}

		int rating = rankSelector.getCurrentValue();

		// Request 28 is sent with no screen and with true as its flag. The argument order has to
		// match the order the request expects, as the inline labels show.
		GameConfig.c_request(
				null,
				28, 
				true, 
				new Object[]{
					name, 					// name
					type, 					// type
					rankStart, 				// min rank
					rankEnd, 				// max rank
					userId, 				// user id
					rating, 				// rating
					onlineCheckBox.isChecked()	// search only online
				});
	}

	//
	// Event handler for Search GPS Button
	//
	public void onSearchGPSButtonClicked(Object sender) {
		// Runs the same close-then-validate sequence as onSearchButtonClicked; only the place the
		// values are sent differs.
		closePanel();

		// validate criteria
		String name = nameInput.getText().trim();
		if (name.length() <= 0) {
			GameConfig.showCNotifyMessage(-1, Strings.nameRequiredMessage,
					null);
			return;
		}

		int rankStart = minSelector.getCurrentValue();
		int rankEnd = maxSelector.getCurrentValue();
		if (rankStart > rankEnd) {
			GameConfig.showCNotifyMessage(-1,
					Strings.minGreaterThanMaxMessage, null);
			return;
		}

		int type = typeSelector.getCurrentValue();

		Integer userId = -1;
		try {
			userId = Integer.valueOf(numberInput.getText().toString());
		} catch (Exception e) {
		}

		int rating = rankSelector.getCurrentValue();

		// The same seven values go to LocationHelper in the same order as the request 28
		// arguments, with the online flag read from the checkbox at call time.
		LocationHelper.getInstance().requestSearchGPSPlayer(
				name,
				type,
				rankStart,
				rankEnd,
				userId,
				rating,
				onlineCheckBox.isChecked());
	}
}
