package bio.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteUtilTest {

	@Test
	public void accountNamesAreFourToTwentyLettersDigitsDotsOrUnderscoresNotLedByADigit() {
		assertTrue(ByteUtil.isValidAccountName("bob_1.x"));
		assertFalse(ByteUtil.isValidAccountName("bob"));
		assertFalse(ByteUtil.isValidAccountName("abcdefghijklmnopqrstu"));
		assertFalse(ByteUtil.isValidAccountName("1bob"));
		assertFalse(ByteUtil.isValidAccountName("bob smith"));
	}

	@Test
	public void passwordsAreSentWithEachCharacterXoredWithTheKeyAnd29() {
		assertEquals("\\", ByteUtil.hashCodeStr((short) 0, "A"));
		String sent = ByteUtil.hashCodeStr((short) 601, "secret");
		assertEquals("secret", ByteUtil.hashCodeStr((short) 601, sent));
	}

	@Test
	public void amountsAreGroupedInThousandsAndTheMinimumBetFollowsTheBalance() {
		assertEquals("1.234.567", ByteUtil.getDisplayAmount(1234567, '.'));
		assertEquals("999", ByteUtil.getDisplayAmount(999, '.'));
		assertEquals("-123.456", ByteUtil.getDisplayAmount(-123456, '.'));
		GameConfig.user = new PlayerInfo();
		GameConfig.user.money = 2500;
		assertEquals(100, ByteUtil.getMinBet(0));
		assertEquals(7, ByteUtil.getMinBet(7));
		GameConfig.user.money = 99;
		assertEquals(0, ByteUtil.getMinBet(0));
	}

	@Test
	public void intsTravelAsFourBigEndianBytes() {
		assertArrayEquals(new byte[] { 0, 0, 1, -1 }, ByteUtil.toByte(511));
		assertEquals(-2, ByteUtil.byteToInt(ByteUtil.toByte(-2)));
	}
}
