package game.board2;

import bio.group.Strings;

import java.util.Vector;

/**
 * Scores a xì dách hand for CardBetBoard. Cards are app.player.Card values, rank * 4 + suit, with
 * rank 0 the three up to rank 10 the king, rank 11 the ace and rank 12 the two.
 */
public class Card {
	/** A natural on the first two cards: an ace with a ten, jack, queen or king, or two aces. */
	public static final int BLACKJACK = 1;
	/** Five cards within 21. */
	public static final int FIVE_CARD = 50;
	/** Over 21. */
	public static final int BUST = 99;

	private static Card instance;

	public static Card getInstance() {
		if (instance == null) {
			instance = new Card();
		}
		return instance;
	}

	/**
	 * Returns {score, total}. The total counts the two to nine at face value, the ten to the king
	 * as 10, and an ace as 11 while that stays within 21, otherwise 1. The score is BLACKJACK,
	 * FIVE_CARD, BUST or else the total. A hand that is complete without drawing (BLACKJACK,
	 * FIVE_CARD) gives 1 as its total, the value at which CardBetBoard stops offering a card.
	 */
	public int[] getCardPoint(Vector cards) {
		int total = 0;
		int aces = 0;
		for (int i = 0; i < cards.size(); i++) {
			int rank = ((app.player.Card) cards.get(i)).getValue() / 4;
			if (rank == 11) {
				aces++;
				total += 1;
			} else if (rank == 12) {
				total += 2;
			} else if (rank < 7) {
				total += rank + 3;
			} else if (rank <= 10) {
				total += 10;
			}
		}
		if (cards.size() == 2 && aces > 0 && (aces == 2 || total == 11)) {
			return new int[] { BLACKJACK, 1 };
		}
		// Only one ace can count 11: two would pass 21.
		if (aces > 0 && total + 10 <= 21) {
			total += 10;
		}
		if (total > 21) {
			return new int[] { BUST, total };
		}
		if (cards.size() >= 5) {
			return new int[] { FIVE_CARD, 1 };
		}
		return new int[] { total, total };
	}

	/**
	 * The text for a score of getCardPoint's scale, as the board shows it while playing and at the
	 * end of a hand alike.
	 */
	public String showScoreCards(int score, boolean endGame) {
		if (score == BLACKJACK) {
			return Strings.blackjackText;
		} else if (score == FIVE_CARD) {
			return Strings.fiveCardText;
		} else if (score == BUST) {
			return Strings.bustText;
		}
		return score + Strings.pointSuffix;
	}
}
