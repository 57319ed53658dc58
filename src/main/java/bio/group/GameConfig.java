/*
 * Holds the client's process-wide state as static fields, plus the static helpers that act on that
 * state. The helpers cover the startup reset, the single connection handle, screen switching, the
 * waiting box, notices, the title bar, and small binary files in app-private storage. initB1
 * rebuilds the locks, the render thread and the request bookkeeping, and it must run before
 * onTick, c_request or the storage helpers touch playerInfo or lastRequest. Many fields are groups
 * of names that all hold one object, and each group is assigned together, so any change must
 * update the whole group. User settings round-trip through saveUserDataStore and loadUserDataStore
 * in one fixed binary layout.
 */
package bio.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.photo.PlayerListLayer;
import app.player.BoardScreen;
import app.player.SoundManager;
import app.reward.RewardPopup;
import app.server.handler.QueuedMessage;
import app.server.handler.ServerItem;
import app.server.handler.OutputMessage;
import app.server.handler.model.NewsData;
import app.server.handler.model.UserImageData;
import app.table.TableBoard;
import app.table.legacy.LegacyBoard;
import app.widget.ContextMenu;
import app.widget.EmoticonTextInput;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import app.widget.TitlePanel;
import bet.BetOption;
import board.ChiBoard;
import chess.view.ChessBoardLayer;
import codec.StringDecoder;
import game.board.CardGameBoard;
import game.cards.CardBoard19;
import game.transition.PanelFadeTransition;
import game.transition.PanelSlideInTransition;
import game.transition.PanelSlideOutTransition;
import tordelin.TordelinBoard;
import listgame.ListBoard;
import mini.MiniBoard;
import play.PlayBoard;
import seat.SeatBoard;
import slot.SlotBoard;
import utils.ChildRemover;
import utils.PushIdProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.Vector;

/**
 * Nearly every member is static. The object returned by getInstance is the target that the
 * title-bar buttons and makeDelayCallback call back into, through the instance methods near the
 * end of the class.
 */
