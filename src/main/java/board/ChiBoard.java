/*
 * Runs one round of a 13-card game in which cards are dealt, the local player swaps cards by
 * tapping two of them to form a 3-card front, 5-card middle and 5-card back group, submits that
 * order, and the board then reveals every player's three groups step by step. Incoming game data
 * reaches the board through onParseData, onStartPlay, onOpponentTurnPos and onEndGame, and each
 * player's byte buffer carries the card values, per-group results and type codes that later steps
 * read by fixed index. chiStep sequences the reveal: onEndGame sets it to 0, continueSoChi
 * advances it on a scheduled tick or a Next click, and once it passes 2 the final results are
 * shown and the base class end-game runs. The touch handlers act only while viewingIndex is -1,
 * the player is not waiting, arranged is false and gameState is 1.
 */
package board;

import android.view.MotionEvent;

import bio.group.GameConfig;
import bio.group.Strings;
import codec.StringDecoder;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import app.player.BoardScreen;
import app.player.Card;
import app.player.CardDealer;
import app.player.CountdownTimer;
import app.player.PlayerView;
import app.player.SoundManager;
import utils.CardPosUtil;
import utils.MenuItemFactory;
import app.widget.ShrinkButton;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemLabel;

import java.util.Vector;

public class ChiBoard extends BoardScreen {

	/**
	 * Lazily created by getInstance and dropped by clearInstance, so the next getInstance call
	 * after a clear builds a fresh board.
	 */
	private static ChiBoard instance;
	/**
	 * Layer at z-order 5 that holds the card nodes; the card swap reorders children here, and
	 * cleanup and onExit empty it.
	 */
	public CCLayer rootNode;
	protected CardDealer cardDealer;
	/**
	 * Selection state for the two-tap swap: the first tap fills firstSelectedCard, the second
	 * fills secondSelectedCard, and ccTouchesEnded clears both after swapping.
	 */
	Card firstSelectedCard, secondSelectedCard;
	private CGPoint dealPosition;
	CCMenuItemLabel arrangeMenu,doneMenu,nextMenu;
	private int playingCount = 0;
	private CardLogic cardUtils;
	/**
	 * Last text shown by checkAndShowGroupType; the same text is not shown again until 4000 ms
	 * have passed since lastShowTime.
	 */
	private String lastGroupText = StringDecoder.getInstance().decode("");
	/**
	 * Time in milliseconds of the last group message; 0 means none shown yet, which forces the
	 * next message through.
	 */
	private long lastShowTime = 0;
	private boolean nextClicked = false;
	private boolean arranged = false;
	/**
	 * Reveal step: -1 while idle, 0 to 2 while the three groups are shown, and set back to -1 once
	 * the final results are posted.
	 */
	private int chiStep;
	/**
	 * Read from buffer[14] of the first player in onStartPlay; a value above 0 makes
	 * checkAndShowGroupType show the special-hand text instead of checking the three groups.
	 */
	private int specialType;
	ShrinkButton checkButton;
	private CCLabelAtlas clockLabel;

	public ChiBoard() {
		cardUtils = CardLogic.getInstance();
		rootNode = CCLayer.node();
		addChild(rootNode, 5);
		// Deal origin above the screen centre: 0.3 * 47 / 2 + 10 = 17.05, so y is 177.05.
		dealPosition = CGPoint.make(240, 160 + Math.abs(0.3f) * 47 / 2 + 10);
		isTouchReady = false;
		// Seeds lastTimerValue with 11 for the base class.
		lastTimerValue= (int) 11;
		renderCardDealer();
		renderPlayMenu();
		// The clock sits near the bottom-right at (439, 14), and renderClock adds it to this node.
		this.clockLabel = renderClock(439, 14, StringDecoder.getInstance().decode("cg=="));
	}

	/**
	 * Appends every element of renderToArr2 to source in order, casting each to CGPoint, so a
	 * non-point element throws ClassCastException.
	 */
	public static void addVector(Vector source, Vector renderToArr2){
		for (int i=0;i<renderToArr2.size(); i++){
			source.add((CGPoint)renderToArr2.get(i));
		}
	}

