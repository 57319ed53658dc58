package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.player.BoardScreen;

import bio.group.AppRun;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.PlayerInfo;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Chắn rules the boards check before they send a move: the card encoding, the arrangement of
 * the hand, what may be played and what may be taken.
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
		GameConfig.connection = sender;
		BoardScreen.viewingIndex = -1;
		ChiuBoard.clearInstance();
		CardGameBoard.clearInstance();
	}

	private static PlayerSeat seat(BoardScreen board, int userId, int position) {
		PlayerSeat seat = (PlayerSeat) board.initPlayer(userId, "p" + userId, (byte) 0, (byte) 1, 0, -1,
				(byte) position, false);
		seat.index = 2;
		board.addPlayer(seat);
		seat.renderPlayer(board, BoardScreen.RENDER_MODE_A, BoardScreen.TAG_SEAT);
		return seat;
	}

	/** Puts a hand card on show, selected or not. */
	private static Card hold(PlayerSeat seat, int value, boolean selected) {
		Card card = new Card(value);
		card.flags = selected ? 1 : 0;
		seat.getCCardList().add(card);
		return card;
	}

	private static void play(BoardScreen board) {
		if (board instanceof ChiuBoard) {
			((ChiuBoard) board).onClickPlay(null);
		} else {
			((CardGameBoard) board).onClickPlay(null);
		}
	}

	@Test
	public void ownHandIsReadFromOffsetTenAndArrangedChanThenCaThenSingles() {
		ChiuBoard board = ChiuBoard.getInstance();
		PlayerSeat me = seat(board, 1, 1);
		seat(board, 2, 2);
		// 17 is kind 5 variant 2; 3, 4 and 5 are kind 1 in its three variants; 9 is kind 3
		me.buffer = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 17, 3, 4, 17, 5, 9 };
		board.setBoardData(0, new byte[8]);
		board.onParseData(true);
		assertEquals(Arrays.asList(17, 17, 3, 4, 5, 9), me.getCardValues());
		assertEquals(1, board.countA);
		assertEquals(1, board.countB);
		assertEquals(2, board.countC);
	}

	@Test
	public void aPlayedCardTravelsAsThreeTimesKindPlusVariant() {
		ChiuBoard board = ChiuBoard.getInstance();
		PlayerSeat me = seat(board, 1, 1);
		hold(me, 9, false);
		Card card = hold(me, 17, false);
		card.moveOnTouch();
		board.onClickPlay(null);
		assertEquals(Arrays.asList("1:[17]"), sender.sent);
	}

	@Test
	public void aCardLikeOneAlreadyTakenCannotBePlayed() {
		for (BoardScreen board : new BoardScreen[] { ChiuBoard.getInstance(), CardGameBoard.getInstance() }) {
			sender.sent.clear();
			PlayerSeat me = seat(board, 1, 1);
			me.addChanCaCard(new Card(9));
			me.addChanCaCard(new Card(10));
			Card taken = hold(me, 9, true);
			Card other = hold(me, 12, false);
			play(board);
			assertEquals(0, sender.sent.size());
			assertNotNull(me.messageBox.getChildByTag(219856));
			taken.moveOnTouch();
			other.moveOnTouch();
			play(board);
			assertEquals(Arrays.asList("1:[12]"), sender.sent);
		}
	}

	@Test
	public void takingNeedsTheSameKindAndMayNotSplitAPair() {
		ChiuBoard board = ChiuBoard.getInstance();
		PlayerSeat me = seat(board, 1, 1);
		seat(board, 2, 2);
		board.setCurrentPlay(2);
		// seat 2 plays kind 3 variant 1; the turn comes to this seat, which may take it
		board.onOpponentTurnPos(2, 1, new byte[] { 10 }, 5);
		Card wrongKind = hold(me, 13, true);
		Card pair = hold(me, 9, false);
		hold(me, 9, false);
		Card single = hold(me, 11, false);
		board.onClickTake(null);
		wrongKind.moveOnTouch();
		pair.moveOnTouch();
		board.onClickTake(null);
		assertEquals(0, sender.sent.size());
		pair.moveOnTouch();
		single.moveOnTouch();
		board.onClickTake(null);
		assertEquals(Arrays.asList("2:[11]"), sender.sent);
	}
}
