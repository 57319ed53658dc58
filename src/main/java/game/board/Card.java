package game.board;

import android.view.MotionEvent;

import java.util.Vector;

import utils.CoordinateConverter;

/**
 * A Chắn card. It travels as one byte, 3 * kind + variant (kind 5, variant 2 is 17), and value
 * 100 shows the card back. Bit 1 of flags marks the selected hand card: moveOnTouch toggles it and
 * lifts the card (movable) or lowers it again. touchable tells whether the last touch fell on the
 * card; the card registers before the board, so the board reads it for the same touch.
 */
public class Card extends org.cocos2d.layers.CCLayer {
	public static int width = 40;
	public static int height = 130;
	private static final float LIFT = 15.0F;
	private static final String FACES = "chan_cards.png";
	private static final String BACK = "chan_back.png";
	public int kind;
	public int variant;
	public int flags;
	public int id;
	public boolean touchable = false;
	public boolean movable = false;
	private org.cocos2d.nodes.CCSprite image;
	private float moveDuration = 0;

	public Card(int value) {
		this.kind = value / 3;
		this.variant = value % 3;
		this.id = value;
		setAnchorPoint(0.0F, 0.0F);
		setContentSize(width, height);
	}

	public Card(byte kind, byte variant, byte flags) {
		this(3 * kind + variant);
		this.flags = flags;
	}

	/**
	 * One card per byte from offset to the end of the data.
	 */
	public static Vector getCards(byte[] data, int offset) {
		Vector cards = new Vector();
		for (int i = offset; i < data.length; i++) {
			cards.addElement(new Card(data[i]));
		}
		return cards;
	}

	public int getValue() {
		return 3 * kind + variant;
	}

	private float duration(org.cocos2d.types.CGPoint dst) {
		org.cocos2d.types.CGPoint p = org.cocos2d.types.CGPoint.ccpSub(getPosition(), dst);
		return (float) Math.sqrt(p.x * p.x + p.y * p.y) / 500;
	}

	public void renderView() {
		if (image != null) {
			image.removeFromParentAndCleanup(true);
		}
		if (getValue() == 100) {
			image = org.cocos2d.nodes.CCSprite.sprite(BACK);
		} else {
			image = org.cocos2d.nodes.CCSprite.sprite(FACES,
					org.cocos2d.types.CGRect.make(variant * width, kind * height, width, height));
		}
		image.setAnchorPoint(0.0F, 0.0F);
		addChild(image);
		setContentSize(width, height);
		// only a face can be picked by touch
		setIsTouchEnabled(getValue() != 100);
	}

	public void moveOnTouch() {
		flags ^= 1;
		movable = (flags & 1) != 0;
		org.cocos2d.types.CGPoint p = getPosition();
		setPosition(p.x, movable ? p.y + LIFT : p.y - LIFT);
	}

	public void moveToPos(org.cocos2d.types.CGPoint dst) {
		moveDuration = duration(dst);
		runAction(org.cocos2d.actions.interval.CCMoveTo.action(moveDuration, dst));
	}

	public void moveToPos(org.cocos2d.types.CGPoint dst, org.cocos2d.nodes.CCNode target, String selector, Object data) {
		moveDuration = duration(dst);
		runAction(org.cocos2d.actions.interval.CCSequence.actions(
				org.cocos2d.actions.interval.CCMoveTo.action(moveDuration, dst),
				org.cocos2d.actions.instant.CCCallFuncND.action(target, selector, data)));
	}

	/**
	 * Waits delay seconds, moves to dst in duration seconds, then leaves its parent.
	 */
	public void moveToPosAndRemove(org.cocos2d.types.CGPoint dst, float delay, float duration) {
		moveDuration = duration;
		runAction(org.cocos2d.actions.interval.CCSequence.actions(
				org.cocos2d.actions.interval.CCDelayTime.action(delay),
				org.cocos2d.actions.interval.CCMoveTo.action(duration, dst),
				org.cocos2d.actions.instant.CCCallFuncN.action(this, "onRemove")));
	}

	/**
	 * As above, and calls target.selector(card) before the card leaves.
	 */
	public void moveToPosAndRemove(org.cocos2d.types.CGPoint dst, float delay, float duration,
			org.cocos2d.nodes.CCNode target, String selector) {
		moveDuration = duration;
		runAction(org.cocos2d.actions.interval.CCSequence.actions(
				org.cocos2d.actions.interval.CCDelayTime.action(delay),
				org.cocos2d.actions.interval.CCMoveTo.action(duration, dst),
				org.cocos2d.actions.instant.CCCallFuncN.action(target, selector),
				org.cocos2d.actions.instant.CCCallFuncN.action(this, "onRemove")));
	}

	public void onRemove(Object sender) {
		removeFromParentAndCleanup(true);
	}

	/**
	 * Scales over the time of the last move, so a card scales while it travels.
	 */
	public void scaleTo(float scale) {
		runAction(org.cocos2d.actions.interval.CCScaleTo.action(moveDuration, scale));
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// targeted, so it runs before the board's own ccTouchesBegan; never claims the touch
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		org.cocos2d.types.CGPoint point = CoordinateConverter.convertToRealCoor(event.getX(), event.getY());
		touchable = getVisible() && org.cocos2d.types.CGRect.containsPoint(getBoundingBox(), point);
		return false;
	}
}
