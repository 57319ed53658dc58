package app.group;

import static bio.group.AppRun.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.photo.BlogMainMenu;
import app.photo.MessageComposer;
import app.widget.ContextMenu;
import app.widget.EmoticonTextInput;
import app.widget.HintTextInput;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import bio.group.AppDelegate;
import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.NotifyBox;
import codec.StringDecoder;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the lobby against the stand-in server: the group list (browse, sort, search, join,
 * leave, join a hot group), editing a group with a logo, deleting it, its members and their admin
 * actions, a broadcast and group money, and its posts (read, post, a refused post's join, a post
 * pushed by another member, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
	@Test
	public void aPlayerBrowsesGroupsJoinsOneEditsRunsAndDeletesHisOwnAndUsesThePosts() throws Exception {
		AppDelegate app = AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");
		int me = GameConfig.user.id;
		// rights: flags 0x4000 (create a group) and 0x40000000 (delete one), permission 32768 (act on a whole group)
		AppRun.feed("4162 i:1073758208 i:32768 i:0");
		AppRun.await(() -> GameConfig.user.permissions == 32768, 5000);

		// Browse: the hub's groups button asks for the list; bob's group 7 and alice's own group 8 come.
		LobbyScreen.getInstance().mangXHClicked(null);
		AppRun.finishTransitions();
		BlogMainMenu hub = BlogMainMenu.getInstance();
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 4));
		assertEquals("i:0 b:3 b:1 b:1 s:\"\" i:-1", AppRun.awaitSent(115));
		AppRun.show("4166 b:3 b:1 b:1 i:2 i:0 i:2"
				+ " i:7 s:\"Night owls\" s:\"We play late\" i:2 i:-1 i:3 i:0 b:0 s:\"\" s:bob b:0 i:50 i:1000 i:200 h:2 h:40 i:5000"
				+ " i:8 s:\"Alice club\" s:\"Friends only\" i:" + me + " i:-1 i:1 i:0 b:0 s:\"\" s:alice b:1 i:50 i:0 i:0 h:1 h:0 i:0");
		GroupListScreen groups = GroupListScreen.getInstance();
		assertSame(groups, GameConfig.currentScreen);
		ScrollListView list = list(groups);
		// the list holds its cards bottom first
		ContributionCard owls = (ContributionCard) list.getListItem().get(1);
		ContributionCard club = (ContributionCard) list.getListItem().get(0);
		assertEquals(7, owls.id);
		assertEquals(8, club.id);

		// Sort: a key picked again reverses the order; search: the text typed asks in mode 0.
		groups.onContextMenuClick(AppRun.contextItem(3));
		OptionMenu sort = last(OptionMenu.class);
		sort.selectedId = 2;
		groups.onOptionMenuSort(sort);
		assertEquals("i:0 b:1 b:1 b:1 s:\"\" i:-1", AppRun.awaitSent(115));
		groups.onOptionMenuSort(sort);
		assertEquals("i:0 b:1 b:-1 b:1 s:\"\" i:-1", AppRun.awaitSent(115));
		groups.onSearchBtnClicked(null);
		type("owls");
		assertEquals("i:0 b:1 b:-1 b:0 s:\"owls\" i:-1", AppRun.awaitSent(115));

		// Join another's group (join offered, not leave or edit), then leave it once asked.
		OptionMenu actions = choose(groups, list, owls);
		assertEquals("0 1 4 5 6 8 ", offered(actions));
		actions.selectedId = 1;
		groups.onOptionMenuGroup(actions);
		assertEquals("i:" + me + " i:7 b:0", AppRun.awaitSent(117));
		assertEquals("0 2 4 5 6 8 ", offered(choose(groups, list, owls)));
		actions.selectedId = 2;
		groups.onOptionMenuGroup(actions);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:" + me + " i:7 b:1", AppRun.awaitSent(117));
		groups.onContextMenuClick(AppRun.contextItem(5));
		assertEquals("h:1 i:0 a:", AppRun.awaitSent(122));

		// Edit one's own group: 114, the server's 4165 fills the form; a logo comes
		// from the camera. Posting it throws before 113 goes out: the short name's bytes are asked
		// for in a charset named by a hidden string, which leaves them null.
		actions = choose(groups, list, club);
		assertEquals("0 3 4 5 6 8 ", offered(actions));
		actions.selectedId = 3;
		groups.onOptionMenuGroup(actions);
		assertEquals("i:8", AppRun.awaitSent(114));
		AppRun.feed("4165 i:8 s:\"Alice club\" s:\"Friends only\" i:" + me + " b:1 s:AC");
		AppRun.await(() -> last(PopupPanel.class) != null, 5000);
		CreateGroupPanel form = CreateGroupPanel.getInstance();
		List<HintTextInput> fields = AppRun.all(form, HintTextInput.class);
		assertEquals("Alice club", fields.get(0).getText());
		assertEquals("AC", fields.get(1).getText());
		AppRun.all(form, EmoticonTextInput.class).get(0).setText("Friends and their friends");
		form.onSloganChange(null);
		form.onBtAttachCliked(null);
		OptionMenu source = last(OptionMenu.class);
		source.selectedId = 0;
		form.onOptionMenuCamera(source);
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, AppRun.camera());
		assertTrue(form.getChildByTag(2604068).getVisible());
		assertThrows(NullPointerException.class, () -> form.onBtPostCliked(null));

		// Delete it once asked.
		actions.selectedId = 5;
		groups.onOptionMenuGroup(actions);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:8", AppRun.awaitSent(123));
		assertFalse(AppRun.server.received.toString().contains("113 "));

		// Members: 120 -> 4169; the owner's menus per member level: bob promoted (117/2),
		// carol's direct 117/5 and the list again, then 117/8 on the whole group.
		actions.selectedId = 4;
		groups.onOptionMenuGroup(actions);
		assertEquals("i:8 i:0 b:1 s:\"\"", AppRun.awaitSent(120));
		String memberList = "4169 i:" + me + " i:8 s:\"Alice club\" b:1 b:1 b:1 i:1 i:0 i:3"
				+ " i:" + me + " s:alice i:-1 b:5 i:900 b:1 b:0"
				+ " i:2 s:bob i:-1 b:1 i:300 b:2 b:11"
				+ " i:3 s:carol i:-1 b:3 i:100 b:0 b:0";
		AppRun.show(memberList);
		GroupMemberScreen members = GroupMemberScreen.getInstance();
		assertSame(members, GameConfig.currentScreen);
		ScrollListView rows = list(members);
		OptionMenu memberMenu = choose(members, rows, (MemberItem) rows.getListItem().get(1));
		assertEquals("0 4 5 6 7 9 10 ", offered(memberMenu));
		memberMenu.selectedId = 0;
		members.onOptionMenuMember(memberMenu);
		assertEquals("i:2 i:8 b:2", AppRun.awaitSent(117));
		memberMenu = choose(members, rows, (MemberItem) rows.getListItem().get(0));
		assertEquals("1 3 4 5 6 9 ", offered(memberMenu));
		memberMenu.selectedId = 3;
		members.onOptionMenuMember(memberMenu);
		assertEquals("i:3 i:8 b:5", AppRun.awaitSent(117));
		assertEquals("i:8 i:0 b:1 s:\"\"", AppRun.awaitSent(120));
		members.onContextMenuClick(AppRun.contextItem(7));
		assertEquals("i:-1 i:8 b:8", AppRun.awaitSent(117));

		// Group money: an amount out of range is refused; a good one sends 126.
		members.onContextMenuClick(AppRun.contextItem(8));
		NotifyBox before = last(NotifyBox.class);
		type("0");
		assertTrue(last(NotifyBox.class) != before);
		members.onContextMenuClick(AppRun.contextItem(8));
		type("500");
		assertEquals("i:8 i:500 b:1", AppRun.awaitSent(126));
		// With restriction bit 64 in the rights' flags (4162) the list offers no group money; the rights are then given back.
		ContextMenu memberActions = AppRun.find(members, ContextMenu.class);
		assertTrue(memberActions.getItem(8).getVisible());
		AppRun.feed("4162 i:1073758272 i:32768 i:0");
		AppRun.feed(memberList);
		assertTrue(AppRun.await(() -> !memberActions.getItem(8).getVisible(), 5000));
		AppRun.feed("4162 i:1073758208 i:32768 i:0");
		AppRun.await(() -> (GameConfig.user.flags & 64) == 0, 5000);
		// In bob's group alice is a plain member: the vice leader's entries of her own list (5 and 6) go.
		AppRun.feed("4169 i:2 i:7 s:\"Night owls\" b:1 b:1 b:1 i:1 i:0 i:1 i:" + me + " s:alice i:-1 b:1 i:10 b:1 b:0");
		assertTrue(AppRun.await(() -> !memberActions.getItem(5).getVisible(), 5000));
		assertFalse(memberActions.getItem(6).getVisible());
		AppRun.feed(memberList);
		AppRun.await(() -> memberActions.getItem(5).getVisible(), 5000);

		// Broadcast: the composer opens in group mode and sends 121 to all members.
		members.onContextMenuClick(AppRun.contextItem(5));
		AppRun.finishTransitions();
		MessageComposer composer = MessageComposer.getInstance();
		assertSame(composer, GameConfig.currentScreen);
		AppRun.all(composer, EmoticonTextInput.class).get(1).setText("Meeting at nine");
		composer.onBtSendClicked(null);
		assertTrue(AppRun.awaitSent(121).matches("i:8 s:\".*Alice club\" s:\"Meeting at nine\""));
		AppRun.finishTransitions();

		// Posts of group 7: 118 -> 4168, the composer row first.
		actions = choose(groups, list, owls);
		actions.selectedId = 0;
		groups.onOptionMenuGroup(actions);
		assertEquals("i:7 i:0 i:-1", AppRun.awaitSent(118));
		AppRun.show("4168 i:7 s:\"Night owls\" i:2 i:1 i:0 b:0 i:2"
				+ " i:101 i:2 s:bob s:\"Who plays tonight?\" h:2 h:3 i:-1 s:\"10:00\""
				+ " i:102 i:" + me + " s:alice s:\"Me\" h:0 h:0 i:-1 s:\"10:05\"");
		PostPageLayer posts = PostPageLayer.getInstance();
		assertSame(posts, GameConfig.currentScreen);
		ScrollListView postList = list(posts);
		assertEquals(3, postList.getListItem().size());
		PostItem compose = (PostItem) postList.getListItem().get(2);

		// A blank post is refused; a typed one goes out and the server refuses it (not a member),
		// offering to join, which sends 117/0.
		NotifyBox last = last(NotifyBox.class);
		compose.getTextarea().setText("  ");
		compose.onBtPostCliked(null);
		assertTrue(last(NotifyBox.class) != last);
		compose.getTextarea().setText("Count me in");
		compose.onBtPostCliked(null);
		assertEquals("i:7 s:\"Count me in\"", AppRun.awaitSent(119));
		assertEquals("", compose.getTextarea().getText());
		NotifyBox refused = last(NotifyBox.class);
		AppRun.feed("4097 s:\"Join the group first\"");
		AppRun.await(() -> last(NotifyBox.class) != refused, 5000);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:" + me + " i:7 b:0", AppRun.awaitSent(117));

		// Delete one's own post once asked: 161 with type 15, then the page again.
		postList.selectedItem = (CommentCard) postList.getListItem().get(0);
		posts.chooseExecute(postList);
		OptionMenu postMenu = last(OptionMenu.class);
		assertTrue(postMenu.getItem(2).getVisible());
		postMenu.selectedId = 2;
		posts.onOptionMenuPost(postMenu);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:102 i:7 b:15", AppRun.awaitSent(161));
		assertEquals("i:7 i:0 i:-1", AppRun.awaitSent(118));

		// Another member's post is pushed in after the composer; the bottom one drops.
		String sep = StringDecoder.getInstance().decode("eQ==");
		AppRun.feed("4130 i:7 s:\"103" + sep + "3" + sep + "carol" + sep + "Late again" + sep + "-1\"");
		AppRun.await(() -> postList.getListItem().get(2) instanceof CommentCard, 5000);
		assertEquals(103, ((CommentCard) postList.getListItem().get(2)).id);
		assertEquals(3, postList.getListItem().size());

		// On a page with no posts, only the composer, a pushed post shows.
		AppRun.feed("4168 i:7 s:\"Night owls\" i:2 i:1 i:0 b:0 i:0");
		AppRun.await(() -> postList.getListItem().size() == 1, 5000);
		AppRun.feed("4130 i:7 s:\"104" + sep + "3" + sep + "carol" + sep + "Anyone?" + sep + "-1\"");
		AppRun.await(() -> postList.getListItem().size() == 2, 5000);
		assertEquals(2, postList.getListItem().size());
		assertEquals(104, ((CommentCard) postList.getListItem().get(1)).id);
	}

	/** Taps a card of the list: the screen's handler opens its menu, returned. */
	private static OptionMenu choose(CCNode screen, ScrollListView list, ListItem2 item) throws Exception {
		list.selectedItem = item;
		screen.getClass().getMethod("chooseExecute", Object.class).invoke(screen, list);
		return last(OptionMenu.class);
	}

	/** Types into the message input the screen opened and confirms. */
	private static void type(String text) {
		AppRun.tick(100);
		GameConfig.messageInput.setText(text);
		GameConfig.messageInput.onClick(null);
	}

	/** The ids of a menu's visible items. */
	private static String offered(OptionMenu menu) {
		String ids = "";
		for (int id = 0; id <= 10; id++) {
			ids += menu.getItem(id) != null && menu.getItem(id).getVisible() ? id + " " : "";
		}
		return ids;
	}

	private static ScrollListView list(CCNode screen) {
		return AppRun.all(screen, ScrollListView.class).get(0);
	}}
