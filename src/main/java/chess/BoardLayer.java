/*
 * Runs the board screen for a two-player networked chess game. It builds the board sprite, a node
 * of pieces, a pool of move-hint markers, animated effects, clock labels and a menu, and then
 * reacts to touches and server callbacks. A touch start stores a piece or marker through
 * pieceForTouch, and a touch end either shows hints or passes the pair to handleMove. handleMove
 * asks the Board model for the move, and doMove then sends it through GameConfig.network. Turn
 * messages come back through onOpponentTurnPos, which applies them to the model and updates the
 * check highlight, end-of-game sends and the avatar blink. The four clock fields are decremented
 * by onClockTick and overwritten by clock messages in addBoardMessage.
 */
package chess;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import bio.group.GameConfig;
import bio.group.Strings;

import codec.StringDecoder;

import app.player.BoardScreen;
import app.player.PlayerView;
import app.player.ReadyTimer;
import app.player.SoundManager;

import java.util.ArrayList;

import utils.ChildRemover;
import utils.CoordinateConverter;
import utils.MenuItemFactory;

import app.widget.ImageDescriptor;
import app.widget.ShrinkButton;

public class BoardLayer extends BoardScreen {
	/**
	 * Centre point of the board sprite, used by renderBoardBackground.
	 */
	public static final org.cocos2d.types.CGPoint BOARD_POSITION = org.cocos2d.types.CGPoint
			.make(160f, 160f);

	/**
	 * True while move markers are on screen after a piece was picked. ccTouchesBegan uses it to
	 * test markers before pieces, and invisibleAllPoints sets it back to false.
	 */
	private boolean hintsVisible = false;
	/**
	 * Layer at z 3 that holds the pieces (tag 2010), the hint markers (z 200) and every effect
	 * sprite, so clearing it by tag removes only pieces.
	 */
	private org.cocos2d.nodes.CCNode boardNode;
	public ImageDescriptor pieceSprite;
	private Board boardModel;

	private org.cocos2d.menus.CCMenuItemSprite menuXinThua;

	/**
	 * Fixed pool of 20 markers created once in the constructor. showAvailableMove receives this
	 * array, so it holds every marker that can be shown at one time.
	 */
	private MoveMarker[] moveHints;

	private static BoardLayer instance;

	private org.cocos2d.menus.CCMenuItemSprite menuYhuaHoaQ;
	private org.cocos2d.nodes.CCSprite clickVisibleSprite;
	private org.cocos2d.nodes.CCSprite checkMateSprite;
	private org.cocos2d.nodes.CCSprite explodeSprite;
	private org.cocos2d.nodes.CCSprite avatarBlinkSprite;
	private ShrinkButton chatButton;

	private org.cocos2d.nodes.CCSprite boardSprite;
	private org.cocos2d.actions.base.CCRepeatForever clickVisibleAction;
	private org.cocos2d.actions.base.CCRepeatForever checkMateAction;
	private org.cocos2d.actions.interval.CCAnimate explodeAction;
	private org.cocos2d.actions.base.CCRepeatForever avatarBlinkAction;

	/**
	 * Piece picked by the last touch start. doMove reads it together with targetPoint to build the
	 * move packet, so both must still be set when handleMove runs.
	 */
	private Piece selectedPiece;
	private int myMinutes;
	private int mySeconds;
	private int opponentMinutes;
	private int opponentSeconds;
	/**
	 * Counts calls to onClockTick down from 120. A second is taken off a clock only when it
	 * reaches 0.
	 */
	private int tickCounter;

	private MoveMarker targetPoint;

	/**
	 * Hides the selection highlight and snaps every piece, captured or not, back to its board
	 * coordinate.
	 */
	public void reposBoard() {

		clickVisibleSprite.setVisible(false);

		int i = 0;
		int len = this.boardModel.pieces.length;
		for (; i < len; i++) {
			this.boardModel.pieces[i].setPosition(this.boardModel.pieces[i]
					.getBoardCoordinate());
		}
	}

	
	/**
	 * Converts the Android touch to GL coordinates, then tests each visible, uncaptured piece in
	 * array order and returns the first hit, or null. The touch is moved into the piece's own node
	 * space, so the bounding box is tested with its origin at 0,0 and only its size counts. A hit
	 * on a real piece plays sound 21, while a hit on a MoveMarker is silent.
	 */
	private Piece pieceForTouch(MotionEvent event, Piece[] pieceList) {

		final org.cocos2d.types.util.PoolHolder pools = org.cocos2d.types.util.PoolHolder.getInstance();

		final org.cocos2d.utils.pool.OneClassPool ccPointPool = pools.getCGPointPool();
		final org.cocos2d.utils.pool.OneClassPool ccRectPool = pools
				.getCGRectPool();
		org.cocos2d.types.CGPoint localTouch, touch;
		org.cocos2d.types.CGRect bb2;

		touch = (org.cocos2d.types.CGPoint) ccPointPool.get();
		localTouch = (org.cocos2d.types.CGPoint) ccPointPool.get();
		bb2 = (org.cocos2d.types.CGRect) ccRectPool.get();

		org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(),
				touch);

