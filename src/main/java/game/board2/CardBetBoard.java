/*
 * Runs one singleton card-betting table on top of BoardScreen. The constructor builds the card
 * layer, bet slider, card dealer, button menu and pot label. Server moves arrive through
 * onOpponentTurnPos, keyed by moveKey. They update roundState, the per-seat betAmounts, totalPot
 * and the canTake, canDang and playerBusted flags, and each branch ends in updateMenuContent,
 * which decides which buttons show. betAmounts must stay index-aligned with players, so join, exit
 * and onParseData each add, remove or rebuild it in step. At game end, stakes are moved between
 * each seated player and the banker, cards are revealed, and a cleanup callback is scheduled three
 * seconds later.
 */
package game.board2;

import android.util.Log;

import bio.group.ByteUtil;
import bio.group.GameConfig;
import bio.group.Strings;

import codec.StringDecoder;

import app.player.BoardScreen;
import app.player.CardDealer;
import app.player.ChipPile;
import app.player.CountdownTimer;
import app.player.PlayerView;
import app.player.ScoreCounter;

import java.util.Vector;

import utils.CardPosUtil;
import utils.MenuItemFactory;

import app.widget.ShrinkButton;
import app.widget.SliderLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.types.CGPoint;

public class CardBetBoard  extends BoardScreen{
	
	private ShrinkButton ruleButton;
	
	
	private CCMenuItemLabel playItem;
	private CCMenuItemLabel takeItem;
	private CCMenuItemLabel dangItem;
	private CCMenuItemLabel xetItem;
	private CCMenuItemLabel xetCaItem;
	
	// trang thai cua vong choi, quan ly ben ngoai trang thai cua ban
	private int roundState;
	
	// id cua nguoi lam chuong
	private int bankerId;

	/**
	 * Created hidden in renderBetSlider; its range is reset to betAmount..betAmount*5 each time
	 * tongleBetSliderShow opens it.
	 */
	protected SliderLayer betSlider;
	/**
	 * Tracks the toggle state on its own, separately from the slider's visibility;
	 * tongleBetSliderShow flips it and shows or hides the slider to match.
	 */
	private boolean betSliderOpen = false;
	// tien cuoc cua tung nguoi choi, theo vi tri trong danh sach nguoi choi
	protected Vector betAmounts= new Vector();
	

	/**
	 * Sum of the non-banker stakes. onParseData rebuilds it from scratch, and the moveKey 1 branch
	 * adjusts it by the difference each time a player's bet changes.
	 */
	private int totalPot; // tong` so tien tren ban
	ScoreCounter scoreLabel;// hien thj tong so tien tren ban

	
	/**
	 * getCardPoint returns an array whose element 0 is the score and element 1 a second value;
	 * showScoreCards turns a score into the board message.
	 */
	private Card cardEvaluator; // tinh diem cua bai
	
	/**
	 * Set by checkRutAndDangStatus for non-bankers and by the moveKey 2 and 8 branches for the
	 * banker; cleared by onResetBoard and by this user's own moveKey 32 result.
	 */
	private boolean canTake;
	private boolean canDang;
	/**
	 * Once true, the round-3 branch leaves isWaiting alone, and checkRutAndDangStatus stops
	 * updating canTake and canDang.
	 */
	private boolean playerBusted ;
	
	
	protected CardDealer cardDealer;
	public CCLayer cardLayer; // chua cac canh bai tren ban
	public final static CGPoint cardSize = CGPoint.make(145,190);
	
	// toa do center de chia bai tu do
	public CGPoint centerPoint;
	
	//Singleton Pattern
	private static  CardBetBoard instance;
	/**
	 * Creates the board lazily on the first call; every later call returns that same object, so
	 * all callers share its fields.
	 */
	public static CardBetBoard getInstance()
	{
		if(instance == null) instance =  new CardBetBoard();
		return instance;
	}
	/**
	 * The render calls must run before invisibleAllTaskbar, because that method dereferences the
	 * menu items that renderPlayMenu creates.
	 */
	private CardBetBoard()
	{
		this.lastTimerValue = 8;
		
		this.setIsTouchEnabled(true);
		
		// This point is the origin the dealer animates cards from (passed to cardDealer.init); it
		// is shifted 100 to the right of the screen center.
		centerPoint = CGPoint.make(GameConfig.getWidth()/2.0f +100 , GameConfig.getHeight()/2.0f);
		
		addChild(CountdownTimer.getInstance());
		// hien thi cardlayer
		this.renderCardLayers();
		
		this.renderBetSlider();
		this.renderCardDealer();
		this.renderPlayMenu();
		
		// hien so tien tren ban
		this.renderSumbet();
		invisibleAllTaskbar();
		
		// khoi tao doi tuong de tinh diem bai
		cardEvaluator = Card.getInstance();
	}

