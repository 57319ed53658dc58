/*
 * Shows ListItem nodes side by side in a horizontally scrolling view, sized to a root node minus
 * margins scaled by GameConfig.density. setList builds the scroll view and the content layer and
 * lays out the items; every touch handler, getListItem and resetAllState read content, so setList
 * must run first. Touch down marks the item under the finger as selected. A move past
 * listMoveThreshold while the scroll view is dragging sets swiped and clears all selections.
 * Release on a still-selected item, with no swipe, stores it in selectedItem and calls the method
 * registered by setItemSelectedTarget, passing this list.
 */
package app.widget;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import bio.group.GameConfig;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class HorizontalList extends DragLayer {
	protected Object target;
	protected String targetMethodName;
	/**
	 * Looked up from targetMethodName by setItemSelectedTarget; it stays null when the lookup
	 * fails, and then onSelect does nothing.
	 */
	private Method targetMethod;
	/**
	 * Converted touch-down point; ccTouchesMoved measures the distance from it against
	 * listMoveThreshold to detect a swipe.
	 */
	private CGPoint touchStart = new CGPoint();

	float marginLeft;
	float marginBottom;
	float marginTop;
	float marginRight;
	public HorizontalList(CCNode root, float l, float b, float t, float r) {
		marginLeft = l;
		marginBottom = b;
		marginTop = t;
		marginRight = r;
		// Example: root width 800, left and right margins 10, density 1.5 gives 800 - 15 - 15 =
		// 770.
		setContentSize(CGSize.make(root.getContentSize().width - marginLeft * GameConfig.density - marginRight * GameConfig.density, root.getContentSize().height
				- marginBottom * GameConfig.density - marginTop * GameConfig.density));
		isTouchEnabled_ = true;
		setTouchSwallow(true);

	}

	/**
	 * Called only on the first move that counts as a swipe, so each item can undo a press already
	 * in progress.
	 */
	public void cancelMove() {
		if (content.getChildren() != null) {
			for (CCNode n : (List<CCNode>) content.getChildren()) {
				ListItem li = (ListItem) n;
				li.selected = false;
				li.cancelMove();
			}
		}
	}

	/**
	 * Holds the ListItems and is replaced on each setList; it is null before the first call.
	 */
	CCLayer content;

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()))));
			touchStart = touchPoint;
			// The bounds are multiplied by GameConfig.scale to match the converted touch point.
			// The method returns true inside them even when no item is hit, so this list keeps the
			// touch.
			if (CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height * GameConfig.scale),
					touchPoint)) {
				swiped = false;
				if (content.getChildren() != null) {
					for (CCNode n : (List<CCNode>) content.getChildren()) {
						ListItem li = (ListItem) n;
						// The item's x adds the content offset and the content parent's offset, so
						// the current scroll position counts. The rect always starts at y 0, and
						// break selects only the first item hit.
						if (CGRect.containsPoint(
								CGRect.make(li.getPosition().x + content.getPosition().x + content.getParent().getPosition().x, 0,
										li.getContentSize().width * GameConfig.scale, li.getContentSize().height * GameConfig.scale), touchPoint)) {
							resetAllState();
							li.onBeginSelect();
							break;// 只能点中一个
						}
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAllState();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()))));
		if (CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height
				* GameConfig.scale), touchPoint)) {
			if (content.getChildren() != null) {
				for (CCNode n : (List<CCNode>) content.getChildren()) {
					ListItem li = (ListItem) n;
					// resetAllState inside the loop clears every selected flag, so at most one
					// item fires per release.
					if (li.selected && !swiped) {
						selectedItem = li;
						li.onEndSelect();
						onSelect();
						resetAllState();
					}
				}
				return true;
				// 有东西被选了就播报
			}
		} else {
			// Releasing outside the list drops any pending selection without calling the target.
			resetAllState();
			return true;
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()))));
		// A swipe needs both a move past the threshold on either axis and the scroll view
		// reporting a drag; cancelMove runs only on the first such move because swiped is still
		// false then.
		if ((Math.abs(touchPoint.x - touchStart.x) > GameConfig.listMoveThreshold
				|| Math.abs(touchPoint.y - touchStart.y) > GameConfig.listMoveThreshold) && scrollView.isDragging_) {
			// 已经滑动了
			if (!swiped) {
				cancelMove();
			}
			swiped = true;
			resetAllState();
			return true;
		}
		if (!CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width * GameConfig.scale, getContentSize().height * GameConfig.scale),
				touchPoint)) {
			resetAllState();
			return true;
		}
		if (content.getChildren() != null) {
			for (CCNode n : (List<CCNode>) content.getChildren()) {
				ListItem li = (ListItem) n;
				if (CGRect.containsPoint(
						CGRect.make(li.getPosition().x + content.getPosition().x + content.getParent().getPosition().x, 0,
								li.getContentSize().width * GameConfig.scale, li.getContentSize().height * GameConfig.scale), touchPoint)) {
					// Sliding onto another item moves the selection there, since all items are
					// cleared before this one is set.
					resetAllState();
					li.selected = true;
				}
			}
		}
		return true;
	}

	/**
	 * Returns a new Vector of the current items, which is empty when content has no children.
	 */
	public Vector getListItem() {
		Vector items = new Vector();
		if (content.getChildren() != null) {
			for (CCNode n : (List<CCNode>) content.getChildren()) {
				items.add((ListItem) n);
			}
		}
		return items;
	}

	/**
	 * Returns the content layer and the scroll offset to the origin.
	 */
	public void onActivate() {
		content.setPosition(CGPoint.ccp(0, 0));
		scrollView.setContentOffset(CGPoint.ccp(0, 0));
	}

	CCScrollView scrollView;
	public ListItem selectedItem;

	public void onSelect() {
		boolean flag = (target != null) & (targetMethod != null);
		if (flag) {
			try {
				targetMethod.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the target are rethrown unwrapped; other failures
				// are only printed.
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	public void resetAllState() {
		if (content.getChildren() != null) {
			for (CCNode n : (List<CCNode>) content.getChildren()) {
				ListItem li = (ListItem) n;
				li.selected = false;
				li.resetState();
				// 要没有被选择
			}
		}
	}

	/**
	 * getMethod finds only public methods taking one Object parameter. Any failure leaves
	 * targetMethod null and only prints the error.
	 */
	public void setItemSelectedTarget(Object target, String method) {
		this.target = target;
		this.targetMethodName = method;

		targetMethod = null;
		if (target != null && targetMethodName != null) {
			Class clazz = target.getClass();

			try {
				targetMethod = clazz.getMethod(targetMethodName, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces everything: removeAllChildren drops the previous scroll view before a new one and a
	 * new content layer are built.
	 */
	public void setList(Vector items, CCNode root) {
		int n = items.size();
		removeAllChildren(true);
		CGSize frameSize = CGSize.make(root.getContentSize().width - marginLeft * GameConfig.density - marginRight * GameConfig.density, root.getContentSize().height
				- marginBottom * GameConfig.density - marginTop * GameConfig.density);
		content = CCLayer.node();
		content.setContentSize(getContentSize());
		scrollView = CCScrollView.view(frameSize);
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollView.setPosition(CGPoint.ccp(0, 0));
		setPosition(CGPoint.ccp(marginLeft, marginBottom));
		addChild(scrollView);
		float px = 0;
		for (int i = 0; i < n; ++i) {
			ListItem item = (ListItem) items.get(i);
			item.setAnchorPoint(CGPoint.ccp(0, 0));
			item.setPosition(CGPoint.ccp(px * GameConfig.scale, 0));
			// Each item's height is forced to the list height; its width is kept.
			item.setContentSize(CGSize.make(item.getContentSize().width, getContentSize().height));
			content.addChild(item);
			float spacing = (i == n - 1) ? 0 : item.spacing;
			// The last item adds no spacing. Example: three items of width 100, spacing 10,
			// density 2 are placed at px 0, 120 and 240, and px ends at 340.
			px += (item.getContentSize().width + (spacing) * GameConfig.density);
		}

		float maxWidth = px;
		// The content is never narrower than the frame, so a short list still fills the view.
		if (maxWidth < frameSize.width) {
			maxWidth = frameSize.width;
		}
		float maxHeight = getContentSize().height;
		content.setAnchorPoint(CGPoint.ccp(0, 0));
		content.setPosition(CGPoint.ccp(0, 0));
		content.setContentSize(CGSize.make(maxWidth, maxHeight));
		scrollView.setViewSize(frameSize);
		scrollView.setContentSize(content.getContentSize());
		scrollView.direction = 1;
		scrollView.setContentOffset(CGPoint.ccp(marginLeft, 0));
		scrollView.addChild(content);
	}

}
