package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.server.handler.InputMessage;
import app.server.handler.QueuedMessage;
import gameserver.GameServer;

/** Requests handed to the connection: the login over the stand-in server, and a request's fields. */
@RunWith(RobolectricTestRunner.class)
public class WaitingBoxManagerTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		Field instance = AppDelegate.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, Robolectric.buildActivity(AppDelegate.class).get());
		GameConfig.initB1();
		GameConfig.renderThread.setRunning(false);
		GameConfig.rootLayer = GameConfig.mainLayer = new LuckyWheelLayer();
		GameConfig.currentScreen = new BaseScreen();
	}

	@After
	public void tearDown() throws Exception {
		if (GameConfig.connection != null) {
			GameConfig.connection.stop();
		}
		if (server != null) {
			server.close();
		}
	}

	@Test
	public void aLoginWithNoConnectionOpensOneAndGoesOutOnTheServersKey() throws Exception {
		// GameConfig.serverPort is a short: a port under 32768
		for (int port = 20000 + (int) (Math.random() * 10000); server == null; port++) {
			try {
				server = new GameServer(port);
			} catch (BindException e) {
			}
		}
		new Thread(server).start();
		RemoteConfig.enabled = true;
		RemoteConfig.hosts = new String[] { "127.0.0.1" };
		GameConfig.serverPort = (short) server.getPort();
		GameConfig.account.userName = "bob";
		GameConfig.account.password = "secret";

		GameConfig.c_request(null, 1, true, null);
		for (int i = 0; i < 100 && !GameConfig.loggedIn; i++) {
			Thread.sleep(50);
		}
		assertTrue(GameConfig.loggedIn);
		assertEquals(1, GameConfig.user.id);
		assertEquals("bob", GameConfig.user.nickname);
	}

	@Test
	public void aRequestGoesOutAsItsSendWithTheCallersFieldsAndOneWithNoSendNot() throws Exception {
		GameConfig.setConnection(new ConnectionThread());
		GameConfig.sendPaused = true;
		GameConfig.c_request(null, 21, true, new Object[] { Integer.valueOf(40), Boolean.TRUE, Short.valueOf((short) 3) });
		GameConfig.c_request(null, 128, true, new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });

		assertEquals(1, GameConfig.messageQueue.size());
		QueuedMessage message = (QueuedMessage) GameConfig.messageQueue.lastElement();
		assertEquals(21, message.command);
		byte[] data = message.getData();
		InputMessage body = new InputMessage(Arrays.copyOfRange(data, 17, data.length));
		assertEquals(40, body.readInt());
		assertEquals(1, body.readByte());
		assertEquals(3, body.readShort());
	}
}
