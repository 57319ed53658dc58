/*
 * Represents one playing card as a touchable cocos2d layer whose value packs rank and suit as
 * rank*4+suit, with -1 meaning no card and 100 meaning a face-down back. renderView turns the
 * current value into a sprite child, so a change made through updateValue needs a render
 * afterwards before it shows. The movement methods animate to a point over a time that grows with
 * distance and then run a callback. moveOnTouch clears movable and onMoveFinish sets it again, so
 * a card can't start a second selection move before the first one ends. Static helpers hit-test,
 * build and search Vectors of cards.
 */
package app.player;

import android.view.MotionEvent;

import bio.group.GameConfig;

import codec.StringDecoder;

import java.util.Vector;

import utils.CoordinateConverter;
import utils.MenuItemFactory;

public class Card extends org.cocos2d.layers.CCLayer {
	/**
	 * Deck style for the face-down back; renderView reads 1 and 2 as two backs and any other value
	 * as a third.
	 */
	private int cardType = 1;
	public int rank;
	public int suit;
	public int value;
	public org.cocos2d.nodes.CCSprite image;
	private int cardWidth;
	private int cardHeight;
	/**
	 * Bit 0 holds the selected flag, set and cleared by moveOnTouch and setSelected; other bits
	 * pass through unchanged.
	 */
	public byte status;
	/**
	 * Cleared when a selection move starts and set back by onMoveFinish, so moveOnTouch ignores
	 * touches while the card is moving.
	 */
	public boolean movable = true;
	public boolean inBounds = false;
	public boolean touchLocked = false;
	public boolean touchAllowed = true;
	/**
	 * Duration of the last moveToPos(dst) animation, reused by scaleTo so the scaling lasts as
	 * long as that move.
	 */
	public float moveDuration = 0;
	public boolean selected = false;
	private Card pendingCard;
	public int priority = 0;
	public org.cocos2d.types.CGPoint touchPoint = org.cocos2d.types.CGPoint.zero();
	public org.cocos2d.types.CGPoint movePoint = org.cocos2d.types.CGPoint.zero();

	/**
	 * Sets the fields only; nothing is drawn until renderView or setCard runs. Example: rank 5 and
	 * suit 2 give value 22.
	 */
	public Card(byte rank, byte suit, byte status) {
		this.rank = rank;
		this.suit = suit;
		this.status = status;
		this.value = rank * 4 + suit;
		// Base card size of 35×47, multiplied by GameConfig.cellSize when renderView sets the
		// content size.
		this.cardWidth = 35;
		this.cardHeight = 47;
	}

	/**
	 * Splits value into rank and suit through updateValue; a byte from getCards widens with its
	 * sign, so -1 still means no card.
	 */
	public Card(int value) {
		this.updateValue(value);
		this.cardWidth = 35;
		this.cardHeight = 47;
	}

	/**
	 * Converts the screen touch into GL space once, then into each visible card's own node space,
	 * and tests it against a box of the card's size placed at the origin, so the test holds
	 * whatever the card's position, anchor or parent. The pooled point and rect objects are
	 * returned before a result is picked.
	 */
	public static Card cardForTouch(MotionEvent event, Vector cards) {
		Card card = null;
		int index = 0;
		org.cocos2d.types.util.PoolHolder poolManager = org.cocos2d.types.util.PoolHolder.getInstance();
		org.cocos2d.utils.pool.OneClassPool pointPool = poolManager.getCGPointPool();
		org.cocos2d.utils.pool.OneClassPool rectPool = poolManager.getCGRectPool();

		org.cocos2d.types.CGPoint touch = (org.cocos2d.types.CGPoint) pointPool.get();
		org.cocos2d.types.CGPoint local = (org.cocos2d.types.CGPoint) pointPool.get();
		org.cocos2d.types.CGRect aBounds = (org.cocos2d.types.CGRect) rectPool.get();

		Vector hitList = new Vector();
		org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touch);

		for (int i = 0; i < cards.size(); ++i) {
			card = (Card) cards.get(i);
			if (card.getVisible()) {
				card.convertToNodeSpace(touch.x, touch.y, local);
				card.rect(aBounds);
				// rect() gives the parent-space rectangle; zeroing its origin leaves a local box
				// that matches the node-space touch point.
				org.cocos2d.types.util.CGPointUtil.zero(aBounds.origin);

				if (org.cocos2d.types.CGRect.containsPoint(aBounds, local)) {
					hitList.add(card);
				}
			}
		}

