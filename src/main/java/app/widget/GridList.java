/*
 * Lays GridItem nodes out in rows of itemsPerRow inside a CCScrollView, first row at the top, and
 * reports a tap on an item by calling a target method found by reflection. setList creates the
 * scroll view and container, and every other method dereferences them, so it must run before any
 * touch or query. onActivate also relies on the listSize that setList stores. The touch handlers
 * share each item's selected flag, touchOrigin and the inherited swiped flag, and their hit tests
 * follow the container's vertical offset. A marked item fires onSelect at touch end only if the
 * finger never passed GameConfig.dragThreshold while the scroll view dragged.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class GridList extends DragLayer {
	private org.cocos2d.extensions.scroll.CCScrollView scrollView;
	private org.cocos2d.layers.CCLayer itemContainer;
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;
	/**
	 * Scroll area size from the last setList; onActivate uses its height to restore the starting
	 * offset.
	 */
	private org.cocos2d.types.CGSize listSize;
	/**
	 * Converted touch point of the latest ccTouchesBegan, recorded even outside the list;
	 * ccTouchesMoved measures drag distance from it.
	 */
	private org.cocos2d.types.CGPoint touchOrigin = new org.cocos2d.types.CGPoint();
	/**
	 * Items per row; must be positive, since zero makes i % itemsPerRow throw ArithmeticException.
	 */
	private int itemsPerRow;
	/**
	 * Item of the latest onSelect; it is set before the callback runs and reset to null whenever a
	 * touch ends inside the list.
	 */
	public GridItem selectedItem;
	
	/**
	 * Sizes the layer to the reference node minus the four margins, each multiplied by
	 * GameConfig.unitSize; no scroll view exists until setList runs.
	 */
	public GridList(int itemsPerRow, org.cocos2d.nodes.CCNode reference, float leftMargin, float bottomMargin, float topMargin, float rightMargin) {
		this.leftMargin = leftMargin;
		this.bottomMargin = bottomMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		setContentSize(org.cocos2d.types.CGSize.make(reference.getContentSize().width-this.leftMargin* GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().height-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize));
		this.swallowTouches = true;
		this.itemsPerRow = itemsPerRow;
	}
	
	/**
	 * Runs when a drag becomes a swipe: clears every selected flag and calls each item's
	 * cancelMove hook.
	 */
	public void cancelMove() {
		if (itemContainer.getChildren()!=null) {
			for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
				GridItem item = (GridItem) obj;
				item.selected = false;
				item.cancelMove();
			}
		}
	}
	
	/**
	 * Returns the child at index in setList order, or null for an index outside 0 to count - 1.
	 */
	public GridItem getItemAtIndex(int index) {
		int i = itemContainer.getChildren().size();
		GridItem r = null;
		if (index>=0 && index<i) r= (GridItem) itemContainer.getChildren().get(index);
		return r;
	}
	
	/**
	 * Copies the current items into a new Vector, so changing the result leaves the list's
	 * children unchanged.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Vector getListItem() {
		Vector items = new Vector();
		if (itemContainer.getChildren()!=null) {
			for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
				GridItem item = (GridItem) obj;
				items.add(item);
			}
		}
		return items;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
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
		org.cocos2d.types.CGPoint location = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width*GameConfig.scale, getContentSize().height*GameConfig.scale);
		touchOrigin = location;
		if (org.cocos2d.types.CGRect.containsPoint(rect, location)) {
			swiped = false;
			touchDetected = true;
			if (itemContainer.getChildren()!=null) {
				for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
					GridItem item = (GridItem) obj;
					// Item y is shifted by the container's y and its parent's y, so the rectangle
					// follows vertical scrolling; x is the item's own.
					org.cocos2d.types.CGRect itemRect = org.cocos2d.types.CGRect.make(item.getPosition().x, item.getPosition().y + itemContainer.getPosition().y + itemContainer.getParent().getPosition().y, item.getContentSize().width*GameConfig.scale, item.getContentSize().height*GameConfig.scale);
					if (org.cocos2d.types.CGRect.containsPoint(itemRect, location)) {
						// There is no break here: every item is tested, and each hit first clears
						// the others, so with overlapping rectangles the last one in child order
						// stays selected.
						resetAllState();
						item.onBeginSelect();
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
			// cancelMove runs only on the first move that turns into a swipe; swiped stays true
			// until the next touch begins inside the list.
			if (!swiped) cancelMove();	
			swiped = true;
			resetAllState();
		} else if (!org.cocos2d.types.CGRect.containsPoint(myRect, location)) {			
			resetAllState();
		} else {
			if (itemContainer.getChildren()!=null) {
				for (org.cocos2d.nodes.CCNode obj : itemContainer.getChildren()) {
					GridItem item = (GridItem) obj;
					org.cocos2d.types.CGRect itemRect = org.cocos2d.types.CGRect.make(item.getPosition().x, item.getPosition().y + itemContainer.getPosition().y + itemContainer.getParent().getPosition().y, item.getContentSize().width*GameConfig.scale, item.getContentSize().height*GameConfig.scale);
					if (org.cocos2d.types.CGRect.containsPoint(itemRect, location)) {
						resetAllState();
						// The flag is set directly, so onBeginSelect does not run for an item
						// reached by sliding.
						item.selected = true;
					}
				}
			}	
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAllState();
		return super.ccTouchesCancelled(event);
	}
	
	/**
	 * Fires the callback for the first selected item when the finger lifts inside the list without
	 * a swipe; always returns false.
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
					GridItem item = (GridItem) obj;
					// This branch stops at the first match and leaves the selected flags as they
					// are; only the outside branch clears them here.
					if (item.selected && !swiped) {
						selectedItem = item;
						item.onEndSelect();
						onSelect();
						break;
					}
				}
			}
		} else {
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
				GridItem item = (GridItem) obj;
				item.selected = false;
				item.resetState();
			}
		}
	}
	
	/**
	 * Replaces the items with itemList, whose entries must all be GridItem, lays them out in rows
	 * and wraps them in a new scroll view placed at (leftMargin, bottomMargin).
	 */
	public void setList(Vector itemList, org.cocos2d.nodes.CCNode reference) {
		// Old nodes are removed only when this layer already has children; itemContainer and
		// scrollView must then exist from an earlier setList.
		if (this.getChildren()!=null) {
			itemContainer.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		org.cocos2d.types.CGSize scrollSize = org.cocos2d.types.CGSize.make(reference.getContentSize().width-this.leftMargin* GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().height-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize);
		scrollView = new org.cocos2d.extensions.scroll.CCScrollView(scrollSize);
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer = org.cocos2d.layers.CCLayer.node();
		itemContainer.setContentSize(getContentSize());
		// Stored for onActivate, which recomputes the starting offset from it.
		listSize = scrollSize;	
		float w = 0;
		float h = 0;
		int n = itemList.size();
		// rows are laid out downwards from zero, then shifted up by the total height
		for (int i=0; i<n; i++) {
			GridItem item = (GridItem) itemList.get(i);
			// At a row start, w goes back to half a horizontal margin and h drops by the item
			// height, plus a vertical margin after the first row; other items step right by their
			// width plus a margin. With three items per row, 100 by 50 items and no margins, row 0
			// sits at y -50 and row 1 at y -100, at x 0, 100 and 200.
			if (i%itemsPerRow == 0) {
				w = item.horizontalMargin*GameConfig.unitSize/2;
				if (i<itemsPerRow) {
					h -= item.getContentSize().height;
				} else {
					h -= (item.getContentSize().height+item.verticalMargin*GameConfig.unitSize);
				}
			} else {
				w += (item.getContentSize().width+item.horizontalMargin*GameConfig.unitSize);
			}
			item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			item.setPosition(org.cocos2d.types.CGPoint.ccp(w*GameConfig.scale, h*GameConfig.scale));
			itemContainer.addChild(item);			
		}
		// Shifting every item by -h lifts the lowest row to y 0; in the example, rows 0 and 1 move
		// to y 50 and 0.
		float offset = -h;
		for (int i=0; i<n; i++) {
			GridItem item = (GridItem) itemList.get(i);
			item.setPosition(org.cocos2d.types.CGPoint.ccp(item.getPosition().x, item.getPosition().y+offset*GameConfig.scale));
		}
		// h is now the total grid height, 100 in the example.
		h = -h;
		// A grid shorter than the scroll area is pushed up by the gap so its first row meets the
		// top. With height 200, the example rows end at y 150 and 100, and the content height
		// becomes 200.
		if (h<scrollSize.height) {
			offset = scrollSize.height-h;
			h = scrollSize.height;
			for (int i=n-1; i>=0; i--) {
				GridItem item = (GridItem) itemList.get(i);
				item.setPosition(org.cocos2d.types.CGPoint.ccp(item.getPosition().x, item.getPosition().y+offset*GameConfig.scale));
			}
		}
		itemContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setContentSize(org.cocos2d.types.CGSize.make(getContentSize().width, h));
		scrollView.direction = 2;
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// An offset of (listSize height - content height) * scale is zero or negative and brings
		// the top of the content into view; content 500 high in a 200 high view at scale 1 gives
		// -300.
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, listSize.height*GameConfig.scale-itemContainer.getContentSize().height*GameConfig.scale));
		scrollView.setContentSize(itemContainer.getContentSize());
		scrollView.addChild(itemContainer);
		scrollView.setPosition(org.cocos2d.types.CGPoint.ccp(leftMargin, bottomMargin));
		this.addChild(scrollView);
	}
	
	/**
	 * Restores the start state from setList: container at the origin and a scroll offset that
	 * shows the first row.
	 */
	public void onActivate() {
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, listSize.height*GameConfig.scale-itemContainer.getContentSize().height*GameConfig.scale));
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
	
	/**
	 * Receiver and method name of the select callback; the resolved Method is cached in
	 * selectMethod.
	 */
	protected Object target;
	protected String targetMethodName;
	private Method selectMethod;
	
	/**
	 * Looks up a public method of that name taking one Object parameter. If the lookup fails, the
	 * stack trace is printed and selectMethod stays null, so onSelect does nothing. Null for
	 * either argument clears the callback.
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
	
}