public class GameConfig {
	public static String headerText;
	public static String baseUrl;
	public static UserImageData[] systemIcons;
	/**
	 * initB1 creates these three locks anew. sendLock and receiveLock then point at requestLock
	 * and responseLock, and renderLock is handed to the new RenderThread.
	 */
	public static Object requestLock;
	public static Object responseLock;
	public static Object renderLock;
	public static BetOption[] betOptions;
	/**
	 * Parent node for notices, the title panel, the context menu and the share badge. Each of
	 * these is found again by the integer tag it was added under.
	 */
	public static LuckyWheelLayer rootLayer;
	/**
	 * Bit 0 is set by loadUserDataStore once the stored record has been read past savedOption. It
	 * is cleared on any read failure through the mask -2, which is every bit except the lowest.
	 */
	public static int loadFlags;
	public static boolean vibrationEnabled;
	public static byte flag = 0;
	private static GameConfig instance;
	public static int savedOption;
	/**
	 * initB1 creates this with all four fields at -1. c_request then overwrites it in place, so
	 * pendingRequest, which holds the same object, sees each change.
	 */
	public static QueuedMessage lastRequest;
	public static int sessionId;
	/**
	 * -1 means no sequence has been seen yet. initB1, logout and closeConnection all put it back
	 * to -1.
	 */
	public static int lastSequence;
	public static Vector pendingRequests;
	public static short stateCode;
	public static Vector messageQueue;
	public static int transitionType;
	public static int connectTimeout;
	public static int readTimeout;
	/**
	 * onTick subtracts the elapsed tick value from this counter. Once the counter is below zero, a
	 * ping is sent. closeConnection sets it to 200000.
	 */
	public static int pingCountdown;
	public static boolean pingPaused;
	public static boolean loggedIn;
	public static int eventCount;
	public static int messageCount;
	public static PlayerInfo playerInfo;
	public static int tickState = 0;
	public static String referrerCp;
	/**
	 * Null when there is no connection; onTick checks for null before pinging. Change it only
	 * through setConnection, so that the nine other names hold the same object.
	 */
	public static ConnectionThread connection;
	public static Dialog dialog;
	public static short serverPort;
	public static String statusText;
	public static boolean featureEnabled;
	public static int displayMode;
	public static String deviceToken;
	public static short lastShortId;
	public static BaseScreen pendingScreen;
	public static Vector requestQueue;
	public static RenderThread renderThread;
	public static short pendingShortId;
	public static int retryCount;
	public static String lastMessage;
	public static int waitingCount;
	/**
	 * c_request sets this, and setScreen clears it when it switches to a different screen. While
	 * it is true, onTick sends no pings.
	 */
	public static boolean waitingResponse;
	public static int requestCount;
	public static String cachedText;
	public static String noticeText;
	public static int savedUserValue;
	public static int lastUserValue;
	public static String savedCode;
	public static WaitingBoxManager waitingBox;
	/**
	 * These constants are decoded once, when the class loads. CLIENT_NAME is placed into
	 * getDeviceDescription, and DEFAULT_CODE is the fallback for savedCode.
	 */
	public static final String BUILD_TAG = StringDecoder.getInstance().decode("c0dXYVk=");
	public static final String SHORT_TAG = StringDecoder.getInstance().decode("NAA=");
	public static final String CLIENT_NAME = StringDecoder.getInstance().decode("IwcDPQEMMDYNGDEACSA=");
	public static final String DEFAULT_CP = StringDecoder.getInstance().decode("LQcCPAEDIA==");
	public static final String DEFAULT_CODE = StringDecoder.getInstance().decode("c1BXf19XbV0=");
	public static Object lock = new Object();
	public static float progress = 0f;
	public static boolean suspended = false;
	public static int loginState = 1;
	public static float scale = 1.0f;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static int serverState;
	public static float maxTimeout = 5.0f;
	public static float animSpeed = 3.5f;
	public static float animDelay = 2.0f;
	public static String pushId = StringDecoder.getInstance().decode("");
	public static int extraInfo;
	public static String extraData;
	public static String shareImage = StringDecoder.getInstance().decode("");
	public static boolean optionShown = false;
	public static boolean firstRun = true;
	public static int selectedZoneId;
	public static int selectedRoomId;
	/**
	 * -1 means nothing is selected.
	 */
	public static int selectedIndex = -1;
	public static boolean hasUpdate = false;
	public static String updateUrl = StringDecoder.getInstance().decode("");
	public static String updateNote = StringDecoder.getInstance().decode("");
	public static boolean mandatoryUpdate = false;
	public static String primaryText = Strings.primaryText;
	public static String secondaryText = Strings.secondaryText;
	public static String sharedText = Strings.sharedText;
	public static String sharedTextCopy = Strings.sharedText;
	public static String linkText = StringDecoder.getInstance().decode("");
	public static String presetValue = StringDecoder.getInstance().decode("NAdJLAEIegYAHDEGATtABz0OCAwsBwgqAks1ChoQNAATNg==");
	public static String backupValue = StringDecoder.getInstance().decode("NAACOwAEOQxAHiMEAmEDCjYAQB4jGwMqAA==");
	public static int emoticonIndex = 0;
	/**
	 * The screen on display. setScreen, the four-argument c_request, makeDelayCallback and the
	 * chat editors dereference it without a null check; onTick does check it.
	 */
	public static BaseScreen currentScreen;
	/**
	 * Plain literals and decoded entries are mixed in one array. emotionCodes is the same array
	 * object, not a copy, so edits to one show in the other.
	 */
	public static final String[] emoticons = { ":D", "8->", ";))", ":)", ":\"", 
			StringDecoder.getInstance().decode("eEE="), 
			StringDecoder.getInstance().decode("cjZX"), 
			StringDecoder.getInstance().decode("GkE="), 
			StringDecoder.getInstance().decode("eDk="), 
			StringDecoder.getInstance().decode("eDo="), 
			StringDecoder.getInstance().decode("AEA="), 
			StringDecoder.getInstance().decode("GkQb"), 
			StringDecoder.getInstance().decode("eFc="), 
			StringDecoder.getInstance().decode("EUc0"), 
			StringDecoder.getInstance().decode("b0dK"), 
			"(*)", "~D|", "<3", "@--", "O-", "UFO", "@.@", "O>", "-@-", "(#)" };
	public static String tipText1 = StringDecoder.getInstance().decode("");
	public static String tipText2 = StringDecoder.getInstance().decode("");
	public static String tipText3 = StringDecoder.getInstance().decode("");
	public static KeyboardPanel chatTextEdit;
	public static TitlePanel titlePanel;
	public static Socket socket = null;
	public static boolean spamSocketOpen = false;
	public static boolean titleInitialized = false;
	// Layout scale under the names the screens read it by; scale itself is never changed, so these
	// hold the same value.
	public static float scaleFactor = scale, contentScale = scale, sizeScale = scale,
			positionScale = scale, displayScale = scale, uiScale = scale, density = scale,
			screenScale = scale, sdScale = scale, unitSize = scale, pointScale = scale, ratio = scale,
			layoutScale = scale, photoScale = scale, sizeUnit = scale, Scale = scale,
			ZOOM = scale, gridScale = scale, paddingScale = scale, sizeMultiplier = scale,
			widthScale = scale, cellSize = scale, overlayScale = scale, padding = scale;
	/**
	 * These are int casts of scale, so with scale at 1.0f each one is 1.
	 */
	public static int HalfScale = (int) scale, unit = (int) scale, unitScale = (int) scale;
	/**
	 * With scale at 1.0f, both values are 1.
	 */
	public static float inverseScale = 1 / scale, inverseScaleFactor = 1 / scale;
	// How far a touch may move, in layout points, and still count as a tap: Android's default
	// touch slop of 8 dp.
	public static float touchSlop = 8, dragThreshold = touchSlop, buttonMoveThreshold = touchSlop,
			listMoveThreshold = touchSlop;
	public static int menuFontSize = 14;
	public static boolean hdMode;
	public static float hdScale = 1, hdOffset;
	public static float itemWidth, itemMargin, itemHeight;
	// -1 until StartupTask has read the start state; AppDelegate waits on it.
	public static int loadState = -1;
	public static boolean webVisible;
	// The account model: every name below is assigned with playerInfo in initB1.
	public static PlayerInfo user, currentUser, account, userInfo, session, myInfo, currentPlayer,
			localPlayer, userData, settings, topupInfo;
	// The connection: setConnection assigns all these names together.
	public static ConnectionThread network, client, sender, requestSender, messageSender,
			activeConnection, photoRequester, facebookBridge, gameClient;
	public static boolean sendPaused, reconnectMode, isDisconnected;
	public static Object sendLock, receiveLock;
	public static Vector pendingConnections = new Vector();
	public static QueuedMessage pendingRequest;
	public static Vector pendingMessages, eventQueue;
	public static int pingWaitMax;
	public static int reconnectTimer;
	public static int appId;
	public static short hashKey;
	public static int clientVersion;
	public static String buildInfo = BUILD_TAG;
	public static String deviceModel = android.os.Build.MODEL;
	public static int connectionState;
	public static String serverUrl = StringDecoder.getInstance().decode("");
	public static String photoServerUrl = StringDecoder.getInstance().decode("");
	// The root layer: AppDelegate assigns all these names together when it creates it.
	public static LuckyWheelLayer mainLayer, rootNode, rootScene, mainScene, currentScene, scene,
			popupParent, inviteOptions, attachMenuId, optionMenuKind, optionMenuPosition;
	public static Vector screenStack = new Vector();
	/**
	 * Same Vector object as screenStack; pushing onto either name changes both.
	 */
	public static Vector screenHistory = screenStack;
	public static TitlePanel topBar;
	public static org.cocos2d.nodes.CCNode activeIndicator;
	// The keyboard panel: AppDelegate assigns all these names together when it creates it.
	public static Dialog keyboardDialog;
	public static KeyboardPanel keyboardPanel, messageInput, inputField, inputBox, chatInput,
			cameraDataListener;
	public static int lastNewsId;
	public static String cpText;
	public static String hotlineNumber = StringDecoder.getInstance().decode("");
	public static int sessionStep;
	public static String pendingTitle = StringDecoder.getInstance().decode("");
	public static String pendingMessage = StringDecoder.getInstance().decode("");
	/**
	 * Same array object as emoticons.
	 */
	public static final String[] emotionCodes = emoticons;
	public static int failedLoads, photoFetchErrors;
	public static int gameId, lastGameId, gameState;
	// The room the user is in; before any is chosen (user.roomId -1), a free one (type 0, no flags).
	public static RoomItem currentRoom = new RoomItem(-1, 0, StringDecoder.getInstance().decode(""), 0);
	// The zone (server) AlbumScreen reads on every showing; none chosen is id 0.
	public static ServerItem currentZone = new ServerItem();
	/**
	 * The int value of defaultPhotoId is copied when the class loads, which is 0. Later changes to
	 * defaultPhotoId do not reach defaultPhotoNodeId.
	 */
	public static int defaultPhotoId, defaultPhotoNodeId = defaultPhotoId;
	public static int badgeCount;
	public static boolean kmAlertVisible, adsEnabled;
	public static boolean fanPageRequested;
	public static String fanPageData;
	public static String smsBody, smsNumber, smsExtra, smsSubject;
	public static BaseScreen smsScreen;
	public static boolean smsFlag;
	public static String shareLink = StringDecoder.getInstance().decode("");
	public static String quitUrl = StringDecoder.getInstance().decode("");
	public static String gplusUrl;
	public static boolean isSharing, rewardPopupShowing;
	public static int highlightedId;
	public static int inviteState;
	/**
	 * Fixed layout height in points, not the device height; together with getWidth it gives a 480
	 * by 320 design space. createTitlePanel places the bar at 320 - 31 = 289.
	 */
	public static float getHeight() {
		return 320.0f;
	}

	public static float getWidth() {
		return 480.0f;
	}

