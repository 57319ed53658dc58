package bio.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import app.player.BoardScreen;
import app.widget.RichTextLabel;

import game.transition.PanelFadeTransition;
import game.transition.PanelSlideInTransition;
import game.transition.PanelSlideOutTransition;
import gameserver.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;

/**
 * The one helper the tests share: a light set-up, the whole start, the stand-in game server, the
 * login, frames both ways, and waits that run the main looper and the engine. Hidden selector
 * names find no handler in the engine, so the start's and the transitions' handlers are called
 * here by their own names (timeHandle, hideOutShowIn, finish).
 */
public class AppRun {
	/** The stand-in game server of this run (server()). */
	public static GameServer server;

	/** An AppDelegate instance, GameConfig.initB1 with the render thread stopped, the main layer running, a current screen. */
	public static AppDelegate bootstrap() throws Exception {
		AppDelegate app = Robolectric.buildActivity(AppDelegate.class).get();
		Field instance = AppDelegate.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, app);
		GameConfig.initB1();
		GameConfig.renderThread.setRunning(false);
		GameConfig.mainLayer = new LuckyWheelLayer();
		GameConfig.rootLayer = GameConfig.rootNode = GameConfig.rootScene = GameConfig.mainScene = GameConfig.currentScene = GameConfig.scene
				= GameConfig.popupParent = GameConfig.inviteOptions = GameConfig.attachMenuId = GameConfig.optionMenuKind = GameConfig.optionMenuPosition = GameConfig.mainLayer;
		GameConfig.activeIndicator = CCNode.node();
		GameConfig.currentScreen = new BaseScreen();
		GameConfig.mainLayer.addChild(GameConfig.currentScreen);
		CCDirector.sharedDirector().runWithScene(GameConfig.mainLayer);
		tick(20);
		return app;
	}

	/** Builds AppDelegate and runs its start until the screen the splash chooses (LoginScene, or the lobby a stored login reaches) is current. */
	public static AppDelegate start() throws Exception {
		AppDelegate app = Robolectric.buildActivity(AppDelegate.class).setup().get();
		if (server != null) {
			// A stand-in started before the start takes the start's own login (initB1 set the port).
			GameConfig.serverPort = (short) server.getPort();
		}
		tick(100);
		for (int step = 0; step <= 50; step += 10) {
			SplashScene.getInstance().timeHandle(0.2F);
			tick(200);
		}
		// The file socket's answer (or its failure) reaches processScene on the main thread.
		await(() -> transition() != null, 5000);
		finishTransitions();
		return app;
	}

	/** Starts the stand-in game server on a free loopback port under 32768 (serverPort is a short) and points the client at it; call after bootstrap() or start(), or before start() for the start's own login. */
	public static GameServer server() throws Exception {
		if (server != null) {
			server.close();
		}
		server = null;
		for (int port = 20000 + (int) (Math.random() * 10000); server == null; port++) {
			try {
				server = new GameServer(port);
			} catch (BindException e) {
			}
		}
		Thread thread = new Thread(server);
		thread.setDaemon(true);
		thread.start();
		RemoteConfig.enabled = true;
		RemoteConfig.hosts = new String[] { "127.0.0.1" };
		GameConfig.serverPort = (short) server.getPort();
		return server;
	}

	/** From LoginScene: fills the fields, presses login and waits until the server's 4098 has made LobbyScreen current. */
	public static void login(String name, String password) throws Exception {
		LoginScene login = LoginScene.getInstance();
		login.accountField.setText(name);
		login.passwordField.setText(password);
		login.onBtLoginClick(null);
		await(() -> transition() != null, 10000);
		finishTransitions();
		if (!(GameConfig.currentScreen instanceof LobbyScreen)) {
			throw new AssertionError("login landed on " + GameConfig.currentScreen);
		}
	}

	/**
	 * The server's join reply (a 4131 line) brings up its board with the user seated, as after the
	 * join request (12), which makes the user a player rather than a viewer; completes the fade.
	 */
	public static void join(String boardInfo) throws Exception {
		BoardScreen.viewingIndex = -1;
		feed(boardInfo);
		await(() -> transition() != null, 5000);
		finishTransitions();
	}

	/** Completes the pending screen transition (fade, slide in or slide out) by its handlers' names, as the engine would. */
	public static void finishTransitions() throws Exception {
		Object t = transition();
		if (t instanceof PanelFadeTransition) {
			tick(300);
			((PanelFadeTransition) t).hideOutShowIn();
			tick(300);
			((PanelFadeTransition) t).finish();
		} else if (t instanceof PanelSlideInTransition) {
			tick(600);
			((PanelSlideInTransition) t).finish();
		} else if (t instanceof PanelSlideOutTransition) {
			tick(600);
			((PanelSlideOutTransition) t).finish();
		}
		tick(800);
	}

	/** The pending transition: the one a node of the main layer runs (the fade's white layer, a sliding panel), or null. */
	public static Object transition() {
		synchronized (lock()) {
			List<CCNode> nodes = GameConfig.mainLayer.getChildren();
			for (CCNode node : nodes == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(nodes)) {
				Object target = callTarget(node);
				if (target != null && target.getClass().getPackage() == PanelFadeTransition.class.getPackage()) {
					return target;
				}
			}
			return null;
		}
	}

	/** The transition a call-func of the node's running sequences calls (a board's own delayed calls skipped), or null. */
	static Object callTarget(CCNode node) {
		try {
			Field actions = CCNode.class.getDeclaredField("actions");
			Field list = CCSequence.class.getDeclaredField("list");
			Field target = CCCallFunc.class.getDeclaredField("callTarget");
			actions.setAccessible(true);
			list.setAccessible(true);
			target.setAccessible(true);
			for (Object action : ((List<?>) actions.get(node)).toArray()) {
				if (action instanceof CCSequence && ((CCAction) action).getTarget() != null) {
					for (Object step : (Object[]) list.get(action)) {
						Object called = step instanceof CCCallFunc ? target.get(step) : null;
						if (called != null && called.getClass().getPackage() == PanelFadeTransition.class.getPackage()) {
							return called;
						}
					}
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last node of that class under the node (depth first, the node itself included), or null: a popup, a menu, a list. */
	public static <T> T find(CCNode node, Class<T> type) {
		T found = type.isInstance(node) ? type.cast(node) : null;
		for (CCNode child : node.getChildren() == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(node.getChildren())) {
			T inner = find(child, type);
			found = inner != null ? inner : found;
		}
		return found;
	}

	/** A tap (touch down, then up) at the node's position, through the engine's touch dispatcher; the view's y runs downwards. */
	public static void tap(CCNode node) {
		CGPoint p = node.getParent().convertToWorldSpace(node.getPosition().x, node.getPosition().y);
		synchronized (lock()) {
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				CCTouchDispatcher.sharedDispatcher().onTouchEvent(MotionEvent.obtain(0, 0, action, p.x, CCDirector.sharedDirector().winSize().height - p.y, 0));
			}
		}
	}

	/**
	 * Waits until the node runs a sequence ending in a call-func, lets it run out, then calls by its
	 * own name the method that call-func names by a hidden selector, with the call-func's arguments
	 * (none, sender, or sender and data), as the engine would.
	 */
	public static void finishCallFunc(CCNode node, String method) throws Exception {
		Field actions = CCNode.class.getDeclaredField("actions");
		Field list = CCSequence.class.getDeclaredField("list");
		Field callee = CCCallFunc.class.getDeclaredField("callTarget");
		Method args = CCCallFunc.class.getDeclaredMethod("args");
		actions.setAccessible(true);
		list.setAccessible(true);
		callee.setAccessible(true);
		args.setAccessible(true);
		Object[] found = new Object[2];
		await(() -> {
			synchronized (lock()) {
				for (Object action : ((List<?>) get(actions, node)).toArray()) {
					for (Object step : action instanceof CCSequence ? (Object[]) get(list, action) : new Object[0]) {
						if (step instanceof CCCallFunc) {
							found[0] = action;
							found[1] = step;
						}
					}
				}
				return found[1] != null;
			}
		}, 10000);
		await(() -> !((List<?>) get(actions, node)).contains(found[0]), 10000);
		Object[] a = (Object[]) args.invoke(found[1]);
		Object target = callee.get(found[1]);
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == a.length) {
				synchronized (lock()) {
					m.invoke(target, a);
				}
				return;
			}
		}
		throw new AssertionError(target + " has no " + method);
	}

	private static Object get(Field field, Object object) {
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives the call-funcs on target that end the running sequences under the node (a move's
	 * finish, a dealt card's arrival) the method's own name, as a hidden selector finds none: the
	 * engine then calls it when the sequence ends. Waits for the frame the connection is handling.
	 */
	public static void nameCalls(CCNode root, Object target, String method) {
		synchronized (lock()) {
			name(root, target, method);
		}
	}

	private static void name(CCNode root, Object target, String method) {
		try {
			Field actions = CCNode.class.getDeclaredField("actions");
			Field list = CCSequence.class.getDeclaredField("list");
			Field callTarget = CCCallFunc.class.getDeclaredField("callTarget");
			Field selector = CCCallFunc.class.getDeclaredField("selector");
			for (Field f : new Field[] { actions, list, callTarget, selector }) {
				f.setAccessible(true);
			}
			for (Object action : ((List<?>) actions.get(root)).toArray()) {
				for (Object step : action instanceof CCSequence ? (Object[]) list.get(action) : new Object[0]) {
					if (step instanceof CCCallFunc && callTarget.get(step) == target) {
						selector.set(step, method);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		List<CCNode> children = root.getChildren();
		for (CCNode child : children == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(children)) {
			name(child, target, method);
		}
	}

	/** The text the node and the nodes under it show: each label's string, each rich text label's text. */
	public static String shown(CCNode node) {
		if (node instanceof CCLabel || node instanceof RichTextLabel) {
			return node instanceof CCLabel ? ((CCLabel) node).getString() : ((RichTextLabel) node).getText();
		}
		String s = "";
		List<CCNode> children = node.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			s += shown(children.get(i));
		}
		return s;
	}

	/** The server sends this frame, a line in its format (README), to the client. */
	public static void feed(String line) throws Exception {
		server.send(line);
	}

	/** Waits (ticking) for the client's frame with this command and returns its decoded fields, e.g. "i:5 b:1". */
	public static String awaitSent(int command) throws Exception {
		String[] found = new String[1];
		await(() -> (found[0] = take(command)) != null, 10000);
		if (found[0] == null) {
			throw new AssertionError("no frame " + command + " sent; got " + server.received);
		}
		return found[0];
	}

	private static String take(int command) {
		synchronized (server.received) {
			for (Iterator<String> i = server.received.iterator(); i.hasNext();) {
				String[] frame = i.next().split(" ", 2);
				if (frame[0].equals(String.valueOf(command))) {
					i.remove();
					return frame.length > 1 ? frame[1] : "";
				}
			}
			return null;
		}
	}

	/** Runs the main looper and the engine for that time; frames the connection handles meanwhile wait for it. */
	public static void tick(long ms) {
		synchronized (lock()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		}
	}

	/** Ticks until the condition holds or the time is up; tells which. A frame whose handling met it is let finish. */
	public static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
		for (long waited = 0; !condition.getAsBoolean(); waited += 10) {
			if (waited >= ms) {
				return false;
			}
			Thread.sleep(10);
			tick(10);
		}
		synchronized (lock()) {
			return true;
		}
	}

	/** The connection handles each frame holding receiveLock. */
	private static Object lock() {
		return GameConfig.receiveLock != null ? GameConfig.receiveLock : AppRun.class;
	}
}
