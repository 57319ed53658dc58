/*
 * Builds a panel with a background, a content node and a tab bar above it. Each addTab call adds a
 * content node and a TabButton whose click target is this panel. The n-th button and the n-th
 * content child share an index, and activeTab indexes both lists, so buttons and panels must be
 * added only in matching pairs through addTab. setActiveTab, onActivate and tabButtonClick all
 * unselect every button, hide every panel, then select and show the one at that index. Only
 * tabButtonClick also plays a sound and fires the tab-changed callback.
 */
package app.widget;

import app.player.SoundManager;
import bio.group.GameConfig;
import codec.StringDecoder;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A panel with buttons on top to switch between panels
 */
public class TabPanel extends CCLayer {

	CCNode tabBar;
	CCNode frontPanel;

	public int activeTab;

	/**
	 * captionColor, tabMarginX, tabSpacing, animatedWhenClick and tabWidth are read only when a
	 * tab is added, so changes affect later tabs only.
	 */
	ccColor3B captionColor = ccColor3B.ccc3(255, 255, 255);
	float tabMarginX = 5.0f;
	float tabSpacing = 1.0f;
	boolean animatedWhenClick = true;
	String tabButtonImage;
	float tabWidth;

	/**
	 * The content node is shortened by scaleFactor*tabBarMargin to leave room under the tabs. The
	 * tab bar sits on top of the background, and the total height adds the full tab image height.
	 */
	public TabPanel(String background, String iTabButtonImage, float tabBarMargin) {
		super();

		tabButtonImage = iTabButtonImage;
		tabWidth = -1;
		CCSprite panelbg = CCSprite.sprite(background);
		panelbg.setAnchorPoint(CGPoint.ccp(0, 0));
		panelbg.setPosition(CGPoint.ccp(0, 0));
		addChild(panelbg);

		frontPanel = CCNode.node();
		frontPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		frontPanel.setPosition(CGPoint.ccp(0, 0));
		frontPanel.setContentSize(CGSize.make(panelbg.getContentSize().width,
				panelbg.getContentSize().height - GameConfig.scaleFactor * tabBarMargin));
		addChild(frontPanel);

		CCSprite tabPic = CCSprite.sprite(iTabButtonImage);

		tabBar = CCNode.node();
		tabBar.setAnchorPoint(CGPoint.ccp(0, 0));
		tabBar.setPosition(CGPoint.ccp(0, panelbg.getContentSize().height * GameConfig.sdScale));
		tabBar.setContentSize(CGSize.make((float) (panelbg.getContentSize().width),
				tabPic.getContentSize().height));

		addChild(tabBar);

		setContentSize(CGSize.make(panelbg.getContentSize().width, panelbg
				.getContentSize().height + tabPic.getContentSize().height));
	}

	/**
	 * The button's x position is nTab*(buttonWidth*sdScale + tabSpacing) + tabMarginX. For a
	 * button 100 wide with sdScale 1, spacing 1 and margin 5, the third tab (nTab 2) starts at
	 * 2*101+5 = 207. The user data stores the panel's index, which tabButtonClick reads back. The
	 * new panel stays visible until a tab is selected.
	 */
	public void addTab(String iTitle, CCNode panel, int tabId) {
		frontPanel.addChild(panel);

		TabButton tb;

		// A tabWidth of -1, the default, uses the image's own width; any other value uses the
		// stretching constructor.
		if (tabWidth == -1)
			tb = new TabButton(tabButtonImage, iTitle, captionColor);
		else
			tb = new TabButton(tabButtonImage, iTitle, captionColor, tabWidth);
		tb.setAnimatedWhenClick(animatedWhenClick);
		tabBar.addChild(tb);
		int nTab = tabBar.getChildren().size() - 1;
		tb.setAnchorPoint(CGPoint.ccp(0, 0));

		tb.setPosition(CGPoint.ccp(nTab * (tb.getContentSize().width * GameConfig.sdScale + tabSpacing) + tabMarginX, 0));

		tb.tabId = tabId;
		tb.setUserData(frontPanel.getChildren().size() - 1);
		tb.setClickTarget(this, StringDecoder.getInstance().decode("NggFDRsRIAYAOi4ABCQ="));

		panel.setVisible(true);
	}

	public CCNode getFrontPanel() {
		return frontPanel;
	}

