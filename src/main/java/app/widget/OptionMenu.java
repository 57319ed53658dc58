package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import util.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Modal option list. Items stack in itemContainer, and onActivate builds the background, title and
 * close button into footer. A row is highlighted on touch and chosen on release, and the select
 * callback is called by reflection.
 */
public class OptionMenu extends z.a.f.b_2
{
	float optionWidth = 170;
	String title;
	z.a.h.h_2 itemContainer;
	z.a.h.h_2 footer;
	public int selectedId;
	BorderFrame frame;

	public OptionMenu(String title)
	{
		this.title = title;
		setTag(16161328);
		// Before any item the height is 34 + 3 = 37 content-scaled units, and each addItem adds
		// 32. With contentScale 1 and three items the height is 37 + 96 = 133.
		setContentSize(z.a.m.f_2.make(0, 34 * GameConfig.contentScale + 3 * GameConfig.contentScale));

		bf = true;
		itemContainer=z.a.h.h_2.node();
		itemContainer.setContentSize(getContentSize());
		itemContainer.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		itemContainer.setPosition(z.a.m.c_2.ccp(0, 0));

		footer=z.a.h.h_2.node();
		footer.setContentSize(getContentSize());
		footer.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		footer.setPosition(z.a.m.c_2.ccp(0, 0));
		
		selectedId = -1;
		addChild(itemContainer, 1);
		addChild(footer);
		
		// closing blocks selectItemActivate and the outside-touch feedback. closeOptionMenu sets
		// it, and onCloseFinished and openOptionMenu clear it.
		closing = false;
	}
	
	public void addItem(int itemTag, String text, String imagePath)
	{
		addItem(new OptionMenuItem(itemTag, text, imagePath));
	}

	public void addItem(int itemTag, String text, String imagePath,
			int normalIdx, int selectIdx)
	{
		addItem(new OptionMenuItem(itemTag, text, imagePath, normalIdx,
				selectIdx));
	}