	/**
	 * Swaps from and to in place, matching cards by getValue. Each element is read into c before
	 * it is overwritten, so for [A, B] with from = A and to = B, index 0 becomes B and index 1
	 * becomes A.
	 */
	private void changeElementPos(Vector myCardList, Card from, Card to) {
		for (int i = 0;i<myCardList.size(); i++){
			Card c = (Card) myCardList.get(i);
			if (c.getValue() == from.getValue()){
				myCardList.set(i, to);
			}
			if (c.getValue() == to.getValue()){
				myCardList.set(i, from);
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Advances the reveal by one step. Steps 0 to 2 show the next group; any larger value ends the
	 * reveal, so onEndGame can set chiStep to 3 to go straight to the final results.
	 */
	private void continueSoChi() {
		chiStep++;
		if (chiStep<=2){
			showWinOrderChi();
		}
		if (chiStep >2){
			// Setting -1 first makes any later showWinOrderChi or onShowWinTick call only
			// unschedule selectors.
			chiStep = -1;
			unscheduleAllSelectors();
			invisibleAllTaskbar();
			int numPlayer = players.size();			
			for (int i = 0; i <numPlayer; i++) {
				BetItem br = (BetItem)players.elementAt(i);
				if(br.buffer!= null && br.buffer.length > 0){
					// End notices are read only when the buffer has at least 21 bytes. A positive
					// buffer[21] posts just the overriding notice; otherwise positive buffer[19]
					// and buffer[20] each post their own notice.
					if(br.buffer.length >= 21){
						byte forpoint = br.buffer[19];
						byte baopoint = br.buffer[20];
						if (br.buffer.length > 21 && br.buffer[21]>0){
							addBoardMessage(br, Strings.overridingEndNotice);
						} else {
							if (forpoint > 0){
								addBoardMessage(br, Strings.firstEndNotice);
							}
							if (baopoint > 0){
								addBoardMessage(br, Strings.secondEndNotice);
							}
						}
					}
					showWinOrderMessage(br);
					// Non-negative ticks get an extra decoded prefix before the number, negative
					// ones do not; both get the same decoded suffix.
					addBoardMessage(br, br.tick >= 0
							? StringDecoder.getInstance().decode("aQ==") + br.tick + StringDecoder.getInstance().decode("Zg==")
							: br.tick + StringDecoder.getInstance().decode("Zg=="));
					br.clearnupAllCardOppacity();
				}
			}
			// Hands over to the base class end-game only after every player's result messages have
			// been posted.
			super.onEndGame();
		}
	}
	
	/**
	 * Gives each player whose index is 2 thirteen placeholder card values of 100, standing in for
	 * cards that are not known yet.
	 */
	private void createVitualCardForAllPlayer() {
		for (int i =0;i<players.size(); i++){
			BetItem playerView = (BetItem) players.get(i);
			if (playerView.index == 2){
				int[] group = new int[13];
				for (int j = 0; j< 13;j++){
					group[j] = 100;
				}
				playerView.saveCardValues(group);
			}
		}
	}

	/**
	 * Fills placeholder values for every list position except 0, which holds the local player's
	 * real cards, and it does this without checking the index field.
	 */
	private void createVitualCardForRemainPlayer(){
		for (int i =0;i<players.size(); i++){
			if (i!= 0){
				BetItem playerView = (BetItem) players.get(i);
				int[] group = new int[13];
				for (int j = 0; j< 13;j++){
					group[j] = 100;
				}
				playerView.saveCardValues(group);
			}	
		}
	}
	
	/**
	 * Counts players whose index is 2, the same test that getPlayingPlayers and onStartPlay use.
	 */
	private int currentPlayingPlayerCount(){
		int count = 0;
		for (int i = 0; i < players.size(); i++) {
			if(((PlayerView) players.get(i)).index == 2 ){
				count++;
			}
		}
		return count;
	}

	public static ChiBoard getInstance() {
		if (instance == null) {
			instance = new ChiBoard();
		}
		return instance;
	}
	
	/**
	 * Builds prefix, a decoded separator, then the text for types 1 to 10. Any other value returns
	 * only the prefix and separator.
	 */
	private String getMauBinhString(int typeCards) {
		String s = Strings.specialHandPrefix + StringDecoder.getInstance().decode("Hgc=");
		switch (typeCards) {
		case 1:
			s += Strings.specialHandType1;
			break;

		case 2:
			s += Strings.specialHandType2;
			break;
		case 3:
			s += Strings.specialHandType3;
			break;
		case 4:
			s += Strings.specialHandType4;
			break;

		case 5:
			s += Strings.specialHandType5;
			break;
		case 6:
			s += Strings.specialHandType6;
			break;
		case 7:
			s += Strings.specialHandType7;
			break;
		case 8:
			s += Strings.specialHandType8;
			break;
		case 9:
			s += Strings.specialHandType9;
			break;
		case 10:
			s += Strings.specialHandType10;
			break;

		}
		return s;
	}
	
	/**
	 * Runs only while a deal is still in progress and flagged as required. It rebuilds target
	 * positions for the current players and finishes every card at once, so later steps that move
	 * or reveal cards find them in place.
	 */
	private void handleForceDeal(){
		if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()){
			Vector currentPlayer = getPlayingPlayer();
			Vector renderToArr = getBeginDealPosForBinhPlayer(currentPlayer);
			cardDealer.resetPlayerList(currentPlayer);
			cardDealer.resetToPosition(renderToArr);
			cardDealer.forceDealAllCard(true);
		}
	}
	
	/**
	 * True once 4000 ms or more have passed since lastShowTime; when lastShowTime is 0 the gap is
	 * the whole clock value, so it is true.
	 */
	private boolean isTimeExpried(){
		return (System.currentTimeMillis() - this.lastShowTime) >= 4000;
	}
	
	/**
	 * Reads 13 card values from buffer[1] to buffer[13]. A missing player or a buffer of 14 bytes
	 * or fewer leaves the cards unchanged.
	 */
	private void parseMyCard(){
		BetItem myseft = (BetItem) getMyseft();
		if (myseft == null || myseft.buffer.length <= 14){
			return ;
		} 
		int group[] = new int[13];
		for (int i = 1; i<14; i++){
			group[i-1] = myseft.buffer[i];
		}
		if (group.length != 1  ){
			myseft.saveCardValues(group);
		}
	}

	private void renderCardDealer() {
		this.cardDealer = new CardDealer(); 
		addChild(this.cardDealer, 5);
		this.cardDealer.setVisible(false);		
	}
	
	/**
	 * Hien thi kieu bai
	 */
	private String showTypeCards(int cardType) {
		// Codes 0 to 6 map to the group-type strings. Codes above 100 are special hands offset by
		// 100, so 103 gives getMauBinhString(3). Any other code keeps this initial value.
		String s = StringDecoder.getInstance().decode("");
		switch (cardType) {
		case 0:
			s = Strings.groupType0;
			break;

		case 1:
			s = Strings.groupType1;
			break;
		case 2:
			s = Strings.groupType2;
			break;
		case 3:
			s = Strings.groupType3;
			break;
		case 4:
			s = Strings.groupType4;
			break;
		case 5:
			s = Strings.groupType5;
			break;
		case 6:
			s = Strings.groupType6;
			break;
		default:  
			if (cardType > 100) {
				s = getMauBinhString(cardType - 100);
			}
			break;
		}
		return s;
	}

	/**
	 * Posts one reveal step for every player that has buffer data: buffer[chiStep] is the step
	 * result (1, 0, or anything else) and buffer[chiStep + 3] is the group's type code, where -1
	 * shows invalidArrangement. At chiStep 1, for example, this reads buffer[1] and buffer[4].
	 */
	private void showWinOrderChi() {
		if (chiStep == -1) {
			unscheduleAllSelectors();
			return;
		} 
		int numPlayer = players.size();
		SoundManager.playSound(10);
		for (int i = 0; i <numPlayer; i++) {
			BetItem br = (BetItem)players.elementAt(i);
			if(br.buffer!=null && br.buffer.length>0){
				br.messageBox.clearAll();
				byte afterChi = br.buffer[chiStep];
				byte current = br.buffer[chiStep+3];
				String s = StringDecoder.getInstance().decode("");
				if (current == -1) s = Strings.invalidArrangement;
				else
					s = showTypeCards(current);
				s += StringDecoder.getInstance().decode("Hgc=");
				if (afterChi == 1) {
					s += Strings.chiResultWin;
				} else if (afterChi == 0) {
					s += Strings.chiResultDraw;
				} else {
					s += Strings.chiResultLose;
				}
				addBoardMessage((PlayerView)players.elementAt(i), s);
				Vector renderToArr = new Vector();
				// Normal hands load the 13 revealed card values from buffer[6] onward on step 0,
				// then open the group for the current step. Codes of 100 or more open everything
				// once with openChi(-1) on step 0 and do nothing on later steps.
				if (current <100){
					if (chiStep==0){
						int index = 6;
						Vector vPSReg  = Card.getCards(br.buffer, index, 13);
						int dataReg [] = new int[vPSReg.size()];
						for (int j =0; j<vPSReg.size(); j++){
							dataReg[j] = ((Card)vPSReg.get(j)).getValue();
						}
						br.saveCardValues(dataReg);
						br.moveCardListOnDone();
					}
					br.openChi(chiStep);
				} else {
					if (chiStep==0){
						br.moveCardListOnDone();
						int index = 6;
						Vector vPSReg  = Card.getCards(br.buffer, index, 13);
						int dataReg [] = new int[vPSReg.size()];
						for (int j =0; j<vPSReg.size(); j++){
							dataReg[j] = ((Card)vPSReg.get(j)).getValue();
						}
						br.saveCardValues(dataReg);
						br.openChi(-1);
					}
				}
			}
		}
	}

	
	@Override
	public void addHostPlayerToList() {
		BetItem host = new BetItem(GameConfig.myInfo.id,GameConfig.myInfo.userName,
				GameConfig.myInfo.level, (byte) GameConfig.myInfo.index,GameConfig.myInfo.money, GameConfig.myInfo.points,
				(byte) 1, true);
		players.addElement(host);
		// The local player is added with timer index 1, which getBeginDealPosForBinhPlayer uses,
		// together with a matching user id, to give it the three-row layout.
		host.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Always returns false. The first touch that hits a card selects it; the next touch that
		// hits a card becomes the second selection. A touch on no card, or one for which
		// cardForTouch returns null, leaves the selection unchanged.
		if (viewingIndex == -1 && !isIamWaitingForPlaying() && !arranged && gameState == 1) {
			Vector injurySortedCards = CardPosUtil.getTouchingCards(getMyCardList());
			if (firstSelectedCard ==null ) {
				if (injurySortedCards.size() == 0) {
					return false;
				} else {
					firstSelectedCard = Card.cardForTouch(event,injurySortedCards);
					if (firstSelectedCard != null)
						firstSelectedCard.addOverLayerOpacity();
				}
			} else if (injurySortedCards.size() == 0) {
				return false;
			} else {
				secondSelectedCard = Card.cardForTouch(event,injurySortedCards);
				if (secondSelectedCard != null)
					secondSelectedCard.addOverLayerOpacity();
			}
		}
		return false;
	}
	
	@Override
	public synchronized boolean  ccTouchesEnded(MotionEvent event) {
		if (viewingIndex == -1 && !isIamWaitingForPlaying() && !arranged && gameState == 1) {
			if (firstSelectedCard== null || secondSelectedCard == null) {
				return false;
			}
			// The second card's position and z-order are saved before anything moves, because the
			// second card takes the first card's values in the next steps.
			CGPoint deleteFirstNumber = secondSelectedCard.getPositionRef();
			int deleteSmallestNumber = secondSelectedCard.getZOrder();
			rootNode.reorderChild(secondSelectedCard, firstSelectedCard.getZOrder());
			rootNode.reorderChild(firstSelectedCard, deleteSmallestNumber);
			// Swaps the two cards in the list as well as on screen, since the group check and
			// completeArrange read card order from the list.
			changeElementPos(getMyCardList(), firstSelectedCard, secondSelectedCard);
			SoundManager.playSound(7);
			int count = 0;
			// Resets every card's z-order to its list index (0 to 12) so that cards overlap in
			// list order after the swap, and removes the selection highlight.
			for (int i=0;i<getMyCardList().size(); i++){
				Card c = (Card) getMyCardList().get(i);
				c.removeOverLayerOpacity();
				rootNode.reorderChild(c, count);
				count ++;
			}
			secondSelectedCard.moveToPos(firstSelectedCard.getPositionRef()) ;
			firstSelectedCard.moveToPos(deleteFirstNumber);
			firstSelectedCard= secondSelectedCard = null;
			checkAndShowGroupType();
		}
		return false;
	}
	
	/**
	 * Needs at least 13 cards in the list. Indexes 0 to 2 form the front, 3 to 7 the middle and 8
	 * to 12 the back, and each card is encoded as rank*4 + suit, so rank 5 with suit 2 becomes 22.
	 */
	public void checkAndShowGroupType(){
		if (viewingIndex != -1 || isIamWaitingForPlaying()) {
			return;
		}
		if (specialType > 0){
			if (lastShowTime != 0 && !isTimeExpried()){
				return ;
			}
			lastShowTime = System.currentTimeMillis();
			addBoardMessage((PlayerView)players.elementAt(0), getMauBinhString(specialType));
			return ;
		}
		Vector myCardList = getMyCardList();
		byte fThree [] = new byte[3];
		for (int i= 0; i < fThree.length;i++){
			Card c = (Card) myCardList.elementAt(i);
			fThree[i] = (byte)(c.rank*4 + c.suit);			
		}
		byte mThree [] = new byte[5];
		for (int i= 0; i < mThree.length;i++){
			Card c = (Card) myCardList.elementAt(i+3);
			mThree[i] = (byte)(c.rank*4 + c.suit);			
		}
		byte bThree [] = new byte[5];
		for (int i= 0; i < bThree.length;i++){
			Card c = (Card) myCardList.elementAt(i+8);
			bThree[i] = (byte)(c.rank*4 + c.suit);			
		}
		cardUtils.sortCards(fThree);
		cardUtils.sortCards(mThree);
		cardUtils.sortCards(bThree);
		// Group types are shown only when compareCardPoint returns 1 for both front against middle
		// and middle against back; any other result shows invalidArrangement.
		if (cardUtils.compareCardPoint(fThree, mThree) == 1 && cardUtils.compareCardPoint(mThree, bThree) == 1){
			int fType = cardUtils.getCardsType(fThree)[0];
			int mType = cardUtils.getCardsType(mThree)[0];
			int bType = cardUtils.getCardsType(bThree)[0];
			String currentStr = showTypeCards(fType) + StringDecoder.getInstance().decode("bg==") + 
			showTypeCards(mType) + StringDecoder.getInstance().decode("bg==") + showTypeCards(bType) ;
			// A message is shown when the text changed, when the same text has been visible for
			// 4000 ms, or when nothing has been shown yet.
			if (!lastGroupText.equals(currentStr)     || (lastGroupText.equals(currentStr) && isTimeExpried()) ||   lastShowTime == 0){
				lastShowTime = System.currentTimeMillis();
				lastGroupText = currentStr;
				addBoardMessage((PlayerView)players.elementAt(0), lastGroupText);
			}
		} else {
			if (!lastGroupText.equals(Strings.invalidArrangement)     || (lastGroupText.equals(Strings.invalidArrangement) && isTimeExpried()) ||   lastShowTime == 0){
				lastShowTime = System.currentTimeMillis();
				lastGroupText = Strings.invalidArrangement;
				addBoardMessage((PlayerView)players.elementAt(0), Strings.invalidArrangement);
			}
		}
	}
	
	/**
	 * Clears leftovers from the last round: player views, every card node under rootNode, the
	 * dealer's cards and the taskbar.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		for( int i = 0; i < players.size(); i++){
			((BetItem)players.get(i)).cleanupPlayerViewEndgame();
		}
		rootNode.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		invisibleAllTaskbar();
	}

	

	/**
	 * Handle event callback on complete arrange cards
	 */
	public void completeArrange() {
		// Submits the current card order once. arranged blocks further swaps, and the card values
		// are sent as bytes in list order, for example front cards first, then middle, then back.
		if (viewingIndex != -1 || isWaiting || gameState!= 1) {
			return;
		} 
		arranged = true;
		doneMenu.setVisible(false);
		Vector myCardList = getMyCardList();
		int numCard = myCardList.size();
		byte []data = new byte[numCard];
		for (int i = 0; i < numCard; i++) {
			Card card = (Card) myCardList.elementAt(i);
			card.status = 0;
			data[i] = (byte) card.getValue();			
		}
		// The waiting state is set before sending, so the guards in the click handlers reject
		// further input.
		changeWaitingState(true);
		GameConfig.messageSender.sendTurnPos( 1, data, 1);
	}


	@Override
	public void doWhenTimeOut() {
		// arranged is set before the guard below, so even a viewer or waiting player can no longer
		// swap cards. A seated player whose time runs out submits whatever order the cards are in.
		arranged = true;
		invisibleAllTaskbar();
		if (!isViewing() && !isIamWaitingForPlaying()){
			arrangeMenu.setVisible(true);
			completeArrange();
		}
	}

	/**
	 * Builds each player's 13 target positions, then interleaves them by card index: with two
	 * players the order is P0 card 0, P1 card 0, P0 card 1, and so on, to match a round-robin
	 * deal. Lists shorter than 13 are skipped once they run out.
	 */
	public Vector getBeginDealPosForBinhPlayer(Vector playerList) {
		Vector allCardPos = new Vector();
		for (int i = 0; i < playerList.size(); i++) {
			PlayerView p = (PlayerView) playerList.get(i);
			Vector pos = new Vector();
			CGPoint heapPos = CGPoint.make(240, 105);
			CGSize cardSize = CGSize.make(35, 47);
			// The local player gets three centred rows on the heap: 3 cards at y 105, 5 at y 75
			// and 5 at y 35, spaced 35 apart, which is the front, middle and back layout that
			// checkAndShowGroupType reads.
			if (p.timerIndex == 1 && p.userId == GameConfig.myInfo.id){
				Vector one = new Vector();
				one = CardPosUtil.getPosListAlignCenter(cardSize, 3, heapPos, true, 35);
				addVector(pos, one);
				heapPos.y = 75;
				one =  CardPosUtil.getPosListAlignCenter(cardSize, 5, heapPos, true, 35);
				addVector(pos, one);
				heapPos.y = 35;
				one = CardPosUtil.getPosListAlignCenter(cardSize, 5, heapPos, true, 35);
				addVector(pos, one);
			} else {
				pos = getInitPosList(p);
			}
			allCardPos.add(pos);
		}
		Vector renderToArr = new Vector();
		for(int i = 0; i < 13; i++){
			for (int j =0; j < allCardPos.size(); j++){
				if (((Vector)allCardPos.get(j)).size() > i){
					renderToArr.add((CGPoint)((Vector)allCardPos.get(j)).get(i));
				}
			}
		}
		return renderToArr;
	}
	
	@Override
	public int getBoardGameId() {
		return 11;
	}

	/**
	 * Chooses each seat's 13-card strip by timerIndex. For 1 and 3 it passes true with a spacing
	 * of 35*2/3 (about 23.3), centred at the avatar's x (at y 25 for index 1). Other seats pass
	 * false with a spacing of 47/3 (about 15.7), along x 445 for index 2 and x 0 otherwise.
	 */
	public Vector getInitPosList(PlayerView toView) {
		Vector renderToArr = new Vector();
		CGPoint heapPos = CGPoint.make(240, 100);
		CGSize cardSize = CGSize.make(35, 47);
		
		CGPoint deckPos = toView.getAvatarPos();
		cardSize = CGSize.make(35, 47);
		float offsetX = cardSize.width * 2 / 3;
		float offsetY = cardSize.height / 3;
		if (toView.timerIndex == 1) {
			renderToArr = CardPosUtil.getPosListAlignCenter(cardSize, 13, CGPoint.make(deckPos.x, 25),
					true, offsetX);
		} else if (toView.timerIndex == 3) {
			renderToArr = CardPosUtil.getPosListAlignCenter(cardSize, 13, CGPoint.make(deckPos.x, deckPos.y),
					true, offsetX);
		} else if (toView.timerIndex == 2) {
			renderToArr = CardPosUtil.getPosListAlignCenter(cardSize, 13,
					CGPoint.make(480 - cardSize.width, deckPos.y), false, offsetY);
		} else {
			renderToArr = CardPosUtil.getPosListAlignCenter(cardSize, 13, CGPoint.make(0, deckPos.y),
					false, offsetY);
		}
		return renderToArr;
	}
	
	@Override
	public Vector getPlayingPlayers() {
		Vector temp = new Vector();
		for (int i =0;i<players.size(); i++){
			PlayerView playerView = (PlayerView) players.get(i);
			if (playerView.index == 2){
				temp.add(playerView);
			}
		}
		return temp;
	}

	/**
	 * Handle event deal card at begin round
	 */
	public void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		cardDealer.setMustDeal(true);
		Vector currentPlayer = getPlayingPlayers();
		int numCardDeal = currentPlayer.size() * 13;
		int end = currentPlayer.size() * 13;
		cardDealer.init(currentPlayer, numCardDeal,dealPosition);
		cardDealer.setScaleAllCard(0.7f);
		cardDealer.setOnDealFinishListener(this, StringDecoder.getInstance().decode("LQcjKg8JEgAAEDEB"));
		Vector renderToArr = getBeginDealPosForBinhPlayer(currentPlayer);
		cardDealer.deal(currentPlayer, 0,end,
				currentPlayer.size() * 0.3f, renderToArr,true);
	}

	@Override
	public PlayerView initPlayer(int userId, String userName, byte userLevel,
			byte index, int money, int points, byte timerIndex, boolean host) {
		return new BetItem(userId,userName,userLevel,index, money,
				points, timerIndex, host);
	}
	
	@Override
	protected void invisibleAllTaskbar(){
		// Hides all three menus and the waiting label; visibleAllTaskbar shows the menus again but
		// not the waiting label.
		nextMenu.setVisible(false);
		waitingLabel.setVisible(false);
		arrangeMenu.setVisible(false);
		doneMenu.setVisible(false);
	}
	
	@Override
	public void onBoardInfo() {
		// Viewers and waiting players get no taskbar. During play they see every playing player's
		// card strip, with the strips of players whose buffer[0] is 1 already moved to the done
		// layout.
		if (isViewing() || isIamWaitingForPlaying() ){
			invisibleAllTaskbar();
			if (gameState == 1){
				Vector currentPlayer = getPlayingPlayers();
				for (int i =0;i<currentPlayer.size(); i++){
					BetItem playerView = (BetItem) currentPlayer.get(i);
					playerView.renderInitCardList(getInitPosList(playerView));
					if (playerView.buffer[0] == 1){
						playerView.moveCardListOnDone();
					}
				}
			}
		}
		if (BoardScreen.viewingIndex != -1){
			checkButton.setVisible(false);
		} else {
			checkButton.setVisible(true);
		}
		super.onBoardInfo();
		if (gameState == 1) {
			this.clockLabel.setVisible(true);
			this.clockLabel.setString(StringDecoder.getInstance().decode("e1k="));
			// Restarts the timeline for the first listed player whenever a round is running.
			this.showTimeLineFor(((PlayerView) this.players.firstElement()).userId);
		} else {
			this.clockLabel.setVisible(false);
		}
	}

	/**
	 * Ignored while a round is in play (gameState 1). Any exception during cleanup is swallowed.
	 */
	public synchronized void onCleanupBoardEndGame(Object msg) {
		if (gameState ==1){
			return ;
		}
		try {
			for(int i = 0; i < players.size(); i++) {
				BetItem br = (BetItem) players.get(i);
				br.cleanupPlayerViewEndgame();
				br.resetPlayerValue();
			}
			rootNode.removeAllChildren(true);
			cardDealer.clearUpCardDealer();
		} catch (Exception e) {
			
		}
	}

	public void onClickChat(Object object) {
		String s = Strings.chatPrompt + StringDecoder.getInstance().decode("eA==");
		showMessageInput(0, s, 1, 40,true);
	}
	
	public void onClickCheck(Object object){
		if (isViewing() || isIamWaitingForPlaying()){
			return;
		}
		checkAndShowGroupType();
	}

	/**
	 * Does not submit directly; it asks for confirmation with a notify message using code 41 and
	 * this board as target.
	 */
	public void onClickDone(Object object) {
		if (isViewing() || isIamWaitingForPlaying() || arranged ){
			return;
		}
		GameConfig.showCNotifyMessage(41, Strings.confirmDoneMessage, this);
	}

	/**
	 * Moves the reveal forward at once and flags the click, so the next onShowWinTick reschedules
	 * the tick at a 3-second interval.
	 */
	public void onClickNext(Object object) {
		if (isViewing() || isIamWaitingForPlaying() ){
			return;
		}
		nextClicked = true;
		continueSoChi();
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		checkButton.setVisible(true);
		invisibleAllTaskbar();
	}
	
	/**
	 * Next shares its position with Done, so it is hidden after showing the full taskbar, leaving
	 * Arrange and Done.
	 */
	public void onDealFinish(Object msg) {
		this.showTimeLineFor(((PlayerView)players.firstElement()).userId);
		cardDealer.setVisible(false);
		if (!isViewing() && !isIamWaitingForPlaying()){
			visibleAllTaskbar();
			nextMenu.setVisible(false);
		}
	}

	@Override
	public void onEndGame() {
		// Finishes any deal still running before the reveal starts moving cards.
		handleForceDeal();
		this.clockLabel.setVisible(false);
		changeWaitingState(false);
		isInitialized = false;
		chiStep = 0;
		pendingMessage = Strings.endGameMessage;
		if (!isViewing() && !isIamWaitingForPlaying()){
			invisibleAllTaskbar();
			nextMenu.setVisible(true);
		} 
		// With two or more playing players the reveal runs on a 5-second schedule, starting with
		// step 0 now. Otherwise chiStep 3 makes continueSoChi step to 4 and post the final results
		// directly.
		if (currentPlayingPlayerCount() >1){
			schedule(StringDecoder.getInstance().decode("LQc0JwESAwAALSsKDA=="), 5.0f);
			showWinOrderChi();
		} else {
			chiStep = 3;
			continueSoChi();
		}
		makeDelayCallback(13, StringDecoder.getInstance().decode("LQckIwsEOhweOy0IFSsrCzAuDxQn"));
		CountdownTimer.getInstance().stop();
	}

	@Override
	public synchronized void onExit() {
		rootNode.removeAllChildren(true);
		super.onExit();
	}

	@Override
	public void onOpponentExitBoard(int userId, int code, byte[] data) {
		// Finishes any running deal, and with fewer than two players left it stops scheduled
		// selectors so the reveal does not continue.
		handleForceDeal();
		if (currentPlayingPlayerCount() < 2){
			unscheduleAllSelectors();
		}
		super.onOpponentExitBoard(userId, code, data);
	}

	@Override
	public void onOpponentTurnPos(int index, int status, byte[] data,
			int dir) {
		if (data == null) return;
		handleForceDeal();
		turnPosition = dir;
		// Status 1 marks that player as done through buffer[0] = 1. When the number of done
		// players equals playingCount (for example 3 of 3), arranging ends: the clock is reset,
		// the countdown stops, and seated players see Next.
		if (status == 1){
			PlayerView playerView = getPlayerById(index);
			playerView.buffer[0] = 1;
			((BetItem)playerView).moveCardListOnDone();
			SoundManager.playSound(2);
			int count = 0;
			for (int i =0; i <players.size(); i++){
				if (((PlayerView) players.get(i)).buffer.length > 0){
					if (((PlayerView) players.get(i)).buffer[0] == 1 ){
						count ++;
					}
				}
			}
			if (count == playingCount){
				this.arranged = true;
				clockLabel.setString(StringDecoder.getInstance().decode("cg=="));
				CountdownTimer.getInstance().stop();
				if (!isViewing() && !isIamWaitingForPlaying()){
					invisibleAllTaskbar();
					nextMenu.setVisible(true);
				}
			}
		}
	}

	@Override
	public void onParseData(boolean hasCard) {
		// Players are placed at list position 0 for the local player, since both the placeholder
		// and the group-check code treat that position as the local player.
		super.parseDataS();
		if (gameState ==1){
			currentPlayerIndex = -1;
			pendingMessage = Strings.playingMessage;
		}
		// A seated player gets real cards for self and placeholders for the others; a viewer, or a
		// running round without card data, gets placeholders for every playing player.
		if (hasCard){
			if (viewingIndex == -1 ){
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				this.createVitualCardForAllPlayer();
			}
		} else {
			if (gameState ==1){
				createVitualCardForAllPlayer();
			}
		}
	}
	
	@Override
	public void onResetBoard() {
		super.resetBoardS();
		firstSelectedCard = null;
		secondSelectedCard = null;
		lastShowTime = 0;
		nextClicked = false;
		arranged = false;
		// chiStep and specialType go back to -1, so no reveal is active and the group check uses
		// the normal three-group path.
		chiStep = -1;
		specialType = -1;
	}
	/**
	 * Reveal tick. A pending Next click restarts the schedule at a 3-second interval. On step 2 it
	 * stops the action with tag 10422853 and queues the same delayed callback that onEndGame
	 * queues, this time after 3 seconds. Unless the reveal is over, it advances one step.
	 */
	public void onShowWinTick(float dt) {
		if(nextClicked){
			unscheduleAllSelectors();
			schedule(StringDecoder.getInstance().decode("LQc0JwESAwAALSsKDA=="), 3.0f);
		}
		if (chiStep == 2){
			CCAction action = CCActionManager.sharedManager().getAction(10422853, this);
			if (action != null){
				action.stop();	
			}
			makeDelayCallback(3f, StringDecoder.getInstance().decode("LQckIwsEOhweOy0IFSsrCzAuDxQn"));
		}
		if(chiStep ==-1){
			unscheduleAllSelectors();
		} else {
			nextClicked =false;
			continueSoChi();
		}
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		this.clockLabel.setVisible(true);
		this.cleanupBoardOnStartPlay();
		unscheduleAllSelectors();
		invisibleAllTaskbar();
		// playingCount is counted with the same index == 2 test that onOpponentTurnPos compares
		// against when deciding that everyone is done.
		playingCount = 0;
		for (int i =0;i<players.size();i++){
			PlayerView playerView = (PlayerView) players.get(i);
			if (playerView.index == 2 ){
				playingCount++;
			}
		}
		this.currentPlayerIndex = -1;
		//Xep bai neu chua xep
		if (viewingIndex == -1){
			// buffer[14] of the first player holds the special-type code. Only when it is -1 are
			// the player's 13 cards sorted by cardUtils and saved before dealing.
			specialType = ((PlayerView)players.elementAt(0)).buffer[14];
			if (specialType == -1){
				Vector currentGroup = getMyseft().getCardValues();
				Vector myCardList = new Vector() ;
				for (int i =0; i < 13; i++){
					myCardList.add(new Card(((Integer)currentGroup.get(i)).intValue()));		
				}
				cardUtils.sortCards(myCardList);
				int group [] = new int[13];
				for (int m = 0; m<myCardList.size(); m++){
					group[m] = ((Card)myCardList.get(m)).getValue();
				}
				if (group.length != 1  ){
					((BetItem)getMyseft()).saveCardValues(group);
				}
			} 
		}
		if (specialType > 0){
			addBoardMessage((PlayerView)players.elementAt(0), getMauBinhString(specialType));	
		}
		this.pendingMessage = Strings.playingMessage;
		handleDealCardAtBeginRound();
	}
	
	/**
	 * Shows dt truncated to an int as the clock text.
	 */
	public void onTimerTick(float dt) {
		float remainTime = dt;
		clockLabel.setString(String.valueOf((int) remainTime));
	}
	
	/**
	 * Builds a CCLabelAtlas from a decoded charmap with 9x15 cells whose first character is '/',
	 * scaled by 1.3, centred on (posX, posY) and added to this node.
	 */
	public CCLabelAtlas renderClock(float posX, float posY, String numTime) {
		CCLabelAtlas lbl = CCLabelAtlas.label(StringDecoder.getInstance().decode("bVhVfFpQYl5WQA=="),
				StringDecoder.getInstance().decode("IQoPKh0WCwcbFCAMFWEeCzM="), 9, 15, '/');
		lbl.setScale(1.3f);
		lbl.setAnchorPoint(0.5f, 0.5f);
		lbl.setPosition(posX, posY);
		lbl.setString(numTime);
		addChild(lbl);
		return lbl;
	}
	
	public void renderPlayMenu() {
		// Arrange sits at x 201, while Next and Done both sit at x 350, so visibility decides
		// which of those two is shown. Each item calls a decoded selector on this board.
		arrangeMenu = MenuItemFactory.createMenuItemLable(Strings.arrangeButtonText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), GameConfig.menuFontSize, this, StringDecoder.getInstance().decode("LQckIwcGPyoGHCEC"), 201, 14);
		nextMenu = MenuItemFactory.createMenuItemLable(Strings.nextButtonText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), GameConfig.menuFontSize, this, StringDecoder.getInstance().decode("LQckIwcGPycLATY="), 350, 14);
		doneMenu = MenuItemFactory.createMenuItemLable(Strings.doneButtonText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), GameConfig.menuFontSize, this, StringDecoder.getInstance().decode("LQckIwcGPy0BFyc="), 350, 14);
		checkButton = new ShrinkButton(StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ"), 1);
		checkButton.setTouchMargin(8, 1);
		checkButton.setAnchorPoint(CGPoint.ccp(0,0));
		checkButton.setPosition(CGPoint.ccp(20, 1));
		checkButton.setClickTarget(this, StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));
		// All three items share one menu at the origin; each item carries its own position.
		waitingMenu = CCMenu.menu( arrangeMenu,  nextMenu, doneMenu);
		waitingMenu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(checkButton);
		checkButton.setVisible(false);
		addChild(waitingMenu, MSG_ID_52, MSG_ID_3);
	}
	@Override
	public void setTimeTreasurePosition() {
		timeTreasureButton.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureButton.setPosition(CGPoint.ccp(3, GameConfig.getHeight()- 57));
		timeTreasureLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureLabel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x, timeTreasureButton.getPosition().y - 11));
		timeTreasurePanel.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasurePanel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x + timeTreasureButton.getContentSize().width*GameConfig.scaleFactor + 2, timeTreasureButton.getPosition().y));
	}

	protected void visibleAllTaskbar(){
		nextMenu.setVisible(true);
		arrangeMenu.setVisible(true);
		doneMenu.setVisible(true);
	}
}
