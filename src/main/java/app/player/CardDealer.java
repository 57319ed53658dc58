/*
 * Holds a deck of face-down cards stacked at an origin and hands them out to player views. init
 * builds the deck, and deal or dealCardForBoard then schedules onDealCardTick, which sends one
 * card per tick to its target position while rotating through the players. onMoveFinish runs as
 * each card lands, gives it to its player or the board, and fires the finish listener once the
 * last card arrives. forceDealAllCard skips the animation and hands out cards at once. cardIndex
 * counts cards sent and dealtTotal counts cards landed, and cardIndex indexes both cards and
 * targetPositions, so those lists must stay in step.
 */
package app.player;

import android.util.Log;

import bio.group.GameConfig;

import play.PlayBoard;

import codec.StringDecoder;

import java.util.Iterator;
import java.util.Vector;

public class CardDealer extends org.cocos2d.nodes.CCNode {
	private Vector cards;
	private Vector players;
	/**
	 * Destination of each card, indexed by the same number as cards.
	 */
	private Vector targetPositions;
	/**
	 * Next card in cards to send; also indexes targetPositions.
	 */
	private int cardIndex;
	private int startIndex;
	private int endIndex;
	private int playerIndex;
	private boolean dealFinished;
	private org.cocos2d.types.CGPoint origin;
	private int cardCount;
	private org.cocos2d.nodes.CCSprite holder;
	/**
	 * Set by resetPlayerList and cleared after a forced deal; a forced deal with takeOver needs it
	 * and positionsReset set since then.
	 */
	private boolean playerListSet;
	private boolean positionsReset;
	private boolean mustDeal;
	/**
	 * Landed cards counted from startIndex, compared with endIndex and the deck size to detect the
	 * end of a deal.
	 */
	private int dealtTotal;
	private org.cocos2d.nodes.CCNode finishListener;
	private String finishEventName;
	private float scale;
	private int cardDeckType;
	/**
	 * When set, landed cards go to this board instead of to their player.
	 */
	private BoardScreen dealBoard;
	private int cardSpacing;

	public CardDealer() {
		this.dealFinished = false;
		this.playerListSet = false;
		this.positionsReset = false;
		this.mustDeal = false;
		this.scale = 1;
		this.cardDeckType = 1;
		this.cardSpacing = 9;
		this.players = new Vector();
		this.cards = new Vector();
		this.targetPositions = new Vector();
	}

	/**
	 * Fires only when a listener is set and the event name isn't the cleared value; it then clears
	 * listener, name and dealBoard so one deal triggers it once.
	 */
	private void handleFinishDealEvent() {
		if (this.finishListener != null) {
			StringDecoder decode = StringDecoder.getInstance();
			if (!this.finishEventName.equals(decode.decode(""))) {
				this.runAction(org.cocos2d.actions.instant.CCCallFuncN.action(this.finishListener, this.finishEventName));
				this.finishListener = null;
				this.finishEventName = decode.decode("");
				this.dealBoard = null;
			}
		}
	}

	/**
	 * Hides the deck holder for game ids 4, 5, 19 and 20; for id 6 only once cardIndex is 51.
	 */
	private void invisibleHolder() {
		if (this.holder != null) {
			if (GameConfig.gameId == 5 || GameConfig.gameId == 4 || GameConfig.gameId == 20
					|| GameConfig.gameId == 19) {
				this.holder.setVisible(false);
			} else {
				if (GameConfig.gameId == 6 && this.cardIndex == 51) {
					this.holder.setVisible(false);
				}
			}
		}

	}

	/**
	 * Builds cardCount face-down cards at the origin. Lower indices get higher z-order, so card 0
	 * sits on top and is dealt first. Exceptions are swallowed, keeping any cards already added.
	 */
	private synchronized void renderCard() {
		try {

			float offset = this.cardSpacing;
			for (int i = 0; i < this.cardCount; ++i) {
				this.cards.add(new Card(100));
				org.cocos2d.types.CGPoint position = org.cocos2d.types.CGPoint.zero();
				// the last cards of the deck are stacked slightly lower
				if (i > this.cardCount - 3) {
					// With cardCount 52, cards 0 to 49 sit 9 above the origin, card 50 at 7 and
					// card 51 at 5.
					offset -= 2f;
					position = org.cocos2d.types.CGPoint.make(this.origin.x, this.origin.y + offset);
				} else {
					position = org.cocos2d.types.CGPoint.make(this.origin.x, this.origin.y + offset);
				}

				// Shifts back by half the 35×47 card size.
				position.x -= 17.0F;
				position.y -= 23.0F;
				((Card) this.cards.get(i)).setPosition(position);
				((Card) this.cards.get(i)).setCardType(this.cardDeckType);
				((Card) this.cards.get(i)).renderView();
				this.addChild((org.cocos2d.nodes.CCNode) this.cards.get(i), this.cardCount - i);
			}

			this.renderHolder();
		} catch (Exception ex) {
		}
	}

