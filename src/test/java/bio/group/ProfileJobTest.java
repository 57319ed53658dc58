package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The profile jobs from the lobby: one's own profile viewed and edited, a new avatar photo
 * from the gallery and the camera, another player's profile liked and ranked by game, and a money
 * transfer to a player of that ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
	static UserProfilePanel profile() {
		return (UserProfilePanel) AppRun.last(PopupPanel.class).getChildByTag(16773123);
	}

	@Test
	public void aPlayerEditsTheProfileChangesTheAvatarAndLikesRanksAndPaysAnotherPlayer() throws Exception {
		AppDelegate app = AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");
		AppRun.feed("4162 i:0 i:1 i:2");

		// own profile: 18 -> 4110, 4111, 4119 open it; an edit is saved on close (19)
		LobbyScreen.getInstance().onICPhotoClicked(null);
		assertEquals("i:1", AppRun.awaitSent(18));
		AppRun.feed("4110 i:1 s:alice s:hello i:0 i:0 i:3 i:4 i:5 i:1000 i:7 s:\"\" i:0 i:0 i:0 s:\"\" s:\"\" s:\"\" s:\"\" i:0 i:0 i:0");
		AppRun.feed("4111 i:1 i:5 i:2 i:40 b:1");
		AppRun.feed("4119");
		AppRun.await(() -> AppRun.last(PopupPanel.class) != null, 5000);
		UserProfilePanel own = profile();
		assertEquals("alice", own.accountLevelLabel.getString());
		assertEquals("hello", own.signatureField.getText());
		own.signatureField.setText("gone fishing");
		own.choiceSelector.next();
		own.onModifyAccountContent(null);
		own.onPopupPanelClosed(null);
		assertEquals("s:\"\" s:\"\" b:1 s:\"\" b:-1 b:-1 b:-1 s:\"\" s:\"\" s:\"\" s:\"\" s:\"gone fishing\"", AppRun.awaitSent(19));

		// a new avatar from the gallery (request 1), then from the camera (2): 59, then the image bytes
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(AppRun.jpeg()));
		IntentForResult gallery = choose(own, 3);
		assertEquals(1, gallery.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		app.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		String upload = AppRun.awaitSent(59);
		IntentForResult camera = choose(own, 2);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera answers with its picture under the name the code reads
		app.onActivityResult(2, Activity.RESULT_OK, AppRun.camera());
		AppRun.awaitSent(59);
		AppRun.await(() -> AppRun.server.uploads.size() == 2, 5000);
		assertEquals(upload, "b:0 i:" + AppRun.server.uploads.get(0).length);

		// another player's profile, once the own one is closed: like (137), then the rank of one game (92) opens the ranking
		PopupPanel closed = AppRun.last(PopupPanel.class);
		closed.closeBoxClick(null);
		AppRun.finishCallFunc(closed, "onHideFinished");
		AppRun.feed("4110 i:2 s:bob s:\"hi there\" i:1 i:0 i:3 i:4 i:5 i:800 i:7 s:\"\" i:0 i:0 i:0 s:\"\" s:\"\" s:\"\" s:\"\" i:0 i:0 i:0");
		AppRun.feed("4111 i:1 i:5 i:2 i:40 b:1");
		AppRun.feed("4119");
		AppRun.await(() -> AppRun.last(PopupPanel.class) != null, 5000);
		UserProfilePanel other = profile();
		assertEquals("bob", other.playerNameLabel.getString());
		other.onBtnLikeClick(null);
		assertEquals("i:2 b:0", AppRun.awaitSent(137));
		other.rankList.selectedItem = (GameEntryCell) other.rankList.getListItem().get(0);
		other.onRankItemSelected(null);
		assertEquals("b:5 i:2", AppRun.awaitSent(92));
		AppRun.show("4101 h:92 i:0 z:1 i:1 i:2 s:bob b:0 b:0 i:1 i:800 i:0 s:bob b:5 b:0");
		GroupPlayerScreen ranking = GroupPlayerScreen.getInstance();
		assertSame(ranking, GameConfig.currentScreen);

		// a transfer to that player: menu item 9 asks the amount, the answer sends 58
		ScrollListView rows = AppRun.list(ranking, ChatMessageCell.class);
		ChatMessageCell bob = (ChatMessageCell) rows.getListItem().get(0);
		rows.selectedItem = bob;
		PlayerOptionMenu.getInstance().c_playerMenuExecute(ranking, 9, bob);
		AppRun.tick(100);
		ranking.messageBoxInputExecute("250");
		assertEquals("i:2 i:250", AppRun.awaitSent(58));
	}

	/** Opens the panel's photo menu and picks that source; returns the activity it started. */
	private static IntentForResult choose(UserProfilePanel panel, int source) throws Exception {
		panel.onICPhotoClicked(null);
		OptionMenu menu = AppRun.last(OptionMenu.class);
		menu.selectedId = source;
		panel.onOptionMenuAccount(menu);
		return shadowOf(AppDelegate.getInstance()).getNextStartedActivityForResult();
	}
}
