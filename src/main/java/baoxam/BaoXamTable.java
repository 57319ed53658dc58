package baoxam;

import bio.group.GameConfig;
import app.player.AbsentBoard;

/**
 * The xâm board NotifyBox's pass and xâm confirmations act on. Its rules are not in the first
 * commit; it has only the members its callers use.
 */
public class BaoXamTable extends AbsentBoard {
	/**
	 * Declares xâm: a yes answer, sent as CardGameBoard sends its yes to chíu (onClickChiu).
	 */
	public void baoXam() {
		GameConfig.connection.sendTurnPos(6, new byte[] { 1 }, turnPosition);
	}
}
