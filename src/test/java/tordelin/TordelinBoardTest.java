package tordelin;

import static org.junit.Assert.assertEquals;

import app.player.Card;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Liêng's own rule: the value of a three-card hand. */
@RunWith(RobolectricTestRunner.class)
public class TordelinBoardTest {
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
}
