package app.server.handler;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.OptionMenu;
import bio.group.AppDelegate;
import bio.group.GameConfig;
import bio.group.LuckyWheelLayer;

@RunWith(RobolectricTestRunner.class)
public class ServerPacketHandlerTest {

	@Test
	public void theServerListReachesTheLobbysMenuAsServerItems() throws Exception {
		Field instance = AppDelegate.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, Robolectric.buildActivity(AppDelegate.class).get());
		GameConfig.initB1();
		GameConfig.renderThread.setRunning(false);
		GameConfig.rootLayer = GameConfig.mainLayer = new LuckyWheelLayer();
		SessionState2 body = SessionState2.getInstance();
		body.reset();
		body.writeInt(1);
		body.writeInt(7);
		body.writeUTF("Two");
		body.writeUTF("127.0.0.1");
		body.writeShort(23457);

		ServerPacketHandler.onSGetServerListRsp(new InputMessage(body.getBytesTest()));

		ServerItem[] servers = null;
		for (CCNode child : GameConfig.rootLayer.getChildren()) {
			if (child instanceof OptionMenu) {
				servers = (ServerItem[]) ((OptionMenu) child).getUserData();
			}
		}
		assertEquals(1, servers.length);
		assertEquals(7, servers[0].id);
		assertEquals("Two", servers[0].name);
		assertEquals("127.0.0.1", servers[0].host);
		assertEquals(23457, servers[0].port);
	}
}
