/*
 * Shows a panel sprite with a close button that slides down from above the screen into place and
 * slides back up to hide. setPanel hosts one content node, tagged so that onExit and
 * onHideFinished remove it. Closing and closed callbacks are resolved by reflection from a target
 * and a method name, each taking this panel as its only argument. closeBoxClick starts the
 * slide-out and then runs the closed callback at once, without waiting for the 0.5 s animation.
 */
package app.widget;

import android.view.MotionEvent;

import app.player.SoundManager;
import bio.group.GameConfig;
import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PopupPanel extends org.cocos2d.layers.CCLayer
{
	public PopupPanel()
	{
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		float  winWidth = GameConfig.getWidth();
		float   winHeight=GameConfig.getHeight();

		org.cocos2d.nodes.CCSprite spritePanel = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MgYXOh46JAgAHC42BShAFToO"));
		spritePanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		spritePanel.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.addChild(spritePanel);

		ShrinkButton closeBtn = new ShrinkButton(StringDecoder.getInstance().decode("IQUIPAs6NgYWVzIHAA=="), 2);
		closeBtn.setTouchPriority(0);
		closeBtn.setTouchMargin(4, 4);
		closeBtn.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Places the close button flush with the panel's top-right corner, inside the sprite.
		closeBtn.setPosition(org.cocos2d.types.CGPoint.ccp(
				spritePanel.getContentSize().width * GameConfig.sdScale
						- closeBtn.getContentSize().width * GameConfig.sdScale,
						spritePanel.getContentSize().height * GameConfig.sdScale
						- closeBtn.getContentSize().height * GameConfig.sdScale));
		closeBtn.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));

		// The layer takes the sprite's size, which later centring and the title position rely on.
		this.setContentSize(spritePanel.getContentSize());

		// starts above the top edge of the screen
		this.setPosition(org.cocos2d.types.CGPoint.ccp(
				(winWidth - this.getContentSize().width * GameConfig.sdScale) / 2,
				winHeight));
		
		this.addChild(closeBtn);
		
		isTouchEnabled_ = true;
 	}

	/**
	 * Centres the label 30 units below the top. Each call adds another label, and earlier ones
	 * stay.
	 */
	public void setTitle(String text)
	{
		org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 18.0f);
		label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.0f));
		label.setPosition(org.cocos2d.types.CGPoint.ccp(this.getContentSize().width * GameConfig.sdScale/2, this.getContentSize().height * GameConfig.sdScale- 30));
		label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		this.addChild(label);
	}

	public void setPanel(org.cocos2d.nodes.CCNode panel)
	{
		// The cast throws if the panel's parent is some other type. A null parent passes the cast
		// and the panel gets adopted.
		PopupPanel node = (PopupPanel)panel.getParent();
		// The panel is moved here unless its parent is a PopupPanel already attached to
		// GameConfig.rootNode.
		if (node==null || GameConfig.rootNode != node.getParent())
		{	
			panel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			// Centres the panel horizontally, 5 units above the bottom edge.
			panel.setPosition(org.cocos2d.types.CGPoint.ccp(
								(this.getContentSize().width * GameConfig.sdScale - panel.getContentSize().width * GameConfig.sdScale)/2, 5));
			panel.setTag(16773123);
			panel.removeFromParentAndCleanup(true);
			this.addChild(panel);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		return super.ccTouchesMoved(event);
	}
	
	public void closeBoxClick(Object sender)
	{
		hidePopup();
		onBoxClosed();
	}

	public void hidePopup()
	{
		float  winWidth = GameConfig.getWidth();
		float  winHeight=GameConfig.getHeight();
		// The same point the constructor and showPopup start from, centred horizontally at the top
		// screen edge.
		org.cocos2d.types.CGPoint posToHide = org.cocos2d.types.CGPoint.ccp(
				(winWidth - this.getContentSize().width * GameConfig.sdScale) / 2,
				winHeight);

		this.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Slides up over 0.5 s with easing, then calls a method on this panel named by the decoded
		// string.
		this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.ease.CCEaseInOut
				.action(org.cocos2d.actions.interval.CCMoveTo.action(0.5f, posToHide), 2),
				org.cocos2d.actions.instant.CCCallFunc.action(this,
						StringDecoder.getInstance().decode("LQcvJgoAEgAAEDEBAis="))));
	}

	/**
	 * Calls the closed callback with this panel when a target and a resolved method exist. A
	 * RuntimeException from the callback is rethrown unwrapped, and other failures are only
	 * printed.
	 */
	public void onBoxClosed()
	{
		boolean ok = true;
		ok &= closedTarget != null;
		ok &= closedMethod != null;

		if (ok)
		{
			try
			{
				closedMethod.invoke(closedTarget, this);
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
	 * The same pattern as onBoxClosed, using the closing target and method.
	 */
	public void onBoxClosing()
	{
		boolean ok = true;
		ok &= closingTarget != null;
		ok &= closingMethod != null;

		if (ok)
		{
			try
			{
				closingMethod.invoke(closingTarget, this);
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

	@Override
	public void onExit()
	{
		// Drops the hosted content whenever the panel leaves the stage.
		this.removeChildByTag(16773123, true);
		super.onExit();
	}

	public void onHideFinished()
	{
		this.removeChildByTag(16773123, true);
		// Cleanup false keeps the panel's actions and timers, so the same instance can be shown
		// again.
		this.removeFromParentAndCleanup(false);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		// Targeted delegate at priority 0 with swallowing on, the same as OptionMenu.
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	protected Object closingTarget;
	protected String closingMethodName;
	private Method closingMethod;
	protected Object closedTarget;
	protected String closedMethodName;
	private Method closedMethod;

	/**
	 * Resolves a public method taking one Object parameter. If the lookup fails, closedMethod
	 * stays null and onBoxClosed does nothing.
	 */
	public void setClosedBoxTarget(Object target, String closedMethodName)
	{
		this.closedTarget = target;
		this.closedMethodName = closedMethodName;
		closedMethod = null;
		if (target != null && closedMethodName != null)
		{
			Class<?> targetClass;
			try
			{
				targetClass = target.getClass();
				closedMethod = targetClass.getMethod(closedMethodName,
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

	/**
	 * Resolves the closing callback the same way. If the lookup fails, closingMethod stays null.
	 */
	public void setClosingBoxTarget(Object target, String closingMethodName)
	{
		this.closingTarget = target;
		this.closingMethodName = closingMethodName;
		closingMethod = null;
		if (target != null && closingMethodName != null)
		{
			Class<?> targetClass;
			try
			{
				targetClass = target.getClass();
				closingMethod = targetClass.getMethod(closingMethodName,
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

	public void showPopup(org.cocos2d.nodes.CCNode parent)
	{
		this.setTag(12942071);
		// z 96 is below the z 98 OptionMenu uses, so a menu opened on the same parent draws above
		// the panel.
		parent.addChild(this, 96);

		float  winWidth = GameConfig.getWidth();
		float  winHeight=GameConfig.getHeight();
		// posToShow is the off-screen start at the top edge. posToInit is the resting spot,
		// centred with a 5-unit offset. A 320-high window and a 200-high panel give y = (320 - 200
		// - 5) / 2 = 57.5.
		org.cocos2d.types.CGPoint posToShow = org.cocos2d.types.CGPoint
				.ccp((winWidth - this.getContentSize().width * GameConfig.sdScale) / 2,
						winHeight);
		org.cocos2d.types.CGPoint posToInit = org.cocos2d.types.CGPoint.ccp(
				(winWidth - this.getContentSize().width * GameConfig.sdScale) / 2,
				(winHeight - this.getContentSize().height * GameConfig.sdScale - 5) / 2);

		this.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.setPosition(posToShow);
		this.runAction(org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCMoveTo.action(0.5f, posToInit), 2));
		
		SoundManager.playSound(14);
	}
}
