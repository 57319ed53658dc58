package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7's first job: from the start, a login with name and password over the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	@Test
	public void aLoginFromTheStartLandsOnTheLobbyShowingTheUsersNameAndBalance() throws Exception {
		AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");

		assertTrue(AppRun.awaitSent(1).contains(" s:\"alice\" "));
		LobbyScreen lobby = LobbyScreen.getInstance();
		assertSame(lobby, GameConfig.currentScreen);
		assertSame(GameConfig.mainLayer, lobby.getParent());
		assertEquals("alice", lobby.nicknameLabel.getString());
		assertEquals("1.000", lobby.balanceLabel.getString());
	}
}
