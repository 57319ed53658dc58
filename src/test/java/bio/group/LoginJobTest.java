package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.widget.OptionMenu;
import app.widget.ShrinkButton;
import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issues 6 and 7 from the start, one session: the login screen, a refused empty name, register
 * (asking for a push registration), log out, a wrong password, log in, the forgotten password and
 * the choice of a server. Each refused input opens no connection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	/** The notice box showing last, or null. */
	static NotifyBox box() {
		NotifyBox last = null;
		for (CCNode child : new ArrayList<CCNode>(GameConfig.rootLayer.getChildren())) {
			if (child instanceof NotifyBox && !((NotifyBox) child).isClosing()) {
				last = (NotifyBox) child;
			}
		}
		return last;
	}

	/** In the lobby, Back and yes: the session ends on the login screen. */
	static void logout() throws Exception {
		LobbyScreen.getInstance().backToPreviousScreen();
		box().doLeft(null);
		AppRun.finishTransitions();
		assertSame(LoginScene.getInstance(), GameConfig.currentScreen);
		assertNull(GameConfig.connection);
		assertFalse(GameConfig.loggedIn);
	}

	static void assertLobby(String name, String balance) {
		LobbyScreen lobby = LobbyScreen.getInstance();
		assertSame(lobby, GameConfig.currentScreen);
		assertSame(GameConfig.mainLayer, lobby.getParent());
		assertEquals(name, lobby.nicknameLabel.getString());
		assertEquals(balance, lobby.balanceLabel.getString());
	}

	@Test
	public void fromTheStartTheLoginScreensJobsRunAgainstTheServer() throws Exception {
		AppDelegate app = AppRun.start();
		LoginScene login = LoginScene.getInstance();
		assertSame(login, GameConfig.currentScreen);
		assertSame(GameConfig.mainLayer, login.getParent());
		assertSame(null, SplashScene.getInstance().getParent());
		assertTrue(login.loginPanel.getVisible());
		assertSame(login.loginPanel, login.accountField.getParent());
		assertSame(login.loginPanel, login.passwordField.getParent());
		assertSame(login.loginPanel, login.rememberCheckbox.getParent());
		List<ShrinkButton> buttons = AppRun.all(login.loginPanel, ShrinkButton.class);
		assertEquals(3, buttons.size());
		GameServer first = AppRun.server();

		// An empty name is refused on the screen: no connection opens.
		login.onBtLoginClick(null);
		assertEquals(Strings.accountEmpty, box().messageText.getText());
		assertNull(GameConfig.connection);
		// A refused name empties the password too: the name typed alone then gets the empty-password box.
		login.passwordField.setText("secret");
		login.onBtLoginClick(null);
		login.accountField.setText("alice");
		login.onBtLoginClick(null);
		assertEquals(Strings.passwordEmpty, box().messageText.getText());
		assertNull(GameConfig.connection);

		// Register: the name typed on the keyboard, the login request with loginType 2.
		login.onBtRegisterClick(buttons.get(1));
		login.registerAccountField.activate();
		assertTrue(GameConfig.keyboardDialog.isShowing());
		GameConfig.keyboardPanel.editText.setText("alice");
		GameConfig.keyboardPanel.button.performClick();
		assertFalse(GameConfig.keyboardDialog.isShowing());
		login.registerPasswordField.setText("secret");
		login.registerConfirmField.setText("secrets");
		login.onBtRegisterClickReg(null);
		assertEquals(Strings.passwordMismatch, box().messageText.getText());
		assertNull(GameConfig.connection);
		login.registerConfirmField.setText("secret");
		login.onBtRegisterClickReg(null);
		assertTrue(AppRun.awaitSent(1).startsWith("b:2 b:38 h:0 i:0 s:\"alice\" "));
		// With no push id yet, the login asks the push service for one with the app's sender id.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(BO1GCMIntentService.senderId, register.getStringExtra("sender"));
		assertTrue(AppRun.settle());
		assertLobby("alice", "1.000");

		logout();
		login = LoginScene.getInstance();

		// A wrong password: the server's message shows on the login screen.
		login.accountField.setText("alice");
		login.passwordField.setText("guess");
		login.onBtLoginClick(null);
		assertTrue(AppRun.awaitSent(1).startsWith("b:0 "));
		assertTrue(AppRun.await(() -> box() != null, 10000));
		assertEquals("Wrong password for alice", box().messageText.getText());
		assertSame(login, GameConfig.currentScreen);

		AppRun.login("alice", "secret");
		assertLobby("alice", "1.000");
		logout();
		login = LoginScene.getInstance();

		// The forgotten password: the account name asked for goes to the server, its answer shows.
		login.contextMenu.selectedId = 0;
		login.onContextMenuClick(login.contextMenu);
		AppRun.tick(50);
		GameConfig.keyboardPanel.editText.setText("9lives");
		GameConfig.keyboardPanel.button.performClick();
		assertEquals(Strings.accountInvalid, box().messageText.getText());
		assertNull(GameConfig.connection);
		login.onContextMenuClick(login.contextMenu);
		AppRun.tick(50);
		GameConfig.keyboardPanel.editText.setText(" alice ");
		GameConfig.keyboardPanel.button.performClick();
		assertEquals("s:\"alice\"", AppRun.awaitSent(125).trim());
		AppRun.feed("4170 s:\"Mail sent\"");
		assertTrue(AppRun.await(() -> box() != null && box().messageText.getText().equals("Mail sent"), 10000));

		// The server list: the chosen server's address is where the next login goes.
		login.contextMenu.selectedId = 1;
		login.onContextMenuClick(login.contextMenu);
		assertEquals("", AppRun.awaitSent(124).trim());
		GameServer second = AppRun.server();
		// server() pointed the client at the second server: back at the first, as the program was.
		GameConfig.serverPort = (short) first.getPort();
		RemoteConfig.enabled = false;
		first.send("4180 i:2 i:1 s:One s:127.0.0.1 h:" + first.getPort() + " i:2 s:Two s:127.0.0.1 h:" + second.getPort());
		assertTrue(AppRun.await(() -> AppRun.last(OptionMenu.class) != null, 10000));
		OptionMenu menu = AppRun.last(OptionMenu.class);
		menu.selectedId = 2;
		LobbyScreen.getInstance().onOptionMenuServerList(menu);
		// The reconnect waits on the root layer, then logs in there; no waiting box stays.
		AppRun.finishCallFunc(GameConfig.rootLayer, "onConnectServer");
		assertTrue(AppRun.awaitSent(1).contains(" s:\"alice\" "));
		assertTrue(AppRun.settle());
		assertLobby("alice", "1.000");
		assertNull(WaitingBoxManager.getInstance().getParent());
	}
}
