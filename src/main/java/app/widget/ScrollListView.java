/*
 * A touch-enabled list that places ListItem2 rows in a CCLayer (contentNode) inside a vertical
 * CCScrollView and reports a tap on a row through a method looked up by name. setList must run
 * before the add, insert, remove and scroll methods, because it creates scrollView and
 * contentNode. Rows stack upward from y=0, so setList puts the first vector element on top. The
 * touch handlers share the rows' selected flags, touchStartPoint and the swiped flag: began marks
 * the row under the finger, moved re-marks it or clears everything once a drag passes the slop,
 * and ended fires onSelect for a still-marked row if no swipe happened.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

public class ScrollListView extends DragLayer {

	/**
	 * Receiver for the selection callback; onSelect invokes selectorMethod on it with this list as
	 * the only argument.
	 */
	protected Object target;
	protected String selectorName;
	private Method selectorMethod;
	org.cocos2d.extensions.scroll.CCScrollView scrollView;
	org.cocos2d.layers.CCLayer contentNode;
	/**
	 * Visible area from setList, used to compute the offset that shows the top rows.
	 */
	private org.cocos2d.types.CGSize viewSize;

	/**
	 * Touch-down point in the same coordinate space as moved events, compared against
	 * GameConfig.touchSlop to detect a drag.
	 */
	private org.cocos2d.types.CGPoint touchStartPoint = new org.cocos2d.types.CGPoint();
	/**
	 * Set on touch end to the tapped row, or null, before onSelect runs, so the callback can read
	 * it.
	 */
	public ListItem2 selectedItem;
	
	float paddingLeft,paddingBottom,paddingTop,paddingRight;
	/**
	 * Size is the parent's size minus scaled padding on each side, e.g. a 480x320 parent with 10
	 * on every side at scale 1 gives 460x300. scrollView and contentNode stay null until setList.
	 */
	public ScrollListView(org.cocos2d.nodes.CCNode parent,float paddingLeft,float paddingBottom,float paddingTop,float paddingRight) {
		
		this.paddingLeft = paddingLeft;
		this.paddingBottom = paddingBottom;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		
		setContentSize(org.cocos2d.types.CGSize.make(parent.getContentSize().width-this.paddingLeft*GameConfig.scale-this.paddingRight*GameConfig.scale, parent.getContentSize().height-this.paddingBottom*GameConfig.scale-this.paddingTop*GameConfig.scale));
		isTouchEnabled_ = true;
	}

	/**
	 * Appends a row at the bottom: the item starts one item-height below zero, then every child,
	 * the new one included, shifts up by that height. Rows at 0 and 50 plus a new 50-high item end
	 * with the new row at 0 and the old ones at 50 and 100.
	 */
	public void addItem(ListItem2 item) {
		item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		item.setPosition(org.cocos2d.types.CGPoint.ccp(0, -item.getContentSize().height*GameConfig.pointScale));
		item.setContentSize(org.cocos2d.types.CGSize.make(getContentSize().width, item.getContentSize().height));

		// 增加内容节点的高度
		contentNode
				.setContentSize(org.cocos2d.types.CGSize.make(contentNode.getContentSize().width,
						contentNode.getContentSize().height
								+ item.getContentSize().height));
		contentNode.addChild(item);

		if (contentNode.getChildren() != null) {
			for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
				obj.setPosition(org.cocos2d.types.CGPoint.ccp(obj.getPosition().x,
						obj.getPosition().y+ item.getContentSize().height*GameConfig.pointScale));
			}

		}

		// Attaches contentNode to the scroll view only when it has no parent, so repeated calls
		// never add it twice.
		if(contentNode.getParent()==null){
			scrollView.addChild(contentNode);
		}
	}

	/**
	 * Clears every row's selected flag and lets each row undo its own in-progress state;
	 * ccTouchesMoved calls it once when a drag becomes a swipe. Every child is cast to ListItem2.
	 */
	public void cancelMove() {
		if (contentNode.getChildren() != null) {
			for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				item.selected = false;
				item.cancelMove();
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returns false without touching any state when checkVisibleAndEnable fails.
		if (super.checkVisibleAndEnable() == false)
			return false;
		super.ccTouchesBegan(event);

		org.cocos2d.types.CGPoint point = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		// Screen point to GL to node space to convertToSDCoor; moved and ended use the same chain,
		// so all three compare like coordinates.
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		org.cocos2d.types.CGRect area = org.cocos2d.types.CGRect.make(0, 0,
				getContentSize().width * GameConfig.pointScale,
				getContentSize().height * GameConfig.pointScale);

		// Stored even when the touch lands outside the list, so the slop test in ccTouchesMoved
		// always has a start point.
		touchStartPoint = point;

		// 判断点击是否在滚动节点内，如果是记录点压点
		if (org.cocos2d.types.CGRect.containsPoint(area, point)) {
			swiped = false;
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;
					// 判断点压到了哪个列表项
					org.cocos2d.types.CGRect rect2 = org.cocos2d.types.CGRect.make(0, item.getPosition().y
							+ contentNode.getPosition().y
							+ contentNode.getParent().getPosition().y,
							item.getContentSize().width * GameConfig.pointScale,
							item.getContentSize().height * GameConfig.pointScale);

					if (org.cocos2d.types.CGRect.containsPoint(rect2, point)) {
						// Clearing all rows first leaves at most one row selected; if boxes
						// overlapped, the later child wins.
						resetAllState();
						item.onBeginSelect();
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Clears every mark so a cancelled touch can never fire onSelect.
		resetAllState();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		org.cocos2d.types.CGPoint point = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		org.cocos2d.types.CGRect area = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width * GameConfig.pointScale,
				getContentSize().height * GameConfig.pointScale);

		// 在有效区域内抬起则选定此行
		if (org.cocos2d.types.CGRect.containsPoint(area, point)) {
			// Cleared first, so it stays null when no row qualifies.
			selectedItem = null;
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;

					// The first marked row in child order wins, and only if the gesture was never
					// a swipe; resetAllState runs after onSelect, so the callback still sees
					// item.selected as true.
					if (item.selected && !swiped) {
						selectedItem = item;
						// 选定item
						item.onEndSelect();
						// 响应onSelect
						onSelect();
						// 重置所有item的状态
						resetAllState();
						break;
					}

				}
				 
			}

		}
		// 抬起时在无效区域内则重置
		else {
			resetAllState();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		org.cocos2d.types.CGPoint point = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				org.cocos2d.types.CGPoint.make(event.getX(), event.getY()));
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		org.cocos2d.types.CGRect area = org.cocos2d.types.CGRect.make(0, 0, getContentSize().width * GameConfig.pointScale,
				getContentSize().height * GameConfig.pointScale);

		// A move counts as a swipe only when it passes the slop on either axis and the scroll view
		// reports dragging; cancelMove runs once per gesture, guarded by swiped.
		if (Math.abs(point.x - touchStartPoint.x) > GameConfig.touchSlop
				|| Math.abs(point.y - touchStartPoint.y) > GameConfig.touchSlop) {
			if (scrollView.isDragging_) {
				if (!swiped) {
					cancelMove();
				}
				swiped = true;
				resetAllState();
				return true;
			}
		}

		// 在滑动区域内移动则判断选定哪行
		if (!org.cocos2d.types.CGRect.containsPoint(area, point)) {
			resetAllState();
		} else {
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;
					// 判断点压到了哪个列表项
					org.cocos2d.types.CGRect rect2 = org.cocos2d.types.CGRect.make(0, item.getPosition().y
							+ contentNode.getPosition().y
							+ contentNode.getParent().getPosition().y,
							item.getContentSize().width * GameConfig.pointScale,
							item.getContentSize().height * GameConfig.pointScale);

					if (org.cocos2d.types.CGRect.containsPoint(rect2, point)) {
						resetAllState();
						item.selected = true;
					}
				}

			}
		}
		return true;
	}

	/**
	 * Index is child order in contentNode, not screen order: after setList, index 0 is the last
	 * vector element, drawn at the bottom. Out-of-range indexes return null.
	 */
	public ListItem2 getItemAtIndex(int index) {
		int count = contentNode.getChildren().size();
		return index >= 0 && index < count ? (ListItem2) contentNode
				.getChildren().get(index) : null;
	}

	/**
	 * Returns a new Vector in child order; it is empty when contentNode has no children list.
	 */
	public Vector getListItem() {
		Vector vector = new Vector();
		if (contentNode.getChildren() != null) {
			for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				vector.add(item);
			}
		}
		return vector;
	}

	/**
	 * Places item at otherItem's current y and moves otherItem up by item's height, so item
	 * appears directly below otherItem.
	 */
	public void insertItemAfterOther(ListItem2 item, ListItem2 otherItem) {

		item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		item.setPosition(org.cocos2d.types.CGPoint.ccp(0, otherItem.getPosition().y));
		item.setContentSize(org.cocos2d.types.CGSize.make(getContentSize().width,
				item.getContentSize().height));
		// 增加内容节点的高度
		contentNode
				.setContentSize(org.cocos2d.types.CGSize.make(contentNode.getContentSize().width,
						contentNode.getContentSize().height
								+ item.getContentSize().height));
		contentNode.addChild(item);
		otherItem
				.setPosition(org.cocos2d.types.CGPoint.ccp(otherItem.getPosition().x, otherItem
						.getPosition().y + item.getContentSize().height*GameConfig.pointScale));

		if(contentNode.getParent()==null){
			scrollView.addChild(contentNode);
		}
	}

	public void insertItemAtTop(ListItem2 item) {

		item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Reads contentNode's height before growing it, so the item lands on the top of the stack.
		item.setPosition(org.cocos2d.types.CGPoint.ccp(0, contentNode.getContentSize().height));
		contentNode.setContentSize(org.cocos2d.types.CGSize.make(
				contentNode.getContentSize().width,
				contentNode.getContentSize().height
						+ item.getContentSize().height));
		item.setContentSize(org.cocos2d.types.CGSize.make(
				contentNode.getContentSize().width,
				item.getContentSize().height));
		contentNode.addChild(item);
		if(contentNode.getParent()==null){
			scrollView.addChild(contentNode);
		}
	}

	/**
	 * Moves contentNode back to the origin and applies the same top-aligned offset as setList;
	 * with a 300-high view and 500 of content the offset is -200, showing the top rows. Needs
	 * viewSize from setList.
	 */
	public void onActivate() {
		if (contentNode != null) {
			contentNode
					.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		}
		
		if(scrollView!=null){
			scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, viewSize.height*GameConfig.pointScale-contentNode.getContentSize().height*GameConfig.pointScale));
		}
	}

	/**
	 * Calls the registered method reflectively; a RuntimeException thrown inside the callback is
	 * rethrown unwrapped, while other failures are only printed.
	 */
	public void onSelect() {
		if (target != null & selectorMethod != null) {
			try {
				selectorMethod.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException){
					RuntimeException ex = (RuntimeException)e.getTargetException(); 
					throw ex;
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the row with the lowest y, shrinks contentNode by its height and shifts the
	 * remaining rows down by it, undoing addItem. An empty list returns at once.
	 */
	public void removeLastItem() {

		if (contentNode.getChildren().size() == 0)
			return;
		// 找到最底部的节点，重置位置信息
		org.cocos2d.nodes.CCNode node;
		// Starts from child 0 and keeps the lowest y seen; on equal y the earlier child is kept.
		node = (org.cocos2d.nodes.CCNode) contentNode.getChildren().get(0);

		for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
			if(node.getPosition().y>obj.getPosition().y){
				node = obj;
			}
		}

		if (node != null) {
			// 修正高度
			contentNode.setContentSize(org.cocos2d.types.CGSize.make(contentNode
					.getContentSize().width, contentNode.getContentSize().height
					- node.getContentSize().height));

			contentNode.removeChild(node, true);

			if (contentNode.getChildren() != null) {
				for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
					obj.setPosition(org.cocos2d.types.CGPoint.ccp(obj.getPosition().x,obj.getPosition().y-node.getContentSize().height*GameConfig.pointScale));
				}
			}
		}

		if(contentNode.getParent()==null){
			scrollView.addChild(contentNode);
		}
	}

	// 重设所有item的选定信息
	public void resetAllState() {
		// Also calls each row's resetState hook, which is empty in ListItem2 and left for
		// subclasses to fill.
		if (contentNode.getChildren() != null) {
			for (org.cocos2d.nodes.CCNode obj : (List<org.cocos2d.nodes.CCNode>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				item.selected = false;
				item.resetState();
			}
		}
	}

	/**
	 * Jumps the container to y=0, then animates it over 0.3 s to the top-aligned offset;
	 * stopAllActions first keeps an earlier scroll animation from running against the new one.
	 */
	public void scrollToBegin() {
		
		contentNode.getParent().setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		
		contentNode.getParent().stopAllActions();
		org.cocos2d.actions.interval.CCMoveTo move = org.cocos2d.actions.interval.CCMoveTo.action(0.3f, org.cocos2d.types.CGPoint.ccp(0, viewSize.height*GameConfig.pointScale-contentNode.getContentSize().height*GameConfig.pointScale));
		contentNode.getParent().runAction(move);
	}
	
	public void scrollToEnd() {

		// Animates the container back to y=0 over 0.3 s, where the content's bottom meets the
		// view's bottom and the last rows show.
		org.cocos2d.actions.interval.CCMoveTo move = org.cocos2d.actions.interval.CCMoveTo.action(0.3f, org.cocos2d.types.CGPoint.ccp(0, 0));
		contentNode.getParent().runAction(move);
	}

	// 设置被选择项的方法
	public void setItemSelectedTarget(Object target, String selectorName) {
		this.target = target;
		this.selectorName = selectorName;

		// The method must be public with a single Object parameter; if the lookup fails,
		// selectorMethod stays null and onSelect does nothing.
		this.selectorMethod = null;
		if (target != null && selectorName != null) {
			try {
				Class _class = target.getClass();
				this.selectorMethod = _class.getMethod(selectorName,
						Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the list from the vector; the node's size minus padding gives the visible area.
	 * Items are stacked from the last element upward, each followed by its own spacing: three
	 * 50-high items with spacing 5 at scale 1 land at 0, 55 and 110, for a content height of 165.
	 */
	public void setList(Vector vector, org.cocos2d.nodes.CCNode node) {
		if (getChildren() != null) {
			// Removes the previous content, scroll view and this layer's children so a repeat call
			// does not stack a second scroll view.
			contentNode.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			this.removeAllChildren(true);// 避免重复
		}
		
		org.cocos2d.types.CGSize size = org.cocos2d.types.CGSize.make(node.getContentSize().width-this.paddingLeft*GameConfig.scale-this.paddingRight*GameConfig.scale,
				node.getContentSize().height-this.paddingBottom*GameConfig.scale-this.paddingTop*GameConfig.scale);

		scrollView = new org.cocos2d.extensions.scroll.CCScrollView(size);
		scrollView.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		contentNode = org.cocos2d.layers.CCLayer.node();

		contentNode.setContentSize(getContentSize());
		viewSize = size;
		float contentHeight = 0.0f;

		int count = vector.size();

		for (int n = count - 1; n >= 0; --n) {
			ListItem2 item = (ListItem2) vector.get(n);
			item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			item.setPosition(org.cocos2d.types.CGPoint.ccp(0, contentHeight*GameConfig.pointScale));
			item.setContentSize(org.cocos2d.types.CGSize.make(getContentSize().width,
					item.getContentSize().height));
			contentNode.addChild(item);

			float height = item.getContentSize().height;
			contentHeight += height + item.spacing*GameConfig.scale;
		}

		// 内容少就调整下滚动条的位置,条目不满一屏，顶部没有留白
		if (contentHeight < size.height) {
			// 计算差值
			float diff = size.height-contentHeight;
			contentHeight = size.height;
			// 移动每个节点的位置
			for (int n = count - 1; n >= 0; --n) {
				ListItem2 item = (ListItem2) vector.get(n);
				item.setPosition(org.cocos2d.types.CGPoint.ccp(item.getPosition().x,
						item.getPosition().y + diff*GameConfig.pointScale));
			}
		}

		// 计算总的高度
		contentNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		contentNode
				.setContentSize(org.cocos2d.types.CGSize.make(
						getContentSize().width, contentHeight));
		contentNode.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));

		scrollView.direction = 2;

		// 内容少就调整下滚动条的位置
		scrollView.setContentOffset(org.cocos2d.types.CGPoint.ccp(0, (size.height - contentHeight)*GameConfig.pointScale));

		
		scrollView.addChild(contentNode);

		scrollView.setPosition(org.cocos2d.types.CGPoint.ccp(paddingLeft,paddingBottom));
		
		// Matches the scroll view's content size to the stacked rows so the scroll range covers
		// them all.
		scrollView.setContentSize(contentNode.getContentSize());
		addChild(scrollView);
	}
}
