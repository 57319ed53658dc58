/*
 * Base screen for a multiplayer card or board game table, which subclasses specialise per game id.
 * The constructor builds the shared UI: three context menus, an option menu, the bet and room
 * panel, a seat holder and invite button per seat, the ready slide buttons, the time-treasure
 * button and panel, a share button and a chip animation. Server-driven callbacks (onBoardInfo,
 * onNewOpponentJoin, onStartPlay, onEndGame, onOpponentExitBoard) move gameState between waiting
 * (0) and playing (1). onEndGame sets 2, and returnWaitingStatus puts it back to 0 in the same
 * call. The players vector is shared by every method: element 0 is read as the local player,
 * isEnabled marks the host, and viewingIndex -1 means the user is seated rather than spectating.
 * Static helpers map a numeric game id to its title, seat count, seat positions, player view class
 * and board singleton, and onTick drives the treasure countdown, ping requests and reconnect
 * attempts.
 */
package app.player;

import app.server.handler.QueuedMessage;
import app.table.SeatView;
import app.table.TableBoard;
import app.table.legacy.LegacyBoard;
import app.table.legacy.LegacySeatView;
import app.widget.ContextMenu;
import app.widget.ImageDescriptor;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;

import bio.group.AppDelegate;
import bio.group.AppUtils;
import bio.group.BaseScreen;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.PendingRequest;
import bio.group.SettingsPanel;
import bio.group.ShopPanel;
import bio.group.Strings;

import board.ChiBoard;
import board.BetItem;

import chess.BoardLayer;
import chess.view.ChessBoardLayer;
import chess.view.ChessPlayer;

import codec.StringDecoder;

import game.board.CardGameBoard;
import game.board.ChiuBoard;
import game.board.PlayerSeat;
import game.board2.CardBetBoard;
import game.cards.CardBoard19;
import game.cards.HandView;
import game.seven.Board7;
import game.seven.Player7;
import game.seventeen.Board17;
import game.seventeen.Player17;
import game.six.Board6;
import game.six.Player6;
import game.twenty.Board20;
import game.twenty.Player20;

import tordelin.TordelinBoard;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import seat.PlayerSeatView;
import seat.SeatBoard;

import utils.CardPosUtil;
import utils.ChildRemover;
import utils.CoordinateConverter;

import java.util.Vector;

/**
 * Implements ReadyTimerListener so that onReadyTimerTick receives the ticks of the ReadyTimer
 * created in showReadyTime.
 */
public class BoardScreen extends BaseScreen implements ReadyTimerListener
{
	public static int STATE_WAITING = 0;
	public static int STATE_READY = 1;
	public static int MSG_ID_52 = 52;
	
	/**
	 * Render mode passed, together with TAG_SEAT, to renderPlayer in onBoardInfo and
	 * onNewOpponentJoin.
	 */
	public static int RENDER_MODE_A = 2;
	public static int MSG_ID_51 = 51;
	public static int MSG_ID_4 = 4;
	public static int MSG_ID_50 = 50;
	public static int MSG_ID_2 = 2;
	public static int MSG_ID_52B = 52;
	public static int MSG_ID_3 = 3;
	/**
	 * Tag given to the seat nodes of rendered players; cleanupBoard and removeAllPlayers remove
	 * every child carrying it.
	 */
	public static int TAG_SEAT = 1;
	
	public static int MSG_ID_2B = 2;
	public static int MSG_ID_4B = 4;	
	
	/**
	 * Child tag under which the ReadyTimer is added, so showReadyTime can find and reuse an
	 * existing timer instead of adding a second one.
	 */
	public static int TAG_TIMER = 5;
	/**
	 * Also removed in bulk by cleanupBoard and removeAllPlayers.
	 */
	public static int TAG_BUTTON = 6;	
	/**
	 * Refreshed from maxPlayerCountGame on every onActivate; being static, it is shared by all
	 * board subclasses.
	 */
	public static int maxPlayerCount;	
	/**
	 * When true, inviting from the menu or an empty seat opens a text prompt (input type 4)
	 * instead of sending the invite request directly.
	 */
	public static boolean isPrivateRoom;
	public static byte FLAG_DEFAULT = 1;
	
	/**
	 * Passed to the ReadyTimer when it is made, and compared by reference in onReadyTimerTick, so
	 * ticks carrying any other key object are ignored.
	 */
	public static final String readyTimerKey = StringDecoder.getInstance().decode("Cy04HSskEDAxLQskIh0=");

	protected int boardStatus;
	/**
	 * -1 means the user sits at the table; any other value means spectating, which selects
	 * viewerMenu and blocks ready, end-game and bet actions.
	 */
	public static int viewingIndex;
	protected int currentPlayerIndex;
	/**
	 * Static current stake, set by changeBet, shown in amountLabel and sent with sendInvitePlayer.
	 */
	public static int betAmount = 0;
	/**
	 * Derived from totalMillis when play starts or resumes, e.g. 20000 ms gives 20 seconds.
	 */
	protected int remainingSeconds;
	protected int remainingMillis;
	protected int totalMillis;
	/**
	 * Counts turn-back requests sent this board; reset to 0 in onActivate and resetBoardS.
	 */
	protected int turnBackCount;
	protected int turnBackState;
	/**
	 * Counts finish requests; once it passes 3 the finish item (id 7) is disabled.
	 */
	protected int endGameCount;
	/**
	 * Last finishing order handed out; setWinOrder increments it before assigning, so the first
	 * finisher of a round gets order 1.
	 */
	protected int winOrderCounter;
	public int turnPosition;
	protected boolean isJointBoardRequesting;
	public static boolean useAltMenu;

	protected byte[] boardData;
	protected byte endGameType;
	protected byte[] endGameData;
	
	protected CCMenu waitingMenu;
	protected CCLabel waitingLabel;

	public boolean canRequestEndGame;
	public boolean isWaiting;
	public boolean isTimerRunning;
	protected boolean isInitialized;
	protected boolean isSuspended;
	protected boolean isWaitingTurnBack;
	protected boolean isBoardCreated;
	protected boolean isGameEnded;
	protected boolean isChatMuted;
	protected boolean isImagesLoaded;
	/**
	 * True once this client has sent ready for the round; it blocks onMoveReadyAnimation and
	 * openRemainPlayerCard, and is cleared by board info, bet changes, end of game and a new
	 * joiner.
	 */
	private boolean isReadySent = false;
	/**
	 * Guards moveReadyAnimation so a second slide cannot start until onMoveFinish clears it.
	 */
	protected boolean isReadyAnimating = false;
	protected boolean isAboveMenuShown = false;
	/**
	 * True while the ready buttons are slid in; moveReadyAnimation only slides in when it is false
	 * and only slides out when it is true.
	 */
	private boolean isReadyMoved = false;
	
	/**
	 * Stays null until showReadyTime creates it for a non-host seated player, which is why every
	 * use checks for null.
	 */
	protected ReadyTimer	readyTimer = null;	
	private CCMenuItemImage readyAnimLeft;
	private CCMenuItemImage readyAnimRight;
	
	/**
	 * The four sequences are built once in renderReadyAnimation and reused by each call to
	 * moveReadyAnimation.
	 */
	private CCSequence readyLeftAction;
	private CCSequence readyRightAction;
	
	private CCSequence readyLeftReverse;
	private CCSequence readyRightReverse;
	
	protected int lastTimerValue = -1;
	
	protected boolean isTimerEnabled = true;
	
	/**
	 * Menu for seated players; its item ids (2, 5, 6, 7, 10, 12) are the cases handled in
	 * onContextMenuClick.
	 */
	ContextMenu playMenu;
	/**
	 * Menu shown to spectators, offering invite (11) instead of the in-game request items.
	 */
	ContextMenu viewerMenu;
	ContextMenu altPlayMenu;
	/**
	 * Points at whichever of the three menus is in use; onEndGame sets it to null and
	 * returnWaitingStatus reassigns it straight after.
	 */
	ContextMenu currentMenu;
	protected OptionMenu optionMenu;
	/**
	 * Set by onStartPlay for seated users and cleared on create, reset and end of game; onTick
	 * counts the treasure timer down only while it is true.
	 */
	private boolean isPlayingTurn;
	
	protected boolean isTouchReady;
	/**
	 * 0 while waiting between rounds, 1 while a round is played, 2 only inside onEndGame before
	 * returnWaitingStatus sets it back to 0.
	 */
	protected int gameState;
	/**
	 * Raw vector of PlayerView; element 0 is read as the local player by getMyseft,
	 * updateOptionMenuFunction and updatePlayerMenuFunction.
	 */
	public Vector players;
	public int winOrder;
	public int bettingRound;
	protected String pendingMessage;
	
	CCLabel betLabel;
	CCLabel amountLabel;

	public CCSprite infoPanel;
	public ShrinkButton leftButton;
	public ShrinkButton rightButton;
	public ImageDescriptor hintLabelLeft;
	public ImageDescriptor hintLabelRight;
	
	protected ShrinkButton timeTreasureButton;
	protected ShrinkButton shareButton;
	/**
	 * Treasure countdown in milliseconds, decreased by onTick; below zero the label shows a fixed
	 * text instead of a time.
	 */
	long timeTreasureMillis;	
	protected CCLabelAtlas timeTreasureLabel;
	/**
	 * Last whole second drawn on the treasure label, so setTimeTreasureValue rebuilds the string
	 * only when the second changes.
	 */
	int lastTreasureSecond;
	protected CCSprite timeTreasurePanel;
	protected CCLabel timeTreasureText;
	/**
	 * Chip sprite flown from the treasure button to the local avatar when a treasure bonus is
	 * collected.
	 */
	ChipPile chipAnimation;
	
	public BoardScreen()
	{
		super();

		screenId = 19;
		readyTimer = null;
		
		isAboveMenuShown = false;
		isReadyMoved = false;
		active = false;
		lastTimerValue = -1;
		isTimerEnabled = true;		
		// Turn back (5), end game (6) and finish request (7) are added disabled, and onStartPlay
		// and returnWaitingStatus later adjust them.
		playMenu = new ContextMenu();
		playMenu.addItem(2, Strings.optionsText);
		playMenu.addItem(5, Strings.turnBackText);
		playMenu.addItem(6, Strings.endGameText);
		playMenu.addItem(7, Strings.finishRequestText);
		playMenu.addItem(10, Strings.shopText);
		playMenu.addItem(12, Strings.settingsTitle);
		playMenu.setEnabled(5, false);
		playMenu.setEnabled(6, false);
		playMenu.setEnabled(7, false);
		playMenu.onActivate();
		addChild(playMenu,95);
		
		// The same click selector is used for all three menus, so one handler serves them all and
		// tells the items apart by the menu's selectedId.
		playMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		viewerMenu = new ContextMenu();
		viewerMenu.addItem(2, Strings.optionsText);
		viewerMenu.addItem(11, Strings.inviteText);
		viewerMenu.addItem(10, Strings.shopText);
		viewerMenu.addItem(12, Strings.settingsTitle);
		viewerMenu.onActivate();
		addChild(viewerMenu,95);		
		viewerMenu.setClickTarget(this,StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));

		// The alternate menu swaps options (2) for list (3) and adds the chat toggle (9), which
		// onContextMenuClick relabels on each press.
		altPlayMenu = new ContextMenu();
		altPlayMenu.addItem(3, Strings.listText);		
		altPlayMenu.addItem(5, Strings.turnBackText);
		altPlayMenu.addItem(6, Strings.endGameText);
		altPlayMenu.addItem(7, Strings.finishRequestText);
		altPlayMenu.addItem(9, Strings.chatOffText);
		altPlayMenu.addItem(10, Strings.shopText);
		altPlayMenu.addItem(12, Strings.settingsTitle);
		altPlayMenu.setEnabled(5, false);
		altPlayMenu.setEnabled(6, false);
		altPlayMenu.setEnabled(7, false);
		
