package bio.group;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.server.handler.InputMessage;
import app.server.handler.QueuedMessage;

/** Requests handed to the connection: a request's fields, and a type with no send. */
@RunWith(RobolectricTestRunner.class)
public class WaitingBoxManagerTest {
	@Before
	public void setUp() throws Exception {
		AppRun.bootstrap();
	}

	@After
	public void tearDown() throws Exception {
		if (GameConfig.connection != null) {
			GameConfig.connection.stop();
		}
	}

	@Test
	public void aRequestGoesOutAsItsSendWithTheCallersFieldsAndOneWithNoSendNot() throws Exception {
		GameConfig.setConnection(new ConnectionThread());
		GameConfig.sendPaused = true;
		GameConfig.c_request(null, 21, true, new Object[] { Integer.valueOf(40), Boolean.TRUE, Short.valueOf((short) 3) });
		GameConfig.c_request(null, 135, true, null);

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
