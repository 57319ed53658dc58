package app.photo;

import static org.junit.Assert.assertSame;

import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import bio.group.AppRun;
import bio.group.BaseScreen;
import bio.group.GameConfig;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;

/** The steps the social job tests share: a reply shown or reloaded, a row tapped, a menu item picked. */
class Social {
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

}
