package bio.group;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens the shared GameConfig.socket and writes payload using the default charset. The connection
 * is left open for SocketCloseTask.
 */
class SocketSendTask implements Runnable {
	final GameConfig owner;
	private final String host;
	private final int port;
	private final String payload;

	SocketSendTask(GameConfig owner, String host, int port, String payload) {
		this.owner = owner;
		this.host = host;
		this.port = port;
		this.payload = payload;
	}

	@Override
	public void run() {
		try {
			// Replace any previously opened connection
			if (GameConfig.socket != null) {
				GameConfig.socket.close();
				GameConfig.socket = null;
			}

			// If this throws, socket stays null. If the write throws, the new socket stays stored.
			GameConfig.socket = new Socket(host, port);
			GameConfig.socket.getOutputStream().write(payload.getBytes());
		} catch (IOException e) {
		}
	}
}
