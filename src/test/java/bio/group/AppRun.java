package bio.group;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import app.player.Card;
import app.player.PlayerView;
import app.player.TimedMessage;
import app.widget.ContextMenu;
import app.widget.RichTextLabel;
import app.widget.ScrollListView;

import codec.StringDecoder;

import game.transition.PanelFadeTransition;
import game.transition.PanelSlideInTransition;
import game.transition.PanelSlideOutTransition;
import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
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
		settle();
		if (!(GameConfig.currentScreen instanceof LobbyScreen)) {
			throw new AssertionError("login landed on " + GameConfig.currentScreen);
		}
	}

	/** The light set-up up to the lobby: bootstrap(), LoginScene, the stand-in server, logged in as alice (user 1). */
	public static AppDelegate lobby() throws Exception {
		AppDelegate app = bootstrap();
		GameConfig.setScreen(LoginScene.getInstance(), 0);
		finishTransitions();
		server();
		login("alice", "secret");
		return app;
	}

	/** The server sends this frame, which brings up a screen: waits for its transition and completes it. */
	public static void show(String line) throws Exception {
		feed(line);
		settle();
	}

	/** Waits for the screen transition begun and completes it; whether one came. */
	public static boolean settle() throws Exception {
		boolean came = await(() -> transition() != null, 10000);
		finishTransitions();
		return came;
	}

	/** The 4131 seat records of players 1 up (alice is user 1), by name: 5000 each, ready, at the seat of their id. */
	public static String seats(String... names) {
		String s = "";
		for (int id = 1; id <= names.length; id++) {
			s += " i:" + id + " s:" + names[id - 1] + " b:0 b:1 i:5000 i:" + id + " z:0 b:1 i:20 b:0 a:";
		}
		return s;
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
				for (Object[] call : calls(node)) {
					Object target = field(CCCallFunc.class, "callTarget", call[1]);
					if (target != null && target.getClass().getPackage() == PanelFadeTransition.class.getPackage()) {
						return target;
					}
				}
			}
			return null;
		}
	}

	/** The call-funcs of the node's running sequences, each with its sequence: {sequence, call-func}. */
	private static List<Object[]> calls(CCNode node) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object action : ((List<?>) field(CCNode.class, "actions", node)).toArray()) {
			if (action instanceof CCSequence && ((CCAction) action).getTarget() != null) {
				for (Object step : (Object[]) field(CCSequence.class, "list", action)) {
					if (step instanceof CCCallFunc) {
						found.add(new Object[] { action, step });
					}
				}
			}
		}
		return found;
	}

	private static Object field(Class<?> type, String name, Object object) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void name(Object call, String method) {
		try {
			Field selector = CCCallFunc.class.getDeclaredField("selector");
			selector.setAccessible(true);
			selector.set(call, method);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every node of that class under the node, the node itself included, depth first. */
	public static <T> List<T> all(CCNode node, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(node)) {
			found.add(type.cast(node));
		}
		for (CCNode child : node.getChildren() == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(node.getChildren())) {
			found.addAll(all(child, type));
		}
		return found;
	}

	/** The last node of that class under the node (depth first, the node itself included), or null: a popup, a menu, a list. */
	public static <T> T find(CCNode node, Class<T> type) {
		List<T> found = all(node, type);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** The first list under the node whose rows are of that class, or null. */
	public static ScrollListView list(CCNode node, Class<?> rows) {
		for (ScrollListView view : all(node, ScrollListView.class)) {
			if (view.getListItem().size() > 0 && rows.isInstance(view.getListItem().get(0))) {
				return view;
			}
		}
		return null;
	}

	/** The last node of that class on the root layer, or null: the popup, menu or notice shown last. */
	public static <T> T last(Class<T> type) {
		T found = null;
		for (CCNode node : GameConfig.rootLayer.getChildren()) {
			found = type.isInstance(node) ? type.cast(node) : found;
		}
		return found;
	}

	/** One touch event at a point of the world, through the engine's touch dispatcher; the view's y runs downwards. */
	public static void touch(int action, CGPoint p) {
		synchronized (lock()) {
			CCTouchDispatcher.sharedDispatcher().onTouchEvent(MotionEvent.obtain(0, 0, action, p.x, CCDirector.sharedDirector().winSize().height - p.y, 0));
		}
	}

	/** A tap (touch down, then up) at a point of the world. */
	public static void tap(CGPoint p) {
		touch(MotionEvent.ACTION_DOWN, p);
		touch(MotionEvent.ACTION_UP, p);
	}

	/** A tap at the node's position. */
	public static void tap(CCNode node) {
		tap(node.getParent().convertToWorldSpace(node.getPosition().x, node.getPosition().y));
	}

	/** A context menu with that item picked, as a tap on it hands it to the screen's handler. */
	public static ContextMenu contextItem(int id) {
		ContextMenu menu = new ContextMenu();
		menu.selectedId = id;
		return menu;
	}

	/** The texts of the messages the seat's message box holds, oldest first. */
	public static List<String> messages(PlayerView seat) {
		List<String> texts = new ArrayList<String>();
		for (CCNode node : seat.messageBox.getChildren()) {
			if (node instanceof TimedMessage) {
				texts.add(((TimedMessage) node).text);
			}
		}
		return texts;
	}

	/** The text of the seat's latest message, or "". */
	public static String said(PlayerView seat) {
		List<String> texts = messages(seat);
		return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
	}

	/** The values of the seat's cards, in its order, with a space between. */
	public static String cards(PlayerView seat) {
		String s = "";
		for (Object c : seat.getCardList()) {
			s += (s.isEmpty() ? "" : " ") + ((Card) c).getValue();
		}
		return s;
	}

	/** A 4x4 picture as the camera hands it back, under the name the code reads. */
	public static Intent camera() {
		return new Intent().putExtra(StringDecoder.getInstance().decode("JggTLg=="), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	/** A 4x4 picture as JPEG bytes, as a picked gallery file holds it. */
	public static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Waits until the node runs a sequence ending in a call-func, gives that call-func the method's
	 * own name (a hidden selector finds none) and lets the sequence run out: the engine then calls
	 * it with the call-func's arguments (none, sender, or sender and data).
	 */
	public static void finishCallFunc(CCNode node, String method) throws Exception {
		Object[] found = new Object[1];
		await(() -> {
			synchronized (lock()) {
				List<Object[]> calls = calls(node);
				if (!calls.isEmpty()) {
					found[0] = calls.get(calls.size() - 1)[0];
					name(calls.get(calls.size() - 1)[1], method);
				}
				return found[0] != null;
			}
		}, 10000);
		if (found[0] == null) {
			throw new AssertionError(node + " runs no call-func");
		}
		await(() -> !((List<?>) field(CCNode.class, "actions", node)).contains(found[0]), 10000);
	}

	/**
	 * Gives the call-funcs on target that end the running sequences under the node (a move's
	 * finish, a dealt card's arrival) the method's own name, as a hidden selector finds none: the
	 * engine then calls it when the sequence ends. Waits for the frame the connection is handling.
	 */
	public static void nameCalls(CCNode root, Object target, String method) {
		synchronized (lock()) {
			for (Object[] call : calls(root)) {
				if (field(CCCallFunc.class, "callTarget", call[1]) == target) {
					name(call[1], method);
				}
			}
			List<CCNode> children = root.getChildren();
			for (CCNode child : children == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(children)) {
				nameCalls(child, target, method);
			}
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
