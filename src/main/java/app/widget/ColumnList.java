package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * List of ColumnItem children laid out in columns. setList or clearList must run before any other
 * method, because only they create itemContainer and scrollView.
 */
public class ColumnList extends DragLayer {
	private z.a.d.a.b_2 scrollView;
	private z.a.f.b_2 itemContainer;
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;
	private z.a.m.c_2 touchOrigin = new z.a.m.c_2();
	private int itemsPerColumn;
	public ColumnItem selectedItem;
	
	/**
	 * The size is the reference's content size less the margins, which are counted in
	 * GameConfig.unitSize.
	 */
	public ColumnList(int itemsPerColumn, z.a.h.h_2 reference, float leftMargin, float bottomMargin, float topMargin, float rightMargin) {
		this.leftMargin = leftMargin;
		this.bottomMargin = bottomMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		setContentSize(z.a.m.f_2.make(reference.getContentSize().a-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().b-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize));
		this.swallowTouches = true;
		this.itemsPerColumn = itemsPerColumn;
	}
	
	public void cancelMove() {
		if (itemContainer.getChildren()!=null) {
			for (z.a.h.h_2 obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				item.selected = false;
				item.cancelMove();
			}
		}
	}
	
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
			for (z.a.h.h_2 obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				items.add(item);
			}
		}
		return items;
	}
	
	public void scrollToEnd() {
		// This moves the node holding itemContainer, the same node whose position the hit tests
		// add to item x.
		itemContainer.getParent().setPosition(z.a.m.c_2.ccp(0,0));
		itemContainer.getParent().stopAllActions();
		// The node jumps to zero and running moves are stopped first, so the 0.3 s move always
		// starts from the beginning. The target is the scroll view's size minus the container's;
		// 440 and 660 give -220 before scaling.
		z.a.a.d.h_2 moveTo = z.a.a.d.h_2.action(0.3f, z.a.m.c_2.ccp(scrollView.getContentSize().a*GameConfig.scale - itemContainer.getContentSize().a*GameConfig.scale, 0));
		itemContainer.getParent().runAction(moveTo);
	}
	
	public void scrollToBegin() {
		// The move starts from the current position and leaves any running action in place.
		z.a.a.d.h_2 moveTo = z.a.a.d.h_2.action(0.3f, z.a.m.c_2.ccp(0,0));
		itemContainer.getParent().runAction(moveTo);
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		z.a.c.d_2.sharedDispatcher().addTargetedDelegate(this,  0, false);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean touchDetected = false;
		if (super.checkVisibleAndEnable()) {
		super.ccTouchesBegan(event);
		z.a.m.c_2 location = z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		z.a.m.d_2 rect = z.a.m.d_2.make(0, 0, getContentSize().a*GameConfig.scale, getContentSize().b*GameConfig.scale);
		// This is recorded even when the touch starts outside the list, because ccTouchesMoved
		// measures the drag threshold from it.
		touchOrigin = location;
		if (z.a.m.d_2.containsPoint(rect, location)) {
			// Only a touch that starts inside the list returns true, and each such touch starts a
			// new gesture with swiped cleared.
			swiped = false;
			touchDetected = true;
			if (itemContainer.getChildren()!=null) {
				for (z.a.h.h_2 obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					// Item rects add the container's and its parent's offsets only on the first
					// coordinate, the axis columns advance along, so hits follow the scrolled
					// content.
					z.a.m.d_2 itemRect = z.a.m.d_2.make(item.getPosition().a + itemContainer.getPosition().a + itemContainer.getParent().getPosition().a, item.getPosition().b, item.getContentSize().a*GameConfig.scale, item.getContentSize().b*GameConfig.scale);
					if (z.a.m.d_2.containsPoint(itemRect, location)) {
						resetAllState();
						item.onBeginSelect();
						// The first matching item wins.
						break;
					}
				}
			}
		}
		}
		return touchDetected;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		z.a.m.c_2 location = z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		z.a.m.d_2 myRect = z.a.m.d_2.make(0, 0, getContentSize().a*GameConfig.scale, getContentSize().b*GameConfig.scale);
		// a drag past the threshold while the scroll view moves turns the touch into a swipe
		if ((Math.abs(location.a-touchOrigin.a)>GameConfig.dragThreshold || Math.abs(location.b-touchOrigin.b)>GameConfig.dragThreshold) && scrollView.b) {
			// cancelMove runs once per gesture, on the first move that turns into a swipe.
			if (!swiped) cancelMove();	
			swiped = true;
			resetAllState();
		} else if (!z.a.m.d_2.containsPoint(myRect, location)) {
			resetAllState();
		} else {
			if (itemContainer.getChildren()!=null) {
				for (z.a.h.h_2 obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					z.a.m.d_2 itemRect = z.a.m.d_2.make(item.getPosition().a + itemContainer.getPosition().a + itemContainer.getParent().getPosition().a, item.getPosition().b, item.getContentSize().a*GameConfig.scale, item.getContentSize().b*GameConfig.scale);
					if (z.a.m.d_2.containsPoint(itemRect, location)) {
						// Clearing first leaves at most one item selected while the finger moves.
						resetAllState();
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
		resetAllState();
		return super.ccTouchesCancelled(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		z.a.m.c_2 location = z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()));
		location = convertToNodeSpace(location);
		location = GameConfig.convertToSDCoor(location);
		z.a.m.d_2 rect = z.a.m.d_2.make(0, 0, getContentSize().a*GameConfig.scale, getContentSize().b*GameConfig.scale);
		if (z.a.m.d_2.containsPoint(rect, location)) {
			// A release outside the list skips this, so selectedItem keeps its previous value.
			selectedItem = null;
			if (itemContainer.getChildren()!=null) {
				for (z.a.h.h_2 obj : itemContainer.getChildren()) {
					ColumnItem item = (ColumnItem) obj;
					// Every selected item fires onSelect, so selectedItem ends as the last of
					// them. Every flag is cleared after a release inside the list.
					if (item.selected && !swiped) {
						selectedItem = item;
						item.onEndSelect();
						onSelect();
					}
					item.selected = false;
				}
			}
		} else {
			resetAllState();
		}
		return false;
	}
		
	public void resetAllState() {
		if (itemContainer.getChildren()!=null) {
			for (z.a.h.h_2 obj : itemContainer.getChildren()) {
				ColumnItem item = (ColumnItem) obj;
				item.selected = false;
				item.resetState();
			}
		}
	}
	
	public void clearList(z.a.h.h_2 reference) {
		if (this.getChildren()!=null) {
			// Removes the previous list. Both fields are null until setList or clearList has run
			// once.
			itemContainer.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		z.a.m.f_2 scrollSize = z.a.m.f_2.make(reference.getContentSize().a-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().b-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize);
		scrollView = new z.a.d.a.b_2(scrollSize);
		scrollView.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		itemContainer = z.a.f.b_2.node_2();
		itemContainer.setContentSize(getContentSize());	
		// With no items, the container takes the view's scrollSize.a and this layer's own content
		// b, and the offset restarts at zero.
		float w = scrollSize.a;
		itemContainer.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		itemContainer.setPosition(z.a.m.c_2.ccp(0, 0));
		itemContainer.setContentSize(z.a.m.f_2.make(w, getContentSize().b));
		scrollView.l = 1;
		scrollView.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		scrollView.setContentOffset(z.a.m.c_2.ccp(0, 0));
		scrollView.setContentSize(itemContainer.getContentSize());
		scrollView.addChild(itemContainer);
		scrollView.setPosition(z.a.m.c_2.ccp(leftMargin, bottomMargin));
		this.addChild(scrollView);
	}
	
	public void setList(Vector itemList, z.a.h.h_2 reference) {
		if (this.getChildren()!=null) {
			itemContainer.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		z.a.m.f_2 scrollSize = z.a.m.f_2.make(reference.getContentSize().a-this.leftMargin*GameConfig.unitSize-this.rightMargin*GameConfig.unitSize, reference.getContentSize().b-this.bottomMargin*GameConfig.unitSize-this.topMargin*GameConfig.unitSize);
		scrollView = new z.a.d.a.b_2(scrollSize);
		scrollView.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		itemContainer = z.a.f.b_2.node_2();
		itemContainer.setContentSize(getContentSize());	
		float w = 0;
		float h = 0;
		int n = itemList.size();
		// columns are filled top-down and laid out left to right
		for (int i=0; i<n; i++) {
			ColumnItem item = (ColumnItem) itemList.get(i);
			// itemsPerColumn must be positive, or the modulo throws ArithmeticException. Each
			// column starts half a vertical margin below the top, and its first item's size alone
			// sets the column step.
			if (i%itemsPerColumn == 0) {
				// With a view of 300, items of 100 by 80 and a scaled margin of 20 at two per
				// column: item 0 is at (0, 210), item 1 at (0, 110) and item 2 at (120, 210).
				h = scrollSize.b - item.getContentSize().b - item.verticalMargin*GameConfig.unitSize/2;
				if (i<itemsPerColumn) {
					w += item.getContentSize().a;
				} else {
					w += (item.getContentSize().a+item.horizontalMargin*GameConfig.unitSize);
				}
			} else {
				// The step uses the current item's own size, not the previous item's.
				h -= (item.getContentSize().b+item.verticalMargin*GameConfig.unitSize);
			}
			item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			// w is the right edge of the current column, so x is w less the item's own size.
			item.setPosition(z.a.m.c_2.ccp((w-item.getContentSize().a)*GameConfig.scale, h*GameConfig.scale));
			itemContainer.addChild(item);			
		}
		// Content narrower than the view is widened to it, and an empty list gets the view's size.
		if (w<scrollSize.a) w = scrollSize.a;
		itemContainer.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		itemContainer.setPosition(z.a.m.c_2.ccp(0, 0));
		itemContainer.setContentSize(z.a.m.f_2.make(w, getContentSize().b));
		scrollView.l = 1;
		scrollView.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		scrollView.setContentOffset(z.a.m.c_2.ccp(0, 0));
		scrollView.setContentSize(itemContainer.getContentSize());
		scrollView.addChild(itemContainer);
		scrollView.setPosition(z.a.m.c_2.ccp(leftMargin, bottomMargin));
		this.addChild(scrollView);
	}
	
	public void onActivate() {
		itemContainer.setPosition(z.a.m.c_2.ccp(0, 0));
		scrollView.setContentOffset(z.a.m.c_2.ccp(0, 0));	
	}
	
	protected Object target;
	protected String targetMethodName;
	private Method selectMethod;
	
	public void setItemSelectedTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		selectMethod = null;
		if (target!=null && methodName!=null) {
			Class objClass = target.getClass();
			try {
				// getMethod finds only a public method, possibly inherited, that takes exactly one
				// Object parameter. A method declared with a narrower parameter type is not found,
				// and selectMethod stays null.
				selectMethod = objClass.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onSelect() {
		// If either is unset, selections are ignored without notice.
		boolean valid = target != null & selectMethod != null;
		if (valid) {
			try {
				selectMethod.invoke(target, new Object[] {this});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback propagate unwrapped, while checked
				// ones are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}
	
}
