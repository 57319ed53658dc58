package bio.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.transition.PanelFadeTransition;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the program: AppDelegate under Robolectric, its main looper and engine ticking, until
 * stopped (README). Hidden selector names find no handler in the engine, so the run calls the
 * start path's handlers by their own names: the splash's timeHandle (its schedule) and the fade
 * transition's hideOutShowIn and finish (its call-funcs).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	@Test
	public void run() throws Exception {
		start();
		System.out.println("current screen: " + GameConfig.currentScreen.getClass().getSimpleName());
		while (true) {
			Thread.sleep(50);
			tick(50);
		}
	}

	/** Builds AppDelegate and runs its start until the screen the splash chooses is current. */
	static AppDelegate start() throws Exception {
		AppDelegate app = Robolectric.buildActivity(AppDelegate.class).setup().get();
		tick(100);
		for (int step = 0; step <= 50; step += 10) {
			SplashScene.getInstance().timeHandle(0.2F);
			tick(200);
		}
		// The file socket's answer (or its failure) reaches processScene on the main thread.
		CCNode fade = null;
		for (int i = 0; i < 250 && (fade = GameConfig.mainLayer.getChildByTag(-86050096)) == null; i++) {
			Thread.sleep(20);
			tick(20);
		}
		PanelFadeTransition transition = (PanelFadeTransition) callTarget(fade);
		tick(300);
		transition.hideOutShowIn();
		tick(300);
		transition.finish();
		tick(800);
		return app;
	}

	/** Runs the main looper and the engine for that time. */
	static void tick(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The object the call-funcs of the node's running sequence call. */
	static Object callTarget(CCNode node) throws Exception {
		Field list = CCSequence.class.getDeclaredField("list");
		Field target = CCCallFunc.class.getDeclaredField("callTarget");
		list.setAccessible(true);
		target.setAccessible(true);
		for (Object action : (Object[]) list.get(node.getAction(-1))) {
			if (action instanceof CCCallFunc) {
				return target.get(action);
			}
		}
		return null;
	}
}
