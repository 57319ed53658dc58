package gameserver;

import static org.junit.Assert.assertEquals;

import app.server.handler.MessageFactory;
import app.server.handler.OutputMessage;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameServerTest {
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
            byte[] body = Arrays.copyOfRange(frame, OutputMessage.HEADER_LENGTH, frame.length);
            assertEquals(method.getName(), expected.toString(), GameServer.decode(command, body));
            commands.add(command);
            count++;
        }
        assertEquals("one command a method", count, commands.size());
    }
}
