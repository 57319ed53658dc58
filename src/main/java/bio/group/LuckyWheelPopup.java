/*
 * A singleton popup layer that shows a prize wheel with a roll button, ticket count, status labels
 * and a chip animation. A roll starts from a touch near the wheel. roll() spends one local ticket,
 * resets the spin state, schedules a callback and sends the request to the game client. Server
 * replies reach onGetLuckyCircleResult, which supplies prizeIndex. timeHandle(dt) spins the wheel
 * at 360°/s until that index is known. Once the wheel passes the index's segment, it slows in
 * steps, stops near the segment and calls finishRoll. showPopup and hidePopup add and remove the
 * layer and its dim overlay on AppContext.scene with scale animations.
 */
package bio.group;

import android.view.MotionEvent;

import app.widget.PopupPanel;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import app.player.ChipPile;
import app.player.SoundManager;
import codec.StringDecoder;
import utils.ChildRemover;

import java.util.Random;

public class LuckyWheelPopup extends org.cocos2d.layers.CCLayer
{
	/**
	 * Created lazily by getInstance. After clearInstance, the next getInstance builds a fresh
	 * popup with new child nodes.
	 */
	private static LuckyWheelPopup instance;
	/**
	 * Node-space centre used both to place the wheel sprites and as the origin for the touch hit
	 * tests.
	 */
	private static final org.cocos2d.types.CGPoint wheelCenter = org.cocos2d.types.CGPoint.ccp(110, 107);
	private ShrinkButton rollButton;
	/**
	 * Set in ccTouchesBegan and read in ccTouchesEnded. At most one of the two flags is ever true.
	 */
	private boolean slideArmed = false;
	private boolean tapArmed = false;
	private org.cocos2d.nodes.CCSprite wheelSprite;
	/**
	 * -1 means no server result yet. Otherwise it selects both a prizeValues entry and a 30° wheel
	 * segment.
	 */
	public int prizeIndex = -1;
	public int freeTickets = 0;
	/**
	 * Total rotation in degrees since the roll began. It is never wrapped, so comparisons reduce
	 * it modulo 360 first.
	 */
	private float angle = 0;
	private float elapsedTime = 0; // thời gian từ khi bắt đầu quay
	private float stopStartTime = 0; // thời gian từ lúc bắt đầu dừng
	/**
	 * Latched the first time the wheel passes the winning segment, which starts the slow-down
	 * phase.
	 */
	private boolean reachedTarget = false;
	/**
	 * Once true, timeHandle stops changing the rotation.
	 */
	private boolean rollFinished = false;
	private boolean rolling = false;
	private org.cocos2d.nodes.CCLabel ticketLabel;
	private org.cocos2d.nodes.CCSprite pointerSprite;
	private org.cocos2d.nodes.CCLabel waitingLabel;
	private org.cocos2d.nodes.CCLabel resultLabel;
	private org.cocos2d.nodes.CCLabel prizeLabel;
	private ChipPile chipView;
	/**
	 * nextInt() can be negative, so this ends up in -4..4 and shifts the final resting angle by
	 * that many degrees.
	 */
	private int jitter = 0;

	/**
	 * Twelve amounts, one for each 30° segment. For example, prizeIndex 4 gives 500.
	 */
	private int[] prizeValues = { 1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100 };

	public static void clearInstance()
	{
		instance = null;
	}

