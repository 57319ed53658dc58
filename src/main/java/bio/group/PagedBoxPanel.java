/*
 * Presents a fixed run of 11 full-screen images as pages that slide horizontally, with next and
 * back buttons over a semi-transparent black layer. All pages sit side by side in contentLayer.
 * Each button click changes the one-based pageIndex and slides contentLayer by one screen width,
 * with callbacks before and after the slide that block touch and then restore it and set which
 * buttons are visible. Owners register closed and closing handlers by method name; these are
 * looked up by reflection and called with this panel as the argument, and the end button fires the
 * closed handler.
 */
package bio.group;

import android.view.MotionEvent;

import codec.StringDecoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import app.widget.ShrinkButton;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class PagedBoxPanel extends BaseScreen {

	// clip layer
	org.cocos2d.layers.CCColorLayer clipLayer;

	// content layer
	CCNode contentLayer;

	// current index
	int pageIndex;

	// page count
	int pageCount;

	// next button
	ShrinkButton nextButton;

	// back button
	ShrinkButton backButton;

	// method related to closed box
	protected Object closedBoxTarget;
	/**
	 * Resolved from closedBoxMethod by setClosedBoxTarget; it stays null when the lookup fails,
	 * and then onBoxClosed does nothing.
	 */
	private Method closedBoxHandler;
	protected String closedBoxMethod;

	protected Object closingBoxTarget;
	private Method closingBoxHandler;
	protected String closingBoxMethod;

	private float boxWidth;

	private float boxHeight;

	boolean inputLocked;

	/**
	 * constructor
	 * */
	public PagedBoxPanel() {
		super();

		this.setTag(12779952);

		inputLocked = false;

		// anchor point
		this.setAnchorPoint(CGPoint.ccp(0, 0));

		// box width and height
		boxWidth = GameConfig.getWidth();
		boxHeight = GameConfig.getHeight();

		// content layer
		contentLayer = CCNode.node();
		contentLayer.setAnchorPoint(CGPoint.ccp(0, 0));

		// clip layer
		clipLayer = org.cocos2d.layers.CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200));

		// add pages
		this.pageIndex = 1;
		// The page count matches the number of images loaded below; onBtnNextClick uses it as the
		// upper bound for pageIndex.
		this.pageCount = 11;

		for (int i = 0; i < this.pageCount; i++) {
			CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("NAACOA==") + (i + 1)
					+ StringDecoder.getInstance().decode("bAMXKA=="));
			sp.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Centers page i at (2i+1)/2 screen widths, so on an 800-wide screen page 1 sits at
			// 400 and page 2 at 1200; each slide of 800 brings the next page into view.
			sp.setPosition(CGPoint.ccp((i * 2 + 1) * boxWidth / 2, boxHeight / 2));
			contentLayer.addChild(sp);
		}

		// create button
		nextButton = new ShrinkButton(StringDecoder.getInstance().decode("IB0JEAAALB0xDWwZCSg="), 1);
		// The next button is pinned to the right edge and the back button to the left, both
		// vertically centered, at z-order 1 so they draw above the pages.
		nextButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		nextButton.setPosition(CGPoint.ccp(boxWidth
				- nextButton.getContentSize().width * GameConfig.scale, boxHeight / 2));
		nextButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwArMREaOi4ABCQ="));
		clipLayer.addChild(nextButton, 1);

		// back button
		backButton = new ShrinkButton(StringDecoder.getInstance().decode("IB0JEAwENwIxDWwZCSg="), 1);
		backButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		backButton.setPosition(CGPoint.ccp(0, boxHeight / 2));
		backButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAnNQoFOi4ABCQ="));
		// The back button stays hidden while page 1 is shown.
		clipLayer.addChild(backButton, 1);

		// set invisible
		backButton.setVisible(false);

		// add content layer to clip layer
		contentLayer.setContentSize(CGSize.make(this.pageCount * boxWidth
				* GameConfig.inverseScale, boxHeight * GameConfig.inverseScale));
		// The content layer is as wide as all pages together, e.g. 11 × 800 = 8800 at inverseScale
		// 1, while the clip layer below is one screen wide.
		contentLayer.setPosition(CGPoint.ccp(0, 0));
		clipLayer.addChild(contentLayer);

		// add clip layer to box panel
		clipLayer.setContentSize(CGSize.make(boxWidth * GameConfig.inverseScale, boxHeight * GameConfig.inverseScale));
		clipLayer.setAnchorPoint(CGPoint.ccp(0, 0));
		clipLayer.setPosition(CGPoint.ccp(0, 0));
		this.addChild(clipLayer);

		// add box panel to myself
		this.setContentSize(clipLayer.getContentSize());
		this.setPosition(CGPoint.ccp(0, 0));

		this.isTouchEnabled_ = true;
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
	 * disable touch
	 * */
	public void funcEnableTouch(Object sender) {
		this.isTouchEnabled_ = false;
	}

	/** move back finished
	 * */
	public void funcMoveBackFinished(Object sender) {
		// Runs after a backward slide: touch returns, next is shown because a page now lies ahead,
		// and back reappears unless page 1 is reached.
		this.isTouchEnabled_ = true;
		this.nextButton.setVisible(true);
		if (this.pageIndex == 1) {
			this.backButton.setVisible(false);
		} else {
			this.backButton.setVisible(true);
		}
	}

	/** move next finished
	 * */
	public void funcMoveNextFinished(Object sender) {
		// Mirror of funcMoveBackFinished: back is shown, and next stays hidden on the last page.
		this.isTouchEnabled_ = true;
		this.backButton.setVisible(true);
		if (pageIndex == pageCount) {
			this.nextButton.setVisible(false);
		} else {
			this.nextButton.setVisible(true);
		}
	}

	/** call back closed BoxPage
	 * */
	public void onBoxClosed() {
		// Calls the closed handler only when both the target and the resolved method exist; a
		// RuntimeException thrown inside the handler is unwrapped and rethrown, while other
		// failures are only printed.
		boolean canInvoke = this.closedBoxTarget != null
				& this.closedBoxHandler != null;
		if (canInvoke) {
			// invoke
			try {
				this.closedBoxHandler.invoke(this.closedBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
				e.printStackTrace();
			}
		}
	}

	/** callback closing BoxPage
	 * */
	public void onBoxClosing() {
		// Follows the same rules as onBoxClosed, for the closing handler.
		boolean canInvoke = this.closingBoxTarget != null
				& this.closingBoxHandler != null;
		if (canInvoke) {
			// invoke
			try {
				this.closingBoxHandler.invoke(this.closingBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
				e.printStackTrace();
			}
		}
	}

	/** back button click
	 * */
	public void onBtnBackClick(Object sender) {
		this.backButton.setVisible(false);

		// The index is decremented first; if that takes it below 1 it is restored and no slide
		// runs.
		this.pageIndex--;

		isTouchEnabled_ = false;

		if (this.pageIndex < 1) {
			this.pageIndex++;
		} else {

			// Moves the content right by one width over 0.3 seconds; the sequence runs one
			// callback before the move and another after a further 0.2-second pause, each named by
			// a decoded string and invoked on this panel.
			org.cocos2d.actions.interval.CCMoveBy move = org.cocos2d.actions.interval.CCMoveBy
					.action(0.3f, CGPoint.ccp(boxWidth, 0));

			org.cocos2d.actions.instant.CCCallFuncN before = org.cocos2d.actions.instant.CCCallFuncN
					.action(this, StringDecoder.getInstance().decode("JBwJLCsLNQsCHBYGEiwG"));

			org.cocos2d.actions.instant.CCCallFuncN after = org.cocos2d.actions.instant.CCCallFuncN
					.action(this, StringDecoder.getInstance().decode("JBwJLCMKIgwsGCECISYADCcBCx0="));

			org.cocos2d.actions.interval.CCSequence aseq = org.cocos2d.actions.interval.CCSequence
					.actions(before, move, org.cocos2d.actions.interval.CCDelayTime.action(0.2f), after);

			contentLayer.runAction(aseq);
		}
	}

	/** end button click
	 * */
	public void onBtnEndClick(Object sender) {
		onBoxClosed();
	}

	/** next button click
	 * */
	public void onBtnNextClick(Object sender) {
		this.nextButton.setVisible(false);

		this.pageIndex++;

		isTouchEnabled_ = false;

		// Upper-bound counterpart of the back check: past pageCount the index is restored and
		// nothing moves.
		if (this.pageIndex > this.pageCount) {
			this.pageIndex--;
		} else {

			org.cocos2d.actions.interval.CCMoveBy move = org.cocos2d.actions.interval.CCMoveBy
					.action(0.3f, CGPoint.ccp(-boxWidth, 0));
			org.cocos2d.actions.instant.CCCallFuncN before = org.cocos2d.actions.instant.CCCallFuncN
					.action(this, StringDecoder.getInstance().decode("JBwJLCsLNQsCHBYGEiwG"));
			org.cocos2d.actions.instant.CCCallFuncN after = org.cocos2d.actions.instant.CCCallFuncN
					.action(this, StringDecoder.getInstance().decode("JBwJLCMKIgwgHDodISYADCcBCx0="));

			org.cocos2d.actions.interval.CCSequence aseq = org.cocos2d.actions.interval.CCSequence
					.actions(before, move, org.cocos2d.actions.interval.CCDelayTime.action(0.2f), after);

			contentLayer.runAction(aseq);
		}
	}

	@Override
	public void onExit() {
		// Removes the child with this tag, if present, before the normal exit.
		this.removeChildByTag(16773123, true);

		super.onExit();
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted touch delegate at priority 0 that swallows the touches it
		// claims, so nodes beneath the panel do not receive them.
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,
				true);
	}

	/**
	 * @param target the closedBoxTarget to set
	 * @param method name of the method to call on the target
	 */
	public void setClosedBoxTarget(Object target, String method) {
		this.closedBoxTarget = target;
		this.closedBoxMethod = method;
		// Clears the cached method first, so a null target or name, or a failed lookup, leaves no
		// stale handler.
		this.closedBoxHandler = null;

		if (closedBoxTarget == null || method == null)
			return;

		// get method and cached
		Class<?> cls = closedBoxTarget.getClass();
		try {
			// The handler must be a public method, declared or inherited, that takes one Object
			// parameter; otherwise the error is printed and the handler stays null.
			this.closedBoxHandler = cls.getMethod(method, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param target the closingBoxTarget to set
	 * @param method name of the method to call on the target
	 */
	public void setClosingBoxTarget(Object target, String method) {
		this.closingBoxTarget = target;
		this.closingBoxMethod = method;
		this.closingBoxHandler = null;

		if (closingBoxTarget == null || method == null)
			return;

		// get method and cached
		Class<?> cls = closingBoxTarget.getClass();
		try {
			this.closingBoxHandler = cls.getMethod(method, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

}