	/**
	 * Replaces any earlier holder sprite and puts it beneath every card at z-order 0.
	 */
	private void renderHolder() {
		if (this.holder != null) {
			this.holder.removeFromParentAndCleanup(true);
		}
		this.holder = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IQgVKwoANwIxES0FAyocSyQHCQ=="));
		this.holder.setAnchorPoint(0.5f, 0.5f);
		this.addChild(this.holder, 0);
		this.resetCardHolderPos();
	}

	private void resetCardHolderPos() {
		org.cocos2d.types.CGPoint position = org.cocos2d.types.CGPoint.make(this.origin.x - 17.0F,
				this.origin.y - 23.0F);
		// The scale terms add to 17.5 for any scale (0.8 gives 14 + 3.5), so x ends at origin.x +
		// 0.5; y likewise gets 23.5 plus 2*9/3 = 6 by integer division, ending at origin.y + 6.5
		// with the default spacing.
		position.x = position.x + this.scale * 35.0F / 2.0F + (1.0F - this.scale) * 35.0F / 2.0F;
		position.y = position.y + this.scale * 47.0F / 2.0F
				+ (1.0F - this.scale) * 47.0F / 2.0F + 2 * this.cardSpacing / 3;
		this.holder.setPosition(position);
		// The holder is hidden on PlayBoard screens.
		if (BoardScreen.getCurrentBoard() instanceof PlayBoard) {
			this.holder.setVisible(false);
		}
	}

	/**
	 * Removes every child, the holder included, and resets the counters; the flags and finish
	 * listener are kept. Exceptions are swallowed.
	 */
	public synchronized void clearUpCardDealer() {
		try {
			this.removeAllChildren(true);
			this.targetPositions.clear();
			this.players.clear();
			this.cards.clear();
			this.playerIndex = 0;
			this.cardIndex = 0;
			this.dealtTotal = 0;
		} catch (Exception ex) {
		}
	}

	/**
	 * The player list is replaced only when its size changes. With resetPos the positions replace
	 * the old ones; otherwise they are appended, so a continued deal must pass only new positions.
	 * Counters restart at startIndex.
	 */
	public synchronized void deal(Vector players, int startIndex, int endIndex, float duration, Vector posArray,
			boolean resetPos) {
		try {
			if (players.size() != this.players.size()) {
				this.resetPlayerList(players);
			}

			if (resetPos) {
				this.resetToPosition(posArray);
			} else {
				for (int i = 0; i < posArray.size(); ++i) {
					this.targetPositions.add((org.cocos2d.types.CGPoint) posArray.get(i));
				}
			}

			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.playerIndex = 0;
			this.cardIndex = this.startIndex;
			this.dealtTotal = this.startIndex;
			StringDecoder decode = StringDecoder.getInstance();
			// Stops any running tick first so two schedules never deal at once.
			this.unschedule(decode.decode("LQcjKg8JFwgcHRYABCQ="));
			// Spreads duration over the cards: a duration of 2 with indices 0 to 40 gives 0.05
			// seconds per card.
			this.schedule(decode.decode("LQcjKg8JFwgcHRYABCQ="), duration / (endIndex - startIndex));
		} catch (Exception ex) {
		}
	}

