package game.board2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.player.BoardScreen;

import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.PlayerInfo;
import bio.group.Strings;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Xì dách: the evaluator's scores and the draw the board offers from them. */
@RunWith(RobolectricTestRunner.class)
public class XiDachTest {
	static class Sender extends ConnectionThread {
		final Vector<String> sent = new Vector<String>();

		public void sendTurnPos(int type, byte[] data, int position) {
			sent.add(type + ":" + Arrays.toString(data) + "@" + position);
		}
	}

	/** values are rank * 4 + suit: rank 0 the three, 7 the ten, 10 the king, 11 the ace, 12 the two */
	private static int[] score(int... values) {
		Vector cards = new Vector();
		for (int v : values) {
			cards.add(new app.player.Card(v));
		}
		return Card.getInstance().getCardPoint(cards);
	}

	@Test
	public void blackjackFiveCardsBustAndTheAceCountingElevenOrOne() {
		assertArrayEquals(new int[] { Card.BLACKJACK, 1 }, score(44, 40));
		assertArrayEquals(new int[] { Card.BLACKJACK, 1 }, score(44, 45));
		assertArrayEquals(new int[] { 20, 20 }, score(44, 8, 5));
		assertArrayEquals(new int[] { 15, 15 }, score(44, 8, 24));
		assertArrayEquals(new int[] { Card.BUST, 25 }, score(40, 36, 8));
		assertArrayEquals(new int[] { Card.FIVE_CARD, 1 }, score(48, 0, 4, 49, 44));
		assertArrayEquals(new int[] { Card.BUST, 22 }, score(48, 0, 4, 28, 1));
		assertEquals(Strings.blackjackText, Card.getInstance().showScoreCards(Card.BLACKJACK, false));
		assertEquals(Strings.fiveCardText, Card.getInstance().showScoreCards(Card.FIVE_CARD, true));
		assertEquals(Strings.bustText, Card.getInstance().showScoreCards(Card.BUST, false));
		assertEquals("17" + Strings.pointSuffix, Card.getInstance().showScoreCards(17, true));
	}

	@Test
	public void theRegistryBuildsTheBoardAndItOffersADrawUntilEighteen() {
		Sender sender = new Sender();
		GameConfig.user = GameConfig.currentUser = GameConfig.myInfo = GameConfig.session = new PlayerInfo();
		GameConfig.user.id = 1;
		GameConfig.setConnection(sender);
		GameConfig.gameId = 8;
		BoardScreen.viewingIndex = -1;
		CardBetBoard board = (CardBetBoard) BoardScreen.getBoardScreen(8);
		board.addHostPlayerToList();
		BetItem me = (BetItem) board.getMyseft();
		me.index = 2;
		// bet 100, not the banker, two cards: a ten and a six
		me.buffer = new byte[] { 0, 0, 0, 100, 0, 0, 0, 2, 28, 13 };
		// banker 9, betting round
		board.setBoardData(1, new byte[] { 0, 0, 0, 9, 1 });
		board.onParseData(true);

		board.onOpponentTurnPos(9, 2, new byte[] { 1 }, 0);
		board.onClickTake(null);
		assertEquals(Arrays.asList("8:[]@2"), sender.sent);
		// the drawn two makes 18: no further card is offered
		board.onOpponentTurnPos(1, 8, new byte[] { 48 }, 3);
		board.onClickTake(null);
		assertEquals(1, sender.sent.size());
	}
}
