package app.photo;

import static bio.group.AppRun.last;
import static app.photo.Social.item;
import static app.photo.Social.pick;
import static app.photo.Social.reply;
import static app.photo.Social.row;
import static app.photo.Social.select;
import static app.photo.Social.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import app.widget.GridList;
import bio.group.AppDelegate;
import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.NotifyBox;
import bio.group.PhotoLayer;
import codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the whole start against the stand-in server: albums (create, rename, delete,
 * open), photo uploads from the camera and the gallery, the photo viewer (the photo asked for
 * through PhotoLoader and filled by 4143; like, set as avatar, report, save), and the news page
 * with its photo uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {
	static String hex(byte[] data) {
		StringBuilder text = new StringBuilder();
		for (byte b : data) {
			text.append(String.format("%02x", b & 0xff));
		}
		return text.toString();
	}

	@Test
	public void albumsPhotosAndNewsFromTheHub() throws Exception {
		// the album's panel as wide as the game's (the placeholder image is too narrow for one photo column)
		CCTextureCache.sharedTextureCache().addImage(Bitmap.createBitmap(460, 240, Bitmap.Config.ARGB_8888), "IA44Pw8LMQVcVzIHAA==");
		AppDelegate app = AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");
		// activated (flag 4): albums and photos may be added; no right yet to set a photo as avatar
		AppRun.feed("4162 i:4 i:0 i:0");
		LobbyScreen.getInstance().mangXHClicked(null);
		BlogMainMenu hub = BlogMainMenu.getInstance();
		shows(hub);

		// my albums (79 -> 4151)
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 7));
		assertEquals("i:1 i:0 s:\"\"", AppRun.awaitSent(79));
		String albums = "4151 i:1 i:1 i:0 i:2 i:60 s:Trip h:2 i:-1 b:4 i:61 s:Old h:0 i:-1 b:4";
		AppRun.feed(albums);
		AlbumListPage list = AlbumListPage.getInstance();
		shows(list);

		// a new album: an empty title is refused, a typed one is sent (80) and opens empty (4150)
		list.onContextMenuClick(item(list, 0));
		assertEquals(8, list.inputType);
		list.messageBoxInputExecute(" ");
		list.messageBoxInputExecute("Beach");
		assertEquals("s:\"Beach\"", AppRun.awaitSent(80));
		AppRun.feed("4150 i:1 i:62 s:Beach i:0");
		AlbumScreen album = AlbumScreen.getInstance();
		shows(album);
		album.backToPreviousScreen();
		assertEquals("i:1 i:0 s:\"\"", AppRun.awaitSent(79));
		AppRun.feed(albums);
		shows(list);

		// rename the old album (81), then delete it (161 type 5 after the confirm) and reload (79)
		list.chooseExecute(select(list, 1));
		list.onOptionMenu(pick(2));
		list.messageBoxInputExecute("Older");
		assertEquals("i:61 s:\"Older\"", AppRun.awaitSent(81));
		list.chooseExecute(select(list, 1));
		list.onOptionMenu(pick(1));
		last(NotifyBox.class).doLeft(null);
		assertEquals("i:61 i:1 b:5", AppRun.awaitSent(161));
		assertEquals("i:1 i:0 s:\"\"", AppRun.awaitSent(79));
		reply(list, albums);

		// open the trip (77 -> 4150); a photo from the camera, then one from the gallery (78 + bytes each)
		list.chooseExecute(select(list, 0));
		list.onOptionMenu(pick(0));
		assertEquals("i:1 i:60 b:0 s:\"\"", AppRun.awaitSent(77));
		String trip = "4150 i:1 i:60 s:Trip i:2 i:70 i:71";
		AppRun.feed(trip);
		shows(album);
		album.onContextMenuClick(item(album, 1));
		album.onOptionMenuCamera(pick(0));
		app.cameraPickPhoto(AppRun.camera());
		String upload = AppRun.awaitSent(78);
		AppRun.await(() -> AppRun.server.uploads.size() == 1, 5000);
		assertEquals("i:60 i:" + AppRun.server.uploads.get(0).length, upload);
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(AppRun.jpeg()));
		album.onContextMenuClick(item(album, 1));
		album.onOptionMenuCamera(pick(1));
		app.pickImage(new Intent().setData(picked));
		upload = AppRun.awaitSent(78);
		AppRun.await(() -> AppRun.server.uploads.size() == 2, 5000);
		assertEquals("i:60 i:" + AppRun.server.uploads.get(1).length, upload);

		// the album's comments (64 type 5 -> 4144) show the album first; back, the album is asked for again (77)
		album.onContextMenuClick(item(album, 2));
		assertEquals("i:60 i:0 b:5", AppRun.awaitSent(64));
		AppRun.feed("4144 i:60 i:1 i:0 b:5 i:1 i:20 i:2 s:bob s:lovely i:0 i:-1 b:0");
		CommentPageLayer comments = CommentPageLayer.getInstance();
		shows(comments);
		assertEquals(60, row(comments, AlbumCard.class, 0).getId());
		comments.backToPreviousScreen();
		assertEquals("i:1 i:60 b:0 s:\"\"", AppRun.awaitSent(77));
		AppRun.feed(trip);
		shows(album);

		// view photo 70: with a photo server set, the cache queues it and PhotoLoader asks the game server (63 -> 4143)
		GameConfig.serverUrl = "127.0.0.1";
		GridList grid = AppRun.find(album, GridList.class);
		grid.selectedItem = (PhotoNode) grid.getListItem().get(0);
		int node = ((PhotoNode) grid.selectedItem).getPhoto_node_id();
		album.onPhotoItemSelected(grid);
		PhotoLayer viewer = PhotoLayer.getInstance();
		shows(viewer);
		String asked = AppRun.awaitSent(63);
		while (!asked.startsWith("i:" + node + " b:4")) {
			asked = AppRun.awaitSent(63);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		AppRun.feed("4143 i:" + node + " b:4 h:3 h:2 h:5 h:1 x:" + hex(png.toByteArray()));
		AppRun.await(() -> viewer.cacheItem != null, 5000);
		assertEquals(5, viewer.cacheItem.likeCount);

		// like it (67 type 2); set it as avatar: refused without the right (notice 28), sent with it (93)
		viewer.onContextMenuClick(item(viewer, 1));
		assertEquals("i:" + node + " i:1 i:1 b:1 i:-1 b:2", AppRun.awaitSent(67));
		assertEquals(6, viewer.cacheItem.likeCount);
		NotifyBox before = last(NotifyBox.class);
		viewer.onContextMenuClick(item(viewer, 2));
		assertTrue(last(NotifyBox.class) != before);
		last(NotifyBox.class).doRight(null);
		AppRun.feed("4162 i:4 i:1 i:0");
		AppRun.await(() -> (GameConfig.currentUser.permissions & 1) > 0, 5000);
		viewer.onContextMenuClick(item(viewer, 2));
		assertEquals("i:" + node, AppRun.awaitSent(93));

		// report it (99); save it to storage
		viewer.onContextMenuClick(item(viewer, 3));
		assertEquals("i:1 i:" + node, AppRun.awaitSent(99));
		viewer.onContextMenuClick(item(viewer, 4));
		assertTrue(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.getInstance().decode("bS0kBiNKFwgDHDAISA==")
				+ StringDecoder.getInstance().decode("IFg4") + node + StringDecoder.getInstance().decode("bBkJKA==")).length() > 0);

		// news (132 -> 4176): a search (an empty one refused), then photos for an item from the gallery and the camera (145 + bytes)
		viewer.onContextMenuClick(item(viewer, 5));
		shows(hub);
		hub.chooseExecute(hub.getChildByTag(BlogMainMenu.tagBase + 10));
		assertEquals("i:-3 i:0 b:0 s:\"\" i:-1 b:-1", AppRun.awaitSent(132));
		String news = "4176 i:-3 i:1 i:0 b:0 s:\"\" s:News i:0 i:5 b:0 b:0 i:2"
				+ " i:80 b:0 i:-1 s:First s:one i:0 b:0 i:81 b:0 i:-1 s:Second s:two i:1 b:0";
		AppRun.feed(news);
		NewsPage page = NewsPage.getInstance();
		shows(page);
		page.onContextMenuClick(item(page, 0));
		page.messageBoxInputExecute(" ");
		page.messageBoxInputExecute("cats");
		assertEquals("i:-3 i:0 b:1 s:\"cats\" i:5 b:0", AppRun.awaitSent(132));
		reply(page, news);
		page.chooseExecute(select(page, 0));
		page.showCamerarOptionMenu();
		page.onOptionMenuCamera(pick(1));
		app.pickImage(new Intent().setData(picked));
		upload = AppRun.awaitSent(145);
		AppRun.await(() -> AppRun.server.uploads.size() == 3, 5000);
		assertEquals("i:80 i:0 i:" + AppRun.server.uploads.get(2).length, upload);
		page.showCamerarOptionMenu();
		page.onOptionMenuCamera(pick(0));
		app.cameraPickPhoto(AppRun.camera());
		upload = AppRun.awaitSent(145);
		AppRun.await(() -> AppRun.server.uploads.size() == 4, 5000);
		assertEquals("i:80 i:0 i:" + AppRun.server.uploads.get(3).length, upload);
		assertSame(page, GameConfig.currentScreen);
	}
}