	/**
	 * Resets the shared state for a fresh run: it aliases a new PlayerInfo, creates new locks,
	 * replaces the render thread, drops the connection, and clears the request, queue and login
	 * bookkeeping. playerInfo must exist before loadUserDataStore, showCNotifyMessage and the
	 * title code read its flags.
	 */
	public static void initB1() {
		playerInfo = new PlayerInfo();
		user = currentUser = account = userInfo = session = myInfo = currentPlayer = localPlayer = userData
				= settings = topupInfo = playerInfo;
		requestLock = new Object();
		responseLock = new Object();
		renderLock = new Object();
		sendLock = requestLock;
		receiveLock = responseLock;
		// The old render thread is stopped and joined before the new one is built, so only one
		// render thread is running when the new renderLock is handed out.
		if (renderThread != null) {
			renderThread.setRunning(false);
			boolean retry = true;
			// An interrupted join is retried, so this loop blocks until the old thread has really
			// ended; the interrupt itself is swallowed.
			while (retry) {
				try {
					renderThread.join();
					retry = false;
				} catch (final InterruptedException e) {
					retry = true;
				}
			}
		}
		// The old connection is stopped here, and the alias group is cleared further down by
		// setConnection(null).
		if (connection != null)
			connection.stop();
		renderThread = new RenderThread(renderLock);
		if (!renderThread.isRuning()) {
			renderThread.setRunning(true);
			renderThread.start();
		} else {
			renderThread.onResume();
		}
		baseUrl = RemoteConfig.currentHost;
		// Port 23456 is the fixed default, stored in a short; it fits because it is below 32767.
		serverPort = 23456;
		setConnection(null);
		savedCode = DEFAULT_CODE;
		pendingRequests = new Vector();
		selectedZoneId = -1;
		selectedRoomId = -1;
		waitingResponse = false;
		waitingCount = 0;
		loadFlags = 0;
		SoundManager.getInstance().soundEnabled = true;
		vibrationEnabled = false;
		savedOption = 13;
		// A sentinel with every field at -1 until the first c_request records a real request.
		lastRequest = new QueuedMessage(-1, -1, -1, -1);
		pendingRequest = lastRequest;
		messageQueue = new Vector();
		// One Vector serves under three names, so a message added under any name is seen by all of
		// them.
		eventQueue = pendingMessages = messageQueue;
		lastSequence = -1;
		stateCode = 0;
		pingPaused = false;
		loggedIn = false;
		// The static request counter restarts at 0 for the new run.
		ConnectionThread.requestCounter = 0;
		messageCount = 0;
		requestCount = 0;
		retryCount = 0;
		lastMessage = StringDecoder.getInstance().decode("");
		requestQueue = new Vector();
		referrerCp = StringDecoder.getInstance().decode("LQcCPAEDIA==");
		pendingShortId = 0;
		titleInitialized = false;
	}

	/**
	 * The one connection is read under all these names, so they are assigned together.
	 */
	public static void setConnection(final ConnectionThread c) {
		connection = network = client = sender = requestSender = messageSender = activeConnection
				= photoRequester = facebookBridge = gameClient = c;
	}

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	/**
	 * Builds one delimited description string from platform fields, total and free heap in bytes,
	 * the install referrer, the system id, the client name, the fixed numbers 7, 0 and 110, and
	 * the push id. It also stores the fetched pushId and referrerCp in their static fields as a
	 * side effect. The 110 is the same number saveUserDataStore writes as its layout version.
	 */
	public static String getDeviceDescription() {
		String str = StringDecoder.getInstance().decode("");
		String platform = StringDecoder.getInstance().decode("");
		String capability = StringDecoder.getInstance().decode("ACAgACAgGiw5");
		String sysId = ByteUtil.getSysId(AppDelegate.getInstance());
		Runtime runtime = Runtime.getRuntime();
		pushId = PushIdProvider.getInstance().getPushId();
		referrerCp = BO1InstallReferrerReceiver.getCp();
		str = str
				+ StringDecoder.getInstance().decode("eQ==")
				+ platform
				+ StringDecoder.getInstance().decode("eQ==")
				+ capability
				+ StringDecoder.getInstance().decode("eR0KdQ==")
				+ (runtime.totalMemory())
				+ StringDecoder.getInstance().decode("eQ8KdQ==")
				+ (runtime.freeMemory())
				+ StringDecoder.getInstance().decode("eSg3Hychbg==") + referrerCp
				+ StringDecoder.getInstance().decode("eQAKKgdf") + sysId
				+ StringDecoder.getInstance().decode("eQwJOVQ=") + CLIENT_NAME
				+ StringDecoder.getInstance().decode("eQ8SIVQ=") + 7
				+ StringDecoder.getInstance().decode("eQMUJlQ=") + 0
				+ StringDecoder.getInstance().decode("eRsCOVQ=") + 110
				+ StringDecoder.getInstance().decode("eR0IJFQ=");
		// The push id is appended only when it is non-empty; otherwise the string ends with the
		// final label and no value after it.
		if (pushId != null && pushId.length() > 0)
			str = str + pushId;
		String referrer = BO1InstallReferrerReceiver.getInviter();
		// The inviter is added with its own label only when it has at least 3 characters; null or
		// shorter values are left out.
		if (referrer != null && referrer.length() >= 3) {
			str = str + StringDecoder.getInstance().decode("eQARdQ==")
					+ referrer;
		}
		return str;
	}

	public static String getDevicePlatform() {
		return StringDecoder.getInstance().decode("AwcDPQEMMA==");
	}

	/**
	 * Closes the waiting box, then shows a kind-2 notice. It skips the notice only when a kind-2
	 * box is already open under tag 12779951 and is not closing, so repeated errors do not stack
	 * boxes. When flag bit 64 is set, showCNotifyMessage shows nothing for kind 2.
	 */
	public static void errorAlert(final String s) {
		WaitingBoxManager.getInstance().closeWaitingBox();
		final NotifyBox nNoiceBox = (NotifyBox) rootLayer.getChildByTag(12779951);
		if (nNoiceBox == null
				|| nNoiceBox.getType() != 2
				|| nNoiceBox.isClosing()) {
			showCNotifyMessage(2, s, null);
		}
	}

	/**
	 * Filters systemIcons by kind and keeps their array order. It returns an empty Vector when
	 * nothing matches. systemIcons must have been set first, or the loop throws.
	 */
	public static Vector findSystemIcons(final int kind) {
		final Vector data = new Vector();
		for (int i = 0; i < systemIcons.length; i++) {
			if (systemIcons[i].kind == kind)
				data.addElement(systemIcons[i]);
		}
		return data;
	}

	// Bet range of the player's current game: this entry's amount up to the next entry's amount
	public static int[] getBetRange(final int minGameCode) {
		int min = 0;
		int max = 0;
		// The loop stops one entry before the end, so i + 1 is always in range, and the last entry
		// can only serve as an upper bound. For amounts 100, 500, 1000 with a match at index 1,
		// the result is {500, 1000}. No match, or fewer than two entries, gives {0, 0}.
		for (int i = 0, len = betOptions.length; i < len - 1; i++) {
			if (betOptions[i].gameCode == playerInfo.gameCode) {
				min = betOptions[i].amount;
				max = betOptions[i + 1].amount;
				break;
			}
		}
		return new int[] { min, max };
	}