		Piece result = null;
		int i = 0;
		for (; i < pieceList.length; i++) {
			Piece m = pieceList[i];
			if (!m.getVisible())
				continue;
			if (!m.captured) {
				m.convertToNodeSpace(touch.x, touch.y, localTouch);

				m.rect(bb2);
				// localTouch is relative to the piece's own origin, so the box must start at 0,0
				// for containsPoint to compare like with like.
				org.cocos2d.types.util.CGPointUtil.zero(bb2.origin);
				if (org.cocos2d.types.CGRect.containsPoint(bb2, localTouch)) {
					result = m;
					final boolean va = m instanceof MoveMarker;
					if (!va)
						SoundManager.playSound(21);
					break;
				}
			}
		}

		// Each pooled point and rect taken above is returned on every path, because the loop only
		// breaks and never returns early.
		ccPointPool.free(touch);
		ccPointPool.free(localTouch);
		ccRectPool.free(bb2);

		return result;
	}

	/**
	 * Builds the 20 hidden markers at z 200 so that, once shown, they draw above pieces added at
	 * the default z.
	 */
	private void renderAvailablPoints() {
		final int len = 20;
		moveHints = new MoveMarker[len];
		MoveMarker n = null;
		for (int i = 0; i < len; i++) {
			n = new MoveMarker();
			n.setVisible(false);
			boardNode.addChild(n, 200);
			moveHints[i] = n;
		}
	}

	/**
	 * Removes the pieces added by an earlier call (tag 2010) before adding them again, so repeated
	 * calls never stack duplicates. Captured pieces are left off the board.
	 */
	private void renderBoardPeices() {
		final int TAG = 2010;
		ChildRemover.removeAllChildByTag(boardNode, TAG, true);
		for (int i = 0; i < boardModel.pieces.length; i++) {
			final Piece bm = boardModel.pieces[i];
			if (!bm.captured) {
				bm.setPosition(bm.getBoardCoordinate());
				bm.setTag(TAG);
				boardNode.addChild(bm);
				bm.restore();
			}
		}
	}

	/**
	 * Builds frames from atlas cells (1, i) for i from 1 to frameCount and caches each under
	 * atlasName plus i. It adds a hidden sprite showing the first frame to boardNode. It returns a
	 * two-element array: the sprite at index 0 and the endlessly repeating animation at index 1,
	 * which callers cast by position.
	 */
	private Object[] renderEffect(String atlasName, int frameCount,
			float xOffset, float yOffset, float imageOffset, float delay) {
		ArrayList<org.cocos2d.nodes.CCSpriteFrame> frames = new ArrayList<org.cocos2d.nodes.CCSpriteFrame>();
		final ImageDescriptor id = new ImageDescriptor(atlasName,
				xOffset, yOffset);
		for (int i = 1; i <= frameCount; i++) {
			org.cocos2d.nodes.CCSprite sprite = MenuItemFactory.createSpriteFromAtlas(id, 1, i);
			org.cocos2d.nodes.CCSpriteFrame sf = org.cocos2d.nodes.CCSpriteFrame.frame(sprite.getTexture(), sprite
					.getTextureRect(), org.cocos2d.types.CGPoint.zero());
			org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(sf,
					atlasName + i);
			sf = org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
					atlasName + i);
			frames.add(sf);
		}

		org.cocos2d.nodes.CCSprite xhoaSprite = org.cocos2d.nodes.CCSprite.sprite((org.cocos2d.nodes.CCSpriteFrame) frames.get(0));

		xhoaSprite.setScale(imageOffset);
		xhoaSprite.setVisible(false);
		boardNode.addChild(xhoaSprite);

		final org.cocos2d.nodes.CCAnimation an = org.cocos2d.nodes.CCAnimation.animation(atlasName, frames);
		final org.cocos2d.actions.interval.CCAnimate animate = org.cocos2d.actions.interval.CCAnimate.action(delay, an, true);

		return new Object[] { xhoaSprite, org.cocos2d.actions.base.CCRepeatForever.action(animate) };
	}

	/**
	 * Collects 12 frames, from cells j = 1..3 by pass = 1..4, cached under a prefix plus j and
	 * pass. For example, j=2 and pass=3 gives the suffix "23". The animation is not wrapped in a
	 * repeat, so each explodeAt plays it once.
	 */
	private void renderExplodeEffect() {
		String atlasName = StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDtAFToO");
		ArrayList<org.cocos2d.nodes.CCSpriteFrame> frames = new ArrayList<org.cocos2d.nodes.CCSpriteFrame>();
		final ImageDescriptor id = new ImageDescriptor(atlasName,
				105f, 90f);
		for (int j = 1; j <= 3; j++) {
			for (int pass = 1; pass <= 4; pass++) {
				org.cocos2d.nodes.CCSprite sprite = MenuItemFactory.createSpriteFromAtlas(id, j,
						pass);
				org.cocos2d.nodes.CCSpriteFrame sf = org.cocos2d.nodes.CCSpriteFrame.frame(sprite.getTexture(), sprite
						.getTextureRect(), org.cocos2d.types.CGPoint.zero());

				org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(sf,
						StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs=") + j + pass);
				sf = org.cocos2d.nodes.CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
						StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs=") + j + pass);
				frames.add(sf);
			}
		}

		// The sprite starts from a blank 10x10 alpha bitmap; the animation supplies its real
		// frames when it runs.
		final Bitmap bm = Bitmap.createBitmap(10, 10,
				Bitmap.Config.ALPHA_8);

		explodeSprite = org.cocos2d.nodes.CCSprite.sprite(bm);

		explodeSprite.setScale(1.5f);
		boardNode.addChild(explodeSprite);

		final org.cocos2d.nodes.CCAnimation an = org.cocos2d.nodes.CCAnimation.animation(
				StringDecoder.getInstance().decode("JxEXIwEBMTYLHyQMBDs="), frames);

		final float delay = 0.7f;
		explodeAction = org.cocos2d.actions.interval.CCAnimate.action(delay, an, true);
	}

	/**
	 * Sets both sides back to 20:00 and zeroes tickCounter, so the next onClockTick after a reset
	 * decrements a clock at once.
	 */
	private void resetAllClock() {
		myMinutes = 20;
		mySeconds = 0;
		opponentMinutes = 20;
		opponentSeconds = 0;
		tickCounter = 0;

		myTimerLabel.setString(StringDecoder.getInstance().decode("clk="));

		myClockLabel.setString(StringDecoder.getInstance().decode("cllIf14="));

		opponentClockLabel.setString(StringDecoder.getInstance().decode("cllIf14="));
	}

	private void resetMenuState() {
		menuXinThua.setIsEnabled(true);
		menuYhuaHoaQ.setIsEnabled(true);
	}

	/**
	 * Stops whatever is running before starting a, so re-running the same shared action object
	 * restarts it instead of stacking copies.
	 */
	private void runAction(org.cocos2d.nodes.CCNode n, org.cocos2d.actions.base.CCAction a) {
		n.setVisible(true);
		n.stopAllActions();
		n.runAction(a);
	}

	/**
	 * Moves the check highlight onto p, starts its looping animation and plays sound 20.
	 */
	private void showCheckMate(Piece p, Piece p1) {
		checkMateSprite.setScale(1.5f);
		checkMateSprite.setPosition(p.getBoardCoordinate());
		runAction(checkMateSprite, checkMateAction);
		SoundManager.playSound(20);
	}

	private void stopAction(org.cocos2d.nodes.CCNode n, org.cocos2d.actions.base.CCAction a) {
		n.stopAllActions();
		n.setVisible(false);
	}

	/**
	 * Places the blink on the avatar of players[currentPlayerIndex], so currentPlayerIndex must be
	 * set before this is called.
	 */
	private void updateAvataBlink() {
		if (avatarBlinkSprite != null) {
			PlayerView player = (PlayerView) players
					.get(currentPlayerIndex);
			avatarBlinkSprite.setPosition(player.getAvatarPos());
			runAction(avatarBlinkSprite, avatarBlinkAction);
		}
	}

	private org.cocos2d.menus.CCMenuItemSprite menuMove;

	public void explodeAt(Piece p) {
		explodeSprite.setPosition(p.getBoardCoordinate());

		runAction(explodeSprite, explodeAction);
	}

	/**
	 * Acts only when p has the player's own colour (boardStatus). tryMove runs under the same lock
	 * on this that doMove and onOpponentTurnPos use for isEnd. Only when the model accepts the
	 * move does it change the turn state and call doMove, which sends it.
	 */
	private void handleMove(Piece p, MoveMarker result) {
		{
			final int color = p.getColor();
			if (color == boardStatus) {
				boolean success = false;
				if (selectedPiece != null) {
					synchronized (this) {
						success = boardModel.tryMove(selectedPiece
								.getLocation(), result.getLocation());
					}
				}

				if (success) {
					if (useAltMenu) {
						currentPlayerIndex = 1;
					} else {
						isWaiting = true;
						isInitialized = false;
					}
					doMove();
				}
			}
		}
	}

	private void invisibleAllPoints() {
		hintsVisible = false;
		int i = 0;
		int len = moveHints.length;
		for (; i < len; i++) {
			moveHints[i].setVisible(false);
		}
	}

	/**
	 * Values 0 to 9, and any negative value, get a decoded prefix. Values from 10 up are printed
	 * as they are, so 7 and 12 differ only by that prefix.
	 */
	private String formatTime(int time) {
		if (time < 10) {
			return StringDecoder.getInstance().decode("cg==") + time;
		}
		return String.valueOf(time);
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Creates the layer lazily on first use. After clearInstance, the next call builds a fresh
	 * layer.
	 */
	public static BoardLayer getInstance() {
		if (instance == null) {
			instance = new BoardLayer();
		}
		return instance;
	}

	/**
	 * The board background is added first so it draws beneath everything else. boardNode must
	 * exist before the hint markers and effects, because those add their sprites to it.
	 */
	public BoardLayer() {
		this.renderBoardBackground();

		this.boardNode = org.cocos2d.layers.CCLayer.node();
		this.addChild(this.boardNode, 3);
		pieceSprite = new ImageDescriptor(
				StringDecoder.getInstance().decode("IQYSPzEVPQwNHB0ICy4dSyQHCQ=="), 64, 64);

		this.boardModel = new Board();

		renderAvailablPoints();
		renderPlayMenu();

		renderExplodeEffect();

		Object[] checkMateEffect = renderEffect(
				StringDecoder.getInstance().decode("IQECLAU6OQgaHB0IEyMPFnoZAB4="), 4, 32, 32,
				1, 1.5f);
		this.checkMateSprite = (org.cocos2d.nodes.CCSprite) checkMateEffect[0];
		this.checkMateAction = (org.cocos2d.actions.base.CCRepeatForever) checkMateEffect[1];

		Object[] clickVisibleEffect = renderEffect(
				StringDecoder.getInstance().decode("IQoPKh0WCwsCECwCOC4aCTUaQAksDg=="), 3, 38, 38, 1,
				1.5f);
		this.clickVisibleSprite = (org.cocos2d.nodes.CCSprite) clickVisibleEffect[0];
		this.clickVisibleAction = (org.cocos2d.actions.base.CCRepeatForever) clickVisibleEffect[1];

		Object[] avatarBlinkEffect = renderEffect(
				StringDecoder.getInstance().decode("Ix8GOw86NgUHFylHFyEJ"), 2, 55,
				75, 1, 2f);
		this.avatarBlinkSprite = (org.cocos2d.nodes.CCSprite) avatarBlinkEffect[0];
		this.avatarBlinkAction = (org.cocos2d.actions.base.CCRepeatForever) avatarBlinkEffect[1];

		// All three clock labels share x = 437. Their y values 236, 169 and 108 stack the player
		// clock, the turn timer and the opponent clock.
		myTimerLabel = renderClock(445-8, 169, StringDecoder.getInstance().decode("clk="));

		myClockLabel = renderClock(445-8, 236, StringDecoder.getInstance().decode("cllIf14="));

		opponentClockLabel = renderClock(445-8, 108, StringDecoder.getInstance().decode("cllIf14="));
	}

	private org.cocos2d.nodes.CCLabelAtlas opponentClockLabel;

	private org.cocos2d.nodes.CCLabelAtlas myClockLabel;

	private org.cocos2d.nodes.CCLabelAtlas myTimerLabel;

	/**
	 * For clock messages, skips the first 18 characters. Minutes are read from index 1 up to the
	 * first 'p', and seconds from two characters after the first 'h' up to the first 's'. For
	 * example, " 5ph 30s" gives minutes "5" and seconds "30". A player with timerIndex 1 updates
	 * the opponent clock. A parse error is swallowed, but minutes already stored stay changed if
	 * the seconds fail. Every message still goes to super.
	 */
	@Override
	public void addBoardMessage(int result, String message) {
		if (message.contains(Strings.CLOCK_SYNC_MARKER)) {
			try {
				// read the minutes and seconds carried by the clock message
				final String timeText = message.substring(18);
				final String mk = timeText.substring(1, timeText.indexOf('p'));
				final String sk = timeText.substring(
						timeText.indexOf('h') + 2, timeText.indexOf('s'));
				final PlayerView pv = getGamePlayerById(result);
				if (pv.timerIndex == 1) {
					opponentMinutes = Integer.valueOf(mk).intValue();
					opponentSeconds = Integer.valueOf(sk).intValue();

				} else {
					myMinutes = Integer.valueOf(mk).intValue();
					mySeconds = Integer.valueOf(sk).intValue();

				}
			} catch (Exception e) {
			}
		}
		super.addBoardMessage(result, message);

	}

	/**
	 * Builds the local user's BetItem from GameConfig.user with seat byte 1, appends it to players
	 * and renders it.
	 */
	@Override
	public void addHostPlayerToList() {
		PlayerView playerView = new BetItem(GameConfig.user.id,
				GameConfig.user.name, GameConfig.user.avatarIndex,
				(byte) GameConfig.user.level, GameConfig.user.score,
				GameConfig.user.money, (byte) 1, true);
		players.addElement(playerView);
		playerView.renderPlayer(this, RENDER_MODE_A, TAG_SEAT);
	}

	/**
	 * When hints are shown, a marker hit becomes targetPoint and keeps the earlier selection. A
	 * miss hides the hints and picks a piece instead. It always returns true so the rest of the
	 * touch sequence is delivered.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (this.hintsVisible) {
			this.targetPoint = (MoveMarker) pieceForTouch(event,
					this.moveHints);
			if (this.targetPoint == null) {
				this.invisibleAllPoints();
				this.selectedPiece = pieceForTouch(event, this.boardModel.pieces);
			}
		} else {
			this.selectedPiece = pieceForTouch(event, this.boardModel.pieces);
		}
		return true;
	}

	/**
	 * Ignored while watching (viewingIndex != -1) or while it is not the player's turn
	 * (currentPlayerIndex != 0). Without a target, it highlights the piece and shows hints while
	 * keeping the selection for the next touch. With a target, it moves the piece if the colour is
	 * the player's own, or plays sound 19 if not, and then clears both.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (viewingIndex != -1 || currentPlayerIndex != 0) {

			return false;
		}

		if (this.selectedPiece != null) {
			this.setClickVisibleAt(this.selectedPiece);
			if (this.targetPoint == null) {
				this.hintsVisible = true;
				this.selectedPiece.showAvailableMove(
						this.boardModel, this.moveHints);
			} else {
				this.invisibleAllPoints();
				if (this.selectedPiece
						.getColor() == this.boardStatus) {
					this.boardNode.reorderChild(
							this.selectedPiece, 200);
					this.handleMove(this.selectedPiece,
							this.targetPoint);
				} else {
					SoundManager
							.playSound(19);
				}
				this.selectedPiece = null;
				this.targetPoint = null;
			}
		} else {
			this.invisibleAllPoints();
		}

		return true;
	}

	/**
	 * Removes the pieces by their tag, stops and hides all four effects, and hides the hint
	 * markers.
	 */
	@Override
	public void cleanupBoard() {
		ChildRemover.removeAllChildByTag(this.boardNode, 2010, true);
		stopAction(this.clickVisibleSprite, clickVisibleAction);

		stopAction(explodeSprite, explodeAction);
		stopAction(checkMateSprite, checkMateAction);

		stopAction(avatarBlinkSprite, avatarBlinkAction);

		invisibleAllPoints();
	}

	/**
	 * Tests the opponent's colour (1 - boardStatus). On a game end it waits and sends code 0.
	 * Otherwise it sends 2 when the opponent is in check and 0 when not. Board locations above 127
	 * become negative bytes, and receivers add 256 back, as onOpponentTurnPos does.
	 */
	public void doMove() {
		boolean end;
		synchronized (this) {
			end = boardModel.isEnd(1 - boardStatus);
		}

		boolean checkMate = false;

		if (end) {
			isWaiting = true;
			checkMate = false;
		} else {
			checkMate = boardModel
					.isCheckMate(1 - boardStatus);
		}

		GameConfig.network
				.sendTurnPos(
						checkMate ? 2 : 0,
						new byte[] {
								(byte) selectedPiece
										.getLocation(),
								(byte) targetPoint
										.getLocation() },
						turnPosition);
	}

	/**
	 * Only the player whose turn it is, and who is not watching, reports the timeout, by entering
	 * the waiting state and sending an end-game message.
	 */
	@Override
	public void doWhenTimeOut() {
		if (viewingIndex != -1 || currentPlayerIndex != 0) {

			return;
		}
		this.changeWaitingState(true);
		GameConfig.network.sendEndGame(0, 0, new byte[0]);
	}

	@Override
	public float getAvatarHolderScale() {
		return 0.85f;
	}

	@Override
	public int getBoardGameId() {
		return 21;
	}

	/**
	 * Searches by reference, not equality, and returns -1 when p is not in the model.
	 */
	public int getPieceIndex(Piece p) {
		int i = 0;
		int l = boardModel.pieces.length;
		for (; i < l; i++) {
			if (boardModel.pieces[i] == p) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public BetItem initPlayer(int id, String fullName, byte level, byte seatIndex, int avatarId, int countryId, byte flags, boolean isCurrentPlayer) {
		return new BetItem(id, fullName, level,seatIndex ,avatarId, countryId, flags, isCurrentPlayer);
	}

	/**
	 * A viewer joining a running game (gameState 1) gets the current player's timeline and blink.
	 * The chat button shows only for players. Both request menu items stay disabled until
	 * onStartPlay, and pieces are drawn only while a game runs.
	 */
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();

		if (viewingIndex != -1 && gameState == 1) {
			showTimeLineFor(((PlayerView) players.get(currentPlayerIndex)).userId);
			isAboveMenuShown = true;
			onTongleAboveMenu(null);
			updateAvataBlink();
		}
		if (viewingIndex == -1) {
			chatButton.setVisible(true);
		} else {
			chatButton.setVisible(false);
		}
		menuXinThua.setIsEnabled(false);
		menuYhuaHoaQ.setIsEnabled(false);

		if (gameState == 1) {
			renderBoardPeices();
		}

	}

	/**
	 * Clears the board only once end-game requests are no longer allowed.
	 */
	public void onCleanupBoardEndGame(Object sender) {
		if (!canRequestEndGame) {
			cleanupBoard();
		}
	}

	/**
	 * Sends request 2 and counts it. On the third request (endGameCount goes 1, 2, 3, and 3 > 2)
	 * menuXinThua is disabled.
	 */
	public void onClickCauHoa(Object sender) {
		if (viewingIndex != -1) {
			return;
		}
		if (canRequestEndGame) {
			GameConfig.network
					.sendEndGameRequest(2);
			endGameCount++;
			if (endGameCount > 2) {
				menuXinThua.setIsEnabled(false);
			}
		}

	}

	public void onClickDongYDiLai(Object sender) {
	}

	public void onClickKhongDongYDiLai(Object sender) {

	}

	/**
	 * Shows confirm dialog 101 with this layer as its target, so nothing is sent until the dialog
	 * answers.
	 */
	public void onClickXinThua(Object sender) {
		if (viewingIndex != -1) {
			return;
		}
		if (canRequestEndGame) {
			GameConfig.showCNotifyMessage(
					101,
					Strings.SURRENDER_CONFIRM, this);
		}
	}

	/**
	 * Every 120th call takes a second off one clock while requests are allowed: the opponent clock
	 * when currentPlayerIndex is 0, and the player's own clock otherwise. For example, a counter
	 * at 0 becomes 120 and then 119, so 119 more calls pass before the next second is taken. The
	 * labels are redrawn on every call, and a timeLeft of 0 on the player's own turn triggers
	 * doWhenTimeOut.
	 */
	public void onClockTick(int timeLeft) {
		if (tickCounter == 0) {
			tickCounter = 120;
			if (canRequestEndGame) {
				if (currentPlayerIndex == 0) {
					opponentSeconds--;
				} else {
					mySeconds--;
				}
			}
		}
		tickCounter--;
		// A seconds value below 0 wraps to 59 after the decrement and takes a minute, and a clock
		// at 0:00 stays there. For example, 5:00 becomes 4:59.
		if (mySeconds < 0) {
			mySeconds = myMinutes > 0 ? 59 : 0;
			if (myMinutes > 0) {
				myMinutes--;
			}
		}
		if (opponentSeconds < 0) {

			opponentSeconds = opponentMinutes > 0 ? 59 : 0;
			if (opponentMinutes > 0) {
				opponentMinutes--;
			}

		}

		myClockLabel.setString(formatTime(myMinutes)
				+ StringDecoder.getInstance().decode("bQ==")
				+ formatTime(mySeconds));
		opponentClockLabel.setString(formatTime(opponentMinutes)
				+ StringDecoder.getInstance().decode("bQ==")
				+ formatTime(opponentSeconds));

		myTimerLabel.setString(String.valueOf(timeLeft));

		if (viewingIndex == -1 && currentPlayerIndex == 0) {
			if (timeLeft == 0) {
				doWhenTimeOut();
			}
		}

	}

	public void onClickChat(Object sender) {
		this.showMessageInput(0, Strings.CHAT_PROMPT
				+ StringDecoder.getInstance().decode("eA=="),
				1, 40, true);
	}

	/**
	 * Sends the request only from a playing seat and only while end-game requests are allowed.
	 */
	public void onClickRequestPiecesAn(Object sender) {
		if (viewingIndex != -1) {
			return;
		}
		if (canRequestEndGame) {
			GameConfig.network.sendCoupAllTakePiecesReq();
		}
	}

	/**
	 * Hides every effect left from an earlier game and shows the chat button.
	 */
	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		this.clickVisibleSprite.setVisible(false);

		this.explodeSprite.setVisible(false);
		this.checkMateSprite.setVisible(false);
		this.avatarBlinkSprite.setVisible(false);

		this.chatButton.setVisible(true);
	}

	/**
	 * Plays sound 12 when winOrderState is 1 and sound 22 otherwise. It resets the clocks before
	 * super.onEndGame and schedules a decoded selector to run after 3.
	 */
	@Override
	public void onEndGame() {
		menuXinThua.setIsEnabled(false);
		menuYhuaHoaQ.setIsEnabled(false);
		if (getMyseft().winOrderState == 1) {
			SoundManager.playSound(12);
		} else {
			SoundManager.playSound(22);
		}
		resetAllClock();
		super.onEndGame();
		this.makeDelayCallback(3,
				StringDecoder.getInstance().decode("LQckIwsEOhweOy0IFSsrCzAuDxQn"));
	}

	@Override
	public void onExit() {
		cleanupBoard();
		cleanupAllPlayerView();
		resetAllClock();
		super.onExit();
	}

	/**
	 * Blocks further end-game requests, hands the turn index back to 0 and stops the avatar blink
	 * before the base handling.
	 */
	@Override
	public void onOpponentExitBoard(int userId, int order, byte[] data) {
		canRequestEndGame = false;
		currentPlayerIndex = 0;
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		super.onOpponentExitBoard(userId, order, data);
	}

	/**
	 * Messages shorter than 4 bytes are dropped whole, and super is not called for them. The first
	 * branch handles the player's own echoed move: the opponent moves next, the move is applied
	 * without rotation, a game end sends (1, 1), and the check highlight goes on whichever of
	 * pieces[0] or pieces[16] has the opponent's colour.
	 */
	@Override
	public void onOpponentTurnPos(int userId, int order, byte[] data,
			int turnPos) {
		if (data != null && data.length >= 4) {
			turnPosition = turnPos;
			if (userId == GameConfig.user.id) {
				isWaiting = false;
				currentPlayerIndex = 1;
				final int opColor = 1 - boardStatus;
				// board indices arrive as unsigned bytes
				final int fromx_0 = ((int) data[0] < 0 ? ((int) data[0] + 256)
						: (int) data[0]);
				final int fromx_1 = ((int) data[1] < 0 ? ((int) data[1] + 256)
						: (int) data[1]);
				boardModel.doMove(fromx_0, fromx_1, data[2], data[3]);

				if (boardModel.isEnd(opColor)) {
					isWaiting = true;
					GameConfig.network.sendEndGame(1, 1, new byte[0]);
				}

				if (boardModel.isCheckMate(opColor)) {
					showCheckMate(
							boardModel.pieces[0].getColor() == opColor ? boardModel.pieces[0]
									: boardModel.pieces[16],
							this.boardModel.getCheckingMatePiece());
					this.addBoardMessage(
							GameConfig.user.id, Strings.CHECK_WARNING);
				} else {
					stopAction(
							this.checkMateSprite,
							checkMateAction);
				}
			} else {
				// In this branch the squares are rotated unless the sender is the player being
				// watched. Receipt is confirmed only when playing (viewingIndex == -1) and bit 4
				// of order is clear. For example, order 5 has that bit set, so no confirmation is
				// sent.
				int from = data[0] < 0 ? (data[0] + 256)
						: data[0];
				int to = data[1] < 0 ? (data[1] + 256)
						: data[1];
				if (userId == viewingIndex && userId != -1) {
					currentPlayerIndex = 1;
				} else {
					from = Grid.ROTATE(from);
					to = Grid.ROTATE(to);
					currentPlayerIndex = 0;
					if (viewingIndex == -1
							&& (order & 4) != 4) {
						GameConfig.network
								.sendTurnPosReceivedConfirm(turnPos);
					}
				}
				boardModel.doMove(from, to, data[2], data[3]);
				if (boardModel.isCheckMate(boardStatus)) {
					showCheckMate(
							boardModel.pieces[0].getColor() == boardStatus ? boardModel.pieces[0]
									: boardModel.pieces[16],
							this.boardModel.getCheckingMatePiece());
					this.addBoardMessage(
							GameConfig.user.id, Strings.CHECK_WARNING);
				} else {
					stopAction(
							this.checkMateSprite,
							checkMateAction);
				}

				// Drops any half-made selection, because the model has just changed under it.
				selectedPiece = null;
				targetPoint = null;

				// In this mode the own side is also tested for a game end, which zeroes
				// remainingSeconds and sends (0, 1), or for check against the second player in the
				// list.
				if (useAltMenu) {
					boolean end = false;
					synchronized (this) {
						end = boardModel.isEnd(boardStatus);
					}
					if (end) {
						remainingSeconds = 0;
						isWaiting = true;
						GameConfig.network.sendEndGame(0, 1, new byte[0]);
					} else {
						if (boardModel.isCheckMate(boardStatus)) {
							showCheckMate(
									boardModel.pieces[0].getColor() == boardStatus ? boardModel.pieces[0]
											: boardModel.pieces[16],
									this.boardModel
											.getCheckingMatePiece());
							this.addBoardMessage(
									(PlayerView) this.players.elementAt(1),
									Strings.CHECK_WARNING);
						}
					}

				}
			}
			// Runs only after the model is updated, so the timeline and blink follow the new
			// currentPlayerIndex.
			super.onOpponentTurnPos(userId, order, data, turnPos);
			showTimeLineFor(((PlayerView) players.get(currentPlayerIndex)).userId);

			updateAvataBlink();
		}

	}

	/**
	 * Keeps only the low four bits of each player index, so 0x23 becomes 3. The board layout is
	 * loaded only for a running game, with the flag false when winOrder is 1, and resetState then
	 * overrides it with a fresh board.
	 */
	@Override
	public void onParseData(boolean resetState) {
		super.parseDataS();
		int i = 0;
		int len = players.size();
		for (; i < len; i++) {
			((PlayerView) players.elementAt(i)).index &= 15;
		}

		if (gameState == 1) {

			boardModel.setBoard(boardData, !(winOrder == 1));

		}

		if (resetState) {
			boardModel.resetBoard();
		}

	}

	/**
	 * Clears the touch state, the clocks and the model after the base reset.
	 */
	@Override
	public void onResetBoard() {
		super.resetBoardS();
		this.selectedPiece = null;
		this.targetPoint = null;
		this.resetAllClock();
		this.boardModel.resetBoard();
	}

	/**
	 * The side with winOrder 1 plays colour 0 and the other side plays colour 1. boardStatus and
	 * the model's playerColor are always set to the same value. Pieces are drawn after
	 * super.onStartPlay.
	 */
	@Override
	public void onStartPlay() {
		cleanupBoard();
		showTimeLineFor(((PlayerView) players.get(currentPlayerIndex)).userId);
		if (this.viewingIndex == -1) {
			resetMenuState();
			updateAvataBlink();
		} else {
			menuXinThua.setIsEnabled(false);
			menuYhuaHoaQ.setIsEnabled(false);

		}
		if (winOrder == 1) {
			boardStatus = 0;
			this.boardModel.playerColor = 0;
		} else {
			boardStatus = 1;
			this.boardModel.playerColor = 1;
		}
		super.onStartPlay();
		renderBoardPeices();
		isAboveMenuShown = true;
		onTongleAboveMenu(null);

		if (this.viewingIndex == -1) {
			boolean altMenu = BoardLayer.useAltMenu;
		}

	}

	@Override
	protected void onTurnBackRsp(int turn) {

		super.onTurnBackRsp(turn);
	}

	/**
	 * Adds the background centred on the layer.
	 */
	@Override
	protected void renderBackground() {
		final String bg = StringDecoder.getInstance().decode("IQoPKh0WCwQPECw2BShADyQO");

		org.cocos2d.nodes.CCSprite backgroundImage = org.cocos2d.nodes.CCSprite
				.sprite(bg);
		backgroundImage.setPosition(org.cocos2d.types.CGPoint.make(
				getWidth() / 2.0f,
				getHeight() / 2.0f));
		this.addChild(backgroundImage);
	}

	protected void renderBoardBackground() {
		final String fileName = StringDecoder.getInstance().decode("IQYSPzEHOwgcHWwZCSg=");

		this.boardSprite = org.cocos2d.nodes.CCSprite.sprite(fileName);
		this.boardSprite.setPosition(BOARD_POSITION);
		this.addChild(this.boardSprite);
	}

	/**
	 * In a CCLabelAtlas each glyph cell is 9x15 and indexed from '/', so '0' is the second cell of
	 * the atlas image.
	 */
	public org.cocos2d.nodes.CCLabelAtlas renderClock(float x, float y, String text) {
		org.cocos2d.nodes.CCLabelAtlas label = org.cocos2d.nodes.CCLabelAtlas.label(
				StringDecoder.getInstance().decode("bVhVfFpQYl5WQA=="),
				StringDecoder.getInstance().decode("IQoPKh0WCwcbFCAMFWEeCzM="), 9, 15, '/');
		label.setAnchorPoint(0.5f, 0.5f);
		label.setPosition(x, y);
		label.setString(text);
		this.addChild(label);
		return label;
	}

	@Override
	public void renderGameDescImage() {

	}

	/**
	 * The three menu items share one atlas and sit at x 451, 394 and 338 on y 22. Only menuMove
	 * starts enabled. The chat button is added hidden, and onCreateBoard or onBoardInfo later
	 * shows it.
	 */
	public void renderPlayMenu() {
		ImageDescriptor id = new ImageDescriptor(
				StringDecoder.getInstance().decode("IQYSPzEHIR0aFixHFyEJ"),
				60, 30);

		{
			this.menuXinThua = MenuItemFactory.createMenuItem(id,
					3, 1, 3, 2, 3, 3,
					this, StringDecoder.getInstance().decode("LQckIwcGPyoPDAoGBg=="), 451, 22);

		}

		{

			this.menuMove = MenuItemFactory.createMenuItem(id,
					2, 1, 2, 2, 2, 3,
					this, StringDecoder.getInstance().decode("LQckIwcGPzsLCDcMFDs+DDEKCwoDBw=="), 394, 22);

		}

		{
			this.menuYhuaHoaQ = MenuItemFactory.createMenuItem(id,
					1, 1, 1, 2, 1, 3, this,
					StringDecoder.getInstance().decode("LQckIwcGPzEHFxYBEi4="), 338, 22);
		}

		{
			menuXinThua.setIsEnabled(false);
			menuMove.setIsEnabled(true);
			menuYhuaHoaQ.setIsEnabled(false);
		}

		{
			String filename;
			filename = StringDecoder.getInstance().decode("IQEGOzEHIR0aFixHFyEJ");

			chatButton = new ShrinkButton(filename, 1);
			chatButton.setTouchMargin(8, 1);

			chatButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			chatButton.setPosition(org.cocos2d.types.CGPoint.ccp(390, 48));
			chatButton.setClickTarget(this,
					StringDecoder.getInstance().decode("LQckIwcGPyoGGDY="));
		}
		{
			waitingMenu = org.cocos2d.menus.CCMenu.menu(menuXinThua,
					menuMove, menuYhuaHoaQ);
			waitingMenu.setPosition(org.cocos2d.types.CGPoint.make(0, 0));
			invisibleMenu();
			this.addChild(chatButton);
			chatButton.setVisible(false);

			this.addChild(this.waitingMenu, MSG_ID_52,
					MSG_ID_3);
		}
	}

	/**
	 * Anchors the panel by its left middle at x 325, 23 points above the vertical centre.
	 */
	@Override
	public void setBoardInfoPanelPosition() {
		this.infoPanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
		this.infoPanel.setPosition(org.cocos2d.types.CGPoint.ccp(325, getContentSize().height / 2 + 23));
	}

	/**
	 * Uses the piece's current node position rather than its board coordinate, and ignores null.
	 */
	public void setClickVisibleAt(Piece p) {
		if (p != null) {
			clickVisibleSprite.setPosition(p.getPositionRef());
			runAction(this.clickVisibleSprite, this.clickVisibleAction);
		}
	}

	/**
	 * Right-aligns rightButton using its width times GameConfig.scale, and places leftButton at x
	 * 325, 5 points above the top.
	 */
	@Override
	public void setFunctionButtonPostion() {
		this.rightButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.rightButton.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width
				- this.rightButton.getContentSize().width * GameConfig.scale
				- 0.0f, getContentSize().height - 4));
		this.rightButton.setAnchorPointScale(org.cocos2d.types.CGPoint.ccp(1.0f,
				0.5f));

		this.leftButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.leftButton.setPosition(org.cocos2d.types.CGPoint.ccp(325, getContentSize().height
				+ 5.0f));

	}

	/**
	 * Out-of-range locations are ignored without any error.
	 */
	public void setPieceAtIndex(int location, Piece p) {
		if (location < 0 || location >= this.boardModel.pieces.length)
			return;
		this.boardModel.pieces[location] = p;
	}

	@Override
	public void setSharePositon() {
		this.shareButton.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.shareButton.setPosition(org.cocos2d.types.CGPoint.ccp(400, 287));
	}

	/**
	 * The label's right edge lines up with the button's scaled right edge, 11 points lower, and
	 * the panel starts 105 points to the button's left.
	 */
	@Override
	public void setTimeTreasurePosition() {
		this.timeTreasureButton
				.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.timeTreasureButton.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig
				.getWidth() - 32, 50));
		this.timeTreasureLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(
				1.0f, 0));
		this.timeTreasureLabel.setPosition(org.cocos2d.types.CGPoint.ccp(
				this.timeTreasureButton.getPosition().x
						+ this.timeTreasureButton.getContentSize().width
						* GameConfig.scale,
				this.timeTreasureButton.getPosition().y - 11.0f));
		this.timeTreasurePanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		this.timeTreasurePanel.setPosition(org.cocos2d.types.CGPoint.ccp(this.timeTreasureButton
				.getPosition().x - 105,
				this.timeTreasureButton.getPosition().y));

	}

	/**
	 * Runs only when a main player exists and is not yet enabled. A new timer is built on every
	 * call but added as a child only when none has TAG_TIMER, and it is started either way.
	 */
	@Override
	protected void showReadyTime() {
		PlayerView p = getMainPlayer();
		if (p != null && !p.isEnabled) {
			readyTimer = new ReadyTimer(this, readyTimerKey);
			CoordinateConverter.setPos(readyTimer, 0, 0);
			readyTimer.initView();
			if (this.getChildByTag(TAG_TIMER) == null) {
				this.addChild(readyTimer, 0, TAG_TIMER);
			}
			readyTimer.start();
		}
	}

	@Override
	public void turnBackReq(int turn) {

		super.turnBackReq(turn);
	}
}
