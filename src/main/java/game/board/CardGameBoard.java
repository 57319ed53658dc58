/*
 * Client-side board for a turn-based card game drawn with cocos2d: it turns server turn messages
 * into hand and table changes, and turns button presses into turn messages sent through
 * GameConfig.connection. onOpponentTurnPos receives every server turn, dispatches on the low four
 * status bits to one handle method, then refreshes the timer and the buttons through
 * updateMenuContent. The fields phase, chiuState, chiuActive, chiuCard, turnBeforeChiu and
 * currentPlayerIndex are shared by the handlers and the click methods, and together decide which
 * buttons show and what a timeout sends. A card travels on the wire as one byte, kind * 3 +
 * variant, and the local player's seat is read as index 0 of players.
 */
package game.board;

import android.view.MotionEvent;

import app.player.BoardScreen;
import app.player.PlayerView;
import app.player.SoundManager;
import app.widget.ImageDescriptor;
import app.widget.ShrinkButton;

import bio.group.AppUtils;
import bio.group.GameConfig;
import bio.group.Strings;

import codec.StringDecoder;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import utils.CoordinateConverter;
import utils.MenuItemFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Held as a lazily created singleton through getInstance; clearInstance drops it so the next
 * getInstance builds a new board with fresh menus and layers.
 */
public class CardGameBoard extends BoardScreen {
	/**
	 * Filled by resetCards from MemberInfo.arrangeCards. The hand is read as consecutive two-card
	 * groups, sequenceCount groups first and then pairCount groups, so catchCard and checkMyChiu
	 * index it as i * 2 and i * 2 + 1.
	 */
	public int sequenceCount;
	public int pairCount;
	public int wildCount;
	public CCLayer cardLayer;
	/**
	 * Set to 23 when the board is drawn and at each start, and decremented once for every turn of
	 * type 3 before the label is refreshed.
	 */
	private int parkCardsLeft = 23;
	private CCLabel parkCountLabel;
	CCSprite parkSprite;
	private ShrinkButton startButton;
	private CCMenuItem turnItem;
	private CCMenuItem takeItem;
	private CCMenuItem skipItem;
	private CCMenuItem takeParkItem;
	private CCMenuItem nextItem;
	private CCMenuItem chiuItem;
	private CCMenuItem skipChiuItem;
	private CCMenuItem returnItem;
	private static CardGameBoard instance;

	private int phase;// 0: idle; 1: take or draw from the park; 2: play a card; 3: take or pass after drawing; 4: end game
	
	/**
	 * True only while the local player is answering a chiu; checkMyChiu sets it and handleChiu,
	 * handlePlayingCardReturnDoor or an exit message clears it.
	 */
	private boolean chiuActive;
	/**
	 * The card offered in the current chiu, set whenever status bit 0x10 arrives with a played or
	 * drawn card.
	 */
	private Card chiuCard;
	
	/**
	 * Cards shown after a round, built from bytes 6 to 25 of endGameData; the first endCardCount *
	 * 2 go in the top row and the last two in the bottom row.
	 */
	private Vector endCards;
	private int endCardCount;
	/**
	 * Table cards the local player passed over, recorded in handleTurnOverCard and
	 * handleTakingCardFromPark. canTurnCard and catchCard refuse any card equal to one here by
	 * kind and variant.
	 */
	private Vector takenCards;
	/**
	 * Cards the local player has played, added in handlePlayCard and handlePlayingCardReturnDoor.
	 */
	private Vector playedCards;
	/**
	 * Set from an exit message to bar taking from the previous player in phase 1; the next play,
	 * return or park draw clears it.
	 */
	private boolean skipTake;
	
	/**
	 * 0 when no chiu is running, 1 while a take-or-pass answer is awaited (turn type 6), 2 when
	 * the taker must play a card with turn type 7.
	 */
	private int chiuState;
	/**
	 * Tells handleChiu and handlePlayingCardReturnDoor whether the chiu card sits in the previous
	 * active seat's pile or in the current seat's own pile.
	 */
	private boolean chiuFromPrevious;
	/**
	 * Newest card on the table; each new table card scales this one to 0.45 before it is replaced.
	 */
	private Card lastPlayedCard;
	private int winnerId;
	private int endScore;
	private String endText;
	/**
	 * The seat whose turn was interrupted by a chiu; the turn returns to it when the chiu ends.
	 */
	private int turnBeforeChiu;

	/**
	 * renderPlayMenu must run before invisibleAllTaskbar, because that method calls setVisible on
	 * every menu item it builds.
	 */
	public CardGameBoard() {
		lastTimerValue = 12;
		isTouchReady = false;
		endCards = new Vector();
		takenCards = new Vector();
		playedCards = new Vector();
		renderCardLayers();
		renderPlayMenu();
		invisibleAllTaskbar();
	}