	//========================== phan dua` tren quan lj cua boardScreen ==============
	@Override
	public void addHostPlayerToList() {
		// them chinh minh vao ban
		BetItem p1 = new BetItem(GameConfig.user.id,
				GameConfig.user.userName,
				GameConfig.user.avatarIndex,
				((byte)GameConfig.user.avatarId),
				GameConfig.user.money,
				GameConfig.user.zMoney,
				(byte)1,
				true);
		// luu thong tin
		players.addElement(p1);
		p1.renderPlayer(this , RENDER_MODE_A , TAG_SEAT );
	}
	
	/**
	 * Wipes card sprites, the dealer and the pot label, and clears each player's end-game view for
	 * a fresh round. Unlike onCleanupBoardEndGame, it does not call resetPlayerValue.
	 */
	public void cleanupBoardOnStartPlay(){
		// xoa tat ca cac canh bai
		cardLayer.removeAllChildren(true);
		// cleanup cardDeller
		cardDealer.clearUpCardDealer();
		// an, reset lai ve so don vi
		scoreLabel.setVisible(false);
		
		scoreLabel.updateScore(0);
		int sizeBet  = players.size();
		for(int i =0 ; i < sizeBet ; i++)
		{
			BetItem playerBet = (BetItem)players.get(i);
			playerBet.cleanupPlayerViewEndgame();
		}
	}
	
	@Override
	public void doWhenTimeOut() {
		// Tries a dang for this user before the parent's timeout handling. onClickDang sends
		// nothing unless all its guards pass.
		this.onClickDang(null);
		super.doWhenTimeOut();
	}
	
	@Override
	public int getBoardGameId() {
		return 8;
	}
	
	/**
	 * Positions are computed from the player's current card count at spacing 35, and the last one
	 * is returned. Call this after addMoreCardValue, so that last slot belongs to the newly added
	 * card.
	 */
	public CGPoint getDealMoreCardPos(PlayerView player  , int index )
	{
		Vector lstPoint = CardPosUtil.getCardDealPosForXitoPlayer(player, player.getCardValues().size(), 35);
		return (CGPoint)lstPoint.lastElement();
	}
	
	/*
	 * chia not cac la bai con thieu khi viec chia bai chua xong
	 */
	public void handleForceDealCard()
	{
		// Runs only while an opening deal is required and still unfinished. It re-targets the
		// dealer at the current playing players and their positions, then finishes the deal
		// immediately, so a drawn card or a result is not placed while the opening animation is
		// still running.
		if(cardDealer.isMustDeal() &&  !cardDealer.isDealFinish()){
			Vector lstPlayer = getPlayingPlayer(); // lay ra cac nguoi dang choi
			Vector lstPosition = getInitCardPosition(lstPlayer);
			// thuc hien cap nhat va chia bai
			cardDealer.resetPlayerList(lstPlayer);
			cardDealer.resetToPosition(lstPosition);
			cardDealer.forceDealAllCard(true, 2);
		}
	}
	
	/**
	 * tao doi tuong nguoi choi cho ban nay
	 * @param userId
	 * @param userName
	 * @param accountType
	 * @param avatarId
	 * @param money
	 * @param zMoney
	 * @param level
	 * @param isHost
	 */
	@Override
	public PlayerView initPlayer(int userId,String userName, byte accountType,byte avatarId, int money, int zMoney, byte level, boolean isHost)
	{
		// Every seat is a BetItem, and the (BetItem) casts on players elsewhere in this class
		// depend on that.
		return new BetItem(userId,
				userName,
				accountType,
				avatarId,
				money,
				zMoney,
				level,
				isHost);
	}
	
	
	@Override
	public synchronized void onBoardInfo() {
		// After the base refresh, the pot label is hidden and zeroed. During play it re-renders
		// card lists, sets the banker icon, and re-animates stakes from betAmounts, which is read
		// by the same index as players.
		super.onBoardInfo();
		scoreLabel.updateScore(0);
		scoreLabel.setVisible(false);
		// Outside the betting round (roundState 1), cards are already on the table, so index-2
		// seats redraw their card lists.
		if(gameState == 1 && roundState!= 1){
			int sizeBet  = players.size();
			for(int i =0 ; i < sizeBet ; i++)
			{
				BetItem playerBet = (BetItem)players.get(i);
				if(playerBet.index == 2)
				{
					playerBet.renderCardList();
				}
			}
		}
		if(gameState == 1)
		{
			int sizeBet  = players.size();
			for(int i =0 ; i < sizeBet ; i++)
			{
				BetItem playerBet = (BetItem)players.get(i);
				if(playerBet.userId == bankerId){
					playerBet.setChuongIconVisible(true);
				}else{
					playerBet.setChuongIconVisible(false);
				}
				
				// Only non-banker seats with a positive stored bet get chips; -1 marks a seat that
				// has not bet.
				if(playerBet.index == 2 && playerBet.userId != bankerId &&  ((Integer)betAmounts.get(i)).intValue() > 0)
				{
					playerBet.moveBet(((Integer)betAmounts.get(i)).intValue(), 
							playerBet.getPlayerChipPosOnBoard(), true, this, StringDecoder.getInstance().decode("LQcqIBgAFgwaPysHDjwG"));
				}
			}
		}
	}
	
