/*
 * Runs the screen for a two-player board game played over a network connection. The constructor
 * builds the board sprite, a child layer for pieces, markers and effects, three clocks and a
 * three-button menu. A touch is hit-tested in ccTouchesBegan, and ccTouchesEnded either shows a
 * piece's moves or sends a legal move through handleMove and doMove to the connection. Incoming
 * moves land in onOpponentTurnPos, which replays them on the Board and hands the turn over by
 * setting currentPlayerIndex (0 is the local side's turn). The touch handlers share selectedPiece
 * and targetPoint, and addBoardMessage and onClockTick share the per-player clock fields.
 */
package chess.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import bio.group.GameConfig;
import bio.group.Strings;

import codec.StringDecoder;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.util.CGPointUtil;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.pool.OneClassPool;

import app.player.BoardScreen;
import app.player.PlayerView;
import app.player.ReadyTimer;
import app.player.SoundManager;

import java.util.ArrayList;

import utils.CoordinateConverter;
import utils.MenuItemFactory;

import app.widget.ImageDescriptor;
import app.widget.ShrinkButton;

import chess.Board;
import chess.Grid;
import chess.MoveMarker;
import chess.Piece;

public class ChessBoardLayer extends BoardScreen
{
  /**
   * Fixed at (160, 160) by the static initializer and used to place the board background sprite.
   */
  public static final CGPoint boardPosition;
  /**
   * Built lazily by getInstance and dropped by clearInstance, so the next getInstance call builds
   * a whole new layer.
   */
  private static ChessBoardLayer instance;
  // The local side's colour (chess.BoardLayer keeps it in boardStatus).
  private int myColor;
  private CCMenuItemSprite undoButton;
  private CCMenuItemSprite resignButton;
  /**
   * Remaining time per player as minutes and seconds; resetAllClock sets each to 20:00, and
   * addBoardMessage overwrites them from clock messages.
   */
  private int playerOneMinutes;
  private int playerOneSeconds;
  private int playerTwoMinutes;
  private int playerTwoSeconds;
  /**
   * Counts down from 120 in onClockTick; a running clock loses a second only when it is 0.
   */
  private int tickCounter;
  private ShrinkButton chatButton;
  /**
   * Twenty markers created once and reused; Piece.showAvailableMove fills them, and
   * invisibleAllPoints hides them.
   */
  private MoveMarker[] pointMarkers;
  private CCMenuItemSprite drawButton;
  private CCSprite boardBackgroundSprite;
  /**
   * Set by ccTouchesBegan and consumed by ccTouchesEnded; doMove reads both this and targetPoint,
   * so neither may be null when it runs.
   */
  private Piece selectedPiece;
  private MoveMarker targetPoint;
  private CCSprite explodeSprite;
  private CCSprite clickSprite;
  private CCAnimate explodeAction;
  private CCNode boardNode;
  /**
   * True while move markers are shown; it decides whether a new touch is first tested against the
   * markers or against the pieces.
   */
  private boolean pointsVisible;
  public ImageDescriptor boardImage;
  private Board board;
  private CCSprite checkMateSprite;
  private CCRepeatForever checkMateAction;
  private CCSprite avatarBlinkSprite;
  private CCRepeatForever clickAction;
  private CCRepeatForever avatarBlinkAction;
  private CCLabelAtlas turnTimerLabel;
  private CCLabelAtlas playerOneClockLabel;
  private CCLabelAtlas playerTwoClockLabel;

  public static void clearInstance() {
    instance = null;
  }

  /**
   * Order matters here: boardNode must exist before renderAvailablPoints, renderExplodeEffect and
   * renderEffect add children to it. Added at z 3, it draws above the board background added just
   * before it.
   */
  public ChessBoardLayer() {
    this.pointsVisible = false;
    renderBoardBackground();
    this.boardNode = CCLayer.node();
    addChild(this.boardNode, 3);
    this.boardImage = new ImageDescriptor(StringDecoder.getInstance().decode("IQoPKh0WCxkHHCEMOC4CBCdHHhcl"), 64.0F, 64.0F);
    this.board = new Board(false);
    renderAvailablPoints();
    renderPlayMenu();
    renderExplodeEffect();
    // Each renderEffect call returns a hidden sprite and its looping action, stored as a pair and
    // later started by runAction and stopped by stopAction.
    Object[] ret = renderEffect(StringDecoder.getInstance().decode("IQECLAU6OQgaHB0IEyMPFnoZAB4="), 4, 32.0F, 32.0F, 1.0F, 1.5F);
    this.checkMateSprite = (CCSprite)ret[0];
    this.checkMateAction = ((CCRepeatForever)ret[1]);
    ret = renderEffect(StringDecoder.getInstance().decode("IQoPKh0WCwsCECwCOC4aCTUaQAksDg=="), 3, 38.0F, 38.0F, 1.0F, 1.5F);
    this.clickSprite = (CCSprite)ret[0];
    this.clickAction = ((CCRepeatForever)ret[1]);
    ret = renderEffect(StringDecoder.getInstance().decode("Ix8GOw86NgUHFylHFyEJ"), 2, 55.0F, 75.0F, 1.0F, 2.0F);
    this.avatarBlinkSprite = (CCSprite)ret[0];
    this.avatarBlinkAction = ((CCRepeatForever)ret[1]);
    this.turnTimerLabel = renderClock(437.0F, 169.0F, StringDecoder.getInstance().decode("clk="));
    this.playerOneClockLabel = renderClock(437.0F, 236.0F, StringDecoder.getInstance().decode("cllIf14="));
    this.playerTwoClockLabel = renderClock(437.0F, 108.0F, StringDecoder.getInstance().decode("cllIf14="));
  }

