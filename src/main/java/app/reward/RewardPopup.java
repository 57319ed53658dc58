/*
 * A singleton overlay that shows a row of daily reward cells, lets the player claim once, flies a
 * chip pile toward the selected cell, then slides away and notifies a listener. showPopup attaches
 * it, slides it in and resets the claim flag, and addRewardItem fills the cells and picks the chip
 * destination. onBtnRewardClick starts the chip move, refreshes both balance labels and sends
 * request 2059. onMoveCoinFinish hides the chips, starts the slide-out and calls the closed
 * listener through reflection. The claim flag and chip destination are kept on the shared instance
 * between shows.
 */
package app.reward;

import android.view.MotionEvent;

import app.player.ChipPile;
import app.player.SoundManager;
import codec.StringDecoder;
import app.widget.ShrinkButton;

import bio.group.GameConfig;
import bio.group.GameLobbyScene;
import bio.group.LobbyScreen;
import bio.group.Strings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class RewardPopup extends CCLayer {
	public static RewardPopup instance;
	/**
	 * Each listener is stored as a target plus a cached Method, looked up by name. The method must
	 * be public and take a single Object, because getMethod finds only public members.
	 */
	protected Object closedTarget; 
	protected String closedMethodName;
	protected Object closingTarget; 
	protected String closingMethodName;
	private Method closedMethod;
	private Method closingMethod;
	private int rewardIndex = 0;
	private CCNode rewardNode;
	/**
	 * The chip pile flies here. addRewardItem resets it to defaultChipTarget, the button's
	 * converted position, before a selected cell may override it.
	 */
	private CGPoint chipTarget;
	private CGPoint defaultChipTarget;
	/**
	 * Set by the first claim and cleared only by showPopup, so each show allows one claim.
	 */
	private boolean rewardClaimed = false;
	private ChipPile chip;

	public RewardPopup() {
		setAnchorPoint((CGPoint.ccp(0.0f, 0.0f)));
		rewardNode = CCNode.node();
		rewardNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		float screenWidth = GameConfig.getWidth();
		float screenHeight = GameConfig.getHeight();

		CCSprite nodeNgayThu = CCSprite.sprite(StringDecoder.getInstance().decode("Mx0PITEHNQoFHjAGEiEKSyQHCQ==")); //$NON-NLS-1$
		nodeNgayThu.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		rewardNode.addChild(nodeNgayThu);
		rewardNode.setContentSize(nodeNgayThu.getContentSize());

		ShrinkButton btnReward = new ShrinkButton(StringDecoder.getInstance().decode("IB0JHQsSNRsKVzIHAA=="), 1); //$NON-NLS-1$
		btnReward.setTitle(Strings.rewardButtonTitle, org.cocos2d.types.ccColor3B.ccc3(0,0,0));
		btnReward.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// The button's right edge sits 30 units inside the panel's scaled right edge. A 600-wide
		// panel and a 120-wide button give x = 600 − 120 − 30 = 450.
		btnReward.setPosition(CGPoint.ccp((rewardNode.getContentSize().width * GameConfig.contentScale) - (btnReward.getContentSize().width * GameConfig.contentScale) - 30f, 0));
		btnReward.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwA3MR4PCyYqCyYNDg==")); //$NON-NLS-1$

		this.rewardNode.addChild(btnReward);
		// A full-screen black layer with alpha 200 of 255 sits below the panel, which is added at
		// z 1.
		org.cocos2d.layers.CCColorLayer bg = org.cocos2d.layers.CCColorLayer.node(ccColor4B.ccc4(0,0,0,200), GameConfig.getWidth() * GameConfig.screenScale, GameConfig.getHeight() * GameConfig.screenScale);

		this.addChild(bg);
		this.rewardNode.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));

		this.addChild(rewardNode, 1);

		chip = new ChipPile();
		// The pile is created at the button's position and stays hidden until a claim.
		chip.renderVitualChip(0, btnReward.getPosition());
		chip.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("LQcqIBgAFwYHFwQACSYdDQ=="), true); //$NON-NLS-1$

		chip.setVisible(false);
		this.addChild(chip, 1);

		// Computed once, at construction.
		chipTarget = convertToWorldSpace(btnReward.getPosition().x , btnReward.getPosition().y);
		defaultChipTarget = chipTarget;

		this.setContentSize(CGSize.make(GameConfig.getWidth()*GameConfig.screenScale, GameConfig.getHeight()*GameConfig.screenScale));
		this.setPosition(CGPoint.ccp(0, 0));
		
		// Together with registerWithTouchDispatcher, this makes the layer a targeted touch
		// delegate at priority 0 with swallowing enabled.
		this.isTouchEnabled_ = true;

	}

	/**
	 * Created on first use and never cleared here, so state from earlier shows stays on the shared
	 * instance; addRewardItem replaces the reward items.
	 */
	public static RewardPopup getInstance() {
		if (instance == null) {
			instance = new RewardPopup();
		}
		return instance;
	}

	/**
	 * reward holds one amount per day; index is the 1-based day to highlight. Cell i shows day i +
	 * 1, and only the last cell is marked as a bonus.
	 */
	public void addRewardItem(int[] reward, int index) {
		this.rewardIndex = index;
		this.chipTarget = defaultChipTarget;
		// Each answer's days show alone: an earlier answer's slots go.
		for (CCNode old : new ArrayList<CCNode>(rewardNode.getChildren())) {
			if (old instanceof RewardItem) {
				rewardNode.removeChild(old, true);
			}
		}

		float contentSize = rewardNode.getContentSize().width * GameConfig.contentScale;
		float delta;
		float width = 0;
		int len = reward.length;

		if (len > 0) {
			delta = 0;
			for (int i = 0; i < len; i++) {
				RewardItem item = new RewardItem(i + 1, reward[i], (i == (len - 1)), index == i + 1);

				// The width is measured from the first cell only; every cell shares the same fixed
				// size. With a 600-wide panel and 100-wide cells, delta = (600 − 500) / 6 ≈ 16.7.
				// Cell 0 then starts at 16.7 and cell 4 at 483.3. The spacing is computed for five
				// cells.
				if (width <= 0) {
					width = item.getContentSize().width * GameConfig.contentScale;
					// five items laid out with six equal gaps
					delta = (contentSize - (5 * width)) / 6;
				}

				item.setAnchorPoint(CGPoint.ccp(0, 0));

				item.setPosition(CGPoint.ccp((width * i) + ((i + 1) * delta), 30));
				if (item.selected)
					chipTarget = CGPoint.ccp(100 + item.getPosition().x , 160);

				rewardNode.addChild(item);
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	public void hidePopup() {
		float screenWidth = GameConfig.getWidth();
		float screenHeight = GameConfig.getHeight();
		// The slide-out target is x = (screen width − scaled content width) / 2, y = screen
		// height. The move takes 0.5 s with ease rate 2, and a decoded-name callback follows it.
		CGPoint dest = CGPoint.ccp((screenWidth - getContentSize().width * GameConfig.contentScale)/2, screenHeight);

		this.setAnchorPoint(CGPoint.ccp(0,0));
		this.runAction(CCSequence.actions(
								org.cocos2d.actions.ease.CCEaseInOut.action(
									org.cocos2d.actions.interval.CCMoveTo.action(0.5f, dest), 2f),
								org.cocos2d.actions.instant.CCCallFunc.action(this,StringDecoder.getInstance().decode("LQcvJgoAEgAAEDEBAis=")))); //$NON-NLS-1$
	}

	public void onBoxClosed() {
		// The target receives this popup as its only argument. RuntimeExceptions it throws are
		// rethrown unwrapped; other failures are only printed. With no target or method nothing
		// happens.
		if (closedTarget != null & closedMethod != null) {
			try {
				closedMethod.invoke(closedTarget,this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException err) {
				if (err.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) err.getTargetException();
				else err.printStackTrace();
			}
		}
	}
	public void onBoxClosing() {
		if (closingTarget != null & closingMethod != null) {
			try {
				closingMethod.invoke(closingTarget,this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException err) {
				if (err.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) err.getTargetException();
				else err.printStackTrace();
			}
		}
	}

	/**
	 * Only the first click after showPopup acts. It shows the pile and sends it to chipTarget.
	 * Both balance labels are refreshed before request 2059 is sent.
	 */
	public void onBtnRewardClick(Object sender) {
		if (rewardClaimed)
			return;
		rewardClaimed = true;
		chip.setVisible(true);
		chip.moveChip(11111, chipTarget, CGPoint.ccp(0f ,0f), 400f, 2f, true);
		LobbyScreen.getInstance().updateBalanceLabel();
		GameLobbyScene.getInstance().updateBalanceLabel();
		GameConfig.c_request(null, 2059, true, null);
	}

	@Override
	public void onExit() {
		// Clears the shared showing flag and removes the child tagged 16773123 whenever the layer
		// leaves the scene, however it was removed.
		GameConfig.rewardPopupShowing = false;
		this.removeChildByTag(16773123, true);	
		super.onExit();
	}

	public void onHideFinished() {
		this.removeChildByTag(16773123, true);	
		// Passing false detaches without cleanup, which in cocos2d keeps this reused singleton's
		// actions and scheduled callbacks.
		this.removeFromParentAndCleanup(false);
	}

	public void onMoveCoinFinish(Object sender, Object param) {
		// Any exception here, including a RuntimeException rethrown by onBoxClosed, is dropped
		// without a trace.
		try {
			chip.setVisible(false);
			this.hidePopup();
			this.onBoxClosed();
		} catch (Exception err) {
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * The cached method is cleared first, so a failed lookup leaves it null and onBoxClosed then
	 * does nothing.
	 */
	public void setClosedBoxTarget(Object target, String method) {
		this.closedTarget = target;
		this.closedMethodName = method;
		closedMethod = null;
		if (target != null && method != null) {
			Class<? extends Object> klass = target.getClass();
			try {
				closedMethod = klass.getMethod(method, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void setClosingBoxTarget(Object target, String method) {
		this.closingTarget = target;
		this.closingMethodName = method;
		closingMethod = null;
		if (target != null && method != null) {
			Class<? extends Object> klass = target.getClass();
			try {
				closingMethod = klass.getMethod(method, new Class[]{Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Allows a new claim, adds the layer at z 96 and moves it from the top of the screen to the
	 * origin in 0.05 s. Because it starts from x 0, any x offset left by hidePopup is reset. Sound
	 * 14 plays as it appears.
	 */
	public void showPopup(CCNode node) {
		rewardClaimed = false;
		node.addChild(this, 96);
		float screenWidth = GameConfig.getWidth();
		float screenHeight = GameConfig.getHeight();
		CGPoint from = CGPoint.ccp(0, screenHeight);
		CGPoint dest = CGPoint.ccp(0, 0);

		this.setAnchorPoint(CGPoint.ccp(0,0));
		this.setPosition(from);
		this.runAction(org.cocos2d.actions.ease.CCEaseInOut.action(
							org.cocos2d.actions.interval.CCMoveTo.action(0.05f, dest), 2f));
		SoundManager.playSound(14);
	}
}