	public void onCleanupBoardEndGame(Object arg)
	{
		// Skipped once a new game is in play (gameState 1), so a late cleanup cannot wipe a
		// running round.
		if(gameState != 1)
		{
			cardLayer.removeAllChildren(true);
			// cleanup cardDeller
			cardDealer.clearUpCardDealer();
			// an, reset lai ve so don vi
			scoreLabel.setVisible(false);
			scoreLabel.updateScore(0);
			
			int sizeBet = players.size();
			for(int i2=0 ; i2 < sizeBet ; i2++){
				BetItem player = (BetItem)players.get(i2);
					
					// cleanup giao dien
					player.cleanupPlayerViewEndgame();
					player.resetPlayerValue();
			}
				
		}
	}
	
	/**
	 * The first click opens the slider and returns; the next click closes it and sends the bet.
	 * Example with betAmount 100: a slider value of 700 is clamped to 500 and sent as moveKey 1,
	 * while 80 is rejected because it is below the minimum.
	 */
	public void onClickBet(Object sender){
		tongleBetSliderShow();
		if(this.betSliderOpen || isWaiting)
			return;
		
		int chipValue = (int)betSlider.getValue();
		// Clamps to five times the table bet; after this, only the lower bound can fail the next
		// check.
		if(chipValue> this.betAmount*5)
			chipValue = this.betAmount*5;
		if(chipValue < this.betAmount || chipValue > this.betAmount*5)
		{
			return;
		}
		
		GameConfig.connection.sendTurnPos(1, ByteUtil.toByte(chipValue), 1);
	}
	
	/**
	 * Sends a dang (moveKey 16, empty payload, current card count as posID) for a non-banker in
	 * round 2. isWaiting is set first, so repeated presses are ignored and updateMenuContent hides
	 * the buttons.
	 */
	public void onClickDang(Object sender){
		if(gameState != 1  || viewingIndex != -1 || isWaiting || roundState != 2 || !canDang ){
			return;
		}
		if(bankerId == GameConfig.user.id)
		{
			return;
		}
		isWaiting = true;
			byte[] param = new byte[0];
			int posID = getMyseft().getCardValues().size();
			GameConfig.connection.sendTurnPos(16, param, posID);
		updateMenuContent();	
	}
	
	public void onClickXet(Object sender){
		// chi duoc phep xet khi minh la chuong
		if(gameState != 1 || viewingIndex != -1 || roundState != 3 || !canDang|| bankerId != GameConfig.user.id){
			return;
		}
		
		int sizeBet  = players.size();
		for(int i =0 ; i < sizeBet ; i++)
		{
			PlayerView tmpPlayer = (PlayerView)players.elementAt(i);
			if(tmpPlayer.buffer!= null && tmpPlayer.buffer.length>6 && tmpPlayer.buffer[6] ==0)
			{
				int viewingPlayerId = tmpPlayer.userId;
			}
		}
	}
	
	
	/**
	 * The banker may not draw in round 2, and a non-banker may not draw in round 3. Otherwise a
	 * draw is sent as moveKey 8, and the moveKey 8 branch of onOpponentTurnPos clears isWaiting
	 * when this user's card arrives.
	 */
	public void onClickTake(Object sender){
		if(bankerId == GameConfig.user.id && roundState == 2){
			return;
		}
		if(bankerId != GameConfig.user.id && roundState == 3 ){
			return;
		}
		if( isWaiting ){
				return;
		}
		
		// If canTake is false, nothing is sent, but the menu is still refreshed.
		if(canTake){
			isWaiting = true;
			int posID = getMyseft().getCardValues().size();
			Log.i(StringDecoder.getInstance().decode("FiAqCg=="), StringDecoder.getInstance().decode("IQgVKy0KIQca") + posID);
			GameConfig.connection.sendTurnPos(8, new byte[0], posID);
		}
		updateMenuContent();
	}
	
	public void onClickXetCa(Object arg)
	{
		
	}
	
	// goi khi chia bai xong
	public synchronized void onDealFinish(Object sender){
		
		// Gives every player a 40-unit time limit and starts the timer for currentPlayerIndex.
		// That index is -1 after onStartPlay or onParseData, so elementAt throws, the catch
		// swallows it, and the menu refresh is skipped in that case.
		try{
			for(int i = 0; i < players.size(); i++){
				PlayerView p = (PlayerView) players.get(i);
				p.timeLimit = 40;
			}
			showTimeLineFor(((PlayerView) players.elementAt(currentPlayerIndex)).userId);
			updateMenuContent();
		}catch(Exception ex){
			
		}
	}
	
