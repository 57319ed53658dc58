/*
 * Base layer for the app's screens: it holds per-screen state, no-op hooks that subclasses
 * override, and back navigation over GameConfig.screenStack, a shared stack of PendingRequest
 * entries. A screen records the entry it returns to in parentEntry. setParentB1 pushes that entry,
 * while setParentRef only records it. backToPreviousScreen restores that entry's screen, pops it,
 * and points the restored screen's parentEntry at the new top. onActivate has to run when a screen
 * becomes current, because it registers the screen with GameConfig and clears leftover tagged
 * layers. Text input goes through showMessageInput, and the answer comes back in
 * messageBoxInputExecute.
 */
package bio.group;

import android.view.MotionEvent;

import app.photo.BlogMainMenu;
import java.util.Vector;
import codec.StringDecoder;
import utils.ChildRemover;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGSize;

public class BaseScreen extends CCLayer {
	
	public static Vector history = new Vector();
	public int screenId = -1;
	/**
	 * Compared with PendingRequest.code in backToPreviousScreen; when they differ, the screen is
	 * rebuilt through loadingScreen instead of being shown as it is.
	 */
	public int screenCode = -1;
	public int inputType;
	public boolean inputShown;	
	protected int softKeyLeftAction;
	protected int softKeyRightAction;
	protected int softKeyCenterAction;
	protected String softKeyLeftLabel;
	protected String softKeyRightLabel;
	protected String softKeyCenterLabel;
	public String title = StringDecoder.getInstance().decode("");
	public boolean active = true;
	/**
	 * When true, back navigation rebuilds this screen with loadingScreen rather than reusing it.
	 */
	public boolean suspended;
	/**
	 * Stops onBackClicked from navigating; onActivate and onDeactivate both reset it to false.
	 */
	public boolean backBlocked = false;
	/**
	 * Stack entry this screen returns to; backToPreviousScreen pushes it when it is not already on
	 * top of the stack.
	 */
	public PendingRequest parentEntry;
	// Set by GameConfig.setScreen on both screens; the transition clears it when it finishes.
	public boolean inTransition;
	// Set while the keyboard panel edits text for this screen.
	public boolean editing;

	public BaseScreen() {
		super();
		this.isTouchEnabled_ = true;
		// The height is 32 units less than the full GameConfig height.
		setContentSize(CGSize.make(GameConfig.getWidth(), GameConfig.getHeight()
				- 32.0F));
	}

	/**
	 * Example: with the stack [A, B] and parentEntry == B, depth is 2 and B's screen is shown or
	 * reloaded. Index 1 is then removed, leaving [A], B's screen gets A as its parentEntry, and
	 * onBackPressed runs on this screen.
	 */
	public void backToPreviousScreen() {
		boolean showLobby = false;
		// Screen 6 never touches the stack. It shows notify message 71 when both the pending title
		// and the pending message are non-empty, and otherwise calls GameConfig.stop.
		if (this.screenId == 6) {
			if (GameConfig.pendingTitle.length() != 0
					&& GameConfig.pendingMessage.length() != 0) {
				GameConfig.showCNotifyMessage(71, GameConfig.pendingMessage,
						this);
			} else {
				GameConfig.stop();
			}
			return;
		}

		// For screen 5 the confirmation message is shown, and the navigation below still runs.
		if (this.screenId == 5) {
			GameConfig.showCNotifyMessage(3,
					Strings.backConfirmMessage, this);
		}

		PendingRequest lastScreenEntry = null;
		// A null or empty stack sends the user to the lobby.
		int depth = (GameConfig.screenStack != null) ? GameConfig.screenStack
				.size() : 0;
		if (depth == 0) {
			showLobby = true;
		} else { // cache stack depth & obtain reference to upcoming screen on
					// stack
			if (depth > 0) {
				lastScreenEntry = ((PendingRequest) GameConfig.screenStack
						.get(depth - 1));
			}
			// If parentEntry is not the top entry it is pushed, so that the pop below removes it.
			// A null parentEntry is pushed too, and it then takes the main-menu branch.
			if (lastScreenEntry != parentEntry) {
				GameConfig.screenStack.add(parentEntry);
				lastScreenEntry = parentEntry;
				depth++;
			}
		}
		if (showLobby) {
			GameConfig.setScreen(LobbyScreen.getInstance(), 2);
		} else if (depth > 0) {
			// A null entry, or a screen with id 23, goes to the blog main menu, and the stack is
			// left unchanged.
			if (lastScreenEntry == null
					|| lastScreenEntry.screen.screenId == 23) {
				BlogMainMenu.getInstance().goToBlogMainMenu(2);
			} else {
				// The stored screen is reused only when it has no args, its screenCode still
				// matches the entry's code, and it is not suspended. Otherwise loadingScreen
				// rebuilds it from the saved args.
				if (lastScreenEntry.args == null
						&& lastScreenEntry.screen.screenCode == lastScreenEntry.code
						&& !lastScreenEntry.screen.suspended) {
					GameConfig.setScreen(lastScreenEntry.screen, 2, false);
				} else {
					lastScreenEntry.screen.loadingScreen(lastScreenEntry.args);
				}

				// Pops the entry just restored and links the restored screen to whatever is now on
				// top, so the next back press continues down the stack.
				if (GameConfig.screenStack.size() >= depth - 1) {
					GameConfig.screenStack.removeElementAt(depth - 1);
					depth = GameConfig.screenStack.size();
					if (depth > 0) {
						lastScreenEntry.screen.parentEntry = (PendingRequest) (GameConfig.screenStack
								.get(depth - 1));
					}
				}
				// Runs on the screen being left, after the target screen has been set or reloaded.
				onBackPressed();
			}
		}
	}