	/**
	 * Deals with the stored player list but routes each landed card to board; playerIndex isn't
	 * reset and no running tick is stopped first. Ticks still need a non-empty player list, or
	 * onDealCardTick stops at once.
	 */
	public synchronized void dealCardForBoard(BoardScreen board, int startIndex, int endIndex, float duration,
			Vector posArray) {
		try {
			for (int i = 0; i < posArray.size(); ++i) {
				this.targetPositions.add((org.cocos2d.types.CGPoint) posArray.get(i));
			}

			this.dealBoard = board;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.cardIndex = this.startIndex;
			this.dealtTotal = this.startIndex;
			StringDecoder decode = StringDecoder.getInstance();
			this.schedule(decode.decode("LQcjKg8JFwgcHRYABCQ="), duration / (endIndex - startIndex));
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends the next card to position outside the schedule; the landing callback goes to this
	 * dealer with player as data.
	 */
	public synchronized void dealOneCardFor(PlayerView player, org.cocos2d.types.CGPoint position) {
		((Card) this.cards.get(this.cardIndex)).moveToPos(position, this,
				StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"), player);
		++this.cardIndex;
	}

	public void fadeIn() {
		this.runAction(org.cocos2d.actions.interval.CCFadeIn.action(0.5f));
	}

	public void fadeOut() {
		this.runAction(org.cocos2d.actions.interval.CCFadeOut.action(1.5f));
	}

	/**
	 * Hands 13 cards to each player without animation, starting from card 0 and placing each at
	 * its target position. With takeOver it returns early unless resetPlayerList and
	 * resetToPosition have both run since the last forced deal. Exceptions are swallowed, which
	 * can leave the deal part-done.
	 */
	public synchronized void forceDealAllCard(boolean takeOver) {
		try {
			if (takeOver && (!this.playerListSet || !this.positionsReset)) {
				return;
			}

			StringDecoder decode = StringDecoder.getInstance();
			this.unschedule(decode.decode("LQcjKg8JFwgcHRYABCQ="));
			this.cardIndex = 0;
			this.dealtTotal = 0;

			// Deals round by round: with 4 players, player j gets cards j, j+4, j+8 and so on.
			for (int i = 0; i < 13; ++i) {
				for (int j = 0; j < this.players.size(); ++j) {
					PlayerView player = (PlayerView) this.players.get(j);
					Card card = (Card) this.cards.get(this.cardIndex);
					card.setPosition((org.cocos2d.types.CGPoint) this.targetPositions.get(this.cardIndex));
					player.getForceCardFromDealer(card);
					++this.cardIndex;
					++this.dealtTotal;
				}
			}

			this.dealFinished = true;
			this.mustDeal = false;
			this.playerListSet = false;
			this.positionsReset = false;
			this.handleFinishDealEvent();
			this.invisibleHolder();
		} catch (Exception ex) {
		}
	}

	/**
	 * Like the 13-card version but deals cardCount rounds, logs when the takeOver precondition
	 * fails, stops all scheduled selectors, and skips cards or positions beyond the stored lists.
	 */
	public synchronized void forceDealAllCard(boolean takeOver, int cardCount) {
		try {
			if (takeOver && (!this.playerListSet || !this.positionsReset)) {
				Log.i(StringDecoder.getInstance().decode("Fiw0Gw=="),
						StringDecoder.getInstance().decode("JAYVLAshMQgCOC4FJC4cAXRY"));
				return;
			}

			this.unscheduleAllSelectors();
			this.cardIndex = 0;
			this.dealtTotal = 0;

			for (int i = 0; i < cardCount; ++i) {
				for (int j = 0; j < this.players.size(); ++j) {
					PlayerView player = (PlayerView) this.players.get(j);
					if (this.cardIndex < this.cards.size()) {
						Card card = (Card) this.cards.get(this.cardIndex);
						if (this.cardIndex < this.targetPositions.size()) {
							card.setPosition((org.cocos2d.types.CGPoint) this.targetPositions.get(this.cardIndex));
						}

						player.getForceCardFromDealer(card);
						++this.cardIndex;
						++this.dealtTotal;
					}
				}
			}

			this.dealFinished = true;
			this.mustDeal = false;
			this.playerListSet = false;
			this.positionsReset = false;
			this.handleFinishDealEvent();
			this.invisibleHolder();
		} catch (Exception ex) {
		}
	}

	/**
	 * Must run before dealing: it discards old cards and positions, stores the players, card count
	 * and origin, and builds a fresh face-down deck. A running tick is not stopped.
	 */
	public synchronized void init(Vector playerViews, int cardCount, org.cocos2d.types.CGPoint origin) {
		if (!this.targetPositions.isEmpty()) {
			this.targetPositions.clear();
		}

		if (!this.cards.isEmpty()) {
			for (int i = 0; i < this.cards.size(); ++i) {
				((Card) this.cards.get(i)).removeFromParentAndCleanup(true);
			}

			this.cards.clear();
		}

		this.resetPlayerList(playerViews);
		this.cardCount = cardCount;
		this.origin = origin;
		this.playerIndex = 0;
		this.cardIndex = 0;
		this.dealtTotal = 0;
		this.dealBoard = null;
		this.renderCard();
	}

	public boolean isDealFinish() {
		return this.dealFinished;
	}

	public boolean isMustDeal() {
		return this.mustDeal;
	}

	// deals one card per tick, going round the players in turn
	public synchronized void onDealCardTick(float dt) {
		try {
			SoundManager.playSound(6);
			if (this.cardIndex < this.cards.size() && this.cardIndex < this.targetPositions.size()) {
				if (this.cardIndex < this.cards.size() && this.cardIndex < this.targetPositions.size()) {
					// With no players, the tick stops without dealing.
					if (this.playerIndex >= this.players.size()) {
						StringDecoder decode = StringDecoder.getInstance();
						this.unschedule(decode.decode("LQcjKg8JFwgcHRYABCQ="));
					} else {
						((Card) this.cards.get(this.cardIndex)).moveToPos((org.cocos2d.types.CGPoint) this.targetPositions.get(this.cardIndex),
								this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"),
								this.players.get(this.playerIndex));
						// Wraps to the first player after the last, so cards go round-robin.
						++this.playerIndex;
						if (!this.players.isEmpty() && this.playerIndex == this.players.size()) {
							this.playerIndex = 0;
						}

						this.dealFinished = false;
						++this.cardIndex;
						// Stops at endIndex or the end of the deck; dealFinished is set here when
						// sending ends, before the last card lands.
						if (this.cardIndex == this.endIndex || this.cards.size() == this.cardIndex) {
							this.playerIndex = 0;
							StringDecoder decode2 = StringDecoder.getInstance();
							this.unschedule(decode2.decode("LQcjKg8JFwgcHRYABCQ="));
							this.invisibleHolder();
							this.dealFinished = true;
							this.mustDeal = false;
						}
					}
				}
			} else {
				StringDecoder decode3 = StringDecoder.getInstance();
				this.unschedule(decode3.decode("LQcjKg8JFwgcHRYABCQ="));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * target is the landed card and player is the data passed to moveToPos. Counting starts at
	 * startIndex, so a deal from 0 to 52 finishes once 52 cards have landed. With an empty player
	 * list nothing is handed over, though the count still rises.
	 */
	public synchronized void onMoveFinish(Object target, Object player) {
		try {
			++this.dealtTotal;
			if (!this.players.isEmpty()) {
				PlayerView playerView = (PlayerView) player;
				Card card = (Card) target;
				if (this.dealBoard == null) {
					playerView.getCardFromDealer(card);
				} else {
					this.dealBoard.getCardFromDealer(card);
				}

				// The finish listener fires when the landed count reaches the deck size or
				// endIndex.
				if (this.dealtTotal == this.cards.size() || this.dealtTotal == this.endIndex) {
					this.handleFinishDealEvent();
				}
			}
		} catch (Exception ex) {
		}
	}

	public void removeOnDealFinishListener() {
		this.finishEventName = StringDecoder.getInstance().decode("");
		this.finishListener = null;
	}

	/**
	 * Sets playerListSet even when the new list is empty.
	 */
	public synchronized void resetPlayerList(Vector playerViews) {
		this.playerListSet = true;
		this.players.clear();

		for (int i = 0; i < playerViews.size(); ++i) {
			this.players.add((PlayerView) playerViews.get(i));
		}

	}

	public void resetToPosition(Vector positions) {
		this.positionsReset = true;
		this.targetPositions.clear();

		for (int i = 0; i < positions.size(); ++i) {
			this.targetPositions.add((org.cocos2d.types.CGPoint) positions.get(i));
		}

	}

	public void setCardDeckType(int deckType) {
		this.cardDeckType = deckType;
	}

	public void setMustDeal(boolean mustDeal) {
		this.mustDeal = mustDeal;
	}

	public void setOnDealFinishListener(org.cocos2d.nodes.CCNode listener, String evtName) {
		this.finishEventName = evtName;
		this.finishListener = listener;
	}

	/**
	 * holder must exist, so call this only after init.
	 */
	public void setScaleAllCard(float scale) {
		this.scale = scale;
		Iterator iterator = this.cards.iterator();

		while (iterator.hasNext()) {
			Card card = (Card) iterator.next();
			card.setScale(this.scale);
		}

		this.holder.setScale(this.scale);
		this.resetCardHolderPos();
	}

	/**
	 * cardIndex moves forward by end − start, and dealtTotal becomes the new cardIndex plus that
	 * difference again: from cardIndex 0, start 0 and end 13 give cardIndex 13 and dealtTotal 26.
	 * Appending as many (0,0) positions keeps targetPositions growing with cardIndex.
	 */
	public void setVitualDealingStatus(int start, int end) {
		int diff = end - start;
		this.dealtTotal = this.cardIndex += diff;
		this.dealtTotal += diff;

		for (int i = 0; i < diff; ++i) {
			this.targetPositions.add(org.cocos2d.types.CGPoint.make(0, 0));
		}

	}
}
