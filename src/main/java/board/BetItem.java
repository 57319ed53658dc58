package board;

import bio.group.GameConfig;

import app.player.Card;
import app.player.PlayerView;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A seat of the thirteen-card board. Its cards hang on the board's rootNode, in slot order: 0-2
 * the front hand, 3-7 the middle, 8-12 the back. cardValues holds the values the cards take,
 * 100 for a card seen from the back.
 */
public class BetItem extends PlayerView {
	private static final int[] CHI_START = {0, 3, 8, 13};
	private Vector cards = new Vector();
	private Vector cardValues;
	private int dealIndex = 0;
	private boolean forcedDealing = false;

	public BetItem() {
	}

	public BetItem(int userId, String userName, byte level, byte index, int money, int points,
			byte timerIndex, boolean host) {
		super(userId, userName, level, index, money, points, timerIndex, host);
		this.timeLimit = 60;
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

	@Override
	public CGPoint getAvatarPos() {
		switch (this.timerIndex) {
		case 1:
			return CGPoint.make(GameConfig.getWidth() / 2.0f, 75);
		case 2:
			return CGPoint.make(GameConfig.getWidth() - 39.0f, 180);
		case 3:
			return CGPoint.make(GameConfig.getWidth() / 2.0f, 267);
		case 4:
			return CGPoint.make(45, 180);
		}
		return CGPoint.zero();
	}

	@Override
	public CGPoint getMesageBoxPos() {
		CGPoint p = getPlayerPostion();
		float bgWidth = avatarBg.getContentSize().width * GameConfig.scale;
		switch (this.timerIndex) {
		case 2:
			return CGPoint.ccp(p.x + bgWidth / 2 - 10, p.y);
		case 3:
			return CGPoint.ccp(p.x + 15, p.y + avatarBg.getContentSize().height * GameConfig.scale / 2);
		case 4:
			return CGPoint.ccp(p.x - bgWidth / 2 + 10, p.y);
		}
		return CGPoint.ccp(p.x + 15, p.y);
	}

	@Override
	public void renderPlayer(CCNode layer, int zOrder, int tag) {
		super.renderPlayer(layer, zOrder, tag);
		avatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		avatarBg.setPosition(getAvatarPos());
		if (isEnabled)
			renderOwnerIcon(true);
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	public void saveCardValues(int[] values) {
		cardValues = new Vector();
		for (int i = 0; i < values.length; i++) {
			cardValues.add(values[i]);
		}
	}

	@Override
	public Vector getCardValues() {
		return cardValues;
	}

	@Override
	public Vector getCardList() {
		return cards;
	}

	/**
	 * Turns the dealer's card into this seat's next card. The own hand is shown full size; the
	 * others keep the dealer's scale.
	 */
	@Override
	public void getCardFromDealer(Card card) {
		if (cardValues != null && cardValues.size() > dealIndex) {
			card.removeFromParentAndCleanup(true);
			card.updateValue((Integer) cardValues.get(dealIndex++));
			card.renderView();
			if (isMyself())
				card.setScale(1);
			ChiBoard.getInstance().rootNode.addChild(card, cards.size());
			cards.add(card);
			if (dealIndex == 13) {
				forcedDealing = false;
				dealIndex = 0;
			}
		}
	}

	@Override
	public void getForceCardFromDealer(Card card) {
		if (!forcedDealing) {
			forcedDealing = true;
			removeAllCard();
		}
		getCardFromDealer(card);
	}

	/**
	 * New cards from cardValues at the given places, for a board joined in mid-round.
	 */
	public void renderInitCardList(Vector positions) {
		removeAllCard();
		for (int i = 0; i < cardValues.size() && i < positions.size(); i++) {
			Card card = new Card((Integer) cardValues.get(i));
			card.renderView();
			card.setScale(isMyself() ? 1 : 0.7f);
			card.setPosition((CGPoint) positions.get(i));
			ChiBoard.getInstance().rootNode.addChild(card, i);
			cards.add(card);
		}
	}

	/**
	 * The hand is set down as three rows. The own hand keeps its rows; another seat's fan closes
	 * into front, middle and back rows around its middle, stacked towards the table centre.
	 */
	public void moveCardListOnDone() {
		Vector single = new Vector();
		single.add(this);
		Vector pos = ChiBoard.getInstance().getBeginDealPosForBinhPlayer(single);
		if (!(isMyself() && timerIndex == 1)) {
			Vector fan = pos;
			pos = new Vector();
			float dx = timerIndex == 2 ? -28 : timerIndex == 4 ? 28 : 0;
			float dy = timerIndex == 3 ? -20 : timerIndex == 1 ? 20 : 0;
			for (int k = 0; k < 3; k++) {
				int n = CHI_START[k + 1] - CHI_START[k];
				for (int j = 0; j < n; j++) {
					CGPoint p = (CGPoint) fan.get(j + (n == 3 ? 5 : 4));
					pos.add(CGPoint.make(p.x + (2 - k) * dx, p.y + (2 - k) * dy));
				}
			}
		}
		for (int i = 0; i < cards.size() && i < pos.size(); i++) {
			((Card) cards.get(i)).moveToPos((CGPoint) pos.get(i));
		}
	}

	/**
	 * Shows hand chi (0 front, 1 middle, 2 back) face up from cardValues and greys the other
	 * hands' face-up cards; -1 shows all thirteen.
	 */
	public void openChi(int chi) {
		int from = chi == -1 ? 0 : CHI_START[chi];
		int to = chi == -1 ? 13 : CHI_START[chi + 1];
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.get(i);
			if (i >= from && i < to) {
				if (cardValues != null && i < cardValues.size()) {
					card.updateValue((Integer) cardValues.get(i));
					card.renderView();
				}
				card.removeOverLayerOpacity();
			} else {
				card.addOverLayerGray();
			}
		}
	}

	public void clearnupAllCardOppacity() {
		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.get(i)).removeOverLayerOpacity();
		}
	}

	private void removeAllCard() {
		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.get(i)).removeFromParentAndCleanup(true);
		}
		cards.clear();
	}

	public void cleanupPlayerViewEndgame() {
		removeAllCard();
		dealIndex = 0;
		forcedDealing = false;
	}

	@Override
	public void resetPlayerValue() {
		cardValues = null;
		tick = 0;
	}
}
