package app.photo;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import bio.group.AppDelegate;
import bio.group.AppRun;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.LoginScene;
import bio.group.NotifyBox;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;

/** The steps the social job tests share: a login, a reply shown or reloaded, a row tapped, a menu item picked, a notice. */
class Social {
	/** Logs in as alice (user 1) against a fresh stand-in server; the lobby shows. */
	static AppDelegate login() throws Exception {
		AppDelegate app = AppRun.bootstrap();
		GameConfig.setScreen(LoginScene.getInstance(), 0);
		AppRun.finishTransitions();
		AppRun.server();
		AppRun.login("alice", "secret");
		return app;
	}

	/** Waits until the reply has made that screen current, completing its transition. */
	static void shows(BaseScreen screen) throws Exception {
		AppRun.await(() -> AppRun.transition() != null || GameConfig.currentScreen == screen, 5000);
		AppRun.finishTransitions();
		assertSame(screen, GameConfig.currentScreen);
	}

	/** The server sends that reply to the screen shown; waits until it has rebuilt the screen's list. */
	static void reply(CCNode screen, String line) throws Exception {
		CCNode before = row(screen, CCNode.class, -1);
		AppRun.feed(line);
		AppRun.await(() -> before.getParent() == null, 5000);
	}

	/** Row index of the screen's list, in the order the list was given (its nodes hold them last to first); -1 the last. */
	static <T> T row(CCNode screen, Class<T> type, int index) {
		synchronized (GameConfig.receiveLock) {
			Vector rows = AppRun.find(screen, ScrollListView.class).getListItem();
			return type.cast(rows.get(index < 0 ? 0 : rows.size() - 1 - index));
		}
	}

	/** Selects that row of the screen's list and returns the list, as a tap hands it to chooseExecute. */
	static ScrollListView select(CCNode screen, int index) {
		ScrollListView list = AppRun.find(screen, ScrollListView.class);
		list.selectedItem = row(screen, ListItem2.class, index);
		return list;
	}

	/** The option menu shown last, with that item picked (the handler is then called by its name). */
	static OptionMenu pick(int id) {
		OptionMenu menu = AppRun.find(GameConfig.mainLayer, OptionMenu.class);
		menu.selectedId = id;
		return menu;
	}

	/** The screen's context menu with that item picked. */
	static ContextMenu item(CCNode screen, int id) {
		ContextMenu context = AppRun.find(screen, ContextMenu.class);
		context.selectedId = id;
		return context;
	}

	/** The notice shown last. */
	static NotifyBox notice() {
		return AppRun.find(GameConfig.mainLayer, NotifyBox.class);
	}

	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
