package game.board;

/**
 * How many times a U declaration entry is selected, and how many times it may be.
 */
public class BetCounter {
	public int count;
	public int max;

	public BetCounter(int max) {
		this.count = 0;
		this.max = max;
	}
}