	/**
	 * A card may be played only when no card of the same kind and variant is in takenCards,
	 * playedCards or the seat's getChanCaCards list. While isAnCa holds, any kind already played
	 * without flag bit 2 is also refused, whatever its variant.
	 */
	private boolean canTurnCard(Card c) {
		boolean ok = true;
		if (isInCards(takenCards, c))
			ok = false;
		if (ok) {
			if (isInCards(playedCards, c)) {
				ok = false;
			}
		}
		if (ok) {
			if (isInCards(((PlayerSeat) getMyseft()).getChanCaCards(), c))
				ok = false;
		}
		if (ok) {
			if (isAnCa()) {
				int n = playedCards.size();
				for (int i = 0; i < n; i++) {
					Card tmpc = (Card) playedCards.elementAt(i);
					if ((tmpc.flags & 2) == 0) {
						if (tmpc.kind == c.kind)
							ok = false;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Checks a take of the selected hand card (flag bit 1) against the newest table card and, if
	 * every rule passes, sends turn type 2 when last is true and type 4 otherwise. Each later rule
	 * runs only while flag is still true, so only the first failing rule posts its message to seat
	 * 0, and nothing is sent after a failure.
	 */
	private void catchCard(boolean last) {
		boolean flag = true;
		Vector v = getMyCards();
		int n = v.size();
		Card prev = null;
		Card myCard = null;
		for (int i = 0; i < n; i++) {
			Card tmpc = (Card) v.elementAt(i);
			if ((tmpc.flags & 1) > 0) {
				myCard = (Card) v.elementAt(i);
				break;
			}
		}
		if (myCard == null) {
			addBoardMessage((PlayerView) players.elementAt(0),Strings.msgSelectCardToTake); 
			return;
		}
		// With last false the card comes from seat 0's own playing pile, where
		// handleTakingCardFromPark leaves the card just drawn; with last true it is the previous
		// active seat's newest card.
		int prevPlayer = 0;
		if (last) {
			prevPlayer = getPrevousPlay(currentPlayerIndex);
		}
		Vector pCards = ((PlayerSeat) players.get(prevPlayer))
				.getPlayingCard();
		prev = (Card) pCards.elementAt(pCards.size() - 1);
		// The whole rule chain runs only when the kinds match; a kind mismatch goes straight to
		// the card-not-match message.
		if (prev.kind == myCard.kind) {
			// Taken and played cards are merged so the next two rules can scan one list.
			Vector totalList = new Vector();
			int size = takenCards.size();
			for (int i = 0; i < size; i++) {
				Card tmpc = (Card) takenCards.elementAt(i);
				totalList.addElement(tmpc);
			}
			size = playedCards.size();
			for (int i = 0; i < size; i++) {
				Card tmpc = (Card) playedCards.elementAt(i);
				totalList.addElement(tmpc);
			}
			if (isInCards(totalList, prev)) {
				flag = false;
				addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeCard);
			}
			// When the variants differ, any earlier taken or played card of the same kind blocks
			// the take; an exact-variant match skips this rule.
			if (flag) {
				size = totalList.size();
				if (prev.variant != myCard.variant) {
					for (int i = 0; i < size; i++) {
						Card tmpc = (Card) totalList.elementAt(i);
						if (tmpc.kind == myCard.kind) {
							flag = false;
							break;
						}
					}
				}
				if (!flag) {
					addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeCard);
				}
			}
			if (flag) {
				// A different-variant take is refused when the hand already holds a card equal to
				// the table card.
				if (prev.variant != myCard.variant) {
					if (isInCards(v, prev)) {
						flag = false;
						addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCardAlreadyInHand);
					}
				}
			}
			if (flag) {
				if (prev.variant != myCard.variant) {
					// Scans the pair groups that follow the sequence groups: a group whose first
					// card has the table card's kind but where neither card shares its variant
					// blocks a different-variant take.
					for (int i = sequenceCount; i < sequenceCount + pairCount; i++) {
						Card c1 = (Card) v.elementAt(i * 2);
						Card c2 = (Card) v.elementAt(i * 2 + 1);
						if (c1.kind != prev.kind) {
							continue;
						}
						if (c1.variant == prev.variant || c2.variant == prev.variant) {
							continue;
						}
						flag = false;
						break;
					}
				}
				if (!flag) {
					addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeCard);
				}
			}
			if (flag) {
				size = playedCards.size();
				boolean anca = false;
				// anca turns true when any two played cards share a kind, and then only an
				// exact-variant take is allowed. The break leaves only the inner loop, which does
				// not change the result.
				for (int i = 0; i < size - 1; i++) {
					Card c1 = (Card) playedCards.elementAt(i);
					for (int j = i + 1; j < size; j++) {
						Card c2 = (Card) playedCards.elementAt(j);
						if (c1.kind == c2.kind) {
							anca = true;
							break;
						}
					}
				}
				if (anca) {
					if (prev.variant != myCard.variant) {
						flag = false;
						addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeCard);
					}
				}
			}
			if (flag) {
				// With the combined counts at exactly 5 and 4, and the selected card equal to the
				// last hand card, a same-kind but different-variant take of it is refused.
				int[] total = getTotalCardsState();
				if (total[0] == 5 && total[1] == 4) {
					Card lastCard = (Card) v.elementAt(v.size() - 1);
					if (lastCard.kind == myCard.kind && lastCard.variant == myCard.variant) {
						if (prev.kind == lastCard.kind) {
							if (prev.variant != lastCard.variant) {
								flag = false;
								addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeLastCard); 
							}
						}
					}
				}
			}
		} else {
			flag = false;
			addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCardNotMatch);
		}
		if (flag) {
			// Counts hand copies of the selected card; with 2 or 4 copies only an exact-variant
			// take is allowed. Example: two copies of kind 3 variant 1 against a table card of
			// kind 3 variant 0 are refused.
			int count = 0;
			for (int i = 0; i < v.size(); i++) {
				if (((Card) v.elementAt(i)).kind == myCard.kind) {
					if (((Card) v.elementAt(i)).variant == myCard.variant) {
						count += 1;
					}
				}
			}
			if (count == 2 || count == 4) {
				if (prev.variant != myCard.variant) {
					addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotTakeDoubled);
					flag = false;
				}
			}
		}
		
		if (flag) {
			// Waiting state is entered before the send so no second action goes out while the
			// server answers. Example byte: kind 5, variant 2 encodes as 17, and receivers split
			// it back with / 3 and % 3.
			changeWaitingState(true);
			int turnType = last ? 2 : 4;
			GameConfig.connection.sendTurnPos(turnType, new byte[] { (byte) (myCard.kind
					* 3 + myCard.variant) }, turnPosition);
		}
	}

	/**
	 * Enters a local chiu only when the first card of a sequence group equals chiuCard and another
	 * copy lies at or after index sequenceCount * 2. It saves the turn in turnBeforeChiu and
	 * points currentPlayerIndex at seat 0, so the buttons and timer follow the local player.
	 */
	private void checkMyChiu() {
		if (chiuCard == null) {
			return;
		}
		Vector v = getMyCards();
		int size = v.size();
		for (int i = 0; i < sequenceCount; i++) {
			Card tmpc = (Card) v.elementAt(i * 2);
			if (tmpc.kind == chiuCard.kind && tmpc.variant == chiuCard.variant) {
				for (int j = sequenceCount * 2; j < size; j++) {
					Card c = (Card) v.elementAt(j);
					if (c.kind == tmpc.kind && c.variant == tmpc.variant) {
						chiuActive = true;
						chiuState = 1;
						changeWaitingState(false);
						turnBeforeChiu = currentPlayerIndex;
						currentPlayerIndex = 0;
						updateMenuContent();
						return;
					}
				}
			}
		}
	}

	/**
	 * Clears flag bit 4 on every seat's playing cards; it runs before each new card is placed on
	 * the table.
	 */
	private void clearCAllTurnCards() {
		int n = players.size();
		for (int i = 0; i < n; i++) {
			Vector myCards = ((PlayerSeat) players.get(i)).getPlayingCard();
			int size = myCards.size();
			for (int j = 0; j < size; j++) {
				Card c = (Card) myCards.elementAt(j);
				c.flags = c.flags & (~4);
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Gives seats hand values that are all 100: 20 values for the seat at priortyIdx and 19 for
	 * the others. With myTurn true every seat is filled, otherwise only seats whose index is 2.
	 */
	private void createVitualCardForAllPlayer(int priortyIdx, boolean myTurn) {
		for (int i = 0; i < players.size(); i++) {
			PlayerSeat tmpp = (PlayerSeat) players.get(i);
			boolean ok = false;
			if (myTurn) {
				ok = true;
			} else {
				if (tmpp.index == 2) {
					ok = true;
				}
			}
			if (ok) {
				int n = 19;
				if (i == priortyIdx) {
					n = 20;
				}
				int[] values = new int[n];
				for (int k = 0; k < n; k++) {
					values[k] = 100;
				}
				tmpp.saveMyCardValues(values);
			}
		}
	}

	/**
	 * Same fill as createVitualCardForAllPlayer, but seat 0 is skipped because parseMyCard has
	 * already saved its real hand.
	 */
	private void createVitualCardForRemainPlayer(int priortyIdx) {
		for (int i = 0; i < players.size(); i++) {
			if(i==0){
				continue;
			}
			PlayerSeat tmpp = (PlayerSeat) players.get(i);
			int n = 19;
			if (i == priortyIdx) {
				n = 20;
			}
			int[] values = new int[n];
			for (int k = 0; k < n; k++) {
				values[k] = 100;
			}
			tmpp.saveMyCardValues(values);
		}
	}

	/**
	 * With last true the card leaves the previous active seat's pile, otherwise the taker's own
	 * pile. A local take moves phase to 2 so the play button shows.
	 */
	private void getCatchCard(int playerID, Card c, boolean last) {
		int playerIdx = getGamePlayerIndexById(playerID);
		int prevPlayIdx = playerIdx;
		if (last) {
			prevPlayIdx = this.getPrevousPlay(currentPlayerIndex);
		}
		PlayerSeat player = (PlayerSeat) players.get(playerIdx);
		player.takeCardFromDoor(c, (PlayerSeat) players.get(prevPlayIdx));
		if (GameConfig.user.id == playerID) {
			phase = 2;
			changeWaitingState(false);
		}
	}

	/**
	 * Picks the rightmost hand card that canTurnCard accepts and sets its selection bit so the
	 * timeout send matches what is shown. If none is accepted, the loop ends on index 0 and that
	 * card is returned.
	 */
	private Card getForceOneTurnCard() {
		Vector v = getMyCards();
		Card ret = null;
		for (int i = v.size() - 1; i >= 0; i--) {
			ret = (Card) v.elementAt(i);
			if (canTurnCard(ret)) {
				break;
			}
		}
		ret.flags |= 1;
		return ret;
	}

	/**
	 * Not synchronized; the first call builds the board, and later calls return the same one until
	 * clearInstance.
	 */
	public static CardGameBoard getInstance() {
		if (instance == null) {
			instance = new CardGameBoard();
		}
		return instance;
	}

	/**
	 * Steps forward around the table, wrapping past the last seat, and stops at the first seat
	 * whose index is 2. Example: four seats, currentIdx 3, seat 0 with index 2 gives 0. If no seat
	 * qualifies, after size steps it returns currentIdx.
	 */
	private int getNextPlay(int currentIdx) {
		int ret = currentIdx;
		int size = players.size();
		for (int i = 0; i < size; i++) {
			ret++;
			if (ret == size) {
				ret = 0;
			}
			PlayerView tmpp = ((PlayerView) players.elementAt(ret));
			if (tmpp.index == 2) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Fixed point 240, 160 that park draws animate from.
	 */
	private CGPoint getParkPos() {
		CGPoint p = CGPoint.zero();
		p = CGPoint.make(240, 160);
		return p;
	}

	/**
	 * Mirror of getNextPlay walking backwards. Example: with four seats and currentIdx 0 the first
	 * seat tried is 3.
	 */
	private int getPrevousPlay(int currentIdx) {
		int ret = currentIdx;
		int size = players.size();
		for (int i = 0; i < size; i++) {
			ret--;
			if (ret < 0) {
				ret = size - 1;
			}
			PlayerView tmpp = ((PlayerView) players.elementAt(ret));
			if (tmpp.index == 2) {
				break;
			}
		}
		return ret;
	}

	// 0 -> sequenceCount
	// 1 -> pairCount
	//2 - >wildcount
	private int[] getTotalCardsState() {
		// Each chan-ca group with equal variants adds to the first count, each with different
		// variants to the second. Example: sequenceCount 3, pairCount 2 and one group of each kind
		// give {4, 3, wildCount}.
		int[] values = new int[3];
		
		Vector v = ((PlayerSeat) getMyseft()).getChanCaCards();
		int n = v.size() / 2;
		int anca = 0;
		int sameca = 0;
		for (int i = 0; i < n; i++) {
			Card c1 = (Card) v.elementAt(i * 2);
			Card c2 = (Card) v.elementAt(i * 2 + 1);
			if (c1.variant == c2.variant) {
				sameca++;
			} else {
				anca++;
			}
		}
		values[0] = sequenceCount + sameca;
		values[1] = pairCount + anca;
		values[2]=wildCount;
		return values;
	}

	/**
	 * True as soon as one chan-ca group holds two cards of different variants.
	 */
	private boolean isAnCa() {
		Vector v = ((PlayerSeat) getMyseft()).getChanCaCards();
		int n = v.size() / 2;
		for (int i = 0; i < n; i++) {
			Card c1 = (Card) v.elementAt(i * 2);
			Card c2 = (Card) v.elementAt(i * 2 + 1);
			if (c1.variant != c2.variant) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares by kind and variant, not by object identity, so a Card rebuilt from a wire byte
	 * matches the one on screen.
	 */
	private boolean isInCards(Vector v, Card c) {
		int size = v.size();
		for (int i = 0; i < size; i++) {
			Card tmpc = (Card) v.elementAt(i);
			if (c.kind == tmpc.kind) {
				if (c.variant == tmpc.variant) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only a seated player with gameState 0 loads a hand. The cards are read from the seat buffer
	 * at offset 10; resetCards here sorts the values saved before, and onParseData calls
	 * resetCards again afterwards to sort the new ones.
	 */
	private void parseMyCard() {
		if (viewingIndex != -1 || gameState != 0) {
			return;
		}
		Vector cards = Card.getCards(getMyseft().buffer, 10);
		this.resetCards();
		PlayerSeat tmpp = (PlayerSeat) players.elementAt(0);// my player
		int[] values = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			values[i] = ((Card) cards.get(i)).getValue();
		}
		tmpp.saveMyCardValues(values);
	}

	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		addChild(cardLayer, MSG_ID_50);
	}

	/**
	 * Sends turn type 1 with the encoded card when canTurnCard allows it, else posts a message and
	 * sends nothing.
	 */
	private void turnCard(Card cardNeedPlay) {
		if (canTurnCard(cardNeedPlay)) {
			changeWaitingState(true);
			int boss = 1;
			GameConfig.connection.sendTurnPos(boss, new byte[] { (byte) (cardNeedPlay.kind
					* 3 + cardNeedPlay.variant) }, turnPosition);
		} else {
			addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotPlayCard);
		}
	}

	/**
	 * Writes parkCardsLeft into the park label with the same format string renderBackground uses.
	 */
	public void ResetParkCard() {
		parkCountLabel.setString(String.format(StringDecoder.getInstance().decode("Zw0="), parkCardsLeft));
	}

	
	@Override
	public void addHostPlayerToList() {
		// The local seat is built with isMe true and token 1 and is added before any other seat.
		PlayerView tmp = new PlayerSeat(GameConfig.user.id, GameConfig.user.name,
				GameConfig.user.avatarIndex, (byte) GameConfig.user.avatarName, GameConfig.user.money,
				GameConfig.user.state, (byte) 1, true);
		// add local player
		players.addElement(tmp);
		tmp.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Walks the hand from the last card down. Touchable cards outside the avatar background
		// box respond only once, for the top-most hit; inside the box every movable card responds.
		// Movable cards that are not touchable always respond.
		boolean ret = false;
		boolean first = true;
		Vector cUserList = getMyCards();
		CGPoint p = CoordinateConverter.convertToRealCoor(event.getX(),
				event.getY());
		int size = cUserList.size();
		for (int i = size - 1; i >= 0; i--) {
			Card cCard = (Card) cUserList.get(i);
			if (cCard.touchable) {
				CGRect r = this.getMyseft().getAvatarBg().getBoundingBox();
				if (!CGRect.containsPoint(r, p)) {
					if (first) {
						cCard.moveOnTouch();
						first = false;
					}
				} else {
					if (cCard.movable) {
						cCard.moveOnTouch();
					}
				}
			} else {
				if (cCard.movable) {
					cCard.moveOnTouch();
				}
			}
		}
		ret = super.ccTouchesBegan(event);
		return ret;
	}

	/**
	 * Run at start, at end and on ready so each round begins with no leftover table cards or park
	 * sprite.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		int n = players.size();
		for (int i = 0; i < n; i++) {
			PlayerSeat p = (PlayerSeat)players.get(i);
			p.cleanupPlayerViewEndgame();
		}
		cardLayer.removeAllChildren(true);
		parkSprite.setVisible(false);
	}

	@Override
	public void doWhenTimeOut() {
		try {
			boolean turn = true;
			if (chiuActive) {
				if (chiuState == 1) {
					GameConfig.connection.sendTurnPos(6, new byte[1],
							turnPosition);
				} else if (chiuState == 2) {
					Card c = getForceOneTurnCard();
					GameConfig.connection.sendTurnPos(7, new byte[] { (byte) (c.kind
							* 3 + c.variant) }, turnPosition);
				} else {
					turn = false;
				}
			} else {
				if (phase == 1) {
					GameConfig.connection.sendTurnPos(3, new byte[0],
							turnPosition);
				} else if (phase == 2) {
					Card c = getForceOneTurnCard();
					GameConfig.connection.sendTurnPos(1, new byte[] { (byte) (c.kind
							* 3 + c.variant) }, turnPosition);
				} else if (phase == 3) {
					GameConfig.connection.sendTurnPos(5, new byte[0],
							turnPosition);
				} else {
					turn = false;
				}
			}
			if (turn) {
				changeWaitingState(true);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public int getBoardGameId() {
		return 12;
	}

	/**
	 * The seat's hand list, in the order resetCards arranged it.
	 */
	public Vector getMyCards() {
		return ((PlayerSeat) getMyseft()).getCCardList();
	}

	/**
	 * Resets the countdown to its full length, since a type 4 take keeps the turn with the same
	 * seat.
	 */
	public void handelTakingCardFromChiDoor(int playerID, int status,
			byte[] data) {
		if (data.length >= 1) {
			remainingSeconds = totalMillis / 1000;
			remainingMillis = totalMillis;
			this.getCatchCard(playerID, new Card(data[0]), false);
			SoundManager.playSound(8);
			if ((status & 0x40) == 0x40) {
				addBoardMessage(playerID, Strings.msgCardTaken);
			}

		}
	}

	/**
	 * data[0] of 0 ends the chiu and returns the turn to turnBeforeChiu. Otherwise the taker gets
	 * chiuCard from the right pile; if the taker already holds the turn the chiu ends and the
	 * phase is set, else chiuState becomes 2 and the turn moves to the taker until it plays with
	 * type 7.
	 */
	public void handleChiu(int playerID, int status, byte[] data) {
		changeWaitingState(false);
		if (data[0] == 0) {
			if (chiuActive) {
				currentPlayerIndex = turnBeforeChiu;
			}
			chiuState = 0;
			chiuActive = false;
		} else {
			if (chiuActive) {
				currentPlayerIndex = turnBeforeChiu;
			}

			int prevPlayIdx = currentPlayerIndex;
			if (chiuFromPrevious) {
				prevPlayIdx = getPrevousPlay(currentPlayerIndex);
			}

			PlayerSeat p = (PlayerSeat) getGamePlayerById(playerID);
			PlayerSeat prevPlayer = (PlayerSeat) players.get(prevPlayIdx);
			p.takeChiuCard(chiuCard, prevPlayer);
			SoundManager.playSound(8);
			int idx = getGamePlayerIndexById(playerID);

			addBoardMessage(
					(PlayerView) players.elementAt(idx),Strings.msgChiu); 

			if (chiuActive) {
				// A local take changes the hand, so it is arranged again and the group counts are
				// refreshed.
				resetCards();
			}
			if (currentPlayerIndex == idx) {
				chiuState = 0;
				chiuCard = null;
				if (chiuActive) {
					phase = 2;
				} else {
					phase = 0;
				}
				chiuActive = false;
			} else {
				chiuState = 2;
				if (!chiuActive) {
					turnBeforeChiu = currentPlayerIndex;
				}
				currentPlayerIndex = idx;
			}
		}
	}

	/**
	 * Only seats whose index is 2 are dealt; the local seat's avatar is shrunk to 0.65 and raised
	 * to MSG_ID_51 first.
	 */
	public void handleDealingCardAtBeginRound() {
		for (int i = 0; i < players.size(); i++) {
			PlayerSeat tmpp = (PlayerSeat) players.get(i);
			if (tmpp.index != 2) {
				continue;
			}
			SoundManager.playSound(8);
			if (tmpp.isMyself()) {
				tmpp.getAvatarBg().setScale(0.65f);
				this.reorderChild(tmpp, MSG_ID_51);
			}
			tmpp.takeCardsFromPark();
		}
	}

	/**
	 * The card is rebuilt with third argument 4 and the turn passes to the next active seat before
	 * the card is placed. When that seat is 0 and the local player is seated, receipt is confirmed
	 * and phase 1 starts.
	 */
	public void handlePlayCard(int playerID, int status, byte[] data) {
		if (data.length >= 1) {
			
			skipTake = false;
			Card tmpc = new Card((byte) (data[0] / 3), (byte) (data[0] % 3),
					(byte) 4);
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45f);
			}
			currentPlayerIndex = this.getNextPlay(currentPlayerIndex);
			PlayerSeat p = (PlayerSeat) this.getGamePlayerById(playerID);
			p.playCard(tmpc.getValue());
			SoundManager.playSound(8);
			if (p.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) p.getPlayingCard().lastElement();
			}
			if (GameConfig.user.id == playerID) {
				phase = 0;
				changeWaitingState(false);
				playedCards.add(tmpc);

			} else {
				if (currentPlayerIndex == 0) {
					phase = 1;
					if (viewingIndex == -1) {
						GameConfig.connection.sendTurnPosReceivedConfirm(turnPosition);
					}
				}
			}
			// Status bit 0x10 offers this card as a chiu taken from the previous player;
			// checkMyChiu decides whether the local player can answer.
			if ((status & 0x10) == 0x10) {
				changeWaitingState(true);
				chiuCard = tmpc;
				chiuFromPrevious = true;
				chiuState = 1;
				checkMyChiu();
			}
		}

	}

	/**
	 * Ends a chiu play: the turn goes back to turnBeforeChiu, the card lands in the pile of the
	 * seat before it when chiuFromPrevious is set, and all chiu state is cleared before bit 0x10
	 * can open a new chiu on this card.
	 */
	public void handlePlayingCardReturnDoor(int playerID, int status,
			byte[] data) {
		if (data.length >= 1) {
			skipTake = false;
			Card tmpc = new Card(data[0]);
			currentPlayerIndex = turnBeforeChiu;
			
			int prevPlayIdx = currentPlayerIndex;
			if (chiuFromPrevious) {
				prevPlayIdx = getPrevousPlay(currentPlayerIndex);
			}
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45f);
			}
			PlayerSeat p = (PlayerSeat) this.getGamePlayerById(playerID);
			PlayerSeat prevPlayer = (PlayerSeat) players.get(prevPlayIdx);
			p.playCardReturnDoor(prevPlayer, tmpc.getValue());
			SoundManager.playSound(8);
			if (prevPlayer.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) prevPlayer.getPlayingCard().lastElement();
			}
			if (GameConfig.user.id == playerID) {
				
				playedCards.addElement(tmpc);
				resetCards();
				changeWaitingState(false);
			} 
			
			chiuState = 0;
			chiuCard = null;
			chiuActive = false;
	
			
			if ((status & 0x10) == 0x10) {
				changeWaitingState(true);
				waitingLabel.setVisible(true);
				chiuCard = tmpc;
				checkMyChiu();
			} else {
				chiuFromPrevious = false;
			}
		}
	}

	/**
	 * The card is rebuilt with third argument 0 and taken from the previous active seat's pile.
	 */
	public void handleTakingCardFromFrontDoor(int playerID, int status,
			byte[] data) {
		if (data.length >= 1) {
			this.getCatchCard(playerID, new Card((byte) (data[0] / 3),
					(byte) (data[0] % 3), (byte) 0), true);
			SoundManager.playSound(8);
			if ((status & 0x40) == 0x40) {
				addBoardMessage(playerID, Strings.msgCardTaken);
			}
		}
	}

	/**
	 * After a local draw the previous seat's newest card goes to takenCards unless skipTake is
	 * set, since the player drew instead of taking it; phase 3 then offers take or next. Bit 0x10
	 * opens a chiu on the drawn card from the drawer's own pile.
	 */
	public void handleTakingCardFromPark(int playerID, int status, byte[] data) {
		if (data.length >= 1) {
			Card tmpc = new Card((byte) (data[0] / 3),
					(byte) (data[0] % 3), (byte) 6);
			clearCAllTurnCards();
			if (lastPlayedCard != null) {
				lastPlayedCard.setScale(0.45f);
			}
			PlayerSeat p = (PlayerSeat) this.getGamePlayerById(playerID);
			p.takeOneCardFromVitualPark(tmpc.getValue(), this.getParkPos());
			SoundManager.playSound(8);
			
			if (p.getPlayingCard().size() > 0) {
				lastPlayedCard = (Card) p.getPlayingCard().lastElement();
			}
			if (GameConfig.user.id == playerID) {
				if (!skipTake) {
					int prevPlayIdx = this.getPrevousPlay(currentPlayerIndex);
					PlayerSeat p2 = (PlayerSeat) players.get(prevPlayIdx);
					Vector playingCards = p2.getPlayingCard();
					if (playingCards.size() > 0) {
						Card turnC = (Card) playingCards
								.lastElement();
						takenCards.addElement(turnC);
					}
				}
				phase = 3;
				changeWaitingState(false);
			}
			skipTake = false;
			if ((status & 0x10) == 0x10) {
				changeWaitingState(true);
				chiuCard = tmpc;
				chiuFromPrevious = false;
				chiuState = 1;
				checkMyChiu();
			}
		}
	}

	/**
	 * A local turn-over records its own newest table card as passed over and ends its turn; for
	 * others, phase 1 starts when seat 0 becomes current.
	 */
	public void handleTurnOverCard(int playerID, int status, byte[] data) {
		skipTake = false;
		currentPlayerIndex = this.getNextPlay(currentPlayerIndex);
		if (GameConfig.user.id == playerID) {
			Vector v = ((PlayerSeat) getMyseft()).getPlayingCard();
			if (v.size() > 0) {
				Card turnC = (Card) v.lastElement();
				takenCards.addElement(turnC);
			}
			phase = 0;
			changeWaitingState(false);
		} else {
			if (currentPlayerIndex == 0) {
				phase = 1;
				if (viewingIndex == -1) {
					GameConfig.connection.sendTurnPosReceivedConfirm(turnPosition);
				}
			} 
		}
	}

	@Override
	public PlayerSeat initPlayer(int id, String name, byte avaID, byte avaName,
			int cash, int state, byte token, boolean isMe) {
		PlayerSeat p = new PlayerSeat(id, name, avaID, avaName, cash, state,
				token, isMe);
		return p;
	}

	@Override
	protected void invisibleAllTaskbar() {
		takeItem.setVisible(false);
		turnItem.setVisible(false);
		waitingLabel.setVisible(false);
		takeParkItem.setVisible(false);
		skipItem.setVisible(false);
		nextItem.setVisible(false);
		chiuItem.setVisible(false);
		returnItem.setVisible(false);
		skipChiuItem.setVisible(false);
	}

	/**
	 * The start button shows only for a seated player; during play a delayed callback is queued
	 * and every seat's cards are drawn again.
	 */
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		invisibleAllTaskbar();
		if (viewingIndex != -1) {
			startButton.setVisible(false);
		} else {
			startButton.setVisible(true);
		}

		if (gameState == 1) {
			this.makeDelayCallback(0.01f, StringDecoder.getInstance().decode("LQc0JwESAAADHA0HJSAPFzA="));
			int size = players.size();
			PlayerView tmpp = null;
			for (int i = 0; i < size; i++) {
				tmpp = (PlayerView) players.elementAt(i);
				if(!this.isIamWaitingForPlaying() || tmpp.userId==GameConfig.user.id){
					((PlayerSeat)tmpp).renderAllCardOnBoardInfo();
				} else if ((this.isIamWaitingForPlaying() || viewingIndex ==-1) && tmpp.userId != GameConfig.user.id) {
					((PlayerSeat)tmpp).renderAllCardOnBoardInfo();
				}
			}
		}
	}

	
	public void onClickChat(Object object) {
		showMessageInput(0, Strings.msgChatPrompt + StringDecoder.getInstance().decode("eA=="), 1, 40, true);
	}

	/**
	 * During a chiu, state 1 sends acceptance (type 6 with byte 1), and state 2 sends the selected
	 * card as type 7 after canTurnCard approves it.
	 */
	public void onClickChiu(Object object) {
		Card myCard = null;
		Vector v = getMyCards();
		if (chiuActive) {
			if (chiuState == 1) {
				changeWaitingState(true);
				GameConfig.connection.sendTurnPos(6, new byte[] { 1 }, turnPosition);
			} else if (chiuState == 2) {
				int n = v.size();
				for (int i = 0; i < n; i++) {
					Card tmpc = (Card) v.elementAt(i);
					if ((tmpc.flags & 1) > 0) {
						myCard = (Card) v.elementAt(i);
						break;
					}
				}
				if (myCard == null) {
					addBoardMessage((PlayerView) players.elementAt(0),Strings.msgSelectCardToPlay); 
					return;
				}
				if (canTurnCard(myCard)) {
					changeWaitingState(true);
					GameConfig.connection.sendTurnPos(7, new byte[] { (byte) (myCard.kind
							* 3 + myCard.variant) }, turnPosition);
				} else {
					addBoardMessage((PlayerView) players.firstElement(),Strings.msgCannotPlayCard);
				}
			}
		}
	}

	
	/**
	 * Only acts in phase 3, sending type 5 with no payload.
	 */
	public void onClickNext(Object object) {
		if (phase == 3) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(5, new byte[] {}, turnPosition);
		}
	}

	/**
	 * Finds the first selected hand card and hands it to turnCard, which applies the play rules.
	 */
	public void onClickPlay(Object object) {
		Card myCard = null;
		Vector v = getMyCards();
		int n = v.size();
		for (int i = 0; i < n; i++) {
			Card tmpc = (Card) v.elementAt(i);
			if ((tmpc.flags & 1) > 0) {
				myCard = (Card) v.elementAt(i);
				break;
			}
		}
		if (myCard == null) {
			addBoardMessage(this.getMyseft(),Strings.msgSelectCardToPlay); 
			return;
		}
		turnCard(myCard);
	}

	
	/**
	 * Same selection as onClickPlay, but sends turn type 7 for the card that closes a chiu.
	 */
	public void onClickPlayReturnDoor(Object object) {
		Card myCard = null;
		Vector v = getMyCards();
		int n = v.size();
		for (int i = 0; i < n; i++) {
			Card tmpc = (Card) v.elementAt(i);
			if ((tmpc.flags & 1) > 0) {
				myCard = (Card) v.elementAt(i);
				break;
			}
		}
		if (myCard == null) {
			addBoardMessage((PlayerView) players.elementAt(0),Strings.msgSelectCardToPlay); 
		} else {
			if (canTurnCard(myCard)) {
				changeWaitingState(true);
				GameConfig.connection.sendTurnPos(7, new byte[] { (byte) (myCard.kind
						* 3 + myCard.variant) }, turnPosition);
			} else {
				addBoardMessage((PlayerView) players.elementAt(0),Strings.msgCannotPlayCard);
			}
		}
	}


	@Override
	public void onClickReady(Object object) {
		super.onClickReady(object);
		cleanupBoardOnStartPlay();
	}
	
	public void onClickReportU(Object object) {
	
	}
	
	/**
	 * Sends a pass (type 6, one zero byte) only while a local chiu awaits an answer.
	 */
	public void onClickSkipChiu(Object object) {
		if (chiuActive) {
			if (chiuState == 1) {
				changeWaitingState(true);
				GameConfig.connection.sendTurnPos(6, new byte[1], turnPosition);
			}
		}
	}

	/**
	 * Phase 1 takes from the previous active seat unless skipTake is set; phase 3 takes the card
	 * just drawn from the park; other phases do nothing.
	 */
	public void onClickTake(Object object) {

		switch (phase) {
		case 0:
			// bo qua
			break;
		case 1:
			if (!skipTake) {
				catchCard(true);
			}
			break;
		case 2:
			break;
		case 3:
			catchCard(false);
			break;
		}
	}

	/**
	 * A park draw is only sent in phase 1, as type 3 with an empty payload.
	 */
	public void onClickTakePack(Object object) {
		if (phase == 1) {
			changeWaitingState(true);
			GameConfig.connection.sendTurnPos(3, new byte[]{}, turnPosition);
		}
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		startButton.setVisible(true);
		invisibleAllTaskbar();
	}

	/**
	 * A one-byte endGameData ends the round at once. Otherwise it holds the winner id, the score
	 * at byte 4, endCardCount at byte 5, twenty cards at bytes 6 to 25 and a UTF text from byte
	 * 26, shown by timed callbacks.
	 */
	@Override
	public void onEndGame() {
		PlayerView p = getMyseft();
		if (p != null) {
			p.setScale(1.0f);
			this.reorderChild(p, RENDER_MODE_A);
		}
		if (endGameData.length == 1) {
			phase = 0;
			endCardCount = 0;
			invisibleAllTaskbar();
			super.onEndGame();
		} else {
			changeWaitingState(true);
			phase = 4;
			winnerId = AppUtils.byteToInt(endGameData);
			PlayerView pWin = getPlayerById(winnerId);
			if (pWin != null) {
				addBoardMessage(pWin, pWin.nickname + StringDecoder.getInstance().decode("") + Strings.msgWinner); 
			}
			endScore = endGameData[4];
			endCardCount = endGameData[5];
			if (endCardCount > 0) {
				for (int i = 6; i < 26; i++) {
					endCards.addElement(new Card(endGameData[i]));
				}
			}
			updateMenuContent();
			cleanupBoardOnStartPlay();
			// The same delay action a1 is reused, so the three callbacks fire at 1.5 s, 2 s and
			// 2.5 s after the sequence starts.
			CCDelayTime a1 = CCDelayTime.action(0.5f); 
			runAction(CCSequence.actions(
				a1,
				a1,
				a1,
				CCCallFunc.action(CardGameBoard.this, StringDecoder.getInstance().decode("LQcqIBgAFwEPFw==")), 
				a1,
				CCCallFunc.action(CardGameBoard.this, StringDecoder.getInstance().decode("LQcqIBgAFwg=")), 
				a1,
				CCCallFunc.action(CardGameBoard.this, StringDecoder.getInstance().decode("LQcqIBgABgwDGCsHJC4cAQ=="))));
			// If readUTF fails the text becomes empty and the two-second follow-up callback is
			// never scheduled.
			DataInputStream iss = new DataInputStream(new ByteArrayInputStream(endGameData, 26, endGameData.length - 25));
			try {
				endText = iss.readUTF();
				this.makeDelayCallback(2f, StringDecoder.getInstance().decode("MQEIODoALB07NiwsCSsJBDkM"));
			} catch (Exception e) {
				endText=StringDecoder.getInstance().decode("");
			}
			invisibleAllTaskbar();
		}
	}

	@Override
	public synchronized void onExit() {
		cardLayer.removeAllChildren(true);
		cleanupAllPlayerView();
		invisibleMenu();
		invisibleAllTaskbar();
		super.onExit();
	}

	
	/**
	 * Moves the middle cards from the winner's seat to the row at y 140. Example: 20 end cards
	 * with endCardCount 3 take indexes 6 to 17, twelve cards; any exception is dropped.
	 */
	public synchronized void onMoveCa(Object object) {
		try {
			int startIdx = endCardCount * 2;
			float step = Card.width * 0.45f;
			Vector clis = PlayerSeat.getAlignPos(endCards.size() - startIdx - 2,
					CGPoint.ccp(GameConfig.getWidth() / 2.0f,
							GameConfig.getHeight() / 2.0f), step, step);
			PlayerSeat resultPlayer = (PlayerSeat) this.getGamePlayerById(winnerId);
			for (int i = startIdx; i < endCards.size()-2; i++) {
				Card tmpc = (Card) endCards.get(i);
				tmpc.setPosition(resultPlayer.getPlayerPostion());
				tmpc.renderView();
				this.cardLayer.addChild(tmpc);
				tmpc.moveToPos(CGPoint.make(((CGPoint) clis.get(i - startIdx)).x, 140));
				tmpc.scaleTo(0.45f);
			}
		} catch (Exception e) {

		}
	}

	
	/**
	 * Clears the board again, then moves the first endCardCount * 2 end cards to the row at y 200;
	 * with endCardCount 3 that is indexes 0 to 5.
	 */
	public synchronized void onMoveChan(Object object) {
		try {
			cleanupBoardOnStartPlay();
			int startIdx = 0;
			int endIdx = endCardCount * 2;
			float step = Card.width * 0.45f;
			Vector clis = PlayerSeat.getAlignPos(endIdx - startIdx,
					CGPoint.ccp(GameConfig.getWidth() / 2.0f,
							GameConfig.getHeight() / 2.0f), step, step);
			PlayerSeat resultPlayer = (PlayerSeat) this.getGamePlayerById(winnerId);
			for (int i = startIdx; i < endIdx; i++) {
				Card tmpc = (Card) endCards.get(i);
				tmpc.setPosition(resultPlayer.getPlayerPostion());
				tmpc.renderView();
				this.cardLayer.addChild(tmpc);
				tmpc.moveToPos(CGPoint.make(((CGPoint) clis.get(i - startIdx)).x, 200));
				tmpc.scaleTo(0.45f);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Moves the last two end cards to the row at y 80, aligned as a two-card row.
	 */
	public synchronized void onMoveRemainCard(Object object) {
		try {
			float step = Card.width * 0.45f;
			Vector clis = PlayerSeat.getAlignPos(2,
					CGPoint.ccp(GameConfig.getWidth() / 2.0f,
							GameConfig.getHeight() / 2.0f), step, step);
			PlayerSeat resultPlayer = (PlayerSeat) this.getGamePlayerById(winnerId);
			for (int i = endCards.size()-2; i < endCards.size(); i++) {
				Card tmpc = (Card) endCards.get(i);
				tmpc.setPosition(resultPlayer.getPlayerPostion());
				tmpc.renderView();
				this.cardLayer.addChild(tmpc);
				tmpc.moveToPos(CGPoint.make(((CGPoint) clis.get(i - (endCards.size() -2))).x, 80));
				tmpc.scaleTo(0.45f);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * data gives the next current seat id, and bytes 4 and 6 are flags: byte 6 of 1 ends a running
	 * chiu, byte 4 of 1 for the local seat sets skipTake. An id of -1 leaves no current seat and
	 * keeps the waiting state.
	 */
	@Override
	public void onOpponentExitBoard(int playerID, int status, byte[] data) {
		int exitID = AppUtils.byteToInt(data);
		super.onOpponentExitBoard(playerID, status, data);
		if (gameState == 1) {
			if (exitID == -1) {
				currentPlayerIndex = -1;
				changeWaitingState(true);
			} else {
				currentPlayerIndex = getGamePlayerIndexById(exitID);
				this.onShowTimeOnBoard(null);
				turnBeforeChiu = currentPlayerIndex;
				if (chiuState > 0) {
					if (data[6] == 1) {
						chiuState = 0;
						chiuCard = null;
						chiuActive = false;
						chiuFromPrevious = false;
						changeWaitingState(false);
					}
				}
				if (data[4] == 1 && exitID == GameConfig.user.id) {

					skipTake = true;
				}

				if (GameConfig.user.id == exitID) {
					if (phase == 0) {
						phase = 1;
					}
				}
			}
		}
		if (currentPlayerIndex == 0) {
			updateMenuContent();
		}
	}

	/**
	 * The low four status bits choose the turn type; bit 0x20 forces waiting state after the
	 * handler, while 0x10 and 0x40 are read inside the handlers.
	 */
	@Override
	public void onOpponentTurnPos(int uId, int status, byte[] data, int newPos) {
		if (data == null) {
			return;
		}
		turnPosition = newPos;
		int turntype = (status & 0x0F);
		switch (turntype) {
		case 1:
			handlePlayCard(uId, status, data);
			break;
		case 2:
			handleTakingCardFromFrontDoor(uId, status, data);
			break;
		case 3:
			parkCardsLeft--;
			handleTakingCardFromPark(uId, status, data);
			ResetParkCard();
			break;
		case 4:
			handelTakingCardFromChiDoor(uId, status, data);
			break;
		case 5:
			handleTurnOverCard(uId, status, data);
			break;
		case 6:
			handleChiu(uId, status, data);
			break;
		case 7:
			handlePlayingCardReturnDoor(uId, status, data);
			break;

		}
		if ((status & 0x20) == 0x20) {
			changeWaitingState(true);
		}

		this.onShowTimeOnBoard(null);
		updateMenuContent();
	}

	/**
	 * During play each seat buffer holds a count byte and that many chan-ca cards, then a count
	 * byte and that many table cards. Example: bytes 2, a, b, 1, c give chan-ca a, b and table
	 * card c.
	 */
	@Override
	public void onParseData(boolean isNewVersion) {
		super.parseDataS();
		if (gameState == 1) {
			phase = 0;
			int size = players.size();
			for (int i = 0; i < size; i++) {
				PlayerSeat tmpp = (PlayerSeat) players.elementAt(i);
				if (tmpp.buffer.length > 0) {
					int k = 0;
					byte n = tmpp.buffer[k];
					k++;
					for (int j = 0; j < n; j++) {
						tmpp.addChanCaCard(new Card(tmpp.buffer[k]));
						k++;
					}
					n = tmpp.buffer[k];
					k++;
					for (int j = 0; j < n; j++) {
						tmpp.addCardToPlayingCards(new Card(tmpp.buffer[k]));
						k++;
					}
				}
			}
		} else if (gameState == 0) {
			takenCards.removeAllElements();
			playedCards.removeAllElements();
		}
		
		// In the newer format a seated player loads its real hand and the other seats get values
		// of 100; a viewer gets values of 100 for every seat.
		if(isNewVersion){
			if(this.viewingIndex==-1){
				this.parseMyCard();
				this.resetCards();
				this.createVitualCardForRemainPlayer(currentPlayerIndex);
			}else{
				createVitualCardForAllPlayer(currentPlayerIndex, isNewVersion);
			}
		}else if(gameState == 1){
			createVitualCardForAllPlayer(currentPlayerIndex, isNewVersion);
		}
	}

	/**
	 * Replaces the card lists with new ones instead of clearing them and returns every chiu and
	 * end-of-round field to its idle value.
	 */
	@Override
	public void onResetBoard() {
		super.resetBoardS();
		phase = 0;
		endCards = new Vector();
		endCardCount = 0;
		takenCards = new Vector();
		playedCards = new Vector();
		chiuCard = null;
		lastPlayedCard=null;
		chiuActive = false;
		chiuState = 0;
		skipTake = false;
		chiuFromPrevious = false;
		turnBeforeChiu = currentPlayerIndex;
		endText =StringDecoder.getInstance().decode("");
		endScore = -1;
		winnerId = -1;
	}

	/**
	 * Shows the countdown for the seat at currentPlayerIndex.
	 */
	public void onShowTimeOnBoard(Object object) {
		PlayerView pv = (PlayerView) players.get(currentPlayerIndex);
		this.showTimeLineFor(pv.userId);
	}

	/**
	 * Dealing runs after the park is shown and the count reset; a seated player starts in phase 2
	 * when seat 0 moves first, otherwise in phase 0.
	 */
	@Override
	public void onStartPlay() {
		super.onStartPlay();
		cleanupBoardOnStartPlay();
		parkSprite.setVisible(true);
		parkCardsLeft = 23;
		this.ResetParkCard();
		handleDealingCardAtBeginRound();
		if (viewingIndex == -1) {
			phase = currentPlayerIndex == 0 ? 2 : 0;
		}
		updateMenuContent();

		if (endCardCount > 0) {
			for (int i = 6; i < 26; i++) {
				endCards.addElement(new Card(endGameData[i]));
			}
		}
		this.onShowTimeOnBoard(null);
	}

	/**
	 * The park sprite sits 10 points right of centre at 0.8 scale and z 60, carries the count
	 * label, and stays hidden until onStartPlay.
	 */
	@Override
	protected void renderBackground() {
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJDECJgYbFyY2BCcPC3oDHh4="));
		bg.setPosition(CGPoint.ccp(GameConfig.getWidth() / 2.0f, GameConfig.getHeight() / 2.0f));
		addChild(bg);

		parkSprite = CCSprite.sprite(StringDecoder.getInstance().decode("JgAGEAAKN0ceFyU="));
		parkSprite.setAnchorPoint(0.5f, 0.5f);
		parkSprite.setPosition(CGPoint.ccp(GameConfig.getWidth() / 2.0f + 10.0f,
				GameConfig.getHeight() / 2.0f));
		parkCardsLeft = 23;
		parkCountLabel = CCLabel.makeLabel(
				String.format(StringDecoder.getInstance().decode("Zw0="), parkCardsLeft),
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89STsaAw=="), 14);
		parkCountLabel.setPosition(CGPoint.make(80, 32));
		parkSprite.addChild(parkCountLabel);
		parkSprite.setScale(0.8f);
		this.addChild(parkSprite, 60);
		parkSprite.setVisible(false);
	}

	@Override
	public void renderGameDescImage() {
	}

	/**
	 * Each item binds a click selector by name and an x position. turnItem, skipChiuItem, skipItem
	 * and chiuItem all sit at x 45, and no branch of updateMenuContent shows two of them together.
	 */
	public void renderPlayMenu() {
		ImageDescriptor imgDesc = new ImageDescriptor(StringDecoder.getInstance().decode("IQEGITEHIR0aFixHFyEJ"), 82.5f, 27);
		turnItem = MenuItemFactory
				.createMenuItem(imgDesc, 1, 1, 1, 2, this, StringDecoder.getInstance().decode("LQckIwcGPzkCGDs="), 45, 15);
		skipChiuItem = MenuItemFactory.createMenuItem(imgDesc, 1, 3, 1, 4,
				this, StringDecoder.getInstance().decode("LQckIwcGPzkCGDs7AjsbFzotARYw"), 45, 15);

		takeItem = MenuItemFactory.createMenuItem(imgDesc, 2, 1, 2, 2, this,
				StringDecoder.getInstance().decode("LQckIwcGPz0PEic="), 439, 15);
		takeParkItem = MenuItemFactory.createMenuItem(imgDesc, 2, 3, 2, 4,
				this, StringDecoder.getInstance().decode("LQckIwcGPzsLCS0bExo="), 130, 15);
		skipItem = MenuItemFactory.createMenuItem(imgDesc, 3, 1, 3, 2, this,
				StringDecoder.getInstance().decode("LQckIwcGPz0PEic5BiwF"), 45, 15);
		nextItem = MenuItemFactory.createMenuItem(imgDesc, 3, 3, 3, 4, this, 
				StringDecoder.getInstance().decode("LQckIwcGPycLATY="), 130, 15);
	
		chiuItem = MenuItemFactory.createMenuItem(imgDesc, 4, 1, 4, 2, this, 
				StringDecoder.getInstance().decode("LQckIwcGPyoGEDc="), 45, 15);
		
		returnItem = MenuItemFactory.createMenuItem(imgDesc, 4, 3, 4, 4, this,
				StringDecoder.getInstance().decode("LQckIwcGPzoFEDIqDyYb"), 120, 15);

		startButton = new ShrinkButton(StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ"), 1);
		startButton.setTouchMargin(8, 1);
		startButton.setAnchorPoint(CGPoint.ccp(0, 0));
		startButton.setPosition(CGPoint.ccp(40, 295));
		startButton.setClickTarget(this, StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));

		waitingMenu = CCMenu.menu(turnItem, takeItem, skipItem, takeParkItem, nextItem,chiuItem, returnItem, skipChiuItem);
		waitingMenu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		this.addChild(startButton);
		startButton.setVisible(false);
		waitingMenu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		this.addChild(waitingMenu, MSG_ID_52, MSG_ID_3);
	}

	/**
	 * Rebuilds the hand from the saved values, sorts and arranges it through MemberInfo, clears
	 * every selection bit, saves the new order and stores the three group counts that catchCard
	 * and checkMyChiu depend on.
	 */
	public void resetCards() {
		Vector v = new Vector();
		
		PlayerSeat tmps = (PlayerSeat) this.getMyseft();
		Vector cardList = ((PlayerSeat) this.getMyseft()).getCardValues();
		for (int i = 0; i < cardList.size(); i++) {
			v.add(new Card(((Integer) cardList.get(i)).intValue()));
		}
		MemberInfo.getInstance().sortCards(v);
		int[] states = MemberInfo.getInstance().arrangeCards(v);

		int size = v.size();
		for (int i = 0; i < size; i++) {
			Card tmpc = (Card) v.elementAt(i);
			tmpc.flags &= ~1;
		}
		int[] values = new int[v.size()];
		for (int i = 0; i < v.size(); i++) {
			values[i] = ((Card) v.get(i)).getValue();
		}
		tmps.saveMyCardValues(values);
		sequenceCount = states[0];
		pairCount = states[1];
		wildCount=states[2];
	}

	/**
	 * Posts the end text with the score to the winner, then leaves waiting state and finishes the
	 * base end-of-round flow.
	 */
	public void showTextUOnEndgame(Object object) {
		if (winnerId != -1) {
			addBoardMessage(
					winnerId,
					endText + StringDecoder.getInstance().decode("Hgc=") + endScore + StringDecoder.getInstance().decode("") + Strings.msgScoreSuffix);
		}
		changeWaitingState(false);
		phase = 0;
		super.onEndGame();
	}

	/**
	 * Hides everything first, then for a seated player not flagged by isIamWaitingForPlaying shows
	 * the buttons for the chiu state when it is 1 or 2, otherwise for the phase. A chiu that is
	 * not the local player's shows only the waiting label.
	 */
	public void updateMenuContent() {
		invisibleAllTaskbar();
		boolean isViewing =isViewing();  
		if (!isViewing) {
			
			 boolean isPlaying =isIamWaitingForPlaying(); 
			if (!isPlaying) {
				setIsTouchEnabled(true);
				startButton.setVisible(true);
				if (chiuState == 1) {
					if (chiuActive) {
						chiuItem.setVisible(true);
						returnItem.setVisible(true);
					} else {
						waitingLabel.setVisible(isWaiting);
					}
				} else if (chiuState == 2) {
					if (chiuActive) {
						skipChiuItem.setVisible(true);
					} else {
						waitingLabel.setVisible(isWaiting);
					}
				} else {
					if (phase == 0) {
						if (chiuState == 1) {
							waitingLabel.setVisible(true);
						} 
					} else if (phase == 1) {
						skipItem.setVisible(true);
						takeItem.setVisible(true);
					} else if (phase == 2) {
						turnItem.setVisible(true);
					} else if (phase == 3) {
						takeItem.setVisible(true);
						nextItem.setVisible(true);
					} else if (phase == 4) {//endgame state
						waitingLabel.setVisible(true);
					}
				}
			}
		}
	}
}
