/*
 * Shows a pop-up list of selectable rows with cocos2d. addItem builds each row inside
 * itemContainer, which grows 32 units per row, and the layer's content size follows it. onActivate
 * then draws the background frame, title and close button into footer, and openOptionMenu centres
 * the layer over a parent above a dimming mask and scales it in. The touch handlers highlight the
 * row under the finger. A release inside the menu records selectedId, calls the select callback by
 * reflection and starts closeOptionMenu. The closing flag holds back the select callback and the
 * bounce animation while the close animation runs.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OptionMenu extends org.cocos2d.layers.CCLayer
{
	/**
	 * Row width in SD units, scaled by contentScale for sizes. addItem reads it when each row is
	 * built.
	 */
	float optionWidth = 170;
	String title;
	/**
	 * Holds only OptionMenuItem children. Every touch handler casts each child, so any other node
	 * type here would throw ClassCastException.
	 */
	org.cocos2d.nodes.CCNode itemContainer;
	org.cocos2d.nodes.CCNode footer;
	/**
	 * -1 means nothing is selected. It is set just before the select callback runs, and resetAll
	 * sets it back to -1 right after, so a callback must read it during the call.
	 */
	public int selectedId;
	BorderFrame frame;

	/**
	 * The empty height is 34 + 3 = 37 units times contentScale, the same value removeAll restores.
	 * Each row adds 32 units, so with contentScale 1 three rows give 37 + 96 = 133. The width
	 * stays 0 until the first addItem.
	 */
	public OptionMenu(String title)
	{
		this.title = title;
		setTag(16161328);
		setContentSize(org.cocos2d.types.CGSize.make(0, 34 * GameConfig.contentScale + 3 * GameConfig.contentScale));

		isTouchEnabled_ = true;
		itemContainer=org.cocos2d.nodes.CCNode.node();
		itemContainer.setContentSize(getContentSize());
		itemContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		itemContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));

		footer=org.cocos2d.nodes.CCNode.node();
		footer.setContentSize(getContentSize());
		footer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		footer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		
		selectedId = -1;
		// Rows sit at z 1 and the footer at the default z 0, so rows draw above the background
		// frame.
		addChild(itemContainer, 1);
		addChild(footer);
		
		closing = false;
	}
	
	public void addItem(int itemTag, String text, String imagePath)
	{
		addItem(new OptionMenuItem(itemTag, text, imagePath));
	}

	/**
	 * normalIdx and selectIdx pick which frame of the icon strip the row shows.
	 */
	public void addItem(int itemTag, String text, String imagePath,
			int normalIdx, int selectIdx)
	{
		addItem(new OptionMenuItem(itemTag, text, imagePath, normalIdx,
				selectIdx));
	}

	/**
	 * Builds one row with the frame first, then the icon, then the label, and appends it as the
	 * bottom row.
	 */
	public void addItem(OptionMenuItem item)
	{
		org.cocos2d.nodes.CCSprite btnFrame = org.cocos2d.nodes.CCSprite
				.sprite(StringDecoder.getInstance().decode("LwwJOjEMIAwDVzIHAA=="));
		// Shows only the left half of the frame texture, the unselected look.
		// OptionMenuItem.setMISeledted switches to the right half.
		btnFrame.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, btnFrame.getContentSize().width/2, btnFrame.getContentSize().height));
		btnFrame.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0f));
		btnFrame.setPosition(org.cocos2d.types.CGPoint.ccp(optionWidth / 2, 0));
		// Must stay the row's first child, with the icon second, because OptionMenuItem reads
		// children_ at index 0 and 1.
		item.addChild(btnFrame);

		org.cocos2d.nodes.CCSprite optionItemImage = item.getImageSprite();
		optionItemImage.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		optionItemImage.setPosition(org.cocos2d.types.CGPoint.ccp(5, 16));
		item.addChild(optionItemImage);
		
		// The label width is what remains of the row after the icon and an 8-unit margin. With
		// width 170 and a 32-wide icon at sdScale 1 it is 130, and the x at 76 is 10 + 32 = 42.
		org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(item.getText(), optionWidth
				- optionItemImage.getContentSize().width * GameConfig.sdScale
				- 8, 18, org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		label.setPosition(org.cocos2d.types.CGPoint.ccp(
				10 + optionItemImage.getContentSize().width * GameConfig.sdScale, 16));
		label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		item.label = label;
		item.addChild(label);
		
		item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Starts at -29 because the loop below also raises this new row by 32, leaving it at y 3.
		// With two rows, the first ends at 35 and the second at 3.
		item.setPosition(org.cocos2d.types.CGPoint.ccp(0, -1 * 29));
		item.setContentSize(org.cocos2d.types.CGSize.make(optionWidth * GameConfig.contentScale, 32
				* GameConfig.contentScale));
		// The layer size copies the container, so the touch bounds cover every row.
		itemContainer.setContentSize(org.cocos2d.types.CGSize.make(optionWidth * GameConfig.contentScale, itemContainer.getContentSize().height + 32
				* GameConfig.contentScale));
		setContentSize(itemContainer.getContentSize());
		itemContainer.addChild(item, 1);
		
		// every added item pushes all existing items up by one row
		for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
			i.setPosition(org.cocos2d.types.CGPoint.ccp(i.getPosition().x, i.getPosition().y+32));
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Converts the screen point to GL, then to node space, then to SD units. The bounds are
		// multiplied by sdScale so both sides use the same units.
		org.cocos2d.types.CGPoint locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()))));
		if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0,0, getContentSize().width*GameConfig.sdScale, getContentSize().height*GameConfig.sdScale), locationInNodeSpace))
		{
			for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				// Hidden rows keep their position, so they must be skipped or they would catch
				// touches meant for the rows that now cover their space.
				if(!t.getVisible()) continue;
				if (org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, t.getPosition().y, t.getContentSize().width*GameConfig.sdScale, t.getContentSize().height*GameConfig.sdScale), locationInNodeSpace)) {
					// Clears every highlight first, so at most one row is highlighted.
					resetAll();
					t.setMISeledted(true);
				}
			}
		}
		else
		{
			if(!closing)
			{
				// A touch outside the menu plays a short shake, scaling to 0.95, 1, 0.98 and back
				// to 1, each step 0.1 s.
				org.cocos2d.actions.interval.CCSequence rep = org.cocos2d.actions.interval.CCSequence.actions(
						org.cocos2d.actions.interval.CCScaleTo.action(0.1f, 0.95f), org.cocos2d.actions.interval.CCScaleTo.action(0.1f, 1f),
						org.cocos2d.actions.interval.CCScaleTo.action(0.1f, 0.98f), org.cocos2d.actions.interval.CCScaleTo.action(0.1f, 1f));
				stopAllActions();
				runAction(rep);
			}
		}
		// Always returns true, so together with the swallowing registration the menu takes every
		// touch, even outside its bounds.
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
		org.cocos2d.types.CGPoint locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()))));
		if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0,0, getContentSize().width*GameConfig.sdScale, getContentSize().height*GameConfig.sdScale), locationInNodeSpace))
		{
			for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				// The winner is whichever row shows the highlighted frame, set by the begin or
				// move handlers, not the row under the release point.
				if(t.getMISelected())
				{
					selectedId = t.getId();
					selectItemActivate();
					resetAll();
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
		org.cocos2d.types.CGPoint locationInNodeSpace = GameConfig.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY()))));
		// Dragging out of the menu clears the highlight, so a later release selects nothing.
		if(!org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0,0, getContentSize().width*GameConfig.sdScale, getContentSize().height*GameConfig.sdScale), locationInNodeSpace))
		{
			resetAll();
		}
		else
		{
			for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
				OptionMenuItem t = (OptionMenuItem) i;
				if(!t.getVisible()) continue;
				if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, t.getPosition().y, t.getContentSize().width*GameConfig.sdScale, t.getContentSize().height*GameConfig.sdScale), locationInNodeSpace))
				{
					resetAll();
					t.setMISeledted(true);
				}
			}
		}
		return true;
	}
	
	/**
	 * Calls the close-box callback with this menu as its only argument when a target and a
	 * resolved method exist. A RuntimeException from the callback is rethrown unwrapped, and other
	 * failures are only printed.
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
	
	/**
	 * Takes a sender argument to fit reflective click targets. It closes first, so closing is
	 * already true here. closeBoxActivate does not check closing, so the callback still runs.
	 */
	public void closeBoxClick(Object sender)
	{
		closeOptionMenu();
		closeBoxActivate();
	}

	public void closeOptionMenu()
	{
		closing = true;
		// Needs a parent and removes the mask that openOptionMenu added under the same tag.
		this.getParent().removeChildByTag(2733511, true);
		setScale(1);
		org.cocos2d.actions.ease.CCEaseInOut movement = org.cocos2d.actions.ease.CCEaseInOut.action(
				org.cocos2d.actions.interval.CCScaleTo.action(0.2f, 0f), 4f);

		runAction(movement);
		// Scales to 0 over 0.2 s with easing, then calls a method on this layer named by the
		// decoded string.
		org.cocos2d.actions.interval.CCSequence rep = org.cocos2d.actions.interval.CCSequence.actions(
				movement,
				org.cocos2d.actions.instant.CCCallFunc.action(this,
						StringDecoder.getInstance().decode("LQckIwEWMS8HFysaDyoK")));
		// Cancels any open or bounce animation still running before the close sequence starts.
		stopAllActions();
		runAction(rep);
	}
	
	/**
	 * A linear scan in insertion order. With duplicate ids the earliest row wins, and an unknown
	 * id returns null.
	 */
	public OptionMenuItem getItem(int id)
	{
		for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
			OptionMenuItem node = (OptionMenuItem) i;
			if (node.getId()==id) {
				return node;
			}
		}
		return null;
	}
	
	public void onActivate()
	{
		// at most nine items stay visible
		int count=0;
		// Only visible rows add to count. So the tenth visible row and every row after it get
		// hidden, and each hide also shifts rows and shrinks the menu by 32 units.
		for (org.cocos2d.nodes.CCNode i : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren())
		{
			OptionMenuItem t = (OptionMenuItem) i;
			if(t.getVisible()) count++;
			if (count>9) {
				setVisibled(t.getId(), false);
			}
		}
		// Builds from the current content size, so it belongs after the last addItem or visibility
		// change. Calling it again replaces the footer children.
		footer.removeAllChildren(true);
		frame = new BorderFrame(StringDecoder.getInstance().decode("Nh04IB46OQwADGwZCSg="), 20, 36, 108, 110);
		org.cocos2d.nodes.CCSprite btnBackFrame = frame.getFinalSprite(org.cocos2d.types.CGSize.make(getContentSize().width, getContentSize().height));
		btnBackFrame.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		btnBackFrame.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		btnBackFrame.setContentSize(getContentSize());
		footer.addChild(btnBackFrame);
		
		final org.cocos2d.nodes.CCLabel titleLabel = org.cocos2d.nodes.CCLabel.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 16);
		titleLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		// The title is centred in the row width and sits 17 units below the top edge.
		titleLabel.setPosition(org.cocos2d.types.CGPoint.ccp(optionWidth/2,getContentSize().height*GameConfig.sdScale-17));
		titleLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		footer.addChild(titleLabel);
		
		ShrinkButton closeBtn = new ShrinkButton(StringDecoder.getInstance().decode("IQUIPAs6NgYWVzIHAA=="), 2);
		closeBtn.setTouchPriority(0);
		closeBtn.setTouchMargin(4, 4);
		closeBtn.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Places the close button at the top-right corner, pushed 7 units past the frame edge on
		// both axes.
		closeBtn.setPosition(org.cocos2d.types.CGPoint.ccp(
				btnBackFrame.getContentSize().width * GameConfig.sdScale
						- closeBtn.getContentSize().width * GameConfig.sdScale + 7,
				btnBackFrame.getContentSize().height * GameConfig.sdScale
						- closeBtn.getContentSize().height * GameConfig.sdScale + 7));
		closeBtn.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));
		footer.addChild(closeBtn);
		footer.setContentSize(btnBackFrame.getContentSize());
	}

	/**
	 * Ends the close: clears the flag and detaches the layer with cleanup.
	 */
	public void onCloseFinished()
	{
		closing = false;
		this.removeFromParentAndCleanup(true);
	}
	
	public void openOptionMenu(org.cocos2d.nodes.CCNode parent)
	{
		// A centre anchor makes the scale-in grow from the middle. The x is (parent width - menu
		// width) / 2, so a 480-wide parent and a 170-wide menu at sdScale 1 give 155.
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		setPosition(org.cocos2d.types.CGPoint.ccp((parent.getContentSize().width *GameConfig.sdScale- getContentSize().width*GameConfig.sdScale)/2, (parent.getContentSize().height*GameConfig.sdScale- getContentSize().height*GameConfig.sdScale)/2));
		setScale(0);
		// Detaches the layer from any earlier parent so a second open doesn't add it twice.
		removeFromParentAndCleanup(true);
		closing = false;
		
		// dimming mask behind the menu
		org.cocos2d.layers.CCColorLayer mask = org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 100),
				GameConfig.getWidth() * GameConfig.contentScale, GameConfig.getHeight()
						* GameConfig.contentScale);
		// Removes any earlier mask first, so repeated opens leave only one.
		parent.removeChildByTag(2733511, true);
		parent.addChild(mask, 0, 2733511);

		// z 98 keeps the menu above the mask, which sits at z 0.
		parent.addChild(this, 98);
		
		org.cocos2d.actions.ease.CCEaseInOut movement = org.cocos2d.actions.ease.CCEaseInOut.action(
				org.cocos2d.actions.interval.CCScaleTo.action(0.3f, 1f), 4f);

		org.cocos2d.actions.interval.CCSequence rep = org.cocos2d.actions.interval.CCSequence.actions(movement);
		stopAllActions();
		runAction(rep);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		 // Targeted delegate at priority 0 with swallowing on. Touches this layer claims are not
		 // passed on to lower-priority targeted handlers.
		 org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	/**
	 * Keeps the width and restores the empty height of 37 units times contentScale, but leaves the
	 * footer as it is.
	 */
	public void removeAll()
	{
		itemContainer.removeAllChildren(true);
		itemContainer.setContentSize(org.cocos2d.types.CGSize.make(itemContainer.getContentSize().width, 34 * GameConfig.contentScale + 3 * GameConfig.contentScale));
		setContentSize(itemContainer.getContentSize());
	}
	
	public void resetAll()
	{
		for (org.cocos2d.nodes.CCNode node : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
			OptionMenuItem t = (OptionMenuItem) node;
			t.setMISeledted(false);
		}
		
		selectedId = -1;
	}
	
	/**
	 * Does nothing while closing, so a touch during the close animation cannot fire the callback
	 * again.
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
	 * Looks up a public method on the target that takes a single Object parameter. A null target
	 * or name, or a failed lookup, leaves selectMethod null, and then selectItemActivate does
	 * nothing.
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
	/**
	 * Caller payload that callbacks can read back through getData, since they receive the menu
	 * itself.
	 */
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

	public void setItemText(int itemTag, String text) {
		OptionMenuItem node = getItem(itemTag);
		if(node!=null)
		{
			node.label.setString(text);
			
		}
	}

	/**
	 * Only rows added later and the title position in onActivate use the new width. Rows already
	 * built keep their size.
	 */
	public void setOptionMenuWidth(float width) {
		optionWidth = width;
		
	}

	/**
	 * Changing a row's visibility shifts every row earlier in the list by 32 units in the same
	 * direction, and stops at the target row. Hiding the tenth of twelve rows moves rows one to
	 * nine down into its gap. The container and the layer shrink by 32 times contentScale. Nothing
	 * happens if the id is unknown or the state does not change.
	 */
	public void setVisibled(int itemId, boolean flag) {
		OptionMenuItem t = getItem(itemId);
		if (t!=null && t.getVisible()!=flag) {
			t.setVisible(flag);
			int k=1;
			if (!flag) {
				k=-1;
			}
			for (org.cocos2d.nodes.CCNode node : (List<org.cocos2d.nodes.CCNode>) itemContainer.getChildren()) {
				OptionMenuItem i = (OptionMenuItem)node;
				if (i.getId() != itemId) {
					i.setPosition(org.cocos2d.types.CGPoint.ccp(i.getPosition().x, i.getPosition().y+k*32));
				}else{
					i.setVisible(flag);
					itemContainer.setContentSize(org.cocos2d.types.CGSize.make(itemContainer.getContentSize().width, itemContainer.getContentSize().height+k*32 * GameConfig.contentScale));
					setContentSize(itemContainer.getContentSize());
					break;
				}
			}
		}
		
	}

}
