/*
 * Lays ColumnItem nodes out in columns of itemsPerColumn, left to right, inside a CCScrollView,
 * and reports a tap on an item by calling a target method found by reflection. setList or
 * clearList creates the scroll view and item container, and every other method dereferences them,
 * so one of the two must run before any touch or query. The touch handlers share each item's
 * selected flag, touchOrigin and the inherited swiped flag. ccTouchesBegan marks the item under
 * the finger. ccTouchesMoved moves the mark, or turns the gesture into a swipe once the finger
 * passes GameConfig.dragThreshold while the scroll view drags. ccTouchesEnded fires onSelect for a
 * marked item only when no swipe happened.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class ColumnList extends DragLayer {
	private org.cocos2d.extensions.scroll.CCScrollView scrollView;
	/**
	 * Both are recreated by setList and clearList; itemContainer holds the items, and the node it
	 * ends up under is the one whose position the hit tests and scrollToEnd use.
	 */
	private org.cocos2d.layers.CCLayer itemContainer;
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;
	/**
	 * Converted touch point of the latest ccTouchesBegan, recorded even when the touch starts
	 * outside the list; ccTouchesMoved measures drag distance from it.
	 */
	private org.cocos2d.types.CGPoint touchOrigin = new org.cocos2d.types.CGPoint();
	/**
	 * Items per column used by setList; must be positive, since zero makes the i % itemsPerColumn
	 * test throw ArithmeticException.
	 */
	private int itemsPerColumn;
	/**
	 * Item whose tap caused the latest onSelect; it is set before the callback runs so the target
	 * can read it, and it is reset to null whenever a touch ends inside the list.
	 */
	public ColumnItem selectedItem;
	
	/**
	 * Sizes the layer to the reference node minus the four margins, each multiplied by
	 * GameConfig.unitSize; a 480 by 320 reference with every margin 1 and unitSize 10 gives 460 by
	 * 300. No scroll view exists until setList or clearList runs.
	 */
	public ColumnList(int itemsPerColumn, org.cocos2d.nodes.CCNode reference, float leftMargin, float bottomMargin, float topMargin, float rightMargin) {
		this.leftMargin = leftMargin;
		this.bottomMargin = bottomMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		setContentSize(org.cocos2d.types.CGSize.make(reference.getContentSize().width-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().height-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize));
		this.swallowTouches = true;
		this.itemsPerColumn = itemsPerColumn;
	}
	
	/**
	 * Runs when a drag becomes a swipe: clears every selected flag and calls each item's
	 * cancelMove hook.
	 */
	public void cancelMove() {
		if (itemContainer.getChildren()!=null) {
			for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				item.selected = false;
				item.cancelMove();
			}
		}
	}
	
	/**
	 * Returns the child at index in the order setList added the items, or null for an index
	 * outside 0 to count - 1.
	 */
	public ColumnItem getItemAtIndex(int index) {
		int i = itemContainer.getChildren().size();
		ColumnItem r = null;
		if (index>=0 && index<i) r= (ColumnItem) itemContainer.getChildren().get(index);
		return r;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Vector getListItem() {
		Vector items = new Vector();
		if (itemContainer.getChildren()!=null) {
			for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * Jumps the scrolled node back to x = 0 and stops any move still running on it. It then
	 * animates over 0.3 s to x = (view width - content width) * scale, which brings the last
	 * column into view; a 440 wide view, 800 wide content and scale 1 give x = -360.
	 */
	public void scrollToEnd() {
		itemContainer.getParent().setPosition(org.cocos2d.types.CGPoint.ccp(0,0));
		itemContainer.getParent().stopAllActions();
		org.cocos2d.actions.interval.CCMoveTo moveTo = org.cocos2d.actions.interval.CCMoveTo.action(0.3f, org.cocos2d.types.CGPoint.ccp(scrollView.getContentSize().width*GameConfig.scale - itemContainer.getContentSize().width*GameConfig.scale, 0));
		itemContainer.getParent().runAction(moveTo);
	}
	
	/**
	 * Animates the scrolled node back to the origin over 0.3 s.
	 */
	public void scrollToBegin() {
		org.cocos2d.actions.interval.CCMoveTo moveTo = org.cocos2d.actions.interval.CCMoveTo.action(0.3f, org.cocos2d.types.CGPoint.ccp(0,0));
		itemContainer.getParent().runAction(moveTo);
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted touch delegate with priority 0.
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,  0, false);
	}
	
	/**
	 * Claims the touch by returning true only when checkVisibleAndEnable passes and the point lies
	 * inside the layer's scaled bounds.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean touchDetected = false;
		if (super.checkVisibleAndEnable()) {
		super.ccTouchesBegan(event);
		// The screen point goes to GL coordinates, then to this node's space, then through
		// GameConfig.convertToSDCoor; every handler uses the same chain, so all hit tests compare
		// like values.
		org.cocos2d.types.CGPoint location = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width*GameConfig.scale, getContentSize().height*GameConfig.scale);
		touchOrigin = location;
		if (org.cocos2d.types.CGRect.containsPoint(rect, location)) {
			// A fresh touch inside the list starts out as a possible tap.
			swiped = false;
			touchDetected = true;
			if (itemContainer.getChildren()!=null) {
				for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					// Item x is shifted by the container's x and its parent's x, so the rectangle
					// follows horizontal scrolling; y is the item's own.
					org.cocos2d.types.CGRect itemRect = org.cocos2d.types.CGRect.make(item.getPosition().x + itemContainer.getPosition().x + itemContainer.getParent().getPosition().x, item.getPosition().y, item.getContentSize().width*GameConfig.scale, item.getContentSize().height*GameConfig.scale);
					if (org.cocos2d.types.CGRect.containsPoint(itemRect, location)) {
						// Clearing every item first and breaking after the first hit leave at most
						// one item selected.
						resetAllState();
						item.onBeginSelect();
						break;
					}
				}
			}
		}
		}
		return touchDetected;
	}
	
	/**
	 * Runs whether or not the layer is visible and enabled, and always returns true.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		org.cocos2d.types.CGPoint location = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		org.cocos2d.types.CGRect myRect = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width*GameConfig.scale, getContentSize().height*GameConfig.scale);
		// a drag past the threshold while the scroll view moves turns the touch into a swipe
		if ((Math.abs(location.x-touchOrigin.x)>GameConfig.dragThreshold || Math.abs(location.y-touchOrigin.y)>GameConfig.dragThreshold) && scrollView.isDragging_) {
			// cancelMove runs only on the first move that turns into a swipe; swiped then stays
			// true until the next touch begins inside the list.
			if (!swiped) cancelMove();	
			swiped = true;
			resetAllState();
		} else if (!org.cocos2d.types.CGRect.containsPoint(myRect, location)) {
			resetAllState();
		} else {
			if (itemContainer.getChildren()!=null) {
				for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					org.cocos2d.types.CGRect itemRect = org.cocos2d.types.CGRect.make(item.getPosition().x + itemContainer.getPosition().x + itemContainer.getParent().getPosition().x, item.getPosition().y, item.getContentSize().width*GameConfig.scale, item.getContentSize().height*GameConfig.scale);
					if (org.cocos2d.types.CGRect.containsPoint(itemRect, location)) {
						resetAllState();
						// The flag is set directly, so onBeginSelect does not run for an item
						// reached by sliding.
						item.selected = true;
						break;
					}
				}
			}	
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Drops every selection before the inherited handler runs.
		resetAllState();
		return super.ccTouchesCancelled(event);
	}
	
	/**
	 * Fires the select callback when the finger lifts inside the list on a selected item and no
	 * swipe happened; always returns false.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		org.cocos2d.types.CGPoint location = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width*GameConfig.scale, getContentSize().height*GameConfig.scale);
		if (org.cocos2d.types.CGRect.containsPoint(rect, location)) {
			selectedItem = null;
			if (itemContainer.getChildren()!=null) {
				for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					// Only a selected item fires, and only when there was no swipe; the other
					// handlers leave at most one item selected, so at most one onSelect runs per
					// touch.
					if (item.selected && !swiped) {
						selectedItem = item;
						item.onEndSelect();
						onSelect();
					}
					// Each flag is cleared here without calling the item's resetState hook.
					item.selected = false;
				}
			}
		} else {
			// Lifting outside the list clears every selection and calls each resetState, so no
			// callback fires.
			resetAllState();
		}
		return false;
	}
		
	/**
	 * Clears every item's selected flag and lets each item undo its own state through resetState.
	 */
	public void resetAllState() {
		if (itemContainer.getChildren()!=null) {
			for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				item.selected = false;
				item.resetState();
			}
		}
	}
	
	/**
	 * Rebuilds an empty list: a new scroll view and a container as wide as the scroll area, placed
	 * the same way as in setList.
	 */
	public void clearList(org.cocos2d.nodes.CCNode reference) {
		// Old nodes are removed only when this layer already has children; itemContainer and
		// scrollView are dereferenced here, so an earlier setList or clearList must have created
		// them.
		if (this.getChildren()!=null) {
			itemContainer.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		// The scroll area is the size computed in the constructor, taken again from the reference
		// node.
		org.cocos2d.types.CGSize scrollSize = org.cocos2d.types.CGSize.make(reference.getContentSize().width-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().height-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize);
		scrollView = new org.cocos2d.extensions.scroll.CCScrollView(scrollSize);
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer = org.cocos2d.layers.CCLayer.node();
		itemContainer.setContentSize(getContentSize());	
		float w = scrollSize.width;
		itemContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setContentSize(org.cocos2d.types.CGSize.make(w, getContentSize().height));
		scrollView.direction = 1;
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentSize(itemContainer.getContentSize());
		scrollView.addChild(itemContainer);
		scrollView.setPosition(org.cocos2d.types.CGPoint.ccp(leftMargin, bottomMargin));
		this.addChild(scrollView);
	}
	
	/**
	 * Replaces the items with itemList, whose entries must all be ColumnItem. It lays them out in
	 * columns and wraps them in a new scroll view placed at (leftMargin, bottomMargin).
	 */
	public void setList(Vector itemList, org.cocos2d.nodes.CCNode reference) {
		if (this.getChildren()!=null) {
			itemContainer.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		org.cocos2d.types.CGSize scrollSize = org.cocos2d.types.CGSize.make(reference.getContentSize().width-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().height-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize);
		scrollView = new org.cocos2d.extensions.scroll.CCScrollView(scrollSize);
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer = org.cocos2d.layers.CCLayer.node();
		itemContainer.setContentSize(getContentSize());	
		float w = 0;
		float h = 0;
		int n = itemList.size();
		// columns are filled top-down and laid out left to right
		for (int i=0; i<n; i++) {
			ColumnItem item = (ColumnItem) itemList.get(i);
			// At a column start, h goes back to the top, one item height plus half a vertical
			// margin below the scroll height. w moves right by the item width, plus a horizontal
			// margin after the first column. With two items per column, 100 by 50 items, no
			// margins and height 200, items 0 and 1 sit at x 0, y 150 and 100, and item 2 at x
			// 100, y 150.
			if (i%itemsPerColumn == 0) {
				h = scrollSize.height - item.getContentSize().height - item.verticalMargin*GameConfig.unitSize/2;
				if (i<itemsPerColumn) {
					w += item.getContentSize().width;
				} else {
					w += (item.getContentSize().width+item.horizontalMargin*GameConfig.unitSize);
				}
			} else {
				// Later items in the same column step down by their own height plus a full
				// vertical margin.
				h -= (item.getContentSize().height+item.verticalMargin*GameConfig.unitSize);
			}
			item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			// x = w - item width, so items in one column share its right edge; positions are
			// multiplied by GameConfig.scale, while w and h stay unscaled.
			item.setPosition(org.cocos2d.types.CGPoint.ccp((w-item.getContentSize().width)*GameConfig.scale, h*GameConfig.scale));
			itemContainer.addChild(item);			
		}
		// Content is never narrower than the scroll area, so a short list still fills the view.
		if (w<scrollSize.width) w = scrollSize.width;
		itemContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		// This replaces the container size set earlier, now that the total width is known.
		itemContainer.setContentSize(org.cocos2d.types.CGSize.make(w, getContentSize().height));
		scrollView.direction = 1;
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentSize(itemContainer.getContentSize());
		scrollView.addChild(itemContainer);
		scrollView.setPosition(org.cocos2d.types.CGPoint.ccp(leftMargin, bottomMargin));
		this.addChild(scrollView);
	}
	
	/**
	 * Returns both the container and the scroll offset to the origin; needs a prior setList or
	 * clearList.
	 */
	public void onActivate() {
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, 0));	
	}
	
	/**
	 * Receiver and method name of the select callback; the resolved Method is cached in
	 * selectMethod.
	 */
	protected Object target;
	protected String targetMethodName;
	private Method selectMethod;
	
	/**
	 * Looks up a public method of that name taking one Object parameter. If the lookup fails, the
	 * stack trace is printed and selectMethod stays null, so onSelect does nothing. Passing null
	 * for either argument clears the callback.
	 */
	public void setItemSelectedTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		selectMethod = null;
		if (target!=null && methodName!=null) {
			Class objClass = target.getClass();
			try {
				selectMethod = objClass.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Calls the target method with this list as its argument. A RuntimeException thrown inside the
	 * callback is rethrown unwrapped; other failures are only printed.
	 */
	public void onSelect() {
		boolean valid = target != null & selectMethod != null;
		if (valid) {
			try {
				selectMethod.invoke(target, new Object[] {this});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}
	
}
