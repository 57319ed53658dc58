package bio.group;

import java.io.IOException;

class SocketCloseTask implements Runnable {
	final GameConfig owner;

	SocketCloseTask(GameConfig owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (GameConfig.socket != null) {
				// If close throws, the field keeps the old socket.
				GameConfig.socket.close();
				GameConfig.socket = null;
			}
		} catch (IOException e) {
		}
	}
}
