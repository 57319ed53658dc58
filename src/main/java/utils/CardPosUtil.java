package utils;

import app.player.Card;
import app.player.PlayerView;

import java.util.Vector;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Card layout helpers for the boards. A card's position is its lower-left corner (the dealer
 * stacks its cards that way), so every list returned here holds lower-left corners.
 */
public class CardPosUtil {

	private static final CGSize CARD_SIZE = CGSize.make(35, 47);

	/**
	 * count cards, step apart, centred on center along the row (horizontal) or the column. Across
	 * it, center is the row's lower edge or the column's left edge. A column runs downwards, so
	 * later cards, drawn on top, leave the earlier cards' upper corners showing.
	 */
	public static Vector getPosListAlignCenter(CGSize cardSize, int count, CGPoint center,
			boolean horizontal, float step) {
		Vector res = new Vector();
		float length = (count - 1) * step + (horizontal ? cardSize.width : cardSize.height);
		for (int i = 0; i < count; i++) {
			if (horizontal) {
				res.add(CGPoint.make(center.x - length / 2 + i * step, center.y));
			} else {
				res.add(CGPoint.make(center.x, center.y + length / 2 - cardSize.height - i * step));
			}
		}
		return res;
	}

	/**
	 * The cards under the current touch: those whose own touch handler found it inside them.
	 */
	public static Vector getTouchingCards(Vector cards) {
		Vector res = new Vector();
		for (int i = 0; i < cards.size(); i++) {
			if (((Card) cards.get(i)).inBounds) {
				res.add(cards.get(i));
			}
		}
		return res;
	}

	/**
	 * A row beside the avatar, on the side its align puts the chips (bit 2: left), level with the
	 * avatar's centre.
	 */
	public static Vector getCardDealPosForTordelinPlayer(PlayerView player, int count, float step) {
		CGPoint avatar = player.getAvatarPos();
		float length = (count - 1) * step + CARD_SIZE.width;
		float x = (player.getAlign() & 2) == 2 ? avatar.x - 40 - length / 2 : avatar.x + 40 + length / 2;
		return getPosListAlignCenter(CARD_SIZE, count, CGPoint.make(x, avatar.y - CARD_SIZE.height / 2), true, step);
	}

	public static Vector getCardDealPosForXitoPlayer(PlayerView player, int count, float step) {
		return getCardDealPosForTordelinPlayer(player, count, step);
	}

	/**
	 * One place per byte of the player's buffer, laid between the avatar and the table centre:
	 * above seat 1, below seat 3, left of seat 2 and right of seat 4.
	 */
	public static Vector getPosOnEndGame(PlayerView player) {
		CGPoint avatar = player.getAvatarPos();
		int count = player.buffer.length;
		switch (player.timerIndex) {
		case 2:
			return getPosListAlignCenter(CARD_SIZE, count, CGPoint.make(avatar.x - 40 - CARD_SIZE.width, avatar.y), false, 15);
		case 3:
			return getPosListAlignCenter(CARD_SIZE, count, CGPoint.make(avatar.x, avatar.y - 40 - CARD_SIZE.height), true, 15);
		case 4:
			return getPosListAlignCenter(CARD_SIZE, count, CGPoint.make(avatar.x + 40, avatar.y), false, 15);
		default:
			return getPosListAlignCenter(CARD_SIZE, count, CGPoint.make(avatar.x, avatar.y + 40), true, 15);
		}
	}
}