	public static void onLogin() {

	}

	/**
	 * Each tick advances the current screen, except while it is in a transition, and then runs the
	 * ping countdown. For example, with pingCountdown at 50 and ticks of 30, the counter goes 50,
	 * 20, -10, and the third tick sends the ping. This method does not reset the countdown.
	 * Exceptions are swallowed, so a failing tick never reaches the caller.
	 */
	public static void onTick(final long l) {
		try {
			if (currentScreen != null && !currentScreen.inTransition) {
				currentScreen.onTick(l);
			}
			if (connection != null && connection.connected) {
				if (!waitingResponse) {
						if (!pingPaused) {
							if (pingCountdown >= 0) {
								pingCountdown -= l;
							} else {
								connection.sendPingReq();
							}
						}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Merges incoming news in front of the stored news, keeping at most 5 items, and writes them
	 * back. With 2 new items and 4 stored, recordLen is 6, so len is 5: slots 0 to 1 take the new
	 * items and slots 2 to 4 take stored items 0 to 2. With 7 new items, only the first 5 are
	 * kept. An empty array returns without writing anything.
	 */
	public static void saveNews(final NewsData[] news) {
		if (news.length == 0)
			return;
		NewsData[] finalNews = null;
		int len = 5;
		final NewsData[] tmp = loadNews();
		int recordLen = news.length > 5 ? 5 : news.length;
		if (tmp != null) {
			recordLen += tmp.length;
			if (recordLen <= 5) {
				len = recordLen;
			}
		} else {
			len = recordLen;
		}
		finalNews = new NewsData[len];
		int i = 0;
		while (i < news.length && i < len) {
			finalNews[i] = news[i];
			i++;
		}
		if (tmp != null) {
			for (i = news.length; i < len; i++) {
				finalNews[i] = tmp[i - news.length];
			}
		}
		FileOutputStream fileOutputStream = null;
		DataOutputStream dataOutputStream = null;
		try {
			fileOutputStream = AppDelegate.getContext().openFileOutput(
					StringDecoder.getInstance().decode("ACAgACAgCycrLhE="),
					Context.MODE_PRIVATE);
			dataOutputStream = new DataOutputStream(fileOutputStream);
			// write(int) emits a single byte. That is enough because the count is at most 5, and
			// readers read it back with readByte.
			dataOutputStream.write(finalNews.length);
			for (i = 0; i < finalNews.length; i++) {
				// Ids are stored as 16-bit shorts, so any id outside the short range is cut to its
				// low 16 bits.
				dataOutputStream.writeShort(finalNews[i].id);
				dataOutputStream.writeUTF(finalNews[i].title);
				dataOutputStream.writeUTF(finalNews[i].content);
			}
		} catch (final Exception e) {
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (dataOutputStream != null)
					dataOutputStream.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be opened. If a read fails after the count
	 * byte, the array comes back with the unread slots still null.
	 */
	public static NewsData[] loadNews() {
		NewsData[] news = null;
		FileInputStream fileInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			fileInputStream = AppDelegate.getContext().openFileInput(
					StringDecoder.getInstance().decode("BSsoECAgAzo="));
			dataInputStream = new DataInputStream(fileInputStream);
			int len = dataInputStream.readByte();
			news = new NewsData[len];
			for (int i = 0; i < len; i++) {
				news[i] = new NewsData();
				news[i].id = dataInputStream.readShort();
				news[i].title = dataInputStream.readUTF();
				news[i].content = dataInputStream.readUTF();
			}
		} catch (final Exception e) {
		} finally {
			try {
				if (fileInputStream != null)
					fileInputStream.close();
				if (dataInputStream != null)
					dataInputStream.close();
			} catch (final Exception e) {
			}
		}
		return news;
	}

	/**
	 * Reads only the count byte and the first record's id. It returns 0 when the file is missing,
	 * empty or unreadable. Because saveNews puts new items first, this is the id of the first item
	 * in the latest save.
	 */
	public static int getLastNewsId() {
		FileInputStream fileInputStream = null;
		DataInputStream dataInputStream = null;
		int lastId = 0;
		try {
			fileInputStream = AppDelegate.getContext()
					.openFileInput(
							StringDecoder.getInstance().decode(
									"ACAgACAgCycrLhE="));
			dataInputStream = new DataInputStream(fileInputStream);
			int count = dataInputStream.readByte();
			if (count > 0) {
				lastId = dataInputStream.readShort();
			}
		} catch (final Exception e) {
		} finally {
			try {
				if (fileInputStream != null)
					fileInputStream.close();
				if (dataInputStream != null)
					dataInputStream.close();
			} catch (final Exception e) {
			}
		}
		return lastId;
	}

	/**
	 * Deletes the same file name that saveNews writes and getLastNewsId reads.
	 */
	public static void clearNews() {
		deleteRMSData(StringDecoder.getInstance().decode(
				"ACAgACAgCycrLhE="));
	}

	public static void clearInfoData() {
		deleteRMSData(StringDecoder.getInstance().decode(
				"ACAgACAg"));
	}

	/**
	 * Empties the photo cache in memory first, then deletes its backing file, which is named by
	 * PhotoCache.tag.
	 */
	public static void clearCache() {
		PhotoCache.getInstance().deleteAllItems();
		deleteRMSData(PhotoCache.tag);
	}

	/**
	 * Same as the three-argument form with forceChange false.
	 */
	public static void setScreen(final BaseScreen newScreen, int transition) {
		setScreen(newScreen, transition, false);
	}

	/**
	 * Both screens are flagged as in transition before anything else, so onTick and c_request
	 * ignore them during the switch. For the same screen, onActivate runs unless forceChange is
	 * set. For a different screen, the waiting state and box are cleared and transition 0 fades, 1
	 * slides out and 2 slides in. Any other value starts no transition, and both flags stay set.
	 */
	public static void setScreen(final BaseScreen newScreen, int transition,
			final boolean forceChange) {
		currentScreen.inTransition = true;
		newScreen.inTransition = true;
		if (currentScreen == newScreen) {
			if (!forceChange)
				currentScreen.onActivate();
			// No transition runs here to clear the flag, so the switch ends at once.
			currentScreen.inTransition = false;
		} else {
			transitionType = transition;
			waitingResponse = false;
			WaitingBoxManager.getInstance().closeWaitingBox();
			if (transitionType == 0) {
				new PanelFadeTransition(0.5f, newScreen, forceChange)
						.execute();
			} else if (transitionType == 1) {
				new PanelSlideOutTransition(0.5f, newScreen,
						forceChange).execute();
			} else if (transitionType == 2) {
				new PanelSlideInTransition(0.5f, newScreen, forceChange)
						.execute();
			}
		}
	}

	/**
	 * When bit 64 of playerInfo.flags is set, only kind 3 is shown, and every other kind returns
	 * null. For example, with flags 0x41, 0x41 & 64 is 64, so a kind-2 call shows nothing.
	 */
	public static NotifyBox showCNotifyMessage(final int kind,
			final String message, final BaseScreen callback) {
		NotifyBox noticeBox = null;
		if ((playerInfo.flags & 64) <= 0 || kind == 3) {
			noticeBox = new NotifyBox(kind, message, callback);
			noticeBox.onActivate();
			noticeBox.openNotifyBox();
		}
		return noticeBox;
	}

	/**
	 * Shows the type-0 waiting box without cache or owner. Unlike the four-argument form, it
	 * ignores transitions and leaves lastRequest untouched.
	 */
	public static void c_request() {
		waitingResponse = true;
		waitingBox = WaitingBoxManager.getInstance();
		waitingBox.setInfo(0, false);
		waitingBox.onActivate();
	}

	/**
	 * Does nothing at all while the current screen is in a transition. Otherwise it marks the
	 * client as waiting, configures and shows the box, and, only when a connection exists, records
	 * the type, OutputMessage.sessionId and lastSequence into lastRequest.
	 */
	public static void c_request(final BaseScreen owner, final int type,
			final boolean cache, final Object[] args) {
		if (!currentScreen.inTransition) {
			waitingResponse = true;
			waitingBox = WaitingBoxManager.getInstance();
			waitingBox.setInfo(type, cache);
			waitingBox.setOwner(owner);
			if (args != null)
				waitingBox.setData(args);
			waitingBox.onActivate();
			if (connection != null) {
				sessionId = OutputMessage.sessionId;
				lastRequest.set(type, sessionId, lastSequence, 0);
			}
		}
	}

	/**
	 * Uses the view's measured size, so the view must already have been measured. A null view, or
	 * a failure such as a zero size (Bitmap.createBitmap rejects it), yields null.
	 */
	public static Bitmap captureScreen(final View view) {
		Bitmap bitmap = null;
		if (view != null) {
			try {
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
						view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
			} catch (final Exception e) {

			}
		}
		return bitmap;
	}

	/**
	 * The four title buttons follow loggedIn. Flag bit 64 then hides 12578820 and 12578823
	 * whatever the login state. Node 12578824 on rootLayer is visible only while a BoardScreen is
	 * current.
	 */
	public static void updateTitlePanelButtonVisible() {
		titlePanel.getChildByTag(12578820).setVisible(loggedIn);
		titlePanel.getChildByTag(12578821).setVisible(loggedIn);
		titlePanel.getChildByTag(12578822).setVisible(loggedIn);
		titlePanel.getChildByTag(12578823).setVisible(loggedIn);
		if ((playerInfo.flags & 64) > 0) {
			titlePanel.getChildByTag(12578820).setVisible(false);
			titlePanel.getChildByTag(12578823).setVisible(false);
		}
		final org.cocos2d.nodes.CCNode n = rootLayer.getChildByTag(12578824);
		if (n != null) {
			if (currentScreen instanceof BoardScreen)
				n.setVisible(true);
			else
				n.setVisible(false);
		}
	}

	/**
	 * An empty or null title shows the logo node. Otherwise the old label under tag 16773126 is
	 * replaced by a white 17-point label, anchored at its bottom centre at half the panel width
	 * times scale and 5 points up, and the logo is hidden. Flag bit 64 hides the logo in every
	 * case.
	 */
	public static void addTitleText(final BaseScreen tmp) {
		final org.cocos2d.nodes.CCNode n = titlePanel.getChildByTag(16773129);
		if (tmp.title == null || tmp.title.length() <= 0) {
			n.setVisible(true);
		} else {
			titlePanel.removeChildByTag(16773126, true);
			final org.cocos2d.nodes.CCLabel lb = org.cocos2d.nodes.CCLabel
					.makeLabel(
							tmp.title,
							StringDecoder.getInstance().decode(
									"AxsOLgJIFgYCHQ89"), 17);
			lb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0f));
			lb.setPosition(org.cocos2d.types.CGPoint.ccp(titlePanel.getContentSize().width / 2
					* scale, 5f));
			lb.setColor(org.cocos2d.types.ccColor3B.ccc3(0xff, 0xff, 0xff));
			lb.setTag(16773126);
			titlePanel.addChild(lb);
			if (n != null)
				n.setVisible(false);
		}
		if ((playerInfo.flags & 64) > 0) {
			n.setVisible(false);
		}
	}

	public static Bitmap getScreen() {
		final int width = (int) org.cocos2d.nodes.CCDirector.sharedDirector().winSize().width;
		final int height = (int) org.cocos2d.nodes.CCDirector.sharedDirector().winSize().height;
		final int x = 0, y = 0;
		// y is 0, so this is simply width times height, one int per pixel.
		final int screenshotSize = width * (y + height);
		final int bitmapBuffer[] = new int[screenshotSize];
		int bitmapSource[] = new int[width * height];
		final IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		intBuffer.position(0);
		// The director is paused around glReadPixels so no frame is drawn while the buffer is
		// being read.
		org.cocos2d.nodes.CCDirector.sharedDirector().pause();
		org.cocos2d.nodes.CCDirector.sharedDirector().gl
				.glReadPixels(x, y, width, y + height, GL10.GL_RGBA,
						GL10.GL_UNSIGNED_BYTE, intBuffer);
		org.cocos2d.nodes.CCDirector.sharedDirector().resume();
		// GL rows come bottom-up in RGBA order: flip vertically and swap red and blue
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int pix = bitmapBuffer[i * width + j];
				// For example, pix 0x11223344 gives pb 0x22 and pr 0x00440000, so pix1 is
				// 0x11003300 | 0x00440000 | 0x22 = 0x11443322: bits 16 to 23 and 0 to 7 trade
				// places, and alpha and green stay where they are.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// Row i goes to row height - i - 1; with a height of 320, row 0 lands at row 319.
				bitmapSource[(height - i - 1) * width + j] = pix1;
			}
		}
		return Bitmap.createBitmap(bitmapSource, width, height,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Forwards to the current screen, which must be non-null.
	 */
	public void onMenuButtonClicked(final Object sender) {
		currentScreen.onMenuButtonClicked(sender);
	}

	public void onBackClicked(final Object sender) {
		currentScreen.onBackClicked(sender);
	}

	/**
	 * Logs out, joins the render thread until it ends, stops the connection and any pending
	 * connections, then ends the process. System.exit(0) means nothing after this call ever runs.
	 */
	public static void stop() {
		logout();
		if (renderThread != null) {
			renderThread.setRunning(false);
			boolean retry = true;
			while (retry) {
				try {
					renderThread.join();
					retry = false;
				} catch (final InterruptedException e) {
					retry = true;
				}
			}
		}
		if (connection != null)
			connection.stop();
		ConnectionThread.closeAllPendingConnection();

		System.exit(0);
	}

	/**
	 * Resets the selection, sequence, login and ping state and drops the cached singletons of the
	 * screens and panels, so each is rebuilt fresh on next use. It does not close the connection;
	 * closeConnection does that.
	 */
	public static void logout() {
		selectedZoneId = -1;
		selectedRoomId = -1;
		lastSequence = -1;
		stateCode = 0;
		pingPaused = false;
		loggedIn = false;
		messageCount = 0;
		emoticonIndex = 0;
		clearGameInstances();
		LoginScene.clearInstance();
		LobbyScreen.clearInstance();
		GameLobbyScene.clearInstance();
		PlayerListScreen.clearInstance();
		GroupBoardScreen.clearInstance();
		GroupPlayerScreen.clearInstance();
		MessagePanel.clearInstance();
		PhotoLayer.clearInstance();
		FileUploadManager.clearInstance();
		PhotoCache.clearInstance();
		OptionMenus.clearInstance();
		CameraManager.clearInstance();
		UserProfilePanel.clearInstance();
		ShopPanel.clearInstance();
		SearchPanel.clearInstance();
		SettingsPanel.clearInstance();
		CreateBoardPanel.clearInstance();
		PlayerListLayer.clearInstance();
	}

	/**
	 * Clears the singleton of each game board, so the next game starts from a new instance.
	 */
	public static void clearGameInstances() {
		ChessBoardLayer.clearInstance();
		ChiBoard.clearInstance();
		CardGameBoard.clearInstance();
		TableBoard.clearInstance();
		LegacyBoard.clearInstance();
		ListBoard.clearInstance();
		PlayBoard.clearInstance();
		TordelinBoard.clearInstance();
		SeatBoard.clearInstance();
		SlotBoard.clearInstance();
		MiniBoard.clearInstance();
		CardBoard19.clearInstance();
	}

	/**
	 * The file name is keyName followed by userId in decimal; for example, key "x" and id 1 give
	 * "x1". The file holds a 4-byte length, decoded by ByteUtil.byteToInt, followed by that many
	 * bytes. The method returns null when the file is missing or cannot be opened.
	 */
	public static byte[] loadRMSData(final String keyName, final int userId) {
		FileInputStream fileInputStream = null;
		byte[] data = null;
		try {
			fileInputStream = AppDelegate.getContext().openFileInput(
					keyName + userId);
			byte[] lenByte = new byte[4];
			lenByte[0] = (byte) fileInputStream.read();
			lenByte[1] = (byte) fileInputStream.read();
			lenByte[2] = (byte) fileInputStream.read();
			lenByte[3] = (byte) fileInputStream.read();
			int len = ByteUtil.byteToInt(lenByte);
			data = new byte[len];
			fileInputStream.read(data);
		} catch (final Exception e) {
		} finally {
			try {
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (final Exception e) {
			}
		}
		return data;
	}

	/**
	 * Writes the 4-byte length from ByteUtil.toByte, then the payload, which is the layout
	 * loadRMSData reads back. MODE_PRIVATE replaces any existing file of that name. Failures are
	 * swallowed.
	 */
	public static void saveRMSData(final byte[] buf, final String keyName,
			final int userId) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = AppDelegate.getContext().openFileOutput(
					keyName + userId, Context.MODE_PRIVATE);
			fileOutputStream.write(ByteUtil.toByte(buf.length), 0, 4);
			fileOutputStream.write(buf);
		} catch (final Exception e) {
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Deletes the exact name given; the overload below appends userId the same way load and save
	 * do.
	 */
	public static void deleteRMSData(final String keyName) {
		try {
			AppDelegate.getContext().deleteFile(keyName);
		} catch (final Exception e) {
		}
	}
	
	public static void deleteRMSData(final String keyName, final int userId) {
		try {
			AppDelegate.getContext().deleteFile(keyName+userId);
		} catch (final Exception e) {
		}
	}

	/**
	 * Reads the fields in exactly the order saveUserDataStore writes them. A missing file makes
	 * loadRMSData return null, ByteArrayInputStream then throws on null, and the catch restores
	 * every default. A store version other than 38 clears news and cache but still applies the
	 * values already read. The later layout version must be 110; because version stays 0 on any
	 * failure, every failure also clears news and cache.
	 */
	public static void loadUserDataStore() {
		short version = 0;
		try {
			final byte[] buf = loadRMSData(StringDecoder.getInstance().decode(
					"BSso"), 1);
			final ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			final DataInputStream in = new DataInputStream(bis);
			playerInfo.id = in.readInt();
			playerInfo.userName = in.readUTF();
			playerInfo.password = in.readUTF();
			playerInfo.autoLogin = in.readByte() == 1;
			SoundManager.getInstance().soundEnabled = in.readByte() == 1;
			vibrationEnabled = in.readByte() == 1;
			final short storeVersion = in.readShort();
			playerInfo.lastServerId = in.readInt();
			savedUserValue = in.readInt();
			savedCode = in.readUTF();
			savedOption = in.readByte();
			if (storeVersion != 38) {
				clearNews();
				clearCache();
			}
			loadFlags |= 1;
			version = in.readShort();
			playerInfo.chatEnabled = in.readByte() == 1;
			playerInfo.inviteEnabled = in.readByte() == 1;
			playerInfo.notifyEnabled = in.readByte() == 1;
			playerInfo.friendRequestEnabled = in.readByte() == 1;
		} catch (final Exception e) {
			// The catch sets every field listed in it, so values read before the failure do not
			// survive a partial read.
			playerInfo.id = -1;
			playerInfo.userName = StringDecoder.getInstance().decode("");
			playerInfo.password = StringDecoder.getInstance().decode("");
			playerInfo.autoLogin = false;
			loadFlags &= -2;
			SoundManager.getInstance().soundEnabled = true;
			vibrationEnabled = false;
			playerInfo.lastServerId = -1;
			savedUserValue = 0;
			savedCode = DEFAULT_CODE;
			savedOption = 13;
			playerInfo.chatEnabled = false;
			playerInfo.inviteEnabled = false;
			playerInfo.notifyEnabled = false;
			playerInfo.friendRequestEnabled = false;
		}
		if (version != 110) {
			clearNews();
			clearCache();
		}
	}

	/**
	 * Writes in the field order loadUserDataStore reads, including the two version numbers 38 and
	 * 110 that the loader checks. The record is stored under the same key with user id 1.
	 */
	public static void saveUserDataStore() {
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bos);

			out.writeInt(playerInfo.id);
			// When autoLogin is false, empty strings are stored in place of the username and
			// password, but the slots are still written so the layout stays fixed.
			if (playerInfo.autoLogin) {
				out.writeUTF(playerInfo.userName);
				out.writeUTF(playerInfo.password);
			} else {
				out.writeUTF(StringDecoder.getInstance().decode(""));
				out.writeUTF(StringDecoder.getInstance().decode(""));
			}
			out.writeByte(playerInfo.autoLogin ? 1 : 0);
			out.writeByte(SoundManager.getInstance().soundEnabled ? 1 : 0);
			out.writeByte(vibrationEnabled ? 1 : 0);
			out.writeShort(38);
			out.writeInt(playerInfo.lastServerId);
			out.writeInt(savedUserValue);
			out.writeUTF(savedCode);
			out.writeByte(savedOption);
			out.writeShort(110);
			out.writeByte(playerInfo.chatEnabled ? 1 : 0);
			out.writeByte(playerInfo.inviteEnabled ? 1 : 0);
			out.writeByte(playerInfo.notifyEnabled ? 1 : 0);
			out.writeByte(playerInfo.friendRequestEnabled ? 1 : 0);
			saveRMSData(bos.toByteArray(),
					StringDecoder.getInstance().decode("BSso"), 1);
		} catch (final Exception e) {
		}
	}

	/**
	 * Empties the message queue, zeroes the session ids, sets readTimeout 10000, connectTimeout
	 * 20000 and the ping countdown 200000, and marks the client logged out. The alias group is
	 * cleared before the old connection is closed with code -1, so onTick finds no connection from
	 * that point on. Finally it hides node 16773125.
	 */
	public static void closeConnection() {
		messageQueue.removeAllElements();
		sessionId = 0;
		lastSequence = -1;
		OutputMessage.sessionId = 0;
		readTimeout = 10000;
		connectTimeout = 20000;
		pingCountdown = 200000;
		loggedIn = false;
		final ConnectionThread old = connection;
		setConnection(null);
		if (old != null) {
			old.closeConnection(-1);
		}
		ConnectionThread.closeAllPendingConnection();
		final org.cocos2d.nodes.CCNode node = rootLayer.getChildByTag(16773125);
		if (node != null)
			node.setVisible(false);
	}

	/**
	 * Starts the slide-in switch to the login screen first, then closes the connection.
	 */
	public static void closeConnectionAndReturn() {
		setScreen(LoginScene.getInstance(), 2);
		closeConnection();
	}

	/**
	 * Starts a new thread that runs SocketSendTask with this object, the host, the port and the
	 * text, and returns at once without waiting for it.
	 */
	public void ConnectToServer(String sIP, int nPort, String sEvpJson_txt) {

		Thread socketSendTask = new Thread(new SocketSendTask(this, sIP, nPort,
				sEvpJson_txt));
		socketSendTask.start();
	}

	/**
	 * Runs SocketCloseTask on a new thread and returns without waiting.
	 */
	public void closeSpamSocket() {
		Thread socketCloseTask = new Thread(new SocketCloseTask(this));
		socketCloseTask.start();
	}

	/**
	 * Multiplies both coordinates by scale; with scale at 1.0f, the same point comes back.
	 */
	public static org.cocos2d.types.CGPoint convertToSDCoor(org.cocos2d.types.CGPoint point) {
		return org.cocos2d.types.CGPoint.ccp(point.x * scale, point.y * scale);
	}

	/**
	 * Updates the existing label under tag 16773126 and hides the logo when the text is non-empty.
	 * If no label exists, the text is ignored. Flag bit 64 hides the logo in every case.
	 */
	public static void setTitleText(String text) {
		org.cocos2d.nodes.CCLabel titleLabel = (org.cocos2d.nodes.CCLabel) titlePanel.getChildByTag(16773126);
		org.cocos2d.nodes.CCNode logo = titlePanel.getChildByTag(16773129);
		if (titleLabel != null) {
			titleLabel.setString(text);
			if (text.length() > 0 && logo != null) {
				logo.setVisible(false);
			}
		}

		if ((playerInfo.flags & 64) > 0) {
			logo.setVisible(false);
		}

	}

	/**
	 * Rebuilds the title bar. It removes any previous panel tagged 12578818 without cleanup and
	 * sizes the new panel to its background sprite, placed at y 320 - 31 = 289. The logo gets tag
	 * 16773129, chosen by flag bit 64, and six ShrinkButtons get tags 12578819 to 12578824 at x 0,
	 * 48, 96, 334, 382 and 432, each calling back into this object. Under bit 64, buttons 12578820
	 * and 12578823 are hidden and 12578821 and 12578822 move to x 48 and 382. The panel is added
	 * hidden at z-order 1.
	 */
	public void createTitlePanel(BaseScreen screen)
	{
		rootLayer.removeChildByTag(12578818, false);
		titlePanel = new TitlePanel();
		topBar = titlePanel;
		org.cocos2d.nodes.CCSprite sprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
				"NgATIws6JAgAHC5HFyEJ"));
		sprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		sprite.setPosition(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		titlePanel.addChild(sprite);
		titlePanel.setContentSize(sprite.getContentSize());
		titlePanel.setTag(12578818);
		titlePanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		float height = getHeight();
		float width = GameConfig.getWidth();
		titlePanel.setPosition(org.cocos2d.types.CGPoint.ccp(0, height - 31));
		if ((GameConfig.playerInfo.flags & 64) > 0) {
			sprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
					"JQgKKjEJOw4BJjYGF35AFToO"));
			sprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0f));
			sprite.setPosition(org.cocos2d.types.CGPoint.ccp(width / 2f, 0));
			sprite.setTag(16773129);
			titlePanel.addChild(sprite);
		} else {
			sprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode(
					"JQgKKjEJOw4BJjYGF2EeCzM="));
			sprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0f));
			sprite.setPosition(org.cocos2d.types.CGPoint.ccp(width / 2f, 0));
			sprite.setTag(16773129);
			titlePanel.addChild(sprite);
		}

		ShrinkButton mb = new ShrinkButton(
				StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"), 0, 6);
		mb.setTag(12578819);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(0f, 1f));
		mb.setClickTarget(this, StringDecoder.getInstance().decode(
				"LQclLg0OFwUHGikMAw=="));
		titlePanel.addChild(mb);
		mb = new ShrinkButton(StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"),
				1, 6);
		mb.setClickTarget(this, StringDecoder.getInstance().decode("LQczIB4QJCsbDTYGCQwCDDcCCx0="));
		mb.setTag(12578820);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(48f, 1f));
		if ((GameConfig.playerInfo.flags & 64) > 0) {
			mb.setVisible(false);
		}
		titlePanel.addChild(mb);
		mb = new ShrinkButton(StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"),
				2, 6);
		mb.setTag(12578821);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(96f, 1f));
		mb.setClickTarget(this,
				StringDecoder.getInstance().decode("LQcmLA0KIQcaOzcdEyAAJjgADRInDQ=="));
		titlePanel.addChild(mb);
		mb = new ShrinkButton(StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"),
				3, 6);
		mb.setClickTarget(this, StringDecoder.getInstance().decode("LQc1LgAOFhwaDS0HJCMHBj8MCg=="));
		mb.setTag(12578822);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(334f, 1f));
		titlePanel.addChild(mb);
		mb = new ShrinkButton(StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"),
				4, 6);
		mb.setClickTarget(this, StringDecoder.getInstance().decode("LQc0KhoRPQcJCgAcEzsBCxcFBxopDAM="));
		mb.setTag(12578823);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(382f, 1f));
		if ((GameConfig.playerInfo.flags & 64) > 0) {
			mb.setVisible(false);
		}
		titlePanel.addChild(mb);
		mb = new ShrinkButton(StringDecoder.getInstance().decode("NgATIws6JAgAHC42DiwBCydHHhcl"),
				5, 6);
		mb.setTag(12578824);
		mb.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0f, 0f));
		mb.setPosition(org.cocos2d.types.CGPoint.ccp(432f, 1f));
		mb.setClickTarget(this, StringDecoder.getInstance().decode("LQcqKgAQFhwaDS0HJCMHBj8MCg=="));
		titlePanel.addChild(mb);

		// With the hidden buttons, move the remaining ones into their places
		if ((GameConfig.playerInfo.flags & 64) > 0) {
			mb = (ShrinkButton) titlePanel.getChildByTag(12578821);
			org.cocos2d.nodes.CCNode hiddenButton = titlePanel.getChildByTag(12578820);
			mb.setPosition(hiddenButton.getPosition());
			mb = (ShrinkButton) titlePanel.getChildByTag(12578822);
			hiddenButton = titlePanel.getChildByTag(12578823);
			mb.setPosition(hiddenButton.getPosition());
		}

		titlePanel.setVisible(false);
		rootLayer.addChild(titlePanel, 1);
	}

	/**
	 * Skipped entirely when flag bit 64 is set. Otherwise the items are added to the shared
	 * RewardPopup before it is shown.
	 */
	public void showDailyReward(final int[] packageId, final int count) {
		if ((playerInfo.flags & 64) <= 0) {
			final RewardPopup tmpPopup = RewardPopup.getInstance();
			tmpPopup.addRewardItem(packageId, count);
			tmpPopup.showPopup(rootLayer);
		}

	}
	
	/**
	 * Builds a new PagedPopup on each call and shows it on rootLayer.
	 */
	public static void showTutorial(final int mode) {
		final PagedPopup tmp = new PagedPopup(mode);
		tmp.showPopup(rootLayer);
	}

	/**
	 * Opens the shared editor as a single line with the emotion bar and marks the current screen
	 * as editing. The overload below differs only in passing starting text through setData3.
	 */
	public static void showChatTextEdit(final BaseScreen owner, final int type,
			final TextInput input) {
		chatTextEdit.setData(owner, type, input);
		chatTextEdit.setIsMutiline(false);
		chatTextEdit.getTVLabel().setText(
				Strings.inputLabel + StringDecoder.getInstance().decode("eA=="));
		chatTextEdit.showEmotionBar(true);
		chatTextEdit.onActive();
		currentScreen.editing = true;
	}

	public static void showChatTextEdit(final BaseScreen owner, final int type,
			final String text, final TextInput input) {
		chatTextEdit.setData3(owner, type, text, input);
		chatTextEdit.setIsMutiline(false);
		chatTextEdit.getTVLabel().setText(
				Strings.inputLabel + StringDecoder.getInstance().decode("eA=="));
		chatTextEdit.showEmotionBar(true);
		chatTextEdit.onActive();
		currentScreen.editing = true;
	}

	public static void showHintPopup(final String title, final String message,
			final org.cocos2d.types.CGPoint position) {
		new HintPopupNode(title, message).showHintPopup(position);
	}

	/**
	 * Note the argument order here: input comes before type. Only an EmoticonTextInput gets the
	 * multi-line editor, and the emotion bar appears only when input parses emoticons; the current
	 * screen is marked as editing either way.
	 */
	public static void showTextEdit(final BaseScreen owner,
			final TextInput input, final int type) {
		chatTextEdit.setData(owner, input, type);
		if (input instanceof EmoticonTextInput) {
			chatTextEdit.setIsMutiline(true);
		} else {
			chatTextEdit.setIsMutiline(false);
		}
		chatTextEdit.getTVLabel().setText(
				Strings.inputLabel + StringDecoder.getInstance().decode("eA=="));
		if (input != null && input.isEmoParse()) {
			chatTextEdit.showEmotionBar(true);
			currentScreen.editing = true;
		}
		currentScreen.editing = true;
		chatTextEdit.onActive();
	}

	/**
	 * Selects shop tab 0 before sending request type 5 with caching on.
	 */
	public void onTopupButtonClicked(Object sender) {
		ShopPanel tmp = ShopPanel.getInstance();
		tmp.setActiveTab(0);
		c_request(null, 5, true, null);
	}

	/**
	 * Wraps the shared SettingsPanel in a new PopupPanel; closing the box calls the named method
	 * on that panel.
	 */
	public void onSettingsButtonClicked(Object sender) {
		PopupPanel mp = new PopupPanel();
		SettingsPanel tmp = SettingsPanel.getInstance();
		mp.setPanel(tmp);
		mp.setClosedBoxTarget(tmp,
				StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
		mp.setTitle(Strings.settingsTitle);
		mp.showPopup(rootLayer);
	}

	/**
	 * Grabs the current GL frame with getScreen, pairs it with the stored shareImage, then removes
	 * the share badge under tag 3189788.
	 */
	public void onShowShare(Object sender) {
		SharePopup tmp = new SharePopup();
		tmp.setImage(GameConfig.getScreen(), shareImage);
		tmp.showPopup(rootLayer);
		ChildRemover.removeAllChildByTag(rootLayer, 3189788, true);
	}

	/**
	 * Skipped when flag bit 64 is set. Otherwise it replaces any share badge with one anchored at
	 * the bottom right, at x = 480 - badge width times scale. It stores image in shareImage and
	 * schedules a named method of this object to run after 0.2 s.
	 */
	public void showSharePanel(String image) {
		if ((GameConfig.playerInfo.flags & 64) <= 0) {
			WaitingBoxManager.getInstance().closeWaitingBox();
			ChildRemover.removeAllChildByTag(rootLayer, 3189788, true);
			org.cocos2d.nodes.CCSprite sprShare = org.cocos2d.nodes.CCSprite
					.sprite(StringDecoder
							.getInstance()
							.decode("NgATIws6MwgDHCAAACAAAHoZAB4="));
			sprShare.setAnchorPoint(0f, 0f);
			sprShare.setPosition(getWidth()
					- (sprShare.getContentSize().width * GameConfig.scale), 0);
			rootLayer.addChild(sprShare, 1, 3189788);

			shareImage = image;
			makeDelayCallback(0.2f, StringDecoder.getInstance().decode("LQc0JwESBwEPCyc="));
		}
	}

	public void onAccountButtonClicked(Object sender) {
		// Request type 18 carries the player's id boxed as the single argument.
		c_request(null, 18, true, new Object[] {Integer.valueOf(playerInfo.id)});
	}

	/**
	 * The delay action runs on currentScreen, so the callback belongs to whichever screen is
	 * current at the moment of scheduling.
	 */
	protected void makeDelayCallback(float delay, String methodName) {
		org.cocos2d.actions.interval.CCSequence seq = org.cocos2d.actions.interval.CCSequence.actions(
				org.cocos2d.actions.interval.CCDelayTime.action(delay), org.cocos2d.actions.instant.CCCallFuncN.action(
						this, methodName));
		currentScreen.runAction(seq);
	}

	/**
	 * Only one context menu exists at a time: any menu already under tag 16773121 is removed with
	 * cleanup before the new one is added.
	 */
	public void setContextMenu(ContextMenu menu) {
		rootLayer.removeChildByTag(16773121, true);
		menu.setTag(16773121);
		rootLayer.addChild(menu);
	}
	
	public void onRankButtonClicked(Object sender) {
		GroupPlayerScreen tmp = GroupPlayerScreen.getInstance();
		// The rank list's offset and order are reset before request 54, so the response fills the
		// list from the start.
		tmp.offset = 0;
		tmp.reversed = false;
		c_request(null, 54, true, null);
	}

	public void start() {
	}
}