  /**
   * Values below 10, including negatives, get a decoded prefix ahead of the digits, so 7 gives the
   * prefix followed by "7", while 12 gives "12". onClockTick never passes a negative here because
   * it clamps the fields first.
   */
  private String formatTime(int time)
  {
    String ret = String.valueOf(time);
    if (time < 10) {
      ret = StringDecoder.getInstance().decode("cg==") + time;
    }
    return ret;
  }

  /**
   * Creates the layer on the first call and returns the same object until clearInstance runs.
   */
  public static ChessBoardLayer getInstance() {
    if (instance == null) {
      instance = new ChessBoardLayer();
    }
    return instance;
  }

  /**
   * Only moves of the local colour go ahead. The move itself is taken from the selectedPiece
   * field, and sourcePiece supplies only the colour. tryMove runs under the layer's lock, as do
   * the isEnd checks in doMove and onOpponentTurnPos. When the move is accepted, the turn either
   * passes to index 1 (useAltMenu) or the layer waits, and doMove then sends the move.
   */
  private void handleMove(Piece sourcePiece, MoveMarker targetPoint) {
    if (sourcePiece.getColor() != this.myColor) return;
    boolean isTestOK = false;
    if (this.selectedPiece != null) {
      synchronized (this) {
        isTestOK = this.board.tryMove(this.selectedPiece.getLocation(), targetPoint.getLocation());
      }
    }
    if (isTestOK) {
      if (this.useAltMenu) {
        this.currentPlayerIndex = 1;
      } else {
        this.isWaiting = true;
        this.isInitialized = false;
      }
      doMove();
    }
  }

  private void invisibleAllPoints() {
    this.pointsVisible = false;
    for (int i = 0; i < this.pointMarkers.length; i++)
      this.pointMarkers[i].setVisible(false);
  }

  /**
   * Converts the screen touch to GL coordinates once, then tests each visible, uncaptured piece in
   * array order, and the first hit wins. Hidden markers are skipped because their visibility is
   * false. The result is null when nothing is hit. The three pooled objects are freed on every
   * path before returning.
   */
  private Piece pieceForTouch(MotionEvent touchEvent, Piece[] pieces) {
    PoolHolder poolProvider = PoolHolder.getInstance();
    OneClassPool pointPool = poolProvider.getCGPointPool();
    OneClassPool sizePool = poolProvider.getCGRectPool();
    CGPoint touchPoint = (CGPoint)pointPool.get();
    CGPoint convertedPoint = (CGPoint)pointPool.get();
    CGRect movingRect = (CGRect)sizePool.get();

    Piece targetPiece = null;
    CCDirector.sharedDirector().convertToGL(touchEvent.getX(), touchEvent.getY(), touchPoint);
    for (int i = 0; i < pieces.length; i++) {
      Piece piece = pieces[i];
      if ((piece.getVisible()) && (!piece.captured)) {
        piece.convertToNodeSpace(touchPoint.x, touchPoint.y, convertedPoint);
        piece.rect(movingRect);
        // rect() gives the piece's box in its parent's space; zeroing the origin turns it into
        // local bounds that match the node-space touch point.
        CGPointUtil.zero(movingRect.origin);
        if (CGRect.containsPoint(movingRect, convertedPoint)) {
          targetPiece = piece;
          if ((targetPiece instanceof MoveMarker))
            break;
          // The sound plays only when an actual piece is hit, not a move marker.
          SoundManager.playSound(21);

          break;
        }
      }
    }

    pointPool.free(touchPoint);
    pointPool.free(convertedPoint);
    sizePool.free(movingRect);
    return targetPiece;
  }

  /**
   * Markers sit at z 200 in boardNode, above pieces added there with the default z.
   */
  private void renderAvailablPoints() {
    this.pointMarkers = new MoveMarker[20];
    for (int i = 0; i < 20; i++) {
      MoveMarker p = new MoveMarker();
      p.setVisible(false);
      this.boardNode.addChild(p, 200);
      this.pointMarkers[i] = p;
    }
  }

  /**
   * Puts every uncaptured piece back on its board coordinate. A piece is added to boardNode only
   * when it has no parent, so repeated calls (from onBoardInfo and onStartPlay) never add one
   * twice.
   */
  private void renderBoardPeices() {
    for (int i = 0; i < this.board.pieces.length; i++) {
      Piece p = this.board.pieces[i];
      if (!p.captured) {
        p.setPosition(p.getBoardCoordinate());
        if (p.getParent() == null) {
          this.boardNode.addChild(p);
        }
        p.restore();
      }
    }
  }

