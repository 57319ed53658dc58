package game.board2;

import static org.junit.Assert.assertArrayEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Xì dách: the evaluator's scores. */
@RunWith(RobolectricTestRunner.class)
public class XiDachTest {
	/** values are rank * 4 + suit: rank 0 the three, 7 the ten, 10 the king, 11 the ace, 12 the two */
	private static int[] score(int... values) {
		Vector cards = new Vector();
		for (int v : values) {
			cards.add(new app.player.Card(v));
		}
		return Card.getInstance().getCardPoint(cards);
	}

	@Test
	public void blackjackFiveCardsBustAndTheAceCountingElevenOrOne() {
		assertArrayEquals(new int[] { Card.BLACKJACK, 1 }, score(44, 40));
		assertArrayEquals(new int[] { Card.BLACKJACK, 1 }, score(44, 45));
		assertArrayEquals(new int[] { 20, 20 }, score(44, 8, 5));
		assertArrayEquals(new int[] { 15, 15 }, score(44, 8, 24));
		assertArrayEquals(new int[] { Card.BUST, 25 }, score(40, 36, 8));
		assertArrayEquals(new int[] { Card.FIVE_CARD, 1 }, score(48, 0, 4, 49, 44));
		assertArrayEquals(new int[] { Card.BUST, 22 }, score(48, 0, 4, 28, 1));
	}
}