		altPlayMenu.onActivate();
		addChild(altPlayMenu,95);		
		altPlayMenu.setClickTarget(this,StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		
		currentMenu = playMenu;		
		// Option menu items 1 (change bet) and 7 (chat toggle) are handled in
		// onOptionMenuFunction; item 1 is shown only to a seated host while waiting.
		optionMenu = new OptionMenu(Strings.optionMenuTitle);
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcIToABiAAARc="));
		optionMenu.addItem(1, Strings.changeBetText, StringDecoder.getInstance().decode("LQRJPwAC"));
		optionMenu.addItem(7, Strings.chatOffText, StringDecoder.getInstance().decode("LQRJPwAC"));
		optionMenu.onActivate();
		
		isTouchReady = true;
		gameState = 0;
		players = new Vector();
		winOrder = 1;
		bettingRound = 0;
		isPrivateRoom = false;
		pendingMessage = StringDecoder.getInstance().decode("");
		isReadySent = false;
		// Background is added first so that later children at the same z order are drawn above it.
		renderBackground();
		renderGameDescImage();
		renderAboveMenu();
		renderReadyAnimation();
		renderTongleAboveMenu();
		
		setIsTouchEnabled(true);
		renderWaitingLable();		
		
		// Both labels are anchored bottom-left inside infoPanel, betLabel at y 20 above
		// amountLabel at y 3; their text is filled in by onActivate and changeBet.
		betLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		betLabel.setColor(ccColor3B.ccc3(200, 200, 200));
		betLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		betLabel.setPosition(CGPoint.ccp(4, 20));
		
		amountLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 10);
		amountLabel.setColor(ccColor3B.ccc3(200, 200, 200));
		amountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		amountLabel.setPosition(CGPoint.ccp(4, 3));
		
		infoPanel = CCSprite.sprite(StringDecoder.getInstance().decode("IAYGPQo6PQcIFh0ZBiELCXoZAB4="));		
		infoPanel.addChild(betLabel);
		infoPanel.addChild(amountLabel);
		addChild(infoPanel);
		// Positioning lives in an overridable method so that subclasses can move the panel without
		// rebuilding it.
		setBoardInfoPanelPosition();
		
		leftButton = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCwsPGik2BSAPFzBHHhcl"), 1);
		leftButton.setTouchMargin(8, 7);
		leftButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclLg0OFhwaDS0H"));
		addChild(leftButton);

		rightButton = new ShrinkButton(StringDecoder.getInstance().decode("KwoIITEIMQcbVzIHAA=="), 1);
		rightButton.setTouchMargin(5, 5);
		rightButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcqKgAQFhwaDS0H"));
		addChild(rightButton);
		
		setFunctionButtonPostion();
		hintLabelLeft = new ImageDescriptor(StringDecoder.getInstance().decode("IQgVKzFQZkceFyU="), 35, 47);
		
		hintLabelRight = new ImageDescriptor(StringDecoder.getInstance().decode("IQoGPQo6ZlxACSwO"), 38, 146);
		
		// Seat numbers come from the subclass game id: ids with four or more seats give 1..n,
		// other ids give seats 1 and 3.
		int[] positions = getAvailablePosList(getBoardGameId());
		for (int i = 0; i < positions.length; i++)
		{
			int position = positions[i];			
			CCSprite playerHolder = CCSprite.sprite(StringDecoder.getInstance().decode("Ix8GOw8XCwsBCyYMFWEeCzM="));
			playerHolder.setScale(getAvatarHolderScale());
			playerHolder.setAnchorPoint(CGPoint.ccp(0, 0));
			// A fresh player view of this game's type, given the seat number as timerIndex,
			// supplies the avatar position at which the holder and invite button are centred.
			PlayerView p = getBasePlayer(getBoardGameId());
			p.timerIndex = (byte) position;
			CGPoint point = p.getAvatarPos();
			playerHolder.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			playerHolder.setPosition(point);
			playerHolder.setVisible(true);
			addChild(playerHolder,0);
		
			// one invite button per seat, the seat position is kept as user data
			ShrinkButton inviteButton = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCwAADysdAmEeCzM="), 0, 2);
			inviteButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcuIRgMIAwsDDYdCCE="));
			inviteButton.setAnchorPoint(CGPoint.ccp(0, 0));
			inviteButton.setAnchorPointScale(CGPoint.ccp(0.5f, 0.5f));
			// The button's anchor for positioning is (0,0), so half of its scaled size is
			// subtracted to centre it on the avatar point, e.g. a 40-pixel width at scale 1.5
			// shifts it 30 to the left.
			inviteButton.setPosition(CGPoint.ccp(point.x - inviteButton.getContentSize().width * GameConfig.scale / 2, point.y - inviteButton.getContentSize().height * GameConfig.scale / 2));
			inviteButton.setUserData(position);
			addChild(inviteButton, 0, 12715817);
		}
		
		//--treasure time
		timeTreasureButton = new ShrinkButton(StringDecoder.getInstance().decode("NhsCLh0QJgwxGy0RST8AAg=="), 0, 2);
		// User data 0 means the countdown is running and 1 means a reward can be claimed: onTick
		// counts down only on 0, and onTimeTreasureButton claims only on 1.
		timeTreasureButton.setTouchMargin(0, 16, 0, -8);
		timeTreasureButton.setUserData(0);
		timeTreasureButton.setClickTarget(this, StringDecoder.getInstance().decode("LQczJgMAABsLGDEcFSosECAdARc="));
		timeTreasureButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed 32 pixels in from the right edge and 40 up; setTimeTreasurePosition can move it
		// afterwards.
		timeTreasureButton.setPosition(CGPoint.ccp(GameConfig.getWidth() - 32, 40));
		addChild(timeTreasureButton);
		
		//--button share
		shareButton = new ShrinkButton(StringDecoder.getInstance().decode("IB0JEB0NNRsLJiAGBj0KSyQHCQ=="), 1);
		shareButton.setTouchMargin(5, 5);
		shareButton.setClickTarget(this, StringDecoder.getInstance().decode("LQc0Jw8XMSsbDTYGCQ=="));
		shareButton.setAnchorPoint(CGPoint.ccp(0, 0));
		shareButton.setPosition(CGPoint.ccp(5, 30));
		addChild(shareButton);
		
