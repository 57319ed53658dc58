package game.board2;

import bio.group.GameConfig;

import app.player.Card;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import seat.PlayerSeatView;
import utils.CardPosUtil;

/**
 * A seat of CardBetBoard: the chip seat of seat.PlayerSeatView with the banker mark, a stake laid
 * in front of it, and a hand that grows by the cards drawn. Its card values are the whole hand:
 * dealing does not use them up, a dealt card takes the value at its place in the hand.
 */
public class BetItem extends PlayerSeatView {
	private CCSprite chuongIcon;
	private boolean forcedDealing = false;

	public BetItem() {
	}

	public BetItem(int userId, String userName, byte accountType, byte avatarId, int money, int zMoney,
			byte timerIndex, boolean isHost) {
		super(userId, userName, accountType, avatarId, money, zMoney, timerIndex, isHost);
	}

	@Override
	public void renderPlayer(CCNode playerSprite, int wid, int hei) {
		super.renderPlayer(playerSprite, wid, hei);
		chuongIcon = CCSprite.sprite("xidach_banker.png");
		chuongIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y + 20.0f));
		chuongIcon.setVisible(false);
		playerMenu.addChild(chuongIcon, 1);
	}

	public void setChuongIconVisible(boolean visible) {
		if (chuongIcon != null) {
			chuongIcon.setVisible(visible);
		}
	}

	/**
	 * The cards of the hand by value, drawn ones included as soon as their value is known, so the
	 * score follows the hand while the dealer's cards are still moving.
	 */
	@Override
	public synchronized Vector getCardList() {
		Vector hand = new Vector();
		Vector values = getCardValues();
		for (int i = 0; values != null && i < values.size(); i++) {
			hand.add(new Card(((Integer) values.get(i)).intValue()));
		}
		return hand;
	}

	public synchronized void addMoreCardValue(byte value) {
		getCardValues().add(Integer.valueOf(value));
	}

	@Override
	public synchronized void getCardFromDealer(Card card) {
		Vector views = super.getCardList();
		Vector values = getCardValues();
		if (values == null || views.size() >= values.size()) {
			return;
		}
		card.removeFromParentAndCleanup(true);
		card.updateValue(((Integer) values.get(views.size())).intValue());
		card.renderView();
		if (!isMyself()) {
			card.setIsTouchEnabled(false);
		}
		addChild(card, ALT_TYPE);
		views.add(card);
	}

	/**
	 * A forced deal lays the opening two cards at once: its first card drops what the seat held.
	 */
	@Override
	public synchronized void getForceCardFromDealer(Card card) {
		if (!forcedDealing) {
			forcedDealing = true;
			removeAllCard(true);
		}
		getCardFromDealer(card);
		if (super.getCardList().size() >= 2) {
			forcedDealing = false;
		}
	}

	/** Lays the hand face up from its values beside the avatar. */
	public void renderCardList() {
		renderCardListAt(CardPosUtil.getCardDealPosForXitoPlayer(this, getCardValues().size(), 35));
	}

	/** Turns the hand over after new values were saved: the cards are laid again with them. */
	public void openCardList() {
		renderCardList();
	}

	/**
	 * Sends the stake from the seat's chip spot to the given spot. The finish callback gets
	 * {amount, this}, as CardBetBoard.onMoveBetFinish reads it.
	 */
	public void moveBet(int amount, CGPoint to, boolean keepChips, CCNode target, String selector) {
		getChipPlayer().setOnMoveFinishCallback(target, selector, new Object[] { Integer.valueOf(amount), this });
		getChipPlayer().moveChip(amount, getPlayerChipPos(), to, 400.0f, 1.0f, keepChips);
	}

	/** Where this seat's stake lies on the table: halfway from the avatar to the table centre. */
	public CGPoint getPlayerChipPosOnBoard() {
		CGPoint avatar = getAvatarPos();
		return CGPoint.make((avatar.x + GameConfig.getWidth() / 2.0f) / 2.0f,
				(avatar.y + GameConfig.getHeight() / 2.0f) / 2.0f);
	}
}
