/*
 * Runnable posted to the UI thread when the socket thread ends, which calls
 * SplashScene.processScene.
 */
package app.filecache;

import bio.group.SplashScene;

class ConnectFailHandler implements Runnable {
	final SocketClient client;
	
	ConnectFailHandler(SocketClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		SplashScene.getInstance().processScene();
	}
}
