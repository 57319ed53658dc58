package game.board;

import static org.junit.Assert.assertEquals;

import app.player.BoardScreen;
import app.player.CountdownTimer;
import app.player.PlayerView;

import bio.group.AppRun;
import bio.group.ByteUtil;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.PlayerInfo;
import bio.group.Strings;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Chắn rules both boards check before they send a move, beyond the round the job tests walk:
 * a pair may not be split, a skipped chíu locks the take, a turn left to run out, a player leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanRulesTest {
	/** Keeps the moves a board sends. */
	static class Sender extends ConnectionThread {
		final Vector<String> sent = new Vector<String>();

		public void sendTurnPos(int type, byte[] data, int position) {
			sent.add(type + ":" + Arrays.toString(data));
		}

		public void sendTurnPosReceivedConfirm(int position) {
		}
	}

	private final Sender sender = new Sender();

	@Before
	public void setUp() throws Exception {
		AppRun.bootstrap();
		GameConfig.user = GameConfig.currentUser = new PlayerInfo();
		GameConfig.user.id = 1;
		GameConfig.setConnection(sender);
		BoardScreen.viewingIndex = -1;
		ChiuBoard.clearInstance();
		CardGameBoard.clearInstance();
	}

	/**
	 * User 1 and the others (ids 2, 3, ...) at the board, then the start as the server hands it:
	 * user 1's hand, the starter, the deal. Returns user 1's seat.
	 */
	private static PlayerSeat deal(BoardScreen board, int others, int starter, int... hand) {
		GameConfig.gameId = board.getBoardGameId();
		// the seats of a board left before no longer hear the turn clock
		CountdownTimer.getInstance().clearInstance();
		board.addHostPlayerToList();
		for (int id = 2; id < 2 + others; id++) {
			PlayerView p = board.initPlayer(id, "p" + id, (byte) 0, (byte) 1, 1000, -1, (byte) id, false);
			board.addPlayer(p);
			p.renderPlayer(board, BoardScreen.RENDER_MODE_A, BoardScreen.TAG_SEAT);
		}
		PlayerSeat me = (PlayerSeat) board.getMyseft();
		me.buffer = new byte[10 + hand.length];
		for (int i = 0; i < hand.length; i++) {
			me.buffer[10 + i] = (byte) hand[i];
		}
		board.setBoardData(0, new byte[8]);
		board.setCurrentPlay(starter);
		board.onParseData(true);
		board.onStartPlay();
		if (board instanceof ChiuBoard) {
			((ChiuBoard) board).onDealFinish(null);
			((ChiuBoard) board).delayUpdateContent(null);
		}
		return me;
	}

	/** Selects (or lowers) the first hand card of that value, as a touch on it does. */
	private static void select(PlayerSeat seat, int value) {
		for (Object c : seat.getCCardList()) {
			if (((Card) c).getValue() == value) {
				((Card) c).moveOnTouch();
				return;
			}
		}
	}

	@Test
	public void aCardHeldTwiceTakesOnlyItsTwinWhileASingleMayTakeAnotherVariant() throws Exception {
		String[] refusals = { Strings.takeSplitsPair, Strings.msgCannotTakeDoubled };
		BoardScreen[] boards = { ChiuBoard.getInstance(), CardGameBoard.getInstance() };
		for (int b = 0; b < boards.length; b++) {
			sender.sent.clear();
			// 9 is kind 3 variant 0, held twice; 11 the same kind in variant 2
			PlayerSeat me = deal(boards[b], 1, 2, 9, 9, 11, 14);
			// the other plays kind 3 variant 1 and the turn comes here
			boards[b].onOpponentTurnPos(2, 1, new byte[] { 10 }, 1);
			select(me, 9);
			ChanTable.click(boards[b], "Take");
			assertEquals(0, sender.sent.size());
			assertEquals(refusals[b], AppRun.said(me));
			select(me, 9);
			select(me, 11);
			ChanTable.click(boards[b], "Take");
			assertEquals(Arrays.asList("2:[11]"), sender.sent);
		}
	}

	@Test
	public void aSkippedChiuLocksTheTakeTillTheNextPlayButNotTheDraw() {
		ChiuBoard board = ChiuBoard.getInstance();
		PlayerSeat me = deal(board, 1, 2, 3, 3, 3, 14);
		// the other plays a 3 open to a chíu; this seat, holding three, skips it
		board.onOpponentTurnPos(2, 0x11, new byte[] { 3 }, 1);
		board.onClickSkipChiu(null);
		assertEquals(Arrays.asList("6:[0]"), sender.sent);
		board.onOpponentTurnPos(1, 6, new byte[] { 0 }, 2);
		select(me, 14);
		board.onClickTake(null);
		assertEquals(Strings.cannotTakeCard, AppRun.said(me));
		board.onClickTakePack(null);
		assertEquals(Arrays.asList("6:[0]", "3:[]"), sender.sent);
	}

	@Test
	public void aTurnLeftToRunOutPlaysTheLastCardThenDrawsThenPasses() {
		for (BoardScreen board : new BoardScreen[] { ChiuBoard.getInstance(), CardGameBoard.getInstance() }) {
			sender.sent.clear();
			deal(board, 1, 1, 9, 12, 14, 20);
			CountdownTimer.getInstance().update(100);
			board.onOpponentTurnPos(1, 1, new byte[] { 20 }, 1);
			board.onOpponentTurnPos(2, 1, new byte[] { 10 }, 2);
			CountdownTimer.getInstance().update(100);
			board.onOpponentTurnPos(1, 3, new byte[] { 5 }, 3);
			CountdownTimer.getInstance().update(100);
			assertEquals(Arrays.asList("1:[20]", "3:[]", "5:[]"), sender.sent);
		}
	}

	@Test
	public void aPlayerLeavingHandsTheTurnOnAndMayBarItsTake() throws Exception {
		for (BoardScreen board : new BoardScreen[] { ChiuBoard.getInstance(), CardGameBoard.getInstance() }) {
			sender.sent.clear();
			PlayerSeat me = deal(board, 2, 2, 9, 12, 14, 20);
			// p2 plays a 9 and p3, whose turn it is, leaves: the server hands the turn here, no take
			board.onOpponentTurnPos(2, 1, new byte[] { 9 }, 1);
			byte[] data = new byte[7];
			System.arraycopy(ByteUtil.toByte(1), 0, data, 0, 4);
			data[4] = 1;
			board.onOpponentExitBoard(3, 2, data);
			assertEquals(2, board.players.size());
			select(me, 9);
			ChanTable.click(board, "Take");
			ChanTable.click(board, "TakePack");
			assertEquals(Arrays.asList("3:[]"), sender.sent);
		}
	}
}
