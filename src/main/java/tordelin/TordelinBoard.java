/*
 * Runs the client table for a three-card betting game: it deals cards, tracks each seat's bet and
 * the pot, shows the player's own move controls, and reacts to the server's turn, join, exit and
 * end-of-game messages. The base screen's `players` vector and the local `currentBets` vector are
 * kept index-aligned, and index 0 is the host, so `currentPlayerIndex == 0` means it is the local
 * player's turn. Server messages come through `onOpponentTurnPos`, which routes to the bet or
 * `upBo` handlers; both handlers advance the turn and then call `showTimerAndBetSlider` to rebuild
 * the controls. Local actions go out through `sendTurnPos` with command 1 or 2, the same bits the
 * incoming handler tests.
 */
package tordelin;

import bio.group.ByteUtil;
import bio.group.GameConfig;
import bio.group.Strings;

import app.player.BoardScreen;
import app.player.Card;
import app.player.CardDealer;
import app.player.ChipStack;
import app.player.PlayerView;
import app.player.SoundManager;

import java.util.Vector;

import app.widget.ShrinkButton;
import app.widget.SliderLayer;

import utils.CardPosUtil;
import utils.MenuItemFactory;

import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;

/**
 * Kept as a lazily created singleton; `clearInstance` drops it so the next `getInstance` builds a
 * fresh board with new layers.
 */
public class TordelinBoard extends BoardScreen {
	private static TordelinBoard instance;
	// Set by the constructor; getBoardGameId is what the registry reads.
	private int boardGameId;
	/**
	 * Animates cards from `tableCenter` to player seats, and reports completion through a named
	 * callback on this board.
	 */
	protected CardDealer cardDealer;
	/**
	 * Holds one bet per seat, in the same order as `players`; -1 marks a seat with no bet yet.
	 */
	private Vector currentBets;
	public CCLayer cardLayer;
	protected SliderLayer betSlider;
	private CCMenuItem upBoMenuItem;
	/**
	 * Computed once at class load from the configured screen size, and used as the dealer's
	 * origin.
	 */
	public static final CGPoint tableCenter = CGPoint.make(GameConfig.getWidth() / 2f, GameConfig.getHeight() / 2f);
	/**
	 * Sum of all bets on the table; it is reset on parse, end of game and exit, and grows in
	 * `handleOpponentToAndFlow`.
	 */
	private int potTotal;
	private ChipStack chipBoard;
	/**
	 * When true, the player picks an amount with the slider; when false, only a fixed call amount
	 * is shown, set from flag bit 0x10 of the last move.
	 */
	private boolean sliderEnabled;
	private CCMenuItem toMenuItem;
	CCSprite betLabelSprite;
	private CCMenuItem callMenuItem;
	private ShrinkButton chatButton;

	public static final CGPoint chipPosition = CGPoint.make(145, 170);

	/**
	 * `invisibleAllTaskbar` runs last because it touches the slider, menu items and label sprite
	 * that the earlier render calls create.
	 */
	public TordelinBoard() {
		boardGameId = 9;
		setIsTouchEnabled(true);
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		renderCardLayers();
		renderChipBoard();
		invisibleAllTaskbar();
	}