	@Override
	public void onEndGame() {
		// Round state 4 matches no case in updateMenuContent, so after the refresh every action
		// button stays hidden.
		roundState = 4;
		
		// tra tien cuoc giua chuong va nguoi choi
		this.handleGetBetsBack();
		
		if(endGameData != null)
			this.bankerId = ByteUtil.byteToInt(endGameData);
		
		// hien thi ket qua voi cac nguoi choi
		int sizeBet =players.size();
		for(int i=0 ; i< sizeBet; i++)
		{
			BetItem player = (BetItem) players.elementAt(i);
			
			// At game end, a short buffer holds score at byte 0 (-1 means no message), card count
			// at byte 1 and cards from byte 2. Buffers of 8 or more bytes, the layout onParseData
			// reads, are skipped here.
			if(player.buffer!= null && player.buffer.length>0 && player.buffer.length < 8)
			{
				byte score = player.buffer[0];
				if(score != -1)
				{
					String message = this.cardEvaluator.showScoreCards(score, true);
					addBoardMessage((PlayerView) players.elementAt(i), message);
				}
				byte numberCard = player.buffer[1];
				Vector lsstCard = app.player.Card.getCards(player.buffer, 2, numberCard);
				int[] val = new int[numberCard];
				for(int j=0 ; j< numberCard ; j++)
				{
					val[j] = ((app.player.Card)lsstCard.get(j)).getValue();
				}
				//luu gia tri
				player.saveCardValues(val);
				//mo bai
				player.openCardList();
			}
		}
		super.onEndGame();
		// The delayed callback is registered by method name, giving the result messages and
		// reveals three seconds on screen before cleanup.
		this.makeDelayCallback(3.0f,
				StringDecoder.getInstance().decode("LQckIwsEOhweOy0IFSsrCzAuDxQn"));
	}

	@Override
	public void onExit() {
		// Clears the views and zeroes the pot so a later entry into this shared singleton starts
		// with an empty table display.
		this.cleanupAllPlayerView();
		
		this.totalPot = 0;
		this.scoreLabel.updateScore(this.totalPot);  
		invisibleAllTaskbar();
		super.onExit();
	}

	// goi khi chip cuoc di chuyen xong
	public void onMoveBetFinish(Object finishArg, Object additionArg) {
		// additionArg is expected to be an Object[] holding the Integer amount and the BetItem
		// that moved. totalPot has already been updated before the move starts, so the label
		// simply shows the current total.
		Object[] tmparr = (Object[])additionArg;
		int amount = ((Integer)tmparr[0]).intValue();
		
		BetItem j = (BetItem)tmparr[1];
		
		j.getChipPlayer().updateAndShowSumbet(amount);
		
		// tinh so tien tren ban
		this.scoreLabel.setVisible(true);
		this.scoreLabel.updateScore(this.totalPot);
		
		updateMenuContent();
	}
	
	
	@Override
	public void onNewOpponentJoin(PlayerView player , byte[] infoPlus) {
		// Appends -1 ("no bet") so betAmounts keeps one slot per player in players order; the
		// infoPlus bytes also carry the current banker id.
		super.onNewOpponentJoin(player , infoPlus);
		this.bankerId = ByteUtil.byteToInt(infoPlus);
		this.betAmounts.addElement(new Integer(-1));  ;
	}
	
