package app.filecache;

import static org.junit.Assert.assertSame;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.LoginScene;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource download at the start when the file server closes the connection. */
@RunWith(RobolectricTestRunner.class)
public class FileServerHangUpTest {
	@Test
	public void theStartReachesTheLoginScreenWhenTheFileServerHangsUp() throws Exception {
		// A file server that reads the client's first frame and closes the connection: the splash moves on to the login screen.
		String host = "127.0.0." + (2 + new Random().nextInt(250));
		System.setProperty("remote.host", host);
		ServerSocket server = new ServerSocket(7812, 50, InetAddress.getByName(host));
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				in.readFully(new byte[in.readInt() - 4]);
			} catch (IOException e) {
			}
		}).start();

		AppRun.start();
		assertSame(LoginScene.getInstance(), GameConfig.currentScreen);
		server.close();
	}
}
