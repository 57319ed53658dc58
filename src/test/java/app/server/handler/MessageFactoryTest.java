package app.server.handler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageFactoryTest {

    @Test
    public void photoRequestHasItsCommandAt4AndNodeIdAndTypeFrom17WhereConnectionThreadReadsThem() {
        byte[] data = MessageFactory.createMPhotoReq(123456, (byte) 2, (short) 80, (short) 60);
        assertEquals(data.length, java.nio.ByteBuffer.wrap(data).getInt());
        assertEquals(63, ((data[4] & 0xff) << 8) | (data[5] & 0xff));
        int id = ((data[17] & 0xff) << 24) | ((data[18] & 0xff) << 16) | ((data[19] & 0xff) << 8) | (data[20] & 0xff);
        assertEquals(123456, id);
        assertEquals(2, data[21]);
        QueuedMessage message = new QueuedMessage(63, 0, -1, 0);
        message.setData(data);
        assertEquals(OutputMessage.currentMessageId, message.messageId);
    }
}
