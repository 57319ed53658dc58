package bio.group;

import static bio.group.AppRun.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.photo.PlayerListLayer;
import app.widget.EmoticonTextInput;
import app.widget.HintTextInput;
import app.widget.OptionMenu;
import app.widget.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From a logged-in lobby against the stand-in server: the contacts and nearby (before any
 * room list), the guide and the rules of a game, its players, the rankings and the own place, a
 * search by name, the actions on a player, a private chat both ways, and feedback to the operator.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersJobTest {
	static final String BOB = " i:2 s:bob b:0 b:1 i:1 i:2500 i:-1 s:hi b:11 b:0";

	@Test
	public void fromTheLobbyThroughRankingsSearchPlayerActionsChatContactsAndFeedback() throws Exception {
		AppDelegate app = AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");
		int me = GameConfig.user.id;
		AppRun.feed("4114 i:2 i:0 i:100 i:1 i:1000");
		LobbyScreen lobby = LobbyScreen.getInstance();

		// Before any room list, the contacts (27): one is invited from the player menu (7), one removed
		// (31); the next page is asked for.
		lobby.onContextMenuClick(AppRun.contextItem(21));
		assertEquals("i:0", AppRun.awaitSent(27));
		AppRun.show("4101 h:27 i:0 z:1 i:1" + BOB);
		PlayerListLayer contacts = PlayerListLayer.getInstance();
		assertSame(contacts, GameConfig.currentScreen);
		ScrollListView contactRows = AppRun.list(contacts, ChatMessageCell.class);
		contactRows.selectedItem = (ChatMessageCell) contactRows.getListItem().get(0);
		contacts.onPlayerItemSelected(null);
		choose(1);
		CreateBoardPanel.getInstance().onBtCreateBoardClick(null);
		assertTrue(AppRun.awaitSent(7).startsWith("i:2 "));
		contacts.onPlayerItemSelected(null);
		choose(6);
		assertEquals("i:2", AppRun.awaitSent(31));
		contacts.onContextMenuClick(AppRun.contextItem(2));
		assertEquals("i:1", AppRun.awaitSent(27));
		contacts.backToPreviousScreen();
		AppRun.settle();

		// Nearby (750) from the lobby's search: with location off the settings are offered; once it is
		// on, its fix goes with the search; the answer's long rows (z:0) show.
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		lobby.onContextMenuClick(AppRun.contextItem(18));
		type(AppRun.all(SearchPanel.getInstance(), HintTextInput.class).get(0), "bob");
		SearchPanel.getInstance().onSearchGPSButtonClicked(null);
		AppRun.tick(100);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.5);
		here.setLongitude(105.25);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		lobby.onContextMenuClick(AppRun.contextItem(18));
		SearchPanel.getInstance().onSearchGPSButtonClicked(null);
		assertTrue(AppRun.awaitSent(750).endsWith(" s:\"21.5\" s:\"105.25\""));
		AppRun.show("4101 h:750 i:0 z:0 i:1" + BOB);
		assertSame(PlayerListScreen.getInstance(), GameConfig.currentScreen);
		assertEquals("2.500", ((ChatMessageCell) AppRun.list(PlayerListScreen.getInstance(), ChatMessageCell.class).getListItem().get(0)).amountText);
		PlayerListScreen.getInstance().backToPreviousScreen();
		AppRun.settle();

		// A game's lobby shows the guide the first time only; its help (46) opens the rules.
		lobby.gameList.selectedItem = (AvatarIconNode) lobby.gameList.getListItem().get(8);
		lobby.onGVGameItemSelected(null);
		assertEquals("b:11", AppRun.awaitSent(2));
		AppRun.show("4100 i:1 i:1 i:1 i:0 s:One i:0");
		GameLobbyScene rooms = GameLobbyScene.getInstance();
		assertSame(rooms, GameConfig.currentScreen);
		// The guide's two pages, its call-funcs called by their own names.
		PagedPopup guide = last(PagedPopup.class);
		guide.onBtnNextClick(null);
		guide.funcMoveNextFinished(null);
		guide.onBtnEndClick(null);
		guide.onHideFinished();
		rooms.onHelpBtnClick(null);
		assertEquals("b:11", AppRun.awaitSent(46));
		AppRun.show("4138 i:2 s:Rules s:\"Play cards\" s:Tips s:\"Win more\"");
		assertSame(MessagePanel.getInstance(), GameConfig.currentScreen);
		assertTrue(MessagePanel.getInstance().getChildByTag(16384272) != null);
		MessagePanel.getInstance().backToPreviousScreen();
		AppRun.settle();
		assertSame(rooms, GameConfig.currentScreen);
		assertNull(last(PagedPopup.class));

		// The game's players (45), then the user's own place among them (92).
		rooms.onContextMenuClick(AppRun.contextItem(4));
		assertEquals("i:0 b:0 b:11", AppRun.awaitSent(45));
		AppRun.show("4101 h:45 i:0 z:1 i:1" + BOB);
		GroupMemberScreen members = GroupMemberScreen.getInstance();
		assertSame(members, GameConfig.currentScreen);
		members.onContextMenuClick(AppRun.contextItem(3));
		assertEquals("b:11 i:" + me, AppRun.awaitSent(92));
		AppRun.feed("4101 h:92 i:40 z:1 i:1 i:" + me + " s:alice b:0 b:1 i:1 i:1000 i:-1 s:\"\" b:11 b:0");
		AppRun.await(() -> members.offset == 40, 5000);
		assertSame(members, GameConfig.currentScreen);

		// Rankings from the title bar (54), the next page (22), one game's ranking (21).
		GameConfig.getInstance().onRankButtonClicked(null);
		assertEquals("", AppRun.awaitSent(54));
		AppRun.show("4181 i:1 h:3 s:Poker i:0 z:1 i:1" + BOB);
		GroupPlayerScreen ranking = GroupPlayerScreen.getInstance();
		assertSame(ranking, GameConfig.currentScreen);
		ranking.onPlayerNextBtnClick(null);
		assertEquals("i:1 b:0", AppRun.awaitSent(22));
		AppRun.feed("4101 h:22 i:1 z:1 i:1" + BOB);
		AppRun.await(() -> ranking.offset == 1, 5000);
		ScrollListView games = AppRun.list(ranking, ToggleSprite.class);
		// The list holds its rows last first: the server's one game, then the screen's own top entry.
		games.selectedItem = (ToggleSprite) games.getListItem().get(0);
		ranking.onTopMoreItemSelected(null);
		assertEquals("i:0 b:0 h:3", AppRun.awaitSent(21));
		AppRun.feed("4101 h:21 i:0 z:1 i:4" + BOB + " i:3 s:carol b:0 b:2 i:2 i:700 i:-1 s:\"\" b:11 b:0"
				+ " i:4 s:dave b:0 b:3 i:3 i:600 i:-1 s:\"\" b:11 b:0 i:5 s:erin b:0 b:5 i:4 i:500 i:-1 s:\"\" b:11 b:0");
		ScrollListView rows = AppRun.list(ranking, ChatMessageCell.class);
		AppRun.await(() -> rows.getListItem().size() == 4, 5000);

		// The actions on a player: invite (7), join their table (12), watch (41), item 12 (147),
		// make friend (72), add to contacts (30).
		pick(ranking, rows, 2, 1);
		CreateBoardPanel.getInstance().onBtCreateBoardClick(null);
		assertTrue(AppRun.awaitSent(7).startsWith("i:2 "));
		pick(ranking, rows, 3, 1);
		assertEquals("i:3 s:\"\" b:11", AppRun.awaitSent(12));
		pick(ranking, rows, 4, 1);
		assertEquals("i:4 b:11", AppRun.awaitSent(41));
		pick(ranking, rows, 5, 12);
		assertEquals("i:5", AppRun.awaitSent(147));
		pick(ranking, rows, 2, 7);
		assertEquals("i:" + me + " i:2", AppRun.awaitSent(72));
		pick(ranking, rows, 2, 6);
		assertEquals("i:2", AppRun.awaitSent(30));

		// The own place (92) in the game's ranking keeps it: the next page is the game's (21).
		ranking.onContextMenuClick(AppRun.contextItem(8));
		assertEquals("b:3 i:" + me, AppRun.awaitSent(92));
		AppRun.feed("4101 h:92 i:5 z:1 i:1" + BOB);
		AppRun.await(() -> ranking.offset == 5, 5000);
		ranking.onPlayerNextBtnClick(null);
		assertEquals("i:6 b:0 h:3", AppRun.awaitSent(21));

		// Search by name (28): a name typed past the field's limit (20) keeps its first 20 letters.
		ranking.onContextMenuClick(AppRun.contextItem(4));
		type(AppRun.all(SearchPanel.getInstance(), HintTextInput.class).get(0), "abcdefghijklmnopqrstuvwxyz");
		SearchPanel.getInstance().onSearchButtonClicked(null);
		assertTrue(AppRun.awaitSent(28).startsWith("s:\"abcdefghijklmnopqrst\" "));
		AppRun.show("4101 h:28 i:0 z:1 i:1" + BOB);
		PlayerListScreen found = PlayerListScreen.getInstance();
		assertSame(found, GameConfig.currentScreen);

		// A private chat (173) to a player of the list; their answer (4116) is replied to.
		ScrollListView foundRows = AppRun.list(found, ChatMessageCell.class);
		foundRows.selectedItem = (ChatMessageCell) foundRows.getListItem().get(0);
		found.onPlayerItemSelected(null);
		choose(2);
		GameConfig.keyboardPanel.editText.setText("hello bob, shall we play a round?");
		GameConfig.keyboardPanel.button.performClick();
		assertEquals("i:2 s:\"hello bob, shall we play a round?\"", AppRun.awaitSent(173));
		AppRun.feed("4116 i:2 s:bob s:\"sure, in a minute\"");
		AppRun.await(() -> last(NotifyBox.class) != null && last(NotifyBox.class).type == 7, 5000);
		last(NotifyBox.class).doMiddle(null);
		GameConfig.keyboardPanel.editText.setText("ok");
		GameConfig.keyboardPanel.button.performClick();
		assertEquals("i:2 s:\"ok\"", AppRun.awaitSent(173));

		// Feedback: a line typed past the prompt's limit (100) goes out cut to it (25); the rules
		// item opens the help and feedback screen, whose comment goes out too.
		found.backToPreviousScreen();
		AppRun.settle();
		ranking.backToPreviousScreen();
		AppRun.settle();
		assertSame(lobby, GameConfig.currentScreen);
		lobby.onContextMenuClick(AppRun.contextItem(12));
		AppRun.tick(100);
		GameConfig.keyboardPanel.editText.setText(repeat("x", 150));
		GameConfig.keyboardPanel.button.performClick();
		assertEquals("s:\"" + repeat("x", 100) + "\"", AppRun.awaitSent(25));
		lobby.onContextMenuClick(AppRun.contextItem(13));
		AppRun.settle();
		GroupBoardScreen board = GroupBoardScreen.getInstance();
		assertSame(board, GameConfig.currentScreen);
		type(AppRun.all(board, EmoticonTextInput.class).get(0), "more tables please");
		board.onBntCommentClick(null);
		assertEquals("s:\"more tables please\"", AppRun.awaitSent(25));
	}

	/** Taps the ranking's row of that player and picks that item of the player menu it opens. */
	private static void pick(GroupPlayerScreen screen, ScrollListView rows, int userId, int item) {
		for (Object row : rows.getListItem()) {
			rows.selectedItem = ((ChatMessageCell) row).userId == userId ? (ChatMessageCell) row : rows.selectedItem;
		}
		screen.onPlayerItemSelected(null);
		choose(item);
	}

	/** Picks that item of the player menu last opened. */
	private static void choose(int item) {
		OptionMenu menu = last(OptionMenu.class);
		menu.selectedId = item;
		PlayerOptionMenu.getInstance().onOptionMenuPlayer(menu);
	}

	/** Taps the field and types the text in the keyboard panel, then OK. */
	private static void type(Object field, String text) {
		if (field instanceof HintTextInput) {
			((HintTextInput) field).activate();
		} else {
			((EmoticonTextInput) field).activate();
		}
		GameConfig.keyboardPanel.editText.setText(text);
		GameConfig.keyboardPanel.button.performClick();
	}

	private static String repeat(String s, int n) {
		return new String(new char[n]).replace("\0", s);
	}
}
