package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start, one session: the stored login, retry after a failed connection, quick play. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginJobTest {
	@Test
	public void storedCredentialsLogInAtTheStartRetryReconnectsAndQuickPlayUsesTheDeviceAccount() throws Exception {
		AppRun.bootstrap();
		GameConfig.playerInfo.userName = "carol";
		GameConfig.playerInfo.password = "secret";
		GameConfig.playerInfo.autoLogin = true;
		GameConfig.saveUserDataStore();
		AppRun.server();

		// The stored login goes out from the splash, which hands over to the lobby.
		AppRun.start();
		assertTrue(AppRun.awaitSent(1).contains(" s:\"carol\" "));
		LoginJobTest.assertLobby("carol", "1.000");

		// With the server gone the login fails; Retry, once it is back, logs in.
		LoginJobTest.logout();
		AppRun.server.close();
		LoginScene.getInstance().onBtLoginClick(null);
		assertTrue(AppRun.await(() -> LoginJobTest.box() != null, 10000));
		NotifyBox box = LoginJobTest.box();
		assertEquals(2, box.getType());
		assertEquals(Strings.connectionError, box.messageText.getText());
		AppRun.server();
		box.doMiddle(null);
		assertTrue(AppRun.awaitSent(1).contains(" s:\"carol\" "));
		assertTrue(AppRun.settle());
		LoginJobTest.assertLobby("carol", "1.000");

		// Quick play logs in as the device's account (2048 goes out as the login).
		LoginJobTest.logout();
		Field type = ByteUtil.class.getDeclaredField("accountType");
		type.setAccessible(true);
		shadowOf(AccountManager.get(AppDelegate.getInstance())).addAccount(new Account("dave", (String) type.get(null)));
		shadowOf(AppDelegate.getInstance().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		LoginScene.getInstance().onBtQuickPlayClick(null);
		assertTrue(AppRun.awaitSent(1).contains(" s:\"dave\" "));
		assertTrue(AppRun.settle());
		LoginJobTest.assertLobby("dave", "1.000");
		assertTrue(GameConfig.account.systemAccountLogin);
	}
}
