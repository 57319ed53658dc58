/*
 * A button that wraps one node, either a PhotoNode or a sprite loaded from an image path, and
 * centres it in its own bounds. Touch down inside shrinks the node to 0.9. Moves keep it shrunk
 * while the finger is inside the bounds, and a move past buttonMoveThreshold that checkCancel
 * accepts restores it and gives up the touch. Release inside animates it back to full size and,
 * unless swiped is set, calls the method registered by setClickTarget, passing the button.
 */
package app.widget;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import bio.group.GameConfig;
import bio.group.PhotoNode;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class SpriteButton extends DragLayer {
	private CGPoint touchStart = new CGPoint();
	CCNode sprite;

	public void activate() {
		boolean flag = (clickTarget != null) & (clickTargetMethod != null);
		if (flag) {
			try {
				clickTargetMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions from the target are rethrown unwrapped; other failures are
				// only printed.
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()))));
			touchStart = touchPoint;
			// The bounds are multiplied by GameConfig.scale to match the converted touch point.
			if (CGRect
					.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height * GameConfig.scale), touchPoint)) {
				swiped = false;
				// Any scale action still running is stopped first so it cannot override the
				// pressed scale.
				sprite.stopAllActions();
				sprite.setScale(0.9f);
				return true;
			} else {
				// Returning false lets touches outside the button go to other handlers.
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		sprite.stopAllActions();
		sprite.setScale(1);
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()))));

		if (CGRect
				.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height * GameConfig.scale), touchPoint)) {
			shrinkGrow();
			// swiped is cleared on touch down, so only a touch that has not been marked as a swipe
			// since then fires activate.
			if (!swiped) {
				activate();
			}
			return true;
		} else {
			// Releasing outside restores the size without firing.
			sprite.stopAllActions();
			sprite.setScale(1);
			return true;
		}
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()))));
		// The press stays tracked while the move is within the threshold on both axes, or while
		// checkCancel returns false. Example: with a threshold of 10, a move of 4 by 6 stays
		// pressed.
		if (!(Math.abs(touchPoint.x - touchStart.x) > GameConfig.buttonMoveThreshold || Math.abs(touchPoint.y
				- touchStart.y) > GameConfig.buttonMoveThreshold)
				|| !super.checkCancel()) {
			if (CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height * GameConfig.scale),
					touchPoint)) {
				sprite.stopAllActions();
				sprite.setScale(0.9f);
			} else if (sprite.getScale() < 1) {
				sprite.stopAllActions();
				sprite.setScale(1);
			}
			return true;
		}
		// The press is cancelled: the size is restored and false is returned.
		sprite.stopAllActions();
		sprite.setScale(1);
		return false;
	}

	protected Object clickTarget;

	protected String clickTargetMethodName;

	private Method clickTargetMethod;

	/**
	 * getMethod finds only public methods taking one Object parameter. A failed lookup leaves
	 * clickTargetMethod null, so activate does nothing.
	 */
	public void setClickTarget(Object target, String method) {
		this.clickTarget = target;
		this.clickTargetMethodName = method;

		clickTargetMethod = null;
		if (target != null && clickTargetMethodName != null) {
			Class clazz = target.getClass();

			try {
				clickTargetMethod = clazz.getMethod(clickTargetMethodName, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void setImage(String path) {
	}

	public void shrinkGrow() {
		// Animates back to scale 1 over 0.1 seconds.
		CCScaleTo sshrink = CCScaleTo.action(0.1f, 1f);
		sprite.stopAllActions();
		sprite.runAction(sshrink);
	}

	public SpriteButton(PhotoNode layerColor) {
		isTouchEnabled_ = true;
		sprite = layerColor;
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Anchor 0.5 with half the scaled size centres the node. Example: width 100 at scale 2
		// gives x 100.
		sprite.setPosition(CGPoint.ccp(sprite.getContentSize().width * GameConfig.scale / 2, sprite.getContentSize().height
				* GameConfig.scale / 2));
		addChild(sprite);
		// Content size is the unscaled node size; the touch handlers multiply it by
		// GameConfig.scale.
		setContentSize(sprite.getContentSize());
	}

	public SpriteButton(String pic) {
		isTouchEnabled_ = true;
		sprite = CCSprite.sprite(pic);
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		sprite.setPosition(CGPoint.ccp(sprite.getContentSize().width * GameConfig.scale / 2, sprite.getContentSize().height
				* GameConfig.scale / 2));
		addChild(sprite);
		setContentSize(sprite.getContentSize());
	}
}