	/**
	 * Rebuilds the table for a player who joins mid-round or watches. When the game is running, it
	 * first lays out each dealt player's known cards. It then runs the deal, hides the dealer, and
	 * marks all `players * 3` cards as already dealt.
	 */
	private void buildCurrentGameState() {
		Vector playingPlayer = this.getCanReceiveCardPlayers();
		if (gameState == 1) {
			for (int i = 0; i < playingPlayer.size(); i++) {
				BoardPlayer bp = (BoardPlayer) playingPlayer.get(i);
				int count = bp.getCardValues().size();
				bp.renderCardListAt(CardPosUtil.getCardDealPosForTordelinPlayer(bp, count, 35));
			}
		}
		handleDealCardAtBeginRound();
		cardDealer.setVisible(false);
		cardDealer.init(getCanReceiveCardPlayers(), 18, tableCenter);
		cardDealer.setVitualDealingStatus(0, playingPlayer.size() * 3);
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Keeps only seats whose buffer has more than 4 bytes and a byte 4 of 1; seats with null or
	 * short buffers are skipped. `handleUpturnOpponentCard` clears byte 4, which takes a seat out
	 * of this list.
	 */
	private Vector getCanReceiveCardPlayers() {
		Vector v = new Vector();
		int cnt = players.size();
		for (int i = 0; i < cnt; i++) {
			byte[] bf = ((PlayerView) players.get(i)).buffer;
			if (bf != null) {
				if (bf.length <= 4) {
					continue;
				} else if (bf[4] == 1) {
					v.add((PlayerView) players.get(i));
				}
			}
		}
		return v;
	}

	/**
	 * Scores three cards by rank (value / 4, so 0 to 12). After an ascending sort, a triple gives
	 * 100 plus the rank shifted by one, with rank 12 wrapping to 0. A run topping below 12 gives
	 * 52 + lowest rank. The sets {0,11,12} and {0,1,12} give 50 and 51. Three ranks all within
	 * 8..10 give 20. Otherwise rank 11 counts 1, rank 12 counts 2, ranks below 7 count rank+3, and
	 * the result is the sum mod 10. It returns -1 for null or fewer than three cards.
	 */
	private int getCardPoint(Vector v) {
		if (v != null && v.size() >= 3) {
			int val[] = new int[3];
			for (int i = 0; i < 3; i++) {
				val[i] = ((Card) v.elementAt(i)).getValue() / 4;
			}
			// A selection sort is enough for three entries and leaves `val` ascending.
			for (int i = 0; i < 2; i++) {
				for (int j = i + 1; j < 3; j++) {
					if (val[i] > val[j]) {
						int temp = val[i];
						val[i] = val[j];
						val[j] = temp;
					}
				}
			}
			if (val[0] == val[1] && val[1] == val[2]) {
				int temp = val[0];
				if (temp == 12) {
					temp = 0;
				} else {
					temp += 1;
				}
				return 100 + temp;
			}
			if (val[0] + 1 == val[1] && val[1] + 1 == val[2] && val[2] < 12) {
				return 52 + val[0];
			}
			if (val[0] == 0 && val[1] == 11 && val[2] == 12) {
				return 50;
			}
			if (val[0] == 0 && val[1] == 1 && val[2] == 12) {
				return 51;
			}
			if (val[0] >= 8 && val[2] <= 10) {
				return 20;
			}
			// Example: ranks 2, 5, 11 give 5 + 8 + 1 = 14, so the score is 4; ranks 7 to 10 add
			// nothing here.
			int ketqua = 0;
			for (int i = 0; i < 3; i++) {
				if (val[i] == 11) {
					ketqua++;
				} else if (val[i] == 12) {
					ketqua += 2;
				} else if (val[i] < 7) {
					ketqua += val[i] + 3;
				}
			}
			return (ketqua % 10);
		} else {
			return -1;
		}
	}

	/**
	 * Interleaves per-player slot lists so cards go out round-robin. With two players of three
	 * slots, the order is p0c0, p1c0, p0c1, p1c1, p0c2, p1c2. The loop count comes from the first
	 * player's list, so the input must hold at least one player.
	 */
	private Vector getInitCardPosition(Vector vector) {
		Vector vector2 = new Vector();
		for (int i = 0; i < vector.size(); i++) {
			PlayerView player = (PlayerView) vector.get(i);
			int count = player.getCardValues().size();
			vector2.add(CardPosUtil.getCardDealPosForTordelinPlayer(player, count, 35));
		}
		Vector vector3 = new Vector();
		for (int i = 0; i < ((Vector) vector2.get(0)).size(); i++)
			for (int j = 0; j < vector2.size(); j++)
				vector3.add(((Vector) vector2.get(j)).get(i));
		return vector3;

	}

	public static TordelinBoard getInstance() {
		if (instance == null)
			instance = new TordelinBoard();
		return instance;
	}

	/**
	 * Highest bet among seats still in the hand (byte 4 is 1); `currentBets` is read at the same
	 * index as `players`.
	 */
	private int getPlayerMaxBet() {
		int size = players.size();
		int max = 0;
		for (int i = 0; i < size; i++) {
			PlayerView player = (PlayerView) players.elementAt(i);
			if (player != null && player.buffer != null && player.buffer.length > 0 && player.buffer[4] == 1) {
				int val = (Integer) currentBets.elementAt(i);
				max = (max < val ? val : max);
			}
		}
		return max;
	}

	/**
	 * Deals three cards per active player over 0.4 seconds per player, and registers a callback on
	 * this board for when the deal finishes.
	 */
	private void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		Vector vector = getCanReceiveCardPlayers();
		cardDealer.init(vector, 18, tableCenter);
		cardDealer.deal(vector, 0, vector.size() * 3, vector.size() * 0.4f, getInitCardPosition(vector), true);
		cardDealer.setOnDealFinishListener(this, StringDecoder.getInstance().decode("LQcjKg8JEgAAEDEB"));
	}

