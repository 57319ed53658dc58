package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.player.Card;
import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.NotifyBox;
import bio.group.Strings;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Mậu Binh round (game 11) from a seat at a table against the stand-in server: the
 * deal, swaps by touch, the check, the confirm, the players' 4121 and the reveal of 4120.
 */
@RunWith(RobolectricTestRunner.class)
public class ChiBoardJobTest {
	@Test
	public void aRoundFromTheDealThroughSwapsAndConfirmToTheReveal() throws Exception {
		AppRun.lobby();
		int me = GameConfig.user.id;
		String seat = " s:x b:0 b:0 i:1000 i:%d z:%d b:1 i:60 b:0 a:";
		AppRun.show("4131 b:11 i:7 i:1 i:100 z:0 b:0 a: b:0 i:0 i:2 i:" + me + String.format(seat, me, 1)
				+ " i:99" + String.format(seat, 99, 0));
		ChiBoard board = ChiBoard.getInstance();
		assertSame(board, GameConfig.currentScreen);

		// 4133 deals A 5 3 T 8 2 Q 5 K 7 4 J 9; the hand is sorted before the deal.
		AppRun.feed("4133 i:" + me + " b:0 a: i:2 i:" + me + " a:002c09011f173026082812062118ff i:99 a:00");
		BetItem mine = (BetItem) board.getMyseft();
		AppRun.await(() -> mine.getCardValues() != null, 5000);
		// The other seat is done first (4121 status 1): the deal completes at once.
		AppRun.feed("4121 i:99 b:1 a: i:0");
		BetItem bob = (BetItem) board.getPlayerById(99);
		assertTrue(AppRun.await(() -> bob.buffer[0] == 1, 5000));
		board.onDealFinish(null);
		// front 2 3 4, middle 5 5 7 8 9, back T J Q K A, face up in three rows
		assertEquals("48 1 6 8 9 18 23 24 31 33 38 40 44", AppRun.cards(mine));
		assertPoint(187.5f, 105, mine, 0);
		assertPoint(152.5f, 75, mine, 3);
		assertPoint(292.5f, 35, mine, 12);
		assertEquals(13, bob.getCardList().size());
		assertEquals(100, ((Card) bob.getCardList().get(0)).getValue());

		// Swapping the middle's 9 with the back's T leaves the back (9 J Q K A) below the middle's pair.
		tap(mine, 7);
		tap(mine, 8);
		assertEquals("48 1 6 8 9 18 23 31 24 33 38 40 44", AppRun.cards(mine));
		assertPoint(152.5f, 35, mine, 8);
		assertEquals(Strings.invalidArrangement, AppRun.said(mine));
		// The bubble's one frame is drawn at the bubble's size.
		CCNode frame = null;
		for (CCNode child : mine.messageBox.getChildren()) {
			if (child instanceof CCSprite) {
				assertEquals(null, frame);
				frame = child;
			}
		}
		assertEquals(mine.messageBox.getContentSize().width, frame.getContentSize().width, 1);
		assertEquals(mine.messageBox.getContentSize().height, frame.getContentSize().height, 1);
		tap(mine, 8);
		tap(mine, 7);
		assertEquals(Strings.groupType0 + "bg==" + Strings.groupType1 + "bg==" + Strings.groupType4, AppRun.said(mine));

		// Done asks first (NotifyBox 41); yes sends the 13 cards in slot order.
		board.onClickDone(null);
		AppRun.last(NotifyBox.class).doLeft(null);
		assertEquals("b:1 a:30010608091217181f2126282c i:1", AppRun.awaitSent(34));
		tap(mine, 0);
		tap(mine, 1);
		assertEquals("48 1 6 8 9 18 23 24 31 33 38 40 44", AppRun.cards(mine));
		// the own move comes back; with every seat done Next is offered
		AppRun.feed("4121 i:" + me + " b:1 a: i:0");
		assertTrue(AppRun.await(() -> board.nextMenu.getVisible(), 5000));
		assertFalse(board.doneMenu.getVisible());

		// 4120: front won, middle drawn, back lost; Next steps the reveal hand by hand.
		// Bob's record ends after its first two notice flags, without the third.
		AppRun.feed("4120 b:0 a: i:2 i:" + me + " i:50 i:1050 b:1 a:0100ff000104" + "30010608091217181f2126282c" + "000000"
				+ " i:99 i:-50 i:950 b:0 a:ff0001010106" + "00040a0b0c0e0f101113141516" + "0000");
		assertTrue(AppRun.await(() -> AppRun.said(mine).equals(Strings.groupType0 + "Hgc=" + Strings.chiResultWin), 5000));
		assertEquals(Strings.groupType1 + "Hgc=" + Strings.chiResultLose, AppRun.said(bob));
		assertEquals(0, ((Card) bob.getCardList().get(0)).getValue());
		assertEquals(100, ((Card) bob.getCardList().get(3)).getValue());
		board.onClickNext(null);
		assertEquals(Strings.groupType1 + "Hgc=" + Strings.chiResultDraw, AppRun.said(mine));
		board.onClickNext(null);
		assertEquals(Strings.groupType4 + "Hgc=" + Strings.chiResultLose, AppRun.said(mine));
		board.onClickNext(null);
		assertEquals("aQ==50Zg==", AppRun.said(mine));
		assertEquals("-50Zg==", AppRun.said(bob));
	}

	private static void assertPoint(float x, float y, BetItem seat, int slot) {
		CGPoint p = ((Card) seat.getCardList().get(slot)).getPosition();
		assertEquals(x, p.x, 0.01f);
		assertEquals(y, p.y, 0.01f);
	}

	/** A tap on the card in that slot, through the engine's dispatcher; the card's move runs out. */
	private static void tap(BetItem seat, int slot) {
		AppRun.tap(((Card) seat.getCardList().get(slot)).convertToWorldSpace(17, 23));
		AppRun.tick(1000);
	}
}
