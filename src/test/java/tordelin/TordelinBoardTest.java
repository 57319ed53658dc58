package tordelin;

import static org.junit.Assert.assertEquals;

import app.player.BoardScreen;
import app.player.Card;

import bio.group.ByteUtil;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.PlayerInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Liêng's own rules: the value of a three-card hand and the bets the slider allows. */
@RunWith(RobolectricTestRunner.class)
public class TordelinBoardTest {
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
	public void setUp() {
		GameConfig.user = GameConfig.currentUser = GameConfig.myInfo = GameConfig.session = new PlayerInfo();
		GameConfig.currentUser.id = 1;
		GameConfig.setConnection(sender);
		BoardScreen.viewingIndex = -1;
		TordelinBoard.clearInstance();
	}

	private static byte[] move(int amount, int nextTurn) {
		byte[] b = new byte[8];
		System.arraycopy(ByteUtil.toByte(amount), 0, b, 0, 4);
		System.arraycopy(ByteUtil.toByte(nextTurn), 0, b, 4, 4);
		return b;
	}

	@Test
	public void handValuesRankTriplesThenStraightsThenFaceCardsThenPoints() throws Exception {
		Method point = TordelinBoard.class.getDeclaredMethod("getCardPoint", Vector.class);
		point.setAccessible(true);
		// values are rank * 4 + suit, rank 0 the three, 8..10 the jack to king, 11 the ace, 12 the two
		int[][] hands = { { 48, 49, 50 }, { 0, 1, 2 }, { 12, 17, 22 }, { 44, 48, 1 }, { 32, 33, 36 },
				{ 8, 21, 45 }, { 28, 33, 42 } };
		int[] expected = { 100, 101, 55, 50, 20, 4, 0 };
		for (int i = 0; i < hands.length; i++) {
			Vector cards = new Vector();
			for (int v : hands[i]) {
				cards.add(new Card(v));
			}
			assertEquals("hand " + i, expected[i], point.invoke(TordelinBoard.getInstance(), cards));
		}
		Vector two = new Vector();
		two.add(new Card(0));
		two.add(new Card(4));
		assertEquals(-1, point.invoke(TordelinBoard.getInstance(), two));
	}

	@Test
	public void aRaiseStaysWithinTheSliderAndACallOnlyTurnMatchesTheTopBet() {
		TordelinBoard board = TordelinBoard.getInstance();
		BoardScreen.betAmount = 100;
		board.addHostPlayerToList();
		BoardPlayer other = (BoardPlayer) board.initPlayer(2, "p2", (byte) 0, (byte) 1, 1000, -1, (byte) 2, false);
		board.addPlayer(other);
		other.renderPlayer(board, BoardScreen.RENDER_MODE_A, BoardScreen.TAG_SEAT);
		// both in the hand with 200 bet and three cards
		for (int i = 0; i < 2; i++) {
			BoardPlayer p = (BoardPlayer) board.players.get(i);
			p.index = 2;
			p.buffer = new byte[] { 0, 0, 0, (byte) 200, 1, 0, 0, 0, 0, 8, 21, 45 };
		}
		board.setBoardData(1, new byte[0]);
		board.onParseData(true);

		// the other raises 300: the slider runs from the 300 to match up to ten bets more
		board.onOpponentTurnPos(2, 1, move(300, 1), 5);
		assertEquals(300, board.betSlider.minValue);
		assertEquals(1300, board.betSlider.maxValue);
		board.onClickTo(null);
		board.onClickTo(null);
		assertEquals(Arrays.asList("1:" + Arrays.toString(ByteUtil.toByte(300))), sender.sent);

		// our move comes back, then an all-in the others may only call
		board.onOpponentTurnPos(1, 1, move(300, 2), 6);
		board.onOpponentTurnPos(2, 0x19, move(400, 1), 7);
		board.onClickTo(null);
		assertEquals("1:" + Arrays.toString(ByteUtil.toByte(400)), sender.sent.get(1));
	}
}
