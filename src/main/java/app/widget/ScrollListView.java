package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

/**
 * Items are ListItem2 children stacked in contentNode, which sits inside scrollView. A touch that
 * is released without passing GameConfig.touchSlop selects the item under it and calls the
 * target's selector. A larger move counts as a swipe and cancels the selection. In this class,
 * scrollView, contentNode and viewSize are assigned only in setList.
 */
public class ScrollListView extends DragLayer {

	protected Object target;
	protected String selectorName;
	private Method selectorMethod;
	z.a.d.a.b_2 scrollView;
	z.a.f.b_2 contentNode;
	private z.a.m.f_2 viewSize;

	private z.a.m.c_2 touchStartPoint = new z.a.m.c_2();
	public ListItem2 selectedItem;
	
	float paddingLeft,paddingBottom,paddingTop,paddingRight;
	/**
	 * The own size is the parent's size minus the paddings scaled by GameConfig.scale. For
	 * example, a parent .a of 480 with left and right paddings of 10 and a scale of 1.5 gives 450.
	 */
	public ScrollListView(z.a.h.h_2 parent,float paddingLeft,float paddingBottom,float paddingTop,float paddingRight) {
		
		this.paddingLeft = paddingLeft;
		this.paddingBottom = paddingBottom;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		
		setContentSize(z.a.m.f_2.make(parent.getContentSize().a-this.paddingLeft*GameConfig.scale-this.paddingRight*GameConfig.scale, parent.getContentSize().b-this.paddingBottom*GameConfig.scale-this.paddingTop*GameConfig.scale));
		bf = true;
	}

	/**
	 * The new item enters at the bottom. It starts one item size below zero, then every child,
	 * itself included, moves up by that amount. With an item .b of 40 and a pointScale of 2, it
	 * goes from -80 to 0 and the older items rise by 80.
	 */
	public void addItem(ListItem2 item) {
		item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		item.setPosition(z.a.m.c_2.ccp(0, -item.getContentSize().b*GameConfig.pointScale));
		item.setContentSize(z.a.m.f_2.make(getContentSize().a, item.getContentSize().b));

		// 增加内容节点的高度
		contentNode
				.setContentSize(z.a.m.f_2.make(contentNode.getContentSize().a,
						contentNode.getContentSize().b
								+ item.getContentSize().b));
		contentNode.addChild(item);

		if (contentNode.getChildren() != null) {
			for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
				obj.setPosition(z.a.m.c_2.ccp(obj.getPosition().a,
						obj.getPosition().b+ item.getContentSize().b*GameConfig.pointScale));
			}

		}

