package board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardLogicTest {
	private final CardLogic logic = CardLogic.getInstance();

	/** "9h Tc": rank 0 is the three and rank 12 the two; card = rank * 4 + suit. */
	private static byte[] hand(String text) {
		String[] names = text.split(" ");
		byte[] res = new byte[names.length];
		for (int i = 0; i < names.length; i++) {
			res[i] = (byte) ("3456789TJQKA2".indexOf(names[i].charAt(0)) * 4 + "shdc".indexOf(names[i].charAt(1)));
		}
		return res;
	}

	@Test
	public void eachHandTypeIsNamedAndBeatsTheOneBelow() {
		String[] hands = {"2s 5h 9d Jc Ks", "5s 5h 9d Jc Ks", "5s 5h 9d 9c Ks", "5s 5h 5d 9c Ks",
				"9s Th Jd Qc Ks", "2s 5s 9s Js Ks", "5s 5h 5d 9c 9s", "5s 5h 5d 5c Ks", "9h Th Jh Qh Kh"};
		for (int type = 0; type < hands.length; type++) {
			assertEquals(type, logic.getCardsType(hand(hands[type]))[0]);
			if (type > 0) {
				assertEquals(1, logic.compareCardPoint(hand(hands[type - 1]), hand(hands[type])));
				assertEquals(-1, logic.compareCardPoint(hand(hands[type]), hand(hands[type - 1])));
			}
		}
		assertEquals(3, logic.getCardsType(hand("Qs Qh Qd"))[0]);
	}

	@Test
	public void ranksDecideWithinATypeAndEqualHandsTie() {
		// the two is the lowest rank, the ace the highest
		assertEquals(1, logic.compareCardPoint(hand("2s 2h"), hand("3s 3h")));
		assertEquals(-1, logic.compareCardPoint(hand("As Ah 4d"), hand("Ks Kh Qd")));
		// the kicker, then the five-high straight A-2-3-4-5 below 2-3-4-5-6
		assertEquals(-1, logic.compareCardPoint(hand("5s 5h 9d Jc Ks"), hand("5d 5c 9s Jh Qd")));
		assertEquals(1, logic.compareCardPoint(hand("As 2h 3d 4c 5s"), hand("2s 3h 4d 5c 6s")));
		assertEquals(4, logic.getCardsType(hand("As 2h 3d 4c 5s"))[0]);
		// same ranks in other suits tie: neither is stronger
		assertEquals(1, logic.compareCardPoint(hand("9s Th Jd Qc Ks"), hand("9h Td Jc Qs Kh")));
		assertEquals(1, logic.compareCardPoint(hand("9h Td Jc Qs Kh"), hand("9s Th Jd Qc Ks")));
		// three cards level with five: the five-card hand counts as stronger
		assertEquals(1, logic.compareCardPoint(hand("As Ah Ks"), hand("Ad Ac Kh 4d 3c")));
		assertEquals(-1, logic.compareCardPoint(hand("Ad Ac Kh 4d 3c"), hand("As Ah Ks")));
	}

	@Test
	public void sortingIsInPokerOrder() {
		byte[] cards = hand("As 2h Kd 3c");
		logic.sortCards(cards);
		assertArrayEquals(hand("2h 3c Kd As"), cards);
	}
}
