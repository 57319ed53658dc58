/*
 * Shows the splash logo with a progress bar and percent label, loads resources one step per timer
 * tick, then starts the file cache and socket client. processScene chooses how to log in. The
 * private constructor builds the display and is reached only through getInstance. onEnter
 * schedules a handler named by a decoded string every 0.4 seconds. Each timeHandle call runs the
 * step for loadStep, reschedules at 0.2 seconds and adds 10. Step 30 starts MessageFetchTask on
 * its own thread.
 */
package bio.group;

import app.filecache.FileCache;
import app.filecache.SocketClient;
import app.resource.stream.CacheStreamProvider;
import codec.StringDecoder;
import app.player.ChipImageBuilder;
import app.player.SoundManager;
import app.photo.OptionMenus;
import app.photo.PhotoCache;
import utils.FacebookHelper;
import vietnam.chan.phom.tienlen.tiny.R;

public class SplashScene extends BaseScreen {
	private static SplashScene instance = null;
	org.cocos2d.actions.CCProgressTimer progressBar = null;

	/**
	 * Becomes true after step 40 has set up the chip images.
	 */
	boolean splashDone;
	/**
	 * Advances by 10 per timeHandle call. Steps 0 to 40 do the loading work, and any call from 50
	 * on runs the finishing branch.
	 */
	int loadStep;

	org.cocos2d.nodes.CCSprite logoSprite;
	org.cocos2d.nodes.CCNode progressNode;
	org.cocos2d.nodes.CCLabel percentLabel;

	private SplashScene() {
		loadStep = 0;
		GameConfig.loadUserDataStore();
		OptionMenus.getInstance();
		PhotoCache.getInstance();
		logoSprite = new org.cocos2d.nodes.CCSprite(StringDecoder.getInstance().decode("MRkLLh0NCwsJVzIHAA=="));
		logoSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5F, 0.5F));
		logoSprite.setPosition(org.cocos2d.types.CGPoint.ccp(240F, 160F));
		addChild(logoSprite);
		progressNode = org.cocos2d.nodes.CCSprite.node();
		progressNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		progressNode.setPosition(org.cocos2d.types.CGPoint.ccp(155F, 10F));
		// Added at z-order -1, so the progress bar draws behind the logo and label.
		addChild(progressNode, -1);
		percentLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.loadingText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12F);
		percentLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0xff, 0xff, 0xff));
		percentLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		percentLabel.setPosition(org.cocos2d.types.CGPoint.ccp(165F, 30F));
		addChild(percentLabel);
		percentLabel.setVisible(false);
		progressBar = org.cocos2d.actions.CCProgressTimer.progress(StringDecoder.getInstance().decode("MRkLLh0NCxkcVzIHAA=="));
		progressBar.setType(2);
		progressBar.setScaleX(0.5F);
		progressBar.setPercentage(0.0F);
		progressBar.setVisible(true);
		progressBar.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0F, 0.0F));
		progressBar.setPosition(0.0F, 0.0F);
		progressNode.addChild(progressBar);
	}

	public static SplashScene getInstance() {
		if (instance == null) {
			instance = new SplashScene();
		}
		return instance;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="), 0.4F);
	}

	/**
	 * Picks a login path in this order. External login goes through FacebookHelper. System-account
	 * login fills an empty name or password from the device account name and system id, then sends
	 * request 2048. A stored name and password send request 1. Otherwise the login screen is
	 * shown.
	 */
	public void processScene() {
		org.cocos2d.utils.ContentHelper.sharedHelper().setExternalLoader(new CacheStreamProvider());
		if (GameConfig.user.externalLogin) {
			FacebookHelper.getInstance().login();
		} else if (GameConfig.user.systemAccountLogin) {
			if (GameConfig.user.userName.length() == 0
					|| GameConfig.user.password.length() == 0) {
				final String devicename = AppUtils
						.getSystemAccountName(AppDelegate.getInstance());
				final String device_id = AppUtils
						.getSysId(AppDelegate.getInstance());
				GameConfig.user.userName = devicename;
				GameConfig.user.password = device_id;
			}
            GameConfig.user.loginType = 0;
            GameConfig.user.externalLogin = false;
            GameConfig.user.systemAccountLogin = true;
            GameConfig.user.autoLogin = true;
			GameConfig.c_request(this, 2048, true, null);
		} else if (GameConfig.user.userName.length() > 0
				&& GameConfig.user.password.length() > 0) {
			GameConfig.user.loginType = 0;
			GameConfig.user.autoLogin = true;
			GameConfig.c_request(this, 1, true, null);
		} else {
			GameConfig.setScreen(LoginScene.getInstance(), 0);
		}
	}

	/**
	 * Makes the label visible on first use and writes f after the loading text plus a decoded
	 * suffix. f is also the bar percentage, so it is expected in the 0 to 100 range.
	 */
	public void setSplassPercent(float f) {
		if (!percentLabel.getVisible()) {
			percentLabel.setVisible(true);
		}
		String s = Strings.loadingText + f
				+ StringDecoder.getInstance().decode("Zw==");
		percentLabel.setString(s);
		progressBar.setPercentage(f);
	}

	// Runs one loading step per call and reschedules itself until all steps are done
	public void timeHandle(float f) {
		switch (loadStep) {
		// Covers 50 and every other value without its own case, so those calls only reach the
		// scheduling branch below.
		default:
			break;

		case 0:
			OptionMenus.getInstance();
			GameConfig.loadUserDataStore();
			break;

		case 10:
			org.cocos2d.opengl.CCTexture2D.loadFont(StringDecoder.getInstance().decode("AxsOLgIoAEcaDSQ="));
			org.cocos2d.opengl.CCTexture2D.loadFont(StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89STsaAw=="));
			GameConfig.lastNewsId = GameConfig.getLastNewsId();
			GameConfig.cpText = AppUtils.getTextFromFile(
					AppDelegate.getInstance(), R.raw.cp);
			break;

		case 20:
			SoundManager.getInstance().loadAllSoundResource();
			break;

		case 30:
			// The fetch runs off the timer; MessageFetchTask posts any result back to the UI
			// thread itself.
			new Thread(new MessageFetchTask(this)).start();
			break;

		case 40:
			ChipImageBuilder.getInst().init();
			splashDone = true;
			break;
		}
		// Example: the call with loadStep 40 reschedules and leaves 50. The next call runs no
		// step, stops the timer, starts the file cache, and starts the socket client only if it is
		// not already alive.
		if (loadStep < 50) {
			unschedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="));
			schedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="), 0.2F);
		} else {
			unschedule(StringDecoder.getInstance().decode("NgAKKiYEOg0CHA=="));
			FileCache.getInstance().init();
			if (!SocketClient.getInstance().isAlive()) {
				SocketClient.getInstance().start();
			}
		}
		loadStep += 10;
	}

}
