package app.widget;

import android.view.MotionEvent;

import app.player.SoundManager;
import bio.group.GameConfig;
import util.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Popup placed at the screen's top edge and moved toward the centre in showPopup. Its close button
 * calls closeBoxClick.
 */
public class PopupPanel extends z.a.f.b_2
{
	public PopupPanel()
	{
		setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		float  winWidth = GameConfig.getWidth();
		float   winHeight=GameConfig.getHeight();

		z.a.h.j_2 spritePanel = z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MgYXOh46JAgAHC42BShAFToO"));
		spritePanel.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		spritePanel.setPosition(z.a.m.c_2.ccp(0, 0));
		this.addChild(spritePanel);

		ShrinkButton closeBtn = new ShrinkButton(StringDecoder.getInstance().decode("IQUIPAs6NgYWVzIHAA=="), 2);
		closeBtn.setTouchPriority(0);
		closeBtn.setTouchMargin(4, 4);
		closeBtn.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		// The close button sits inside the top-right corner.
		closeBtn.setPosition(z.a.m.c_2.ccp(
				spritePanel.getContentSize().a * GameConfig.sdScale
						- closeBtn.getContentSize().a * GameConfig.sdScale,
						spritePanel.getContentSize().b * GameConfig.sdScale
						- closeBtn.getContentSize().b * GameConfig.sdScale));
		closeBtn.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));

		this.setContentSize(spritePanel.getContentSize());

		// starts above the top edge of the screen
		this.setPosition(z.a.m.c_2.ccp(
				(winWidth - this.getContentSize().a * GameConfig.sdScale) / 2,
				winHeight));
		
		this.addChild(closeBtn);
		
		bf = true;
 	}

	public void setTitle(String text)
	{
		z.a.h.d_2 label = z.a.h.d_2.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 18.0f);
		label.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.0f));
		// Each call adds another title label, and earlier ones remain.
		label.setPosition(z.a.m.c_2.ccp(this.getContentSize().a * GameConfig.sdScale/2, this.getContentSize().b * GameConfig.sdScale- 30));
		label.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		this.addChild(label);
	}

	/**
	 * panel's parent must be null or a PopupPanel, or the cast throws. It is skipped when that
	 * PopupPanel is a child of GameConfig.rootNode. Tag 16773123 lets onExit and onHideFinished
	 * remove it.
	 */
	public void setPanel(z.a.h.h_2 panel)
	{
		PopupPanel node = (PopupPanel)panel.getParent();
		if (node==null || GameConfig.rootNode != node.getParent())
		{	
			panel.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			panel.setPosition(z.a.m.c_2.ccp(
								(this.getContentSize().a * GameConfig.sdScale - panel.getContentSize().a * GameConfig.sdScale)/2, 5));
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
		// The closed callback runs at once, not after the hide action ends.
		hidePopup();
		onBoxClosed();
	}

	public void hidePopup()
	{
		float  winWidth = GameConfig.getWidth();
		float  winHeight=GameConfig.getHeight();
		z.a.m.c_2 posToHide = z.a.m.c_2.ccp(
				(winWidth - this.getContentSize().a * GameConfig.sdScale) / 2,
				winHeight);

		this.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		this.runAction(z.a.a.d.l_2.actions(z.a.a.b.c_2
				.action_3(z.a.a.d.h_2.action(0.5f, posToHide), 2),
				z.a.a.c.a_2.action(this,
						StringDecoder.getInstance().decode("LQcvJgoAEgAAEDEBAis="))));
	}

	/**
	 * Calls the closed callback with this panel, and does nothing if no method was resolved. A
	 * RuntimeException is rethrown unwrapped.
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
		// The content panel is removed with cleanup whenever the popup exits, so setPanel is
		// needed again before the next show.
		this.removeChildByTag(16773123, true);
		super.onExit();
	}

	public void onHideFinished()
	{
		this.removeChildByTag(16773123, true);
		// The popup itself is detached without cleanup, unlike its content panel.
		this.removeFromParentAndCleanup(false);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		z.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	protected Object closingTarget;
	protected String closingMethodName;
	private Method closingMethod;
	protected Object closedTarget;
	protected String closedMethodName;
	private Method closedMethod;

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

	public void showPopup(z.a.h.h_2 parent)
	{
		this.setTag(12942071);
		// z 96, below OptionMenu's 98 when both share a parent.
		parent.addChild(this, 96);

		float  winWidth = GameConfig.getWidth();
		float  winHeight=GameConfig.getHeight();
		z.a.m.c_2 posToShow = z.a.m.c_2
				.ccp((winWidth - this.getContentSize().a * GameConfig.sdScale) / 2,
						winHeight);
		// The 5 units come off before halving. For a window 480 high and a panel 300 high, the y
		// is (480 - 300 - 5) / 2 = 87.5.
		z.a.m.c_2 posToInit = z.a.m.c_2.ccp(
				(winWidth - this.getContentSize().a * GameConfig.sdScale) / 2,
				(winHeight - this.getContentSize().b * GameConfig.sdScale - 5) / 2);

		this.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		// The same point hidePopup returns to.
		this.setPosition(posToShow);
		this.runAction(z.a.a.b.c_2.action_3(z.a.a.d.h_2.action(0.5f, posToInit), 2));
		
		SoundManager.playSound(14);
	}
}