	@Override
	public void onOpponentExitBoard(int displayID, int posId , byte[] infoPlus ) {
		// The bet slot is dropped first, while the player can still be found by id, keeping
		// betAmounts aligned with players.
		int playerIndex = getGamePlayerIndexById(displayID);
		betAmounts.removeElementAt(playerIndex);
		super.onOpponentExitBoard(displayID, posId, infoPlus);
		this.bankerId = ByteUtil.byteToInt(infoPlus);
		// neu dang choi
		if(this.gameState == 1)
		{  
			// kiem tra xem nguoi lam chuong con tren ban khong
			int sizeBet = players.size();
			boolean exist  = false;
			for(int i=0 ; i < sizeBet ; i++)
			{
				PlayerView tmpPlayer  = (PlayerView)players.elementAt(i);
				if(tmpPlayer.userId == bankerId){
					exist = true;
					break;
				}
				
			}
			// If the banker has left mid-game, isWaiting blocks the click handlers that check it.
			if(!exist){
				this.isWaiting = true;
			}
		}
		
		
	}

	
	@Override
	public void onOpponentTurnPos(int userId, int moveKey, byte[] param, int posId) {
		
		if(param== null)
			return;
		if(moveKey == 1)
		{
			// dat cuoc
			int betVal = ByteUtil.byteToInt(param);

			int playerIndex = getGamePlayerIndexById(userId);
			// Adds only the change to the pot. Example: a previous -1 counts as 0, so a bet of 200
			// adds 200; raising to 300 then adds 300 - 200 = 100.
			totalPot = totalPot +betVal - Math.max(((Integer)betAmounts.elementAt(playerIndex)).intValue(), 0);
			betAmounts.setElementAt(betVal , playerIndex);
			
			BetItem j = (BetItem)players.get(playerIndex);
			j.moveBet(betVal, j.getPlayerChipPosOnBoard(),  true, 
					this, 
					StringDecoder.getInstance().decode("LQcqIBgAFgwaPysHDjwG"));
			
			addBoardMessage(userId, Strings.betText + StringDecoder.getInstance().decode("eA==") + betVal
					+ StringDecoder.getInstance().decode("Zg=="));
		}
		else if(moveKey == 2)
		{
			// chuyen sang vong moi
			getMyseft().timeLimit = 40;
			showTimeLineFor(getMyseft().userId);
			
			// param[0] 1 opens the drawing round and deals two cards per player; 2 opens round 3.
			if(param[0] == 1)
			{
				roundState = 2;
				pendingMessage = Strings.rutStateText;
				this.checkRutAndDangStatus();
				
				this.handleDealCardAtBeginRound();
			}else if(param[0] == 2)
			{
				roundState = 3;
				pendingMessage = Strings.dangStateText;
				if(GameConfig.user.id == bankerId){
					
					isWaiting = false;
					// The banker may dang only with a score above 15.
					int[] arr = cardEvaluator.getCardPoint(getMyCardList());
					int score = arr[0];
					canTake = true ;
					if(score > 15){
						canDang = true;
					}else{
						canDang = false;
					}
					
				}else
				{

					int bankerIndex = getGamePlayerIndexById(bankerId);
					// mo bai cua chuong
					if(bankerIndex !=-1)
					{
						// The banker's cards arrive as param[1] = count followed by values from
						// param[2], and are revealed to the other players.
						int numberCard = param[1];
						BetItem player = (BetItem) players.elementAt(bankerIndex);
						int[] val = new int[numberCard];
						for(int j=0 ; j< numberCard ; j++)
						{
							val[j] = param[j+2];
						}
						//luu gia tri
						player.saveCardValues(val);
						//mo bai
						player.openCardList();
					}
					// chi set wating khi ma player` nay khong bi quac
					if(!playerBusted)
						isWaiting = true;
					canDang = false;
					canTake = false;
				}
			}
		}else if (moveKey == 8){
			// rut them bai
			this.handleForceDealCard();
			int playerIndex = getGamePlayerIndexById(userId);
			
			BetItem player = (BetItem) players.elementAt(playerIndex);
			
			// The new card value is appended before the deal position is computed, so
			// getDealMoreCardPos returns the slot for this card.
			byte val  = param[0];
			player.addMoreCardValue(val);
			CGPoint dealPos = getDealMoreCardPos(player, player.getCardValues().size());
			cardDealer.dealOneCardFor(player , dealPos);
			if(userId == GameConfig.user.id){
				isWaiting = false;
				if(roundState == 2 && GameConfig.user.id != bankerId){
					this.checkRutAndDangStatus();
				}else if(roundState == 3 && GameConfig.user.id == bankerId){
					int[] arr = cardEvaluator.getCardPoint(getMyCardList());
					int score = arr[0];
					int numberCard = arr [1];
					if(numberCard!=-1 && numberCard <= 21){
						canTake = true;
					}else{
						canTake = false;
					}
					if(score>15 || score == 1){
						canDang = true;
					}else{
						canDang = false;
					}
					// A banker score over 21 or equal to 1 sets isWaiting, which hides the
					// banker's buttons in round 3.
					if(score>21 || score == 1){
						isWaiting= true;
					}
				}		
			}
			
		}else if(moveKey == 32){
			// ket qua cua mot nguoi choi
			this.handleForceDealCard();
			int playerIndex = getGamePlayerIndexById(userId);
			// Result layout: the amount comes from the start of param, param[4] is the outcome
			// code (1 win, 0 lose, 2 draw), param[7] is the card count and the cards start at
			// param[8].
			int winOrLost = ByteUtil.byteToInt(param);
			

			BetItem player = (BetItem) players.elementAt(playerIndex);
			// The player's buffer must be at least 7 bytes long. onClickXet tests byte 6 for zero,
			// so this player no longer matches there.
			player.buffer[5] = 1;
			player.buffer[6] = 1;
			
			int numberCard = param[7];
			int[] val = new int[numberCard];
			for(int j=0 ; j< numberCard ; j++)
			{
				val[j] = param[j+8];
			}
			//luu gia tri
			player.saveCardValues(val);
			//mo bai
			player.openCardList();
			
			String message = StringDecoder.getInstance().decode("");
			if(param[4] == 1){
				message = Strings.winText;
			}else if(param[4] == 0){
				message = Strings.loseText;
			}else if(param[4] == 2){
				message = Strings.drawText;
			}
			
			// Non-negative and negative amounts are formatted with different surrounding text.
			addBoardMessage(player, message + StringDecoder.getInstance().decode("bg==")
					+ (winOrLost>=0
							? StringDecoder.getInstance().decode("aQ==") + winOrLost + StringDecoder.getInstance().decode("Zg==")
							: winOrLost + StringDecoder.getInstance().decode("Zg==")));
			// Once this user's own result arrives, drawing and dang are disabled for the rest of
			// the game.
			if(GameConfig.user.id == userId){
				playerBusted = true;
				canTake = false;
				canDang = false;
			}
			
		}
		
		updateMenuContent();
		
	}
	
	
	@Override
	public void onParseData(boolean changeState) {
		// Rebuilds state after a board snapshot. boardData gives the banker id and, at byte 4, the
		// round, which also selects the timer length in milliseconds.
		super.parseDataS();
		// During play, the round and turn index are reset first; a non-null boardData then
		// overwrites roundState.
		if(gameState == 1){
			this.roundState = 0;
			this.currentPlayerIndex =-1;
		}
		
		if(boardData!=null){
		this.bankerId = ByteUtil.byteToInt(boardData);
		this.roundState = boardData[4];
		if(roundState == 1){
			this.totalMillis = 10000;
			pendingMessage = Strings.betStateText;
		}else if(roundState == 2){
			this.totalMillis = 30000;
			pendingMessage = Strings.rutStateText;
		}else if(roundState == 3){
			this.totalMillis = 60000 ;
			pendingMessage = Strings.dangStateText;
		}
		}
		
		this.totalPot =0; // tinh lai tong tien tu tien cuoc cua tung nguoi
		this.betAmounts  =new Vector();
		int sizeBet = players.size();
		for(int i1=0 ; i1< sizeBet ; i1++){
			BetItem player = (BetItem)players.elementAt(i1);
			int betAmount  = -1;
			// A populated buffer holds the stake at bytes 0..3, a banker flag at byte 4, a card
			// count at byte 7 and cards from byte 8. A banker's stake is kept but left out of
			// totalPot.
			if(player.buffer.length>0){
				betAmount = ByteUtil.byteToInt(player.buffer,0);
				if(betAmount>0){
					this.betSlider.setRange(betAmount*6, betAmount);
				}
				if(player.buffer[4] == 1){
					// la chuong.
					bankerId = player.userId;
				}else{
					this.totalPot= this.totalPot + betAmount;
				}
				
					byte cardNum = player.buffer[7];
					int[] val = new int[cardNum];
					for(int j=0 ; j< cardNum ; j++){
						val[j] = player.buffer[j+8];
						// -1 card bytes are stored as 100, the same value the empty-buffer branch
						// uses for both cards.
						if(val[j] == -1){
							val[j] = 100;
						}
					}
					player.saveCardValues(val);
				player.setCurrentBet(betAmount);
				player.updateCurrentBetLabel();
				
			}else{
				
				int[] val = new int[2];
				for(int j=0 ; j< 2 ; j++){
					val[j] = 100;
				}
				player.saveCardValues(val);
			}
			// Exactly one entry is added per player, in the same order as players, so later index
			// lookups line up.
			betAmounts.addElement(new Integer(betAmount));
		}
	}

	
	@Override
	public void onResetBoard() {
		// A new round starts with no permissions and no bust, so updateMenuContent shows nothing
		// until the server moves the round along.
		super.resetBoardS();
		roundState = 0;
		canTake = false;
		canDang = false;
		playerBusted = false;
	}

	
	@Override
	public synchronized void onStartPlay() {
		// Sequence: clear the table, give this user a 10-unit timer, enter round 1 (which shows
		// the bet button for non-bankers), mark the banker, then animate the stored stakes.
		super.onStartPlay();
		
		// 1. clean up
		this.cleanupBoardOnStartPlay();
		getMyseft().timeLimit = 10;
		this.showTimeLineFor(getMyseft().userId);
		this.currentPlayerIndex =-1;
		this.roundState = 1;
		
		updateMenuContent();
		
		int sizeBet  = players.size();
		for(int i =0 ; i < sizeBet ; i++)
		{
			BetItem playerBet = (BetItem)players.get(i);
			playerBet.setChuongIconVisible(bankerId == playerBet.userId);
		}
		
		this.moveBetAtBeginRound();
	}
	
	
	public void renderBetSlider(){
		betSlider  = new SliderLayer();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		
		// z-order 100 keeps the slider above the card layer (50) and the dealer (10).
		addChild(betSlider, 100);
	}
	
