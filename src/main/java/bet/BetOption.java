package bet;

/**
 * One entry of the bet table (GameConfig.betOptions): a game code and its bet amount. An entry's
 * amount up to the next entry's is the bet range of that game (GameConfig.getBetRange).
 */
public class BetOption {
	public int gameCode;
	public int amount;
}
