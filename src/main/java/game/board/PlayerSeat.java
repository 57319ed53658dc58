package game.board;

import app.player.PlayerView;

import bio.group.GameConfig;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import utils.CardPosUtil;

/**
 * A Chắn seat. cardValues is the hand as card values (100 for a card not shown); only the local
 * player's hand is drawn, as cCardList. playingCards is the seat's door: the cards it played and
 * the cards it drew from the park, the last on top. chanCaCards holds what it took, two by two: the
 * hand card it took with and the card taken.
 */
public class PlayerSeat extends PlayerView {
	private static final float HAND_SCALE = 0.5F;
	private static final float DOOR_SCALE = 0.45F;
	private static final float LAST_SCALE = 0.6F;
	private static final float CHAN_CA_SCALE = 0.35F;
	private Vector cardValues = new Vector();
	private Vector cCardList = new Vector();
	private Vector playingCards = new Vector();
	private Vector chanCaCards = new Vector();

	public PlayerSeat() {
	}

	public PlayerSeat(int userId, String nickname, byte seatKind, byte avatarLayout, int amount,
			int photoUserId, byte timerIndex, boolean isEnabled) {
		super(userId, nickname, seatKind, avatarLayout, amount, photoUserId, timerIndex, isEnabled);
		this.timeLimit = 20;
	}

	/**
	 * count left edges for cards width wide, step apart, centred on center.
	 */
	public static Vector getAlignPos(int count, CGPoint center, float width, float step) {
		return CardPosUtil.getPosListAlignCenter(CGSize.make(width, 0), count, center, true, step);
	}

	@Override
	public int getAlign() {
		switch (this.timerIndex) {
		case 1:
			return 17;
		case 2:
			return 34;
		case 3:
			return 9;
		case 4:
			return 33;
		}
		return 0;
	}

	/**
	 * Seat 1 is the local player's, bottom left; 2 right, 3 top, 4 left.
	 */
	@Override
	public CGPoint getAvatarPos() {
		switch (this.timerIndex) {
		case 1:
			return CGPoint.make(40.0F, 80.0F);
		case 2:
			return CGPoint.make(GameConfig.getWidth() - 40.0F, 180.0F);
		case 3:
			return CGPoint.make(GameConfig.getWidth() / 2.0F, 275.0F);
		case 4:
			return CGPoint.make(40.0F, 190.0F);
		}
		return CGPoint.zero();
	}

	/**
	 * Where this seat's card lies during the deal and the pick.
	 */
	public CGPoint getDealPos() {
		switch (this.timerIndex) {
		case 1:
			return CGPoint.make(GameConfig.getWidth() / 2.0F - 7.0F, 95.0F);
		case 2:
			return CGPoint.make(GameConfig.getWidth() - 110.0F, 150.0F);
		case 3:
			return CGPoint.make(GameConfig.getWidth() / 2.0F - 7.0F, 205.0F);
		case 4:
			return CGPoint.make(96.0F, 150.0F);
		}
		return CGPoint.zero();
	}

	/**
	 * Where card i of the door lies: a row from the seat's first slot.
	 */
	private CGPoint getDoorPos(int i) {
		CGPoint p = CGPoint.make(80.0F, 160.0F);
		switch (this.timerIndex) {
		case 1:
			p = CGPoint.make(90.0F, 95.0F);
			break;
		case 2:
			p = CGPoint.make(GameConfig.getWidth() - 230.0F, 160.0F);
			break;
		case 3:
			p = CGPoint.make(100.0F, 205.0F);
			break;
		}
		return CGPoint.make(p.x + i * Card.width * DOOR_SCALE, p.y);
	}

	/**
	 * Where taken card i lies: the pairs stand in a row, the second card of each a little lower.
	 */
	private CGPoint getChanCaPos(int i) {
		CGPoint p = CGPoint.make(80.0F, 225.0F);
		switch (this.timerIndex) {
		case 1:
			p = CGPoint.make(300.0F, 95.0F);
			break;
		case 2:
			p = CGPoint.make(GameConfig.getWidth() - 230.0F, 225.0F);
			break;
		case 3:
			p = CGPoint.make(290.0F, 268.0F);
			break;
		}
		return CGPoint.make(p.x + (i / 2) * (Card.width * CHAN_CA_SCALE + 2.0F), p.y - (i % 2) * 12.0F);
	}