	/**
	 * Ends a roll. It re-enables the button, shows the success or failure text, updates the ticket
	 * label, stops the scheduled callback and starts the chip animation. It also refreshes the
	 * balance labels in both lobby screens.
	 */
	private void finishRoll(boolean isBigPrize)
	{
		rollButton.enabled = true;
		rollButton.updateImagesVisibilit();
		rollFinished = true;
		rolling = false;

		waitingLabel.setVisible(false);
		resultLabel.setVisible(true);
		if (isBigPrize) {
			resultLabel.setString(Strings.rollSuccessText);
		} else {
			resultLabel.setString(Strings.rollFailedText);
		}

		// An out-of-range index, such as -1 after a timeout, leaves the prize at 0 rather than
		// reading outside the array.
		int prize = 0;
		if (prizeIndex >= 0 && prizeIndex < 12)
			prize = prizeValues[prizeIndex];

		if (isBigPrize) {
			prizeLabel.setString(Strings.prizePrefix + StringDecoder.getInstance().decode("") + prize + StringDecoder.getInstance().decode("Ohw="));
			prizeLabel.setVisible(true);
		}

		ticketLabel.setString(freeTickets + StringDecoder.getInstance().decode("") + Strings.ticketSuffix);

		// Uses the same encoded selector name that roll() schedules, so the per-roll callback
		// stops here.
		unschedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="));

		// show the chip animation and refresh the balances
		chipView.setVisible(true);
		chipView.moveChip(11111, org.cocos2d.types.CGPoint.ccp(140, 160), org.cocos2d.types.CGPoint.ccp(0, 0), 400, 2, true);
		LobbyScreen.getInstance().updateBalanceLabel();
		GameLobbyScene.getInstance().updateBalanceLabel();
	}

	public static LuckyWheelPopup getInstance()
	{
		if (instance == null) {
			instance = new LuckyWheelPopup();
		}
		return instance;
	}

