/*
 * Keeps one seat's hand of cards at a four-seat table and draws it around that seat's avatar,
 * whose position depends on timerIndex. Cards arrive in one of two ways. initCardList builds them
 * from values and renderCardListAt places them. Otherwise saveCardValues stores values, and each
 * getCardFromDealer call writes the next one onto an incoming card and attaches it here.
 * getForceCardFromDealer starts such a deal by clearing the old hand, and the forcedDealing and
 * dealIndex fields it shares with getCardFromDealer reset after the 13th card. For seats other
 * than the session user's, deals, removals and renderCardListAt refresh a count label pinned to
 * the last card.
 */
package app.table;

import android.view.MotionEvent;

import bio.group.GameConfig;

import app.player.Card;
import app.player.PlayerView;

import java.util.Vector;

import utils.CoordinateConverter;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SeatView extends PlayerView {
	/**
	 * Card objects in the order they were added; the count label hangs on the last one.
	 */
	private Vector cards = new Vector();
	/**
	 * Integer values from saveCardValues, read front to back through dealIndex; null until
	 * saveCardValues runs.
	 */
	private Vector cardValues;

	// set by a forced deal, cleared again once 13 cards have been dealt
	private boolean forcedDealing = false;
	/**
	 * Index of the next value to deal. With 13 saved values, the 13th deal reads index 12, raises
	 * it to 13 and resets it to 0.
	 */
	private int dealIndex = 0;

	// ============INTERFACE===============
	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		// for VIEWINFO
		CGPoint p = CoordinateConverter.convertToRealCoor(event.getX(),
				event.getY());
		// The player info opens only when no card has its inBounds flag set, so a touch over a
		// card does not also open it; every branch returns false.
		if (CGRect.containsPoint(avatarBg.getBoundingBox(), p)) {
			for (int i = 0; i < cards.size(); i++) {
				if (((Card) cards.get(i)).inBounds)
					return false;
			}
			this.onClickViewInfo();
			return false;
		}
		return false;
	}

	public SeatView() {
	}

	public SeatView(int id, String name, byte gender, byte chip, int level,
			int scale, byte type, boolean isEnabled) {
		super(id, name, gender, chip, level, scale, type, isEnabled);
		// Set after the superclass constructor runs, so 20 is the value this seat keeps.
		this.timeLimit = 20;
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		// Cards are detached with cleanup and dropped from the list after the base view is
		// cleared.
		removeAllCard(true);
	}

	@Override
	public int getAlign() {
		int align = 0;
		// Seat indexes 1 to 4 each get an alignment code for the message box; any other index
		// gives 0.
		switch (this.timerIndex) {
		case 1:
			align = 17;
			break;
		case 2:
			align = 34;
			break;
		case 3:
			align = 9;
			break;
		case 4:
			align = 33;
			break;
		}
		return align;
	}

	@Override
	public CGPoint getAvatarPos() {
		CGPoint p = CGPoint.zero();
		// Seats 1 and 3 are centred horizontally at y 75 and 267; seat 2 sits 39 units from the
		// right edge and seat 4 at x 45, both at y 180. Any other index gives the origin.
		switch (this.timerIndex) {
		case 1:
			p = CGPoint.make(GameConfig.getWidth() / 2.0f, 75);
			break;
		case 2:
			p = CGPoint.make(GameConfig.getWidth() - 39.0f, 180);
			break;
		case 3:
			p = CGPoint.make(GameConfig.getWidth() / 2.0f, 267);
			break;
		case 4:
			p = CGPoint.make(45, 180);
			break;
		}
		return p;
	}

	public synchronized Card getCard(int index) {
		return (Card) this.cards.get(index);
	}

	@Override
	public void getCardFromDealer(Card card) {
		// Does nothing when no values are saved or all have been used, so the card stays on its
		// current parent.
		if (cardValues != null && cardValues.size() > dealIndex) {
			Integer value = (Integer) this.cardValues.get(dealIndex++);
			// The card leaves the dealer's node before its value is rewritten and it is attached
			// under this seat.
			card.removeFromParentAndCleanup(true);
			card.updateValue(value);
			card.renderView();
			addChild(card, ALT_TYPE);
			this.cards.add(card);
			// After the 13th card the counter restarts, so the next forced deal clears the hand
			// again.
			if (dealIndex == 13) {
				forcedDealing = false;
				dealIndex = 0;
			}
			renderRemainCard();
		}
	}

	@Override
	public synchronized Vector getCardList() {
		// Returns the live list rather than a copy, so callers see later changes and can make
		// them.
		return cards;
	}

	@Override
	public synchronized Vector getCardValues() {
		return this.cardValues;
	}

	@Override
	public void getForceCardFromDealer(Card card) {
		// Only the first card of a forced deal clears the old hand and the counter; later cards in
		// the same deal just append.
		if (!forcedDealing) {
			forcedDealing = true;
			for (int i = 0; i < cards.size(); i++) {
				((Card) cards.get(i)).removeFromParentAndCleanup(true);
			}
			this.cards.clear();
			dealIndex = 0;
		}
		getCardFromDealer(card);
	}

	@Override
	public CGPoint getMesageBoxPos() {
		// The avatar background size is scaled by GameConfig.scale first. A 100-wide background at
		// scale 1 moves seat 2 right by 40 and seat 4 left by 40.
		float playerX = getPlayerPostion().x;
		float playerY = getPlayerPostion().y;
		float bgWidth = avatarBg.getContentSize().width * GameConfig.scale;
		float bgHeight = avatarBg.getContentSize().height * GameConfig.scale;
		switch (this.timerIndex) {
		case 1:
			playerX += 15;
			break;
		case 2:
			playerX += bgWidth / 2 - 10;
			break;
		case 3:
			playerX += 15;
			playerY += bgHeight / 2;
			break;
		case 4:
			playerX -= bgWidth / 2 - 10;
			break;
		}
		return CGPoint.ccp(playerX, playerY);
	}

	/**
	 * Replaces the card list with new cards built from the given values.
	 */
	public synchronized void initCardList(int[] value) {
		// Old cards are detached with cleanup. The new cards are built and rendered but not
		// attached here; renderCardListAt attaches them.
		removeAllCard(true);
		for (int i = 0; i < value.length; i++) {
			Card card = new Card(value[i]);
			// Priority counts down from the array length, so 3 values give priorities 3, 2 and 1.
			card.setPrioty(value.length - i);
			card.renderView();
			cards.add(card);
		}
	}

	@Override
	public void renderPlayer(CCNode layer, int playerIndex, int ownerId) {
		super.renderPlayer(layer, playerIndex, ownerId);
		// A new count label is made on every render and stays hidden until renderRemainCard shows
		// it.
		nameLabel = CCLabel
				.makeLabel(
						StringDecoder.getInstance().decode("cg=="),
						StringDecoder.getInstance()
								.decode(
										"AxsOLgIoAA=="),
						14);
		nameLabel.setVisible(false);
		avatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		avatarBg.setPosition(this.getAvatarPos());
		// The owner icon appears only on enabled seats.
		if (isEnabled)
			renderOwnerIcon(true);
		// Alignment and position both follow timerIndex, like the avatar placed just above.
		messageBox.setAlign(getAlign());
		this.messageBox.setPos(getMesageBoxPos());
		this.setVisible(true);
	}

	/**
	 * isClean goes to each card's removeFromParentAndCleanup; the list is emptied either way and
	 * the count label is not refreshed.
	 */
	public synchronized void removeAllCard(boolean isClean) {
		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.get(i)).removeFromParentAndCleanup(isClean);
		}
		cards.clear();
	}

	public synchronized Card removeCard(int index) {
		// An index past the end returns null and leaves the hand unchanged. Otherwise the card is
		// detached without cleanup and returned.
		if (index < cards.size()) {
			Card card = (Card) cards.get(index);
			cards.remove(card);
			card.removeFromParentAndCleanup(false);
			renderRemainCard();
			return card;
		}
		return null;
	}

	public synchronized void removeCards(Vector newCards) {
		// Cards match by getValue, not by object identity.
		for (int i = 0; i < newCards.size(); i++) {
			for (int k = 0; k < this.cards.size(); k++) {
				if (((Card) newCards.get(i)).getValue() == ((Card) this.cards
						.get(k)).getValue()) {
					// is removed
					Card card = (Card) this.cards.get(k);
					this.cards.remove(card);
					card.removeFromParentAndCleanup(false);
				}
			}
		}
		renderRemainCard();
	}

	public synchronized void renderCardListAt(Vector cards) {
		int noCards = this.cards.size();
		// Positions are taken by index from the argument, one for each card in the hand, before
		// each card is attached here.
		for (int i = 0; i < noCards; i++) {
			((Card) this.cards.get(i)).setPosition((CGPoint) cards.get(i));
			addChild((Card) this.cards.get(i), ALT_TYPE);
		}
		renderRemainCard();
	}

	/**
	 * Stores the card values that getCardFromDealer hands out in order.
	 */
	public void saveCardValues(int[] value) {
		// Replaces any earlier values but leaves dealIndex as it is.
		cardValues = new Vector();
		for (int i = 0; i < value.length; i++) {
			cardValues.add(value[i]);
		}
	}

	// ============OTHER HELPER=============

	// shows the remaining card count on the top card of another player
	private synchronized void renderRemainCard() {
		// The count is shown only for seats that are not the session user's.
		if (this.userId != GameConfig.session.id) {
			if (nameLabel == null)
				nameLabel = CCLabel
						.makeLabel(
								StringDecoder.getInstance().decode(
										"cg=="),
								StringDecoder
										.getInstance()
										.decode(
												"AxsOLgIoAA=="),
								14);
			nameLabel.setVisible(true);
			nameLabel.setString(StringDecoder.getInstance().decode("") + cards.size());
			nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
			CGSize remainLblSize = nameLabel.getContentSize();
			// The label is offset from 35, 47 by its scaled width and half its scaled height,
			// minus 2 each way; a 20 by 10 label at scale 1 lands at 13, 40.
			nameLabel.setPosition(
					(35 - remainLblSize.width * GameConfig.scale) - 2,
					(47 - remainLblSize.height * GameConfig.scale / 2) - 2);
			if (!cards.isEmpty()) {
				Card card = ((Card) this.cards.get(cards.size() - 1));
				// Tag 1 marks the label. If the last card already carries it, nothing moves;
				// otherwise the label leaves its old parent and goes onto the current last card.
				if (card.getChildByTag(1) == null) {
					nameLabel.removeFromParentAndCleanup(true);
					card.addChild(nameLabel, 0, 1);
				}
			}
		}
	}
}
