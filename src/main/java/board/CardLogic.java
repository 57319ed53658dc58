package board;

import app.player.Card;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Poker hands for the thirteen-card game. Cards are rank * 4 + suit bytes, with rank 0 the three
 * up to rank 11 the ace and rank 12 the two, so in poker order the two is lowest: a card's
 * poker rank is (rank + 1) % 13, from 0 (two) to 12 (ace).
 * Hand types: 0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush,
 * 6 full house, 7 four of a kind, 8 straight flush. Straights and flushes need five cards, so a
 * three-card hand is at most three of a kind.
 */
public class CardLogic {

	private static CardLogic instance;

	public static CardLogic getInstance() {
		if (instance == null) {
			instance = new CardLogic();
		}
		return instance;
	}

	private static int order(int value) {
		return ((value / 4 + 1) % 13) * 4 + value % 4;
	}

	/**
	 * Ascending poker order, the suit breaking ties.
	 */
	public void sortCards(byte[] cards) {
		for (int i = 1; i < cards.length; i++) {
			byte c = cards[i];
			int j = i - 1;
			for (; j >= 0 && order(cards[j]) > order(c); j--) {
				cards[j + 1] = cards[j];
			}
			cards[j + 1] = c;
		}
	}

	public void sortCards(Vector cards) {
		Collections.sort(cards, new Comparator() {
			public int compare(Object a, Object b) {
				return order(((Card) a).getValue()) - order(((Card) b).getValue());
			}
		});
	}

	/**
	 * [0] the hand type, then the poker ranks that decide between hands of that type, most
	 * significant first: the ranks of the groups by size then rank (the highest card for a
	 * straight, 3 for the five-high straight A-2-3-4-5).
	 */
	public int[] getCardsType(byte[] cards) {
		int[] count = new int[13];
		boolean flush = cards.length == 5;
		for (int i = 0; i < cards.length; i++) {
			count[(cards[i] / 4 + 1) % 13]++;
			flush &= cards[i] % 4 == cards[0] % 4;
		}
		Vector ranks = new Vector();
		for (int n = 4; n > 0; n--) {
			for (int r = 12; r >= 0; r--) {
				if (count[r] == n) {
					ranks.add(r);
				}
			}
		}
		int high = -1;
		if (ranks.size() == 5) {
			int top = (Integer) ranks.get(0);
			if (top - (Integer) ranks.get(4) == 4) {
				high = top;
			} else if (top == 12 && (Integer) ranks.get(1) == 3) {
				high = 3;
			}
		}
		int type;
		if (high >= 0) {
			type = flush ? 8 : 4;
			ranks.clear();
			ranks.add(high);
		} else if (flush) {
			type = 5;
		} else {
			int most = count[(Integer) ranks.get(0)];
			int second = ranks.size() > 1 ? count[(Integer) ranks.get(1)] : 0;
			if (most == 4) {
				type = 7;
			} else if (most == 3) {
				type = second == 2 ? 6 : 3;
			} else if (most == 2) {
				type = second == 2 ? 2 : 1;
			} else {
				type = 0;
			}
		}
		int[] res = new int[ranks.size() + 1];
		res[0] = type;
		for (int i = 0; i < ranks.size(); i++) {
			res[i + 1] = (Integer) ranks.get(i);
		}
		return res;
	}

	/**
	 * 1 when hand b is at least as strong as hand a, -1 when a is stronger. Type first, then the
	 * deciding ranks in turn; where one hand runs out of ranks with all equal (three cards against
	 * five), the longer hand counts as the stronger.
	 */
	public int compareCardPoint(byte[] a, byte[] b) {
		int[] ta = getCardsType(a);
		int[] tb = getCardsType(b);
		for (int i = 0; i < ta.length && i < tb.length; i++) {
			if (ta[i] != tb[i]) {
				return ta[i] < tb[i] ? 1 : -1;
			}
		}
		return ta.length <= tb.length ? 1 : -1;
	}
}
