package utils;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;

public class CardPosUtilTest {
	private final CGSize card = CGSize.make(35, 47);

	private static void assertPoint(float x, float y, Object point) {
		assertEquals(x, ((CGPoint) point).x, 0.01f);
		assertEquals(y, ((CGPoint) point).y, 0.01f);
	}

	@Test
	public void columnIsCentredAndRunsDownwardsFromItsLeftEdge() {
		Vector column = CardPosUtil.getPosListAlignCenter(card, 3, CGPoint.make(445, 180), false, 10);
		assertPoint(445, 180 + 33.5f - 47, column.get(0));
		assertPoint(445, 180 - 33.5f, column.get(2));
	}
}