	/**
	 * Returns each seat's table bet plus any pending bet to the seat's chips, then hides the pot
	 * stack.
	 */
	private void handleGetBetsBack() {
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			float betValue = (Integer) currentBets.get(i) + player.pendingBet;
			if (betValue > 0) {
				player.moveBetBack((int) betValue, false);
			}
		}
		chipBoard.invisible();
	}

	/**
	 * Reads each seat's opening bet from buffer bytes 0..3 and animates it to the table; the
	 * finish callback runs on this board.
	 */
	private void handleMovePlayerBetToBoard() {
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			int betValue = ByteUtil.byteToInt(player.buffer, 0);
			player.moveBet(betValue, false, this, StringDecoder.getInstance().decode("LQcqIBgAFgwaPysHDjwG"));
		}
	}

	/**
	 * Handles a bet move, with the amount in `b` at offset 0 and the next turn holder's id at
	 * offset 4. The amount is added to the pot and to the seat's entry in `currentBets`. Flag bit
	 * 0x20 picks the call text over the to text, bit 0x8 overrides either with the all-in text,
	 * and bit 0x10 switches the next player to call-only mode. A next-turn id of -1 puts the board
	 * into waiting.
	 */
	private void handleOpponentToAndFlow(int id, int flag, byte[] b) {
		int amt = ByteUtil.byteToInt(b);
		potTotal += amt;

		BoardPlayer player = (BoardPlayer) getGamePlayerById(id);
		player.moveBet(amt, false, this, StringDecoder.getInstance().decode("LQcqIBgAFgwaPysHDjwG"));

		// The bounds check skips the seat update when the id is not found among the tracked bets.
		int pos = getGamePlayerIndexById(id);
		if (pos < currentBets.size()) {
			int old = (Integer) currentBets.elementAt(pos);
			currentBets.setElementAt(old + amt, pos);
			player.setCurrentBet(old + amt);
			player.updateCurrentBetLabel();
			if ((flag & 0x20) == 0) {
				addBoardMessage(id, new StringBuilder(((flag & 0x8) == 0 ? Strings.toText : Strings.allInText) + StringDecoder.getInstance().decode("eA==") + amt + StringDecoder.getInstance().decode("Zg==")).toString());
			} else {
				addBoardMessage(id, new StringBuilder(((flag & 0x8) == 0 ? Strings.callText : Strings.allInText) + StringDecoder.getInstance().decode("eA==") + amt + StringDecoder.getInstance().decode("Zg==")).toString());
			}
			if ((flag & 0x10) > 0) {
				sliderEnabled = false;
			} else {
				sliderEnabled = true;
			}
			int nextTurn = ByteUtil.byteToInt(b, 4);
			if (nextTurn == -1) {
				changeWaitingState(true);
			} else {
				setCurrentPlay(nextTurn);
				showTimerAndBetSlider(0);
			}
		}
	}

	/**
	 * Handles the `upBo` move: it turns the seat's cards face up and shows its icon. Clearing byte
	 * 4 drops the seat from the dealt-player list and from the max-bet scan. Here the next turn id
	 * is at offset 0 of `b`.
	 */
	private void handleUpturnOpponentCard(int id, int flag, byte[] b) {
		int elemPos = getGamePlayerIndexById(id);
		if (elemPos < players.size()) {
			addBoardMessage(id, Strings.upBoText);
			BoardPlayer bp = (BoardPlayer) players.get(elemPos);
			if (bp.buffer != null && bp.buffer.length > 4) {
				bp.buffer[4] = 0;
			}
			Vector vector5 = this.getGamePlayerById(id).getCardList();
			SoundManager.playSound(17);
			for (int i = 0; i < vector5.size(); i++) {
				((Card) vector5.get(i)).upturn();
			}
			bp.setUpBoIconVisible(true);
			if ((flag & 0x10) > 0) {
				sliderEnabled = false;
			} else {
				sliderEnabled = true;
			}
			int nextTurn = ByteUtil.byteToInt(b);
			if (nextTurn == -1) {
				changeWaitingState(true);
			} else {
				setCurrentPlay(nextTurn);
				showTimerAndBetSlider(null);
			}
		}
	}

	/**
	 * Reads the seat's final cards from the buffer starting at byte 1 and lays them out with
	 * spacing 15 instead of the 35 used in play. After 3 seconds, a callback on this board runs.
	 */
	private void openCardAtEndGame(BoardPlayer bp) {
		Vector tmp = Card.getCards(bp.buffer, 1, bp.buffer.length - 1);
		int size = tmp.size();
		int[] result = new int[size];
		for (int i = 0; i < size; i++) {
			result[i] = ((Card) tmp.get(i)).getValue();
		}
		bp.saveCardValues(result);
		int count = bp.getCardValues().size();
		bp.renderCardListAt(CardPosUtil.getCardDealPosForTordelinPlayer(bp, count, 15));
		changeWaitingState(false);
		makeDelayCallback(3f, StringDecoder.getInstance().decode("LQc1KgMKIgwtGDANIiEKIjUECw=="));
	}

	private void removePlayerRemainCard() {
		for (int i = 0; i < players.size(); i++) {
			((BoardPlayer) players.get(i)).removeAllCard(true);
		}
	}

	@Override
	public void addHostPlayerToList() {
		// The host is added first, so it sits at index 0, which `getMyseft` and every turn check
		// rely on.
		BoardPlayer player = new BoardPlayer(GameConfig.currentUser.id, GameConfig.currentUser.name, GameConfig.currentUser.avatarIndex, (byte) GameConfig.currentUser.level, GameConfig.currentUser.money, GameConfig.currentUser.point, (byte) 1, true);
		players.addElement(player);
		player.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		addChild(cardLayer, 50);
	}

	private void resetAllPlayerCardValue() {
		for (int i = 0; i < players.size(); i++) {
			((BoardPlayer) players.get(i)).resetCardValue();
		}
	}

	@Override
	public void doWhenTimeOut() {
		upBo();
	}

	@Override
	public int getBoardGameId() {
		return 9;
	}

	/**
	 * Returns the host seat, which is index 0, or null before any player is added.
	 */
	@Override
	public BoardPlayer getMyseft() {
		if (players.isEmpty()) {
			return null;
		}
		return (BoardPlayer) players.get(0);
	}

	@Override
	public PlayerView initPlayer(int accountId, String accountName, byte bCash, byte level, int cash, int point, byte posId, boolean playing) {
		return new BoardPlayer(accountId, accountName, bCash, level, cash, point, posId, playing);
	}

	@Override
	protected void invisibleAllTaskbar() {
		betSlider.setVisible(false);
		toMenuItem.setVisible(false);
		upBoMenuItem.setVisible(false);
		callMenuItem.setVisible(false);
		waitingLabel.setVisible(false);
		betLabelSprite.setVisible(false);
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		if (viewingIndex != -1) {
			buildCurrentGameState();
			chatButton.setVisible(false);
		} else {
			if (gameState == 1) {
				buildCurrentGameState();
			}
			chatButton.setVisible(true);
			chipBoard.setVisible(false);
		}
		if (gameState == 1) {
			chipBoard.renderChipAndUpdateScore(potTotal);

			for (PlayerView p : (Vector<PlayerView>) players) {
				BoardPlayer player = (BoardPlayer) p;
				player.updateCurrentBetLabel();
			}
			showTimerAndBetSlider(null);
		} else {
			invisibleAllTaskbar();
		}

	}

	public void onCleanupBoardEndGame(Object obj) {
		removePlayerRemainCard();
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		chipBoard.setVisible(false);
		for (int i = 0; i < players.size(); i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			player.cleanupPlayerViewEndgame();
		}
	}

	public void onClickChat(Object obj) {
		showMessageInput(0, new StringBuilder(Strings.chatPrompt + StringDecoder.getInstance().decode("eA==")).toString(), 1, 40, true);
	}

	@Override
	public void onClickReady(Object obj) {
		super.onClickReady(obj);
		removePlayerRemainCard();
	}

	/**
	 * Acts only for a seated host on its own turn during play and while not already waiting.
	 * Waiting is set before sending, so a second click cannot send twice.
	 */
	public void onClickTo(Object obj) {
		if (viewingIndex == -1) {
			if (currentPlayerIndex == 0 && gameState == 1) {
				betSlider.setVisible(false);
				if (!isWaiting) {
					int betValue = 0;
					if (sliderEnabled) {
						try {
							betValue = (int) betSlider.getValue();
						} catch (Exception e) {

						}
						// Leaves the board unchanged if the slider reports a negative value.
						if (betValue < 0)
							return;

						changeWaitingState(true);
						this.isInitialized = false;
						GameConfig.client.sendTurnPos(1, ByteUtil.toByte(betValue), turnPosition);

					} else {
						changeWaitingState(true);
						this.isInitialized = false;
						// In call-only mode the amount sent is the gap to the highest bet, floored
						// at 0. For example, a max of 500 against an own bet of 200 sends 300.
						int val = getPlayerMaxBet() - (Integer) currentBets.elementAt(0);
						val = (val < 0 ? 0 : val);
						GameConfig.client.sendTurnPos(1, ByteUtil.toByte(val), turnPosition);
					}
				}
			}
		}
	}

	public void onClickUpBo(Object obj) {
		if (gameState == 1 && currentPlayerIndex == 0 && viewingIndex == -1 && !isWaiting) {
			this.upBo();
			betSlider.setVisible(false);
			betLabelSprite.setVisible(false);
		}
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatButton.setVisible(true);
		// Starts the bet list with the host's -1, so that later joins and exits stay aligned with
		// `players`.
		currentBets = new Vector();
		currentBets.addElement(-1);
		chipBoard.updateScore(0);
		chipBoard.setVisible(false);
		invisibleAllTaskbar();

	}

	/**
	 * Once the deal animation ends, it shows the controls, and a seated player sees a message with
	 * their own hand's score.
	 */
	public void onDealFinish(Object obj) {
		invisibleAllTaskbar();
		cardDealer.setVisible(false);
		showTimerAndBetSlider(null);
		if (viewingIndex == -1) {
			int cardPoint = getCardPoint(getMyCardList());
			addBoardMessage((PlayerView) players.get(0), showScoreCards(cardPoint));
		}
	}

	public void onDealMoreFinsh(Object obj) {
		this.changeWaitingState(false);
	}

	/**
	 * Byte 0 of each seat's buffer holds the final score, and -1 means none is shown. The host's
	 * cards are not reopened while seated, since they were already visible. The card values are
	 * reset only after every seat has been processed.
	 */
	@Override
	public void onEndGame() {
		potTotal = 0;
		handleGetBetsBack();
		int size = players.size();
		for (int i = 0; i < size; i++) {
			BoardPlayer bp = (BoardPlayer) players.elementAt(i);
			if (bp.buffer != null && bp.buffer.length > 0) {
				byte b = bp.buffer[0];
				if (b != -1) {
					addBoardMessage((PlayerView) players.elementAt(i), showScoreCards(b));
				}
				if (i == 0 && viewingIndex == -1)
					continue;
				openCardAtEndGame(bp);
			}
		}
		this.resetAllPlayerCardValue();
		super.onEndGame();

		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		for (int i = 0; i < size; i++) {
			((BoardPlayer) players.get(i)).updateCurrentBetLabel();
		}
		invisibleAllTaskbar();
	}

	@Override
	public void onExit() {
		cleanupAllPlayerView();
		potTotal = 0;
		invisibleMenu();
		chipBoard.updateScore(0);
		invisibleAllTaskbar();
		cardDealer.clearUpCardDealer();
		super.onExit();
	}

	public void onMoveBetFinish(Object obj, Object groups) {
		chipBoard.setVisible(true);
		chipBoard.renderChipAndUpdateScore(potTotal);
	}

	@Override
	public void onNewOpponentJoin(PlayerView player, byte[] bytes) {
		super.onNewOpponentJoin(player, bytes);
		// Keeps `currentBets` aligned by appending a no-bet entry for the new seat.
		currentBets.addElement(-1);
	}

	@Override
	public void onOpponentExitBoard(int position, int status, byte[] bytes) {
		int index = this.getGamePlayerIndexById(position);
		currentBets.removeElementAt(index);
		int currentTurnStored = -1;
		if (gameState == 1) {
			currentTurnStored = ((PlayerView) players.elementAt(currentPlayerIndex)).userId;
		}
		super.onOpponentExitBoard(position, status, bytes);
		if (gameState == 1) {
			int pos = ByteUtil.byteToInt(bytes);
			boolean turnHolderLeft = position == currentTurnStored;
			if (turnHolderLeft) {
				currentTurnStored = pos;
			}
			currentPlayerIndex = getGamePlayerIndexById(currentTurnStored);
			if (turnHolderLeft && currentPlayerIndex == 0 && viewingIndex == -1 && !isWaiting) {
				GameConfig.client.sendTurnPosReceivedConfirm(turnPosition);
			} else {
				if (pos == -1) {
					currentPlayerIndex = -1;
					changeWaitingState(true);
				}
			}
		}

	}

	@Override
	public void onOpponentTurnPos(int id, int moveCommand, byte[] bytes, int turnPosition) {
		if (bytes == null) {
			return;
		}
		this.turnPosition = turnPosition;
		if (id == GameConfig.currentUser.id) {
			changeWaitingState(false);
			this.isInitialized = true;
		}
		if ((moveCommand & 0x01) > 0) {
			handleOpponentToAndFlow(id, moveCommand, bytes);
		} else if ((moveCommand & 0x02) > 0) {
			handleUpturnOpponentCard(id, moveCommand, bytes);
		}
		// CHECK PLAYING OR NOT
		if (currentPlayerIndex == 0 && viewingIndex == -1 && !isWaiting) {
			GameConfig.client.sendTurnPosReceivedConfirm(turnPosition);
		}
	}

	@Override
	public void onParseData(boolean compression) {
		super.parseDataS();
		currentBets = new Vector();
		potTotal = 0;
		int size = players.size();
		for (int i = 0; i < size; i++) {
			BoardPlayer player = (BoardPlayer) players.elementAt(i);
			int cur = -1;
			if (player.buffer.length > 0) {
				cur = ByteUtil.byteToInt(player.buffer, 0);
				potTotal += cur;
				int values[] = new int[3];
				for (int j = 0; j < 3; j++) {
					values[j] = player.buffer[9 + j];
				}
				player.saveCardValues(values);
				if (player.buffer != null && player.buffer.length > 4 && player.buffer[4] == 0) {
					player.setUpBoIconVisible(true);
				} else {
					player.setUpBoIconVisible(false);
				}
			} else {
				int values[] = new int[3];
				for (int j = 0; j < 3; j++) {
					if (j == 0 && isIamWaitingForPlaying()) {
						break;
					}
					values[j] = 100;
				}
				player.saveCardValues(values);

			}
			player.setCurrentBet(cur);
			player.updateCurrentBetLabel();
			currentBets.addElement(cur);
		}
	}

	/**
	 * Runs as a delayed end-of-game step and clears cards only if no new round has started in the
	 * meantime.
	 */
	public synchronized void onRemoveCardEndGame(Object obj) {
		try {

			if (gameState != 1) {
				removePlayerRemainCard();
				cardLayer.removeAllChildren(true);
				int size = players.size();
				for (int i = 0; i < size; i++) {
					((BoardPlayer) this.players.get(i)).setUpBoIconVisible(false);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		sliderEnabled = true;
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		removePlayerRemainCard();
		handleDealCardAtBeginRound();
		handleMovePlayerBetToBoard();
		chipBoard.setVisible(true);
		int size = players.size();
		for (int i = 0; i < size; i++) {
			BoardPlayer player = (BoardPlayer) players.get(i);
			player.showChipPlayer(true);
			if (i < currentBets.size()) {
				player.setCurrentBet((Integer) currentBets.get(i));
				player.updateCurrentBetLabel();
			}
		}
	}

	/**
	 * The slider sits above the other layers at z-order 100 and stays hidden until it is the
	 * host's turn.
	 */
	public void renderBetSlider() {
		betSlider = new SliderLayer();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		addChild(betSlider, 100);
	}

	public void renderCardDealer() {
		cardDealer = new CardDealer();
		this.addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}

	public void renderChipBoard() {
		chipBoard = new ChipStack(chipPosition);
		chipBoard.setPosition(0, 0);
		addChild(chipBoard);
		chipBoard.setVisible(false);
	}

	/**
	 * The to and call items are given the same callback selector, so both go to one handler; only
	 * one of them is visible at a time.
	 */
	public void renderPlayMenu() {
		upBoMenuItem = MenuItemFactory.createMenuItemLable(Strings.upBoText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14, this, StringDecoder.getInstance().decode("LQckIwcGPzweOy0="), 201, 14);
		toMenuItem = MenuItemFactory.createMenuItemLable(Strings.toText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14, this, StringDecoder.getInstance().decode("LQckIwcGPz0B"), 439, 14);
		callMenuItem = MenuItemFactory.createMenuItemLable(Strings.callText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14, this, StringDecoder.getInstance().decode("LQckIwcGPz0B"), 357, 14);
		chatButton = new ShrinkButton(StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ"), 1);
		chatButton.setTouchMargin(8, 1);
		chatButton.setAnchorPoint(CGPoint.ccp(0, 0));
		chatButton.setPosition(CGPoint.ccp(20, 1));
		chatButton.setClickTarget(this, StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));

		waitingMenu = CCMenu.menu(upBoMenuItem, callMenuItem, toMenuItem);
		waitingMenu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatButton);
		chatButton.setVisible(false);
		addChild(waitingMenu, MSG_ID_52, MSG_ID_3);

		betLabelSprite = CCSprite.sprite(StringDecoder.getInstance().decode("KgAJOzEVOxlACSwO"));
		betLabelSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		betLabelSprite.setPosition(CGPoint.ccp(320, 20));
		betLabelSprite.setVisible(false);
		addChild(betLabelSprite);
	}

	/**
	 * Turns a `getCardPoint` result into text: 100+ is a triple, 50 to 99 a straight, exactly 20
	 * face cards, and anything else the number followed by the point suffix.
	 */
	private String showScoreCards(int score) {
		// return quan bai
		String ketQua = StringDecoder.getInstance().decode("");
		if (score >= 100) {
			ketQua = Strings.tripleText;
		} else if (score >= 50) {
			ketQua = Strings.straightText;
		} else if (score == 20) {
			ketQua = Strings.faceCardsText;
		} else {
			ketQua = score + StringDecoder.getInstance().decode("") + Strings.pointSuffix;
		}

		return ketQua;
	}

	/**
	 * Starts the turn timer for the current holder and shows the controls only to a seated,
	 * playing host on its own turn. The range runs from the gap to the highest bet (floored at 0)
	 * up to that gap plus ten `betAmount` steps. For example, a gap of 300 with `betAmount` 100
	 * gives 300..1300. In call-only mode it instead shows a label with the call amount.
	 */
	private void showTimerAndBetSlider(Object currentTimerPos) {
		showTimeLineFor(((PlayerView) players.elementAt(currentPlayerIndex)).userId);
		if (viewingIndex != -1 || (currentPlayerIndex != 0 || isIamWaitingForPlaying())) {
			invisibleAllTaskbar();
		} else {
			if (currentPlayerIndex == 0) {
				int minBet = getPlayerMaxBet() - (Integer) currentBets.elementAt(0);
				minBet = minBet < 0 ? 0 : minBet;
				int maxBet = minBet + betAmount * 10;
				upBoMenuItem.setVisible(true);
				waitingLabel.setVisible(false);
				if (sliderEnabled) {
					betSlider.setVisible(true);
					toMenuItem.setVisible(true);
					betSlider.setRange(minBet, maxBet);
					betSlider.resetSlider();
					callMenuItem.setVisible(false);
					betLabelSprite.setVisible(false);
				} else {
					toMenuItem.setVisible(false);
					betSlider.setVisible(false);
					callMenuItem.setVisible(true);
					betLabelSprite.removeAllChildren(true);
					CCLabel label = CCLabel.makeLabel(minBet + StringDecoder.getInstance().decode("Zg=="), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
					label.setColor(ccColor3B.ccc3(0, 0, 0));
					label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
					label.setPosition(CGPoint.ccp(betLabelSprite.getContentSize().width * GameConfig.scale / 2f, 18));
					betLabelSprite.addChild(label);
					betLabelSprite.setVisible(true);
				}
			} else {
				invisibleAllTaskbar();
			}
		}
	}

	/**
	 * Sends command 2 with an empty payload; the waiting check stops a click and a timeout from
	 * both sending.
	 */
	public synchronized void upBo() {
		if (!isWaiting) {
			changeWaitingState(true);
			this.isInitialized = false;
			GameConfig.client.sendTurnPos(2, new byte[0], turnPosition);
		}
	}

}
