package gameserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.server.handler.InputMessage;
import app.server.handler.MessageFactory;
import app.server.handler.SessionState2;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameServerTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        new Thread(server).start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** A raw client: reads the server's frames (15-byte header) and logs in as GameMessageSender does. */
    private class RawClient {
        final Socket socket = new Socket("127.0.0.1", server.getPort());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        int id;
        int subSeq;
        InputMessage body;
        short key;

        RawClient() throws Exception {
            read();
            assertEquals(4156, id);
            assertNotEquals(-1, subSeq);
            key = body.readShort();
        }

        void read() throws Exception {
            int length = in.readInt();
            id = in.readShort();
            in.readByte();
            subSeq = in.readInt();
            in.readInt();
            byte[] data = new byte[length - 15];
            in.readFully(data);
            body = new InputMessage(data);
        }

        void write(byte[] frame) throws Exception {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }

        void login(String name, String password) throws Exception {
            StringBuilder scrambled = new StringBuilder();
            for (char c : password.toCharArray()) {
                scrambled.append((char) (c ^ key ^ 29));
            }
            SessionState2 m = SessionState2.getInstance();
            m.reset();
            m.writeHeader((short) 1, name);
            m.writeByte(0);
            m.writeByte(38);
            m.writeShort(0);
            m.writeInt(0);
            m.writeUTF(name);
            m.writeUTF(scrambled.toString());
            m.writeUTF("device");
            m.writeShort(480);
            m.writeShort(320);
            m.writeUTF("platform");
            m.writeUTF("description");
            m.writeInt(0);
            write(m.getBytes());
            read();
        }
    }

    @Test
    public void greetsWith4156ThenAnswersLoginPingAndTheLinesItIsFed() throws Exception {
        RawClient client = new RawClient();
        client.login("bob", "secret");
        assertEquals(4098, client.id);
        int userId = client.body.readInt();
        assertEquals("bob", client.body.readUTF());
        assertEquals(1000, client.body.readInt());

        server.send("4100 i:3 s:\"Room one\" b:1 a:0aff");
        client.read();
        assertEquals(4100, client.id);
        assertEquals(3, client.body.readInt());
        assertEquals("Room one", client.body.readUTF());
        assertEquals(1, client.body.readByte());
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, client.body.readBytes(client.body.readInt()));

        client.write(MessageFactory.createMPingReq());
        client.read();
        assertEquals(4155, client.id);

        RawClient wrong = new RawClient();
        wrong.login("bob", "guess");
        assertEquals(4097, wrong.id);
        RawClient again = new RawClient();
        again.login("bob", "secret");
        assertEquals(4098, again.id);
        assertEquals(userId, again.body.readInt());
    }

    /** A sample value of each parameter type MessageFactory takes, and how the server prints it. */
    private static final Object[][] SAMPLES = {
        { byte.class, (byte) 7, "b:7" }, { short.class, (short) 300, "h:300" }, { int.class, 70000, "i:70000" },
        { Integer.class, 70001, "i:70001" }, { String.class, "txt", "s:\"txt\"" },
        { byte[].class, new byte[] { 1, 2 }, "a:0102" }, { String[].class, new String[] { "x", "y" }, "L:[\"x\",\"y\"]" },
        { ArrayList.class, new ArrayList<String>(Arrays.asList("z")), "L:[\"z\"]" } };

    @Test
    public void decodesEveryFrameMessageFactoryBuildsFieldByField() throws Exception {
        Set<Integer> commands = new HashSet<Integer>();
        int count = 0;
        for (Method method : MessageFactory.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(method.getModifiers()) || method.getReturnType() != byte[].class) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < types.length; i++) {
                for (Object[] sample : SAMPLES) {
                    if (sample[0] == types[i]) {
                        args[i] = sample[1];
                        expected.append(' ').append(sample[2]);
                    }
                }
            }
            byte[] frame = (byte[]) method.invoke(null, args);
            int command = ((frame[4] & 0xff) << 8) | (frame[5] & 0xff);
            byte[] body = Arrays.copyOfRange(frame, SessionState2.HEADER_LENGTH, frame.length);
            assertEquals(method.getName(), expected.toString(), GameServer.decode(command, body));
            commands.add(command);
            count++;
        }
        assertEquals("one command a method", count, commands.size());
    }
}
