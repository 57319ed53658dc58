package game.board;

import java.util.Vector;

/**
 * Sorts and arranges a Chắn hand. A chắn is two identical cards (same kind and variant), a cạ two
 * cards of one kind in different variants, and what is left stays single.
 */
public class MemberInfo {
	private static MemberInfo instance;

	public static MemberInfo getInstance() {
		if (instance == null) {
			instance = new MemberInfo();
		}
		return instance;
	}

	/**
	 * Ascending by kind, then by variant.
	 */
	public void sortCards(Vector cards) {
		for (int i = 0; i < cards.size() - 1; i++) {
			for (int j = i + 1; j < cards.size(); j++) {
				if (((Card) cards.get(i)).getValue() > ((Card) cards.get(j)).getValue()) {
					Object c = cards.get(i);
					cards.set(i, cards.get(j));
					cards.set(j, c);
				}
			}
		}
	}

	/**
	 * Reorders the cards in place: the chắn pairs first, then the cạ pairs, then the singles, each
	 * group keeping the order it had. Returns {chắn pairs, cạ pairs, singles}.
	 */
	public int[] arrangeCards(Vector cards) {
		Vector rest = new Vector(cards);
		Vector chan = takePairs(rest, true);
		Vector ca = takePairs(rest, false);
		cards.clear();
		cards.addAll(chan);
		cards.addAll(ca);
		cards.addAll(rest);
		return new int[] { chan.size() / 2, ca.size() / 2, rest.size() };
	}

	/**
	 * Moves pairs of one kind out of cards, of the same variant or of different variants.
	 */
	private Vector takePairs(Vector cards, boolean sameVariant) {
		Vector pairs = new Vector();
		for (int i = 0; i < cards.size(); i++) {
			Card c = (Card) cards.get(i);
			for (int j = i + 1; j < cards.size(); j++) {
				Card c2 = (Card) cards.get(j);
				if (c.kind == c2.kind && (c.variant == c2.variant) == sameVariant) {
					pairs.add(c);
					pairs.add(c2);
					cards.remove(j);
					cards.remove(i);
					i--;
					break;
				}
			}
		}
		return pairs;
	}
}
