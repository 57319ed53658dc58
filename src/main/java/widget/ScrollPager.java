package widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Pages laid side by side, each the layer's width less widthOffset, one of them in view. A
 * horizontal swipe drags them; released past a quarter of a page it slides on to the next or
 * previous page (wrapping round when loop is set), else back, and then tells the listener the
 * page it rests on.
 */
public class ScrollPager extends CCLayer {
	public PagerListener listener;
	public boolean loop;
	Vector pages;
	float pageWidth;
	int currentPage;
	float touchStartX;
	boolean scrolling;

	public ScrollPager(Vector layers, int widthOffset) {
		pages = layers;
		pageWidth = getContentSize().width - widthOffset;
		for (int i = 0; i < layers.size(); i++) {
			CCNode page = (CCNode) layers.get(i);
			page.setPosition(i * pageWidth, page.getPosition().y);
			addChild(page);
		}
		isTouchEnabled_ = true;
	}

	public int totalScreens() {
		return pages.size();
	}

	/** Shows the page at once; the listener is not told. */
	public void selectPage(int page) {
		stopAllActions();
		currentPage = page;
		setPosition(-page * pageWidth, getPosition().y);
	}

	public void moveToPage(int page) {
		stopAllActions();
		currentPage = page;
		runAction(CCSequence.actions(CCMoveTo.action(0.3f, CGPoint.ccp(-page * pageWidth, getPosition().y)),
				CCCallFunc.action(this, "moveToPageEnded")));
	}

	public void moveToPageEnded() {
		if (listener != null) {
			listener.scrollLayer(this, currentPage);
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Not swallowing, so the buttons over the pages still get their touches.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	private float touchX(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())).x;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) return false;
		}
		touchStartX = touchX(event);
		scrolling = false;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		float dx = touchX(event) - touchStartX;
		if (!scrolling && Math.abs(dx) > GameConfig.touchSlop) {
			scrolling = true;
			stopAllActions();
			if (listener != null) {
				listener.scrollLayerScrollingStarted(this);
			}
		}
		if (scrolling) {
			setPosition(-currentPage * pageWidth + dx, getPosition().y);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (scrolling) {
			float dx = touchX(event) - touchStartX;
			int page = currentPage + (dx < -pageWidth / 4 ? 1 : dx > pageWidth / 4 ? -1 : 0);
			int n = pages.size();
			moveToPage(loop ? (page + n) % n : Math.max(0, Math.min(n - 1, page)));
		}
		scrolling = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}
}
