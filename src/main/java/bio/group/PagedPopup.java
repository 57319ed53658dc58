package bio.group;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.StringDecoder;
import app.player.SoundManager;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;

/**
 * Paged guide popup. Next and back slide the page layer one screen width at a time. The end button
 * hides the popup and fires the closed callback.
 */
public class PagedPopup extends org.cocos2d.layers.CCLayer {
	protected Object closedBoxTarget;
	protected String closedBoxSelector;
	protected Object closingBoxTarget;
	protected String closingBoxSelector;
	private Method closedBoxMethod;
	private Method closingBoxMethod;
	int popupType;
	boolean pending;
	private float screenWidth;
	private float screenHeight;
	org.cocos2d.nodes.CCNode pageLayer;
	org.cocos2d.layers.CCColorLayer overlay;
	int currentPage;
	int pageCount;
	ShrinkButton nextButton;
	ShrinkButton backButton;
	ShrinkButton endButton;

	public PagedPopup(int type) {
		popupType = type;
		// Replaced by a different tag in showPopup.
		setTag(12779952);
		pending = false;
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		screenWidth = GameConfig.getWidth();
		screenHeight = GameConfig.getHeight();
		pageLayer = org.cocos2d.nodes.CCNode.node();
		pageLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		overlay = org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 200));
		// Pages are 1-based. currentPage stays within 1..pageCount.
		currentPage = 1;
		float contentPanelWidth = 0;
		// Pages are laid out side by side, one screen width apart
		if (type == 0) {
			pageCount = 2;
			org.cocos2d.nodes.CCSprite s1 = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder
							.getInstance()
							.decode("NhwTIBwMNQUxGioGCDwLVHoDHh4="));
			s1.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			s1.setPosition(org.cocos2d.types.CGPoint.ccp(screenWidth / 2, screenHeight / 2));
			pageLayer.addChild(s1);
			// For type 0 the button layout uses the first page's width. For other types it uses
			// the third page's width.
			contentPanelWidth = s1.getContentSize().width;
			org.cocos2d.nodes.CCSprite s2 = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
					"NhwTIBwMNQUxGioGCDwLV3oDHh4="));
			s2.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			s2.setPosition(org.cocos2d.types.CGPoint.ccp(screenWidth / 2 + screenWidth,
					screenHeight / 2));
			pageLayer.addChild(s2);

		} else {
			pageCount = 3;
			org.cocos2d.nodes.CCSprite s1 = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder
							.getInstance()
							.decode("NhwTIBwMNQUxDS4ECX5AFToO"));
			s1.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			s1.setPosition(org.cocos2d.types.CGPoint.ccp(screenWidth / 2, screenHeight / 2));
			pageLayer.addChild(s1);
			org.cocos2d.nodes.CCSprite s2 = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder
							.getInstance()
							.decode("NhwTIBwMNQUxDS4ECX1ADyQO"));
			s2.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			s2.setPosition(org.cocos2d.types.CGPoint.ccp(screenWidth / 2 + screenWidth,
					screenHeight / 2));
			pageLayer.addChild(s2);
			org.cocos2d.nodes.CCSprite s3 = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder
							.getInstance()
							.decode("NhwTIBwMNQUxDS4ECXxADyQO"));
			s3.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			s3.setPosition(org.cocos2d.types.CGPoint.ccp(screenWidth / 2 + screenWidth * 2,
					screenHeight / 2));
			pageLayer.addChild(s3);
			contentPanelWidth = s3.getContentSize().width;
		}
		nextButton = new ShrinkButton(
				StringDecoder.getInstance().decode(
						"IB0JEAAALB0xDWwZCSg="), 1);
		nextButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		// Puts the button's left edge at the panel's right edge. With screenWidth 480, panel 400
		// and scale 1: (480-400)/2 + 400 = 440.
		nextButton.setPosition(org.cocos2d.types.CGPoint.ccp(
				(screenWidth - contentPanelWidth * GameConfig.contentScale) / 2 + contentPanelWidth
						* GameConfig.contentScale, screenHeight / 2));
		nextButton.setClickTarget(this, StringDecoder.getInstance().decode(
				"LQclOwArMREaOi4ABCQ="));
		overlay.addChild(nextButton, 1);
		backButton = new ShrinkButton(
				StringDecoder.getInstance().decode(
						"IB0JEAwENwIxDWwZCSg="), 1);
		backButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		// Puts the button's right edge at the panel's left edge: 40 minus the scaled button width.
		backButton.setPosition(org.cocos2d.types.CGPoint.ccp((screenWidth - contentPanelWidth * GameConfig.contentScale)
				/ 2 - (backButton.getContentSize().width * GameConfig.contentScale), screenHeight / 2));
		backButton.setClickTarget(this, StringDecoder.getInstance().decode(
				"LQclOwAnNQoFOi4ABCQ="));
		overlay.addChild(backButton, 1);
		backButton.setVisible(false);
		endButton = new ShrinkButton(
				StringDecoder.getInstance().decode(
						"IB0JEAsLMDYaVzIHAA=="), 1);
		endButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		// Same spot as nextButton. Only one of the two is visible at a time.
		endButton.setPosition(org.cocos2d.types.CGPoint.ccp(
				(screenWidth - contentPanelWidth * GameConfig.contentScale) / 2 + contentPanelWidth
						* GameConfig.contentScale, screenHeight / 2));
		endButton.setClickTarget(this, StringDecoder.getInstance().decode(
				"LQclOwAgOg0tFSsKDA=="));
		overlay.addChild(endButton, 1);
		endButton.setVisible(false);
		// Wide enough for every page side by side. For 3 pages at 480 wide and layoutScale 1, that
		// is 1440.
		pageLayer.setContentSize(org.cocos2d.types.CGSize.make((pageCount) * screenWidth * GameConfig.layoutScale,
				screenHeight * GameConfig.layoutScale));
		pageLayer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		overlay.addChild(pageLayer);
		overlay.setContentSize(org.cocos2d.types.CGSize.make(screenWidth * GameConfig.layoutScale, screenHeight
				* GameConfig.layoutScale));
		overlay.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		overlay.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		addChild(overlay);
		setContentSize(overlay.getContentSize());
		setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		isTouchEnabled_ = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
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

	/**
	 * Starts the hide action, then calls the closed callback straight away.
	 */
	public void closeBoxClick(Object caller) {
		hidePopup();
		onBoxClosed();
	}

	public void funcEnableTouch(Object caller) {
		isTouchEnabled_ = false;
	}

	public void funcMoveBackFinished(Object caller) {
		isTouchEnabled_ = true;
		nextButton.setVisible(true);
		endButton.setVisible(false);
		if (currentPage == 1) {
			backButton.setVisible(false);
		} else {
			backButton.setVisible(true);
		}
	}

	/**
	 * On the last page, the end button replaces next.
	 */
	public void funcMoveNextFinished(Object caller) {
		isTouchEnabled_ = true;
		backButton.setVisible(true);
		if (currentPage == pageCount) {
			nextButton.setVisible(false);
			endButton.setVisible(true);
		} else {
			nextButton.setVisible(true);
			endButton.setVisible(false);
		}
	}

	public void hidePopup() {
		float wid = GameConfig.getWidth();
		float hei = GameConfig.getHeight();
		// Target sits at the top edge of the screen, horizontally centred, so the overlay slides
		// up out of view.
		org.cocos2d.types.CGPoint pos = org.cocos2d.types.CGPoint.ccp((wid - getContentSize().width * GameConfig.contentScale) / 2, hei);
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		org.cocos2d.actions.interval.CCMoveTo m1 = org.cocos2d.actions.interval.CCMoveTo.action(0.25f, pos);
		org.cocos2d.actions.ease.CCEaseInOut m2 = org.cocos2d.actions.ease.CCEaseInOut.action(m1, 1.0f);
		org.cocos2d.actions.instant.CCCallFunc m3 = org.cocos2d.actions.instant.CCCallFunc
				.action(this, StringDecoder.getInstance().decode(
						"LQcvJgoAEgAAEDEBAis="));
		// The callback action runs only after the slide-out finishes.
		org.cocos2d.actions.interval.CCSequence m = org.cocos2d.actions.interval.CCSequence.actions(m2, m3);
		overlay.runAction(m);
	}

	public void onBoxClosed() {
		boolean hasTarget = closedBoxTarget != null;
		boolean hasMethod = closedBoxMethod != null;
		// The callback is fired only if both the target and the method are set. The callback
		// receives this popup as its argument.
		boolean canInvoke = hasTarget & hasMethod;
		if (canInvoke) {
			try {
				closedBoxMethod.invoke(closedBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions from the callback are rethrown unwrapped. Other causes are
				// only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	public void onBoxClosing() {
		boolean hasTarget = closingBoxTarget != null;
		boolean hasMethod = closingBoxMethod != null;
		boolean canInvoke = hasTarget & hasMethod;
		if (canInvoke) {
			try {
				closingBoxMethod.invoke(closingBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	public void onBtnBackClick(Object caller) {
		backButton.setVisible(false);
		// Decrement first and undo it if it drops below 1. In that case the button stays hidden
		// and bf stays false.
		currentPage--;
		isTouchEnabled_ = false;
		if (currentPage < 1) {
			currentPage++;
			return;
		}
		// Sequence: callback, 0.3 s slide one screen to the right, 0.2 s pause, then a callback
		// that differs from the one used by next.
		org.cocos2d.actions.interval.CCMoveBy moveaction = org.cocos2d.actions.interval.CCMoveBy.action(0.3f, org.cocos2d.types.CGPoint.ccp(screenWidth, 0));
		org.cocos2d.actions.instant.CCCallFuncN cfa1 = org.cocos2d.actions.instant.CCCallFuncN
				.action(this, StringDecoder.getInstance().decode(
						"JBwJLCsLNQsCHBYGEiwG"));
		org.cocos2d.actions.instant.CCCallFuncN cfa2 = org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance()
				.decode("JBwJLCMKIgwsGCECISYADCcBCx0="));
		pageLayer.runAction(org.cocos2d.actions.interval.CCSequence.actions(cfa1, moveaction,
				org.cocos2d.actions.interval.CCDelayTime.action(0.2f), cfa2));
	}

	public void onBtnEndClick(Object caller) {
		endButton.setVisible(false);
		hidePopup();
		onBoxClosed();
	}

	public void onBtnNextClick(Object caller) {
		nextButton.setVisible(false);
		// Past pageCount the increment is undone and nothing moves. nextButton stays hidden and bf
		// stays false.
		currentPage++;
		isTouchEnabled_ = false;
		if (currentPage > pageCount) {
			currentPage--;
			return;
		}
		org.cocos2d.actions.interval.CCMoveBy moveaction = org.cocos2d.actions.interval.CCMoveBy.action(0.3f, org.cocos2d.types.CGPoint.ccp(-screenWidth, 0));
		org.cocos2d.actions.instant.CCCallFuncN cfa1 = org.cocos2d.actions.instant.CCCallFuncN
				.action(this, StringDecoder.getInstance().decode(
						"JBwJLCsLNQsCHBYGEiwG"));
		org.cocos2d.actions.instant.CCCallFuncN cfa2 = org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance()
				.decode("JBwJLCMKIgwgHDodISYADCcBCx0="));
		pageLayer.runAction(org.cocos2d.actions.interval.CCSequence.actions(cfa1, moveaction,
				org.cocos2d.actions.interval.CCDelayTime.action(0.2f), cfa2));
	}

	@Override
	public void onExit() {
		// The tag matches the one setPanel gives to a reparented panel.
		removeChildByTag(16773123, true);
		super.onExit();
	}

	public void onHideFinished() {
		removeChildByTag(16773123, true);
		// Detached without cleanup. The guide flag for this popup type is then recorded and saved.
		// Type 0 sets the first flag; any other type sets the second.
		removeFromParentAndCleanup(false);
		if (popupType == 0) {
			GameConfig.userData.firstGuideShown = true;
		} else {
			GameConfig.userData.secondGuideShown = true;
		}
		GameConfig.saveUserDataStore();
	}

	@Override
	protected void registerWithTouchDispatcher() {
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * The selector must name a public method of the target that takes one Object. If it is not
	 * found, or either argument is null, the callback is cleared.
	 */
	public void setClosedBoxTarget(Object _target, String selectorName) {
		closedBoxTarget = _target;
		closedBoxSelector = selectorName;
		closedBoxMethod = null;
		if ((closedBoxSelector != null) && (closedBoxTarget != null)) {
			Class<?> cls = closedBoxTarget.getClass();
			try {
				closedBoxMethod = cls.getMethod(closedBoxSelector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void setClosingBoxTarget(Object target, String selectorName) {
		closingBoxTarget = target;
		closingBoxSelector = selectorName;
		closingBoxMethod = null;
		if ((closingBoxSelector != null) && (closingBoxTarget != null)) {
			Class<?> cls = closingBoxTarget.getClass();
			try {
				closingBoxMethod = cls.getMethod(closingBoxSelector,
						Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void setPanel(org.cocos2d.nodes.CCNode panel) {
		// The panel's parent must be null or a PopupPanel, otherwise the cast throws. The panel is
		// moved only when it is not already under a PopupPanel attached to rootNode.
		PopupPanel pn = ((PopupPanel) panel.getParent());
		if (pn == null || GameConfig.rootNode != pn.getParent()) {
			panel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			panel.setPosition(org.cocos2d.types.CGPoint.ccp(
					(getContentSize().width * GameConfig.contentScale - panel.getContentSize().width * GameConfig.contentScale)
							/ 2, 5));
			panel.setTag(16773123);
			panel.removeFromParentAndCleanup(true);
			addChild(panel);
		}
	}

	public void showPopup(org.cocos2d.nodes.CCNode parent) {
		setTag(12942071);
		parent.addChild(this, 96);
		float wid = GameConfig.getWidth();
		float hei = GameConfig.getHeight();
		// Slide in from above the screen to the centre
		org.cocos2d.types.CGPoint pos1 = org.cocos2d.types.CGPoint
				.ccp((wid - getContentSize().width * GameConfig.contentScale) / 2, hei);
		// Vertically centred with 5 units of headroom. For wid 800, width 600 and scale 1, x is
		// 100.
		org.cocos2d.types.CGPoint pos2 = org.cocos2d.types.CGPoint.ccp((wid - getContentSize().width * GameConfig.contentScale) / 2,
				(hei - getContentSize().height * GameConfig.contentScale - 5) / 2);
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Starts from the top edge, the same spot hidePopup slides back to.
		overlay.setPosition(pos1);
		org.cocos2d.actions.interval.CCMoveTo m1 = org.cocos2d.actions.interval.CCMoveTo.action(0.25f, pos2);
		org.cocos2d.actions.ease.CCEaseInOut m2 = org.cocos2d.actions.ease.CCEaseInOut.action(m1, 1.0f);
		overlay.runAction(m2);
		SoundManager.playSound(14);
	}

}
