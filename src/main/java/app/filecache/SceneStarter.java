/*
 * Runnable posted by FileCache.startListGame to run SplashScene.processScene on the UI thread.
 */
package app.filecache;

import bio.group.SplashScene;

class SceneStarter implements Runnable {
	final FileCache cache;
	
	SceneStarter(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		SplashScene.getInstance().processScene();
	}
}
