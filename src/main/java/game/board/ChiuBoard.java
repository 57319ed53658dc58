/*
 * Runs the client side of a turn-based card game board in which every card travels on the wire as
 * one byte, 3 * kind + variant. Server moves enter through onOpponentTurnPos, which dispatches on
 * the low four bits of handCount to handlers. Those handlers move cards between seats and update
 * the shared turn fields currentPlayerIndex, savedPlayIndex, actionState, chiuState, chiuPending
 * and chiuCard, and updateMenuContent then rebuilds the visible buttons from those fields. Button
 * handlers check the card marked with flag bit 1 through canTurnCard or catchCard before sending
 * an action code with sendTurnPos, and doWhenTimeOut sends the same codes when time runs out. A
 * round runs from onStartPlay through the dealing animation and the card pick in handleBocCai, and
 * onEndGame or handleUGame parse the final payload and lay out the result cards.
 */
package game.board;

import android.view.MotionEvent;

import bio.group.AppUtils;
import bio.group.GameConfig;
import bio.group.Strings;

import app.player.BoardScreen;
import app.player.CountdownTimer;
import app.player.PlayerView;
import app.player.SoundManager;

import app.server.handler.OutputMessage;

import app.widget.ImageDescriptor;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

import codec.StringDecoder;

import utils.CoordinateConverter;
import utils.MenuItemFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public class ChiuBoard extends BoardScreen {
	/**
	 * Id of the player whose result is shown, read from the first four bytes of uData or
	 * endGameData; onResetBoard sets it back to -1.
	 */
	private int uPlayerId;
	/**
	 * True only while this client may tap a back deal card to pick. handleFinishDealEvent sets it
	 * when the current player is this user.
	 */
	private boolean myTurnToPlay;
	/**
	 * cardLayer holds the dealing and result cards, and nocLayer holds the leftover cards.
	 * displayNoc keeps exactly one of the two visible.
	 */
	public org.cocos2d.layers.CCLayer cardLayer;
	public org.cocos2d.layers.CCLayer nocLayer;
	public AlbumItem uLayer;
	public ChipFactory messageULayer;
	/**
	 * Result text built in onEndGame and shown later by delayShowXuong.
	 */
	private String xuongText;
	/**
	 * Claim text built from the selection list; onClickXuong sends it and onClickXoa resets it to
	 * the empty-claim text.
	 */
	private String uCardText;
	private int uBytes;
	/**
	 * Seconds left on the claim countdown. openTickU sets it to 60 and onTickXuong lowers it once
	 * per tick.
	 */
	private int countdownSeconds = 60;
	private org.cocos2d.nodes.CCLabelAtlas countdownLabel;
	private org.cocos2d.nodes.CCSprite countdownBackground;
	/**
	 * Five face-down cards per side. The front cards are removed once dealt, while the back cards
	 * stay on the table to be tapped for the pick and are flown out in handleBocCai.
	 */
	private Vector dealCardsFront;
	private Vector dealCardsBack;
	/**
	 * Target points for the five front and five back deal cards. handleDealCard fills them only
	 * when fewer than five are present, so later rounds reuse them.
	 */
	private Vector frontDealPositions;
	private Vector backDealPositions;
	/**
	 * Index of the next front/back pair to animate, from 0 to 5; onDealCardTick stops its timer
	 * when it reaches 5.
	 */
	private int dealIndex = 0;
	/**
	 * Counts move completions reported to onMoveChanFinish; the deal counts as finished at 10.
	 */
	private int moveFinishCount = 0;
	/**
	 * Set by onOpponentExitBoard when byte 4 of its payload is 1 and the turn passes to this user.
	 * While it is set, onClickTake refuses a take in state 1 and handleTakingCardFromPark records
	 * no taken card. The next play, pass or park draw clears it.
	 */
	private boolean takeBlocked;
	/**
	 * Set when a declined chiu returns the turn to seat 0, this user. It blocks both kinds of take
	 * in onClickTake until a card is next played, returned or drawn.
	 */
	private boolean turnLocked;
	/**
	 * Turn index saved before a chiu moves currentPlayerIndex away; it is restored when the chiu
	 * is declined, accepted or the card is played back.
	 */
	private int savedPlayIndex;
	/**
	 * True when the chiu card came from the previous active seat's play (handlePlayCard), false
	 * when it was drawn from the pile. handleChiu and handlePlayingCardReturnDoor use it to find
	 * the seat that owns the card.
	 */
	private boolean chiuFromPrevious;
	/**
	 * True while this user is the one offered or completing a chiu, as found by checkMyChiu.
	 */
	private boolean chiuPending;
	/**
	 * What this user may do: 0 nothing, 1 take the previous card or draw from the pile, 2 play a
	 * card, 3 take the drawn card or pass, 4 wait while a result is shown. updateMenuContent and
	 * doWhenTimeOut branch on these values.
	 */
	private int actionState;
	/**
	 * Card open to a chiu. It is set from the played, drawn or returned card when status bit 0x10
	 * arrives, and cleared when the chiu ends.
	 */
	private Card chiuCard;
	/**
	 * The twenty result cards from bytes 6 to 25 of uData, or of endGameData in onStartPlay. The
	 * first extraCardCount * 2 go to onMoveChan, the last two to onMoveRemainCard and the rest to
	 * onMoveCa.
	 */
	private Vector handCards;
	/**
	 * Leftover cards read from uData after byte 26 and laid out by onFillNoc.
	 */
	private Vector remainingNocCards;
	/**
	 * Chiu card this user declined. catchCard refuses to take a card with the same id until
	 * onResetBoard clears it.
	 */
	private Card savedChiuCard;
	/**
	 * Read from uData byte 5. It sets how many pairs onMoveChan lays out, and so where onMoveCa
	 * starts.
	 */
	private int extraCardCount;
	/**
	 * Cards left in the draw pile. It starts at 23 and each park draw lowers it, stopping at 1.
	 */
	private int parkCount = 23;
	/**
	 * Group counts from arrangeCards in resetCards. The hand vector is read as countA pairs at
	 * indexes 0 to 2 * countA - 1, then countB more pairs, then the rest; checkMyChiu and
	 * catchCard index it that way.
	 */
	public int countA;
	public int countB;
	public int countC;
	/**
	 * Most recently placed card. It is shrunk back to 0.45 scale before the next card is placed.
	 */
	private Card lastPlayedCard;
	/**
	 * bocCaiShown stops handleBocCai from running twice and ends picking. nocShown and gaShown
	 * record which panel a press opened, so ccTouchesEnded can close it.
	 */
	private boolean bocCaiShown = false;
	private boolean nocShown = false;
	private boolean gaShown = false;
	/**
	 * Cards this user has played or played back. canTurnCard refuses another identical card, and
	 * catchCard treats these as discarded.
	 */
	private Vector playedCards;
	/**
	 * Cards recorded when this user draws from the pile (the previous seat's last card) or passes
	 * (its own last card). canTurnCard and catchCard block cards that match them.
	 */
	private Vector takenCards;
	/**
	 * ItemEntry objects picked in the claim list, one entry per tap, so an item tapped twice
	 * appears twice.
	 */
	private Vector selectedBets;
	private org.cocos2d.menus.CCMenuItemSprite menuItemC;
	private org.cocos2d.menus.CCMenuItemSprite menuItemB;
	private org.cocos2d.menus.CCMenuItemSprite menuItemD;
	private org.cocos2d.menus.CCMenuItemSprite menuItemE;
	private org.cocos2d.menus.CCMenuItemSprite menuItemF;
	private org.cocos2d.menus.CCMenuItemSprite menuItemH;
	private org.cocos2d.menus.CCMenuItemSprite menuItemG;
	private org.cocos2d.menus.CCMenuItemSprite playMenuItem;
	private org.cocos2d.menus.CCMenu remainCardMenu;
	/**
	 * Chiu stage: 0 none, 1 a chiu is offered and may be accepted or skipped, 2 the chiu was
	 * accepted and the taker must play a card with action 7.
	 */
	private int chiuState;
	/**
	 * Leftover cards still to lay out; onFillNoc counts it down to zero as it places rows.
	 */
	public int remainingNocCount;
	private org.cocos2d.nodes.CCLabel parkCountLabel;
	private org.cocos2d.nodes.CCSprite parkPanel;
	private org.cocos2d.nodes.CCSprite messageBackground;
	private org.cocos2d.nodes.CCLabel messageLabel;
	private ShrinkButton menuToggle;
	private org.cocos2d.nodes.CCSprite nocSprite;
	private org.cocos2d.nodes.CCSprite gaSprite;
	public ChipFactory gaLayer;
	/**
	 * Shared board returned by getInstance.
	 */
	private static ChiuBoard instance;
	/**
	 * User id of the player whose turn opens the round, read from boardData bytes 0-3 on first
	 * entry.
	 */
	int currentPlayerId = 0;
	/**
	 * Round stage: 0 idle, 1 dealing after onStartPlay, 2 after the picked card is handed out, 3
	 * result shown. The leftover sprite responds to presses only in stage 3.
	 */
	int boardPhase = 0;
	/**
	 * Read from boardData bytes 4-7. handleBocCai builds the picked card from it and derives its
	 * step count from it. It is -1 until set.
	 */
	int sessionId = -1;
	/**
	 * Raw result payload stored by onOpponentTurnPos and parsed later in handleUGame.
	 */
	private byte[] uData;

	/**
	 * Creates the card vectors before the render helpers run. invisibleAllTaskbar hides menu items
	 * and sprites that renderPlayMenu creates, so it has to come after it. addULayer creates the
	 * countdown sprite that onResetBoard and onEndGame hide later.
	 */
	public ChiuBoard() {
		lastTimerValue = 22;
		isTouchReady = false;
		handCards = new Vector();
		remainingNocCards = new Vector();
		takenCards = new Vector();
		playedCards = new Vector();
		dealCardsFront = new Vector();
		dealCardsBack = new Vector();
		frontDealPositions = new Vector();
		backDealPositions = new Vector();
		selectedBets = new Vector();
		renderCardLayers();
		renderPlayMenu();
		invisibleAllTaskbar();
		addULayer();
		addMessageULayer();
	}

	/**
	 * Decides whether a card may be played. A card is refused when an identical card (same kind
	 * and variant) is in takenCards, playedCards or this seat's chan/ca list. When isAnCa finds a
	 * mixed pair, any played card with flag bit 2 clear also blocks every card of its kind,
	 * whatever the variant. Example: after kind 5 variant 0 was played with bit 2 clear, kind 5
	 * variant 1 is refused only while a mixed pair exists.
	 */
	private boolean canTurnCard(Card card) {
		boolean ok = true;
		if (isInCards(takenCards, card)) {
			ok = false;
		}

		if (ok && isInCards(playedCards, card)) {
			ok = false;
		}

		if (ok
				&& isInCards(((PlayerSeat) getMyseft()).getChanCaCards(), card)) {
			ok = false;
		}

		if (ok && isAnCa()) {
			int size = playedCards.size();
			for (int i = 0; i < size; i++) {
				Card playedCard = (Card) playedCards.elementAt(i);
				if ((playedCard.flags & 2) == 0) {
					if (playedCard.kind == card.kind) {
						ok = false;
						break;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Checks whether the selected hand card may take the last card of a seat's playing list. If
	 * every check passes, it sends action 2 (take from the previous active seat) or action 4 (take
	 * from this user's own seat 0). The checks run as a chain, each only when the one before
	 * passed, and each failure posts its own message, so one call shows at most one message. The
	 * byte sent describes the hand card, not the taken card.
	 */
	private void catchCard(boolean catchFromLastPlayingListOfPrevious) {
		Vector cards = getMyCards();
		Card selectCard = null;
		int size = cards.size();
		for (int i = 0; i < size; i++) {
			if ((((Card) cards.elementAt(i)).flags & 1) > 0) {
				selectCard = (Card) cards.elementAt(i);
				break;
			}
		}
		if (selectCard == null) {
			addBoardMessage((PlayerView) players.elementAt(0), Strings.takeNoSelection);
		} else {
			boolean canCatch = true;
			int takeIndex = 0;
			// With the flag false the source is seat 0, the list in which handleTakingCardFromPark
			// finds the card this user drew.
			if (catchFromLastPlayingListOfPrevious) {
				takeIndex = getPrevousPlay(currentPlayerIndex);
			}
			Vector cards2 = ((PlayerSeat) players.get(takeIndex))
					.getPlayingCard();
			Card lastCard = (Card) cards2.elementAt(cards2.size() - 1);
			// The kinds must match whatever else holds.
			if (lastCard.kind != selectCard.kind) {
				canCatch = false;
				addBoardMessage((PlayerView) players.elementAt(0), Strings.takeWrongKind);
			} else {
				// Cards already recorded as taken or played are pooled and treated as discarded
				// for the checks that follow.
				Vector playedCardsClone = new Vector();
				int playCount = takenCards.size();
				for (int i = 0; i < playCount; i++) {
					playedCardsClone.addElement(takenCards.elementAt(i));
				}
				playCount = playedCards.size();
				for (int i = 0; i < playCount; i++) {
					playedCardsClone.addElement(playedCards.elementAt(i));
				}
				if (isInCards(playedCardsClone, lastCard)) {
					canCatch = false;
				}

				// The comparison is by id, so only the exact declined chiu card is refused, not
				// other copies of it.
				if (savedChiuCard != null) {
					if (savedChiuCard.id == lastCard.id) {
						canCatch = false;
					}
				}

				if (!canCatch) {
					addBoardMessage((PlayerView) players.elementAt(0),
							Strings.takeNotAllowed);
				} else {
					// A cross-variant take is refused when any discarded card has the selected
					// kind.
					if (lastCard.variant != selectCard.variant) {
						int cardCountInGraveYard = playedCardsClone.size();
						for (int i = 0; i < cardCountInGraveYard; i++) {
							if (((Card) playedCardsClone.elementAt(i)).kind == selectCard.kind) {
								canCatch = false;
								break;
							}
						}
					}

					if (!canCatch) {
						addBoardMessage((PlayerView) players.elementAt(0),
								Strings.takeNotAllowed);
					} else {
						// A cross-variant take is also refused when the hand already holds a card
						// identical to the one being taken.
						if (lastCard.variant != selectCard.variant) {
							if (isInCards(cards, lastCard)) {
								canCatch = false;
							}
						}

						if (!canCatch) {
							addBoardMessage((PlayerView) players.elementAt(0),
									Strings.takeCardInHand);
						} else {
							// Walks the countB pairs that follow the countA pairs, reading each as
							// (2i, 2i+1). If a pair of the taken card's kind has neither card
							// matching its variant, a cross-variant take is refused. Example:
							// countA 2 and countB 1 check indexes 4 and 5.
							if (lastCard.variant != selectCard.variant) {
								boolean totalSame = false;
								for (int i = countA; i < countA + countB; i++) {
									Card c1 = (Card) cards.elementAt(i * 2);
									Card c2 = (Card) cards
											.elementAt(i * 2 + 1);
									if (c1.kind == lastCard.kind
											&& (c1.variant != lastCard.variant && c2.variant != lastCard.variant)) {
										totalSame = true;
										break;
									}
								}
								if (totalSame) {
									canCatch = false;
								}
							}

							if (!canCatch) {
								addBoardMessage((PlayerView) players
										.elementAt(0), Strings.takeNotAllowed);
							} else {
								// If any two played cards share a kind, the take has to match the
								// variant exactly.
								boolean hasCa = false;
								int ecount = playedCards.size();
								for (int i = 0; i < ecount - 1; i++) {
									Card left = (Card) playedCards
											.elementAt(i);
									for (int j = i + 1; j < ecount; j++) {
										Card right = (Card) playedCards
												.elementAt(j);
										if (left.kind == right.kind) {
											hasCa = true;
											break;
										}
									}
								}

								if (hasCa) {
									if (lastCard.variant == selectCard.variant) {
										canCatch = true;
									} else {
										canCatch = false;
									}
								}

								if (!canCatch) {
									addBoardMessage((PlayerView) players
											.elementAt(0), Strings.takeNotAllowed);
								} else {
									// When getTotalCardsState reports exactly 5 and 4 in its first
									// two counts, and the selected card is identical to the last
									// hand card, a take of that kind in another variant is
									// refused.
									int[] countcards = getTotalCardsState();
									if (countcards[0] == 5
											&& countcards[1] == 4) {
										Card lastcard = (Card) cards
												.elementAt(cards.size() - 1);
										if (lastcard.kind == selectCard.kind
												&& lastcard.variant == selectCard.variant) {
											if (lastCard.kind == lastcard.kind
													&& lastCard.variant != lastcard.variant) {
												canCatch = false;
												addBoardMessage(
														(PlayerView) players
																.elementAt(0),
														Strings.takeBreaksHand);
											}

										}
									}
								}
							}
						}
					}
				}
			}
			// Counts the copies of the selected card in the hand, the selected card included. With
			// exactly two or four copies a cross-variant take is refused.
			if (canCatch) {
				int takeCount = 0;
				for (int i = 0; i < cards.size(); i++) {
					if (((Card) cards.elementAt(i)).kind == selectCard.kind
							&& ((Card) cards.elementAt(i)).variant == selectCard.variant)
						takeCount++;
				}
				if (takeCount == 2 || takeCount == 4) {
					if (lastCard.variant != selectCard.variant) {
						canCatch = false;
						addBoardMessage((PlayerView) players.elementAt(0),
								Strings.takeSplitsPair);
					} else {
						canCatch = true;
					}
				}

				if (canCatch) {
					// Waiting starts before the send, and getCatchCard ends it when the server's
					// take arrives for this user.
					changeWaitingState(true);
					// a card travels as one byte: 3 * kind + variant
					Byte c = Byte
							.valueOf((byte) (3 * selectCard.kind + selectCard.variant));
					// 2 and 4 are the type values that onOpponentTurnPos routes to
					// handleTakingCardFromFrontDoor and handelTakingCardFromChiDoor.
					GameConfig.connection.sendTurnPos(
							catchFromLastPlayingListOfPrevious ? 2 : 4,
							new byte[] { c.byteValue() }, turnPosition);
				}
			}
		}
	}

	/**
	 * Checks whether this user can claim the open chiuCard. For each of the first countA pairs it
	 * compares the pair's first card; if that card is identical to chiuCard and another identical
	 * card sits at index 2 * countA or later, it enters chiu state 1, saves the turn index, gives
	 * the turn to seat 0 and refreshes the menu. Otherwise nothing changes, so the waiting the
	 * caller set stays on.
	 */
	private void checkMyChiu() {
		if (chiuCard != null) {
			Vector cards = getMyCards();
			int size = cards.size();
			for (int i = 0; i < size; i++) {
				// Only i below countA is used, so with countA 3 the cards at indexes 0, 2 and 4
				// are compared.
				if (i < countA) {
					Card c = (Card) cards.elementAt(i * 2);
					if (c.kind == chiuCard.kind
							&& c.variant == chiuCard.variant) {
						boolean hasChiu = false;
						for (int j = countA * 2; j < size; j++) {
							Card c1 = (Card) cards.elementAt(j);
							if (c1.kind == c.kind && c1.variant == c.variant) {
								hasChiu = true;
								break;
							}
						}
						if (hasChiu) {
							chiuPending = true;
							chiuState = 1;
							changeWaitingState(false);
							savedPlayIndex = currentPlayerIndex;
							currentPlayerIndex = 0;
							updateMenuContent();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Clears flag bit 4 (and with -5, which is ~4) on every card in every seat's playing list,
	 * leaving the other bits as they are.
	 */
	private void clearCAllTurnCards() {
		int playerCount = players.size();
		for (int j = 0; j < playerCount; j++) {
			Vector playingCards = ((PlayerSeat) players.get(j))
					.getPlayingCard();
			int playingCardsCount = playingCards.size();
			for (int i = 0; i < playingCardsCount; i++) {
				((Card) playingCards.elementAt(i)).flags &= -5;
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Fills hands with placeholder value 100, the value handleDealCard gives its face-down cards:
	 * 20 cards for playerIndex and 19 for the others. With isInit true every seat is filled,
	 * otherwise only seats whose index is 2. Example: seats 0 to 3 and playerIndex 2 give seat 2
	 * twenty values and the rest nineteen.
	 */
	private void createVitualCardForAllPlayer(int playerIndex, boolean isInit) {
		for (int i = 0; i < players.size(); i++) {
			PlayerSeat playerView = (PlayerSeat) players.get(i);
			if (isInit || !isInit && playerView.index == 2) {
				int count = 19;
				if (i == playerIndex) {
					count = 20;
				}
				int[] cardValues = new int[count];
				for (int j = 0; j < cardValues.length; j++) {
					cardValues[j] = 100;
				}
				playerView.saveMyCardValues(cardValues);
			}
		}
	}

	/**
	 * Gives the same placeholders to every seat except seat 0, which keeps the real cards from
	 * parseMyCard. The seat's index field is not checked here.
	 */
	private void createVitualCardForRemainPlayer(int playerIndex) {
		for (int i = 0; i < players.size(); i++) {
			if (i != 0) {
				PlayerSeat playerView = (PlayerSeat) players.get(i);
				int count = 19;
				if (i == playerIndex) {
					count = 20;
				}
				int[] cardValues = new int[count];
				for (int j = 0; j < cardValues.length; j++) {
					cardValues[j] = 100;
				}
				playerView.saveMyCardValues(cardValues);
			}
		}
	}

	/**
	 * Moves the taken card to the taking seat. Without byPass the source is the taker's own seat;
	 * with it, the source is the active seat before currentPlayerIndex. When the taker is this
	 * user it has to play next, so actionState becomes 2 and waiting ends.
	 */
	private void getCatchCard(int playerId, Card card, boolean byPass) {
		int takenPlayerIndex = getGamePlayerIndexById(playerId);
		int playCardPlayerIndex = takenPlayerIndex;
		if (byPass) {
			playCardPlayerIndex = getPrevousPlay(currentPlayerIndex);
		}
		((PlayerSeat) players.get(takenPlayerIndex))
				.takeCardFromDoor(card, (PlayerSeat) players
						.get(playCardPlayerIndex));
		if (GameConfig.user.id == playerId) {
			actionState = 2;
			changeWaitingState(false);
		}
	}

	/**
	 * Picks a card for an automatic play by scanning from the last hand card down and stopping at
	 * the first one canTurnCard accepts. If none is accepted the loop ends on index 0 and that
	 * card is used anyway. The card is marked selected with flag bit 1 before it is returned.
	 */
	private Card getForceOneTurnCard() {
		Card forceCard = null;
		Vector cards = getMyCards();
		for (int i = cards.size() - 1; i >= 0; i--) {
			forceCard = (Card) cards.elementAt(i);
			if (canTurnCard(forceCard)) {
				break;
			}
		}
		forceCard.flags |= 1;
		return forceCard;
	}

	/**
	 * Creates the board lazily; a new one is built only after clearInstance has dropped the old
	 * one.
	 */
	public static ChiuBoard getInstance() {
		if (instance == null) {
			instance = new ChiuBoard();
		}
		return instance;
	}

	/**
	 * Steps forward from playerIndex with wrap-around and returns the first seat whose index is 2.
	 * With 4 seats and playerIndex 3 it tries seat 0 first. If no other seat qualifies, after
	 * playerCount steps it arrives back at playerIndex and returns it.
	 */
	private int getNextPlay(int playerIndex) {
		int nextPlayerIndex = playerIndex;
		int playerCount = players.size();
		for (int i = 0; i < playerCount; i++) {
			nextPlayerIndex++;
			if (nextPlayerIndex == playerCount) {
				nextPlayerIndex = 0;
			}
			if (((PlayerView) players.elementAt(nextPlayerIndex)).index == 2)
				break;
		}

		return nextPlayerIndex;
	}

	/**
	 * Fixed point at which drawn pile cards appear; the zero point is replaced at once.
	 */
	private org.cocos2d.types.CGPoint getParkPos() {
		org.cocos2d.types.CGPoint rect = org.cocos2d.types.CGPoint.zero();
		rect = org.cocos2d.types.CGPoint.make(240.0F, 160.0F);
		return rect;
	}

	/**
	 * Mirror of getNextPlay that steps backwards; with 4 seats and playerIndex 0 it tries seat 3
	 * first.
	 */
	private int getPrevousPlay(int playerIndex) {
		int preiousPlayerIndex = playerIndex;
		int playerCount = players.size();
		for (int i = 0; i < playerCount; i++) {
			preiousPlayerIndex--;
			if (preiousPlayerIndex < 0) {
				preiousPlayerIndex = playerCount - 1;
			}
			if (((PlayerView) players.elementAt(preiousPlayerIndex)).index == 2)
				break;
		}
		return preiousPlayerIndex;
	}

	/**
	 * Reads this seat's chan/ca cards as consecutive pairs and returns {countA + pairs with equal
	 * variants, countB + pairs with different variants, countC}. Example: countA 2, countB 1,
	 * countC 0 and the pairs (kind 3 v0, kind 3 v0) and (kind 7 v1, kind 7 v2) give {3, 2, 0}. An
	 * odd last card is left out by the shift.
	 */
	private int[] getTotalCardsState() {
		PlayerSeat me = (PlayerSeat) getMyseft();
		Vector cards = me.getChanCaCards();
		int count = cards.size() >> 1;
		int cPairs = 0;
		int chanCaPairs = 0;
		for (int i = 0; i < count; i++) {
			Card card = (Card) cards.elementAt(i * 2);
			Card card2 = (Card) cards.elementAt(i * 2 + 1);
			if (card.variant == card2.variant)
				chanCaPairs++;
			else {
				cPairs++;
			}
		}
		int[] result = { countA + chanCaPairs, countB + cPairs, countC };
		return result;
	}

	/**
	 * Hands out the picked card and the back deal cards. The picked card is built from sessionId
	 * and appears at the back card at firstPlongIndex. Active seats are ordered by timerIndex, and
	 * the receiver is found by counting from the current player's place in that order. The card's
	 * move passes this board and a method name from StringDecoder as its completion target.
	 */
	private void handleBocCai(int firstPlongIndex) {
		bocCaiShown = true;
		hidenMessage();

		Card boc = new Card(sessionId);
		boc.setPosition(((Card) dealCardsBack.get(firstPlongIndex))
				.getPosition());
		boc.scaleTo(0.35F);
		boc.renderView();
		cardLayer.addChild(boc);

		int playerCount = players.size();
		Vector vector = new Vector();
		for (int i = 0; i < playerCount; i++) {
			PlayerView playerView = (PlayerView) players.get(i);
			if ((playerView != null) && (playerView.index == 2)) {
				vector.add(playerView);
			}
		}
		// Exchange sort by timerIndex in ascending order, so the seat order follows the timer
		// order.
		for (int i = 0; i < vector.size() - 1; i++)
			for (int j = i + 1; j < vector.size(); j++)
				if (((PlayerView) vector.get(i)).timerIndex > ((PlayerView) vector
						.get(j)).timerIndex) {
					PlayerView pi = (PlayerView) vector.get(i);
					vector.set(i, vector.get(j));
					vector.set(j, pi);
				}
		int c = vector.size();
		// sessionId / 3 + 2, replaced by 1 when it is above 9. Example: sessionId 7 gives 4, while
		// sessionId 24 gives 10 and so becomes 1.
		int numberXua = (sessionId / 3 + 2) > 9 ? 1 : sessionId / 3 + 2;
		int k = 0;
		for (int i = 0; i < c; i++) {
			if (((PlayerView) vector.get(i)).userId == currentPlayerId) {
				k = i;
				break;
			}
		}
		// count the seats from the picking player to find who receives the card
		int currentRotateIndex = k;
		// The step count is (numberXua % c) - 1, wrapping to c - 1 when negative. Example:
		// numberXua 4, c 4 and k 1 give 4 % 4 - 1 = -1, which becomes 3, so the receiver is (1 +
		// 3) % 4 = 0.
		int currentLoopIndex = (numberXua % c) - 1;
		currentLoopIndex = currentLoopIndex < 0 ? c - 1 : currentLoopIndex;
		currentRotateIndex += currentLoopIndex;
		currentRotateIndex %= c;

		boc.moveToPosAndRemove(((PlayerView) vector.get(currentRotateIndex))
				.getAvatarPos(), 1.0F, 1.0F, this,
				StringDecoder.getInstance().decode("LQcjKg8JEgAAEDEB"));

		// Back card i goes to sorted seat ((c - receiver + i) % c + firstPlongIndex) % c. Example:
		// c 4, receiver 0 and firstPlongIndex 2 send card 0 to seat 2. Only the first c back cards
		// are moved.
		int noccc = c - currentRotateIndex;

		for (int i = 0; i < c; i++) {
			currentRotateIndex = (noccc + i) % c;
			((Card) dealCardsBack.get(i)).moveToPosAndRemove(
					((PlayerView) vector
							.get((currentRotateIndex + firstPlongIndex) % c))
							.getAvatarPos(), 1.0F, 1.0F);
		}

		// Stage 2 marks the pick as done.
		boardPhase = 2;
	}

	/**
	 * True as soon as one chan/ca pair holds two different variants.
	 */
	private boolean isAnCa() {
		PlayerSeat me = (PlayerSeat) getMyseft();
		Vector cards = me.getChanCaCards();
		int count = cards.size() >> 1;
		for (int i = 0; i < count; i++) {
			Card card = (Card) cards.elementAt(i * 2);
			Card card2 = (Card) cards.elementAt(i * 2 + 1);
			if (card.variant != card2.variant)
				return true;
		}
		return false;
	}

	/**
	 * Matches on kind and variant only, so a different copy of the same card counts as present.
	 */
	private boolean isInCards(Vector cards, Card c) {
		int count = cards.size();
		for (int i = 0; i < count; i++) {
			Card card = (Card) cards.elementAt(i);
			if (c.kind == card.kind && c.variant == card.variant)
				return true;
		}
		return false;
	}

	/**
	 * Loads this user's real hand, but only when not spectating (viewingIndex -1) and while
	 * gameState is 0. resetCards here works on the values stored before; onParseData calls
	 * resetCards again right after, and that call sorts the values saved here.
	 */
	private void parseMyCard() {
		if ((viewingIndex == -1) && (gameState == 0)) {
			Vector cards = Card.getCards(getMyseft().buffer, 10);
			resetCards();
			PlayerSeat playerView = (PlayerSeat) players.elementAt(0);
			int[] cardValues = new int[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				Card c = (Card) cards.get(i);
				cardValues[i] = c.getValue();
			}
			playerView.saveMyCardValues(cardValues);
		}
	}

	/**
	 * Both layers share one z order. nocLayer starts hidden and displayNoc switches which of the
	 * two is shown.
	 */
	private void renderCardLayers() {
		cardLayer = org.cocos2d.layers.CCLayer.node();
		addChild(cardLayer, MSG_ID_50);
		nocLayer = org.cocos2d.layers.CCLayer.node();
		addChild(nocLayer, MSG_ID_50);
		nocLayer.setVisible(false);
	}

	/**
	 * Zeroes each selected entry's counter and empties the list; an entry picked several times is
	 * zeroed once for each time it appears.
	 */
	private void resetListCuoc() {
		while (selectedBets.size() > 0) {
			ItemEntry item = (ItemEntry) selectedBets.get(0);
			BetCounter b = item.counter;
			b.count = 0;
			selectedBets.remove(0);
		}
	}

	/**
	 * Plays the card with action 1 when canTurnCard accepts it; otherwise it shows a message and
	 * sends nothing.
	 */
	private void turnCard(Card c) {
		if (canTurnCard(c)) {
			changeWaitingState(true);
			Byte card = Byte.valueOf((byte) (3 * c.kind + c.variant));
			GameConfig.connection.sendTurnPos(1, new byte[] { card.byteValue() },
					turnPosition);
		} else {
			addBoardMessage((PlayerView) players.elementAt(0), Strings.cannotPlayCard);
		}
	}

	/**
	 * Writes parkCount into the pile label using a format string from StringDecoder.
	 */
	public void ResetParkCard() {
		parkCountLabel.setString(String.format(StringDecoder.getInstance().decode("Zw0="), parkCount));
	}

	@Override
	public void addHostPlayerToList() {
		PlayerView playerView = new PlayerSeat(GameConfig.user.id, GameConfig.user.nickname,
				GameConfig.user.avatarIndex, (byte) GameConfig.user.cardCount, GameConfig.user.money,
				GameConfig.user.lost, (byte) 1, true);
		players.addElement(playerView);
		playerView.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	/**
	 * Builds two text panels sized by GameConfig.screenScale: messageULayer for the claim text,
	 * and gaLayer, which starts with Strings.gaText and opens while gaSprite is pressed.
	 */
	public void addMessageULayer() {
		messageULayer = new ChipFactory(GameConfig.screenScale * 182,
				GameConfig.screenScale * 100);
		messageULayer.onActivate();
		addChild(messageULayer, 95);

		gaLayer = new ChipFactory(GameConfig.screenScale * 182, GameConfig.screenScale * 160);
		gaLayer.onActivate();
		addChild(gaLayer, 100);
		gaLayer.setText(Strings.gaText);
	}

	/**
	 * Builds the claim selection panel, whose list reports item taps to a method of this board,
	 * and the countdown sprite with its atlas label. The sprite stays hidden until openTickU.
	 */
	public void addULayer() {
		uLayer = new AlbumItem();
		uLayer.onActivate();
		uLayer.itemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQcyAw8cMRsnDScEJCMHBj8="));
		addChild(uLayer, 100);
		countdownBackground = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IA4kIwEGP0ceFyU="));
		countdownBackground.setAnchorPoint(0.5F, 0.5F);
		countdownBackground.setPosition(40.0F, 30.0F);
		countdownLabel = org.cocos2d.nodes.CCLabelAtlas.label(StringDecoder.getInstance().decode("bVhVfFpQYl5WQA=="), StringDecoder.getInstance().decode("IQoPKh0WCwcbFCAMFWEeCzM="), 9, 15, '/');
		countdownLabel.setAnchorPoint(0.5F, 0.5F);
		countdownLabel.setPosition(20.0F, 20.0F);
		countdownLabel.setString(StringDecoder.getInstance().decode("dFk="));
		countdownBackground.addChild(countdownLabel);
		addChild(countdownBackground, 100);
		countdownBackground.setVisible(false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		org.cocos2d.types.CGPoint point = CoordinateConverter.convertToRealCoor(event.getX(),
				event.getY());
		Vector cards = getMyCards();
		if (cards != null && cards.size() > 0) {
			int size = cards.size();
			boolean haCa = false;
			for (int i = size - 1; i >= 0; i--) {
				Card touchedCard = (Card) cards.get(i);
				if (touchedCard.touchable
						&& !org.cocos2d.types.CGRect.containsPoint(getMyseft().getAvatarBg()
								.getBoundingBox(), point) && !haCa) {
					touchedCard.moveOnTouch();
					haCa = true;
					PlayerView playerView = getMyseft();
					if (playerView != null && playerView.messageBox != null)
						playerView.messageBox.clearMessages(1);
				} else if (touchedCard.movable)
					touchedCard.moveOnTouch();
			}
		}
		if (org.cocos2d.types.CGRect.containsPoint(gaSprite.getBoundingBox(), point)) {
			gaShown = true;
			displayGa(true);
		}
		if ((org.cocos2d.types.CGRect.containsPoint(nocSprite.getBoundingBox(), point))
				&& (boardPhase == 3)) {
			nocShown = true;
			displayNoc(true);
		}
		if ((myTurnToPlay) && (!bocCaiShown)) {
			for (int i = 0; i < dealCardsBack.size(); i++)
				if (org.cocos2d.types.CGRect.containsPoint(
						((Card) dealCardsBack.get(i)).getBoundingBox(), point)) {
					// Back card i stands for seat i, the same index handleFinishDealEvent used to
					// place it.
					PlayerView tmpTarget = (PlayerView) players.get(i);
					int targetId = tmpTarget.userId;
					GameConfig.connection.sendTurnPos(128, AppUtils
							.toByte(targetId), turnPosition);
					break;
				}
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (gaShown) {
			displayGa(false);
		}
		if (nocShown) {
			displayNoc(false);
		}
		return true;
	}

	/**
	 * Clears seats, card layers, deal state, leftover cards and selections before a new round.
	 * parkCount is left as it is here; onStartPlay resets it.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		for (int i = 0; i < players.size(); i++) {
			((PlayerSeat) players.get(i)).cleanupPlayerViewEndgame();
		}
		cardLayer.removeAllChildren(true);
		nocLayer.removeAllChildren(true);
		parkPanel.setVisible(false);
		hidenMessage();
		myTurnToPlay = false;
		bocCaiShown = false;
		dealIndex = 0;
		moveFinishCount = 0;
		dealCardsFront.clear();
		dealCardsBack.clear();
		handCards.clear();
		remainingNocCount = 0;
		remainingNocCards.clear();
		resetListCuoc();
		uLayer.closeULayer();
		messageULayer.closeMessageULayer();
	}

	/**
	 * Unschedules before scheduling, so repeated calls keep a single timer. The interval is time /
	 * 10, so handleDealCard's 2.0 gives a tick every 0.2 seconds. Exceptions are swallowed.
	 */
	public synchronized void dealCardForBoard(float time) {
		try {
			unschedule(StringDecoder.getInstance().decode("LQcjKg8JFwgcHRYABCQ="));
			schedule(StringDecoder.getInstance().decode("LQcjKg8JFwgcHRYABCQ="), time / 10.0F);
		} catch (Exception e) {
		}
	}

	/**
	 * Closes both claim panels and ends waiting before the base end-of-game handling runs.
	 */
	public void delayEndGame(Object senter) {
		messageULayer.closeMessageULayer();
		uLayer.closeULayer();
		changeWaitingState(false);
		actionState = 0;
		super.onEndGame();
	}

	/**
	 * Opens the message panel with the result text that onEndGame prepared.
	 */
	public void delayShowXuong(Object sender) {
		messageULayer.openMessageULayer();
		messageULayer.setText(xuongText);
	}

	/**
	 * Restarts the turn timeline and rebuilds the buttons.
	 */
	public void delayUpdateContent(Object sender) {
		onShowTimeOnBoard(null);
		updateMenuContent();
	}

	/**
	 * Both branches reset the text, and closing also clears gaShown.
	 */
	public void displayGa(boolean show) {
		if (show) {
			gaLayer.openMessageULayer();
			gaLayer.setText(Strings.gaText);
		} else {
			gaLayer.closeMessageULayer();
			gaLayer.setText(Strings.gaText);
			gaShown = false;
		}
	}

	public void displayMessage(String message) {
		messageBackground.setVisible(true);
		messageLabel.setString(message);
	}

	/**
	 * Shows either the leftover cards or the main card layer; going back to the main layer also
	 * clears nocShown.
	 */
	public void displayNoc(boolean show) {
		if (!show) {
			cardLayer.setVisible(true);
			nocLayer.setVisible(false);
			nocShown = false;
		} else {
			nocLayer.setVisible(true);
			cardLayer.setVisible(false);
		}
	}

	@Override
	public void doWhenTimeOut() {
		try {
			boolean hasTurn = true;
			if (chiuPending) {
				if (chiuState == 1) {
					GameConfig.connection.sendTurnPos(6, new byte[1], turnPosition);
				} else if (chiuState == 2) {
					Card forceCard = getForceOneTurnCard();
					GameConfig.connection.sendTurnPos(
							7,
							new byte[] { (byte) (3 * forceCard.kind + forceCard.variant) },
							turnPosition);
				} else {
					hasTurn = false;
				}
			} else if (actionState == 1) {
				GameConfig.connection.sendTurnPos(3, new byte[0], turnPosition);
			} else if (actionState == 2) {
				Card forceCard = getForceOneTurnCard();
				GameConfig.connection.sendTurnPos(
						1,
						new byte[] { (byte) (3 * forceCard.kind + forceCard.variant) },
						turnPosition);
			} else if (actionState == 3) {
				GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
			} else {
				hasTurn = false;
			}
			if (hasTurn)
				changeWaitingState(true);
		} catch (Exception e) {
		}
	}

	@Override
	public int getBoardGameId() {
		return 22;
	}

	/**
	 * Hand cards of this user's seat, as returned through getMyseft.
	 */
	public Vector getMyCards() {
		return ((PlayerSeat) getMyseft()).getCCardList();
	}

	/**
	 * Builds the claim text from the selected items. The list is first sorted by code in place,
	 * which reorders the caller's selectedBets. Codes 1-2 go into one part, 3-8 into a second and
	 * 9-14 into a third, each joined by a separator from StringDecoder once its part is non-empty.
	 * Codes 15-19 are only counted, then appended to the third part with a count format when above
	 * 1 or a single prefix when exactly 1. An empty list gives Strings.noXuongText.
	 */
	public String getTextXuong(Vector nextBets) {
		String text = StringDecoder.getInstance().decode("");
		String chiu = StringDecoder.getInstance().decode("");
		String renh = StringDecoder.getInstance().decode("");
		String nhieuRenh = StringDecoder.getInstance().decode("");

		if (nextBets.size() > 0) {
			for (int i = 0; i < nextBets.size() - 1; i++)
				for (int j = i + 1; j < nextBets.size(); j++)
					if (((ItemEntry) nextBets.get(i)).code > ((ItemEntry) nextBets
							.get(j)).code) {
						ItemEntry si = (ItemEntry) nextBets.get(i);
						nextBets.set(i, nextBets.get(j));
						nextBets.set(j, si);
					}
			int ba = 0;
			int chin = 0;
			int chinang = 0;
			int mu = 0;
			int ru = 0;

			for (int i = 0; i < nextBets.size(); i++) {
				ItemEntry si = (ItemEntry) nextBets.get(i);
				switch (si.code) {
				case 1:
					text += Strings.xuongText1;
					break;
				case 2:
					if (text.length() > 0) {
						text += StringDecoder.getInstance().decode("bg==");
						text += Strings.xuongText2;
					} else {
						text += Strings.xuongText2;
					}
					break;
				case 3:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongText3;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					} else {
						chiu += Strings.xuongText3;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					}
					break;
				case 4:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongText4;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					} else {
						chiu += Strings.xuongText4;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					}
					break;
				case 5:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongText5;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					} else {
						chiu += Strings.xuongText5;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongCommonText;
					}
					break;
				case 6:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongCommonText;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongText6;
					} else {
						chiu += Strings.xuongCommonText;
						chiu += StringDecoder.getInstance().decode("");
						chiu += Strings.xuongText6;
					}
					break;
				case 7:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongText7;
					} else {
						chiu += Strings.xuongText7;
					}
					break;
				case 8:
					if (chiu.length() > 0) {
						chiu += StringDecoder.getInstance().decode("bg==");
						chiu += Strings.xuongText8;
					} else {
						chiu += Strings.xuongText8;
					}
					break;
				case 9:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText9;
					} else {
						nhieuRenh += Strings.xuongText9;
					}
					break;
				case 10:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText10;
					} else {
						nhieuRenh += Strings.xuongText10;
					}
					break;
				case 11:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText11;
					} else {
						nhieuRenh += Strings.xuongText11;
					}
					break;
				case 12:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText12;
					} else {
						nhieuRenh += Strings.xuongText12;
					}
					break;
				case 13:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText13;
					} else {
						nhieuRenh += Strings.xuongText13;
					}
					break;
				case 14:
					if (nhieuRenh.length() > 0) {
						nhieuRenh += StringDecoder.getInstance().decode("bg==");
						nhieuRenh += Strings.xuongText14;
					} else {
						nhieuRenh += Strings.xuongText14;
					}
					break;
				case 15:
					chin++;
					break;
				case 16:
					mu++;
					break;
				case 17:
					chinang++;
					break;
				case 18:
					ru++;
					break;
				case 19:
					ba++;
					break;
				default:
					break;
				}
			}
			if (chin > 0) {
				if (chin > 1) {
					if (nhieuRenh.length() > 0) {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("bklCKw==") + Strings.xuongText15, Integer.valueOf(chin));
					} else {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("Zw0=") + Strings.xuongText15, Integer
										.valueOf(chin));
					}
				} else if (nhieuRenh.length() > 0) {
					nhieuRenh += StringDecoder.getInstance().decode("bg==");
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText15;
				} else {
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText15;
				}
			}
			if (mu > 0) {
				if (mu > 1) {
					if (nhieuRenh.length() > 0) {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("bklCKw==") + Strings.xuongText16, Integer.valueOf(mu));
					} else {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("Zw0=") + Strings.xuongText16, Integer.valueOf(mu));
					}
				} else if (nhieuRenh.length() > 0) {
					nhieuRenh += StringDecoder.getInstance().decode("bg==");
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText16;
				} else {
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText16;
				}
			}
			if (ba > 0) {
				if (ba > 1) {
					if (nhieuRenh.length() > 0) {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("bklCKw==") + Strings.xuongText5, Integer.valueOf(ba));
					} else {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("Zw0=") + Strings.xuongText5, Integer
								.valueOf(ba));
					}
				} else if (nhieuRenh.length() > 0) {
					nhieuRenh += StringDecoder.getInstance().decode("bg==");
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText5;
				} else {
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText5;
				}
			}
			if (chinang > 0) {
				if (chinang > 1) {
					if (nhieuRenh.length() > 0) {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("bklCKw==") + Strings.xuongText17, Integer.valueOf(chinang));
					} else {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("Zw0=") + Strings.xuongText17, Integer
								.valueOf(chinang));
					}
				} else if (nhieuRenh.length() > 0) {
					nhieuRenh += StringDecoder.getInstance().decode("bg==");
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText17;
				} else {
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText17;
				}
			}
			if (ru > 0) {
				if (ru > 1) {
					if (nhieuRenh.length() > 0) {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("bklCKw==") + Strings.xuongText6, Integer.valueOf(ru));
					} else {
						nhieuRenh += String.format(StringDecoder.getInstance().decode("Zw0=") + Strings.xuongText6, Integer.valueOf(ru));
					}
				} else if (nhieuRenh.length() > 0) {
					nhieuRenh += StringDecoder.getInstance().decode("bg==");
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText6;
				} else {
					nhieuRenh += Strings.xuongSingleText;
					nhieuRenh += StringDecoder.getInstance().decode("");
					nhieuRenh += Strings.xuongText6;
				}
			}

			// The parts are joined in order, with the separator only where both sides are
			// non-empty. Example: codes {1, 9} give the code-1 text, the separator, then the
			// code-9 text.
			String t = renh + text;
			if (chiu.length() > 0) {
				if (t.length() > 0) {
					chiu = t + StringDecoder.getInstance().decode("bg==") + chiu;
				}
			} else {
				chiu = t;
			}
			if (nhieuRenh.length() > 0) {
				if (chiu.length() > 0) {
					nhieuRenh = chiu + StringDecoder.getInstance().decode("bg==") + nhieuRenh;
				}
				return nhieuRenh;
			}
			return chiu;
		}
		return Strings.noXuongText;
	}

	/**
	 * Payload layout: an int flag, then the text in modified UTF-8. An empty text is replaced by
	 * noXuongText. The shared OutputMessage is reset first, so earlier contents are discarded.
	 */
	public byte[] getXuongData(int flag, String s) {
		if (s.length() == 0)
			s = Strings.noXuongText;
		OutputMessage ss = OutputMessage.getInstance();
		ss.reset();
		ss.writeInt(flag);
		ss.writeUTF(s);
		return ss.getBytesTest();
	}

	/**
	 * Handles a type 4 take. The turn timer is refilled before the card moves, and the taker takes
	 * from its own seat because byPass is false. Status bit 0x40 shows a notice on the taker.
	 */
	public void handelTakingCardFromChiDoor(int playerId, int status,
			byte[] buffer) {
		if (buffer.length >= 1) {
			remainingSeconds = (totalMillis / 1000);
			remainingMillis = totalMillis;
			byte cardValue = buffer[0];
			Card card = new Card(cardValue);
			getCatchCard(playerId, card, false);

			SoundManager.playSound(8);
			if ((status & 0x40) == 64)
				addBoardMessage(playerId, Strings.takeNotice);
		}
	}

	/**
	 * Settles a chiu offer. A zero first byte is a decline: onClickSkipChiu and doWhenTimeOut send
	 * a zero byte, and onClickChiu sends 1. On a decline the offered user keeps the card in
	 * savedChiuCard and the saved turn comes back; if that turn is seat 0, turnLocked blocks
	 * taking.
	 */
	public void handleChiu(int playerId, int status, byte[] buffer) {
		changeWaitingState(false);
		if (buffer[0] == 0) {
			if (chiuPending) {
				savedChiuCard = chiuCard;
				currentPlayerIndex = savedPlayIndex;
				if (currentPlayerIndex == 0) {
					turnLocked = true;
				}
			}
			chiuState = 0;
			chiuPending = false;
		} else {
			// On an accept the turn is restored first, so the owner of the card can be found
			// relative to it.
			if (chiuPending) {
				currentPlayerIndex = savedPlayIndex;
			}

			int cardPlayerIndex = currentPlayerIndex;
			if (chiuFromPrevious) {
				cardPlayerIndex = getPrevousPlay(currentPlayerIndex);
			}
			PlayerSeat playerView = (PlayerSeat) getGamePlayerById(playerId);
			PlayerSeat previousPlayerView = (PlayerSeat) players
					.get(cardPlayerIndex);
			playerView.takeChiuCard(chiuCard, previousPlayerView);
			SoundManager.playSound(8);

			int tmpPlayerIndex = getGamePlayerIndexById(playerId);
			addBoardMessage((PlayerView) players.elementAt(tmpPlayerIndex),
					Strings.chiuAnnounce);
			if (chiuPending) {
				resetCards();
			}
			// If the taker already holds the turn the chiu ends here: a pending taker has to play
			// next (state 2), anyone else does nothing (state 0). Otherwise the taker gets the
			// turn in chiu state 2, and the current index is saved unless checkMyChiu already
			// saved it.
			if (currentPlayerIndex == tmpPlayerIndex) {
				chiuState = 0;
				chiuCard = null;
				if (chiuPending) {
					actionState = 2;
				} else {
					actionState = 0;
				}
				chiuPending = false;
			} else {
				chiuState = 2;

				if (!chiuPending) {
					savedPlayIndex = currentPlayerIndex;
				}
				currentPlayerIndex = tmpPlayerIndex;
			}
		}
	}

	/**
	 * Sets up the deal animation. The two sets of five target points are built only when missing.
	 * Then five face-down cards per side (value 100, scale 0.35) are stacked at the screen center
	 * and the tick timer starts.
	 */
	public synchronized void handleDealCard() {
		if (frontDealPositions.size() < 5) {
			frontDealPositions.clear();
			frontDealPositions.add(org.cocos2d.types.CGPoint.make(180.0F, 160.0F));
			frontDealPositions.add(org.cocos2d.types.CGPoint.make(140.0F, 200.0F));
			frontDealPositions.add(org.cocos2d.types.CGPoint.make(100.0F, 160.0F));
			frontDealPositions.add(org.cocos2d.types.CGPoint.make(120.0F, 110.0F));
			frontDealPositions.add(org.cocos2d.types.CGPoint.make(160.0F, 110.0F));
		}
		dealCardsFront.clear();
		for (int i = 0; i < frontDealPositions.size(); i++) {
			Card card = new Card(100);
			card.setPosition(org.cocos2d.types.CGPoint.make(getWidth() / 2.0F, getHeight() / 2.0F));
			card.scaleTo(0.35F);
			card.renderView();
			cardLayer.addChild(card);
			dealCardsFront.add(card);
		}
		if (backDealPositions.size() < 5) {
			backDealPositions.clear();
			backDealPositions.add(org.cocos2d.types.CGPoint.make(300.0F, 160.0F));
			backDealPositions.add(org.cocos2d.types.CGPoint.make(340.0F, 200.0F));
			backDealPositions.add(org.cocos2d.types.CGPoint.make(380.0F, 160.0F));
			backDealPositions.add(org.cocos2d.types.CGPoint.make(320.0F, 110.0F));
			backDealPositions.add(org.cocos2d.types.CGPoint.make(360.0F, 110.0F));
		}
		dealCardsBack.clear();
		for (int i = 0; i < backDealPositions.size(); i++) {
			Card card = new Card(100);
			card.setPosition(org.cocos2d.types.CGPoint.make(getWidth() / 2.0F, getHeight() / 2.0F));
			card.scaleTo(0.35F);
			card.renderView();
			cardLayer.addChild(card);
			dealCardsBack.add(card);
		}
		dealCardForBoard(2.0F);
	}

	/**
	 * Each active seat (index 2) takes its cards from the pile; this user's avatar shrinks to 0.65
	 * and is brought above the cards.
	 */
	public void handleDealingCardAtBeginRound() {
		for (int i = 0; i < players.size(); i++) {
			PlayerSeat playerView = (PlayerSeat) players.get(i);
			if (playerView.index == 2) {
				SoundManager.playSound(8);
				if (playerView.isMyself()) {
					playerView.getAvatarBg().setScale(0.65F);
					reorderChild(playerView, MSG_ID_51);
				}
				playerView.takeCardsFromPark();
			}
		}
	}

	/**
	 * Ends the deal animation. For each seat i, an active seat's front card flies to its deal
	 * point and is removed, while its back card moves there and stays. Other seats and spare cards
	 * beyond the seat count go off-screen to (240, 400). It then prompts the picking player and
	 * enables touches, with myTurnToPlay deciding whether this user may tap a back card.
	 */
	public synchronized void handleFinishDealEvent() {
		moveFinishCount = 0;
		dealIndex = 0;
		for (int i = 0; i < players.size(); i++) {
			PlayerView playerView = (PlayerView) players.get(i);
			if ((playerView != null) && (playerView.index == 2)) {
				PlayerSeat playerView1 = (PlayerSeat) playerView;
				org.cocos2d.types.CGPoint pos = playerView1.getDealPos();
				((Card) dealCardsFront.get(i)).moveToPosAndRemove(pos, 0.0F,
						0.1F);
				((Card) dealCardsBack.get(i)).moveToPos(pos);
			} else {
				((Card) dealCardsFront.get(i)).moveToPosAndRemove(org.cocos2d.types.CGPoint.make(
						240.0F, 400.0F), 0.0F, 0.1F);
				((Card) dealCardsBack.get(i)).moveToPos(org.cocos2d.types.CGPoint.make(240.0F,
						400.0F));
			}
		}
		// Seat i is paired with deal card i by position, so this expects no more seats than the
		// five deal cards.
		int leftPlayerCount = players.size();

		for (int i = leftPlayerCount; i < dealCardsFront.size(); i++) {
			((Card) dealCardsFront.get(i)).moveToPosAndRemove(org.cocos2d.types.CGPoint.make(
					240.0F, 400.0F), 0.0F, 0.1F);
			((Card) dealCardsBack.get(i)).moveToPos(org.cocos2d.types.CGPoint.make(240.0F, 400.0F));
		}
		dealCardsFront.clear();
		PlayerSeat playerView = (PlayerSeat) getGamePlayerById(currentPlayerId);
		String message = StringDecoder.getInstance().decode("");
		if (playerView.isMyself()) {
			message = Strings.myPickText;
			myTurnToPlay = true;
		} else {
			myTurnToPlay = false;
			message = Strings.playerPrefixText + playerView.nickname.toString() + Strings.pickSuffixText;
		}
		displayMessage(message);
		setIsTouchEnabled(true);
	}

	/**
	 * Handles a played card (type 1). The byte splits into kind b / 3 and variant b % 3, so 14
	 * gives kind 4 and variant 2. The turn moves to the next active seat before the card is
	 * placed. If that seat is this user, state 1 lets it take or draw, and receipt is confirmed
	 * unless spectating. Status bit 0x10 opens a chiu on this card, owned by the previous seat.
	 */
	public void handlePlayCard(int playerIndex, int status, byte[] buffer) {
		if (buffer.length >= 1) {
			takeBlocked = false;
			turnLocked = false;
			int c = buffer[0] / 3;
			int v = buffer[0] % 3;
			Card card = new Card((byte) c, (byte) v, (byte) 4);
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45F);
			}
			currentPlayerIndex = getNextPlay(currentPlayerIndex);
			PlayerSeat playerView = (PlayerSeat) getGamePlayerById(playerIndex);
			playerView.playCard(card.getValue());
			SoundManager.playSound(8);
			if (playerView.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) playerView.getPlayingCard().lastElement();
			}
			if (GameConfig.user.id == playerIndex) {
				actionState = 0;
				changeWaitingState(false);
				playedCards.add(card);
			} else {
				if (currentPlayerIndex == 0) {
					actionState = 1;
					if (viewingIndex == -1) {
						GameConfig.connection.sendTurnPosReceivedConfirm(turnPosition);
					}
				}
			}
			if ((status & 0x10) == 16) {
				changeWaitingState(true);
				chiuCard = card;
				chiuFromPrevious = true;
				chiuState = 1;
				checkMyChiu();
			}
		}
	}

	/**
	 * Handles a card played back after a chiu (type 7). The saved turn is restored, the card goes
	 * to the seat that played it (the seat before the turn when chiuFromPrevious is set), and all
	 * chiu state is cleared. Bit 0x10 starts a new chiu check on the returned card and keeps
	 * chiuFromPrevious; otherwise chiuFromPrevious is reset.
	 */
	public void handlePlayingCardReturnDoor(int playerId, int status,
			byte[] buffer) {
		if (buffer.length >= 1) {
			turnLocked = false;
			takeBlocked = false;
			byte cardValue = buffer[0];
			Card card = new Card(cardValue);
			currentPlayerIndex = savedPlayIndex;
			int playCardPlayerIndex = currentPlayerIndex;
			if (chiuFromPrevious) {
				playCardPlayerIndex = getPrevousPlay(currentPlayerIndex);
			}
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45F);
			}
			PlayerSeat playerView = (PlayerSeat) getGamePlayerById(playerId);
			PlayerSeat previousPlayerView = (PlayerSeat) players
					.get(playCardPlayerIndex);
			playerView.playCardReturnDoor(previousPlayerView, card.getValue());
			SoundManager.playSound(8);
			if (previousPlayerView.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) previousPlayerView.getPlayingCard()
						.lastElement();
			}
			if (GameConfig.user.id == playerId) {
				playedCards.addElement(card);
				resetCards();
				changeWaitingState(false);
			}
			chiuState = 0;
			chiuCard = null;
			chiuPending = false;
			if ((status & 0x10) == 16) {
				changeWaitingState(true);
				waitingLabel.setVisible(true);
				chiuCard = card;
				checkMyChiu();
			} else {
				chiuFromPrevious = false;
			}
		}
	}

	/**
	 * Type 2: a take from the previous active seat's playing list.
	 */
	public void handleTakingCardFromFrontDoor(int playerId, int status,
			byte[] buffer) {
		if (buffer.length >= 1) {
			int c = buffer[0] / 3;
			int v = buffer[0] % 3;
			Card card = new Card((byte) c, (byte) v, (byte) 0);
			getCatchCard(playerId, card, true);
			SoundManager.playSound(8);
			if ((status & 0x40) == 64)
				addBoardMessage(playerId, Strings.takeNotice);
		}
	}

	/**
	 * Type 3: a pile draw. The card is split like a played card and placed on the drawer's playing
	 * list. When the drawer is this user and taking is not blocked, the previous seat's last card
	 * goes into takenCards, and state 3 lets this user take the drawn card or pass. Bit 0x10 opens
	 * a chiu on the drawn card with chiuFromPrevious false.
	 */
	public void handleTakingCardFromPark(int playerId, int status, byte[] buffer) {
		if (buffer.length >= 1) {
			int c = buffer[0] / 3;
			int v = buffer[0] % 3;
			Card card = new Card((byte) c, (byte) v, (byte) 6);
			clearCAllTurnCards();
			if (lastPlayedCard != null)
				lastPlayedCard.setScale(0.45F);

			PlayerSeat playerView = (PlayerSeat) getGamePlayerById(playerId);

			playerView.takeOneCardFromVitualPark(card.getValue(), getParkPos());
			SoundManager.playSound(8);
			if (playerView.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) playerView.getPlayingCard().lastElement();
			}
			if (GameConfig.user.id == playerId) {
				if (!takeBlocked) {
					int cardIndex = getPrevousPlay(currentPlayerIndex);
					Vector cards = ((PlayerSeat) players.get(cardIndex)).getPlayingCard();
					if (cards.size() > 0) {
						Card c1 = (Card) cards.lastElement();
						takenCards.addElement(c1);
					}
				}
				actionState = 3;
				changeWaitingState(false);
			}
			takeBlocked = false;
			turnLocked = false;
			if ((status & 0x10) == 16) {
				changeWaitingState(true);
				chiuCard = card;
				chiuFromPrevious = false;
				chiuState = 1;
				checkMyChiu();
			}
		}
	}

	/**
	 * Type 5: a pass. The turn moves forward. If this user passed, its own last playing card goes
	 * into takenCards; if the turn reaches this user, it enters state 1 and confirms receipt
	 * unless spectating.
	 */
	public void handleTurnOverCard(int playerId, int status, byte[] buffer) {
		takeBlocked = false;
		turnLocked = false;

		currentPlayerIndex = getNextPlay(currentPlayerIndex);

		if (GameConfig.user.id == playerId) {
			Vector cards = ((PlayerSeat) getMyseft()).getPlayingCard();
			if (cards.size() > 0) {
				Card c = (Card) cards.lastElement();
				takenCards.addElement(c);
			}
			actionState = 0;
			changeWaitingState(false);
		} else if (currentPlayerIndex == 0) {
			actionState = 1;
			if (viewingIndex == -1) {
				GameConfig.connection.sendTurnPosReceivedConfirm(turnPosition);
			}
		}
	}

	/**
	 * Shows a result. uData holds the player id in bytes 0-3, a value in byte 4, extraCardCount in
	 * byte 5, twenty hand cards in bytes 6-25, the leftover count in byte 26 and the leftover
	 * cards from byte 27. The leftovers are laid out at once, three callbacks on this board then
	 * run 0.5 s apart, and the shared countdown timer stops.
	 */
	public void handleUGame(Object sender) {
		cleanupBoardOnStartPlay();
		actionState = 4;
		PlayerView playerView = getMyseft();
		if (playerView != null) {
			playerView.getAvatarBg().setScale(1.0F);
			reorderChild(playerView, RENDER_MODE_A);
		}
		openTickU();
		updateMenuContent();
		uPlayerId = AppUtils.byteToInt(uData);
		playerView = getPlayerById(uPlayerId);
		if (playerView.isMyself()) {
			messageULayer.setText(Strings.myUText);
			messageULayer.openMessageULayer();
			uLayer.openULayer();
		} else {
			messageULayer.setText(playerView.nickname + StringDecoder.getInstance().decode("")
					+ Strings.uAnnouncedText + StringDecoder.getInstance().decode("Hgc=")
					+ Strings.playerPrefixText + playerView.nickname + Strings.waitXuongText);
			messageULayer.openMessageULayer();
		}
		// The hand cards are read only when extraCardCount is positive; otherwise handCards stays
		// empty.
		int off = 4;
		uBytes = uData[off++];
		extraCardCount = uData[off++];
		if (extraCardCount > 0) {
			for (int i = 6; i < 26; i++)
				handCards.addElement(new Card(uData[i]));
		}
		remainingNocCount = uData[26];

		if (remainingNocCount > 0)
			for (int i = 27; i < uData.length; i++)
				remainingNocCards.addElement(new Card(uData[i]));
		onFillNoc();

		org.cocos2d.actions.interval.CCDelayTime delay = org.cocos2d.actions.interval.CCDelayTime.action(0.5F);
		org.cocos2d.actions.instant.CCCallFuncN sel1 = org.cocos2d.actions.instant.CCCallFuncN.action(this,
				StringDecoder.getInstance().decode("LQcqIBgAFwEPFw=="));
		org.cocos2d.actions.instant.CCCallFuncN sel2 = org.cocos2d.actions.instant.CCCallFuncN.action(this,
				StringDecoder.getInstance().decode("LQcqIBgAFwg="));
		org.cocos2d.actions.instant.CCCallFuncN sel3 = org.cocos2d.actions.instant.CCCallFuncN
				.action(this, StringDecoder.getInstance().decode("LQcqIBgABgwDGCsHJC4cAQ=="));

		runAction(org.cocos2d.actions.interval.CCSequence.actions(delay, sel1, delay,
				sel2, delay, sel3));

		changeWaitingState(true);
		isWaiting = false;
		isSuspended = true;
		isInitialized = false;

		CountdownTimer.getInstance().stop();
	}

	public void hidenMessage() {
		messageBackground.setVisible(false);
		messageLabel.setString(StringDecoder.getInstance().decode(""));
	}

	@Override
	public PlayerSeat initPlayer(int userId, String nickname, byte avatarIndex,
			byte cardCount, int won, int lost, byte index,
			boolean firstRoundPlay) {
		return new PlayerSeat(userId, nickname, avatarIndex, cardCount, won,
				lost, index, firstRoundPlay);
	}

	@Override
	protected void invisibleAllTaskbar() {
		menuItemB.setVisible(false);
		playMenuItem.setVisible(false);
		waitingLabel.setVisible(false);
		menuItemD.setVisible(false);
		menuItemC.setVisible(false);
		menuItemE.setVisible(false);
		menuItemF.setVisible(false);
		menuItemH.setVisible(false);
		menuItemG.setVisible(false);
		remainCardMenu.setVisible(false);
		nocSprite.setVisible(false);
		hidenMessage();
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		invisibleAllTaskbar();
		if (viewingIndex != -1)
			menuToggle.setVisible(false);
		else
			menuToggle.setVisible(true);
		if (gameState == 1) {
			makeDelayCallback(0.01F, StringDecoder.getInstance().decode("LQc0JwESAAADHA0HJSAPFzA="));
			for (PlayerView p : (Vector<PlayerView>) players) {
				PlayerSeat n = (PlayerSeat) p;
				if (!isIamWaitingForPlaying()) {
					n.renderAllCardOnBoardInfo();
				} else if (p.userId == GameConfig.user.id) {
					n.renderAllCardOnBoardInfo();
				}
				if ((!isIamWaitingForPlaying()) && (viewingIndex != -1)
						|| p.userId == GameConfig.user.id)
					continue;
				n.renderAllCardOnBoardInfo();
			}
		}
	}

	public void onClickChat(Object sender) {
		String chatInputLabel = Strings.chatLabel + StringDecoder.getInstance().decode("eA==");
		showMessageInput(0, chatInputLabel, 1, 40, true);
	}

	/**
	 * Chiu button. In state 1 it accepts with action 6 and byte 1; in state 2 it plays the
	 * selected card with action 7 once canTurnCard accepts it.
	 */
	public void onClickChiu(Object sender) {
		Vector cards = getMyCards();
		if (chiuPending) {
			if (chiuState == 1) {
				changeWaitingState(true);
				GameConfig.connection.sendTurnPos(6, new byte[] { 1 }, turnPosition);
			} else if (chiuState == 2) {
				Card selectCard = null;
				int size = cards.size();
				for (int i = 0; i < size; i++) {
					if ((((Card) cards.elementAt(i)).flags & 1) > 0) {
						selectCard = (Card) cards.elementAt(i);
						break;
					}
				}
				if (selectCard == null) {
					addBoardMessage((PlayerView) players.elementAt(0),
							Strings.noCardSelected);
				} else if (canTurnCard(selectCard)) {
					changeWaitingState(true);
					GameConfig.connection.sendTurnPos(
							7,
							new byte[] { (byte) (3 * selectCard.kind + selectCard.variant) },
							turnPosition);
				} else {
					addBoardMessage((PlayerView) players.firstElement(),
							Strings.cannotPlayCard);
				}
			}
		}
	}

	/**
	 * Pass button; it acts only in state 3 and sends action 5.
	 */
	public void onClickNext(Object sender) {
		if (actionState == 3) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(5, new byte[0], turnPosition);
		}
	}

	/**
	 * Play button: plays the first selected card through turnCard.
	 */
	public void onClickPlay(Object sender) {
		Vector cards = getMyCards();
		Card selectCard = null;
		for (int i = 0; i < cards.size(); i++) {
			if ((((Card) cards.elementAt(i)).flags & 1) > 0) {
				selectCard = (Card) cards.elementAt(i);
				break;
			}
		}
		if (selectCard == null) {
			addBoardMessage(getMyseft(), Strings.noCardSelected);
		} else
			turnCard(selectCard);
	}

	/**
	 * Play-back button: sends the selected card with action 7 when canTurnCard accepts it, without
	 * checking chiuState.
	 */
	public void onClickPlayReturnDoor(Object sender) {
		Vector cards = getMyCards();
		Card selectCard = null;
		int size = cards.size();
		for (int i = 0; i < size; i++) {
			if ((((Card) cards.elementAt(i)).flags & 1) > 0) {
				selectCard = (Card) cards.elementAt(i);
				break;
			}
		}
		if (selectCard == null) {
			addBoardMessage((PlayerView) players.elementAt(0), Strings.noCardSelected);
		} else if (canTurnCard(selectCard)) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(
					7,
					new byte[] { (byte) (3 * selectCard.kind + selectCard.variant) },
					turnPosition);
		} else {
			addBoardMessage((PlayerView) players.elementAt(0), Strings.cannotPlayCard);
		}
	}

	@Override
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		cleanupBoardOnStartPlay();
	}

	public void onClickReportU(Object sender) {
	}

	/**
	 * Skip button. It acts only in chiu state 1 and sends action 6 with a zero byte, which
	 * handleChiu reads as a decline.
	 */
	public void onClickSkipChiu(Object sender) {
		if (chiuPending && chiuState == 1) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(6, new byte[1], turnPosition);
		}
	}

	/**
	 * Take button. State 1 takes from the previous seat unless takeBlocked or turnLocked is set;
	 * state 3 takes from this user's own seat unless turnLocked is set. Other states do nothing.
	 */
	public void onClickTake(Object sender) {
		switch (actionState) {
		case 1:
			if ((takeBlocked) || (turnLocked)) {
				addBoardMessage((PlayerView) players.elementAt(0), Strings.cannotTakeCard);
			} else {
				catchCard(true);
			}
			break;
		case 3:
			if (turnLocked) {
				addBoardMessage((PlayerView) players.elementAt(0), Strings.cannotTakeCard);
			} else
				catchCard(false);
			break;
		}
	}

	/**
	 * In state 1 draws from the pile with action 3.
	 */
	public void onClickTakePack(Object sender) {
		if (actionState == 1) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(3, new byte[0], turnPosition);
		}
	}

	/**
	 * Clears the selection and shows the empty-claim text.
	 */
	public void onClickXoa(Object sender) {
		resetListCuoc();
		uCardText = Strings.noXuongText;
		messageULayer.setText(uCardText);
	}

	/**
	 * Sends the claim with action 129, packed by getXuongData from the layer's bit flags and
	 * uCardText. The panels close and the stage returns to 0.
	 */
	public void onClickXuong(Object sender) {
		byte[] bytes = getXuongData(uLayer.getUBits(), uCardText);
		GameConfig.connection.sendTurnPos(129, bytes, turnPosition);
		uLayer.closeULayer();
		messageULayer.closeMessageULayer();
		boardPhase = 0;
		resetListCuoc();
		updateMenuContent();
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		boardPhase = 0;
		menuToggle.setVisible(true);
		invisibleAllTaskbar();
	}

	/**
	 * One deal tick moves the front and back cards at dealIndex to their targets, each reporting
	 * to a method of this board when it arrives, and tilts them 30 degrees. After the fifth pair
	 * the tick unschedules itself, so five ticks move ten cards, the same number onMoveChanFinish
	 * waits for.
	 */
	public synchronized void onDealCardTick(float time) {
		try {
			SoundManager.playSound(6);
			if (dealIndex < 5) {
				((Card) dealCardsFront.get(dealIndex)).moveToPos(
						(org.cocos2d.types.CGPoint) frontDealPositions.get(dealIndex), this,
						StringDecoder.getInstance().decode("LQcqIBgAFwEPFwQACSYdDQ=="), null);

				((Card) dealCardsFront.get(dealIndex)).setRotation(30.0F);

				((Card) dealCardsBack.get(dealIndex)).moveToPos(
						(org.cocos2d.types.CGPoint) backDealPositions.get(dealIndex), this,
						StringDecoder.getInstance().decode("LQcqIBgAFwEPFwQACSYdDQ=="), null);

				((Card) dealCardsBack.get(dealIndex)).setRotation(30.0F);
				dealIndex += 1;
				if (dealIndex == 5)
					unschedule(StringDecoder.getInstance().decode("LQcjKg8JFwgcHRYABCQ="));
			}
		} catch (Exception e) {
		}
	}

	public synchronized void onDealCardTimeout(float time) {
	}

	/**
	 * Shows the pile, clears the deal cards, deals hands to the seats and schedules a callback
	 * after 2 s.
	 */
	public synchronized void onDealFinish(Object sender) {
		parkPanel.setVisible(true);
		cardLayer.removeAllChildren(true);
		handleDealingCardAtBeginRound();
		makeDelayCallback(2.0F, StringDecoder.getInstance().decode("JgwLLhcwJA0PDScqCCEaADod"));
	}

	@Override
	public void onEndGame() {
		boardPhase = 0;
		messageULayer.closeMessageULayer();
		uLayer.closeULayer();
		countdownBackground.setVisible(false);
		unschedule(StringDecoder.getInstance().decode("LQczJg0ODBwBFyU="));
		if (endGameData.length == 1) {
			actionState = 0;
			extraCardCount = 0;
			remainingNocCount = 0;
			invisibleAllTaskbar();
			super.onEndGame();
		} else {
			changeWaitingState(true);
			actionState = 4;
			uPlayerId = AppUtils.byteToInt(endGameData);
			PlayerView p = getPlayerById(uPlayerId);
			if (p != null) {
				addBoardMessage(p, p.nickname + StringDecoder.getInstance().decode("") + Strings.uEndGameText);
			}
			updateMenuContent();
			byte baThui = endGameData[4];

			byte cardCounts = endGameData[9];
			int remainCardCount = endGameData[10];
			// The stream starts at offset 11. ByteArrayInputStream caps the length at the end of
			// the array, so asking for length - 10 bytes reads to the end.
			ByteArrayInputStream bis = new ByteArrayInputStream(endGameData, 11, endGameData.length - 10);
			DataInputStream dis = new DataInputStream(bis);
			try {
				xuongText = dis.readUTF();
				if (cardCounts <= 0) {
					xuongText = String.format(StringDecoder.getInstance().decode("ZxpHagpFcRo="), xuongText, Integer.valueOf(baThui), Strings.scoreLabel);
				} else {
					xuongText = String
							.format(StringDecoder.getInstance().decode("ZxpHagpFcRpCWWcNR2od"),
									xuongText, Integer.valueOf(baThui), Strings.scoreLabel, Integer
											.valueOf(cardCounts), Strings.extraScoreLabel);
				}
				makeDelayCallback(2.0F,
						StringDecoder.getInstance().decode("JgwLLhc2PAYZITcGCSg="));
				makeDelayCallback(5.0F,
						StringDecoder.getInstance().decode("JgwLLhcgOg0pGC8M"));
			} catch (Exception e) {
				xuongText = StringDecoder.getInstance().decode("");
			}
			invisibleAllTaskbar();
		}
	}

	@Override
	public synchronized void onExit() {
		cardLayer.removeAllChildren(true);
		nocLayer.removeAllChildren(true);
		unschedule(StringDecoder.getInstance().decode("LQczJg0ODBwBFyU="));
		cleanupAllPlayerView();
		invisibleMenu();
		invisibleAllTaskbar();
		super.onExit();
	}

	/**
	 * Lays out the leftover cards in rows of up to eight, 60 apart, going down from y 140. When
	 * this user is the result player, the center shifts right to the middle of the area beside a
	 * 130 * screenScale band. Example: 11 cards give rows of 8 and 3 at y 140 and 80.
	 * remainingNocCount ends at zero, and exceptions are swallowed.
	 */
	public void onFillNoc() {
		try {
			nocSprite.setVisible(true);
			float scale = 0.45F;
			float cardx = Card.width * scale;
			PlayerSeat playerEatThw = (PlayerSeat) getGamePlayerById(uPlayerId);
			if (remainingNocCount > 0) {
				// at most 8 cards per row
				int rowCount = remainingNocCount / 8 + 1;
				for (int i = 0; i < rowCount; i++) {
					if (remainingNocCount <= 0)
						break;
					int countOfCardPerRow = remainingNocCount >= 8 ? 8
							: remainingNocCount;

					Vector positions = null;
					if (playerEatThw.isMyself()) {
						positions = PlayerSeat
								.getAlignPos(
										countOfCardPerRow,
										org.cocos2d.types.CGPoint
												.ccp(
														130 * GameConfig.screenScale + (GameConfig
																.getWidth() - 130 * GameConfig.screenScale) / 2.0F,
														GameConfig.getHeight() / 2.0F),
										cardx, cardx);
					} else {
						positions = PlayerSeat.getAlignPos(countOfCardPerRow,
								org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F,
										GameConfig.getHeight() / 2.0F), cardx,
								cardx);
					}
					org.cocos2d.types.CGPoint pos = null;
					for (int j = 0; j < countOfCardPerRow; j++) {
						Card cd = (Card) remainingNocCards.get(i * 8 + j);
						pos = (org.cocos2d.types.CGPoint) positions.get(j);
						cd.setPosition(org.cocos2d.types.CGPoint.make(pos.x, 140 - i * 60));
						cd.renderView();
						nocLayer.addChild(cd);
						cd.scaleTo(scale);
					}
					remainingNocCount -= countOfCardPerRow;
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Lays out the middle result cards, indexes extraCardCount * 2 up to size - 3, in one row at y
	 * 80. Each starts at the result player's seat and moves into place. Example: extraCardCount 3
	 * with 20 cards places indexes 6 to 17, twelve cards.
	 */
	public synchronized void onMoveCa(Object sender) {
		try {
			int removeCount = extraCardCount * 2;
			float scale = 0.45F;
			float cardx = Card.width * scale;
			PlayerSeat playerSeat = (PlayerSeat) getGamePlayerById(uPlayerId);
			org.cocos2d.types.CGPoint startPos = playerSeat.getPlayerPostion();
			Vector positions = null;
			if (playerSeat.isMyself()) {
				positions = PlayerSeat
						.getAlignPos(
								handCards.size() - removeCount - 2,
								org.cocos2d.types.CGPoint
										.ccp(
												(GameConfig.getWidth() - 130 * GameConfig.screenScale) / 2.0F + 130 * GameConfig.screenScale,
												GameConfig.getHeight() / 2.0F),
								cardx, cardx);

			} else {
				positions = PlayerSeat.getAlignPos(handCards.size()
						- removeCount - 2, org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F, GameConfig.getHeight() / 2.0F), cardx,
						cardx);
			}
			for (int i = removeCount; i < handCards.size() - 2; i++) {
				Card cd = (Card) handCards.get(i);
				cd.setPosition(startPos);
				cd.renderView();
				cardLayer.addChild(cd);
				cd.moveToPos(org.cocos2d.types.CGPoint.make(((org.cocos2d.types.CGPoint) positions.get(i - removeCount)).x, 80.0F));
				cd.scaleTo(scale);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lays out the first extraCardCount * 2 result cards at y 140, starting from the result
	 * player's seat.
	 */
	public synchronized void onMoveChan(Object sender) {
		try {
			int removeCount = extraCardCount * 2;
			float scale = 0.45F;
			float cardx = Card.width * scale;
			PlayerSeat playerSeat = (PlayerSeat) getGamePlayerById(uPlayerId);
			org.cocos2d.types.CGPoint startPos = playerSeat.getPlayerPostion();
			Vector positions = null;
			if (playerSeat.isMyself()) {
				positions = PlayerSeat.getAlignPos(
						removeCount,
						org.cocos2d.types.CGPoint.ccp((GameConfig.getWidth() - 130 * GameConfig.screenScale) / 2.0F
								+ 130 * GameConfig.screenScale, GameConfig.getHeight() / 2.0F),
						cardx, cardx);
			} else {
				positions = PlayerSeat.getAlignPos(
						removeCount,
						org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F, GameConfig.getHeight() / 2.0F),
						cardx, cardx);
			}
			for (int i = 0; i < removeCount; i++) {
				Card cd = (Card) handCards.get(i);
				cd.setPosition(startPos);
				cd.renderView();
				cardLayer.addChild(cd);
				cd.moveToPos(org.cocos2d.types.CGPoint.make(((org.cocos2d.types.CGPoint) positions.get(i)).x, 140.0F));
				cd.scaleTo(scale);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Counts finished deal moves; the tenth runs handleFinishDealEvent.
	 */
	public synchronized void onMoveChanFinish(Object sender, Object data) {
		try {
			moveFinishCount += 1;
			if (moveFinishCount == 10)
				handleFinishDealEvent();
		} catch (Exception e) {
		}
	}

	/**
	 * Lays out the last two result cards at y 20. For this user it also shows the two-button menu
	 * and centers the cards in the height left beside the message panel.
	 */
	public synchronized void onMoveRemainCard(Object sender) {
		try {
			float scale = 0.45F;
			float cardx = Card.width * scale;
			PlayerSeat playerSeat = (PlayerSeat) getGamePlayerById(uPlayerId);
			org.cocos2d.types.CGPoint startPos = playerSeat.getPlayerPostion();
			Vector positions = null;
			if (playerSeat.isMyself()) {
				remainCardMenu.setVisible(true);
				positions = PlayerSeat.getAlignPos(
						2,
						org.cocos2d.types.CGPoint.ccp(130 * GameConfig.screenScale + (GameConfig.getWidth() - 130 * GameConfig.screenScale) / 2.0F,
								(GameConfig.getHeight() - messageULayer.getContentSize().height) / 2.0F), cardx, cardx);
			} else {
				positions = PlayerSeat.getAlignPos(2, org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F, GameConfig
						.getHeight() / 2.0F), cardx, cardx);
			}
			for (int i = handCards.size() - 2; i < handCards.size(); i++) {
				Card cd = (Card) handCards.get(i);
				cd.setPosition(startPos);
				cd.renderView();
				cardLayer.addChild(cd);
				cd.moveToPos(org.cocos2d.types.CGPoint.make(((org.cocos2d.types.CGPoint) positions
						.get(i - (handCards.size() - 2))).x, 20.0F));
				cd.scaleTo(scale);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onOpponentExitBoard(int exitPlayerId, int cardCount,
			byte[] buffer) {
		int newTurn = AppUtils.byteToInt(buffer);
		super.onOpponentExitBoard(exitPlayerId, cardCount, buffer);
		if (gameState == 1) {
			if (newTurn == -1) {
				currentPlayerIndex = -1;
				changeWaitingState(true);
			} else {
				currentPlayerIndex = getGamePlayerIndexById(newTurn);
				onShowTimeOnBoard(null);
				savedPlayIndex = currentPlayerIndex;

				if (chiuState > 0) {
					if (buffer[6] == 1) {
						chiuState = 0;
						chiuCard = null;
						chiuPending = false;
						chiuFromPrevious = false;
						changeWaitingState(false);
					}
				}
				if (buffer[4] == 1) {
					if (newTurn == GameConfig.user.id) {
						takeBlocked = true;
					}
				}
				if ((GameConfig.user.id == newTurn) && (actionState == 0)) {
					actionState = 1;
				}
			}
		}
		if (currentPlayerIndex == 0)
			updateMenuContent();
	}

	@Override
	public void onOpponentTurnPos(int playerIndex, int handCount, byte[] buffer,
			int newTurnPos) {
		if ((buffer != null)) {
			turnPosition = newTurnPos;
			if (handCount == -128) {
				int playerId = AppUtils.byteToInt(buffer);
				// The payload's user id becomes a seat index, or 0 when no seat matches.
				int firstPlay = 0;
				for (int i = 0; i < players.size(); i++) {
					if (((PlayerView) players.get(i)).userId == playerId) {
						firstPlay = i;
						break;
					}
				}
				if (!bocCaiShown) {
					handleBocCai(firstPlay);
				}
				return;
			}
			if (handCount == -127) {
				boardPhase = 3;
				uData = buffer;
				makeDelayCallback(2.0F, StringDecoder.getInstance().decode("KggJKwIAAS4PFCc="));
			} else {
				// the low four bits carry the action type
				int type = handCount & 0xF;

				if (type == 1) {
					handlePlayCard(playerIndex, handCount, buffer);
				} else if (type == 2) {
					handleTakingCardFromFrontDoor(playerIndex, handCount,
							buffer);
				} else if (type == 3) {
					// The pile count drops before the draw is handled and does not go below 1.
					if (parkCount > 1)
						parkCount -= 1;
					handleTakingCardFromPark(playerIndex, handCount, buffer);
					ResetParkCard();
				} else if (type == 4) {
					handelTakingCardFromChiDoor(playerIndex, handCount, buffer);
				} else if (type == 5) {
					handleTurnOverCard(playerIndex, handCount, buffer);
				} else if (type == 6) {
					handleChiu(playerIndex, handCount, buffer);
				} else if (type == 7) {
					handlePlayingCardReturnDoor(playerIndex, handCount, buffer);
				}
				// Bit 0x20 turns waiting on after the handler has run, overriding any
				// changeWaitingState(false) inside it.
				if ((handCount & 0x20) == 32) {
					changeWaitingState(true);
				}
				onShowTimeOnBoard(null);
				updateMenuContent();
			}
		}
	}

	@Override
	public void onParseData(boolean firstIn) {
		super.parseDataS();
		if (boardData != null) {
			boardPhase = boardData[0];
			if (firstIn) {
				currentPlayerId = AppUtils.byteToInt(boardData, 0);
				sessionId = AppUtils.byteToInt(boardData, 4);
			}
		}
		if (gameState == 1) {
			actionState = 0;
			int playerCount = players.size();
			for (int i = 0; i < playerCount; i++) {
				PlayerSeat playerView = (PlayerSeat) players.elementAt(i);
				if (playerView.buffer.length > 0) {
					byte chicaCount = playerView.buffer[0];
					for (int j = 0; j < chicaCount; j++) {
						Card chicaCard = new Card(playerView.buffer[j + 1]);
						playerView.addChanCaCard(chicaCard);
					}
					int playingCardCount = chicaCount + 1;
					byte checkChiuCount = playerView.buffer[playingCardCount];
					int p = playingCardCount + 1;
					for (int j = 0; j < checkChiuCount; j++) {
						Card c5 = new Card(playerView.buffer[j + p]);
						playerView.addCardToPlayingCards(c5);
					}
				}
			}
		} else if (gameState == 0) {
			takenCards.removeAllElements();
			playedCards.removeAllElements();
		}
		if (firstIn) {
			if (viewingIndex == -1) {
				parseMyCard();
				resetCards();
				createVitualCardForRemainPlayer(currentPlayerIndex);
			} else {
				createVitualCardForAllPlayer(currentPlayerIndex, firstIn);
			}
		} else if (gameState == 1) {
			createVitualCardForAllPlayer(currentPlayerIndex, firstIn);
		}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		actionState = 0;
		boardPhase = 0;
		savedChiuCard = null;
		handCards = new Vector();
		remainingNocCards = new Vector();
		extraCardCount = 0;
		remainingNocCount = 0;
		parkCount = 23;
		takenCards = new Vector();
		playedCards = new Vector();
		dealCardsFront = new Vector();
		dealCardsBack = new Vector();
		chiuCard = null;
		lastPlayedCard = null;
		chiuPending = false;
		chiuState = 0;
		takeBlocked = false;
		turnLocked = false;
		chiuFromPrevious = false;
		savedPlayIndex = currentPlayerIndex;
		xuongText = StringDecoder.getInstance().decode("");
		uCardText = Strings.noXuongText;
		uBytes = -1;
		uPlayerId = -1;
		uLayer.closeULayer();
		messageULayer.closeMessageULayer();
		countdownBackground.setVisible(false);
		unschedule(StringDecoder.getInstance().decode("LQczJg0ODBwBFyU="));
		resetListCuoc();
	}

	/**
	 * Starts the turn timeline for the seat at currentPlayerIndex, so that index has to name an
	 * existing seat.
	 */
	public void onShowTimeOnBoard(Object sender) {
		PlayerView playerView = (PlayerView) players.get(currentPlayerIndex);
		int currentTurnUserId = playerView.userId;
		showTimeLineFor(currentTurnUserId);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		boardPhase = 1;
		cleanupBoardOnStartPlay();
		parkCount = 23;
		ResetParkCard();
		if (viewingIndex == -1) {
			actionState = currentPlayerIndex == 0 ? 2 : 0;
		}
		if (extraCardCount > 0) {
			for (int i = 6; i < 26; i++)
				handCards.addElement(new Card(endGameData[i]));
		}
		handleDealCard();
	}

	/**
	 * Runs once per second. It shows countdownSeconds with one format under 10 and another from 10
	 * up, then lowers it; after 0 is shown the value is -1, and the next tick unschedules the
	 * timer.
	 */
	public synchronized void onTickXuong(float time) {
		if (countdownSeconds < 0) {
			unschedule(StringDecoder.getInstance().decode("LQczJg0ODBwBFyU="));
		} else {
			if (countdownSeconds < 10) {
				countdownLabel.setString(String.format(StringDecoder.getInstance().decode("ckwD"), Integer
						.valueOf(countdownSeconds)));
			} else {
				countdownLabel.setString(String.format(StringDecoder.getInstance().decode("Zw0="), Integer
						.valueOf(countdownSeconds)));
			}
			countdownSeconds -= 1;
		}
	}

	/**
	 * Claim list tap. An item with code below 1 clears the whole selection. Otherwise each tap
	 * raises the item's counter by one and adds one entry, until the counter has reached max; the
	 * next tap resets it to 0 and removes the item through AppUtils.clearItemULayer. Example: max
	 * 2 gives counts 1, 2, then 0. The claim text is rebuilt after every tap.
	 */
	public void onULayerItemClick(Object sender) {
		ScrollListView list = (ScrollListView) sender;
		ItemEntry i = (ItemEntry) list.selectedItem;
		BetCounter b = i.counter;
		if (i.code < 1) {
			resetListCuoc();
			uCardText = Strings.noXuongText;
		} else {
			if (b.count >= b.max) {
				b.count = 0;
				AppUtils.clearItemULayer(selectedBets, i);
			} else {
				b.count += 1;
				selectedBets.add(i);
			}
			uCardText = getTextXuong(selectedBets);
		}
		messageULayer.setText(uCardText);
	}

	/**
	 * Shows the countdown and starts it at 60 with a one-second tick.
	 */
	public void openTickU() {
		countdownBackground.setVisible(true);
		countdownSeconds = 60;
		schedule(StringDecoder.getInstance().decode("LQczJg0ODBwBFyU="), 1.0F);
	}

	@Override
	protected void renderBackground() {
		org.cocos2d.nodes.CCSprite background = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJDECJgYbFyY2BCcPC3oDHh4="));

		background.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F,
				GameConfig.getHeight() / 2.0F));
		addChild(background);
		parkPanel = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("JgAGEAAKN0ceFyU="));
		parkPanel.setAnchorPoint(0.5F, 0.5F);
		parkPanel.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth() / 2.0F + 10.0F,
				GameConfig.getHeight() / 2.0F));
		parkCount = 23;
		parkCountLabel = org.cocos2d.nodes.CCLabel.makeLabel(String.format(StringDecoder.getInstance().decode("Zw0="), parkCount),
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89STsaAw=="), 14.0F);
		parkCountLabel.setPosition(org.cocos2d.types.CGPoint.make(80.0F, 32.0F));
		parkPanel.addChild(parkCountLabel);
		parkPanel.setScale(0.8F);
		addChild(parkPanel, 60);
		parkPanel.setVisible(false);
		messageBackground = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IA44PwEVIRlACSwO"));
		messageBackground.setAnchorPoint(0.5F, 0.5F);
		messageBackground.setPosition(org.cocos2d.types.CGPoint.make(250.0F, 80.0F));
		messageLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode(""), org.cocos2d.types.CGSize.make(250.0F, 12.0F),
				org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89STsaAw=="), 11.0F);
		messageLabel.setColor(new org.cocos2d.types.ccColor3B(0, 0, 0));
		messageLabel.setAnchorPoint(0.0F, 0.5F);
		messageLabel.setPosition(org.cocos2d.types.CGPoint.make(10.0F, 20.0F));
		messageBackground.addChild(messageLabel);
		addChild(messageBackground, 60);
		messageBackground.setVisible(true);
	}

	@Override
	public void renderGameDescImage() {
	}

	/**
	 * Builds the action buttons from one image descriptor, each with a row and column pair for
	 * each of its two states and its own click method. It also builds the menu toggle, nocSprite,
	 * gaSprite and the two-button leftover menu. waitingMenu holds eight items, while the leftover
	 * menu is separate and stays hidden until onMoveRemainCard shows it.
	 */
	public void renderPlayMenu() {
		ImageDescriptor imageDescriptor = new ImageDescriptor(StringDecoder.getInstance().decode("IQEGITEHIR0aFixHFyEJ"), 82.5F, 27.0F);
		playMenuItem = MenuItemFactory.createMenuItem(imageDescriptor, 1, 1, 1, 2, this, StringDecoder.getInstance().decode("LQckIwcGPzkCGDs="), 45.0F, 15.0F);
		menuItemG = MenuItemFactory.createMenuItem(imageDescriptor, 1, 3, 1, 4, this, StringDecoder.getInstance().decode("LQckIwcGPzkCGDs7AjsbFzotARYw"), 45.0F, 15.0F);
		menuItemB = MenuItemFactory.createMenuItem(imageDescriptor, 2, 1, 2, 2, this, StringDecoder.getInstance().decode("LQckIwcGPz0PEic="), 439.0F, 15.0F);
		menuItemD = MenuItemFactory.createMenuItem(imageDescriptor, 2, 3, 2, 4, this, StringDecoder.getInstance().decode("LQckIwcGPzsLCS0bExo="), 130.0F, 15.0F);
		menuItemC = MenuItemFactory.createMenuItem(imageDescriptor, 3, 1, 3, 2, this, StringDecoder.getInstance().decode("LQckIwcGPz0PEic5BiwF"), 45.0F, 15.0F);
		menuItemE = MenuItemFactory.createMenuItem(imageDescriptor, 3, 3, 3, 4, this, StringDecoder.getInstance().decode("LQckIwcGPycLATY="), 130.0F, 15.0F);
		menuItemF = MenuItemFactory.createMenuItem(imageDescriptor, 4, 1, 4, 2, this, StringDecoder.getInstance().decode("LQckIwcGPyoGEDc="), 45.0F, 15.0F);
		menuItemH = MenuItemFactory.createMenuItem(imageDescriptor, 4, 3, 4, 4, this, StringDecoder.getInstance().decode("LQckIwcGPzoFEDIqDyYb"), 120.0F, 15.0F);

		org.cocos2d.menus.CCMenuItemSprite remainCardItem1 = MenuItemFactory.createMenuItem(
				imageDescriptor, 5, 1, 5, 2, this,
				StringDecoder.getInstance().decode("LQckIwcGPzEbFiwO"), 360.0F, 15.0F);

		org.cocos2d.menus.CCMenuItemSprite remainCardItem2 = MenuItemFactory.createMenuItem(
				imageDescriptor, 5, 3, 5, 4, this,
				StringDecoder.getInstance().decode("LQckIwcGPzEBGA=="), 439.0F, 15.0F);

		menuToggle = new ShrinkButton(StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ"), 1);
		menuToggle.setTouchMargin(6.0F, 1.0F);
		menuToggle.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		menuToggle.setPosition(org.cocos2d.types.CGPoint.ccp(53.0F, 295.0F));
		menuToggle.setClickTarget(this, StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));

		nocSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("OgwKIQEGehkAHg=="));
		nocSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		nocSprite.setPosition(org.cocos2d.types.CGPoint.ccp(360.0F, 250.0F));
		gaSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("JQhJPwAC"));
		gaSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		gaSprite.setPosition(org.cocos2d.types.CGPoint.ccp(400.0F, 250.0F));

		waitingMenu = org.cocos2d.menus.CCMenu.menu(playMenuItem, menuItemB, menuItemC, menuItemD,
				menuItemE, menuItemF, menuItemH, menuItemG);
		waitingMenu.setPosition(org.cocos2d.types.CGPoint.make(0.0F, 0.0F));
		invisibleMenu();
		addChild(menuToggle);

		addChild(nocSprite);
		addChild(gaSprite);
		menuToggle.setVisible(false);
		waitingMenu.setPosition(org.cocos2d.types.CGPoint.make(0.0F, 0.0F));
		invisibleMenu();
		addChild(waitingMenu, MSG_ID_52, MSG_ID_3);

		remainCardMenu = org.cocos2d.menus.CCMenu.menu(remainCardItem1, remainCardItem2);
		remainCardMenu.setPosition(org.cocos2d.types.CGPoint.make(0.0F, 0.0F));
		addChild(remainCardMenu);
		remainCardMenu.setVisible(false);
	}

	/**
	 * Rebuilds this user's hand: turns the stored values into cards, sorts and arranges them,
	 * clears the selection bit (and with -2, which is ~1), saves the new order, and keeps the
	 * group counts from arrangeCards in countA, countB and countC.
	 */
	public void resetCards() {
		Vector cards = new Vector();
		PlayerSeat me = (PlayerSeat) getMyseft();
		Vector cardValues = ((PlayerSeat) getMyseft()).getCardValues();
		for (int i = 0; i < cardValues.size(); i++) {
			cards.add(new Card((Integer) cardValues.get(i)));
		}
		MemberInfo.getInstance().sortCards(cards);
		int[] counts = MemberInfo.getInstance().arrangeCards(cards);
		int cardCount = cards.size();
		for (int i = 0; i < cardCount; i++) {
			((Card) cards.elementAt(i)).flags &= -2;
		}
		int[] playerCardValue = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			playerCardValue[i] = ((Card) cards.get(i)).getValue();
		}
		me.saveMyCardValues(playerCardValue);
		countA = counts[0];
		countB = counts[1];
		countC = counts[2];
	}

	@Override
	public void setTimeTreasurePosition() {
		GameConfig.getInstance();
		timeTreasureButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		timeTreasureButton.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth()
				- 32.0F, GameConfig.getHeight() - 65.0F));
		timeTreasureLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0F, 0.0F));
		timeTreasureLabel.setPosition(org.cocos2d.types.CGPoint.ccp(timeTreasureButton.getPosition().x + timeTreasureButton.getContentSize().width
				* GameConfig.contentScale, timeTreasureButton.getPosition().y - 11.0F));
		timeTreasurePanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		timeTreasurePanel.setPosition(org.cocos2d.types.CGPoint.ccp(timeTreasureButton.getPosition().x - 105.0F, timeTreasureButton
				.getPosition().y));
	}

	/**
	 * Recomputes the buttons. Everything is hidden first; spectators and players waiting for a
	 * game see nothing more. Chiu states come first: in state 1 the offered user sees menuItemF
	 * and menuItemH and others see the waiting label, and in state 2 the taker sees menuItemG.
	 * Otherwise actionState decides: 1 shows menuItemC and menuItemB, 2 playMenuItem, 3 menuItemB
	 * and menuItemE, 4 the waiting label.
	 */
	public void updateMenuContent() {
		invisibleAllTaskbar();
		if (isViewing() || isIamWaitingForPlaying()) {
			return;
		}

		setIsTouchEnabled(true);
		menuToggle.setVisible(true);

		if (chiuState == 1) {
			if (chiuPending) {
				menuItemF.setVisible(true);
				menuItemH.setVisible(true);
			} else {
				waitingLabel.setVisible(isWaiting);
			}
		} else if (chiuState == 2) {
			if (chiuPending) {
				menuItemG.setVisible(true);
			} else {
				waitingLabel.setVisible(isWaiting);
			}
		} else if (actionState == 0) {
			if (chiuState == 1) {
				waitingLabel.setVisible(true);
			}
		} else if (actionState == 1) {
			menuItemC.setVisible(true);
			menuItemB.setVisible(true);
		} else if (actionState == 2) {
			playMenuItem.setVisible(true);
		} else if (actionState == 3) {
			menuItemB.setVisible(true);
			menuItemE.setVisible(true);
		} else if (actionState == 4) {
			waitingLabel.setVisible(true);
		}

		if (boardPhase != 3)
			remainCardMenu.setVisible(false);
	}
}