	public void renderCardDealer(){
		cardDealer =  new CardDealer();
		this.addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}
	
	/**
	 * Each item calls back into this board by the method name passed with it. Both xet items sit
	 * at x 357, and all five go into waitingMenu, which invisibleAllTaskbar hides together.
	 */
	public void renderPlayMenu(){
		// hien thi cac nut~
		playItem =MenuItemFactory.createMenuItemLable(Strings.betStateText,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				14,
				this,
				StringDecoder.getInstance().decode("LQckIwcGPysLDQ=="), 201, 14);
		dangItem =MenuItemFactory.createMenuItemLable(Strings.dangItemText,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				14,
				this,
				StringDecoder.getInstance().decode("LQckIwcGPz0PEic="), 201, 14);
		takeItem =MenuItemFactory.createMenuItemLable(Strings.takeItemText,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				14,
				this,
				StringDecoder.getInstance().decode("LQckIwcGPy0PFyU="), 439, 14);
		xetItem =MenuItemFactory.createMenuItemLable(Strings.xetItemText,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				14,
				this,
				StringDecoder.getInstance().decode("LQckIwcGPzELDQ=="), 357, 14);
		xetCaItem =MenuItemFactory.createMenuItemLable(Strings.xetCaItemText,
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				14,
				this,
				StringDecoder.getInstance().decode("LQckIwcGPzELDQEI"), 357, 14);
				
		ruleButton = 
			new ShrinkButton(StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ"), 
					1);
		ruleButton.setTouchMargin(8,1);
		ruleButton.setAnchorPoint(CGPoint.ccp(0, 0));
		ruleButton.setPosition(CGPoint.ccp(20, 1));
		ruleButton.setClickTarget(this,StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));
					
