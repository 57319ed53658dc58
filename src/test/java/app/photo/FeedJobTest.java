package app.photo;

import static bio.group.AppRun.last;
import static app.photo.Social.item;
import static app.photo.Social.pick;
import static app.photo.Social.reply;
import static app.photo.Social.row;
import static app.photo.Social.select;
import static app.photo.Social.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.widget.ValueSelector;
import bio.group.AppDelegate;
import bio.group.AppRun;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.NotifyBox;

import java.io.ByteArrayInputStream;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the lobby against the stand-in server: the social hub and its badges, the wall
 * (read, post text and a photo, like, comment, delete, who may post), its comments, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {
	@Test
	public void fromTheHubTheWallIsReadPostedOnLikedCommentedAndCleared() throws Exception {
		AppDelegate app = AppRun.lobby();
		int me = GameConfig.currentUser.id;

		// the hub: its request (163) brings the badges (4147): notifications, messages, requests
		LobbyScreen.getInstance().mangXHClicked(null);
		BlogMainMenu hub = BlogMainMenu.getInstance();
		shows(hub);
		assertEquals("i:" + me, AppRun.awaitSent(163));
		AppRun.feed("4147 h:2 h:1 h:3");
		CCNode requests = hub.getChildByTag(BlogMainMenu.tagBase + 3);
		AppRun.await(() -> requests.getChildByTag(BlogMainMenu.badgeTag) != null, 5000);
		assertEquals(3, hub.getChildByTag(BlogMainMenu.tagBase + 1).getChildByTag(BlogMainMenu.badgeTag).getUserData());
		assertEquals(2, hub.getChildByTag(BlogMainMenu.tagBase + 2).getChildByTag(BlogMainMenu.badgeTag).getUserData());
		assertEquals(1, requests.getChildByTag(BlogMainMenu.badgeTag).getUserData());

		// the wall (61 -> 4142): the compose row, then bob's post and the user's own
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase));
		assertEquals("i:" + me + " i:0 b:1 i:-1", AppRun.awaitSent(61));
		String wall = "4142 i:" + me + " s:Wall i:1 i:0 i:2 i:10 i:2 i:2 s:bob s:hi i:-1 h:0 h:0 i:0 s:today i:-1 b:0"
				+ " i:11 i:" + me + " i:" + me + " s:alice s:mine i:-1 h:0 h:0 i:0 s:today i:-1 b:0 b:0 b:4 b:4";
		AppRun.feed(wall);
		BlogFeedPage page = BlogFeedPage.getInstance();
		shows(page);
		assertEquals(10, row(page, CommentCard.class, 1).id);

		// a text post (an empty one is refused): 62, then the sort byte
		ComposeView compose = row(page, ComposeView.class, 0);
		compose.getTextArea().setText("   ");
		compose.onBtPostCliked(null);
		compose.getTextArea().setText("hello");
		compose.onBtPostCliked(null);
		assertEquals("i:" + me + " i:" + me + " b:1 s:\"hello\" i:0", AppRun.awaitSent(62));
		AppRun.await(() -> AppRun.server.uploads.size() == 1, 5000);
		assertEquals(1, AppRun.server.uploads.get(0)[0]);
		reply(page, wall);

		// a photo post from the gallery: 62 announces the image, then its bytes and the sort byte
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(AppRun.jpeg()));
		compose = row(page, ComposeView.class, 0);
		compose.onBtAttachCliked(null);
		page.onOptionMenuCamera(pick(1));
		app.pickImage(new Intent().setData(picked));
		compose.getTextArea().setText("look");
		compose.onBtPostCliked(null);
		String photo = AppRun.awaitSent(62);
		AppRun.await(() -> AppRun.server.uploads.size() == 2, 5000);
		byte[] upload = AppRun.server.uploads.get(1);
		assertEquals("i:" + me + " i:" + me + " b:2 s:\"look\" i:" + (upload.length - 1), photo);
		assertEquals(1, upload[upload.length - 1]);
		reply(page, wall);

		// like bob's post (67 type 1) and ask him to be a friend (72); its comments (64 -> 4144) show
		// the post, then the new comment (not an empty one, 65)
		page.chooseExecute(select(page, 1));
		page.onOptionMenuFeed(pick(1));
		assertEquals("i:10 i:" + me + " i:" + me + " b:1 i:0 b:1", AppRun.awaitSent(67));
		reply(page, wall);
		page.chooseExecute(select(page, 1));
		page.onOptionMenuFeed(pick(7));
		assertEquals("i:" + me + " i:2", AppRun.awaitSent(72));
		page.chooseExecute(select(page, 1));
		page.onOptionMenuFeed(pick(0));
		assertEquals("i:10 i:0 b:1", AppRun.awaitSent(64));
		String comments = "4144 i:10 i:1 i:0 b:1 i:1 i:20 i:2 s:bob s:first i:0 i:-1 b:0";
		AppRun.feed(comments);
		CommentPageLayer commentPage = CommentPageLayer.getInstance();
		shows(commentPage);
		assertEquals(10, row(commentPage, CommentCard.class, 0).id);
		assertEquals(20, row(commentPage, AuthorCard.class, 1).id);
		CommentCell input = row(commentPage, CommentCell.class, 2);
		input.onBtPostCliked(null);
		input.getTextarea().setText("nice");
		input.onBtPostCliked(null);
		assertEquals("i:10 i:" + me + " s:\"nice\" b:1", AppRun.awaitSent(65));
		reply(commentPage, comments);

		// like bob's comment (67 type 6), then delete it (161 type 6 after the confirm) and reload (64)
		commentPage.chooseExecute(select(commentPage, 1));
		commentPage.onOptionMenuComment(pick(1));
		assertEquals("i:20 i:" + me + " i:10 b:1 i:0 b:6", AppRun.awaitSent(67));
		reply(commentPage, comments);

		// the commenter's blog profile (69 -> 4146), and back: the page is asked for again with its post
		commentPage.chooseExecute(select(commentPage, 1));
		commentPage.onOptionMenuComment(pick(0));
		assertEquals("i:2", AppRun.awaitSent(69));
		AppRun.feed("4146 i:2 s:bob i:-1 s:\"\" b:0 s:\"gone fishing\"");
		shows(ProfileScreen.getInstance());
		ProfileScreen.getInstance().backToPreviousScreen();
		assertEquals("i:10 i:0 b:1", AppRun.awaitSent(64));
		AppRun.feed(comments);
		shows(commentPage);
		assertEquals(10, row(commentPage, CommentCard.class, 0).id);
		commentPage.chooseExecute(select(commentPage, 1));
		commentPage.onOptionMenuComment(pick(2));
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:20 i:10 b:6", AppRun.awaitSent(161));
		assertEquals("i:10 i:0 b:1", AppRun.awaitSent(64));
		reply(commentPage, "4144 i:10 i:1 i:0 b:1 i:0");

		// back to the wall: it is asked for again (61) and slides back in
		commentPage.backToPreviousScreen();
		assertEquals("i:" + me + " i:0 b:1 i:-1", AppRun.awaitSent(61));
		AppRun.feed(wall);
		shows(page);

		// delete the user's own post (161 type 1 after the confirm) and reload the page
		page.chooseExecute(select(page, 2));
		page.onOptionMenuFeed(pick(6));
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:11 i:" + me + " b:1", AppRun.awaitSent(161));
		assertEquals("i:" + me + " i:0 b:1 i:-1", AppRun.awaitSent(61));

		// who may post on the wall: the panel sends the new value when it closes (101)
		page.onContextMenuClick(item(page, 3));
		PermissionPanel panel = PermissionPanel.getInstance();
		AppRun.find(panel, ValueSelector.class).setValue(2);
		panel.onPopupPanelClosed(null);
		assertEquals("i:-1 b:2 b:2", AppRun.awaitSent(101));
		assertEquals(2, page.getPermission_post_wall());

		// back from the hub: the server is told (229) and the lobby shows
		BlogMainMenu.getInstance().goToBlogMainMenu(2);
		shows(hub);
		hub.backToPreviousScreen();
		AppRun.awaitSent(229);
		shows(LobbyScreen.getInstance());
	}
}