		pointPool.free(touch);
		pointPool.free(local);
		rectPool.free(aBounds);
		// If no visible card contains the touch, hitList is empty and no card is returned.
		if (hitList.isEmpty()) {
			return null;
		}
		card = (Card) hitList.firstElement();

		// the topmost hit card wins
		for (index = 0; index < hitList.size(); index++) {

			// Only a strictly greater z-order replaces the current pick, so among equal z-orders
			// the earliest card in the Vector wins.
			card = ((Card) hitList.get(index)).getZOrder() > card.getZOrder() ? (Card) hitList.get(index) : card;
		}

		return card;
	}

	/**
	 * Animation time at 500 units per second; a card 300 across and 400 up from dst is 500 away
	 * and moves in 1 second.
	 */
	private float duration(org.cocos2d.types.CGPoint dst) {
		org.cocos2d.types.CGPoint p = org.cocos2d.types.CGPoint.ccpSub(this.getPosition(), dst);
		return (float) Math.sqrt(p.x * p.x + p.y * p.y) / 500;
	}

	/**
	 * end is a count, not an index: start 4 and end 13 read bytes 4 through 16 into thirteen
	 * cards.
	 */
	public static Vector getCards(byte[] cardsData, int start, int end) {
		Vector ret = new Vector();

		for (int i = start; i < start + end; ++i) {
			ret.addElement(new Card(cardsData[i]));
		}

		return ret;
	}

	/**
	 * Compares rank*4+suit taken from the fields, not the value field, which moveToPosAndReplace
	 * changes ahead of rank and suit; returns the first matching index or -1.
	 */
	public static int inCard(Card card, Vector stack) {
		int total = stack.size();

		for (int i = 0; i < total; ++i) {
			Card obj = (Card) stack.elementAt(i);
			if (card.rank * 4 + card.suit == obj.rank * 4 + obj.suit) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Removes only the first match and detaches the card stored in the Vector, which may be a
	 * different object from the argument; returns false when nothing matches.
	 */
	public static boolean removeCard(Card card, Vector stack) {
		int total = stack.size();

		for (int i = 0; i < total; ++i) {
			Card obj = (Card) stack.elementAt(i);
			if (card.rank * 4 + card.suit == obj.rank * 4 + obj.suit) {
				Card cardObj = (Card) stack.elementAt(i);
				stack.removeElementAt(i);
				cardObj.removeFromParentAndCleanup(true);
				return true;
			}
		}

		return false;
	}

	/**
	 * Dims the face with a grey tint; a face-down card (value 100) keeps its colours.
	 */
	public void addOverLayerGray() {
		if (this.image != null) {
			if (this.value != 100) {
				this.image.setColor(org.cocos2d.types.ccColor3B.ccc3(100, 100, 100));
			}
		}
	}

	/**
	 * Tints the face yellow; removeOverLayerOpacity undoes it by setting white.
	 */
	public void addOverLayerOpacity() {
		if (this.image != null) {
			if (this.value != 100) {
				this.image.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		this.touchAllowed = false;
		this.touchPoint = CoordinateConverter.convertToRealCoor(event.getX(), event.getY());
		this.movePoint = this.touchPoint;
		if (org.cocos2d.types.CGRect.containsPoint(this.getBoundingBox(), this.touchPoint)) {
			this.inBounds = true;
		} else {
			this.inBounds = false;
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		this.touchLocked = false;
		this.touchAllowed = true;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		this.movePoint = CoordinateConverter.convertToRealCoor(event.getX(), event.getY());
		if (org.cocos2d.types.CGRect.containsPoint(this.getBoundingBox(), this.movePoint)) {
			this.inBounds = true;
		} else {
			this.inBounds = false;
		}

		return false;
	}

	/**
	 * Blocks moveOnTouch while touchLocked is set, until ccTouchesEnded allows touches again.
	 */
	public void forceResetTouchPriode() {
		this.touchAllowed = false;
	}

	public int getCardType() {
		return this.cardType;
	}

	public org.cocos2d.nodes.CCSprite getImage() {
		return this.image;
	}

	public int getRank() {
		return this.rank;
	}

	public byte getStatus() {
		return this.status;
	}

	public int getSuit() {
		return this.suit;
	}

	public int getValue() {
		return this.value;
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Runs only when the card isn't moving and either no touch lock is held or touches are
	 * allowed. It then toggles selection and slides vertically to y 52 when selected or 32 when
	 * not, keeping x.
	 */
	public void moveOnTouch() {
		if (this.movable) {
			if (!this.touchLocked || this.touchAllowed) {
				this.touchLocked = true;
				this.selected = !this.selected;
				this.movable = false;
				org.cocos2d.types.CGPoint dst;

				// a selected card is raised above the others
				if (this.selected) {
					this.status = (byte) (this.status | 1);
					dst = org.cocos2d.types.CGPoint.make(this.getPosition().x, 52.0F);
				} else {
					// -2 has every bit set except bit 0, so this clears only the selected bit.
					this.status = (byte) (this.status & -2);
					dst = org.cocos2d.types.CGPoint.make(this.getPosition().x, 32.0F);
				}

				// Once the move ends, the sequence calls back a method on this card named by a
				// decoded string.
				this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCMoveTo.action(this.duration(dst), dst),
						org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"))));
			}
		}
	}

	/**
	 * Stores the computed time in moveDuration for scaleTo and copies dst, so later changes to the
	 * caller's point don't alter the move.
	 */
	public void moveToPos(org.cocos2d.types.CGPoint dst) {
		this.moveDuration = this.duration(dst);
		this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCMoveTo.action(this.moveDuration, org.cocos2d.types.CGPoint.make(dst.x, dst.y)),
				org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"))));
	}

	/**
	 * On arrival the callback goes to handler with target passed as data, which is how CardDealer
	 * learns which player a dealt card belongs to.
	 */
	public void moveToPos(org.cocos2d.types.CGPoint dst, org.cocos2d.nodes.CCNode handler, String event, Object target) {
		this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCMoveTo.action(this.duration(dst), org.cocos2d.types.CGPoint.make(dst.x, dst.y)),
				org.cocos2d.actions.instant.CCCallFuncND.action(handler, event, target)));
	}

	/**
	 * value changes at once, but rank, suit and the sprite only update in onReplace. The position
	 * check compares references, so only the card's own position object skips the animation; an
	 * equal but separate point still takes the animated path with zero duration.
	 */
	public void moveToPosAndReplace(org.cocos2d.types.CGPoint dst, int newValue) {
		this.value = newValue;
		float duration = this.duration(dst);
		if (dst == this.getPosition()) {
			this.onReplace(this);
		} else {
			this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCMoveTo.action(duration, org.cocos2d.types.CGPoint.make(dst.x, dst.y)),
					org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQc1Kh4JNQoL"))));
		}

	}

	/**
	 * Same as moveToPos but with a caller-given speed: a distance of 200 at speed 400 takes 0.5
	 * seconds. moveDuration is left unchanged.
	 */
	public void moveToPosBySpeed(org.cocos2d.types.CGPoint dst, int speed) {
		org.cocos2d.types.CGPoint p = org.cocos2d.types.CGPoint.ccpSub(this.getPosition(), dst);
		float duration = (float) Math.sqrt(p.x * p.x + p.y * p.y) / speed;
		this.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCMoveTo.action(duration, org.cocos2d.types.CGPoint.make(dst.x, dst.y)),
				org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"))));
	}

	/**
	 * Detaches this card from its parent and cleans up its actions.
	 */
	public void onDisapear(Object sender) {
		this.removeFromParentAndCleanup(true);
	}

	/**
	 * Reopens moveOnTouch by setting movable; a pending card, when one is set, is detached at the
	 * same time.
	 */
	public void onMoveFinish(Object sender) {
		this.movable = true;
		if (this.pendingCard != null) {
			this.pendingCard.removeFromParentAndCleanup(true);
		}
	}

	/**
	 * Derives rank and suit from the value stored earlier, then redraws and shows the card.
	 */
	public void onReplace(Object sender) {
		this.updateValue(this.value);
		this.renderView();
		this.setVisible(true);
	}

	/**
	 * Parent-space rectangle of the card, found as position minus anchor times size. Position
	 * (100, 50), anchor (0.5, 0.5) and size 35×47 give an origin of (82.5, 26.5).
	 */
	public org.cocos2d.types.CGRect rect() {
		org.cocos2d.types.CGPoint position = this.getPositionRef();
		org.cocos2d.types.CGPoint anchor = this.getAnchorPointRef();
		org.cocos2d.types.CGSize contentSize = this.getContentSizeRef();

		float x = position.x - contentSize.width * anchor.x;
		float y = position.y - contentSize.height * anchor.y;
		return org.cocos2d.types.CGRect.make(x, y, contentSize.width, contentSize.height);
	}

	/**
	 * Same calculation written into a caller-supplied rect, so pooled rects can be reused without
	 * allocating.
	 */
	public void rect(org.cocos2d.types.CGRect rect) {
		org.cocos2d.types.CGPoint position = this.getPositionRef();
		org.cocos2d.types.CGPoint anchor = this.getAnchorPointRef();
		org.cocos2d.types.CGSize contentSize = this.getContentSizeRef();

		float x = position.x - contentSize.width * anchor.x;
		float y = position.y - contentSize.height * anchor.y;

		rect.set(x, y, contentSize.width, contentSize.height);
	}

	public void removeOverLayerOpacity() {
		if (this.image != null) {
			if (this.value != 100) {
				this.image.setColor(org.cocos2d.types.ccColor3B.ccWHITE);
			}
		}
	}

	/**
	 * Does nothing for an empty card. The old sprite is detached without cleanup before the new
	 * one is added, so one image child remains. Face-down cards stop receiving touches; face cards
	 * take a frame from an atlas indexed by suit+1 and rank+1, read through the current board.
	 */
	public void renderView() {
		if (this.value != -1) {
			if (this.image != null) {
				this.image.removeFromParentAndCleanup(false);
			}

			// value 100 shows the card back of the current deck type
			if (this.value == 100) {
				if (this.cardType == 1) {
					this.image = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IQgVKzEHOw0XJiAIBCRAFToO"));
				} else {
					if (this.cardType == 2) {
						this.image = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IQgVKzEHOw0XJiAIBCRcSyQHCQ=="));
					} else {
						this.image = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IQgVKzEHOw0XJiAIBCRdSyQHCQ=="));
					}
				}
				this.setIsTouchEnabled(false);
			} else {
				org.cocos2d.nodes.CCSprite temp = MenuItemFactory.createSpriteFromAtlas(
						((BoardScreen.getCurrentBoard()).hintLabelLeft), (this.suit + 1), (this.rank + 1));
				this.image = temp;
				this.setIsTouchEnabled(true);
			}

			// Anchoring at the lower-left corner makes the sprite fill the content size set next,
			// which hit tests and rect() rely on.
			this.image.setAnchorPoint(0, 0);
			this.addChild(this.image);
			this.setContentSize(org.cocos2d.types.CGSize.make(this.cardWidth * GameConfig.cellSize, this.cardHeight * GameConfig.cellSize));

		}
	}

	public void resetCardMoveStatus() {
	}

	/**
	 * Uses moveDuration from the last moveToPos(dst) call, or 0 if none has run.
	 */
	public void scaleTo(float scale) {
		this.runAction(org.cocos2d.actions.interval.CCScaleTo.action(this.moveDuration, scale));
	}

	/**
	 * Unlike the constructor, redraws at once.
	 */
	public void setCard(byte rank, byte suit, byte status) {
		this.rank = rank;
		this.suit = suit;
		this.status = status;
		this.value = this.rank * 4 + this.suit;
		this.renderView();
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setPrioty(int prioty) {
		this.priority = prioty;
	}

	/**
	 * Updates the status bit without moving the card, unlike moveOnTouch.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (this.selected) {
			this.status = (byte) (this.status | 1);
		} else {
			this.status = (byte) (this.status & -2);
		}

	}

	/**
	 * Example: 22 gives suit 2 and rank 5; 100 gives suit 0 and rank 25.
	 */
	public void updateValue(int newValue) {
		this.value = newValue;
		if (this.value == -1) {
			this.suit = -1;
			this.rank = -1;
		} else {
			this.suit = this.value % 4;
			this.rank = this.value / 4;
		}

	}

	/**
	 * Turns the card face-down and redraws it as the back for the current cardType.
	 */
	public void upturn() {
		this.updateValue(100);
		this.renderView();
	}
}