	/**
	 * Builds every child node once. The layer starts horizontally centred with its y at the screen
	 * height, and showPopup later moves it to the centre.
	 */
	public LuckyWheelPopup()
	{
		this.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		float ScrW = AppContext.getWidth();
		float ScrH = AppContext.getHeight();
		org.cocos2d.nodes.CCSprite poupBG = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NBgKIjEHM0ceFyU="));
		poupBG.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		poupBG.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		addChild(poupBG);

		rollButton = new ShrinkButton(StringDecoder.getInstance().decode("NBgKIjEdehkAHg=="), 1);
		rollButton.setTouchPriority(0);
		rollButton.setTouchMargin(4, 4);

		rollButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Puts the button at the background's top-right corner, using sizes scaled by
		// AppContext.scale, then shifts it 10 right and 22 down.
		rollButton.setPosition(org.cocos2d.types.CGPoint.ccp(poupBG.getContentSize().width * AppContext.scale - rollButton.getContentSize().width * AppContext.scale + 10, poupBG.getContentSize().height * AppContext.scale - rollButton.getContentSize().height * AppContext.scale - 22));
		rollButton.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));
		// showPopup and the constructor centre the layer using this size.
		setContentSize(poupBG.getContentSize());
		setPosition(org.cocos2d.types.CGPoint.ccp((ScrW - getContentSize().width * AppContext.scale) / 2.0f, ScrH));

		addChild(rollButton);

		wheelSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NBgKIjEHOwgcHWwZCSg="));
		wheelSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		wheelSprite.setPosition(wheelCenter);
		addChild(wheelSprite);

		org.cocos2d.nodes.CCSprite sp = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NBgKIjEXOwUCJiBHFyEJ"));
		sp.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		sp.setPosition(wheelCenter);
		addChild(sp);

		org.cocos2d.nodes.CCLabel spinLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.spinLabelText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 11);
		spinLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.0f));
		spinLabel.setPosition(org.cocos2d.types.CGPoint.ccp(wheelCenter.x, wheelCenter.y + 4));
		spinLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		addChild(spinLabel);

		ticketLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode("cg==") + Strings.ticketSuffix, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		ticketLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.0f));
		ticketLabel.setPosition(org.cocos2d.types.CGPoint.ccp(wheelCenter.x, wheelCenter.y - 16));
		ticketLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(200, 200, 200));
		addChild(ticketLabel);

		pointerSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NBgKIjEXOwUCJjZHFyEJ"));
		// An off-centre anchor makes the pointer's small rotations in timeHandle swing about that
		// pivot rather than its middle.
		pointerSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.7108f, 0.8095f));
		pointerSprite.setPosition(org.cocos2d.types.CGPoint.ccp(168, 209));
		addChild(pointerSprite);

		waitingLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.waitingText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		waitingLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		waitingLabel.setPosition(org.cocos2d.types.CGPoint.ccp(250, 150));
		waitingLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		addChild(waitingLabel);

		resultLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.rollSuccessText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12);
		resultLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		resultLabel.setPosition(org.cocos2d.types.CGPoint.ccp(230, 150));
		resultLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		addChild(resultLabel);

		prizeLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.prizePrefix, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		prizeLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		prizeLabel.setPosition(org.cocos2d.types.CGPoint.ccp(resultLabel.getPosition().x, resultLabel.getPosition().y - 18));
		prizeLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		addChild(prizeLabel);

		// The status labels stay hidden until roll() or finishRoll shows them.
		waitingLabel.setVisible(false);
		resultLabel.setVisible(false);
		prizeLabel.setVisible(false);

		org.cocos2d.nodes.CCLabel helpLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.hintText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		helpLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		helpLabel.setPosition(org.cocos2d.types.CGPoint.ccp(227, 90));
		helpLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		addChild(helpLabel);

		RichTextLabel l = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 8, 250f, 300, 20);
		l.setEmoParse(true);
		l.setText(Strings.rulesText);
		l.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		l.setPosition(org.cocos2d.types.CGPoint.ccp(225, 20));
		addChild(l);

		// Kept hidden until finishRoll. The registered completion callback hides it again.
		chipView = new ChipPile();
		chipView.renderVitualChip(0, org.cocos2d.types.CGPoint.ccp(140, 160));
		chipView.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("LQcqIBgAFwYHFwQACSYdDQ=="), true);
		chipView.setVisible(false);
		addChild(chipView);

		isTouchEnabled_ = true;
	}

	public void closeBoxClick(Object sender)
	{
		hidePopup();
		onBoxClosed();
	}

	public void onBoxClosed()
	{
	}

	private void onBoardSlided()
	{
		roll();
	}

	private void onRollClicked()
	{
		roll();
	}

	/**
	 * Does nothing while a spin is running. With no tickets it shows a notice instead of rolling.
	 */
	private void roll()
	{
		if (freeTickets > 0) {
			if (!rolling)
			{
				// Decremented locally first. The server's reply through onGetLuckyCircleResult
				// later overwrites the count.
				freeTickets--;

				prizeIndex = -1;
				elapsedTime = 0;
				angle = 0;
				stopStartTime = 0;
				reachedTarget = false;
				rollFinished = false;
				rolling = true;

				jitter = (new Random(System.currentTimeMillis())).nextInt() % 5;

				waitingLabel.setVisible(true);
				resultLabel.setVisible(false);
				prizeLabel.setVisible(false);

				// Resets the sprite together with angle = 0, so the visible rotation matches the
				// accumulated angle.
				wheelSprite.setRotation(0);
				rollButton.enabled = false;
				rollButton.updateImagesVisibilit();
				schedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="));

				// The request goes out after the local spin has started, so the wheel is already
				// turning while the result is awaited.
				AppContext.gameClient.sendRollLuckyCircleEx();
			}
		} else {
			if (!rolling) {
				AppContext.showCNotifyMessage(69, Strings.noTicketMessage, null);
			}
		}
	}

	/**
	 * Compares squared distances to avoid a square root: 625 = 25² and 8100 = 90². A touch at
	 * (130,107) is 20 away, since 400 < 625, and arms a tap. A touch at (160,107) is 50 away,
	 * since 2500 falls between the two limits, and arms a slide. It returns true so the touch is
	 * claimed.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		slideArmed = false;
		tapArmed = false;

		org.cocos2d.types.CGPoint pos = convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
		pos = AppContext.convertToSDCoor(pos);
		float distSqrt = (pos.x - wheelCenter.x) * (pos.x - wheelCenter.x) + (pos.y - wheelCenter.y) * (pos.y - wheelCenter.y);
		if (distSqrt < 625f)
			tapArmed = true;
		if (!tapArmed && distSqrt < 8100f)
		{
			slideArmed = true;
		}
		return true;
	}

	/**
	 * A slide rolls wherever the finger lifts. A tap rolls only if the release is still within
	 * radius 25. It returns false.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		org.cocos2d.types.CGPoint pos = convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
		pos = AppContext.convertToSDCoor(pos);
		if (slideArmed)
		{
			onBoardSlided();
		}

		float distSqrt = (pos.x - wheelCenter.x) * (pos.x - wheelCenter.x) + (pos.y - wheelCenter.y) * (pos.y - wheelCenter.y);
		if (distSqrt < 625f && tapArmed)
		{
			onRollClicked();
		}
		return false;
	}

	/**
	 * Resets scale to 0 and centres the layer, then re-parents it under the scene. A dim overlay
	 * goes in at z 98 and the popup at z 100. Finally it scales up to 1 over 0.2 s.
	 */
	public void showPopup(final org.cocos2d.nodes.CCNode parentNode)
	{
		this.setTag(16773127);
		this.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
		setPosition(org.cocos2d.types.CGPoint.ccp((AppContext.getWidth() - getContentSize().width * AppContext.scale) / 2f, (AppContext.getHeight() - getContentSize().height * AppContext.scale) / 2f));
		setScale(0);

		// Detaches from any previous parent so the addChild below attaches a parentless node.
		removeFromParentAndCleanup(true);

		// Clears an overlay left by an earlier show before adding a new one under the same tag.
		ChildRemover.removeAllChildByTag(AppContext.scene, 3189786, true);
		org.cocos2d.layers.CCColorLayer bg = org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 200), AppContext.getWidth() * AppContext.overlayScale, AppContext.getHeight() * AppContext.overlayScale);
		AppContext.scene.addChild(bg, 98, 3189786);
		AppContext.scene.addChild(this, 100);

		SoundManager.playSound(14);

		org.cocos2d.actions.ease.CCEaseInOut scalePopup = org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCScaleTo.action(0.2f, 1.0f), 4);
		org.cocos2d.actions.interval.CCSequence seq = org.cocos2d.actions.interval.CCSequence.actions(scalePopup);
		stopAllActions();
		runAction(seq);

	}

	public void closePanel()
	{
		if (getParent() != null)
		{
			((PopupPanel) getParent()).hidePopup();
		}
	}

	public void setClosedBoxTarget()
	{
	}

	public void onPopupPanelClosed(Object popupPanel)
	{
	}

	/**
	 * Removes the overlay at once, then scales the layer down to 0 over 0.2 s before the callback
	 * runs.
	 */
	public void hidePopup()
	{
		ChildRemover.removeAllChildByTag(AppContext.scene, 3189786, true);
		setScale(1);
		org.cocos2d.actions.ease.CCEaseInOut scalePopUpAni = org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCScaleTo.action(0.2f, 0), 4);
		runAction(scalePopUpAni);
		org.cocos2d.actions.interval.CCSequence seq = org.cocos2d.actions.interval.CCSequence.actions(scalePopUpAni, org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("LQcvJgoAEgAAEDEBAis=")));
		stopAllActions();
		runAction(seq);
	}

	/**
	 * Detaches without cleanup, keeping the singleton's children so it can be shown again.
	 */
	public void onHideFinished()
	{
		onBoxClosed();
		removeFromParentAndCleanup(false);
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		// Registers at priority 0 with swallowing enabled, so touches this layer claims are not
		// passed on.
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Spins at 360°/s for the first 3 s and until prizeIndex arrives. For prizeIndex 3, the
	 * slow-down starts when the reduced angle enters 85–95°. The speed factor then steps from 0.9
	 * down to 0.1 over 2.7 s and falls back to the default 0.05 (18°/s). After 3.5 s of stopping,
	 * it finishes once the angle lies within 5° of 105 − jitter.
	 */
	public void timeHandle(float dt)
	{
		float factor = 0.05f;
		if (!rollFinished)
		{
			float speed = 0;
			elapsedTime += dt;

			if (elapsedTime < 3) // 3s đầu quay với vận tốc ko đổi
			{
				speed = 360 * 1;
			} else {
				// Angle modulo 360, valid because the angle only grows from 0.
				float posAngle = angle - ((int) (angle / 360)) * 360;

				// finishRoll sets rollFinished, but this frame still applies the full speed once.
				if (elapsedTime > 30) // quá 30s
				{
					finishRoll(false);
					speed = 360 * 1;
				} else if (prizeIndex == -1) // chưa có kết quả
				{
					speed = 360 * 1;
				} else {
					if (!reachedTarget && Math.abs(posAngle - prizeIndex * 30) < 5) {
						// đạt đến target lần đầu?
						reachedTarget = true;
					}

					if (!reachedTarget)
					{
						speed = 360 * 1;
					} else {
						// 0 serves as "unset". It is safe because this branch runs only after
						// elapsedTime ≥ 3.
						if (stopStartTime == 0)
							stopStartTime = elapsedTime;

						float stoptime = elapsedTime - stopStartTime; // bắt đầu dừng
						if (stoptime < 0.2) {
							factor = 0.9f;
						} else if (stoptime < 0.5) {
							factor = 0.7f;
						} else if (stoptime < 0.9) {
							factor = 0.5f;
						} else if (stoptime < 1.4) {
							factor = 0.3f;
						} else if (stoptime < 2) {
							factor = 0.15f;
						} else if (stoptime < 2.7) {
							factor = 0.1f;
						} else if (!(stoptime < 3.5) && Math.abs(posAngle - prizeIndex * 30 - 15 + jitter) < 5) {
							finishRoll(true);
							factor = 0f;
						}
						speed = factor * 360;
					}
				}
			}

			angle += speed * dt;
			wheelSprite.setRotation(angle);
			// Angle modulo 30 divided by 5 gives a 0–6° tilt that repeats every segment. For
			// example, angle 47 gives 17, which gives 3.4°.
			float pointerAngle = angle - ((int) (angle / 30)) * 30;
			pointerSprite.setRotation(pointerAngle / 5);
		}
	}

	public void onJoinLuckyCircle(int ticket)
	{
		freeTickets = ticket;
		ticketLabel.setString(ticket + StringDecoder.getInstance().decode("") + Strings.ticketSuffix);
	}

	public void onGetFreeTicket(int ticket)
	{
		freeTickets = ticket;
		ticketLabel.setString(ticket + StringDecoder.getInstance().decode("") + Strings.ticketSuffix);
	}

	/**
	 * Stores the index without a range check. finishRoll guards the prize lookup, and an unmatched
	 * index leads to the 30 s timeout.
	 */
	public void onGetLuckyCircleResult(int ticket, int lcPos)
	{

		prizeIndex = lcPos;
		freeTickets = ticket;
		ticketLabel.setString(ticket + StringDecoder.getInstance().decode("") + Strings.ticketSuffix);
	}

	/**
	 * Hides the chips once their move completes. Any exception is swallowed.
	 */
	public void onMoveCoinFinish(Object chipColumn, Object chipPile)
	{
		try
		{
			chipView.setVisible(false);
		} catch (Exception ex)
		{
		}
	}

	@Override
	public void onEnter()
	{
		rollButton.enabled = true;
		rollButton.updateImagesVisibilit();
		rollFinished = false;
		rolling = false;
		prizeIndex = -1;
		resultLabel.setVisible(false);
		prizeLabel.setVisible(false);
		pointerSprite.stopAllActions();
		wheelSprite.stopAllActions();
		unschedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="));
		super.onEnter();
	}
}