		// contentNode is attached to scrollView only on the first add.
		if(contentNode.getParent()==null){
			scrollView.addChild(contentNode);
		}
	}

	public void cancelMove() {
		if (contentNode.getChildren() != null) {
			for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				item.selected = false;
				item.cancelMove();
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (super.checkVisibleAndEnable() == false)
			return false;
		super.ccTouchesBegan(event);

		z.a.m.c_2 point = z.a.h.c_2.sharedDirector().convertToGL(
				z.a.m.c_2.make(event.getX(), event.getY()));
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		z.a.m.d_2 area = z.a.m.d_2.make(0, 0,
				getContentSize().a * GameConfig.pointScale,
				getContentSize().b * GameConfig.pointScale);

		// The start point is kept even outside the area, so ccTouchesMoved always measures slop
		// from the latest press.
		touchStartPoint = point;

		// 判断点击是否在滚动节点内，如果是记录点压点
		if (z.a.m.d_2.containsPoint(area, point)) {
			swiped = false;
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;
					// 判断点压到了哪个列表项
					z.a.m.d_2 rect2 = z.a.m.d_2.make(0, item.getPosition().b
							+ contentNode.getPosition().b
							+ contentNode.getParent().getPosition().b,
							item.getContentSize().a * GameConfig.pointScale,
							item.getContentSize().b * GameConfig.pointScale);

					if (z.a.m.d_2.containsPoint(rect2, point)) {
						// Every state is reset before marking, so at most one item stays selected.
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
		resetAllState();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		z.a.m.c_2 point = z.a.h.c_2.sharedDirector().convertToGL(
				z.a.m.c_2.make(event.getX(), event.getY()));
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		z.a.m.d_2 area = z.a.m.d_2.make(0, 0, getContentSize().a * GameConfig.pointScale,
				getContentSize().b * GameConfig.pointScale);

		// 在有效区域内抬起则选定此行
		if (z.a.m.d_2.containsPoint(area, point)) {
			// This is cleared on each release inside the area, so it stays null when no item is
			// confirmed.
			selectedItem = null;
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;

					// Only an item marked during the press or move, with no swipe since the press,
					// is confirmed. The loop stops at the first one.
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
		z.a.m.c_2 point = z.a.h.c_2.sharedDirector().convertToGL(
				z.a.m.c_2.make(event.getX(), event.getY()));
		point = GameConfig.convertToSDCoor(this.convertToNodeSpace(point));

		z.a.m.d_2 area = z.a.m.d_2.make(0, 0, getContentSize().a * GameConfig.pointScale,
				getContentSize().b * GameConfig.pointScale);

		// A move past touchSlop on either axis while scrollView.b holds becomes a swipe.
		// cancelMove then runs once per gesture, and item hit testing is skipped from that point
		// on.
		if (Math.abs(point.a - touchStartPoint.a) > GameConfig.touchSlop
				|| Math.abs(point.b - touchStartPoint.b) > GameConfig.touchSlop) {
			if (scrollView.b) {
				if (!swiped) {
					cancelMove();
				}
				swiped = true;
				resetAllState();
				return true;
			}
		}

		// 在滑动区域内移动则判断选定哪行
		if (!z.a.m.d_2.containsPoint(area, point)) {
			resetAllState();
		} else {
			// 在item的区域内则选定此项
			if (contentNode != null && contentNode.getChildren() != null) {
				for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
					ListItem2 item = (ListItem2) obj;
					// 判断点压到了哪个列表项
					z.a.m.d_2 rect2 = z.a.m.d_2.make(0, item.getPosition().b
							+ contentNode.getPosition().b
							+ contentNode.getParent().getPosition().b,
							item.getContentSize().a * GameConfig.pointScale,
							item.getContentSize().b * GameConfig.pointScale);

					// While moving inside the area, the item under the finger is marked without
					// calling onBeginSelect.
					if (z.a.m.d_2.containsPoint(rect2, point)) {
						resetAllState();
						item.selected = true;
					}
				}

			}
		}
		return true;
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public ListItem2 getItemAtIndex(int index) {
		int count = contentNode.getChildren().size();
		return index >= 0 && index < count ? (ListItem2) contentNode
				.getChildren().get(index) : null;
	}

	/**
	 * This returns a new Vector, so changing it does not add or remove list items.
	 */
	public Vector getListItem() {
		Vector vector = new Vector();
		if (contentNode.getChildren() != null) {
			for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				vector.add(item);
			}
		}
		return vector;
	}

	/**
	 * The new item takes otherItem's position, and otherItem moves up by the new item's size.
	 * Other children keep their positions.
	 */
	public void insertItemAfterOther(ListItem2 item, ListItem2 otherItem) {

		item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		item.setPosition(z.a.m.c_2.ccp(0, otherItem.getPosition().b));
		item.setContentSize(z.a.m.f_2.make(getContentSize().a,
				item.getContentSize().b));
		// 增加内容节点的高度
		contentNode
				.setContentSize(z.a.m.f_2.make(contentNode.getContentSize().a,
						contentNode.getContentSize().b
								+ item.getContentSize().b));
		contentNode.addChild(item);
		otherItem
				.setPosition(z.a.m.c_2.ccp(otherItem.getPosition().a, otherItem
						.getPosition().b + item.getContentSize().b));

		scrollView.addChild(contentNode);
	}

	public void insertItemAtTop(ListItem2 item) {

		item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		item.setPosition(z.a.m.c_2.ccp(0, contentNode.getContentSize().b));
		item.setContentSize(z.a.m.f_2.make(
				contentNode.getContentSize().a,
				contentNode.getContentSize().b
						+ item.getContentSize().b));
		contentNode.addChild(item);
		scrollView.addChild(contentNode);
	}

	public void onActivate() {
		if (contentNode != null) {
			contentNode
					.setPosition(z.a.m.c_2.ccp(0, 0));
		}
		
		if(scrollView!=null){
			// The offset aligns the content top with the view top. For example, a view of 300 and
			// content of 500 at a pointScale of 1 give -200.
			scrollView.setContentOffset(z.a.m.c_2.ccp(0, viewSize.b*GameConfig.pointScale-contentNode.getContentSize().b*GameConfig.pointScale));
		}
	}

	/**
	 * The selector receives this list view. A RuntimeException from the target is rethrown
	 * unwrapped; other failures are only printed.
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

	public void removeLastItem() {

		if (contentNode.getChildren().size() == 0)
			return;
		// 找到最底部的节点，重置位置信息
		z.a.h.h_2 node;
		// The bottom item is the child with the smallest position .b. After it is removed, the
		// rest shift down by its size.
		node = (z.a.h.h_2) contentNode.getChildren().get(0);

		for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
			if(node.getPosition().b>obj.getPosition().b){
				node = obj;
			}
		}

		if (node != null) {
			// 修正高度
			contentNode.setContentSize(z.a.m.f_2.make(contentNode
					.getContentSize().a, contentNode.getContentSize().b
					- node.getContentSize().b));

			contentNode.removeChild(node, true);

			if (contentNode.getChildren() != null) {
				for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
					obj.setPosition(z.a.m.c_2.ccp(obj.getPosition().a,obj.getPosition().b-node.getContentSize().b));
				}
			}
		}

		scrollView.addChild(contentNode);
	}

	// 重设所有item的选定信息
	public void resetAllState() {
		if (contentNode.getChildren() != null) {
			for (z.a.h.h_2 obj : (List<z.a.h.h_2>) contentNode.getChildren()) {
				ListItem2 item = (ListItem2) obj;
				item.selected = false;
				item.resetState();
			}
		}
	}

	public void scrollToBegin() {
		
		// The container jumps to 0, then animates over 0.3 s to the view size minus the content
		// size. stopAllActions keeps an earlier scroll animation from competing with this one.
		contentNode.getParent().setPosition(z.a.m.c_2.ccp(0, 0));
		
		contentNode.getParent().stopAllActions();
		z.a.a.d.h_2 move = z.a.a.d.h_2.action(0.3f, z.a.m.c_2.ccp(0, scrollView.getContentSize().b*GameConfig.pointScale-contentNode.getContentSize().b*GameConfig.pointScale));
		contentNode.getParent().runAction(move);
	}
	
	public void scrollToEnd() {

		// This animates the container back to 0 over 0.3 s.
		z.a.a.d.h_2 move = z.a.a.d.h_2.action(0.3f, z.a.m.c_2.ccp(0, 0));
		contentNode.getParent().runAction(move);
	}

	// 设置被选择项的方法
	public void setItemSelectedTarget(Object target, String selectorName) {
		this.target = target;
		this.selectorName = selectorName;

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
	 * This rebuilds the list from scratch with a new scrollView and contentNode. Items are laid
	 * out from last to first, so the first vector element ends up highest. Each item advances
	 * contentHeight by its size plus spacing times scale.
	 */
	public void setList(Vector vector, z.a.h.h_2 node) {
		if (getChildren() != null) {
			contentNode.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			this.removeAllChildren(true);// 避免重复
		}
		
		z.a.m.f_2 size = z.a.m.f_2.make(node.getContentSize().a-this.paddingLeft*GameConfig.scale-this.paddingRight*GameConfig.scale,
				node.getContentSize().b-this.paddingBottom*GameConfig.scale-this.paddingTop*GameConfig.scale);

		scrollView = new z.a.d.a.b_2(size);
		scrollView.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		contentNode = z.a.f.b_2.node_2();

		contentNode.setContentSize(getContentSize());
		viewSize = size;
		float contentHeight = 0.0f;

		int count = vector.size();

		for (int n = count - 1; n >= 0; --n) {
			ListItem2 item = (ListItem2) vector.get(n);
			item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			item.setPosition(z.a.m.c_2.ccp(0, contentHeight*GameConfig.pointScale));
			item.setContentSize(z.a.m.f_2.make(getContentSize().a,
					item.getContentSize().b));
			contentNode.addChild(item);

			float height = item.getContentSize().b;
			contentHeight += height + item.spacing*GameConfig.scale;
		}

		// 内容少就调整下滚动条的位置,条目不满一屏，顶部没有留白
		if (contentHeight < size.b) {
			// 计算差值
			float diff = size.b-contentHeight;
			contentHeight = size.b;
			// 移动每个节点的位置
			for (int n = count - 1; n >= 0; --n) {
				ListItem2 item = (ListItem2) vector.get(n);
				item.setPosition(z.a.m.c_2.ccp(item.getPosition().a,
						item.getPosition().b + diff*GameConfig.pointScale));
			}
		}

		// 计算总的高度
		contentNode.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		contentNode
				.setContentSize(z.a.m.f_2.make(
						getContentSize().a, contentHeight));
		contentNode.setPosition(z.a.m.c_2.ccp(0, 0));

		scrollView.l = 2;

		// 内容少就调整下滚动条的位置
		scrollView.setContentOffset(z.a.m.c_2.ccp(0, (size.b - contentHeight)*GameConfig.pointScale));

		
		scrollView.addChild(contentNode);

		scrollView.setPosition(z.a.m.c_2.ccp(paddingLeft,paddingBottom));
		
		scrollView.setContentSize(contentNode.getContentSize());
		addChild(scrollView);
	}
}
