package bio.group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the program: AppDelegate under Robolectric, its main looper and engine ticking, until
 * stopped (README). The start's handlers are called by their own names (AppRun.start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	@Test
	public void run() throws Exception {
		AppRun.start();
		System.out.println("current screen: " + GameConfig.currentScreen.getClass().getSimpleName());
		while (true) {
			Thread.sleep(50);
			AppRun.tick(50);
		}
	}
}
