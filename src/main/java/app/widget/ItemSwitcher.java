/*
 * A horizontal picker that cycles a label through a list of value/text pairs, with a left and
 * right arrow on either side of a centre sprite. Touches are mapped into the node's own
 * coordinates and hit-tested against padded arrow rectangles. A tap on an arrow steps the index on
 * release and then calls the reflected value-change callback. Holding an arrow lets timed
 * schedules step repeatedly. The arrow textures, the pending schedules and currentIndex are shared
 * state that every touch handler and resetAll must keep consistent.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import codec.StringDecoder;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class ItemSwitcher extends DragLayer {
	/**
	 * Items are kept in insertion order, and currentIndex points into this list. Stepping and
	 * getCurrentValue assume it is not empty.
	 */
	Vector<TaggedText> items;

	/**
	 * Touch-begin position in node space, and the reference point for the touch-slop check in
	 * ccTouchesMoved.
	 */
	private CGPoint lastTouch = new CGPoint();
	
	CCSprite leftArrow, rightArrow;

	CCSprite centerSprite;

	CCLabel label;

	/**
	 * Not bounds-checked when set directly; an index outside 0..size-1 makes the next onActivate
	 * or getCurrentValue throw.
	 */
	int currentIndex;

	public ItemSwitcher() {
		this(StringDecoder.getInstance().decode("MRkOIUAVOg4="));
	}
	public ItemSwitcher(String centerImage) {
		isTouchEnabled_ = true;
		items = new Vector<TaggedText>();

		centerSprite = CCSprite.sprite(centerImage);

		leftArrow = CCSprite.sprite(StringDecoder.getInstance().decode("MRkOITEEJhsBDmwZCSg="));
		// Halves the visible texture width, so each arrow shows only the left half of its image by
		// default.
		leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow.getContentSize().width / 2, leftArrow.getContentSize().height));

		rightArrow = CCSprite.sprite(StringDecoder.getInstance().decode("MRkOITEEJhsBDmwZCSg="));
		rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow.getContentSize().width / 2, rightArrow.getContentSize().height));

		centerSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		// Positions are multiplied by GameConfig.scaleFactor, while the content sizes used here
		// stay unscaled.
		centerSprite.setPosition(CGPoint.ccp(leftArrow.getContentSize().width * GameConfig.scaleFactor, 0));
		addChild(centerSprite);

		leftArrow.setAnchorPoint(CGPoint.ccp(0, 0));
		leftArrow.setPosition(CGPoint.ccp(leftArrow.getContentSize().width * GameConfig.scaleFactor,
		                                leftArrow.getContentSize().height * GameConfig.scaleFactor / 2 + centerSprite.getContentSize().height * GameConfig.scaleFactor
		                                / 2));
		// The rotation of 180 degrees is about the bottom-left anchor, so the left arrow spans x
		// from 0 to its width and y from half the centre height minus half its height to the same
		// plus half its height. That centres it vertically, matching the right arrow.
		leftArrow.setRotation(180);
		addChild(leftArrow);

		rightArrow.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed right after the centre sprite. With an arrow width of 20, a centre width of 100
		// and a scale of 1, it starts at x 120.
		rightArrow.setPosition(CGPoint.ccp(leftArrow.getContentSize().width * GameConfig.scaleFactor + centerSprite.getContentSize().width * GameConfig.scaleFactor,
		                                 centerSprite.getContentSize().height * GameConfig.scaleFactor / 2 - rightArrow.getContentSize().height * GameConfig.scaleFactor
		                                 / 2));
		addChild(rightArrow);

		// Unscaled total width of arrow + centre + arrow. For example, 20 + 100 + 20 gives 140.
		setContentSize(CGSize.make(
			       leftArrow.getContentSize().width + centerSprite.getContentSize().width + rightArrow.getContentSize().width, centerSprite.getContentSize().height));

		label = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The label is centred on the whole widget and starts empty until onActivate sets its
		// text.
		label.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scaleFactor / 2, getContentSize().height * GameConfig.scaleFactor / 2));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(label);
	}

	/**
	 * Passes this widget as the single argument. It does nothing unless setValueChangeTarget
	 * resolved a method.
	 */
	public void activate() {
		if (this.targetObject != null & this.targetMethod != null) {
			try {
				this.targetMethod.invoke(this.targetObject, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are unwrapped and rethrown to the
				// caller. Other causes are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Duplicate values are allowed. selectItemById then picks the first match.
	 */
	public void addItem(int value, String text) {
		TaggedText item = new TaggedText(value, text);
		items.add(item);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches on a hidden or disabled widget are declined, so they can pass to other handlers.
		if (super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			CGPoint point = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
			                                                 CGPoint.make(event.getX(), event.getY()))));
			this.lastTouch = point;
			// The hit area is widened by 5 units on each side. Returning true only inside it
			// claims the touch for the later moved and ended events.
			if (CGRect.containsPoint(CGRect.make(-5, 0, this.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor),
			                        point)) {
				// Cleared at each new press so that ended can tell a tap from a drag.
				this.swiped = false;
				// With an arrow width of 20 and a scale of 1, leftRect covers x from -5 to 25.
				// With a centre width of 100, rightRect covers x from 115 to 145.
				CGRect leftRect = CGRect.make(-5, 0, leftArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
				CGRect rightRect = CGRect.make(
				                          leftArrow.getContentSize().width * GameConfig.scaleFactor + centerSprite.getContentSize().width * GameConfig.scaleFactor - 5, 0,
				                          rightArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
				if (CGRect.containsPoint(leftRect, point)) {
					// Shifting the texture x to the current content width shows the other half of
					// the arrow image as the pressed state. Setting x back to 0 restores it.
					leftArrow.setTextureRect(CGRect.make(leftArrow.getContentSize().width, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
					this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="));
					this.unschedule(StringDecoder.getInstance().decode("MhsCOQcKIRovGjYAESo="));
					// Both schedules for this side are removed first so that a second press cannot
					// stack timers, then one is started with a 1-second interval.
					schedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="), 1);
				} else if (CGRect.containsPoint(rightRect, point)) {
					rightArrow.setTextureRect(CGRect.make(rightArrow.getContentSize().width, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
					this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="));
					this.unschedule(StringDecoder.getInstance().decode("LAwfOy8GIAAYHA=="));
					schedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="), 1);
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Restores both arrow textures and removes every schedule, so nothing keeps stepping after
		// a cancel.
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint point = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
						                 CGPoint.make(event.getX(), event.getY()))));
		if (CGRect.containsPoint(CGRect.make(-5, 0, this.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor),
		                        point)) {
			CGRect leftRect = CGRect.make(-5, 0, leftArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
			CGRect rightRect = CGRect.make(
							  leftArrow.getContentSize().width * GameConfig.scaleFactor
							  + centerSprite.getContentSize().width * GameConfig.scaleFactor
							  - 5, 0, rightArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
			if (CGRect.containsPoint(leftRect, point)) {
				leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
				this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="));
				this.unschedule(StringDecoder.getInstance().decode("MhsCOQcKIRovGjYAESo="));
				// The step and callback fire only for a tap. If a drag set swiped, the release
				// just restores the arrow.
				if (!this.swiped) {
					this.previous();
					this.activate();
				}
			} else if (CGRect.containsPoint(rightRect, point)) {
				rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
				this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="));
				this.unschedule(StringDecoder.getInstance().decode("LAwfOy8GIAAYHA=="));
				if (!this.swiped) {
					this.next();
					this.activate();
				}
			}
		} else {
			// Releasing outside the padded bounds counts as no selection and clears all pressed
			// state.
			this.resetAll();
		}

		// Always consumes the end event, whether or not an item changed.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint point = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
			                                                 CGPoint.make(event.getX(), event.getY()))));

		// Moving beyond the touch slop may cancel the touch
		if (Math.abs(point.x - this.lastTouch.x) > GameConfig.touchSlop
		        || Math.abs(point.y - this.lastTouch.y) > GameConfig.touchSlop) {
			// Past the slop, checkCancel decides whether the drag ends this touch. If it does, all
			// pressed state is cleared and the move is declined.
			if (super.checkCancel()) {
				this.resetAll();
				return false;
			}
		}

		CGRect leftRect = CGRect.make(-5, 0, leftArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
		CGRect rightRect = CGRect.make(
		                           leftArrow.getContentSize().width * GameConfig.scaleFactor + centerSprite.getContentSize().width * GameConfig.scaleFactor - 5, 0,
		                           rightArrow.getContentSize().width * GameConfig.scaleFactor + 10, this.getContentSize().height * GameConfig.scaleFactor);
		// Hover feedback: sliding off an arrow restores its texture and stops its schedules, and
		// sliding back on shows the pressed half again. Schedules are not restarted here.
		if (!CGRect.containsPoint(leftRect, point)) {
			leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
			this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="));
			this.unschedule(StringDecoder.getInstance().decode("MhsCOQcKIRovGjYAESo="));
		} else {
			leftArrow.setTextureRect(CGRect.make(leftArrow.getContentSize().width, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
		}

		if (!CGRect.containsPoint(rightRect, point)) {
			rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
			this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="));
			this.unschedule(StringDecoder.getInstance().decode("LAwfOy8GIAAYHA=="));
		} else {
			rightArrow.setTextureRect(CGRect.make(
			                                   rightArrow.getContentSize().width, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
		}

		return true;
	}

	/**
	 * Throws on an empty list because the Vector lookup fails.
	 */
	public int getCurrentValue() {
		return items.get(currentIndex).value();
	}

	public int itemCount() {
		return items.size();
	}

	/**
	 * The float parameter fits the scheduler's callback signature and is unused. This switches
	 * from the 1-second schedule to a 0.08-second one.
	 */
	public void longTouchLeftActive(float ft) {
		schedule(StringDecoder.getInstance().decode("MhsCOQcKIRovGjYAESo="), 0.08f);
		unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="));
	}

	public void longTouchRightActive(float ft) {
		schedule(StringDecoder.getInstance().decode("LAwfOy8GIAAYHA=="), 0.08f);
		unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="));
	}

	/**
	 * Wraps at the end. With 3 items, index 2 becomes 3, which equals the size, so it becomes 0.
	 */
	public void next() {
		currentIndex++;
		if (currentIndex == items.size()) {
			currentIndex = 0;
		}
		// Only refreshes the label. The value-change callback is fired separately by the touch
		// code via activate.
		this.onActivate();
	}

	public void nextActive(float ft) {
		this.next();
	}

	public void onActivate() {
		String name = items.get(this.currentIndex).text();
		label.setString(name);
	}

	/**
	 * Wraps at the start. With 3 items, index 0 becomes -1 and is reset to 2. With no items it
	 * becomes -1 and onActivate throws.
	 */
	public void previous() {
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = items.size() - 1;
		}
		this.onActivate();
	}

	public void previousActive(float ft) {
		this.previous();
	}

	/**
	 * Leaves the label showing the last text until an item is selected again.
	 */
	public void removeAll() {
		items.removeAllElements();
		this.currentIndex = 0;
	}

	/**
	 * Used on cancel, on a slop-cancelled drag, and on release outside the widget. It returns both
	 * arrows to their unpressed half and removes all four schedules.
	 */
	public void resetAll() {
		leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow.getContentSize().width, leftArrow.getContentSize().height));
		rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow.getContentSize().width, rightArrow.getContentSize().height));
		this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGNScPEw4NET0fCw=="));
		this.unschedule(StringDecoder.getInstance().decode("MhsCOQcKIRovGjYAESo="));
		this.unschedule(StringDecoder.getInstance().decode("LgYJKDoKIQoGKysODzsvBiAAGBw="));
		this.unschedule(StringDecoder.getInstance().decode("LAwfOy8GIAAYHA=="));
	}

	/**
	 * Expects a list position in 0..size-1. It does not fire the callback.
	 */
	public void selectItem(int index) {
		this.currentIndex = index;
		this.onActivate();
	}

	/**
	 * Linear search by value. If no item matches, the index and label stay unchanged.
	 */
	public void selectItemById(int id) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).value() == id) {
				this.currentIndex = i;
				this.onActivate();
				break;
			}
		}
	}

	/**
	 * The argument is stored as a list index, like selectItem, not looked up by value.
	 */
	public void setCurrentValue(int currentValue) {
		this.currentIndex = currentValue;
		this.onActivate();
	}

	protected Object targetObject;
	protected String targetMethodName;
	/**
	 * Cached reflection handle, non-null only after a successful lookup.
	 */
	private Method targetMethod;

	// Resolves a public callback on the target that takes a single Object argument
	public void setValueChangeTarget(Object t, String m) {
		this.targetObject = t;
		this.targetMethodName = m;
		// Cleared first so that a failed or null lookup disables the old callback instead of
		// keeping it.
		this.targetMethod = null;
		if (t != null && m != null) {
			Class<?> clazz = t.getClass();
			try {
				// getMethod finds only public methods, here including inherited ones, whose single
				// parameter is declared exactly as Object.
				this.targetMethod = clazz.getMethod(this.targetMethodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

}
