package app.photo;

import static bio.group.AppRun.last;
import static app.photo.Social.item;
import static app.photo.Social.pick;
import static app.photo.Social.reply;
import static app.photo.Social.row;
import static app.photo.Social.select;
import static app.photo.Social.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.widget.EmoticonTextInput;
import app.widget.RichTextLabel;
import app.widget.ScrollListView;
import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.NotifyBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the social hub against the stand-in server: friend requests, the mailbox (read,
 * delete, reply, who may read), notifications, a blog profile, and the friend list.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobTest {
	static void backToHub(BlogMainMenu hub, bio.group.BaseScreen from) throws Exception {
		from.backToPreviousScreen();
		shows(hub);
	}

	@Test
	public void fromTheHubRequestsMessagesNotificationsProfilesAndFriends() throws Exception {
		AppRun.lobby();
		LobbyScreen.getInstance().mangXHClicked(null);
		BlogMainMenu hub = BlogMainMenu.getInstance();
		shows(hub);

		// friend requests (73 -> 4149): accept one (74), reject the other (75)
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 3));
		assertEquals("i:1 i:0", AppRun.awaitSent(73));
		AppRun.feed("4149 i:1 i:0 i:2 i:30 i:2 s:bob i:-1 i:31 i:3 s:carol i:-1");
		PagedListScreen requests = PagedListScreen.getInstance();
		shows(requests);
		requests.chooseExecute(select(requests, 0));
		requests.onOptionMenuRequest(pick(0));
		assertEquals("i:1 i:30", AppRun.awaitSent(74));
		requests.chooseExecute(select(requests, 1));
		requests.onOptionMenuRequest(pick(1));
		assertEquals("i:1 i:31", AppRun.awaitSent(75));
		backToHub(hub, requests);

		// the mailbox (82 -> 4152): open a message (83 -> 4153, its text in a notice), delete one
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 2));
		assertEquals("i:1 i:0", AppRun.awaitSent(82));
		String mail = "4152 h:1 i:1 i:0 b:1 i:2 i:40 i:2 s:bob s:Hello i:-1 s:today b:0 i:41 i:3 s:carol s:Old i:-1 s:May b:1";
		AppRun.feed(mail);
		TableInfo mailbox = TableInfo.getInstance();
		shows(mailbox);
		mailbox.chooseExecute(select(mailbox, 0));
		mailbox.onOptionMenuMessage(pick(0));
		assertEquals("i:40 b:0", AppRun.awaitSent(83));
		NotifyBox before = last(NotifyBox.class);
		AppRun.feed("4153 s:\"see you at eight\"");
		AppRun.await(() -> last(NotifyBox.class) != before, 5000);
		assertEquals("see you at eight", AppRun.find(last(NotifyBox.class), RichTextLabel.class).getText());
		mailbox.chooseExecute(select(mailbox, 1));
		mailbox.onOptionMenuMessage(pick(2));
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:41 i:1 b:4", AppRun.awaitSent(161));
		assertEquals("i:1 i:0", AppRun.awaitSent(82));
		reply(mailbox, mail);

		// reply to bob: an empty body is refused; the message goes as 84 and the mailbox is asked for again
		mailbox.chooseExecute(select(mailbox, 0));
		mailbox.onOptionMenuMessage(pick(1));
		MessageComposer composer = MessageComposer.getInstance();
		shows(composer);
		composer.onBtSendClicked(null);
		assertTrue(GameConfig.currentScreen == composer && !AppRun.server.received.toString().contains("84 "));
		AppRun.find(composer, EmoticonTextInput.class).setText("fine, thanks");
		composer.onBtSendClicked(null);
		assertEquals("i:2 s:\"EAxdHello\" s:\"fine, thanks\"", AppRun.awaitSent(84));
		assertEquals("i:1 i:0", AppRun.awaitSent(82));
		AppRun.feed(mail);
		shows(mailbox);

		// who may read the mailbox: the context item asks the server (122, sub-code 4)
		mailbox.onContextMenuClick(item(mailbox, 1));
		assertEquals("h:4 i:0 a:", AppRun.awaitSent(122));
		backToHub(hub, mailbox);

		// notifications (103 -> 4164): a tap marks the row read (164) and opens its target, a profile (69 -> 4146)
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 1));
		assertEquals("i:1 i:0", AppRun.awaitSent(103));
		String notes = "4164 h:1 i:1 i:0 i:2 s:\"bob liked you\" z:1 i:2 b:10 b:0 i:2 b:0 s:\"\""
				+ " s:\"carol wrote\" z:1 i:50 b:1 b:1 i:3 b:1 s:\"\"";
		AppRun.feed(notes);
		NotificationPage notifications = NotificationPage.getInstance();
		shows(notifications);
		notifications.chooseExecute(select(notifications, 0));
		assertEquals("i:2 b:10 b:0", AppRun.awaitSent(164));
		assertEquals("i:2", AppRun.awaitSent(69));
		AppRun.feed("4146 i:2 s:bob i:-1 s:\"\" b:0 s:\"gone fishing\"");
		ProfileScreen profile = ProfileScreen.getInstance();
		shows(profile);
		// the status, five links, and for another user a message link
		assertEquals(7, AppRun.find(profile, ScrollListView.class).getListItem().size());
		assertEquals(6, row(profile, TextCell.class, 6).getId());

		// back to the notifications (103 again); the one opened is deleted (164 with flag 1) and the page reloads
		profile.backToPreviousScreen();
		assertEquals("i:1 i:0", AppRun.awaitSent(103));
		AppRun.feed(notes);
		shows(notifications);
		row(notifications, NotificationItem.class, 1).onRemoveBntClicked(null);
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:2 b:10 b:1", AppRun.awaitSent(164));
		assertEquals("i:1 i:0", AppRun.awaitSent(103));
		reply(notifications, notes);
		backToHub(hub, notifications);

		// the friend list (71 -> 4148): bob is removed (192 after the confirm) and the list reloads
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 6));
		assertEquals("i:1 i:0", AppRun.awaitSent(71));
		AppRun.feed("4148 i:1 s:alice i:1 i:0 i:1 i:2 s:bob i:-1 b:1 b:0 b:0");
		FriendListScreen friends = FriendListScreen.getInstance();
		shows(friends);
		friends.chooseExecute(select(friends, 0));
		friends.onOptionMenuFriend(pick(3));
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:1 i:2", AppRun.awaitSent(192));
		assertEquals("i:1 i:0", AppRun.awaitSent(71));
	}
}