		timeTreasureMillis = 0;		
		// Atlas label whose glyphs are 8 by 12 pixels, with '.' as the first character in the
		// atlas image.
		timeTreasureLabel = CCLabelAtlas.label(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("JBkUEAcINQ4LCmwZCSg="), 8, 12, '.');
		timeTreasureLabel.setScale(0.8f);
		// Set to -1 so the following setTimeTreasureValue call, with 0 ms, sees a changed second
		// and draws the first time string.
		lastTreasureSecond = -1;
		setTimeTreasureValue();
		timeTreasureLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		// Right-aligned to the button's right edge and placed 5 pixels below the button's
		// position.
		timeTreasureLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		timeTreasureLabel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x + timeTreasureButton.getContentSize().width * GameConfig.scale, timeTreasureButton.getPosition().y - 5));
		addChild(timeTreasureLabel);			
		
		timeTreasurePanel = CCSprite.sprite(StringDecoder.getInstance().decode("KgAJOzERPQQLJjYbAi4dECYMQAksDg=="));
		timeTreasurePanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Panel sits 105 pixels left of the treasure button and stays hidden until the button is
		// tapped while the countdown is running.
		timeTreasurePanel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x - 105, timeTreasureButton.getPosition().y));
		timeTreasurePanel.setVisible(false);
		timeTreasureText = CCLabel.makeLabel(StringDecoder.getInstance().decode("ck0="), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12);
		timeTreasureText.setColor(ccColor3B.ccc3(255, 255, 255));
		timeTreasureText.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		timeTreasureText.setPosition(CGPoint.ccp(timeTreasurePanel.getContentSize().width * GameConfig.scale / 2, 0));
		timeTreasurePanel.addChild(timeTreasureText);
		timeTreasurePanel.setVisible(false);
		addChild(timeTreasurePanel, 10);
		setTimeTreasurePosition();
		setSharePositon();
		
		// Created hidden at the treasure button and shown only while onGetBonusTimeTreasure flies
		// it to the local avatar.
		chipAnimation = new ChipPile();
		chipAnimation.renderVitualChip(0,timeTreasureButton.getPosition());
		chipAnimation.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("LQcqIBgAFgYADDE9DiILMSYMDwo3GwIJBws9GgY="), true);
		chipAnimation.setVisible(false);
		addChild(chipAnimation);		
	}
	
	/**
	 * Scale applied to each seat holder sprite in the constructor; subclasses may override it.
	 */
	public float getAvatarHolderScale()
	{
		return 1.0f; 
	}

	/**
	 * Showing the label also hides the task bar through invisibleAllTaskbar, which is empty in
	 * this class.
	 */
	protected void setWaitLableVisible(boolean isShow)
	{
		if (isShow)
		{
			invisibleAllTaskbar();
		}
		
		waitingLabel.setVisible(isShow);
	}

	@Override
	public void onActivate()
	{
		// Navigation history is rebuilt to hold a single entry that refers to the lobby screen.
		BaseScreen.history.removeAllElements();
		active = false;

		PendingRequest obj = new PendingRequest(-1, null, LobbyScreen.getInstance());
		BaseScreen.history.addElement(obj);
		maxPlayerCount = maxPlayerCountGame(GameConfig.gameId);
		
		// Seated users get the standard or alternate menu depending on useAltMenu; spectators get
		// viewerMenu.
		if (viewingIndex == -1)
		{
			if (useAltMenu)
			{
				currentMenu = altPlayMenu;
			}
			else
			{
				currentMenu = playMenu;
			}
		}
		else
		{
			currentMenu = viewerMenu;
		}
		
		// Request counters and the end and turn-back flags start fresh on every activation.
		turnBackCount = 0;
		endGameCount = 0;
		turnBackState = 0;
		isGameEnded = false;
		isWaitingTurnBack = false;

		changeWaitingState(false);
		updateOptionMenuFunction();
		updatePlayerMenuFunction();
		
		// While waiting, the standard menu hides the in-game request items, then the onResetBoard
		// and setTimeToReady hooks run.
		if (gameState == 0)
		{
			if (useAltMenu == false)
			{
				currentMenu.setVisibled(5, false);
				currentMenu.setVisibled(6, false);
				currentMenu.setVisibled(7, false);
				currentMenu.onActivate();
			}
			onResetBoard();
			
			setTimeToReady();
		}		
		
		// On entering mid-round the move timer restarts from totalMillis; otherwise it is stopped
		// and end-game requests are refused.
		if (gameState == 1)
		{
			isTimerRunning = true;
			remainingSeconds = totalMillis / 1000;
			remainingMillis = totalMillis;
			canRequestEndGame = true;
		}
		else
		{
			isTimerRunning = false;
			remainingSeconds = 0;
			canRequestEndGame = false;
		}
		
		isInitialized = true;
		isSuspended = false;
		
		// Info line: round prefix, bettingRound, a separator, room prefix and the user's room
		// number.
		String status = Strings.roundPrefix + StringDecoder.getInstance().decode("") + bettingRound + StringDecoder.getInstance().decode("bg==") + Strings.roomPrefix + StringDecoder.getInstance().decode("") + GameConfig.user.roomNumber;
		betLabel.setString(status);
		
		// The stake is formatted by AppUtils.getDisplayAmount with '.' as the separator character.
		status = Strings.betPrefix + StringDecoder.getInstance().decode("") + AppUtils.getDisplayAmount(betAmount, '.') + StringDecoder.getInstance().decode("Zg==");
		amountLabel.setString(status);
		
		// Bet level 0 is raised to 1, so the bet range lookup in messageBoxInputExecute is made
		// with level 1 or more after activation.
		if (GameConfig.user.betLevel == 0)
		{
			GameConfig.user.betLevel = 1;
		}
		
		timeTreasurePanel.setVisible(false);
				
		// The parent's activation runs last, after this screen's menus, timers and labels are set.
		super.onActivate();
	}

	/**
	 * True when the user is seated and the local player's index is 2, the value onStartPlay gives
	 * each player taking part in a round.
	 */
	public boolean isPlaying()
	{
		return viewingIndex == -1 && getMyseft().index == 2;
	}
		
	/**
	 * True when a local player exists, is seated, and is not yet marked as playing (index other
	 * than 2).
	 */
	public boolean isIamWaitingForPlaying()
	{
		PlayerView me = getMyseft();
		return me != null && me.index != 2 && viewingIndex == -1;
	}
	
	/**
	 * Maps ids 1 to 22 to their titles; any other id returns the decoder's default value.
	 */
	public static String getGameTitle(int id)
	{
		String title = StringDecoder.getInstance().decode("");
		switch (id)
		{
		case 1:
			title = Strings.gameTitle1;
			break;
		case 2:
			title = Strings.gameTitle2;
			break;
		case 3:
			title = Strings.gameTitle3;
			break;
		case 4:
			title = Strings.gameTitle4;
			break;
		case 5:
			title = Strings.gameTitle5;
			break;
		case 6:
			title = Strings.gameTitle6;
			break;
		case 7:
			title = Strings.gameTitle7;
			break;
		case 8:
			title = Strings.gameTitle8;
			break;
		case 9:
			title = Strings.gameTitle9;
			break;
		case 10:
			title = Strings.gameTitle10;
			break;
		case 11:
			title = Strings.gameTitle11;
			break;
		case 12:
			title = Strings.gameTitle12;
			break;
		case 13:
			title = Strings.gameTitle13;
			break;
		case 14:
			title = Strings.gameTitle14;
			break;
		case 15:
			title = Strings.gameTitle15;
			break;
		case 16:
			title = Strings.gameTitle16;
			break;
		case 17:
			title = Strings.gameTitle17;
			break;
		case 18:
			title = Strings.gameTitle18;
			break;
		case 19:
			title = Strings.gameTitle19;
			break;
		case 20:
			title = Strings.gameTitle20;
			break;
		case 21:
			title = Strings.gameTitle21;
			break;
		case 22:
			title = Strings.gameTitle22;
			break;
		}
		return title;
	}
	
	/**
	 * Same mapping as getGameTitle except that ids 2, 4, 5, 14, 18 and 19 use their alternate
	 * titles.
	 */
	public static String getGameTitleAgg(int id)
	{
		String title = StringDecoder.getInstance().decode("");
		switch (id)
		{
		case 1:
			title = Strings.gameTitle1;
			break;
		case 2:
			title = Strings.gameTitleAgg2;
			break;
		case 3:
			title = Strings.gameTitle3;
			break;
		case 4:
			title = Strings.gameTitleAgg4;
			break;
		case 5:
			title = Strings.gameTitleAgg5;
			break;
		case 6:
			title = Strings.gameTitle6;
			break;
		case 7:
			title = Strings.gameTitle7;
			break;
		case 8:
			title = Strings.gameTitle8;
			break;
		case 9:
			title = Strings.gameTitle9;
			break;
		case 10:
			title = Strings.gameTitle10;
			break;
		case 11:
			title = Strings.gameTitle11;
			break;
		case 12:
			title = Strings.gameTitle12;
			break;
		case 13:
			title = Strings.gameTitle13;
			break;
		case 14:
			title = Strings.gameTitleAgg14;
			break;
		case 15:
			title = Strings.gameTitle15;
			break;
		case 16:
			title = Strings.gameTitle16;
			break;
		case 17:
			title = Strings.gameTitle17;
			break;
		case 18:
			title = Strings.gameTitleAgg18;
			break;
		case 19:
			title = Strings.gameTitleAgg19;
			break;
		case 20:
			title = Strings.gameTitle20;
			break;
		case 21:
			title = Strings.gameTitle21;
			break;
		case 22:
			title = Strings.gameTitle22;
			break;
		}
		return title;
	}
	
	/**
	 * Seat count per game id: 2, 4, 5 or 6; ids not listed give 0.
	 */
	public static int maxPlayerCountGame(int gameId)
	{
		switch (gameId)
		{
			case 1:
			case 2:
			case 3:
			case 15:
			case 21:
				return 2;
			case 4:
			case 5:
			case 6:
			case 11:
			case 12:
			case 13:
			case 14:
			case 18:
			case 19:
			case 20:
			case 22:
				return 4;
			case 8:
			case 10:
				return 5;
				
			case 7:
			case 9:
			case 16:
			case 17:
				return 6;
		}
		return 0;
	}

	public final static boolean isViewing()
	{
		return viewingIndex != -1;
	}

	/**
	 * Clears the board singleton for the current game id; ids without a case here do nothing.
	 */
	public static void clearInstance()
	{
		switch (GameConfig.gameId)
		{
			case 2:
			{
				ChessBoardLayer.clearInstance();
				break;
			}
			case 4:
			{
				TableBoard.clearInstance();
				break;
			}
			case 5:
			{
				SeatBoard.clearInstance();
				break;
			}
			case 6:
			{
				Board6.clearInstance();
				break;
			}
			case 7:
			{
				Board7.clearInstance();
				break;
			}
			case 9:
			{
				TordelinBoard.clearInstance();
				break;
			}
			case 10:
			{
				LegacyBoard.clearInstance();
				break;
			}
			case 12:
			{
				CardGameBoard.clearInstance();
				break;
			}
			case 17:
			{
				Board17.clearInstance();
				break;
			}
			case 19:
			{
				CardBoard19.clearInstance();
				break;
			}
			case 20:
			{
				Board20.clearInstance();
				break;
			}
			case 21:
			{
				BoardLayer.clearInstance();
				break;
			}
			case 22:
			{
				ChiuBoard.clearInstance();
				break;
			}
		}
	}

	/**
	 * Both accessors return the board singleton for GameConfig.gameId, or null for an id
	 * getBoardScreen does not map.
	 */
	public static BoardScreen getCurrentBoard()
	{
		return getBoardScreen(GameConfig.gameId);
	}

	public static BoardScreen getCurrentBoardScreen()
	{
		return getBoardScreen(GameConfig.gameId);
	}

	/**
	 * Example: id 7 has 6 seats, giving {1,2,3,4,5,6}; id 1 has 2 seats, and an unknown id gives
	 * 0, both of which fall to {1,3}.
	 */
	public static int[] getAvailablePosList(int gameType)
	{
		int maxPlayer = maxPlayerCountGame(gameType);
		if (maxPlayer >= 4)
		{
			int[] res = new int[maxPlayer];
			for (int i = 0; i < maxPlayer; i++)
			{
				res[i] = i + 1;
			}
			return res;
		}
		else
		{
			int[] res = new int[2];
			res[0] = 1;
			res[1] = 3;
			return res;
		}
	}
	
	public static boolean playWithBotSupported(int gameType)
	{
		return false;
	}

	/**
	 * Returns a new player view matching the game's board type; ids 5 and 9 share one class, as do
	 * 12 and 22, and ids without a case return null.
	 */
	public static PlayerView getBasePlayer(int gameId)
	{
		PlayerView p = null;
		switch (gameId)
		{
			case 2:
			{
				p = new ChessPlayer();
				break;
			}
			case 4:
			{
				p = new SeatView();
				break;
			}
			case 5:
			{
				p = new PlayerSeatView();
				break;
			}
			case 6:
			{
				p = new Player6();
				break;
			}
			case 7:
			{
				p = new Player7();
				break;
			}
			case 8:
			{
				p = new game.board2.BetItem();
				break;
			}
			case 9:
			{
				p = new PlayerSeatView();
				break;
			}
			case 10:
			{
				p = new LegacySeatView();
				break;
			}
			case 11:
			{
				p = new BetItem();
				break;
			}
			case 12:
			{
				p = new PlayerSeat();
				break;
			}
			case 17:
			{
				p = new Player17();
				break;
			}
			case 19:
			{
				p = new HandView();
				break;
			}
			case 20:
			{
				p = new Player20();
				break;
			}
			case 21:
			{
				p = new chess.BetItem();
				break;
			}
			case 22:
			{
				p = new PlayerSeat();
				break;
			}
		}
		return p;
	}

	/**
	 * Returns the singleton board for the id, or null for ids without a case.
	 */
	public static BoardScreen getBoardScreen(int gameId)
	{
		BoardScreen board = null;
		switch (gameId)
		{
		case 2:
			board = ChessBoardLayer.getInstance();
			break;
		case 4:
			board = TableBoard.getInstance();
			break;
		case 5:
			board = SeatBoard.getInstance();
			break;
		case 6:
			board = Board6.getInstance();
			break;
		case 7:
			board = Board7.getInstance();
			break;
		case 8:
			board = CardBetBoard.getInstance();
			break;
		case 9:
			board = TordelinBoard.getInstance();
			break;
		case 10:
			board = LegacyBoard.getInstance();
			break;
		case 11:
			board = ChiBoard.getInstance();
			break;
		case 12:
			board = CardGameBoard.getInstance();
			break;
		case 17:
			board = Board17.getInstance();
			break;
		case 19:
			board = CardBoard19.getInstance();
			break;
		case 20:
			board = Board20.getInstance();
			break;
		case 21:
			board = BoardLayer.getInstance();
			break;
		case 22:
			board = ChiuBoard.getInstance();
			break;
		}
		return board;
	}

	/**
	 * Lists the ids reported as supported; id 8 is absent here even though getBoardScreen maps it
	 * to a board.
	 */
	public static boolean isGameSupported(int gameId)
	{
		switch (gameId)
		{
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
				return true;
			default:
				return false;
		}
	}

	/**
	 * True only for ids 4, 5, 19 and 20.
	 */
	public static boolean isGameTLType(int gameId)
	{
		switch (gameId)
		{
			case 4:
			case 5:
			case 19:
			case 20:
				return true;
		}
		return false;
	}
	
	public static boolean isShowWinMove(int gameId)
	{
		switch (gameId)
		{
			case 1:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * False only for ids 11 and 16.
	 */
	public static boolean isShowWinOnEndGame(int gameId)
	{
		switch (gameId)
		{
			case 11:
			case 16:
				return false;
			default:
				return true;
		}
	}

	public void RenderPlayers()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			p.render();
		}
	}

	/**
	 * The first player with isEnabled set is the host, the flag onOpponentExitBoard keeps for the
	 * host alone; -1 is returned when no player has it.
	 */
	public int getHostId()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			if (p.isEnabled)
			{
				return p.userId;
			}
		}
		return -1;
	}

	public void addHostPlayerToList()
	{
	}

	/**
	 * Returns the first element rather than searching by user id, so it depends on the local
	 * player being kept at index 0; use getMainPlayer for a lookup by id.
	 */
	public PlayerView getMyseft()
	{
		if (players.isEmpty())
		{
			return null;
		}
		return (PlayerView) players.get(0);
	}

	public Vector getMyCardList()
	{
		return getMyseft().getCardList();
	}

	public void disableTouchCard()
	{
		Vector cards = getMyseft().getCardList();
		for (int i = 0; i < cards.size(); i++)
		{
			Card c = (Card) cards.get(i);
			c.setIsTouchEnabled(false);
		}
	}

	/**
	 * Players whose index is 2, meaning they take part in the current round; getPlayingPlayer
	 * below builds the same list.
	 */
	public Vector getPlayingPlayers()
	{
		Vector tmpList = new Vector();
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			if (p.index == 2)
			{
				tmpList.add(p);
			}
		}
		return tmpList;
	}

	/**
	 * Players that have card values, used when the cards are shown at the end of a game.
	 */
	public Vector getPlayerListEndgame()
	{
		Vector tmpList = new Vector();
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			if (p.getCardValues() != null)
			{
				tmpList.add(p);
			}
		}
		return tmpList;
	}

	public PlayerView getGamePlayerById(int id)
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == id)
			{
				return p;
			}
		}
		return null;
	}

	public int getGamePlayerIndexById(int id)
	{
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == id)
			{
				return i;
			}
		}
		return -1;
	}

	public int getPlayerMenuAlign(int id)
	{
		return -1;
	}
	
	/**
	 * Returns the three visibility flags of the matching player's menu, or three false values when
	 * the id is absent or the player has no menu.
	 */
	public boolean[] getPlayerMenuStatus(int id)
	{
		boolean[] res = new boolean[3];
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == id && p.playerMenu != null)
			{
				res[0] = p.playerMenu.firstVisible;
				res[1] = p.playerMenu.secondVisible;
				res[2] = p.playerMenu.thirdVisible;
				break;
			}
		}
		return res;
	}

	/**
	 * Board messages use type 1, which resetBoardS clears, while chat uses type 0.
	 */
	public void addBoardMessage(int pid, String msg)
	{
		PlayerView p = getGamePlayerById(pid);
		if (p == null)
		{
			return;
		}
		p.messageBox.addMessage(msg, 1);
	}

	public void addBoardMessage(PlayerView p, String msg)
	{
		if (p == null)
		{
			return;
		}
		p.messageBox.addMessage(msg, 1);
	}

	public void addChatMessage(int pid, String msg)
	{
		PlayerView p = getGamePlayerById(pid);
		if (p == null)
		{
			return;
		}
		p.messageBox.addMessage(msg, 0);
	}

	public void sendChatMessage(String msg)
	{
		GameConfig.sender.sendChatOnBoard(msg);
	}

	/**
	 * Receives chat text from the input field: it shows the text on the local player's box, sends
	 * it to the server, then closes and empties the input.
	 */
	public void setData(Object obj)
	{
		String msg = (String) obj;
		addChatMessage(GameConfig.user.id, msg);
		sendChatMessage(msg);
		inputShown = false;
		GameConfig.chatInput.setText(StringDecoder.getInstance().decode(""));
	}

	public void setPlayerList(Vector p)
	{
		players = p;
	}

	/**
	 * Counts players whose index is not 3 (finished), e.g. four players with one marked 3 give 3;
	 * showWinOrderMessage compares the finishing order with this count.
	 */
	protected int getPlayingCount()
	{
		int nCount = players.size();
		int count = 0;
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.index == 3)
			{
				continue;
			}
			count++;
		}
		return count;
	}

	public Vector getPlayingPlayer()
	{
		Vector tmpList = new Vector();
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			if (p.index == 2)
			{
				tmpList.add(p);
			}
		}
		return tmpList;
	}

	protected void invisibleMenu()
	{
	}

	protected void invisibleAllTaskbar()
	{}

	/**
	 * New board: back to waiting, no board data, win order restarted and the shared countdown
	 * stopped.
	 */
	public void onCreateBoard()
	{
		gameState = 0;
		boardData = null;
		winOrder = 1;
		isBoardCreated = true;		
		isPlayingTurn = false;
		updatePlayerMenuFunction();
		CountdownTimer.getInstance().stop();
	}

	public void onResetBoard()
	{
	}

	/**
	 * Start of a round: ready slides are parked, the ready timer is stopped and hidden, every
	 * player is marked playing (index 2) with their win order cleared, and the menus are
	 * refreshed.
	 */
	public void onStartPlay()
	{
		gameState = 1;
		resetReadyAnimation();
		
		if (readyTimer != null)
		{
			readyTimer.stop();
			readyTimer.setVisible(false);		
		}
		
		SoundManager.playSound(4);
		if (viewingIndex == -1)
		{
			if (useAltMenu)
			{
				currentMenu = altPlayMenu;
			}
			else
			{
				currentMenu = playMenu;
				// The change-bet option is hidden while a round is played.
				optionMenu.setVisibled(1, false);
				optionMenu.onActivate();
			}
			currentMenu.resetPosition();
		}
		onResetBoard();
		canRequestEndGame = true;
		isTimerRunning = true;
		isSuspended = false;
		isInitialized = true;
		changeWaitingState(false);
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			p.index = 2;
			p.winOrderState = -1;
			p.showBalance(false);
			p.showWinOrderIcon(false);
		}
		// Win orders restart, so the first setWinOrder of this round gives 1.
		winOrderCounter = 0;
		if (viewingIndex == -1)
		{
			isBoardCreated = true;
			isPlayingTurn = true;
		}
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			p.renderReadyIcon(false);
		}
		updatePlayerMenuFunction();
	}

	public void doWhenTimeOut()
	{
		
	}
	
	/**
	 * Only bit 4 of the flags is read: when set, the waiting state is shown and the move timer is
	 * zeroed, e.g. flags 6 pass the test and flags 3 do not.
	 */
	public void onOpponentTurnPos(int turnId, int turnFlags, byte[] data, int position)
	{
		int myId = GameConfig.user.id;
		if ((turnFlags & 4) == 4)
		{
			changeWaitingState(true);
			isTimerRunning = false;
			remainingMillis = 0;
			remainingSeconds = 0;
		}
	}

	/**
	 * The waiting label and waitingMenu are shown in turn, so exactly one of them is visible.
	 */
	public void changeWaitingState(boolean waiting)
	{
		isWaiting = waiting;
		waitingLabel.setVisible(waiting);
		waitingMenu.setVisible(!waiting);
	}

	/**
	 * Full redraw from board info: old seat nodes are removed, then each player is rendered again,
	 * with balances while waiting or win orders while playing.
	 */
	public void onBoardInfo()
	{
		isReadySent = false;
		
		cleanupBoard();
		
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			p.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
			
			if (gameState == 0)
			{
				p.showBalance(true);
			}
			else
			{
				p.showBalance(false);
				p.updateWinOrder();
			}
		}
		
		// A seated user who is still waiting gets the ready buttons slid in and, if not host, the
		// ready timer started.
		if (!isViewing() && gameState == 0)
		{
			resetReadyAnimation();
			moveReadyAnimation(false);
			showReadyTime();
		}
		
		if (gameState == 1)
		{
			// The countdown resumes only when currentPlayerIndex, as set by setCurrentPlay, points
			// inside the players vector.
			if (currentPlayerIndex >= 0 && currentPlayerIndex < players.size())
			{
				CountdownTimer.getInstance().stop();
				showTimeLineFor(((PlayerView) players.get(currentPlayerIndex)).userId);
			}
		}
		else if (gameState == 0)
		{
			for (int i = 0; i < players.size(); i++)
			{
				PlayerView p = (PlayerView) players.get(i);
				// While waiting, the ready icon is shown only for players whose index is 1, as set
				// by onOpponentReady and onClickReady.
				p.renderReadyIcon(p.index == 1);
			}
		}
	}

	/**
	 * Starts the shared countdown at the matching player's seat (timerIndex) with that player's
	 * time limit, once for each match.
	 */
	public void showTimeLineFor(int id)
	{		
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == id)
			{
				CountdownTimer.getInstance().start(p.timerIndex, p.timeLimit);
			}
		}
	}

	/**
	 * End of round: turn ends, requests and ready flags are cleared, the countdown stops and every
	 * player is marked finished (index 3).
	 */
	public void onEndGame()
	{
		gameState = 2;
		isPlayingTurn = false;
		isGameEnded = true;

		changeWaitingState(false);
		canRequestEndGame = false;
		isReadyAnimating = false;
		isReadySent = false;
		CountdownTimer.getInstance().stop();
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			p.index = 3;
			p.updateBalanceLabel();
		}

		// In-game request items are disabled before currentMenu is dropped; returnWaitingStatus
		// then picks the menu for the waiting state.
		if (viewingIndex == -1 && currentMenu != null)
		{
			currentMenu.setEnabled(5, false);
			currentMenu.setEnabled(6, false);
			currentMenu.setEnabled(7, false);
			currentMenu.resetPosition();
		}
		
		currentMenu = null;

		if (viewingIndex == -1)
		{
			// Seated users get a selector call three seconds later, run as a CCDelayTime then
			// CCCallFunc sequence.
			runAction(CCSequence.actions(CCDelayTime.action(3.0f), CCCallFunc.action(this, StringDecoder.getInstance().decode("LQcqIBgABgwPHTsoCSYDBCAAARc="))));
		}
		returnWaitingStatus();
		updatePlayerMenuFunction();
		SoundManager.playSound(12);
	}

	/**
	 * Puts the board back in waiting (gameState 0), restores the menu for seated or spectating
	 * users, and shows every balance with win order cleared.
	 */
	protected void returnWaitingStatus()
	{
		gameState = 0;
		if (viewingIndex == -1)
		{
			currentMenu = useAltMenu ? altPlayMenu : playMenu;
			if (!useAltMenu)
			{
				// In the standard menu, turn back, end game and finish request are hidden, not
				// just disabled, between rounds.
				currentMenu.setVisibled(5, false);
				currentMenu.setVisibled(6, false);
				currentMenu.setVisibled(7, false);
				currentMenu.onActivate();
			}
		}
		else
		{
			currentMenu = viewerMenu;
		}

		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			p.winOrderState = -1;
			p.updateBalanceLabel();
			p.showBalance(true);
		}
		updateOptionMenuFunction();
		updateOptionMenuFunction();
	}

	/**
	 * Ignored when there are no players; otherwise the countdown restarts, e.g. time 3600 gives
	 * 3600000 ms, the chip flies from just above the button to the local avatar, and the bonus is
	 * added to the local balance.
	 */
	public void onGetBonusTimeTreasure(int addMoney, int currentMoney, int time)
	{
		if (!(players == null || players.size() < 1))
		{
			
			timeTreasureButton.setUserData(0);
			timeTreasureMillis = time * 1000;
			lastTreasureSecond = 0;
			timeTreasurePanel.setVisible(false);
			setTimeTreasureValue();
			
			timeTreasureText.setString(Strings.treasurePrefix + currentMoney + StringDecoder.getInstance().decode("Zg=="));
			PlayerView me = (PlayerView)players.get(0);
			chipAnimation.setVisible(true);
			chipAnimation.moveChip(11111, CGPoint.ccp(timeTreasureButton.getPosition().x + 10, timeTreasureButton.getPosition().y + 20),
					me.getAvatarPos(), 400.0f, 2, true);
			
			addBoardMessage(me, Strings.bonusPrefix+addMoney+StringDecoder.getInstance().decode("Zg=="));
			
			me.amount += addMoney;
			me.amountText = AppUtils.getDisplayAmount(me.amount, '.') + StringDecoder.getInstance().decode("Zg==");
			me.updateBalanceLabel();
		}
	}
	
	/**
	 * A ready treasure switches to sprite 1 and user data 1, so the next tap claims it; otherwise
	 * the countdown runs with user data 0.
	 */
	public void onUpdateTimeTreasure(int money, int time, boolean isReady)
	{
		timeTreasureText.setString(Strings.treasurePrefix + money + StringDecoder.getInstance().decode("Zg=="));
		timeTreasureMillis = time * 1000;
		lastTreasureSecond = 0;
		timeTreasurePanel.setVisible(false);
		setTimeTreasureValue();
		
		timeTreasureButton.changeSprite(isReady ? 1 : 0, 2);
		timeTreasureButton.setUserData(!isReady ? 0 : 1);
	}
	
	/**
	 * Marks the treasure as claimable when players exist; the two counts are not used.
	 */
	public void onFinishTimeTreasure(int doneCount, int totalCount)
	{
		if (!(players == null || players.size() < 1)) {
			timeTreasureButton.changeSprite(1, 2);
			timeTreasureButton.setUserData(1);
		}
	}

	/**
	 * Two passes: the first makes hostId the only enabled player, and the second removes the
	 * leaving player.
	 */
	public void onOpponentExitBoard(int userId, int hostId, byte[] boardData)
	{
		SoundManager.playSound(0);
		int nCount = players.size();
		
		boolean hostChanged = false;
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			
			if (p.userId == hostId)
			{
				// hostChanged is set only when the local user has just become host, which is when
				// the host-only menus need refreshing.
				if (!p.isEnabled && hostId == GameConfig.user.id)
				{
					hostChanged = true;
				}
				p.isEnabled = true;
				p.renderOwnerIcon(true);
				
				// The new host does not need the ready timer, which showReadyTime starts only for
				// non-host players.
				if(hostId == GameConfig.user.id && readyTimer!=null)
				{
					readyTimer.stop();
				}
			}
			else
			{
				p.isEnabled = false;
			}
		}
		
		if (hostChanged)
		{
			updateOptionMenuFunction();
			updatePlayerMenuFunction();
		}

		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			
			if (p.userId == userId)
			{			
				p.clearupPlayerView();
				players.removeElementAt(i);
				// The loop stops right after the removal, so the shift of later elements never
				// affects this pass.
				break;
			}
		}
	}

	public void onContextMenuClick(Object obj)
	{
		int type = ((ContextMenu) obj).selectedId;
		switch (type)
		{
		case 2:
			optionMenu.openOptionMenu(GameConfig.rootScene);
			break;
		// Turn back: shows the waiting state, sends the request and disables item 5 until
		// something re-enables it.
		case 5:
			if (canRequestEndGame)
			{
				changeWaitingState(true);
				GameConfig.sender.sendTurnBackReq();
				turnBackCount++;
				if (viewingIndex == -1 && currentMenu != null)
				{
					currentMenu.setEnabled(5, false);
					currentMenu.resetPosition();
				}
			}
			break;
		// Same request as endGameQuery, but without that method's check for spectators.
		case 6:
			if (canRequestEndGame)
			{
				GameConfig.c_request(this, 38, false, new Object[] { Integer.valueOf(0) });
			}
			break;
		case 7:
			if (canRequestEndGame)
			{
				GameConfig.sender.sendEndGameRequest(2);
				endGameCount++;
				// Finish requests stay enabled for the first three; the fourth makes endGameCount
				// 4, which is above 3, and disables item 7.
				if (endGameCount > 3 && currentMenu != null)
				{
					currentMenu.setEnabled(7, false);
					currentMenu.resetPosition();
				}
			}
			break;
		// Chat toggle: sends 0 to mute and 1 to unmute, and relabels the item with the opposite
		// action.
		case 9:
			if(currentMenu != null)
			{
				if(isChatMuted == false)
				{					
					currentMenu.setItemText(9, Strings.chatOnText);
					isChatMuted = true;
					GameConfig.sender.sendOnOffMessageOnBoardReq(0);
				}
				else
				{
					currentMenu.setItemText(9, Strings.chatOffText);
					isChatMuted = false;
					GameConfig.sender.sendOnOffMessageOnBoardReq(1);
				}
			}
			break;
		case 10:
			ShopPanel.getInstance().setActiveTab(0);
			GameConfig.c_request(null, 5, true, null);
			break;
		// Invite: refused when every seat is taken; private rooms prompt for text, others send
		// request 12 with the local player's id, no text and the game id as a byte.
		case 11:
			if(players.size() == maxPlayerCountGame(GameConfig.gameId))
			{
				GameConfig.showCNotifyMessage(-1, Strings.boardFullText, this);
			}
			else if (isPrivateRoom)
			{
				showMessageInput(0, Strings.invitePrompt + StringDecoder.getInstance().decode("eA=="), 4);			
			}
			else
			{
				int mainPlayerId = ((PlayerView) players.get(0)).userId;
				GameConfig.c_request(this, 12, false,
									new Object[] { Integer.valueOf(mainPlayerId),
									StringDecoder.getInstance().decode(""), new Byte((byte) GameConfig.gameId) });
			}
			break;
		case 12:
		{
			PopupPanel popup = new PopupPanel();
			SettingsPanel panel = SettingsPanel.getInstance();
			popup.setPanel(panel);
			popup.setClosedBoxTarget(panel, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
			popup.setTitle(Strings.settingsTitle);
			popup.showPopup(GameConfig.rootScene);
			break;
		}
		}
	}

	public void onOptionMenuFunction(Object obj)
	{
		int type = ((OptionMenu) obj).selectedId;
		if (type == 1)
		{
			showMessageInput(2, Strings.changeBetText + StringDecoder.getInstance().decode("eA=="), 12);
		}
		else if (type == 7)
		{
			if (!isChatMuted)
			{
				optionMenu.setItemText(7, Strings.chatOnText);
				isChatMuted = true;
				GameConfig.sender.sendOnOffMessageOnBoardReq(0);
			}
			else
			{
				optionMenu.setItemText(7, Strings.chatOffText);
				isChatMuted = false;
				GameConfig.sender.sendOnOffMessageOnBoardReq(1);
			}
		}
	}

	/**
	 * Input type 4 sends an invite with the typed text, 1 sends non-empty chat, 12 is a bet change
	 * checked against the allowed range.
	 */
	@Override
	public void messageBoxInputExecute(String text)
	{
		if (inputType == 4)
		{
			GameConfig.c_request(this, 12, false,
					new Object[] { Integer.valueOf(((PlayerView) players.elementAt(0)).userId), text, new Byte((byte) GameConfig.gameId) });
		}
		else if (inputType == 1)
		{
			if (text.length() > 0)
			{
				addChatMessage(GameConfig.user.id, text);
				GameConfig.sender.sendChatOnBoard(text);
			}
		}
		else if (inputType == 12)
		{
			// Text that fails to parse leaves bet at 0, which is rejected when the minimum bet is
			// above 0.
			int bet = 0;
			try
			{
				bet = Integer.parseInt(text.trim());
			}
			catch (Exception e)
			{
			}
			int[] betRange = GameConfig.getBetRange(GameConfig.user.betLevel);
			int minBet = betRange[0];
			int maxBet = betRange[1];
			// the allowed maximum grows with the user's flags
			if ((GameConfig.user.flags & 0x200) > 0)
			{
				maxBet *= 10;
			}
			else if ((GameConfig.user.flags & 0x100) > 0)
			{
				maxBet *= 5;
			}
			else if ((GameConfig.user.flags & 0x80) > 0)
			{
				maxBet *= 2;
			}
			// Example: with range [100, 1000] and flag 0x100, 50 is refused as below 100, 6000 as
			// above 5000, and 3000 is sent.
			if (bet < minBet)
			{
				GameConfig.showCNotifyMessage(-1, Strings.minBetPrefix + StringDecoder.getInstance().decode("") + minBet + StringDecoder.getInstance().decode("Zg=="), this);
			}
			else if (bet > maxBet)
			{
				GameConfig.showCNotifyMessage(-1, Strings.maxBetPrefix + StringDecoder.getInstance().decode("") + maxBet + StringDecoder.getInstance().decode("Zg=="), this);
			}
			else
			{
				GameConfig.sender.sendChangeBet(bet);
			}
		}
	}

	protected boolean isBoardPlaying()
	{
		return gameState == 1;
	}

	/**
	 * Index 1 marks a ready player; ids not at the table are ignored.
	 */
	public void onOpponentReady(int userId)
	{
		PlayerView player = getGamePlayerById(userId);
		if (player == null)
		{
			return;
		}

		player.index = 1;
		player.renderReadyIcon(true);
		
		if (player.isEnabled)
		{
			player.renderOwnerIcon(true);
		}
	}

	/**
	 * The ready request is sent only when seated and not playing, but the slide-out, ready icon
	 * and timer stop happen on every call.
	 */
	public void onClickReady(Object obj)
	{
		if (gameState != 1 && viewingIndex == -1)
		{
			isReadySent = true;
			((PlayerView) players.elementAt(0)).index = 1;
			GameConfig.sender.sendReadyPlay();
		}
		moveReadyAnimation(true);
		getMyseft().renderReadyIcon(true);
		if (readyTimer != null)
		{
			readyTimer.stop();
			readyTimer.setVisible(false);
		}
		for (PlayerView p : (Vector<PlayerView>) players)
		{
			p.showWinOrderIcon(false);
		}
	}

	/**
	 * On resuming a round the win counter is rebuilt from states already handed out.
	 */
	public void parseDataS()
	{
		if (gameState == 1)
		{
			remainingSeconds = totalMillis / 1000;
			remainingMillis = totalMillis;
			canRequestEndGame = true;
			changeWaitingState(false);
			isTimerRunning = true;
			isInitialized = true;
			isSuspended = false;

			int nCount = players.size();
			byte maxOrder = 1;
			// maxOrder ends one above the highest order already handed out, whatever the player
			// order.
			for (int i = 0; i < nCount; i++)
			{
				PlayerView p = (PlayerView) players.elementAt(i);
				if (maxOrder<=p.winOrderState)
				{
					maxOrder = (byte) (p.winOrderState + 1);
				}
			}
			// Example: states -1, 1, 2, -1 give maxOrder 3, so winOrderCounter is 2 and the next
			// setWinOrder gives 3.
			winOrderCounter = maxOrder - 1;
			isBoardCreated = false;
		}
		else
		{
			winOrderCounter = 0;
		}
	}
	
	public void onParseData(boolean forceRefresh)
	{
		
	}

	public void addPlayer(PlayerView player)
	{
		players.addElement(player);
	}

	protected PlayerView getWinner()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView player = (PlayerView) players.elementAt(i);
			if (player.winOrderState == 1)
			{
				return player;
			}
		}
		return null;
	}

	/**
	 * Reveals other players' hands between rounds: each player with a buffer has their cards moved
	 * to end-game positions and given the buffer values.
	 */
	protected void openRemainPlayerCard()
	{
		if (isReadySent)
			return;
		
		if (gameState == 1)
			return;
		
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView player = (PlayerView) players.get(i);
			if(player.buffer == null)
				continue;
			
			Vector v = CardPosUtil.getPosOnEndGame(player);
			Vector cards = player.getCardList();
			
			if (viewingIndex == -1)
			{
				// A seated user's own hand at index 0 is left untouched; spectators get every hand
				// revealed.
				if (i != 0)
				{
					if (player.buffer.length == cards.size())
					{
						for (int j = 0; j < player.buffer.length; j++)
						{
							Card c = (Card) cards.get(j);
							c.moveToPosAndReplace((CGPoint) v.get(j), player.buffer[j]);
						}
					}
					else
					{
						// When counts differ, only as many cards as the buffer holds are moved and
						// the rest are removed, e.g. a buffer of 3 with 5 cards moves cards 0 to 2
						// and removes 3 and 4.
						for (int j = 0; j < player.buffer.length; j++)
						{
							if (j < cards.size())
							{
								Card c = (Card) cards.get(j);
								c.moveToPosAndReplace((CGPoint) v.get(j), player.buffer[j]);		
							}
						}
						
						for (int j = player.buffer.length; j < cards.size(); j++)
						{
							if (j < cards.size())
							{
								Card c = (Card) cards.get(j);
								c.removeFromParentAndCleanup(false);
							}
						}
					}
				}
			}
			else
			{
				if (player.buffer.length == cards.size())
				{
					for (int j = 0; j < player.buffer.length; j++)
					{
						if (j < cards.size())
						{
							Card c = (Card) cards.get(j);
							c.moveToPosAndReplace((CGPoint) v.get(j), player.buffer[j]);		
						}
					}
				}
				else
				{
					for (int j = 0; j < player.buffer.length; j++)
					{
						if (j < cards.size())
						{
							Card c = (Card) cards.get(j);
							c.moveToPosAndReplace((CGPoint) v.get(j), player.buffer[j]);		
						}
					}
					
					for (int j = player.buffer.length; j < cards.size(); j++)
					{
						if (j < cards.size())
						{
							Card c = (Card) cards.get(j);
							c.removeFromParentAndCleanup(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Result 0 only ends the waiting state; any other result is handled as a turn-back response.
	 */
	public void onOpponentTurnBackAccepted(int accepted, byte result)
	{
		if (result == 0)
		{
			changeWaitingState(false);
		}
		else
		{
			onTurnBackRsp(accepted);
		}
	}

	/**
	 * Disables the turn-back item for seated users, sets turnBackState to 2 and ends waiting, the
	 * same steps as onTurnBackRsp.
	 */
	public void turnBackReq(int userId)
	{
		if (viewingIndex == -1 && currentMenu != null)
		{
			currentMenu.setEnabled(5, false);
			currentMenu.resetPosition();
		}
		turnBackState = 2;
		changeWaitingState(false);
	}

	protected void onTurnBackRsp(int accepted)
	{
		if (viewingIndex == -1 && currentMenu != null)
		{
			currentMenu.setEnabled(5, false);
			currentMenu.resetPosition();
		}
		turnBackState = 2;
		changeWaitingState(false);
	}

	public void setEndGameData(byte result, byte[] boardData)
	{
		endGameType = result;
		endGameData = boardData;
	}

	public int getCurrentPlayerIndex()
	{
		return currentPlayerIndex;
	}

	/**
	 * Stores the list position of the player whose turn it is, or -1 when the id is absent;
	 * onBoardInfo checks the range before using it.
	 */
	public void setCurrentPlay(int playerId)
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == playerId)
			{
				currentPlayerIndex = i;
				return;
			}
		}
		currentPlayerIndex = -1;
	}

	public void getCardFromDealer(Card card)
	{}

	public void setBoardData(byte[] data)
	{
		boardData = data;
	}

	/**
	 * Sets the game state together with the raw board data for later parsing.
	 */
	public void setBoardData(int boardStatus, byte[] data)
	{
		gameState = boardStatus;
		boardData = data;
	}

	public void setIsJointBoardRequesting(boolean requesting)
	{
		isJointBoardRequesting = requesting;
	}

	/**
	 * Spectators and boards where end-game requests are off send nothing.
	 */
	public void endGameQuery()
	{
		if (viewingIndex != -1)
		{
			return;
		}

		if (!canRequestEndGame)
		{
			return;
		}
		GameConfig.c_request(this, 38,
			false, new Object[] { Integer.valueOf(0) });
	}

	/**
	 * Marks the user as exiting and sends request 3 with the board id.
	 */
	public void exitBoard()
	{
		GameConfig.user.exitState = 1;
		SoundManager.playSound(0);
		GameConfig.c_request(this, 3, false,
			new Object[] { Integer.valueOf(GameConfig.user.boardId) });

	}

	protected void getBoardImages()
	{
		isImagesLoaded = true;
	}
	
	/**
	 * The countdown timer is a shared singleton, so it is removed from any previous parent and
	 * added to this screen, since a cocos2d node can have only one parent.
	 */
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		CountdownTimer timer = CountdownTimer.getInstance();
		timer.removeFromParentAndCleanup(true);
		addChild(timer);
		
		GameConfig.topBar.setVisible(false);
		GameConfig.topBar.setPosition(CGPoint.ccp(0, GameConfig.getHeight() - GameConfig.topBar.getContentSize().height));
	}

	/**
	 * Leaving the screen stops both timers, clears seat nodes and player views, parks the ready
	 * slides and stops the delayed action started by makeDelayCallback.
	 */
	@Override
	public void onExit()
	{
		if(readyTimer!=null)
		{
			readyTimer.stop();
		}
		
		CountdownTimer.getInstance().stop();
		cleanupBoard();
		cleanupAllPlayerView();
		invisibleMenu();
		cleanUpReadyAnimation();
		stopAction(10422853);
		super.onExit();
	}

	public void onBackButton(Object obj)
	{		
		onBackClicked(obj);
	}

	public void onMenuButton(Object obj)
	{
		onMenuButtonClicked(obj);
	}
	
	/**
	 * The menu button only toggles the menu currently in use; it does nothing while currentMenu is
	 * null.
	 */
	@Override
	public void onMenuButtonClicked(Object obj)
	{		
		if(currentMenu != null)
		{
			currentMenu.onToggleMenu(obj);
		}
	}
	
	/**
	 * Acts only when no player sits at the seat stored in the button's user data; seated users
	 * then send request 55, while spectators follow the invite rules of the menu's invite item.
	 */
	public void onInviteButton(Object obj)
	{
		int position = (Integer) ((CCNode) obj).getUserData();
		boolean isEmptySeat = true;
		for (int i = 0; i < players.size(); i++)
		{
			if (((PlayerView) players.get(i)).timerIndex == position)
			{
				isEmptySeat = false;
			}
		}
		if (isEmptySeat)
		{
			if (viewingIndex == -1)
			{
				GameConfig.c_request(this, 55, true, null);
			}
			else if (players.size() == maxPlayerCountGame(GameConfig.gameId))
			{
				GameConfig.showCNotifyMessage(-1, Strings.boardFullText, this);
			}
			else if (isPrivateRoom)
			{
				showMessageInput(0, Strings.invitePrompt + StringDecoder.getInstance().decode("eA=="), 4);
			}
			else
			{
				GameConfig.c_request(this, 12, false,
						new Object[] { Integer.valueOf(((PlayerView) players.get(0)).userId),
						StringDecoder.getInstance().decode(""), new Byte((byte) GameConfig.gameId) });
			}
		}
	}
	
	/**
	 * New stake: labels are updated, every player's ready state is cleared, and a seated waiting
	 * user gets the slides back plus, if not host, the ready timer restarted.
	 */
	public void changeBet(int newBet)
	{
		isReadySent = false;
		
		betAmount = newBet;
		
		String status = Strings.roundPrefix + StringDecoder.getInstance().decode("") + bettingRound + StringDecoder.getInstance().decode("bg==") + Strings.roomPrefix + StringDecoder.getInstance().decode("") + GameConfig.user.roomNumber;
		status = status + "";
		String amountStatus = Strings.betPrefix + StringDecoder.getInstance().decode("") + AppUtils.getDisplayAmount(betAmount, '.') + StringDecoder.getInstance().decode("Zg==");
		betLabel.setString(status);
		amountLabel.setString(amountStatus);
		
		for (int i = 0; i < players.size(); i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			p.index = 0;
			p.renderReadyIcon(false);
		}
		resetReadyAnimation();
		if (gameState != 1 && viewingIndex == -1)
		{
			moveReadyAnimation(false);
			PlayerView mainPlayerView = getMainPlayer();
			if (mainPlayerView!=null && !mainPlayerView.isEnabled && readyTimer!=null) 
			{
				readyTimer.start();				
			}			 
		}
	}
	
	/**
	 * Removes seat and button nodes, slides the ready buttons out if they are in, and stops both
	 * timers.
	 */
	public void cleanupBoard()
	{
		ChildRemover.removeAllChildByTag(this, TAG_SEAT, true);
		ChildRemover.removeAllChildByTag(this, TAG_BUTTON, true);
		moveReadyAnimation(true);
		
		if(readyTimer!=null) 
		{
			readyTimer.stop();
		}
		
		CountdownTimer.getInstance().stop();
	}
	
	public void sendInvitePlayer(int playerId)
	{
		GameConfig.sender.sendInvitePlayGame(playerId, betAmount, GameConfig.gameId, -1);
	}

	public void sendShare(Object obj)
	{
		GameConfig.c_request(null, 128, true, new Object[] { Integer.valueOf(2000322), Byte.valueOf((byte) 1) });
	}

	/**
	 * isSharing blocks repeated taps; the sprite refresh is posted to the UI thread and the
	 * follow-up call runs 0.1 seconds later.
	 */
	public void onShareButton(Object obj)
	{
		if (!GameConfig.isSharing)
		{
			GameConfig.isSharing = true;
			AppDelegate.getInstance().runOnUiThread(new SpriteRefresher(this));
			makeDelayCallback(0.1f, StringDecoder.getInstance().decode("MQwJKz0NNRsL"));
		}
	}

	/**
	 * The sequence is tagged so onExit can stop it with stopAction if the screen closes first.
	 */
	protected void makeDelayCallback(float delay, String selector)
	{
		CCSequence sequence = CCSequence.actions(CCDelayTime.action(delay), CCCallFunc.action(this, selector));
		// same tag as the one stopped in onExit
		sequence.setTag(10422853);
		runAction(sequence);
	}
	
	/**
	 * Clears board messages and every per-round flag and counter, and sets turnPosition to -1,
	 * without touching the players list.
	 */
	public void resetBoardS()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.get(i);
			MessageBox messageBox = p.messageBox;
			if (messageBox != null)
			{
				messageBox.clearMessages(1);
			}
		}
		pendingMessage = StringDecoder.getInstance().decode("");
		isGameEnded = false;
		isTimerRunning = false;
		isInitialized = true;
		isSuspended = false;
		isWaitingTurnBack = false;
		canRequestEndGame = false;
		changeWaitingState(false);
		turnBackCount = 0;
		endGameCount = 0;
		turnPosition = -1;
		isBoardCreated = false;
		isPlayingTurn = false;
	}

	/**
	 * Exchange sort by timerIndex ascending, e.g. seats 3, 1, 2 become 1, 2, 3; afterwards element
	 * 0, which getMyseft returns, is the lowest seat.
	 */
	public void resetPlayersPosition()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount - 1; i++)
		{
			for (int j = i + 1; j < nCount; j++)
			{
				PlayerView first = (PlayerView) players.elementAt(i);
				PlayerView second = (PlayerView) players.elementAt(j);
				if (first.timerIndex > second.timerIndex)
				{
					players.setElementAt(second, i);
					players.setElementAt(first, j);
				}
			}
		}
	}
	
	protected void renderWaitingLable()
	{
		waitingLabel = CCLabel.makeLabel(Strings.waitingText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		waitingLabel.setPosition(278, 14);
		waitingLabel.setVisible(false);
		addChild(waitingLabel);
	}

	protected void renderBackground()
	{
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJDECJgYbFyY2VmEEFTM="));
		background.setPosition(CGPoint.ccp(GameConfig.getWidth() / 2.0f, GameConfig.getHeight() / 2.0f));
		addChild(background);
	}
	
	/**
	 * Builds the two ready items off-screen, at the left and right of a 480-wide layout, plus the
	 * forward and reverse slide sequences.
	 */
	protected void renderReadyAnimation()
	{
		readyAnimLeft = CCMenuItemImage.item(StringDecoder.getInstance().decode("MAwGKxc6ZUceFyU="), StringDecoder.getInstance().decode("MAwGKxc6ZUceFyU="), this, StringDecoder.getInstance().decode("LQckIwcGPzsLGCYQ"));		
		readyAnimRight = CCMenuItemImage.item(StringDecoder.getInstance().decode("MAwGKxc6ZkceFyU="), StringDecoder.getInstance().decode("MAwGKxc6ZkceFyU="), this, StringDecoder.getInstance().decode("LQckIwcGPzsLGCYQ"));
		
		CGSize sizeLeft = readyAnimLeft.getContentSize();
		sizeLeft.width *= GameConfig.scale;
		sizeLeft.height *= GameConfig.scale;
		
		CGSize sizeRight = readyAnimRight.getContentSize();
		sizeRight.width *= GameConfig.scale;
		sizeRight.height *= GameConfig.scale;	

		readyAnimLeft.setPosition(-sizeLeft.width, 160 + sizeLeft.height / 2);
		readyAnimRight.setPosition(480 + sizeRight.width, 160 - sizeRight.height / 2);

		readyAnimLeft.setVisible(false);
		readyAnimRight.setVisible(false);	
		
		CCMenu timerMenu = CCMenu.menu(readyAnimLeft, readyAnimRight);		
		timerMenu.setPosition(0, 0);
		addChild(timerMenu, 100);

		float delay = 0.1f;
		// Example with 100-pixel items at scale 1: the left item moves from -100 by +450 to 350,
		// and the right item moves from 580 by -450 to 130.
		CCMoveBy toCenter = CCMoveBy.action(delay, CGPoint.make(sizeLeft.width / 2.0f + 480 - 80, 0));
		CCMoveBy cleanUpDraw = CCMoveBy.action(delay, CGPoint.make(-480 - sizeRight.width / 2.0f + 80, 0));
		CCCallFunc callBack = CCCallFunc.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"));
		readyLeftAction = CCSequence.actions(toCenter, callBack);
		readyRightAction = CCSequence.actions(cleanUpDraw, callBack);
		
		// The reverse sequences slide the items back to their starting points and end with the
		// same callback as the forward ones.
		readyLeftReverse = CCSequence.actions(toCenter.reverse(), callBack);
		readyRightReverse = CCSequence.actions(cleanUpDraw.reverse(), callBack);
	}
	
	/**
	 * Parks both items off-screen without animating; the right one is placed from the screen width
	 * instead of the fixed 480.
	 */
	protected void cleanUpReadyAnimation()
	{
		isReadyMoved = false;
		isReadySent = false;
		isReadyMoved = false;
		isReadyAnimating = false;
		readyAnimLeft.setVisible(false);
		readyAnimRight.setVisible(false);
		readyAnimLeft.stopAllActions();
		readyAnimRight.stopAllActions();

		CGSize sizeLeft = readyAnimLeft.getContentSize();
		CGSize sizeRight = readyAnimRight.getContentSize();
		
		readyAnimLeft.setPosition(-sizeLeft.width * GameConfig.scale, 160 + sizeLeft.height * GameConfig.scale / 2);
		readyAnimRight.setPosition(GameConfig.getWidth() + sizeRight.width * GameConfig.scale, 160 - sizeRight.height * GameConfig.scale / 2);		
	}
	
	/**
	 * Stops both slides and parks the items at their starting points, clearing both flags so the
	 * next forward move can run.
	 */
	public void resetReadyAnimation()
	{			
		isReadyAnimating = false;
		isReadyMoved = false;
		readyAnimLeft.setVisible(false);
		readyAnimRight.setVisible(false);
		
		CGSize sizeLeft = readyAnimLeft.getContentSize();
		sizeLeft.width *= GameConfig.scale;
		sizeLeft.height *= GameConfig.scale;
		
		CGSize sizeRight = readyAnimRight.getContentSize();
		sizeRight.width *= GameConfig.scale;
		sizeRight.height *= GameConfig.scale;
		
		readyAnimLeft.setPosition(-sizeLeft.width, 160 + sizeLeft.height / 2);
		readyAnimRight.setPosition(480 + sizeRight.width, 160 - sizeRight.height / 2);
		
		readyAnimLeft.stopAllActions();
		readyAnimRight.stopAllActions();
	}
	
	public void moveReadyAnimation(boolean reverse)
	{		
		// Slide out only when the items are in, and slide in only when they are out, e.g. two
		// forward calls in a row run the slide once.
		if((reverse && !isReadyMoved) || (!reverse && isReadyMoved)) 
		{
			return;
		}
		
		// A call made while a slide is running is dropped, not queued.
		if(isReadyAnimating)
		{
			return;
		}
		readyAnimLeft.setVisible(true);
		readyAnimRight.setVisible(true);
		isReadyAnimating = true;
		readyAnimLeft.stopAllActions();
		readyAnimRight.stopAllActions();
		
		if (reverse)
		{
			isReadyMoved = false;
			readyAnimLeft.runAction(readyLeftReverse);
			readyAnimRight.runAction(readyRightReverse);
		}
		else
		{			
			PlayerView me = getMyseft();
			if(me != null)
			{
				me.renderReadyIcon(false);
			}
			
			isReadyMoved = true;
			readyAnimLeft.runAction(readyLeftAction);
			readyAnimRight.runAction(readyRightAction);
		}
	}
	
	/**
	 * Clearing the animation flag lets the next moveReadyAnimation call run.
	 */
	public void onMoveFinish(Object obj)
	{
		try 
		{
			isReadyAnimating = false;			
		}
		catch (Exception e) {
		}
		
	}	
	/**
	 * Slides the ready buttons in and starts the ready timer only when this seated user has not
	 * sent ready and no round is being played.
	 */
	public void onMoveReadyAnimation(Object obj)
	{
		try {
			if (!isReadySent && gameState != 1 && viewingIndex == -1)
			{
				moveReadyAnimation(false);
				showReadyTime();
			}
		}
		catch (Exception ex) {
		}
	}
	
	/**
	 * Only a non-host local player gets the ready timer; an existing tagged timer is reused,
	 * otherwise one is created at (0, 27) under TAG_TIMER.
	 */
	protected void showReadyTime()
	{
		PlayerView player = getMainPlayer();
		if(player!=null && !player.isEnabled)
		{
			if (getChildByTag(TAG_TIMER) != null)
			{
				readyTimer = (ReadyTimer) getChildByTag(TAG_TIMER);
				readyTimer.setVisible(true);
			}
			else
			{				
				readyTimer = new ReadyTimer(this, readyTimerKey);
				CoordinateConverter.setPos(readyTimer, 0, 27);
				readyTimer.initView();
				removeChildByTag(TAG_TIMER, true);
				addChild(readyTimer, 100, TAG_TIMER);
				readyTimer.setVisible(true);
			}
			readyTimer.start();
		}
	}

	@Override
	public void onReadyTimerTick(float value, String key)
	{
		// At 25 or more the timer stops and, if this board matches the current game id, the room
		// info is requested again.
		if (key == readyTimerKey)
		{
			if(value >= 25)
			{
				if (readyTimer != null)
					readyTimer.stop();
				if (getBoardGameId() == GameConfig.gameId)
				{
					GameConfig.sender.sendGetGameRoomInfo(GameConfig.user.boardId);
				}
			}
			// The bar shrinks as the value grows, e.g. 10 gives 100 - 40 = 60 percent.
			if (readyTimer != null)
				readyTimer.setPercentage(100.0f - 100.0f * value / 25.0f);
		}
	}
	
	/**
	 * Returns null here; game subclasses build their own player view.
	 */
	public PlayerView initPlayer(int userId, String username, byte timerLimit, byte index, int amount, int winAmount, byte sex, boolean isHost)
	{
		return null;
	}
	
	/**
	 * Same lookup as getGamePlayerIndexById: the list position of the id, or -1.
	 */
	public int getGamePlayerIdById(int userId)
	{
		for (int i=0;i<players.size();i++)
		{
			PlayerView player = (PlayerView)players.elementAt(i);
			if (player.userId==userId)
			{
				return i;
			}
		}
		return -1;
	}
	
	public PlayerView getPlayerById(int userId)
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == userId)
			{
				return p;
			}
		}
		return null;
	}

	protected int[] parseCardValues(Vector cards)
	{
		int res[] = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++)
		{
			Card c = (Card) cards.get(i);
			res[i] = c.getValue();
		}
		return res;
	}
	
	/**
	 * A new joiner is appended and rendered; while waiting, every ready state is cleared, so
	 * players must ready again.
	 */
	public void onNewOpponentJoin(PlayerView player, byte[] userData)
	{
		SoundManager.playSound(1);
		
		players.addElement(player);
		player.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
		
		if (gameState == 0)
		{
			for (int i = 0; i < players.size(); i++)
			{
				((PlayerView) players.elementAt(i)).index = 0;
				((PlayerView) players.elementAt(i)).renderReadyIcon(false);
			}
			
			player.showBalance(true);
		}
		else
		{
			player.showBalance(false);
		}
		
		if (gameState != 1 && viewingIndex == -1)
		{
			isReadySent = false;
			moveReadyAnimation(false);
			PlayerView mainPlayerView = getMainPlayer();
			if (mainPlayerView!=null && !mainPlayerView.isEnabled && readyTimer!=null) 
			{
				readyTimer.start();				
			}			 
		}
		updatePlayerMenuFunction();
	}

	/**
	 * Finds the local player by user id, unlike getMyseft, which takes the first element.
	 */
	public PlayerView getMainPlayer()
	{
		int nCount = players.size();
		for (int i = 0; i < nCount; i++)
		{
			PlayerView p = (PlayerView) players.elementAt(i);
			if (p.userId == GameConfig.user.id)
			{
				return p;
			}
		}
		return null;
	}
	
	@Override
	public void backToPreviousScreen()
	{		
		// Leaving while taking part in a round shows a confirmation with code 8 instead of
		// exiting.
		if (gameState == 1 && viewingIndex == -1 && getMyseft().index == 2)
		{
			GameConfig.showCNotifyMessage(8, Strings.leaveWhilePlayingText, this);
		}
		else
		{
			exitBoard();
		}
	}
	
	protected void showBoardSoftKey(){}
	
	/**
	 * Removes seat and button nodes, then empties the list without cleaning each view.
	 */
	public void removeAllPlayers() 
	{
		ChildRemover.removeAllChildByTag(this, TAG_SEAT, true);
		ChildRemover.removeAllChildByTag(this, TAG_BUTTON, true);
		players.removeAllElements();
	}
	
	public void cleanupAllPlayerView() 
	{
		for(int i=0;i<players.size();i++)
		{
			PlayerView player = (PlayerView)players.get(i);			
			player.clearupPlayerView();
		}
	}
	
	protected void renderAboveMenu() { }
	
	public void renderGameDescImage() {
		// The image name is built from the subclass game id; opacity 40 of 255 draws it faint in
		// the bottom-left corner.
		CCSprite gameDescImage = CCSprite.sprite(StringDecoder.getInstance().decode("Kw4=")+getBoardGameId()+StringDecoder.getInstance().decode("bBkJKA=="));
		gameDescImage.setOpacity(40);
		gameDescImage.setPosition(CGPoint.ccp(10, 30));
		gameDescImage.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(gameDescImage);
	}
	
	protected void renderTongleAboveMenu(){}
	
	/**
	 * Only flips the flag; the base renderTongleAboveMenu adds nothing to show.
	 */
	public void onTongleAboveMenu(Object abc)
	{
		isAboveMenuShown = !isAboveMenuShown;
	}
	
	/**
	 * Base value -1; each game subclass returns its own id, which seat layout, player class and
	 * description image depend on.
	 */
	public int getBoardGameId()
	{
		return -1;
	}

	public void setBoardInfoPanelPosition()
	{
		infoPanel.setAnchorPoint(CGPoint.ccp(1, 1));
		// Anchored at its top-right corner, 31 pixels from the right edge and 32 above the content
		// height.
		infoPanel.setPosition(CGPoint.ccp(getContentSize().width - 31, getContentSize().height + 32));
	}

	public void setFunctionButtonPostion()
	{
		leftButton.setAnchorPoint(CGPoint.ccp(0, 0));
		leftButton.setPosition(CGPoint.ccp(2, getContentSize().height + 5));
		rightButton.setAnchorPoint(CGPoint.ccp(0, 0));
		rightButton.setPosition(CGPoint.ccp(getContentSize().width - rightButton.getContentSize().width * GameConfig.scale - 0.0f,
				getContentSize().height - 4));
		rightButton.setAnchorPointScale(CGPoint.ccp(1.0f, 0.5f));
	}
	
	public void setSharePositon() {
		shareButton.setAnchorPoint(CGPoint.ccp(0, 0));
		shareButton.setPosition(CGPoint.ccp(100, 292));
	}
	
	protected void setTimeToReady()
	{
		
	}

	/**
	 * The counter is incremented first, so with a counter of 0 the player gets order 1; the player
	 * is then marked finished (index 3).
	 */
	protected void setWinOrder(int index, boolean silent)
	{
		winOrderCounter++;
		PlayerView p = (PlayerView) players.elementAt(index);
		p.winOrderState = (byte) winOrderCounter;
		if (!silent)
		{
			showWinOrderMessage(p);
		}
		p.index = 3;
	}
	
	/**
	 * Chooses the finishing icon: two-seat games and ids 8, 9, 11, 12, 16 and 22 use win, lose or
	 * draw; ids 7, 10, 13, 14, 15 and 17 use win or lose; all others use placements.
	 */
	public void showWinOrderMessage(PlayerView p)
	{
		int priority = 2;
		boolean isDown = false;
		boolean isTLLNType = false;
		
		String msg = StringDecoder.getInstance().decode("");
			
		if (maxPlayerCountGame(GameConfig.gameId) == 2)
		{
			isTLLNType = true;
			isDown = false;
		}
		else
		{
			switch (GameConfig.gameId)
			{
				case 7:
				case 10:
				case 13:
				case 14:
				case 15:
				case 17:
					isDown = true;
					isTLLNType = false;
					break;
					
				case 8:
				case 9:
				case 11:
				case 12:
				case 16:
				case 22:
					isDown = false;
					isTLLNType = true;
					break;
					
				default:
					isDown = false;
					isTLLNType = false;
					break;
			}
		}
		
		// In the win-or-lose mode only order 1 is a win and every other order counts as a loss.
		if (isDown)
		{
			if (p.winOrderState == 1)
			{
				msg = Strings.winText;
				priority = 4;
			}
			else
			{
				msg = Strings.loseText;
				priority = 5;
			}
		}
		else if (isTLLNType)
		{
			// In the win, lose or draw mode 1 is a win, 0 a loss, and any other value a draw.
			if (p.winOrderState == 1)
			{
				msg = Strings.winText;
				priority = 4;
			}
			else if (p.winOrderState == 0)
			{
				msg = Strings.loseText;
				priority = 5;
			}
			else
			{
				msg = Strings.drawText;
				priority = 6;
			}
		}
		else
		{
			switch (p.winOrderState)
			 {
			 	case 1:	
			 		msg = Strings.firstPlaceText;
			 		priority = 0;
			 		break;
			 	case 2:
			 		msg = Strings.secondPlaceText;
			 		priority = 1;
			 		break;
			 	case 3:	
			 		msg = Strings.thirdPlaceText;
			 		break;
			 	case 4:	
			 		msg = Strings.lastPlaceText;
			 		priority = 3;
			 		break;
			 	default:
			 		priority = 0;
			 		break;
			 }
			 
			// A finisher after first whose order equals the count of unfinished players gets the
			// last-place text, e.g. order 3 with a count of 3 shows last place instead of third.
			if (p.winOrderState > 1 && p.winOrderState == getPlayingCount())
			{
				msg = Strings.lastPlaceText;
				priority = 3;
			}
		}
	
		// The icon is hidden for order -1 in every mode, and for order 0 or below in placement
		// mode; otherwise it is updated, with the entry animation only when it was not already
		// showing.
		if (p.winOrderState <= 0 && !isDown && !isTLLNType || p.winOrderState == -1)
		{
			p.showWinOrderIcon(false);
		}
		else
		{
			boolean isExist = p.isWinOrderIconShow();
			p.updateWinOrderIcon(priority);
			if (!isExist)
			{
				p.animateWinOrder();
			}
		}
	}

	protected void startWinMove()
	{
	}
	
	/**
	 * Change bet (item 1) is visible only to a seated host, and only while waiting.
	 */
	protected void updateOptionMenuFunction()
	{
		PlayerView player = (PlayerView)players.get(0);
		optionMenu.setVisibled(1, viewingIndex == -1 && player.isEnabled);
		if(gameState != 0)
		{
			optionMenu.setVisibled(1, false);
		}
		optionMenu.onActivate();
	}
	
	/**
	 * The local player's menu is turned off; for others, the first two items are on and the third
	 * needs a seated host or flag 8, and only while waiting.
	 */
	public void updatePlayerMenuFunction()
	{		
		if(players.size() >= 1)
		{
			PlayerView player = (PlayerView)players.get(0);
			boolean isVisibleEnable = viewingIndex == -1 && (player.isEnabled || (GameConfig.user.flags & 8) > 0);
			if(gameState != 0)
			{
				isVisibleEnable = false;
			}
			
			for(int i = 0;i < players.size(); i++)
			{
				player = (PlayerView)players.get(i);
				if(player.userId == GameConfig.user.id)
				{
					player.updateMenuItemStatus(false, false, false);
				}
				else 
				{
					player.updateMenuItemStatus(true, true, isVisibleEnable);
				}
			}
		}
	}
	
	/**
	 * dt is subtracted directly from the millisecond counters for the treasure, ping and reconnect
	 * timers.
	 */
	@Override
	public void onTick(long dt)
	{
		super.onTick(dt);
		if (isPlayingTurn)
		{
			int status = ((Integer)timeTreasureButton.getUserData()).intValue();
			if (status==0)
			{
				timeTreasureMillis-= dt;
				setTimeTreasureValue();
			}
		}
		
		// No ping or reconnect work is done while disconnected or already reconnecting.
		if ((GameConfig.isDisconnected || GameConfig.reconnectMode))
		{
		}
		else
		{
			// A ping goes out once the countdown drops below zero; this method does not reset the
			// countdown.
			if (GameConfig.pingCountdown>=0) 
			{
				GameConfig.pingCountdown -= dt;
			}
			else
			{
				GameConfig.sender.sendPingReq();
			}
			
			// A queued message with command 88 or 34 starts the reconnect countdown; when it drops
			// below zero and fewer than 3 attempts were made, it is reset to 20000 and a reconnect
			// is sent.
			if (GameConfig.messageQueue.size()>0)
			{
				boolean isReconnect = false;
				int size = GameConfig.messageQueue.size();
				for (int i=0;i<size;i++)
				{
					QueuedMessage queuedMessage = (QueuedMessage)GameConfig.messageQueue.elementAt(i);
					if (queuedMessage.command==88 || queuedMessage.command==34)
					{
						isReconnect = true;
						break;
					}
				}
				if (isReconnect)
				{
					if (GameConfig.reconnectTimer>=0)
					{
						GameConfig.reconnectTimer-=dt;
					}
					else if (ConnectionThread.reconnectAttempts<3)
					{
						GameConfig.reconnectTimer = 20000;
						GameConfig.sender.sendReconnectReq(false);
					}
				}
			}
		}
	}

	/**
	 * A claimable treasure sends the claim request; otherwise the tap toggles the info panel.
	 */
	public void onTimeTreasureButton(Object abc)
	{
		int status = ((Integer)timeTreasureButton.getUserData()).intValue();
		if (status==1)
		{
			GameConfig.sender.sendReceiveBonusTimeTreasureReq();
		}
		else
		{
			timeTreasurePanel.setVisible(!timeTreasurePanel.getVisible());
			if (timeTreasurePanel.getVisible())
			{
				// Unscheduling first restarts the 5-second auto-hide each time the panel is
				// reopened.
				unschedule(StringDecoder.getInstance().decode("KgADKjoMOQw6CycIFDocAA=="));
				schedule(StringDecoder.getInstance().decode("KgADKjoMOQw6CycIFDocAA=="), 5);
			}
		}
	}
	
	public void hideTimeTreasure(float dt)
	{
		unschedule(StringDecoder.getInstance().decode("KgADKjoMOQw6CycIFDocAA=="));
		timeTreasurePanel.setVisible(false);
	}
	
	public void setTimeTreasurePosition()
	{}
	
	/**
	 * Below zero a fixed text is shown; otherwise the time is rebuilt only when the whole second
	 * changes.
	 */
	private void setTimeTreasureValue()
	{
		if (timeTreasureMillis < 0)
		{
			timeTreasureLabel.setString(StringDecoder.getInstance().decode("cllJf14="));
		}
		else
		{
			int second = (int)(timeTreasureMillis / 1000);
			if (second!=lastTreasureSecond)
			{
				lastTreasureSecond = second;
				String hourStr = StringDecoder.getInstance().decode("");
				String minStr = StringDecoder.getInstance().decode("");
				String secStr = StringDecoder.getInstance().decode("");
				String r = StringDecoder.getInstance().decode("");
				// Example: 3725000 ms is 3725 s, so hour 1, min 2, sec 5; values below 10 get the
				// decoder's prefix and, since hour is not 0, all three parts are joined with
				// separators.
				int hour = second/3600;
				hourStr+= hour;
				if (hour<10)
				{
					hourStr = StringDecoder.getInstance().decode("cg==")+hour;
				}
				int min = (second-hour*3600)/60;
				minStr+= min;
				if (min<10)
				{
					minStr = StringDecoder.getInstance().decode("cg==")+min;
				}
				int sec = second % 60;
				secStr+= sec;
				if (sec < 10) 
				{
					secStr = StringDecoder.getInstance().decode("cg==")+sec;
				}
				r = StringDecoder.getInstance().decode("");
				// Under an hour the hour part is left out, e.g. 125 s gives minutes 2 and seconds
				// 5 only.
				if (hour==0)
				{
					r = minStr+StringDecoder.getInstance().decode("bA==")+secStr;
				}
				else
				{
					r = hourStr+StringDecoder.getInstance().decode("bA==")+minStr+StringDecoder.getInstance().decode("bA==")+secStr;
				}
				
				timeTreasureLabel.setString(r);
			}
		}
	}
	
	/**
	 * After the chip's flight it is hidden again and the button returns to its countdown sprite
	 * (0).
	 */
	public void onMoveBonusTimeTreasureFinish(Object sender, Object data)
	{
		try {
			chipAnimation.setVisible(false);
			timeTreasureButton.changeSprite(0, 2);
		}
		catch (Exception ex) 
		{}
	}
}
