package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.transition.PanelFadeTransition;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

	@Before
	public void setUp() throws Exception {
		// the files live in the activity's private storage
		AppRun.bootstrap();
	}

	@Test
	public void requestsAreIgnoredWhileTheScreensAreInTransitionAndGoThroughOnceItFinishes() {
		BaseScreen from = new BaseScreen();
		BaseScreen to = new BaseScreen();
		GameConfig.currentScreen = from;
		GameConfig.setConnection(null);
		GameConfig.waitingResponse = false;
		from.inTransition = true;
		to.inTransition = true;
		PanelFadeTransition transition = new PanelFadeTransition(0.5f, to, true);

		GameConfig.c_request(from, 5, true, null);
		assertFalse(GameConfig.waitingResponse);

		transition.finish();
		assertEquals(to, GameConfig.currentScreen);
		assertFalse(to.inTransition);
		GameConfig.c_request(to, 5, true, null);
		assertTrue(GameConfig.waitingResponse);
	}

	@Test
	public void theUserStoreReadsBackWhatWasSaved() {
		PlayerInfo user = GameConfig.playerInfo;
		user.id = 42;
		user.userName = "bob";
		user.password = "secret";
		user.autoLogin = true;
		user.lastServerId = 3;
		user.inviteEnabled = true;
		GameConfig.savedCode = "code";
		GameConfig.saveUserDataStore();

		GameConfig.playerInfo = new PlayerInfo();
		GameConfig.savedCode = null;
		GameConfig.loadUserDataStore();
		user = GameConfig.playerInfo;
		assertEquals(42, user.id);
		assertEquals("bob", user.userName);
		assertEquals("secret", user.password);
		assertTrue(user.autoLogin);
		assertEquals(3, user.lastServerId);
		assertTrue(user.inviteEnabled);
		assertFalse(user.chatEnabled);
		assertEquals("code", GameConfig.savedCode);
	}

	@Test
	public void aMissingStoreGivesTheDefaultsAndWithoutAutoLoginNoCredentialsAreKept() {
		GameConfig.loadUserDataStore();
		assertEquals(-1, GameConfig.playerInfo.id);
		assertEquals(GameConfig.DEFAULT_CODE, GameConfig.savedCode);
		assertEquals(13, GameConfig.savedOption);

		GameConfig.playerInfo.id = 42;
		GameConfig.playerInfo.userName = "bob";
		GameConfig.playerInfo.password = "secret";
		GameConfig.saveUserDataStore();
		GameConfig.loadUserDataStore();
		assertEquals(42, GameConfig.playerInfo.id);
		assertEquals("", GameConfig.playerInfo.userName);
		assertEquals("", GameConfig.playerInfo.password);
	}
}