	public void fly(boolean once) {
	}

	/**
	 * Called by GameConfig.onTick with the milliseconds since the last tick, unless in transition.
	 */
	public void onTick(long dt) {
	}

	public void onBackPressed() {
		 
	}

	/**
	 * Returns the screen of the top stack entry, or null when the stack is empty.
	 */
	public BaseScreen getParentScreen() {
		int depth = GameConfig.screenStack.size();
		if (depth > 0) {
			return (((PendingRequest) GameConfig.screenStack.get(depth - 1)).screen);
		}
		return null;
	}

	public Object[] getParentParams() {
		return null;
	}

	/**
	 * Pushes an entry built from the screen's screenCode and getParentParams (which returns null
	 * unless overridden) and keeps it as parentEntry. backToPreviousScreen then finds it on top
	 * and does not push it again.
	 */
	public void setParentB1(BaseScreen screen) {
		Object params[] = screen.getParentParams();
		PendingRequest currRefScreen = new PendingRequest(screen.screenCode,
				params, screen);
		GameConfig.screenStack.addElement(currRefScreen);
		parentEntry = currRefScreen;
	}

	/**
	 * Only records the entry. Nothing is pushed, so backToPreviousScreen pushes it later if it is
	 * not the top entry.
	 */
	public void setParentRef(PendingRequest screenRef) {
		parentEntry = screenRef;
	}

	public void onDeactivate() {
		backBlocked = false;
	}

	/**
	 * GameConfig.currentScreen and the title text follow this screen from this point on.
	 */
	public void onActivate() {
		GameConfig.currentScreen = this;
		GameConfig.addTitleText(this);

		backBlocked = false;

		// remove screen specific layers if exist
		ChildRemover.removeAllChildByTag(GameConfig.rootLayer, 12942071, true);
		// Some tags are removed from the shared rootLayer and others from this layer, so leftovers
		// go whichever node holds them.
		GameConfig.rootLayer.removeChildByTag(16773127, true);
		removeChildByTag(2733511, true);
		GameConfig.rootLayer.removeChildByTag(3189786, true);
		removeChildByTag(16161328, true);
	}

	public void onBackClicked(Object sender) {
		if (!backBlocked) {
			backToPreviousScreen();
		}

	}

	public void onMenuButtonClicked(Object sender) {
		 
	}

	public int getInstantMenuIndex(int x, int y) {
		return -1;
	}

	public boolean isPopupShow() {
		return false;
	}

	public void menuExecute(int index) {
	}

	public void optionMenuClosed() {
	}

	public void popupFormClosed() {
	}

	public void optionMenuExecute(int index) {
	}

	public void emotionBarExecute(int index) {
	}

	public void popupFormExecute() {
	}

	public void messageBoxInputExecute(String value) {
	}

	public void loadingScreen(Object[] args) {
	}

	public void sizeChanged(int w, int h) {
	}

	public void paint() {
	}

	public void show() {
	}

	public void setData(int parameter, String data) {
	}

	public void updateTitle() {
	}

	/**
	 * Returns false without calling CCLayer, so by default this layer does not claim a touch when
	 * it begins. The other three touch handlers defer to CCLayer.
	 */
	public boolean ccTouchesBegan(MotionEvent ev) {
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent ev) {
		return super.ccTouchesMoved(ev);
	}
	
	public boolean ccTouchesEnded(MotionEvent ev) {
		return super.ccTouchesEnded(ev);
	}
	
	public boolean ccTouchesCancelled(MotionEvent ev) {
		return super.ccTouchesCancelled(ev);
	}
	
	// ================ Basic Pointer Handlers ================
	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void setSoftKey(int openScreen, int optionMenu1,
			int optionMenu2, String left, String middle, String right) {
		softKeyLeftAction = openScreen;
		softKeyRightAction = optionMenu1;
		softKeyCenterAction = optionMenu2;
		softKeyLeftLabel = left;
		softKeyRightLabel = middle;
		softKeyCenterLabel = right;
	}

	/**
	 * The four-argument form clears the centre soft key: its action becomes -1 and its label is a
	 * decoded string.
	 */
	public void setSoftKey(int openScreen, int optionMenu1, String left,
			String right) {
		softKeyLeftAction = openScreen;
		softKeyRightAction = optionMenu1;
		softKeyLeftLabel = left;
		softKeyRightLabel = right;
		softKeyCenterAction = -1;
		softKeyCenterLabel = StringDecoder.getInstance().decode("");
	}

	/**
	 * Runs on the UI thread, so inputType and inputShown are only set once the task runs, not when
	 * this returns. code becomes the screen's inputType, which tells messageBoxInputExecute what the
	 * answer is for.
	 */
	public void showMessageInput(int inputType, String label, int code,
			int limitLabel, boolean showEmotion) {
		AppDelegate.getInstance().runOnUiThread(
				new MessageInputWithLimitTask(this, inputType, code, label,
						limitLabel, showEmotion));
	}

	/**
	 * Plain variant: the posted task sets no length limit and no emotion bar.
	 */
	public void showMessageInput(int inputType, String label, int code) {
		AppDelegate.getInstance().runOnUiThread(
				new MessageInputTask(this, inputType, code, label));
	}

	public void setTitleU(String title) {
		this.title = title;
	}

	/**
	 * A fixed 480x320 size, separate from the GameConfig dimensions used in the constructor.
	 */
	public float getHeight() {
		return 320.0F;
	}

	public float getWidth() {
		return 480.0F;
	}

}