	public void addItem(OptionMenuItem item)
	{
		z.a.h.j_2 btnFrame = z.a.h.j_2
				.sprite(StringDecoder.getInstance().decode("LwwJOjEMIAwDVzIHAA=="));
		// The frame texture holds two states side by side and only the left half is shown here.
		// setMISeledted(true) moves the rect to the right half.
		btnFrame.setTextureRect(z.a.m.d_2.make(0, 0, btnFrame.getContentSize().a/2, btnFrame.getContentSize().b));
		btnFrame.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0f));
		// Rows are laid out from optionWidth at add time, so setOptionMenuWidth has to come before
		// addItem to affect them.
		btnFrame.setPosition(z.a.m.c_2.ccp(optionWidth / 2, 0));
		item.addChild(btnFrame);

		z.a.h.j_2 optionItemImage = item.getImageSprite();
		optionItemImage.setAnchorPoint(z.a.m.c_2.ccp(0, 0.5f));
		optionItemImage.setPosition(z.a.m.c_2.ccp(5, 16));
		item.addChild(optionItemImage);
		
		// The label gets what is left of optionWidth after the scaled image and 8 units. For
		// example, width 170 with a 24-unit image at sdScale 1 leaves 138.
		z.a.h.d_2 label = z.a.h.d_2.makeLabel(item.getText(), optionWidth
				- optionItemImage.getContentSize().a * GameConfig.sdScale
				- 8, 18, z.a.h.f_2.LEFT, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		label.setAnchorPoint(z.a.m.c_2.ccp(0, 0.5f));
		label.setPosition(z.a.m.c_2.ccp(
				10 + optionItemImage.getContentSize().a * GameConfig.sdScale, 16));
		label.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		item.label = label;
		item.addChild(label);
		
		item.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		// The new row starts at -29, and the loop below raises every child, this one included, by
		// 32, so the newest row sits at y 3. After items A then B, A is at 35 and B at 3.
		item.setPosition(z.a.m.c_2.ccp(0, -1 * 29));
		item.setContentSize(z.a.m.f_2.make(optionWidth * GameConfig.contentScale, 32
				* GameConfig.contentScale));
		// The menu size follows the container so that hit-testing and the background built in
		// onActivate cover every row.
		itemContainer.setContentSize(z.a.m.f_2.make(optionWidth * GameConfig.contentScale, itemContainer.getContentSize().b + 32
				* GameConfig.contentScale));
		setContentSize(itemContainer.getContentSize());
		itemContainer.addChild(item, 1);
		
		// every added item pushes all existing items up by one row
		for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren()) {
			i.setPosition(z.a.m.c_2.ccp(i.getPosition().a, i.getPosition().b+32));
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// The touch is taken into node space and then SD coordinates, so the bounds below scale
		// content sizes by sdScale to compare in the same units.
		z.a.m.c_2 locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()))));
		if(z.a.m.d_2.containsPoint(z.a.m.d_2.make(0,0, getContentSize().a*GameConfig.sdScale, getContentSize().b*GameConfig.sdScale), locationInNodeSpace))
		{
			for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				if(!t.getVisible()) continue;
				// A row's hit box starts at x 0 with the row's y as its bottom, which matches the
				// bottom-left anchor set in addItem.
				if (z.a.m.d_2.containsPoint(z.a.m.d_2.make(0, t.getPosition().b, t.getContentSize().a*GameConfig.sdScale, t.getContentSize().b*GameConfig.sdScale), locationInNodeSpace)) {
					// Only one row stays highlighted. resetAll also sets selectedId back to -1.
					resetAll();
					t.setMISeledted(true);
				}
			}
		}
		else
		{
			if(!closing)
			{
				// Feedback for a touch outside the menu is four 0.1 s steps through 0.95, 1, 0.98
				// and 1, and it is skipped while closing.
				z.a.a.d.l_2 rep = z.a.a.d.l_2.actions(
						z.a.a.d.k_2.action(0.1f, 0.95f), z.a.a.d.k_2.action(0.1f, 1f),
						z.a.a.d.k_2.action(0.1f, 0.98f), z.a.a.d.k_2.action(0.1f, 1f));
				stopAllActions();
				runAction(rep);
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		z.a.m.c_2 locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()))));
		// A release outside the menu fires nothing. A drag outside has already cleared the
		// highlight in ccTouchesMoved.
		if(z.a.m.d_2.containsPoint(z.a.m.d_2.make(0,0, getContentSize().a*GameConfig.sdScale, getContentSize().b*GameConfig.sdScale), locationInNodeSpace))
		{
			for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				if(t.getMISelected())
				{
					// selectedId is set before the callback so the callback can read it from the
					// sender. resetAll sets it back to -1 right after, so it is only valid inside
					// the callback.
					selectedId = t.getId();
					selectItemActivate();
					resetAll();
					// This must follow the callback, because it sets closing, which would make
					// selectItemActivate do nothing.
					closeOptionMenu();
					break;
				}
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		z.a.m.c_2 locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY()))));
		if(!z.a.m.d_2.containsPoint(z.a.m.d_2.make(0,0, getContentSize().a*GameConfig.sdScale, getContentSize().b*GameConfig.sdScale), locationInNodeSpace))
		{
			resetAll();
		}
		else
		{
			for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				if(!t.getVisible()) continue;
				if(z.a.m.d_2.containsPoint(z.a.m.d_2.make(0, t.getPosition().b, t.getContentSize().a*GameConfig.sdScale, t.getContentSize().b*GameConfig.sdScale), locationInNodeSpace))
				{
					resetAll();
					t.setMISeledted(true);
				}
			}
		}
		return true;
	}
	
	/**
	 * Calls the close-box callback with this menu as its argument, and does nothing if no method
	 * was resolved. A RuntimeException from the callback is rethrown unwrapped, and other failures
	 * are only printed.
	 */
	public void closeBoxActivate()
	{
		boolean ok = true;
		ok &= closeBoxTarget != null;
		ok &= closeBoxMethod != null;

		if (ok)
		{
			try
			{
				closeBoxMethod.invoke(closeBoxTarget, this);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				if (e.getTargetException() instanceof RuntimeException)
				{
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}
	
	public void closeBoxClick(Object sender)
	{
		// closing is already set while this callback runs, so selectItemActivate cannot fire from
		// it.
		closeOptionMenu();
		closeBoxActivate();
	}

	/**
	 * Removes the mask openOptionMenu put on the parent under tag 2733511. It needs a parent, so
	 * call it only while attached.
	 */
	public void closeOptionMenu()
	{
		closing = true;
		this.getParent().removeChildByTag(2733511, true);
		setScale(1);
		z.a.a.b.c_2 movement = z.a.a.b.c_2.action_3(
				z.a.a.d.k_2.action(0.2f, 0f), 4f);

		runAction(movement);
		z.a.a.d.l_2 rep = z.a.a.d.l_2.actions(
				movement,
				z.a.a.c.a_2.action(this,
						StringDecoder.getInstance().decode("LQckIwEWMS8HFysaDyoK")));
		stopAllActions();
		runAction(rep);
	}
	
	/**
	 * Returns the first child in order with this id, or null if none matches.
	 */
	public OptionMenuItem getItem(int id)
	{
		for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren()) {
			OptionMenuItem node = (OptionMenuItem) i;
			if (node.getId()==id) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Call this after all items are added. The footer is emptied and rebuilt from the current
	 * content size on each call.
	 */
	public void onActivate()
	{
		// at most nine items stay visible
		int count=0;
		// Items past the ninth in child order are hidden through setVisibled, which also shrinks
		// the menu by one row each.
		for (z.a.h.h_2 i : (List<z.a.h.h_2>) itemContainer.getChildren())
		{
			OptionMenuItem t = (OptionMenuItem) i;
			if(t.getVisible()) count++;
			if (count>9) {
				setVisibled(t.getId(), false);
			}
		}
		footer.removeAllChildren(true);
		frame = new BorderFrame(StringDecoder.getInstance().decode("Nh04IB46OQwADGwZCSg="), 20, 36, 108, 110);
		z.a.h.j_2 btnBackFrame = frame.getFinalSprite(z.a.m.f_2.make(getContentSize().a, getContentSize().b));
		btnBackFrame.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		btnBackFrame.setPosition(z.a.m.c_2.ccp(0, 0));
		btnBackFrame.setContentSize(getContentSize());
		footer.addChild(btnBackFrame);
		
		final z.a.h.d_2 titleLabel = z.a.h.d_2.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 16);
		titleLabel.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.5f));
		titleLabel.setPosition(z.a.m.c_2.ccp(optionWidth/2,getContentSize().b*GameConfig.sdScale-17));
		titleLabel.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		footer.addChild(titleLabel);
		
		ShrinkButton closeBtn = new ShrinkButton(StringDecoder.getInstance().decode("IQUIPAs6NgYWVzIHAA=="), 2);
		closeBtn.setTouchPriority(0);
		closeBtn.setTouchMargin(4, 4);
		closeBtn.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		// Places the close button at the top-right corner, sticking out 7 units on both axes.
		closeBtn.setPosition(z.a.m.c_2.ccp(
				btnBackFrame.getContentSize().a * GameConfig.sdScale
						- closeBtn.getContentSize().a * GameConfig.sdScale + 7,
				btnBackFrame.getContentSize().b * GameConfig.sdScale
						- closeBtn.getContentSize().b * GameConfig.sdScale + 7));
		closeBtn.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));
		footer.addChild(closeBtn);
		footer.setContentSize(btnBackFrame.getContentSize());
	}

	public void onCloseFinished()
	{
		closing = false;
		this.removeFromParentAndCleanup(true);
	}
	
	public void openOptionMenu(z.a.h.h_2 parent)
	{
		setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.5f));
		setPosition(z.a.m.c_2.ccp((parent.getContentSize().a *GameConfig.sdScale- getContentSize().a*GameConfig.sdScale)/2, (parent.getContentSize().b*GameConfig.sdScale- getContentSize().b*GameConfig.sdScale)/2));
		setScale(0);
		// Detaching first lets the same menu be opened again without being added twice.
		removeFromParentAndCleanup(true);
		closing = false;
		
		// dimming mask behind the menu
		z.a.f.a_2 mask = z.a.f.a_2.node(z.a.m.k_2.ccc4(0, 0, 0, 100),
				GameConfig.getWidth() * GameConfig.contentScale, GameConfig.getHeight()
						* GameConfig.contentScale);
		// Only one mask per parent. closeOptionMenu removes it by the same tag.
		parent.removeChildByTag(2733511, true);
		parent.addChild(mask, 0, 2733511);

		// z 98 keeps the menu above the mask added at z 0.
		parent.addChild(this, 98);
		
		z.a.a.b.c_2 movement = z.a.a.b.c_2.action_3(
				z.a.a.d.k_2.action(0.3f, 1f), 4f);

		z.a.a.d.l_2 rep = z.a.a.d.l_2.actions(movement);
		stopAllActions();
		runAction(rep);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		 z.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void removeAll()
	{
		itemContainer.removeAllChildren(true);
		
	}
	
	/**
	 * Clears every highlight and selectedId, and is used by all touch paths.
	 */
	public void resetAll()
	{
		for (z.a.h.h_2 node : (List<z.a.h.h_2>) itemContainer.getChildren()) {
			OptionMenuItem t = (OptionMenuItem) node;
			t.setMISeledted(false);
		}
		
		selectedId = -1;
	}
	
	/**
	 * Skipped while closing, so a choice cannot fire twice during the close sequence.
	 */
	public void selectItemActivate()
	{
		if(!closing)
		{
			boolean ok = true;
			ok &= selectTarget != null;
			ok &= selectMethod != null;

			if (ok)
			{
				try
				{
					selectMethod.invoke(selectTarget, this);
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					if (e.getTargetException() instanceof RuntimeException)
					{
						throw (RuntimeException) e.getTargetException();
					}
					e.printStackTrace();
				}
			}
		}
	}

	protected Object selectTarget;
	protected String selectMethodName;
	private Method selectMethod;
	
	/**
	 * The target needs a public method taking exactly one Object. A null target or name clears the
	 * callback, and an unknown name leaves it unset with only a printed trace.
	 */
	public void setClickTarget(Object target, String selectMethodName)
	{
		this.selectTarget = target;
		this.selectMethodName = selectMethodName;
		selectMethod = null;
		if(target!=null && selectMethodName!=null)
		{
			Class<?> targetClass;
			try
			{
				targetClass = target.getClass();
				selectMethod = targetClass.getMethod(selectMethodName,
						new Class[] { Object.class });
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
	}

	protected Object closeBoxTarget;
	protected String closeBoxMethodName;
	private Method closeBoxMethod;
	Object[] data;
	boolean closing;

	public void setCloseBoxTarget(Object target, String closeBoxMethodName)
	{
		this.closeBoxTarget = target;
		this.closeBoxMethodName = closeBoxMethodName;
		closeBoxMethod = null;
		if(target!=null && closeBoxMethodName!=null)
		{
			Class<?> targetClass;
			try
			{
				targetClass = target.getClass();
				closeBoxMethod = targetClass.getMethod(closeBoxMethodName,
						new Class[] { Object.class });
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setData(Object[] obj){
		data = obj;
	}
	
	public Object[] getData(){
		return data;
	}

	/**
	 * Does nothing when no item has this id.
	 */
	public void setItemText(int itemTag, String text) {
		OptionMenuItem node = getItem(itemTag);
		if(node!=null)
		{
			node.label.setString(text);
			
		}
	}

	public void setOptionMenuWidth(float width) {
		optionWidth = width;
		
	}

	/**
	 * No-op for an unknown id or an item already in that state. Items before the target in child
	 * order move down 32 to hide it or up 32 to show it, and later ones stay put. With A, B, C at
	 * 67, 35 and 3, hiding B moves A to 35 and C stays at 3.
	 */
	public void setVisibled(int itemId, boolean flag) {
		OptionMenuItem t = getItem(itemId);
		if (t!=null && t.getVisible()!=flag) {
			t.setVisible(flag);
			int k=1;
			if (!flag) {
				k=-1;
			}
			for (z.a.h.h_2 node : (List<z.a.h.h_2>) itemContainer.getChildren()) {
				OptionMenuItem i = (OptionMenuItem)node;
				if (i.getId() != itemId) {
					i.setPosition(z.a.m.c_2.ccp(i.getPosition().a, i.getPosition().b+k*32));
				}else{
					i.setVisible(flag);
					itemContainer.setContentSize(z.a.m.f_2.make(itemContainer.getContentSize().a, itemContainer.getContentSize().b+k*32 * GameConfig.contentScale));
					setContentSize(itemContainer.getContentSize());
					break;
				}
			}
		}
		
	}

}
