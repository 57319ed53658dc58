/*
 * UI-thread Runnable that pushes a percent to SplashScene only when it exceeds the last shown
 * value by at least one.
 */
package app.filecache;

import bio.group.SplashScene;

class ProgressUpdater implements Runnable {
	private final int percent;
	final FileCache cache;
	
	ProgressUpdater(FileCache cache, int percent) {
		this.cache = cache;
		this.percent = percent;
	}

	@Override
	public void run() {
		if (percent - cache.percent >= 1) {
			cache.percent = percent;
			SplashScene.getInstance().setSplassPercent(percent);
		}
	}
}