	/**
	 * Selects the active tab (the first one if none is set) and shows its panel
	 */
	public void onActivate() {
		// With no tabs, activeTab becomes -1 so no index is used.
		if (tabBar.getChildren().size() == 0) {
			activeTab = -1;
			return;
		}
		
		// activeTab starts at 0 as an int field, so it is -1 only after an empty activation or an
		// explicit assignment.
		if (activeTab == -1){
			activeTab = 0;
		}
		
		for (CCNode tb : tabBar.getChildren()) {
			((TabButton) tb).unSelectTab();
		}
		
		((TabButton) tabBar.getChildren().get(activeTab)).selectTab();

		CCNode panel = (CCNode) frontPanel.getChildren().get(activeTab);
		for (CCNode fp : frontPanel.getChildren()) {
			fp.setVisible(false);
		}
		panel.setVisible(true);
	}

	/**
	 * Invokes the registered tab changed callback, if any
	 */
	public void onTabChanged() {
		if (tabChangedTarget != null & tabChangedMethod != null) {
			try {
				tabChangedMethod.invoke(tabChangedTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {

		// Priority 0 with swallowing on, so touches this layer accepts are not passed to other
		// targeted delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * activeTab is not range-checked and must be a valid index in both child lists. Unlike a
	 * button click, this does not fire the tab-changed callback.
	 */
	public void setActiveTab(int activeTab) {
		this.activeTab = activeTab;
		CCNode panel = (CCNode) frontPanel.getChildren().get(this.activeTab);
		for (CCNode tb : tabBar.getChildren()) {
			((TabButton) tb).unSelectTab();
		}

		for (CCNode fp : frontPanel.getChildren()) {
			fp.setVisible(false);
		}
		((TabButton) tabBar.getChildren().get(this.activeTab)).selectTab();
		panel.setVisible(true);
	}

	/**
	 * Selects the first button whose tabId matches. If none matches, the selection does not
	 * change.
	 */
	public void setActiveTabPerId(int tabId) {
		int numOfTab = tabBar.getChildren().size();
		for (int i = 0; i < numOfTab; i++) {
			if (((TabButton) tabBar.getChildren().get(i)).tabId == tabId) {
				setActiveTab(i);
				break;
			}
		}
	}
	
	public void setCaptionColor(ccColor3B captionColor) {
		this.captionColor = captionColor;
	}

	protected Object tabChangedTarget;

	protected String tabChangedMethodName;

	private Method tabChangedMethod;

	public void setTabChangedTarget(Object tabChangedTarget,
			String tabChangedMethodName) {
		this.tabChangedTarget = tabChangedTarget;
		this.tabChangedMethodName = tabChangedMethodName;
		tabChangedMethod = null;
		if (tabChangedTarget == null || tabChangedMethodName == null) {
			return;
		}
		Class clazz = tabChangedTarget.getClass();
		try {
			tabChangedMethod = clazz.getMethod(tabChangedMethodName,
					new Class[] { Object.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void setTabInfo(float _tabMarginX, float _tabSpacing, boolean _animatedWhenClick, float _tabWidth) {
		this.tabMarginX = _tabMarginX;
		this.tabSpacing = _tabSpacing;
		this.animatedWhenClick = _animatedWhenClick;
		tabWidth = _tabWidth;
	}

	/**
	 * Clicks whose index is out of range, or whose tab is already active, return before the sound
	 * and the callback, so repeat clicks do nothing.
	 */
	public void tabButtonClick(Object button) {
		TabButton tb = (TabButton) button;

		int nTagNo = 0;

		try {
			nTagNo = Integer.parseInt(tb.getUserData().toString());
		} catch (Exception e) {
			// keeps the first tab when the user data is not a number
		}

		if (nTagNo < 0 || nTagNo >= frontPanel.getChildren().size()
				|| activeTab == nTagNo) {
			return;
		}
		
		SoundManager.playSound(13);
		activeTab = nTagNo;
		CCNode panel = (CCNode) frontPanel.getChildren().get(activeTab);
		for (CCNode tBar : tabBar.getChildren()) {
			((TabButton) tBar).unSelectTab();
		}

		for (CCNode fp : frontPanel.getChildren()) {
			fp.setVisible(false);
		}
		((TabButton) tabBar.getChildren().get(activeTab)).selectTab();
		panel.setVisible(true);
		onTabChanged();
	}
}
