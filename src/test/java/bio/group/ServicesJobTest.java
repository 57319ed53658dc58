package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.player.SoundManager;
import app.widget.PopupPanel;
import codec.StringDecoder;
import com.facebook.Request;
import com.facebook.Session;
import com.sun.net.httpserver.HttpServer;
import gamelist.GameListItem;
import gamelist.GameListLayer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * From the start and the lobby against the stand-in game server and a web server on
 * loopback: the start-up notice, the install referrer and push, settings, other games, the SMS
 * invitation, the mandatory update, the Facebook jobs and the server-driven web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {
	/** What the web server got: each POST's body. */
	static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

	/** Let go once the login screen is up: the notice's fetch is answered late, as over a slow network. */
	static final CountDownLatch late = new CountDownLatch(1);

	/**
	 * A web server on a free loopback port: a POST is kept, a .png path gets an image, any other path
	 * the notice, at once the first time (the start state onCreate waits for), then late.
	 */
	static HttpServer web(String notice) throws Exception {
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger gets = new AtomicInteger();
		web.setExecutor(Executors.newCachedThreadPool());
		web.createContext("/", exchange -> {
			byte[] body = notice.getBytes("UTF-8");
			if (exchange.getRequestMethod().equals("POST")) {
				posts.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			} else if (exchange.getRequestURI().getPath().endsWith(".png")) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
				body = png.toByteArray();
			} else if (gets.getAndIncrement() > 0) {
				try {
					late.await();
				} catch (InterruptedException e) {
				}
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		web.start();
		return web;
	}

	/** The contacts the picker offers: every phone query answers this number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "0912345678" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static NotifyBox box() {
		return LoginJobTest.box();
	}

	/** The next activity the app starts with that action (others started meanwhile skipped), or null. */
	static Intent started(AppDelegate app, String action) throws Exception {
		Intent[] found = new Intent[1];
		AppRun.await(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null && action.equals(found[0].getAction()), 5000);
		return found[0];
	}

	/** The push service handles one intent from the push service, on its own thread; waits until it is done. */
	static void gcm(String action, String key, String value) throws Exception {
		BO1GCMIntentService service = Robolectric.buildService(BO1GCMIntentService.class, new Intent(action).putExtra(key, value)).create().startCommand(0, 1).get();
		assertTrue(AppRun.await(() -> shadowOf(service).isStoppedBySelf(), 5000));
	}

	@Test
	public void fromTheStartAndTheLobbyTheOutsideServicesRun() throws Exception {
		HttpServer web = web("Maintenance tonight" + StringDecoder.getInstance().decode("eQ==") + "http://127.0.0.1/notice");
		String site = "http://127.0.0.1:" + web.getAddress().getPort();
		// remote.host sends the start's web fetches to this server; the referrer post goes to it too.
		System.setProperty("remote.host", "127.0.0.1:" + web.getAddress().getPort());

		// The start-up notice: its text shows (72); yes opens its link.
		AppDelegate app = AppRun.start();
		late.countDown();
		AppRun.await(() -> box() != null, 5000);
		assertEquals(72, box().type);
		assertEquals("Maintenance tonight", box().messageText.getText());
		box().doLeft(null);
		assertEquals("http://127.0.0.1/notice", started(app, Intent.ACTION_VIEW).getDataString());

		// Log in with Facebook, refused: the Facebook login screen is cancelled and nobody logs in.
		LoginScene.getInstance().onBtLoginFacebookClick(null);
		shadowOf(app).receiveResult(forResult(app).intent, Activity.RESULT_CANCELED, null);
		assertNull(GameConfig.connection);
		assertFalse(Session.getActiveSession().isOpened());

		// The install referrer is posted to the web server and its cp kept for the login.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra(StringDecoder.getInstance().decode("MAwBKhwXMRs="), StringDecoder.getInstance().decode("IRla") + "partner"));
		AppRun.await(() -> !posts.isEmpty(), 5000);
		assertTrue(posts.get(0).contains("partner"));
		// Push: the registration id is kept for the login (no connection yet to send it on).
		gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-7");

		// The login's init message carries both.
		AppRun.server();
		AppRun.login("alice", "secret");
		String init = AppRun.awaitSent(1);
		assertTrue(init, init.contains("partner") && init.contains("reg-7"));

		// Push from now on: a new registration goes to the server, a message shows a notification.
		gcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-8");
		assertEquals("s:\"reg-8\"", AppRun.awaitSent(211));
		gcm("com.google.android.c2dm.intent.RECEIVE", StringDecoder.getInstance().decode("LwwUPA8CMQ=="), "Table 5 is waiting");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.await(() -> shadowOf(notifications).size() == 1, 5000);
		assertEquals("Table 5 is waiting", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		// Settings: sound off and option 8 on are sent when the panel closes (32).
		GameConfig.getInstance().onSettingsButtonClicked(null);
		SettingsPanel settings = SettingsPanel.getInstance();
		assertNotNull(settings.getParent());
		settings.soundCheckBox.setChecked(false);
		settings.onModifySettings(settings.soundCheckBox);
		settings.option8CheckBox.setChecked(true);
		settings.onModifySettings(settings.option8CheckBox);
		settings.onPopupPanelClosed(null);
		assertTrue(AppRun.awaitSent(32).endsWith(" b:1 b:0"));
		assertFalse(SoundManager.getInstance().soundEnabled);
		// The password: a mismatched confirmation is refused, a confirmed one sent (157).
		settings.passwordField.setText("newpass");
		settings.confirmPasswordField.setText("newpasz");
		settings.onChangePassword(null);
		assertEquals(Strings.passwordMismatch, box().messageText.getText());
		settings.confirmPasswordField.setText("newpass");
		settings.onChangePassword(null);
		assertEquals("s:\"newpass\"", AppRun.awaitSent(157));

		// Other games: 754 lists them; an installed one is reported (208), the other shown with its picture.
		install(app, "org.example.cards");
		LobbyScreen lobby = LobbyScreen.getInstance();
		lobby.contextMenu.selectedId = 9;
		lobby.onContextMenuClick(lobby.contextMenu);
		assertEquals("", AppRun.awaitSent(754));
		AppRun.feed("11786 i:2 s:org.example.cards s:Cards s:\"Card games\" s:Free s:" + site + "/cards.png s:market://cards"
				+ " s:org.example.chess s:Chess s:\"Chinese chess\" s:Free s:" + site + "/chess.png s:market://chess");
		assertTrue(AppRun.awaitSent(208).startsWith("i:0 s:\"org.example.cards"));
		AppRun.await(() -> AppRun.transition() != null, 5000);
		AppRun.finishTransitions();
		GameListLayer games = GameListLayer.getInstance();
		assertSame(games, GameConfig.currentScreen);
		assertEquals("[org.example.chess]", games.getListPackage().toString());
		GameListItem chess = AppRun.all(games, GameListItem.class).get(0);
		AppRun.await(() -> chess.getChildren().size() == 9, 10000);
		assertEquals(40, (int) chess.getChildren().get(8).getContentSize().width);
		chess.onDownloadClick(null);
		assertEquals("market://chess", started(app, Intent.ACTION_VIEW).getDataString());
		// Once installed, the watcher reports it (208, 1) and drops it from the list.
		install(app, "org.example.chess");
		games.removePackage("org.example.chess");
		assertEquals("i:1 s:\"org.example.chess\"", AppRun.awaitSent(208));
		assertTrue(games.getListPackage().isEmpty());
		games.backToPreviousScreen();
		AppRun.finishTransitions();
		assertSame(lobby, GameConfig.currentScreen);

		// Invite a friend by SMS: the number picked from the contacts (3) fills the field; the server's invitation (4127) opens the SMS app.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Robolectric.setupContentProvider(Contacts.class));
		lobby.contextMenu.selectedId = 10;
		lobby.onContextMenuClick(lobby.contextMenu);
		assertEquals("i:1", AppRun.awaitSent(18));
		AppRun.feed("4110 i:1 s:alice s:hello i:0 i:0 i:3 i:4 i:5 i:1000 i:7 s:\"\" i:0 i:0 i:0 s:\"\" s:\"\" s:\"\" s:\"\" i:0 i:0 i:0");
		AppRun.feed("4119");
		AppRun.await(() -> AppRun.last(PopupPanel.class) != null, 5000);
		UserProfilePanel profile = ProfileJobTest.profile();
		profile.onBtnAddContactPhoneClick(null);
		IntentForResult pick = forResult(app);
		assertEquals(3, pick.requestCode);
		shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/5")));
		assertEquals("0912345678", profile.phoneInput.getText());
		// Sending it (40) is refused: the number check wants prefixes that are hidden strings.
		profile.onBntInviteClick(null);
		assertEquals(Strings.phoneInvalidMessage, box().messageText.getText());
		AppRun.feed("4127 s:0912345678 s:\"Come and play\" s:\"Send the invitation?\"");
		AppRun.await(() -> box() != null && box().type == 47, 5000);
		box().doLeft(null);
		IntentForResult sms = forResult(app);
		assertEquals(4, sms.requestCode);
		assertTrue(sms.intent.getExtras().toString(), sms.intent.getExtras().toString().contains("Come and play"));
		profile.closePanel();

		// The mandatory update: its note shows (14); yes opens the download.
		AppRun.feed("4126 s:" + site + "/new.apk s:\"Update now\" z:1");
		AppRun.await(() -> box() != null && box().type == 14, 5000);
		assertEquals("Update now", box().messageText.getText());
		box().doLeft(null);
		assertEquals(site + "/new.apk", started(app, Intent.ACTION_VIEW).getDataString());

		// Share a screenshot (7687, 1): the share picture, then the popup with the screen; sharing signs
		// in to Facebook first (its login screen answers, with the user's friend list under the names
		// the code reads), posts the picture and tells the server (186).
		AppRun.feed("7687 b:1 s:\"Big win\" s:" + site + "/win");
		AppRun.await(() -> GameConfig.rootLayer.getChildByTag(3189788) != null, 5000);
		AppRun.finishCallFunc(GameConfig.currentScreen, "onShowShare");
		AppRun.last(SharePopup.class).onBtnShareClick(null);
		IntentForResult login = forResult(app);
		assertEquals(Session.ACTION_LOGIN, login.intent.getAction());
		StringDecoder names = StringDecoder.getInstance();
		String friends = new JSONObject().put(names.decode("JggTLg=="), new JSONArray().put(new JSONObject().put(names.decode("Kw0="), "7"))).toString();
		shadowOf(app).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "token").putExtra(Session.EXTRA_USER_ID, "42")
				.putExtra(Session.EXTRA_FRIENDS, friends));
		String result = AppRun.awaitSent(186);
		assertTrue(result, result.startsWith("i:1 ") && result.contains("token\""));
		assertEquals(site + "/win", Request.posted.get(0).getString("link"));
		assertTrue(Request.posted.get(0).getByteArray("picture").length > 0);

		// Link the game account to Facebook (7687, 3): the user's id and token go to the server (756).
		AppRun.feed("7687 b:3");
		assertEquals("s:\"42\" s:\"token\"", AppRun.awaitSent(756));
		// Like the fan page (7687, 2): the like screen's answer goes to the server (206).
		AppRun.feed("7687 b:2 s:" + site + "/fans");
		IntentForResult like = forResult(app);
		shadowOf(app).receiveResult(like.intent, Activity.RESULT_OK, null);
		assertEquals("i:" + like.requestCode + " i:-1 s:\"" + site + "/fans\"", AppRun.awaitSent(206));
		// Share through another app (7687, 4): the chooser with the text.
		AppRun.feed("7687 b:4 s:Cards s:\"Come and play\" s:\"Share with\"");
		Intent chooser = started(app, Intent.ACTION_CHOOSER);
		assertEquals("Come and play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Send a link to another app (7687, 6, type 1): the link goes as plain text.
		AppRun.feed("7687 b:6 b:1 s:" + site + "/win");
		Intent send = started(app, Intent.ACTION_SEND);
		assertEquals("text/plain", send.getType());
		assertEquals(site + "/win", send.getStringExtra(Intent.EXTRA_TEXT));
		// Invite friends: the friend list is asked for, and on this first tap the invitation goes to it.
		lobby.contextMenu.selectedId = 19;
		lobby.onContextMenuClick(lobby.contextMenu);
		assertTrue(AppRun.await(() -> Request.posted.size() == 2, 5000));
		assertTrue(Request.posted.get(1).getString("to").startsWith("7"));

		// The server-driven web page: shown over the game, then a script run in it; back hides it.
		app.loadCacheInThread(site + "/page", true);
		assertTrue(AppRun.await(() -> (site + "/page").equals(shadowOf(AppDelegate.webView).getLastLoadedUrl()), 5000));
		assertEquals(View.VISIBLE, AppDelegate.webView.getVisibility());
		app.runJavaScript("javascript:start()");
		assertTrue(AppRun.await(() -> "javascript:start()".equals(shadowOf(AppDelegate.webView).getLastLoadedUrl()), 5000));
		app.onBackPressed();
		AppRun.tick(50);
		assertEquals(View.INVISIBLE, AppDelegate.webView.getVisibility());
		assertSame(lobby, GameConfig.currentScreen);

		// Log in with Facebook from the login screen: the session is open, so the user logs in at once
		// (747) with its token.
		LoginJobTest.logout();
		LoginScene.getInstance().onBtLoginFacebookClick(null);
		facebookLogin("token");
		// The login screen then doesn't offer the Facebook id as the account name.
		LoginJobTest.logout();
		assertEquals("", LoginScene.getInstance().accountField.getText());
		// Once that token has expired, the new token the login screen gives logs in too.
		Session.getActiveSession().closeAndClearTokenInformation();
		LoginScene.getInstance().onBtLoginFacebookClick(null);
		shadowOf(app).receiveResult(forResult(app).intent, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "token2").putExtra(Session.EXTRA_USER_ID, "42"));
		facebookLogin("token2");
		web.stop(0);
	}

	/** The Facebook login (747) of user 42 carries the token, scrambled as a password is; it reaches the lobby. */
	static void facebookLogin(String token) throws Exception {
		String init = AppRun.awaitSent(747);
		assertTrue(init, init.contains(" s:\"42\" s:\"" + ByteUtil.hashCodeStr(GameConfig.hashKey, token) + "\" "));
		AppRun.settle();
		LoginJobTest.assertLobby("42", "1.000");
	}

	/** The activity the app started next for a result (those started without one skipped). */
	static IntentForResult forResult(AppDelegate app) throws Exception {
		IntentForResult[] found = new IntentForResult[1];
		AppRun.await(() -> (found[0] = shadowOf(app).getNextStartedActivityForResult()) != null && found[0].requestCode >= 0, 5000);
		return found[0];
	}

	static void install(Context app, String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