  /**
   * This returns {CCSprite, CCRepeatForever}. Frames come from atlas row 1, columns 1..nFrame, and are cached
   * under resIdentifier plus the column number. The sprite starts hidden until runAction shows it.
   */
  private Object[] renderEffect(String resIdentifier, int nFrame, float w, float h, float scale, float duration) {
    ArrayList frames = new ArrayList();
    ImageDescriptor imgDescriptor = new ImageDescriptor(resIdentifier, w, h);
    for (int i = 1; i <= nFrame; i++) {
      CCSprite tmp = MenuItemFactory.createSpriteFromAtlas(imgDescriptor, 1, i);
      CCSpriteFrame f = CCSpriteFrame.frame(tmp.getTexture(), tmp.getTextureRect(), CGPoint.zero());
      // The frame is stored in the shared cache under the identifier plus column, for example the
      // identifier followed by "3" for column 3, and is then read back under that same key.
      CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(f, resIdentifier + i);
      frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(resIdentifier + i));
    }
    CCSprite effect = CCSprite.sprite((CCSpriteFrame)frames.get(0));
    effect.setScale(scale);
    effect.setVisible(false);
    this.boardNode.addChild(effect);
    CCAnimation anim = CCAnimation.animation(resIdentifier, frames);
    // The animation is wrapped in a repeat, so it loops until stopAction halts the sprite.
    CCRepeatForever action = CCRepeatForever.action(CCAnimate.action(duration, anim, true));
    return new Object[] { effect, action };
  }

  /**
   * Builds a one-shot animation from a 3-row by 4-column atlas grid: 12 frames read row by row.
   * The cache key is a decoded prefix followed by the row and the column, so row 2, column 3 is
   * the prefix followed by "23".
   */
  private void renderExplodeEffect() {
    ArrayList frames = new ArrayList();
    ImageDescriptor imgDescriptor = new ImageDescriptor(StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDtAFToO"), 105.0F, 90.0F);
    for (int j = 1; j <= 3; j++)
      for (int i = 1; i <= 4; i++) {
        CCSprite tmp = MenuItemFactory.createSpriteFromAtlas(imgDescriptor, j, i);
        CCSpriteFrame f = CCSpriteFrame.frame(tmp.getTexture(), tmp.getTextureRect(), CGPoint.zero());
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(f, StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs=") + j + i);
        frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs=") + j + i));
      }
    // The sprite starts from a blank 10x10 alpha bitmap, and the animation supplies its real
    // frames. Unlike renderEffect's sprites it is not hidden here; onCreateBoard hides it.
    this.explodeSprite = CCSprite.sprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8));
    this.explodeSprite.setScale(1.5F);
    this.boardNode.addChild(this.explodeSprite);
    CCAnimation anim = CCAnimation.animation(StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs="), frames);
    // Not wrapped in a repeat, so an explosion plays once over 0.7 seconds.
    this.explodeAction = CCAnimate.action(0.7F, anim, true);
  }

  private void resetAllClock() {
    this.playerOneMinutes = 20;
    this.playerOneSeconds = 0;
    this.playerTwoMinutes = 20;
    this.playerTwoSeconds = 0;
    // With the counter at 0, the very next onClockTick takes a second off the running clock.
    this.tickCounter = 0;

    this.turnTimerLabel.setString(StringDecoder.getInstance()
      .decode("clk="));
    this.playerOneClockLabel.setString(StringDecoder.getInstance()
      .decode("cllIf14="));
    this.playerTwoClockLabel.setString(StringDecoder.getInstance()
      .decode("cllIf14="));
  }

  /**
   * Draw and resign become available when play starts, and undo waits until doMove enables it
   * after a move.
   */
  private void resetMenuState() {
    this.drawButton.setIsEnabled(true);
    this.resignButton.setIsEnabled(true);
    this.undoButton.setIsEnabled(false);
  }

  /**
   * Stopping first means a retriggered effect restarts from its first frame rather than running
   * two actions on one node.
   */
  private void runAction(CCNode n, CCAction action) {
    n.setVisible(true);
    n.stopAllActions();
    n.runAction(action);
  }

  private void showCheckMate(Piece cp, Piece killer) {
    this.checkMateSprite.setScale(1.5F);
    // The marker goes on the piece's board coordinate, not its current on-screen position.
    this.checkMateSprite.setPosition(cp.getBoardCoordinate());
    runAction(this.checkMateSprite, this.checkMateAction);
    SoundManager.playSound(20);
  }

  /**
   * Halts every action on the node, whatever action is passed in, and hides the node so a looping
   * effect disappears at once.
   */
  private void stopAction(CCNode n, CCAction action) {
    n.stopAllActions();
    n.setVisible(false);
  }

  private void updateAvataBlink() {
    if (this.avatarBlinkSprite != null) {
      // Follows currentPlayerIndex, so callers must update the turn before calling this.
      this.avatarBlinkSprite.setPosition(((PlayerView)this.players.get(this.currentPlayerIndex)).getAvatarPos());
      runAction(this.avatarBlinkSprite, this.avatarBlinkAction);
    }
  }

  @Override
  public void addBoardMessage(int ID, String msg)
  {
    int indexPos;
    PlayerView player;
    // Clock messages carry the remaining minutes and seconds of a player
    if (msg.contains(Strings.CLOCK_INFO)) {
      // The text after the first 18 characters is split by character codes: minutes run from
      // offset 1 up to the first code 112, and seconds run from two past the first code 104 up to
      // the first code 115. Any parse or index failure is swallowed, and the message still reaches
      // the base class below.
      try {
        String extStr = msg.substring(18);
        String minuteText = extStr.substring(1, extStr.indexOf(112));
        String secondText = extStr.substring(extStr.indexOf(104) + 2, extStr.indexOf(115));
        player = getGamePlayerById(ID);
        indexPos = player.timerIndex;
        // A player whose timerIndex is 1 owns the second clock, and every other value feeds the
        // first.
        if (indexPos == 1) {
          this.playerTwoMinutes = Integer.valueOf(minuteText).intValue();
          this.playerTwoSeconds = Integer.valueOf(secondText).intValue();
        } else {
          this.playerOneMinutes = Integer.valueOf(minuteText).intValue();
          this.playerOneSeconds = Integer.valueOf(secondText).intValue();
        }
      }
      catch (Exception e) {
      }
    }
    super.addBoardMessage(ID, msg);
  }

  @Override
  public void addHostPlayerToList() {
    // The local user enters the list with level 1 and status true, taking values from
    // GameConfig.user.
    PlayerView host = new ChessPlayer(GameConfig.user.id, GameConfig.user.name, GameConfig.user.avatarIndex, (byte)GameConfig.user.gender, GameConfig.user.money, GameConfig.user.coin, (byte)1, true);

    this.players.addElement(host);
    host.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event)
  {
    // With markers shown, a touch on a marker keeps the current selection and records the target.
    // A miss hides the markers and selects whatever piece is under the touch, possibly none. The
    // touch is always consumed.
    if (this.pointsVisible) {
      this.targetPoint = ((MoveMarker)pieceForTouch(event, this.pointMarkers));
      if (this.targetPoint == null) {
        invisibleAllPoints();
        this.selectedPiece = pieceForTouch(event, this.board.pieces);
      }
    } else {
      this.selectedPiece = pieceForTouch(event, this.board.pieces);
    }
    return true;
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event)
  {
    boolean ret = true;

    // Spectators, or anyone while it is not the local turn, never act on a release.
    if ((this.viewingIndex != -1) || (this.currentPlayerIndex != 0)) {
      return false;
    }

    if (this.selectedPiece != null) {
      setClickVisibleAt(this.selectedPiece);
      // No target means this was a piece tap, so its legal moves are shown. A tap on an opponent's
      // piece shows its moves too, because the colour is not checked on this path.
      if (this.targetPoint == null) {
        this.pointsVisible = true;
        this.selectedPiece.showAvailableMove(this.board, this.pointMarkers);
      } else {
        invisibleAllPoints();
        if (this.selectedPiece.getColor() == this.myColor) {
          // Raises the moving piece to z 200 so it draws above the others.
          this.boardNode.reorderChild(this.selectedPiece, 200);
          handleMove(this.selectedPiece, this.targetPoint);
        } else {
          SoundManager.playSound(19);
        }
        // Cleared only after handleMove, because doMove reads both fields.
        this.selectedPiece = null;
        this.targetPoint = null;
      }
    } else
      invisibleAllPoints();
    return ret;
  }

  @Override
  public void cleanupBoard() {
    // Pieces are only hidden, not removed, so renderBoardPeices can show them again later.
    for (int i = 0; i < this.board.pieces.length; i++)
      this.board.pieces[i].setVisible(false);
    stopAction(this.clickSprite, this.clickAction);
    stopAction(this.explodeSprite, this.explodeAction);
    stopAction(this.checkMateSprite, this.checkMateAction);
    stopAction(this.avatarBlinkSprite, this.avatarBlinkAction);
    invisibleAllPoints();
  }

  public void doMove()
  {
    int win = 0;
    boolean isCheckMate = false;
    boolean isEnd;
    synchronized (this) {
      // Colours are 0 and 1, so 1 - myColor is the opponent. If the opponent has no way on, the
      // layer waits and the check test is skipped.
      isEnd = this.board.isEnd(1 - this.myColor);
    }
    if (isEnd)
      this.isWaiting = true;
    else
      isCheckMate = this.board.isCheckMate(1 - this.myColor);
    // The flag sent is 2 for check and 0 otherwise, including the ending case.
    win = isCheckMate ? 2 : 0;
    byte[] posArray = new byte[2];
    // Locations are narrowed to bytes; one above 127 goes negative, for example 200 becomes -56,
    // and the receiver adds 256 to get 200 back.
    posArray[0] = ((byte)this.selectedPiece.getLocation());
    posArray[1] = ((byte)this.targetPoint.getLocation());

    GameConfig.connection.sendTurnPos(win, posArray, this.turnPosition);

    // Each sent move counts turnBackState down toward 0, and undo is re-enabled only once it
    // reaches 0 while fewer than three undo requests have been made.
    if (this.turnBackState > 0) {
      this.turnBackState -= 1;
    }
    if ((this.turnBackCount >= 3) || (this.turnBackState != 0)) {
      return;
    }
    if (!this.useAltMenu)
      this.undoButton.setIsEnabled(true);
    else {
      this.undoButton.setIsEnabled(true);
    }
  }

  @Override
  public void doWhenTimeOut()
  {
    // Only a seated player whose turn it is ends the game on timeout.
    if ((this.viewingIndex != -1) || (this.currentPlayerIndex != 0)) {
      return;
    }

    changeWaitingState(true);
    GameConfig.connection.sendEndGame(0, 0, new byte[0]);
  }

  public void explodeAt(Piece cp) {
    this.explodeSprite.setPosition(cp.getBoardCoordinate());
    runAction(this.explodeSprite, this.explodeAction);
  }

  @Override
  public float getAvatarHolderScale() {
    return 0.85F;
  }

  @Override
  public int getBoardGameId()
  {
    return 2;
  }

  @Override
  public ChessPlayer initPlayer(int ID, String name, byte avatar, byte sex, int money, int exp, byte level, boolean status)
  {
    return new ChessPlayer(ID, name, avatar, sex, money, exp, level, status);
  }

  @Override
  public void onBoardInfo() {
    super.onBoardInfo();

    // A spectator joining a game in progress (gameState 1) gets the current player's timeline and
    // avatar blink. Setting isAboveMenuShown before the toggle fixes the state the toggle starts
    // from.
    if ((this.viewingIndex != -1) && (this.gameState == 1)) {
      showTimeLineFor(((PlayerView)this.players.get(this.currentPlayerIndex)).userId);
      this.isAboveMenuShown = true;
      onTongleAboveMenu(null);
      updateAvataBlink();
    }
    if (this.viewingIndex == -1)
      this.chatButton.setVisible(true);
    else {
      this.chatButton.setVisible(false);
    }
    // All three buttons start disabled, and onStartPlay enables draw and resign for players.
    this.drawButton.setIsEnabled(false);
    this.resignButton.setIsEnabled(false);
    this.undoButton.setIsEnabled(false);
    if (this.gameState == 1)
      renderBoardPeices();
  }

  public void onCleanupBoardEndGame(Object sender) {
    if (!this.canRequestEndGame) cleanupBoard();  
  }

  public void onClickCauHoa(Object sender) {
    if (this.viewingIndex != -1) {
      return;
    }

    // Requests are allowed only while canRequestEndGame holds. On the third request the counter
    // reaches 3, which is above 2, so the button is disabled after at most three requests.
    if (!this.canRequestEndGame) {
      return;
    }
    GameConfig.connection.sendEndGameRequest(2);
    this.endGameCount += 1;
    if (this.endGameCount > 2)
      this.drawButton.setIsEnabled(false);
  }

  public void onClickChat(Object sender)
  {
    showMessageInput(0, Strings.CHAT_PREFIX + StringDecoder.getInstance().decode("eA=="), 1, 40, true);
  }

  public void onClickDiLai(Object sender)
  {
    if (this.viewingIndex != -1) {
      return;
    }

    if (!this.canRequestEndGame) {
      return;
    }
    // Sets the layer waiting until a reply arrives. turnBackCount is compared against 3 in doMove
    // to decide whether undo is offered again.
    this.isWaiting = true;
    GameConfig.connection.sendTurnBackReq();
    this.turnBackCount += 1;
  }

  public void onClickDongYDiLai(Object sender) {
    // The rollback is applied locally, through turnBackReq with the second player's id, before
    // acceptance is confirmed to the server.
    turnBackReq(((PlayerView)this.players.get(1)).userId);
    GameConfig.connection.sendTurnBackAcceptCnf(true);
  }

  public void onClickKhongDongYDiLai(Object sender) {
    GameConfig.connection.sendTurnBackAcceptCnf(false);
  }

  public void onClickXinThua(Object sender) {
    if (this.viewingIndex != -1) {
      return;
    }

    if (!this.canRequestEndGame) {
      return;
    }
    // Only opens a confirmation notice with id 101 aimed at this layer; nothing is sent to the
    // connection here.
    GameConfig.showCNotifyMessage(101, Strings.CONFIRM_RESIGN, this);
  }

  /**
   * A seconds field that has gone below 0 wraps to 59 after the decrement, taking one minute off,
   * and a clock at 0:00 stays there. A fresh 20:00 clock shows 19:59 on its first tick.
   */
  public void onClockTick(int remainedSeconds) {
    // The running player's clock loses one second every 120 ticks
    if (this.tickCounter == 0) {
      // Set to 120 and then decremented below, so it reads 119 right after a second is taken.
      // Seconds are taken only while canRequestEndGame holds.
      this.tickCounter = 120;
      if (this.canRequestEndGame) {
        // When currentPlayerIndex is 0, the second clock's fields are the ones reduced.
        if (this.currentPlayerIndex == 0)
          this.playerTwoSeconds -= 1;
        else
          this.playerOneSeconds -= 1;
      }
    }
    this.tickCounter -= 1;
    // Normalising every tick means a negative value set by addBoardMessage is also clamped before
    // it is displayed.
    if (this.playerOneSeconds < 0) {
      this.playerOneSeconds = this.playerOneMinutes > 0 ? 59 : 0;
      if (this.playerOneMinutes > 0) this.playerOneMinutes -= 1;
    }
    if (this.playerTwoSeconds < 0) {
      this.playerTwoSeconds = this.playerTwoMinutes > 0 ? 59 : 0;
      if (this.playerTwoMinutes > 0) this.playerTwoMinutes -= 1;
    }
    this.playerOneClockLabel.setString(formatTime(this.playerOneMinutes) + StringDecoder.getInstance().decode("bQ==") + formatTime(this.playerOneSeconds));
    this.playerTwoClockLabel.setString(formatTime(this.playerTwoMinutes) + StringDecoder.getInstance().decode("bQ==") + formatTime(this.playerTwoSeconds));
    // The turn timer shows the caller's count as-is, with no padding.
    this.turnTimerLabel.setString(String.valueOf(remainedSeconds));
    // Only a seated player, on the local turn, at zero triggers the timeout.
    if ((this.viewingIndex == -1) && (this.currentPlayerIndex == 0) && (remainedSeconds == 0))
      doWhenTimeOut();
  }

  @Override
  public void onCreateBoard()
  {
    super.onCreateBoard();
    // All four effect sprites start hidden on a new board, and the chat button is shown.
    this.clickSprite.setVisible(false);
    this.explodeSprite.setVisible(false);
    this.checkMateSprite.setVisible(false);
    this.avatarBlinkSprite.setVisible(false);
    this.chatButton.setVisible(true);
  }

  @Override
  public void onEndGame() {
    this.drawButton.setIsEnabled(false);
    this.resignButton.setIsEnabled(false);
    this.undoButton.setIsEnabled(false);

    // The sound depends on the local player's winOrderState, with 1 selecting 12 and anything else
    // 22. Clocks are reset before the base end-game handling, and a decoded callback is scheduled
    // three seconds later.
    if (getMyseft().winOrderState == 1)
      SoundManager.playSound(12);
    else {
      SoundManager.playSound(22);
    }
    resetAllClock();
    super.onEndGame();

    makeDelayCallback(3.0F, StringDecoder.getInstance()
      .decode("LQckIwsEOhweOy0IFSsrCzAuDxQn"));
  }

  @Override
  public void onExit()
  {
    // Effects, player views and clocks are cleared before the base class exits.
    cleanupBoard();
    cleanupAllPlayerView();
    resetAllClock();
    super.onExit();
  }

  @Override
  public void onOpponentExitBoard(int userID, int winExp, byte[] posString) {
    // Once the opponent leaves, no further draw, undo or resign requests are accepted, the turn
    // returns to index 0 and the blink stops.
    this.canRequestEndGame = false;
    this.currentPlayerIndex = 0;
    stopAction(this.avatarBlinkSprite, this.avatarBlinkAction);
    super.onOpponentExitBoard(userID, winExp, posString);
  }

  @Override
  public void onOpponentTurnPos(int playerId, int moveFlags, byte[] positions, int turnPosition)
  {
    // A move with no positions is ignored entirely, including the base-class handling.
    if ((positions == null) || (positions.length == 0)) {
      return;
    }

    this.turnPosition = turnPosition;
    // A move sent with the local user's id is applied without rotation, and the turn passes to
    // index 1. End and check are then tested for the opponent's colour; an end sends
    // sendEndGame(1, 1).
    if (playerId == GameConfig.user.id) {
      this.isWaiting = false;
      this.currentPlayerIndex = 1;
      int color = 1 - this.myColor;
      // Positions are sent as unsigned bytes
      int source = positions[0] >= 0 ? positions[0] : positions[0] + 256;
      int dest = positions[1] >= 0 ? positions[1] : positions[1] + 256;
      this.board.doMove(source, dest);
      if (this.board.isEnd(color)) {
        this.isWaiting = true;
        GameConfig.connection.sendEndGame(1, 1, new byte[0]);
      }
      if (this.board.isCheckMate(color)) {
        // The marked piece is pieces[0] when it has the tested colour, otherwise pieces[16].
        Piece cp = this.board.pieces[0].getColor() == color ? this.board.pieces[0] : this.board.pieces[16];

        showCheckMate(cp, this.board.getCheckingMatePiece());
        addBoardMessage(GameConfig.user.id, Strings.CHECK_MESSAGE);
      } else {
        stopAction(this.checkMateSprite, this.checkMateAction);
      }
    } else {
      int from = positions[0] >= 0 ? positions[0] : positions[0] + 256;
      int to = positions[1] >= 0 ? positions[1] : positions[1] + 256;
      // A spectator watching this mover uses the positions as sent. In every other case they are
      // rotated with Grid.ROTATE and the turn returns to index 0. Seated players confirm receipt
      // unless bit 0x4 of moveFlags is set.
      if ((playerId == this.viewingIndex) && (playerId != -1)) {
        this.currentPlayerIndex = 1;
      } else {
        from = Grid.ROTATE(from);
        to = Grid.ROTATE(to);
        this.currentPlayerIndex = 0;
        if ((this.viewingIndex == -1) && ((moveFlags & 0x4) != 4))
          GameConfig.connection.sendTurnPosReceivedConfirm(turnPosition);
      }
      this.board.doMove(from, to);
      if (this.board.isCheckMate(this.myColor)) {
        Piece cp = this.board.pieces[0].getColor() == this.myColor ? this.board.pieces[0] : this.board.pieces[16];
        showCheckMate(cp, this.board.getCheckingMatePiece());
        addBoardMessage(GameConfig.user.id, Strings.CHECK_MESSAGE);
      } else {
        stopAction(this.checkMateSprite, this.checkMateAction);
      }
      // Clearing both fields stops a half-finished local selection from carrying over to the new
      // position.
      this.selectedPiece = null;
      this.targetPoint = null;
      // With useAltMenu, the local side is also tested for an end; if it ends, the countdown is
      // zeroed and sendEndGame(0, 1) is sent.
      if (this.useAltMenu) {
        boolean isEnded = false;
        synchronized (this) {
          isEnded = this.board.isEnd(this.myColor);
        }
        if (isEnded) {
          this.remainingSeconds = 0;
          this.isWaiting = true;
          GameConfig.connection.sendEndGame(0, 1, new byte[0]);
        } else if (this.board.isCheckMate(this.myColor)) {
          Piece cp = this.board.pieces[0].getColor() == this.myColor ? this.board.pieces[0] : this.board.pieces[16];
          showCheckMate(cp, this.board.getCheckingMatePiece());
          addBoardMessage((PlayerView)this.players.elementAt(1), Strings.CHECK_MESSAGE);
        }
      }
    }
    super.onOpponentTurnPos(playerId, moveFlags, positions, turnPosition);
    // Runs after currentPlayerIndex is set above, so the timeline and blink point at the player
    // who moves next.
    showTimeLineFor(((PlayerView)this.players.get(this.currentPlayerIndex)).userId);
    updateAvataBlink();
  }

  @Override
  public void onParseData(boolean resetBoard) {
    super.parseDataS();
    int playerCount = this.players.size();
    // Keeps only the low four bits of each player's index, so 0x23 becomes 3.
    for (int i = 0; i < playerCount; i++) {
      ((PlayerView)this.players.elementAt(i)).index &= 15;
    }
    if (this.gameState == 1)
    {
      // The board is loaded only for a game in progress, with the second argument false only when
      // winOrder is 1. A requested reset runs afterwards and overrides the loaded position.
      this.board.setBoard(this.boardData, this.winOrder == 1 ? false : true);
    }if (resetBoard)
      this.board.resetBoard();
  }

  @Override
  public void onResetBoard()
  {
    super.resetBoardS();
    // The selection is cleared along with the clocks and the board, so no stale piece survives
    // into the next game.
    this.selectedPiece = null;
    this.targetPoint = null;
    resetAllClock();
    this.board.resetBoard();
  }

  @Override
  public void onStartPlay() {
    cleanupBoard();
    showTimeLineFor(((PlayerView)this.players.get(this.currentPlayerIndex)).userId);
    if (this.viewingIndex == -1) {
      // Players get draw and resign enabled and the blink started, while spectators keep all three
      // buttons disabled.
      resetMenuState();
      updateAvataBlink();
    } else {
      this.drawButton.setIsEnabled(false);
      this.resignButton.setIsEnabled(false);
      this.undoButton.setIsEnabled(false);
    }
    // winOrder 1 gives the local side colour 0, and anything else gives colour 1. The colour is
    // stored both here and on the Board before the pieces are rendered.
    if (this.winOrder == 1) {
      this.myColor = 0;
      this.board.playerColor = 0;
    } else {
      this.myColor = 1;
      this.board.playerColor = 1;
    }
    super.onStartPlay();
    renderBoardPeices();
    this.isAboveMenuShown = true;
    onTongleAboveMenu(null);
    if ((this.viewingIndex == -1) && (this.useAltMenu));
  }

  @Override
  protected void onTurnBackRsp(int playerID)
  {
    // The number of half-moves undone depends on whose turn it is. For a seated player or an
    // unrelated spectator it is 2 when currentPlayerIndex is 0 and 1 otherwise, and the turn
    // returns to index 0. A spectator watching the requester uses the mirrored counts, and the
    // turn goes to index 1.
    if (this.viewingIndex == -1) {
      if (this.currentPlayerIndex == 0)
        this.board.turnBack(2);
      else
        this.board.turnBack(1);
      this.currentPlayerIndex = 0;
    } else if (this.viewingIndex == playerID) {
      if (this.currentPlayerIndex == 0)
        this.board.turnBack(1);
      else
        this.board.turnBack(2);
      this.currentPlayerIndex = 1;
    } else {
      if (this.currentPlayerIndex == 0)
        this.board.turnBack(2);
      else
        this.board.turnBack(1);
      this.currentPlayerIndex = 0;
    }
    this.selectedPiece = null;
    super.onTurnBackRsp(playerID);
    // After the Board rolls back, pieces are snapped to their board coordinates, then the timeline
    // and blink follow the new turn.
    reposBoard();
    showTimeLineFor(((PlayerView)this.players.get(this.currentPlayerIndex)).userId);
    updateAvataBlink();
  }

  @Override
  protected void renderBackground() {
    CCSprite bkg = CCSprite.sprite(StringDecoder.getInstance().decode("IQoPKh0WCwQPECw2BShADyQO"));
    // Centred on the layer's own size.
    bkg.setPosition(CGPoint.make(getWidth() / 2.0F, getHeight() / 2.0F));
    addChild(bkg);
  }

  protected void renderBoardBackground() {
    this.boardBackgroundSprite = CCSprite.sprite(StringDecoder.getInstance()
      .decode("IQoPKh0WCwsBGDANST8AAg=="));
    this.boardBackgroundSprite.setPosition(boardPosition);
    addChild(this.boardBackgroundSprite);
  }

  public CCLabelAtlas renderClock(float x, float y, String timeString) {
    // The atlas uses 9x15 glyph cells starting at '/', so each character maps to the cell numbered
    // by its distance from '/'; for example '0' (one past '/') uses cell 1. Centre anchoring keeps
    // the text centred at (x, y) whatever its length.
    CCLabelAtlas clockLabel = CCLabelAtlas.label(StringDecoder.getInstance()
      .decode("bVhVfFpQYl5WQA=="), StringDecoder.getInstance()
      .decode("IQoPKh0WCwcbFCAMFWEeCzM="), 9, 15, '/');

    clockLabel.setAnchorPoint(0.5F, 0.5F);
    clockLabel.setPosition(x, y);
    clockLabel.setString(timeString);
    addChild(clockLabel);
    return clockLabel;
  }

  @Override
  public void renderGameDescImage()
  {
  }

  public void renderPlayMenu() {
    // All three buttons come from one 60x30 atlas, with each button taking its own row and columns
    // 1 to 3. Draw uses row 3, undo row 2 and resign row 1.
    ImageDescriptor tmpImgDesc = new ImageDescriptor(StringDecoder.getInstance()
      .decode("IQoPKh0WCwsbDTYGCWEeCzM="), 60.0F, 30.0F);

    this.drawButton = MenuItemFactory.createMenuItem(tmpImgDesc, 3, 1, 3, 2, 3, 3, this, StringDecoder.getInstance()
      .decode("LQckIwcGPyoPDAoGBg=="), 451.0F, 22.0F);

    this.undoButton = MenuItemFactory.createMenuItem(tmpImgDesc, 2, 1, 2, 2, 2, 3, this, StringDecoder.getInstance()
      .decode("LQckIwcGPy0HNSMA"), 394.0F, 22.0F);

    this.resignButton = MenuItemFactory.createMenuItem(tmpImgDesc, 1, 1, 1, 2, 1, 3, this, StringDecoder.getInstance()
      .decode("LQckIwcGPzEHFxYBEi4="), 338.0F, 22.0F);

    // Every button starts disabled; resetMenuState and doMove enable them later.
    this.drawButton.setIsEnabled(false);
    this.undoButton.setIsEnabled(false);
    this.resignButton.setIsEnabled(false);

    this.chatButton = new ShrinkButton(StringDecoder.getInstance()
      .decode("IQEGOzEHIR0aFixHFyEJ"), 1);

    this.chatButton.setTouchMargin(8.0F, 1.0F);
    this.chatButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.chatButton.setPosition(CGPoint.ccp(390.0F, 48.0F));
    this.chatButton.setClickTarget(this, StringDecoder.getInstance()
      .decode("LQckIwcGPyoGGDY="));
    this.waitingMenu = CCMenu.menu(new CCMenuItemSprite[] { this.drawButton, this.undoButton, this.resignButton });
    // The menu sits at the origin, so each item's position is in this layer's coordinates.
    CGPoint p = CGPoint.make(0.0F, 0.0F);
    this.waitingMenu.setPosition(p);
    invisibleMenu();
    addChild(this.chatButton);
    // The chat button is added hidden; onCreateBoard and onBoardInfo decide when it shows.
    this.chatButton.setVisible(false);
    addChild(this.waitingMenu, MSG_ID_52, MSG_ID_3);
  }

  public void reposBoard() {
    // Hides the tap highlight and snaps every piece, captured or not, to its board coordinate
    // after a rollback.
    this.clickSprite.setVisible(false);
    for (int i = 0; i < this.board.pieces.length; i++)
      this.board.pieces[i].setPosition(this.board.pieces[i].getBoardCoordinate());
  }

  @Override
  public void setBoardInfoPanelPosition()
  {
    this.infoPanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    this.infoPanel.setPosition(CGPoint.ccp(325.0F, getContentSize().height / 2.0F + 23.0F));
  }

  public void setClickVisibleAt(Piece point) {
    if (point == null) {
      return;
    }
    // Uses the piece's current node position rather than its board coordinate, so the highlight
    // sits where the piece is drawn now.
    this.clickSprite.setPosition(point.getPositionRef());
    runAction(this.clickSprite, this.clickAction);
  }

  @Override
  public void setFunctionButtonPostion()
  {
    this.rightButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // The x value places the button so that its scaled width ends at the layer's right edge.
    this.rightButton.setPosition(CGPoint.ccp(getContentSize().width - this.rightButton.getContentSize().width * GameConfig.scale - 0.0F, getContentSize().height - 4.0F));

    this.rightButton.setAnchorPointScale(CGPoint.ccp(1.0F, 0.5F));
    this.leftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.leftButton.setPosition(CGPoint.ccp(325.0F, getContentSize().height + 5.0F));
  }

  @Override
  public void setSharePositon()
  {
    this.shareButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.shareButton.setPosition(CGPoint.ccp(400.0F, 287.0F));
  }

  @Override
  public void setTimeTreasurePosition()
  {
    this.timeTreasureButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.timeTreasureButton.setPosition(CGPoint.ccp(GameConfig.getWidth() - 32.0F, 50.0F));
    this.timeTreasureLabel.setAnchorPoint(CGPoint.ccp(1.0F, 0.0F));
    // Anchored at x = 1, the label ends at the button's scaled right edge, 11 units below the
    // button.
    this.timeTreasureLabel.setPosition(CGPoint.ccp(this.timeTreasureButton.getPosition().x + this.timeTreasureButton.getContentSize().width * GameConfig.scale, this.timeTreasureButton.getPosition().y - 11.0F));

    this.timeTreasurePanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.timeTreasurePanel.setPosition(CGPoint.ccp(this.timeTreasureButton.getPosition().x - 105.0F, this.timeTreasureButton.getPosition().y));
  }

  @Override
  protected void showReadyTime()
  {
    PlayerView player = getMainPlayer();
    // A ready timer is built only when a main player exists and is not yet enabled.
    if ((player == null) || (player.isEnabled))
      return;
    this.readyTimer = new ReadyTimer(this, this.readyTimerKey);
    CoordinateConverter.setPos(this.readyTimer, 0.0F, 0.0F);
    this.readyTimer.initView();
    // A new timer is created on each call, but it is added only when no child holds TAG_TIMER; it
    // is started either way.
    if (getChildByTag(TAG_TIMER) == null) {
      addChild(this.readyTimer, 0, TAG_TIMER);
    }
    this.readyTimer.start();
  }

  @Override
  public void turnBackReq(int id) {
    // Undoes one half-move on the local turn and two otherwise, then always gives the turn to
    // index 1 and clears the selection before the base handling.
    if (this.currentPlayerIndex == 0) {
      this.board.turnBack(1);
    } else {
      this.board.turnBack(2);
    }
    this.currentPlayerIndex = 1;
    this.selectedPiece = null;
    super.turnBackReq(id);
    reposBoard();
    showTimeLineFor(((PlayerView)this.players.get(this.currentPlayerIndex)).userId);
    updateAvataBlink();
  }

  static
  {
    // The board is centred at (160, 160) in layer coordinates.
    boardPosition = CGPoint.make(160.0F, 160.0F);
    instance = null;
  }
}