		this.waitingMenu = CCMenu
				.menu(dangItem , xetItem , takeItem , xetCaItem , playItem);
		waitingMenu.setPosition(CGPoint.make(0, 0));
		
		invisibleAllTaskbar();
		
		addChild(ruleButton);
		ruleButton.setVisible(false);
		
		addChild(waitingMenu , MSG_ID_52 , MSG_ID_3);
	}
	
	
	public void renderSumbet(){
		// show sum bet
		scoreLabel = new ScoreCounter(0);
		scoreLabel.label.setAnchorPoint(.5f, .5f);
		scoreLabel.setVisible(false);
		scoreLabel.setPosition(237, 178);
		this.addChild(scoreLabel);
	}
	
	
	
	public void updateMenuContent(){
		// Starts from everything hidden, then reveals per round. Acting is allowed only when not
		// viewing and not waiting to join; the single & evaluates both checks.
		this.invisibleAllTaskbar();
		
		boolean state = !isViewing() & !this.isIamWaitingForPlaying();
		if(state){
			if(this.isWaiting){
				this.waitingLabel.setVisible(true) ;
			}
		
			switch (this.roundState){
				
			case 0:
				if(betSlider.getVisible()){
					tongleBetSliderShow();
				}
				break;
			// Betting round: only non-bankers get the bet button.
			case 1:
				if(this.bankerId != this.getMyseft().userId){
					playItem.setVisible(true);
				}
				break;
			case 2:
				if(betSlider.getVisible()){
					tongleBetSliderShow();
				}
				//xem coi chuong~ co phai la minh ko
				if(this.bankerId != this.getMyseft().userId && !this.isWaiting){
					// Visibility pairs dangItem with canDang and takeItem with canTake.
					if(canDang){
						dangItem.setVisible(true);
					}
					if(canTake){
						takeItem.setVisible(true);
					}
				}
				break;
			// In round 3 the roles swap, and only the banker, while not waiting, sees its dang and
			// take buttons.
			case 3:
				if(betSlider.getVisible()){
					tongleBetSliderShow();
				}
				if(this.bankerId == this.getMyseft().userId && !this.isWaiting){
					if(canDang){
						dangItem.setVisible(true);
					}
					if(canTake){
						takeItem.setVisible(true);
					}
				}
				break;
			}
		}
	}
	
	@Override
	protected void invisibleAllTaskbar(){
		takeItem.setVisible(false);
		xetItem.setVisible(false);
		xetCaItem.setVisible(false);		
		dangItem.setVisible(false);
		playItem.setVisible(false);
		this.waitingLabel.setVisible(false);
	}
	
	private void renderCardLayers(){
		cardLayer = CCLayer.node();
		addChild(cardLayer, 50);
	}
	
	/**
	 * Opening resets the range to betAmount..betAmount*5, for example 100..500, the same bounds
	 * onClickBet enforces.
	 */
	private void tongleBetSliderShow(){
		betSliderOpen= !betSliderOpen; 
		if(betSliderOpen){
			betSlider.setRange(this.betAmount, this.betAmount*5);
			betSlider.setVisible(true);
		}else{
			betSlider.setVisible(false);
		}
	}
	
	/**
	 * Returns deal targets in dealing order, one card per player per pass. Example: players A and
	 * B with two slots each give A0, B0, A1, B1. The number of passes comes from the first
	 * player's slot count.
	 */
	private Vector getInitCardPosition(Vector playerList)
	{
		// lay vi tri cac la bai cua tung nguoi choi
		Vector lst = new Vector();;
		for(int i=0,sizeDeal =  playerList.size() ; i <sizeDeal ; i++)
		{
			PlayerView player= (PlayerView)playerList.get(i);
			Vector tmpVal = CardPosUtil.getCardDealPosForXitoPlayer(player
					, player.getCardValues().size(), 35);
			lst.add(tmpVal);
		}

		Vector returnLst = new Vector();
		
		// xep lai theo thu tu chia: moi vong mot la cho tung nguoi
		if(lst.size()>0)
		{
			for(int i =0;i<((Vector)lst.get(0)).size(); i++)
			{
				for(int j=0;j<lst.size();j++)
				{
					returnLst.add( ((Vector)lst.get(j)).get(i));
				}
			}
			return returnLst;
		}
		return returnLst;
	}
	
	// chia bai khi bat dau vong rut
	private synchronized void handleDealCardAtBeginRound()
	{

		// Deals two cards per playing player from a 52-card deck at centerPoint, spacing starts
		// 0.2 seconds per player. The finish listener is attached after the deal call.
		cardDealer.setVisible(true);
		Vector lstPlayer = getPlayingPlayer();
		cardDealer.init(lstPlayer, 52, centerPoint);
		cardDealer.setMustDeal(true);
		cardDealer.deal(lstPlayer,
			0, lstPlayer.size()*2 , lstPlayer.size()*0.2f,
			getInitCardPosition(lstPlayer), true);
		cardDealer.setOnDealFinishListener(this,
				StringDecoder.getInstance().decode("LQcjKg8JEgAAEDEB"));
	}
	
	public void moveBetAtBeginRound(){
		int sizeBet  = players.size();
		for(int i =0 ; i < sizeBet ; i++)
		{
			BetItem j = (BetItem)players.get(i);
			// Only non-banker seats with index 2 move their stored stake onto the board.
			if(j.index == 2 && j.userId != bankerId)
				j.moveBet(((Integer)betAmounts.get(i)).intValue(), j.getPlayerChipPosOnBoard(), true, this, StringDecoder.getInstance().decode("LQcqIBgAFgwaPysHDjwG"));
		}
	}
	/*
	 * kiem tra bai cua minh xem con duoc rut hay dang nua khong
	 */
	private void checkRutAndDangStatus()
	{
		// Evaluates this user's cards and posts the score message. A score of 99 or 100 marks a
		// bust; otherwise take is barred when the second value is 1 or 18 or more, and dang is
		// allowed for a score of 1 or 16 or more.
		Vector myCards = getMyCardList();
		
		int value[] = cardEvaluator.getCardPoint(myCards);
		int scoreValue = value[0];
		int numCard = value[1];
		// hien thong bao  ra vo
		String message = cardEvaluator.showScoreCards(scoreValue, false);
		addBoardMessage((PlayerView) players.elementAt(0), message);
		
		// In the bust case canTake and canDang keep their previous values.
		if(scoreValue ==  99 || scoreValue == 100)
		{
			playerBusted = true;
		}
		else
		{
			// kiem tra co dc~ bat bai khong?
			if(numCard == 1 || numCard >=18){
				this.canTake = false;
			}
			else
				canTake = true;
			if(scoreValue == 1 || scoreValue >=16){
				canDang = true;
				
			}else
				canDang = false;
		}
	}
	
	
	private void handleGetBetsBack()
	{
		
		// May be null if the banker has left, which sends every non-banker pile to the cleanup
		// branch.
		BetItem bankerPlayer = (BetItem) getGamePlayerById(this.bankerId);
		int sizeBet  = players.size();
		for(int i =0 ; i < sizeBet ; i++)
		{
			BetItem j = (BetItem)players.get(i);
			if(j.index == 2){
				// lay tien cua bet
				float betVal = ((Integer)betAmounts.get(i)).intValue();
				ChipPile betChip = j.getChipPlayer();
				
				// Chips leave from the first target of the pile's last move, or from the player's
				// own chip position if the pile has no targets.
				CGPoint fromPoint = CGPoint.zero();
				if(!betChip.getToPos().isEmpty()){
					fromPoint = (CGPoint)betChip.getToPos().firstElement();
				}else{
					fromPoint = j.getPlayerChipPos();
				}
				
				if(j.userId != bankerId){
					
					// winOrderState 1 means the banker pays the player, 0 means the stake goes to
					// the banker, and any other value or a missing banker just clears the chips. The banker's own seat
					// is skipped.
					if(j.winOrderState == 1 && bankerPlayer != null){
						// chuong tra tien cho nguoi choi
						betChip.moveChip((int)betVal,
								bankerPlayer.getPlayerChipPos(),
								j.getPlayerChipPos(), 400, 1, false);
					}else if(j.winOrderState == 0 && bankerPlayer != null)
					{
						// tien cuoc ve chuong
						betChip.moveChip((int)betVal,
								fromPoint,
								bankerPlayer.getPlayerChipPos(), 400, 1, false);
					}else{
						betChip.cleanupChipPlayer();
					}
					
					
				}
				
			}
		}
		
	}
	
}
