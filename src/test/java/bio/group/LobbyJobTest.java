package bio.group;

import static bio.group.AppRun.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.BoardScreen;
import app.player.PlayerView;
import app.widget.ColumnList;
import app.widget.HintTextInput;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import board.ChiBoard;

/**
 * From a logged-in lobby against the stand-in server: games, rooms, tables, watch, join and
 * the lifecycle all boards share (at a Mậu Binh table), quick join, invite, accept, create (each
 * leaving the user seated, ready sending 88), and the lobby's notice badge.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobTest {
	@Test
	public void fromTheLobbyToATableAndThroughARoundWithOthersComingAndGoing() throws Exception {
		AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");
		AppRun.feed("4114 i:2 i:0 i:100 i:1 i:1000");
		LobbyScreen lobby = LobbyScreen.getInstance();

		// Two notices newer than the stored ones (none): the messages button's badge shows 2.
		AppRun.feed("4099 i:2 h:2 s:Tables s:\"New tables\" h:1 s:Bonus s:\"Double coins\"");
		assertTrue(AppRun.await(() -> lobby.badgeLabel.getParent().getVisible(), 5000));
		assertEquals("2", lobby.badgeLabel.getString());
		// Six notices, more than the five kept: the badge shows 6.
		AppRun.feed("4099 i:6 h:3 s:A s:a h:4 s:B s:b h:5 s:C s:c h:6 s:D s:d h:7 s:E s:e h:8 s:F s:f");
		assertTrue(AppRun.await(() -> "6".equals(lobby.badgeLabel.getString()), 5000));

		// The game list offers the 14 games the client plays; picking Mậu Binh asks for its rooms.
		String ids = "";
		for (Object icon : lobby.gameList.getListItem()) {
			ids += ((AvatarIconNode) icon).getId() + " ";
			if (((AvatarIconNode) icon).getId() == 11) {
				lobby.gameList.selectedItem = (AvatarIconNode) icon;
			}
		}
		assertEquals("5 6 20 7 22 10 9 17 11 2 21 19 4 12 ", ids);
		lobby.onGVGameItemSelected(lobby.gameList);
		assertEquals("b:11", AppRun.awaitSent(2));

		// Rooms: the user's room is the current one; picking another asks for its tables.
		AppRun.show("4100 i:1 i:2 i:1 i:1 s:One i:0 i:2 i:0 s:Two i:0");
		GameLobbyScene rooms = GameLobbyScene.getInstance();
		assertSame(rooms, GameConfig.currentScreen);
		assertEquals("One", GameConfig.currentRoom.name);
		rooms.onClickRoomButton(rooms.roomListNode.getChildByTag(11269533 + 1));
		assertEquals("h:2", AppRun.awaitSent(3));
		assertEquals("Two", GameConfig.currentRoom.name);

		// Tables: one cell per table, a locked one with its badge.
		String tableList = "4105 i:2 i:7 i:1 i:100 i:2 z:0 i:0 b:0 i:8 i:2 i:200 i:1 z:1 i:1 b:0";
		AppRun.feed(tableList);
		ColumnList tables = (ColumnList) rooms.tableContainer.getChildren().get(0);
		AppRun.await(() -> tables.getListItem().size() == 2, 5000);
		SeatNode locked = (SeatNode) tables.getListItem().get(1);
		assertEquals(8, locked.seatX);
		assertEquals(2, locked.seatNumber);
		assertTrue(locked.hasBadge);

		// Watch: refused until a table is chosen (a first tap); then its board opens to a viewer.
		rooms.onViewBoardBtnClick(null);
		assertEquals(-1, last(NotifyBox.class).type);
		ChiBoard board = ChiBoard.getInstance();
		watch(rooms, tables, tableList);

		// Quick join asks for any table of the game; the server seats the user, a player now: ready goes out.
		rooms.onPlayRandomBtnClick(null);
		assertEquals("b:11 h:-1", AppRun.awaitSent(10));
		String seated = "4131 b:11 i:7 i:1 i:100 z:0 b:0 a: b:0 i:0 i:2"
				+ " i:1 s:alice b:0 b:0 i:1000 i:-1 z:0 b:0 i:20 b:-1 a:"
				+ " i:5 s:bob b:0 b:0 i:900 i:-1 z:1 b:1 i:20 b:-1 a:";
		AppRun.show(seated);
		ready(board);
		leave(tableList);

		// Join: a second tap on an unlocked table joins it.
		tap(rooms, tables, 0);
		tap(rooms, tables, 0);
		assertEquals("i:7 s:\"\" b:11", AppRun.awaitSent(12));

		// Board info: the user takes the first seat, the others follow; bob is the host and ready.
		AppRun.show(seated);
		assertSame(board, GameConfig.currentScreen);
		assertFalse(BoardScreen.isViewing());
		assertEquals("1@1 5@2", seats(board));
		assertEquals(5, board.getHostId());
		assertEquals(1, board.getPlayerById(5).index);

		// A player joins at the first free seat; everyone's ready is cleared.
		AppRun.feed("4132 i:6 s:carol b:0 b:0 i:800 i:-1 z:0 b:0 i:20 b:-1 a: a:");
		AppRun.await(() -> board.players.size() == 3, 5000);
		assertEquals("1@1 5@2 6@3", seats(board));
		assertEquals(0, board.getPlayerById(5).index);

		// Ready: another's comes from the server, the user's own goes to it.
		AppRun.feed("4106 i:5");
		AppRun.await(() -> board.getPlayerById(5).index == 1, 5000);
		ready(board);
		assertEquals(1, board.getMyseft().index);

		// Chat: another's line shows at their seat; the user's goes out and shows at theirs.
		AppRun.feed("4107 i:5 s:hello");
		AppRun.await(() -> AppRun.messages(board.getPlayerById(5)).equals(Arrays.asList("hello")), 5000);
		board.onClickChat(null);
		AppRun.tick(100);
		GameConfig.messageInput.setText("hi all");
		GameConfig.messageInput.onClick(null);
		assertEquals("s:\"hi all\"", AppRun.awaitSent(175));
		assertEquals(Arrays.asList("hi all"), AppRun.messages(board.getMyseft()));

		// Start: everyone plays and the user holds the 13 cards dealt; leaving now asks first.
		AppRun.feed("4133 i:1 b:1 a: i:3 i:1 a:00000102030405060708090a0b0cff i:5 a:00 i:6 a:00");
		AppRun.await(() -> board.isPlaying(), 5000);
		assertEquals(2, board.getPlayerById(6).index);
		assertEquals(13, board.getMyseft().getCardValues().size());
		board.backToPreviousScreen();
		assertEquals(8, last(NotifyBox.class).type);

		// End: the chi reveal steps on (Next) and the round closes with the new balances.
		AppRun.feed("4120 b:0 a: i:3 i:1 i:100 i:1100 b:1 a:010101040404000102030405060708090a0b0c000000"
				+ " i:5 i:-50 i:850 b:2 a:ffffff010101000102030405060708090a0b0c000000"
				+ " i:6 i:-50 i:750 b:3 a:ffffff010101000102030405060708090a0b0c000000");
		AppRun.await(() -> board.getMyseft().amount == 1100, 5000);
		for (int step = 0; step < 3; step++) {
			board.onClickNext(null);
		}
		assertFalse(board.isPlaying());
		assertEquals(3, board.getPlayerById(6).index);

		// Change bet: the new bet clears every ready.
		AppRun.feed("4157 i:500");
		AppRun.await(() -> BoardScreen.betAmount == 500, 5000);
		assertEquals(0, board.getMyseft().index);

		// Kick: never the host; another player goes, and a newcomer takes the freed seat.
		NotifyBox before = last(NotifyBox.class);
		board.getPlayerById(5).onClickKickUser();
		assertTrue(last(NotifyBox.class) != before && last(NotifyBox.class).type == -1);
		board.getPlayerById(6).onClickKickUser();
		assertEquals("i:6", AppRun.awaitSent(204));
		AppRun.feed("4108 i:6 i:5 a:");
		AppRun.await(() -> board.players.size() == 2, 5000);
		AppRun.feed("4132 i:9 s:dave b:0 b:0 i:700 i:-1 z:0 b:0 i:20 b:-1 a: a:");
		AppRun.await(() -> board.players.size() == 3, 5000);
		assertEquals("1@1 5@2 9@3", seats(board));

		// Invite from the board: an empty seat lists the free players; the one picked is invited.
		CCNode emptySeat = CCNode.node();
		emptySeat.setUserData(4);
		board.onInviteButton(emptySeat);
		AppRun.awaitSent(55);
		rooms.onOptionMenuInvite(freePlayer(10));
		assertEquals("i:10 i:500 b:11 b:-1", AppRun.awaitSent(7));

		// Leave: back to the table list.
		leave(tableList);

		// Invite from the lobby: the player picked is challenged from the panel.
		rooms.onInvitePlayBtnClick(null);
		AppRun.awaitSent(55);
		rooms.onOptionMenuInvite(freePlayer(10));
		CreateBoardPanel panel = CreateBoardPanel.getInstance();
		panel.onBtCreateBoardClick(null);
		assertTrue(AppRun.awaitSent(7).startsWith("i:10 "));

		// An invitation asks first; accepting answers with the board and the game.
		AppRun.feed("4104 i:12 s:bob i:100 b:11");
		AppRun.await(() -> last(NotifyBox.class).type == 4, 5000);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:12 b:1", AppRun.awaitSent(9));
		AppRun.show(seated);
		ready(board);
		leave(tableList);
		watch(rooms, tables, tableList);

		// Create: a bet out of range is refused; a good one makes a board with the user alone as host.
		rooms.onCreateBoardBtnClick(null);
		HintTextInput bet = AppRun.all(panel, HintTextInput.class).get(0);
		bet.setText("-5");
		before = last(NotifyBox.class);
		panel.onBtCreateBoardClick(null);
		assertTrue(last(NotifyBox.class) != before && last(NotifyBox.class).type == -1);
		bet.setText("300");
		panel.onBtCreateBoardClick(null);
		assertEquals("i:300 s:\"\" b:4", AppRun.awaitSent(16));
		AppRun.show("4109 b:11 i:20 a:");
		assertSame(board, GameConfig.currentScreen);
		assertEquals("1@1", seats(board));
		assertEquals(GameConfig.user.id, board.getHostId());
		assertEquals(300, BoardScreen.betAmount);
		ready(board);

		// A new bet slides the ready buttons in; a board info between rounds then leaves them on screen.
		AppRun.feed("4157 i:400");
		AppRun.await(() -> BoardScreen.betAmount == 400, 5000);
		AppRun.nameCalls(board, board, "onMoveFinish");
		AppRun.tick(500);
		AppRun.feed(seated);
		AppRun.await(() -> board.players.size() == 2, 5000);
		AppRun.tick(500);
		List<CCMenuItemImage> halves = AppRun.all(board, CCMenuItemImage.class);
		assertEquals(2, halves.size());
		for (CCMenuItemImage half : halves) {
			assertTrue(half.getVisible() && half.getPosition().x > 0 && half.getPosition().x < GameConfig.getWidth());
		}
		ready(board);

		// A bet table whose last entry is the user's game: the create panel still opens.
		leave(tableList);
		AppRun.feed("4114 i:2 i:1 i:100 i:0 i:1000");
		AppRun.await(() -> GameConfig.betOptions[1].gameCode == 0, 5000);
		rooms.onCreateBoardBtnClick(null);
		assertSame(panel, AppRun.find(last(PopupPanel.class), CreateBoardPanel.class));
	}

	/** Watch (41) of the first table: its board opens to a viewer; back (3) to the table list. */
	private static void watch(GameLobbyScene rooms, ColumnList tables, String tableList) throws Exception {
		tap(rooms, tables, 0);
		assertTrue(rooms.readyButton.enabled);
		rooms.onViewBoardBtnClick(null);
		assertEquals("i:7 b:11", AppRun.awaitSent(41));
		AppRun.show("4131 b:11 i:7 i:1 i:100 z:0 b:0 a: b:0 i:0 i:1 i:5 s:bob b:0 b:0 i:900 i:-1 z:1 b:1 i:20 b:-1 a:");
		assertSame(ChiBoard.getInstance(), GameConfig.currentScreen);
		assertTrue(BoardScreen.isViewing());
		assertEquals("5@2", seats(ChiBoard.getInstance()));
		leave(tableList);
	}

	/** A player at the board, not a viewer, says ready (88). */
	private static void ready(BoardScreen board) throws Exception {
		assertFalse(BoardScreen.isViewing());
		board.onClickReady(null);
		assertEquals("", AppRun.awaitSent(88));
	}

	/** Leaves the board (3) for the table list. */
	private static void leave(String tableList) throws Exception {
		BoardScreen.getCurrentBoard().backToPreviousScreen();
		assertEquals("h:7", AppRun.awaitSent(3));
		AppRun.show(tableList);
		assertSame(GameLobbyScene.getInstance(), GameConfig.currentScreen);
	}

	/** A tap on a table cell, as the list hands it on: the cell ends its selection, then the list's handler. */
	private static void tap(GameLobbyScene rooms, ColumnList tables, int index) {
		SeatNode table = (SeatNode) tables.getListItem().get(index);
		table.selected = true;
		tables.selectedItem = table;
		table.onEndSelect();
		rooms.onTableItemSelected(tables);
	}

	/** The free-player menu the server's list (4101 for request 55) opens, with that player picked. */
	private static OptionMenu freePlayer(int userId) throws Exception {
		OptionMenu before = last(OptionMenu.class);
		AppRun.feed("4101 h:55 i:0 z:0 i:1 i:" + userId + " s:erin b:0 b:0 i:0 i:600 i:-1 s:\"\" b:0 b:0");
		AppRun.await(() -> last(OptionMenu.class) != before, 5000);
		OptionMenu menu = last(OptionMenu.class);
		menu.selectedId = userId;
		return menu;
	}

	/** Each player as userId@screen seat, in the board's order. */
	private static String seats(BoardScreen board) {
		String s = "";
		for (Object p : board.players) {
			s += (s.isEmpty() ? "" : " ") + ((PlayerView) p).userId + "@" + ((PlayerView) p).timerIndex;
		}
		return s;
	}
}
