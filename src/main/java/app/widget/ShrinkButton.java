/*
 * Builds a touchable button node from a sprite sheet or a supplied sprite and, on release inside
 * its hit area, calls a method chosen by name through reflection. Each constructor first calls
 * setInfo to reset scales, margins and sprite fields, then sets up the normal sprite and, for some
 * sheets, pressed and disabled sprites cut from columns of the same texture. The touch began,
 * moved and ended handlers share the press point iv and the inherited swiped flag. A press either
 * shrinks the normal sprite to pressScale or swaps in the pressed sprite, and a release inside
 * plays shrinkGrow or swaps back, then calls activate only if swiped is still false.
 * setClickTarget must run before a click can invoke anything, and setTitle puts a tagged label on
 * each state sprite that exists.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShrinkButton extends DragLayer {
	/**
	 * The pressed and disabled sprites stay null unless the two- or three-column constructor fills
	 * them, and every touch handler branches on pressedSprite being null to choose between scaling
	 * and swapping frames.
	 */
	CCSprite normalSprite, pressedSprite, disabledSprite;
	protected Object clickTarget;
	protected String clickMethodName;
	/**
	 * Resolved by setClickTarget from the stored name; it stays null when the lookup fails or
	 * either argument was null, and then activate does nothing.
	 */
	private Method clickMethod;
	/**
	 * Extra margins added outside the content rectangle on each side to enlarge the hit area, in
	 * the same units as the converted touch point; setInfo zeroes them.
	 */
	float touchLeft, touchBottom, touchRight, touchTop;
	String title;
	/**
	 * Touch-down point in converted node coordinates, recorded in ccTouchesBegan and compared
	 * against in ccTouchesMoved to measure how far the finger has dragged.
	 */
	private CGPoint iv = new CGPoint();
	/**
	 * pressScale is applied while the button is held; midScale and endScale are the two dips in
	 * the bounce played by shrinkGrow.
	 */
	float pressScale, midScale, endScale;

	/**
	 * inColoums says how many equal columns the texture holds: 1 uses the whole image centred, 2
	 * cuts normal and pressed halves, and 3 adds a disabled third; e.g. a 300-wide image with 3
	 * yields frames at x 0, 100 and 200, each 100 wide.
	 */
	public ShrinkButton(String filename, int inColoums) {
		setInfo();
		if (inColoums == 1) {
			normalSprite = CCSprite.sprite(filename);
			normalSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			normalSprite
					.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
							* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
							* GameConfig.sizeScale / 2));
			addChild(normalSprite);
		} else if (inColoums == 2) {
			normalSprite = CCSprite.sprite(filename);
			normalSprite.setTextureRect(CGRect.make(0, 0,
					normalSprite.getContentSize().width / 2,
					normalSprite.getContentSize().height));
			normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			normalSprite.setPosition(CGPoint.ccp(0, 0));
			addChild(normalSprite);
			pressedSprite = CCSprite.sprite(filename);
			pressedSprite.setTextureRect(CGRect.make(
					pressedSprite.getContentSize().width / 2, 0,
					pressedSprite.getContentSize().width / 2,
					pressedSprite.getContentSize().height));
			pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			pressedSprite.setPosition(CGPoint.ccp(0, 0));
			addChild(pressedSprite);
		} else if (inColoums == 3) {
			normalSprite = CCSprite.sprite(filename);
			normalSprite.setTextureRect(CGRect.make(0, 0,
					normalSprite.getContentSize().width / 3,
					normalSprite.getContentSize().height));
			normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			normalSprite.setPosition(CGPoint.ccp(0, 0));
			addChild(normalSprite);
			pressedSprite = CCSprite.sprite(filename);
			pressedSprite.setTextureRect(CGRect.make(
					pressedSprite.getContentSize().width / 3, 0,
					pressedSprite.getContentSize().width / 3,
					pressedSprite.getContentSize().height));
			pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			pressedSprite.setPosition(CGPoint.ccp(0, 0));
			addChild(pressedSprite);
			disabledSprite = CCSprite.sprite(filename);
			disabledSprite.setTextureRect(CGRect.make(
					disabledSprite.getContentSize().width * 2 / 3, 0,
					disabledSprite.getContentSize().width / 3,
					disabledSprite.getContentSize().height));
			disabledSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			disabledSprite.setPosition(CGPoint.ccp(0, 0));
			addChild(disabledSprite);
		}
		// Content size follows the normal frame, so after a crop it is one column wide; the touch
		// handlers derive the hit area from it.
		this.setContentSize(normalSprite.getContentSize());
		// Needed so that when several frames are stacked at the origin only the one matching the
		// inherited enabled state shows at first.
		this.updateImagesVisibilit();
	}

	/**
	 * Shows one frame, the index-th of numberOfColoum equal columns in a single row; with width
	 * 400, 4 columns and index 2 the crop starts at x 200 and is 100 wide. No pressed sprite is
	 * created, so presses scale this frame.
	 */
	public ShrinkButton(String filename, int index, int numberOfColoum) {
		setInfo();
		normalSprite = CCSprite.sprite(filename);
		float w = normalSprite.getContentSize().width / numberOfColoum;
		normalSprite.setTextureRect(CGRect.make(index * w, 0, w,
				normalSprite.getContentSize().height));
		normalSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// A centred anchor placed at half the scaled size keeps the sprite inside the node's
		// bottom-left-origin box while scaling happens around its middle.
		normalSprite.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
				* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
				* GameConfig.sizeScale / 2));
		addChild(normalSprite);
		this.setContentSize(normalSprite.getContentSize());
	}

	/**
	 * Grid variant where index runs row by row; with 3 columns, index 4 gives column 1 and row 1,
	 * so the crop starts at (w, h).
	 */
	public ShrinkButton(String filename, int index, int numberOfColoum, int rows) {
		setInfo();
		normalSprite = CCSprite.sprite(filename);
		float w = normalSprite.getContentSize().width / numberOfColoum;
		float h = normalSprite.getContentSize().height / rows;

		int c = index % numberOfColoum;
		int r = index / numberOfColoum;
		normalSprite.setTextureRect(CGRect.make(c * w, r * h, w, h));
		normalSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalSprite.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
				* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
				* GameConfig.sizeScale / 2));
		addChild(normalSprite);
		this.setContentSize(normalSprite.getContentSize());
	}

	/**
	 * If the title plus padding fits within the chosen frame, the frame is used directly;
	 * otherwise an empty holder sprite is sized to a horizontally stretched copy of the frame,
	 * which is added inside it.
	 */
	public ShrinkButton(String filename, int index, int numberOfColoum,
			String title) {
		setInfo();
		this.title = title;
		CCLabel pressTitle = CCLabel.makeLabel(title, StringDecoder.getInstance()
				.decode("AxsOLgIoAA=="), 15);
		// setTitle and setTitleColor find the label through this tag to replace or recolour it.
		pressTitle.setTag(539353);
		pressTitle.setColor(ccColor3B.ccc3(255, 255, 255));

		CCSprite originSprite = CCSprite.sprite(filename);
		float w = originSprite.getContentSize().width / numberOfColoum;
		originSprite.setTextureRect(CGRect.make(index * w, 0, w,
				originSprite.getContentSize().height));

		// E.g. a label 90 wide with padding 10 and a frame 80 wide: 100 is not below 80, so the
		// frame is stretched by 100 / 80 = 1.25.
		if (pressTitle.getContentSize().width + 10 * GameConfig.paddingScale < originSprite
				.getContentSize().width) {
			normalSprite = originSprite;
		} else {
			normalSprite = new CCSprite(StringDecoder.getInstance().decode(""));
			originSprite.setScaleX((pressTitle.getContentSize().width + 10
					* GameConfig.paddingScale)
					/ originSprite.getContentSize().width);
			// The holder takes the stretched width, so content size, label centring and the hit
			// area all follow the widened frame.
			normalSprite.setContentSize(CGSize.make(
					originSprite.getContentSize().width
							* originSprite.getScaleX(), originSprite
							.getContentSize().height));

			originSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			originSprite.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
					* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
					* GameConfig.sizeScale / 2));
			normalSprite.addChild(originSprite);
		}

		pressTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centred on the holder and nudged up by one unit.
		pressTitle
				.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
						* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
						* GameConfig.sizeScale / 2 + 1));
		normalSprite.addChild(pressTitle);

		normalSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalSprite.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
				* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
				* GameConfig.sizeScale / 2));
		addChild(normalSprite);

		this.setContentSize(normalSprite.getContentSize());
	}

	/**
	 * Wraps a ready-made sprite as the normal state; no pressed sprite is set, so presses scale
	 * it.
	 */
	public ShrinkButton(CCSprite inSprite) {
		setInfo();
		normalSprite = inSprite;

		normalSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalSprite.setPosition(CGPoint.ccp(normalSprite.getContentSize().width
				* GameConfig.sizeScale / 2, normalSprite.getContentSize().height
				* GameConfig.sizeScale / 2));
		addChild(normalSprite);
		this.setContentSize(normalSprite.getContentSize());

		this.updateImagesVisibilit();
	}

	/**
	 * Calls the resolved method with this button as its one argument. Reflection failures are
	 * printed and swallowed, but a RuntimeException thrown inside the target is unwrapped and
	 * rethrown so it reaches the caller.
	 */
	public void activate() {
		if (clickTarget != null & clickMethod != null) {
			try {
				clickMethod.invoke(clickTarget, this);
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Claims the touch only when the inherited visibility and enable check passes and the point
	 * lies in the content rectangle widened by the margins; otherwise it reports the touch as not
	 * handled.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		if (!super.checkVisibleAndEnable())
			return false;

		// The screen point is converted to GL space, made relative to this node and passed through
		// convertToSDCoor; the rectangle below uses the same scaled units, which is why content
		// size is multiplied by sizeScale.
		iv = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector
				.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()))));

		if (CGRect.containsPoint(
				CGRect.make(0 - touchLeft, 0 - touchBottom, this
						.getContentSize().width
						* GameConfig.sizeScale
						+ touchLeft + touchRight, this.getContentSize().height
						* GameConfig.sizeScale + touchBottom + touchTop), iv)) {
			// Cleared on each new press; ccTouchesEnded tests it before calling activate.
			swiped = false;
			if (pressedSprite == null) {
				// Stopping running actions first keeps an unfinished shrinkGrow bounce from
				// overriding the held scale.
				normalSprite.stopAllActions();
				normalSprite.setScale(pressScale);
			} else {
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
			}
			return true;
		} else
			return false;
	}

	/**
	 * Restores the unpressed look without calling activate.
	 */
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (pressedSprite == null) {
			normalSprite.stopAllActions();
			normalSprite.setScale(1.0f);
		} else {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		return true;
	}

	/**
	 * A release inside the widened area plays the bounce or swaps frames back and activates unless
	 * swiped was set during the gesture; a release outside only restores the unpressed look.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint p = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector
				.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()))));

		if (CGRect.containsPoint(
				CGRect.make(0 - touchLeft, 0 - touchBottom, this
						.getContentSize().width
						* GameConfig.sizeScale
						+ touchLeft + touchRight, this.getContentSize().height
						* GameConfig.sizeScale + touchBottom + touchTop), p)) {
			if (pressedSprite == null) {
				shrinkGrow();
				if (!swiped)
					this.activate();
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
				if (!swiped)
					this.activate();
			}
		} else {
			if (pressedSprite == null) {
				normalSprite.stopAllActions();
				normalSprite.setScale(1.0f);
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint p = GameConfig.convertToSDCoor(this.convertToNodeSpace(CCDirector
				.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()))));
		// Movement beyond touchSlop on either axis from the press point is handed to the parent's
		// checkCancel.
		if (Math.abs(p.x - iv.x) > GameConfig.touchSlop
				|| Math.abs(p.y - iv.y) > GameConfig.touchSlop) {
			super.checkCancel();
		}

		// Sliding out restores the normal look and sliding back in re-applies the pressed look, so
		// the visual state follows the finger.
		if (!CGRect.containsPoint(
				CGRect.make(0 - touchLeft, 0 - touchBottom, this
						.getContentSize().width
						* GameConfig.sizeScale
						+ touchLeft + touchRight, this.getContentSize().height
						* GameConfig.sizeScale + touchBottom + touchTop), p)) {
			if (pressedSprite == null) {
				normalSprite.stopAllActions();
				normalSprite.setScale(1.0f);
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			}
		} else {
			if (pressedSprite == null) {
				normalSprite.stopAllActions();
				normalSprite.setScale(pressScale);
			} else {
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
			}
		}

		return true;
	}

	/**
	 * Moves the normal sprite's crop window using its current content width as the frame width;
	 * e.g. width 100 and index 3 crops from x 300.
	 */
	public void changeSprite(int index, int numberOfColoum) {
		float w = normalSprite.getContentSize().width;
		normalSprite.setTextureRect(CGRect.make(index * w, 0, w,
				normalSprite.getContentSize().height));
	}

	/**
	 * Changes the normal sprite's pivot and repositions it at the same fraction of its scaled
	 * size, so the image stays in place; e.g. anchor (0, 0) puts it at the origin.
	 */
	public void setAnchorPointScale(CGPoint inPoint) {
		normalSprite.setAnchorPoint(inPoint);
		normalSprite.setPosition(CGPoint.ccp(inPoint.x
				* normalSprite.getContentSize().width * GameConfig.sizeScale, inPoint.y
				* normalSprite.getContentSize().height * GameConfig.sizeScale));
	}

	/**
	 * Looks up a public method on the target's class that takes one Object parameter; the name is
	 * stored even if the lookup fails, but activate uses only the resolved Method.
	 */
	public void setClickTarget(Object targetProcess, String clickActionMethod) {
		clickTarget = targetProcess;
		clickMethodName = clickActionMethod;

		// Cleared first so a failed or null rebinding leaves no method from an earlier call.
		clickMethod = null;
		if (targetProcess != null & clickActionMethod != null) {
			final Class targetClass = targetProcess.getClass();

			try {
				clickMethod = targetClass.getMethod(clickActionMethod,
						Object.class);
			} catch (final SecurityException e) {
				e.printStackTrace();
			} catch (final NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void setColor(ccColor3B colorUtil) {
		normalSprite.setColor(colorUtil);
	}

	/**
	 * Must run before any sprite is built, since it nulls the sprite fields; it also enables touch
	 * and sets the default scales and zero margins.
	 */
	public void setInfo() {
		isTouchEnabled_ = true;
		pressScale = 0.8f;
		midScale = 0.85f;
		endScale = 0.95f;
		normalSprite = null;
		pressedSprite = null;
		disabledSprite = null;
		touchLeft = touchBottom = touchRight = touchTop = 0.0f;
	}

	public void setShrinkParameter(float _pressShrinkScale, float _midScale,
			float _endScale) {
		pressScale = _pressShrinkScale;
		midScale = _midScale;
		endScale = _endScale;
	}

	/**
	 * Falls through to the four-argument form with font size 15 and white text.
	 */
	public void setTitle(String modeTitle) {
		setTitle(modeTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="),
				15, ccColor3B.ccc3(255, 255, 255));
	}

	public void setTitle(String modeTitle, String fntName, int fontsize,
			ccColor3B colorUtil) {
		this.title = modeTitle;

		// The old label is removed by tag first, so repeated calls replace the title instead of
		// stacking labels.
		normalSprite.removeChildByTag(539353, true);
		CCLabel pressTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
		pressTitle.setTag(539353);
		pressTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centred on the button's scaled content and nudged up by two units.
		pressTitle.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale
				/ 2, this.getContentSize().height * GameConfig.sizeScale / 2 + 2));
		pressTitle.setColor(colorUtil);
		normalSprite.addChild(pressTitle);

		if (pressedSprite != null) {
			CCLabel pressedTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
			pressedTitle.setTag(539353);
			pressedTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			pressedTitle.setPosition(CGPoint.ccp(this.getContentSize().width
					* GameConfig.sizeScale / 2, this.getContentSize().height
					* GameConfig.sizeScale / 2 + 2));
			pressedTitle.setColor(colorUtil);
			pressedSprite.removeChildByTag(539353, true);
			pressedSprite.addChild(pressedTitle);
		}
		if (disabledSprite != null) {
			CCLabel disabledTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
			disabledTitle.setTag(539353);
			disabledTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			disabledTitle.setPosition(CGPoint.ccp(this.getContentSize().width
					* GameConfig.sizeScale / 2, this.getContentSize().height
					* GameConfig.sizeScale / 2 + 2));
			disabledTitle.setColor(colorUtil);
			disabledSprite.removeChildByTag(539353, true);
			disabledSprite.addChild(disabledTitle);
		}
	}

	/**
	 * Same as the four-argument form, except that offsetX and offsetY move only the normal
	 * sprite's label; the labels on the pressed and disabled sprites stay centred.
	 */
	public void setTitle(String modeTitle, String fntName, int fontsize,
			ccColor3B colorUtil, float offsetX, float offsetY) {
		this.title = modeTitle;

		CCLabel pressTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
		pressTitle.setTag(539353);
		pressTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		pressTitle.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale
				/ 2 + offsetX, this.getContentSize().height * GameConfig.sizeScale / 2 + 2
				+ offsetY));
		pressTitle.setColor(colorUtil);

		normalSprite.removeChildByTag(539353, true);
		normalSprite.addChild(pressTitle);

		if (pressedSprite != null) {
			CCLabel pressedTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
			pressedTitle.setTag(539353);
			pressedTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			pressedTitle.setPosition(CGPoint.ccp(this.getContentSize().width
					* GameConfig.sizeScale / 2, this.getContentSize().height
					* GameConfig.sizeScale / 2 + 2));
			pressedTitle.setColor(colorUtil);
			pressedSprite.removeChildByTag(539353, true);
			pressedSprite.addChild(pressedTitle);
		}
		if (disabledSprite != null) {
			CCLabel disabledTitle = CCLabel.makeLabel(modeTitle, fntName, fontsize);
			disabledTitle.setTag(539353);
			disabledTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			disabledTitle.setPosition(CGPoint.ccp(this.getContentSize().width
					* GameConfig.sizeScale / 2, this.getContentSize().height
					* GameConfig.sizeScale / 2 + 2));
			disabledTitle.setColor(colorUtil);
			disabledSprite.removeChildByTag(539353, true);
			disabledSprite.addChild(disabledTitle);
		}
	}

	public void setTitle(String modeTitle, ccColor3B colorUtil) {
		setTitle(modeTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="),
				15, colorUtil);
	}

	/**
	 * Only the normal sprite's label is recoloured; if it has no label, nothing happens.
	 */
	public void setTitleColor(ccColor3B colorUtil) {
		CCLabel pressTitle = (CCLabel) normalSprite.getChildByTag(539353);
		if (pressTitle != null)
			pressTitle.setColor(colorUtil);
	}

	/**
	 * Symmetric margins: horizontal widens left and right, and vertical widens bottom and top.
	 */
	public void setTouchMargin(float horizontal, float vertical) {
		touchLeft = touchRight = horizontal;
		touchBottom = touchTop = vertical;
	}

	public void setTouchMargin(float left, float bottom, float right, float top) {
		touchLeft = left;
		touchBottom = bottom;
		touchRight = right;
		touchTop = top;
	}

	/**
	 * Bounce of five 0.1-second steps, 0.5 seconds in all: up to 1.0, down to midScale, 1.0, down
	 * to endScale, 1.0, so it starts from the held pressScale and settles at full size.
	 */
	public void shrinkGrow() {
		CCSequence shrinkGrowAction;

		shrinkGrowAction = CCSequence.actions(
				CCScaleTo.action(0.1f, 1.0f),
				CCScaleTo.action(0.1f, midScale),
				CCScaleTo.action(0.1f, 1.0f),
				CCScaleTo.action(0.1f, endScale),
				CCScaleTo.action(0.1f, 1.0f));
		normalSprite.stopAllActions();
		normalSprite.runAction(shrinkGrowAction);
	}

	/**
	 * Chooses the visible state sprite from the inherited enabled flag. When enabled, the normal
	 * sprite shows untinted. When disabled, the disabled sprite shows if it exists; otherwise the
	 * normal sprite shows with the dark tint, and the white colour resets any earlier tint.
	 */
	public void updateImagesVisibilit() {
		// Set the correct button visibilities
		if (enabled) {
			if (normalSprite != null) {
				normalSprite.setColor(ccColor3B.ccc3(255, 255, 255));
				normalSprite.setVisible(true);
			}
			if (pressedSprite != null)
				pressedSprite.setVisible(false);
			if (disabledSprite != null)
				disabledSprite.setVisible(false);
		} else {
			if (disabledSprite != null) {
				// Button is disabled, but a disabled button exists.

				if (normalSprite != null) {
					normalSprite.setColor(ccColor3B.ccc3(255, 255, 255));
					normalSprite.setVisible(false);
				}
				if (pressedSprite != null)
					pressedSprite.setVisible(false);
				if (disabledSprite != null)
					disabledSprite.setVisible(true);
			} else {
				// Button is disabled, and no disabled button exists.
				// Show the normal button but set a color filter to it.

				if (normalSprite != null) {
					normalSprite.setColor(ccColor3B.ccc3(110, 100, 100));
					normalSprite.setVisible(true);
				}
				if (pressedSprite != null)
					pressedSprite.setVisible(false);
				if (disabledSprite != null)
					disabledSprite.setVisible(false);
			}
		}
	}
}