	@Override
	public CGPoint getMesageBoxPos() {
		CGPoint p = getAvatarPos();
		float w = avatarBg.getContentSize().width * GameConfig.contentScale;
		// beside the avatar, on the side away from the board's edge
		if (this.timerIndex == 2) {
			return CGPoint.ccp(p.x - w / 2.0F, p.y);
		}
		return CGPoint.ccp(p.x + w / 2.0F, p.y);
	}

	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {
		super.renderPlayer(parent, zOrder, tag);
		avatarBg.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
		avatarBg.setPosition(getAvatarPos());
		if (isEnabled) {
			renderOwnerIcon(true);
		}
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	@Override
	public Vector getCardValues() {
		return cardValues;
	}

	public Vector getCCardList() {
		return cCardList;
	}

	public Vector getPlayingCard() {
		return playingCards;
	}

	public Vector getChanCaCards() {
		return chanCaCards;
	}

	/**
	 * Replaces the hand; a hand on show is drawn again in the new order.
	 */
	public void saveMyCardValues(int[] values) {
		cardValues = new Vector();
		for (int i = 0; i < values.length; i++) {
			cardValues.add(Integer.valueOf(values[i]));
		}
		if (cCardList.size() > 0) {
			renderCCardList(null);
		}
	}

	public void addChanCaCard(Card card) {
		chanCaCards.add(card);
	}

	public void addCardToPlayingCards(Card card) {
		playingCards.add(card);
	}

	/**
	 * The dealt hand flies in from the park in the middle of the board.
	 */
	public void takeCardsFromPark() {
		renderCCardList(CGPoint.ccp(GameConfig.getWidth() / 2.0F, GameConfig.getHeight() / 2.0F));
	}

	/**
	 * Draws the hand, the taken pairs and the door as they stand; it may run more than once.
	 */
	public void renderAllCardOnBoardInfo() {
		renderCCardList(null);
		for (int i = 0; i < chanCaCards.size(); i++) {
			place((Card) chanCaCards.get(i), getChanCaPos(i), CHAN_CA_SCALE);
		}
		for (int i = 0; i < playingCards.size(); i++) {
			place((Card) playingCards.get(i), getDoorPos(i), DOOR_SCALE);
		}
	}

	public void playCard(int value) {
		CGPoint from = removeFromHand(value);
		addToDoor(new Card((byte) (value / 3), (byte) (value % 3), (byte) 4), from);
	}

	/**
	 * After a chíu the card played goes to the door the chíu card came from.
	 */
	public void playCardReturnDoor(PlayerSeat door, int value) {
		CGPoint from = removeFromHand(value);
		door.addToDoor(new Card((byte) (value / 3), (byte) (value % 3), (byte) 4), from);
	}

	/**
	 * A card drawn from the park is turned up on the drawer's own door.
	 */
	public void takeOneCardFromVitualPark(int value, CGPoint parkPos) {
		addToDoor(new Card((byte) (value / 3), (byte) (value % 3), (byte) 6), parkPos);
	}

	/**
	 * Takes the last card of door with the hand card card: both go to the taken pairs.
	 */
	public void takeCardFromDoor(Card card, PlayerSeat door) {
		CGPoint from = removeFromHand(card.getValue());
		addChanCa(new Card(card.getValue()), from);
		if (door.playingCards.size() > 0) {
			Card taken = (Card) door.playingCards.remove(door.playingCards.size() - 1);
			addChanCa(taken, taken.getPosition());
		}
	}

	/**
	 * Takes the chíu card, the last of door, with the three cards like it from the hand.
	 */
	public void takeChiuCard(Card chiuCard, PlayerSeat door) {
		for (int i = 0; i < 3; i++) {
			CGPoint from = removeFromHand(chiuCard.getValue());
			addChanCa(new Card(chiuCard.getValue()), from);
		}
		if (door.playingCards.size() > 0) {
			Card taken = (Card) door.playingCards.remove(door.playingCards.size() - 1);
			addChanCa(taken, taken.getPosition());
		}
	}

	public void cleanupPlayerViewEndgame() {
		removeCards(cCardList);
		removeCards(chanCaCards);
		removeCards(playingCards);
	}

	private static void removeCards(Vector cards) {
		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.get(i)).removeFromParentAndCleanup(true);
		}
		cards.clear();
	}

	/**
	 * Only the local player's hand is drawn: a row along the bottom, right of the avatar.
	 */
	private void renderCCardList(CGPoint from) {
		removeCards(cCardList);
		if (!isMyself()) {
			return;
		}
		int count = cardValues.size();
		float w = Card.width * HAND_SCALE;
		float step = Math.min(w, (GameConfig.getWidth() - 100.0F) / count);
		Vector positions = getAlignPos(count, CGPoint.ccp((GameConfig.getWidth() + 80.0F) / 2.0F, 28.0F), w, step);
		for (int i = 0; i < count; i++) {
			Card card = new Card(((Integer) cardValues.get(i)).intValue());
			card.renderView();
			card.setScale(HAND_SCALE);
			card.setPosition(from == null ? (CGPoint) positions.get(i) : from);
			addChild(card, ALT_TYPE);
			if (from != null) {
				card.moveToPos((CGPoint) positions.get(i));
			}
			cCardList.add(card);
		}
	}

	/**
	 * Drops one card of value from the hand, or a card not shown when there is none, and returns
	 * where it was.
	 */
	private CGPoint removeFromHand(int value) {
		CGPoint from = getAvatarPos();
		int i = cardValues.indexOf(Integer.valueOf(value));
		if (i < 0) {
			i = cardValues.indexOf(Integer.valueOf(100));
		}
		if (i >= 0) {
			cardValues.remove(i);
			if (i < cCardList.size()) {
				from = ((Card) cCardList.get(i)).getPosition();
				renderCCardList(null);
			}
		}
		return from;
	}

	private void addToDoor(Card card, CGPoint from) {
		if (playingCards.size() > 0) {
			((Card) playingCards.lastElement()).setScale(DOOR_SCALE);
		}
		place(card, from, DOOR_SCALE);
		playingCards.add(card);
		card.moveToPos(getDoorPos(playingCards.size() - 1));
		card.scaleTo(LAST_SCALE);
	}

	private void addChanCa(Card card, CGPoint from) {
		place(card, from, CHAN_CA_SCALE);
		chanCaCards.add(card);
		card.moveToPos(getChanCaPos(chanCaCards.size() - 1));
	}

	private void place(Card card, CGPoint pos, float scale) {
		card.removeFromParentAndCleanup(true);
		card.renderView();
		card.setScale(scale);
		card.setPosition(pos);
		addChild(card, ALT_TYPE);
	}
}
