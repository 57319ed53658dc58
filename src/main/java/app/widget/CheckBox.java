package app.widget;

import android.view.MotionEvent;

import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A box with a label after it. A tap on it (not a swipe) toggles the box and then calls the
 * change target with this box as its only argument; setChecked changes the box without the call.
 */
public class CheckBox extends DragLayer {
	CCSprite box;
	boolean checked;
	protected Object changeTarget;
	protected String changeSelector;
	private Method changeMethod;

	public CheckBox(String label, boolean checked) {
		this(label, ccColor3B.ccWHITE, checked);
	}

	public CheckBox(String label, ccColor3B color, boolean checked) {
		// The image holds the empty and the ticked box side by side, as a ToggleItem's frame does.
		box = CCSprite.sprite("checkbox.png");
		box.setTextureRect(CGRect.make(0, 0, box.getContentSize().width / 2, box.getContentSize().height));
		box.setAnchorPoint(0, 0);
		box.setPosition(0, 0);
		addChild(box);
		CCLabel text = CCLabel.makeLabel(label, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		text.setColor(color);
		text.setAnchorPoint(0, 0.5f);
		text.setPosition(box.getContentSize().width + 5, box.getContentSize().height / 2);
		addChild(text);
		setContentSize(CGSize.make(box.getContentSize().width + 5 + text.getContentSize().width,
				Math.max(box.getContentSize().height, text.getContentSize().height)));
		isTouchEnabled_ = true;
		setChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		float w = box.getContentSize().width;
		box.setTextureRect(CGRect.make(checked ? w : 0, 0, w, box.getContentSize().height));
	}

	/** The target needs a public method taking one Object; an unknown name leaves no call. */
	public void setCheckChangeTarget(Object target, String selector) {
		changeTarget = target;
		changeSelector = selector;
		changeMethod = null;
		if (target != null && selector != null) {
			try {
				changeMethod = target.getClass().getMethod(selector, Object.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		if (!swiped) {
			setChecked(!checked);
			if (changeMethod != null) {
				try {
					changeMethod.invoke(changeTarget, this);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					if (e.getTargetException() instanceof RuntimeException)
						throw (RuntimeException) e.getTargetException();
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
