/*
 * Shows one player's hand of Card nodes and places that player's avatar and message box according
 * to the seat number held in timerIndex (1 to 4). A hand is either built all at once from a value
 * array (initCardList, then renderCardListAt) or dealt card by card: saveCardValues stores the
 * values, and each getCardFromDealer call takes the next one at dealIndex and adds the dealer's
 * card. getForceCardFromDealer clears the hand on its first call in a deal, then deals the same
 * way. For other users, renderRemainCard puts a yellow count label on the last card. The card list
 * and deal state are shared, which is why most methods are synchronized.
 */
package game.cards;

import android.view.MotionEvent;

import bio.group.AppContext;

import app.player.Card;
import app.player.PlayerView;

import java.util.Vector;

import utils.CoordinateConverter;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HandView extends PlayerView
{
	/**
	 * Cards in hand order. The count label, when shown, is a child of the last element.
	 */
	private Vector<Card> cards = new Vector<Card>();
	/**
	 * Null until saveCardValues runs; while null, dealing adds nothing.
	 */
	private Vector<Integer> cardValues; // luu gia tri cac la bai se duoc chia
	/**
	 * Set by the first forced deal so the hand is cleared only once per deal. It is cleared again
	 * after the thirteenth card.
	 */
	private boolean forceDealt = false;
	/**
	 * Index of the next value in cardValues. It goes back to 0 after 13 cards have been dealt.
	 */
	private int dealIndex = 0;

	public HandView() {
		super();
	}

	public HandView(int userId, String name, byte playerIndex, byte timerIndex,
			int bankroll, int lastBet, byte level, boolean isMaster) {
		super(userId, name, playerIndex, timerIndex, bankroll, lastBet, level,
				isMaster);
		this.timeLimit = 20;
	}

	// Hien thi so la bai con lai cua nguoi choi khac tren la bai cuoi cung
	private synchronized void renderRemainCard()
	{
		if (userId != AppContext.currentUser.id)
		{
			if (nameLabel == null)
			{
				nameLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
			}
			nameLabel.setVisible(true);
			// The card count is appended to a decoded string, so the label shows the current hand
			// size.
			nameLabel.setString(StringDecoder.getInstance().decode("") + cards.size());
			nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
			CGSize s = nameLabel.getContentSize();
			// Placed relative to the card it is attached to. For example, with contentScale 1 and
			// a 20x16 label, x = 35-20-2 = 13 and y = 47-8-2 = 37.
			nameLabel.setPosition(35.0F - s.width * AppContext.contentScale - 2, 47.0F - s.height * AppContext.contentScale / 2.0F - 2);
			if (cards.isEmpty() == false)
			{
				Card card = cards.get(cards.size() - 1);
				// Tag 1 marks the label. If the last card has no label yet, the label is taken
				// from its previous parent (the old last card) and moved here.
				if (card.getChildByTag(1) == null)
				{
					nameLabel.removeFromParentAndCleanup(true);
					card.addChild(nameLabel, 0, 1);
				}
			}
		}
	}

	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		CGPoint pos = CoordinateConverter.convertToRealCoor(event.getX(), event
				.getY());
		if (org.cocos2d.types.CGRect.containsPoint(avatarBg.getBoundingBox(), pos)) {
			// A tap on the avatar opens player info only if no card is inBounds. The method always
			// returns false.
			for (int i = 0; i < cards.size(); i++)
				if (cards.get(i).inBounds)
					return false;
			onClickViewInfo();
		}

		return false;
	}

	@Override
	public void clearupPlayerView()
	{
		super.clearupPlayerView();
		removeAllCard(true);
	}

	@Override
	public int getAlign()
	{
		int align = 0;
		// Seats 1 to 4 map to fixed alignment codes. Any other value gives 0.
		switch (timerIndex)
		{
			case 1:
				align = 17;
				break;
			case 2:
				align = 34;
				break;
			case 3:
				align = 9;
				break;
			case 4:
				align = 33;
				break;
		}
		return align;
	}

	@Override
	public CGPoint getAvatarPos() {
		CGPoint pos = CGPoint.zero();
		// Any other seat leaves the avatar at the origin.
		switch (timerIndex) {
		case 1:
			pos = CGPoint.make(AppContext.getWidth() / 2.0F, 75.0F);
			break;
		case 2:
			pos = CGPoint.make(AppContext.getWidth() - 39.0F, 180.0F);
			break;
		case 3:
			pos = CGPoint.make(AppContext.getWidth() / 2.0F, 267.0F);
			break;
		case 4:
			pos = CGPoint.make(45.0F, 180.0F);
			break;
		}
		return pos;
	}

	public synchronized Card getCard(int index) {
		return cards.get(index);
	}

	@Override
	public synchronized void getCardFromDealer(Card dealer) {
		if (cardValues != null && cardValues.size() > dealIndex) {
			int value = cardValues.get(dealIndex++);
			// The dealer's card is detached from its current parent before it becomes a child of
			// this view.
			dealer.removeFromParentAndCleanup(true);
			dealer.updateValue(value);
			dealer.renderView();
			addChild(dealer, ALT_TYPE);
			cards.add(dealer);

			// A full deal is 13 cards. Resetting here lets the next deal start at the first saved
			// value, and cardValues itself is kept.
			if (dealIndex == 13) {
				forceDealt = false;
				dealIndex = 0;
			}
			renderRemainCard();
		}
	}

	@Override
	public synchronized Vector<Card> getCardList() {
		return cards;
	}

	@Override
	public synchronized Vector<Integer> getCardValues() {
		return cardValues;
	}

	@Override
	public synchronized void getForceCardFromDealer(Card dealer) {
		// Only the first forced call of a deal clears the hand and restarts the index. Later calls
		// just append cards.
		if (forceDealt == false) {
			forceDealt = true;
			for (int i = 0; i < cards.size(); i++)
				cards.get(i).removeFromParentAndCleanup(true);
			cards.clear();
			dealIndex = 0;
		}

		getCardFromDealer(dealer);
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float x = getPlayerPostion().x;
		float y = getPlayerPostion().y;
		float w = avatarBg.getContentSize().width * AppContext.contentScale;
		float h = avatarBg.getContentSize().height * AppContext.contentScale;

		// Offsets by seat. For example, seat 2 with an avatar 60 wide at scale 1 gives x + 30 -
		// 10, which is x + 20.
		switch (timerIndex) {
		case 1:
			x += 15;
			break;
		case 2:
			x = x + w / 2 - 10;
			break;
		case 3:
			x += 15;
			y += h / 2;
			break;
		case 4:
			x = x - w / 2 + 10;
			break;
		}

		return CGPoint.ccp(x, y);
	}

	/**
	 * Tạo bộ bài từ danh sách giá trị
	 * 
	 * @param list
	 *            Các giá trị lá bài
	 */
	public synchronized void initCardList(int[] list) {
		// Replaces the hand. Priorities count down, so a list of 3 gives 3, 2, 1. The cards are
		// not added as children until renderCardListAt runs.
		removeAllCard(true);
		for (int i = 0; i < list.length; i++) {
			Card tmp = new Card(list[i]);
			tmp.setPrioty(list.length - i);
			tmp.renderView();
			cards.add(tmp);
		}
	}

	/**
	 * Remove hết các lá bài
	 */
	public synchronized void removeAllCard(boolean removeFormMainLayer) {
		// The flag is passed straight through as the cleanup argument of
		// removeFromParentAndCleanup.
		for (int i = 0; i < cards.size(); i++)
			cards.get(i).removeFromParentAndCleanup(removeFormMainLayer);
		cards.clear();
	}

	/**
	 * Remove một lá bài
	 */
	public synchronized Card removeCard(int index) {
		// An index at or past the end returns null and changes nothing.
		if (index >= cards.size())
			return null;

		Card tmpCard = cards.get(index);
		cards.remove(tmpCard);
		// Removed without cleanup so the caller can reuse the returned node.
		tmpCard.removeFromParentAndCleanup(false);
		renderRemainCard();
		return tmpCard;
	}

	/**
	 * Remove nhiều lá bài
	 * 
	 * @param cardsToRemove
	 *            Các lá bài cần remove
	 */
	public synchronized void removeCards(Vector<Card> cardsToRemove) {
		for (int i = 0; i < cardsToRemove.size(); i++) {
			for (int j = 0; j < cards.size(); j++) {
				// Cards match by value, not by object identity.
				if (cardsToRemove.get(i).getValue() == cards.get(j).getValue()) {
					Card tmpCard = cards.get(j);
					cards.remove(tmpCard);
					tmpCard.removeFromParentAndCleanup(false);
				}
			}
		}

		renderRemainCard();
	}

	/**
	 * Hiển thị các lá bài
	 * 
	 * @param list
	 *            Các điểm tọa độ
	 */
	public synchronized void renderCardListAt(Vector<CGPoint> list) {
		// Points pair with cards by index, so list must hold at least as many points as there are
		// cards.
		for (int i = 0, l = cards.size(); i < l; i++) {
			cards.get(i).setPosition(list.get(i));
			addChild(cards.get(i), ALT_TYPE);
		}

		renderRemainCard();
	}

	@Override
	public void renderPlayer(CCNode parentNode, int bankroll, int lastBet) {
		super.renderPlayer(parentNode, bankroll, lastBet);

		// A fresh label is created hidden here. renderRemainCard shows it later for other users.
		nameLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
		nameLabel.setVisible(false);
		avatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		avatarBg.setPosition(getAvatarPos());

		if (isEnabled) {
			renderOwnerIcon(true);
		}

		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());

		setVisible(true);
	}

	public synchronized void saveCardValues(int[] values) {
		// Replaces any earlier values but leaves dealIndex unchanged.
		cardValues = new Vector<Integer>();
		for (int i = 0; i < values.length; i++)
			cardValues.add(values[i]);
	}
}
