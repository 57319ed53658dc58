package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.widget.HintTextInput;
import app.widget.PopupPanel;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The shop jobs from the lobby: the shop (5 -> 4102, 11785), a top-up by SMS and by
 * scratch card, an in-app purchase reported for verification, a game item bought, the gift shop
 * asked for, and the account activated.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	@Test
	public void aPlayerTopsUpBuysAndActivatesTheAccountFromTheLobby() throws Exception {
		AppDelegate app = AppRun.start();
		AppRun.server();
		AppRun.login("alice", "secret");

		LobbyScreen lobby = LobbyScreen.getInstance();
		lobby.plusMoneyClicked(null);
		assertEquals("", AppRun.awaitSent(5));
		AppRun.feed("4102 i:3 b:0 i:11 i:10 i:2 s:\"8x98 NAP\" b:1 i:12 s:\"Card (50)\" h:7 i:70 i:0 s:Serial s:xH2H4H6"
				+ " s:Scratch b:3 i:13 i:5 i:2 i:80 s:Gem s:\"a gem\" i:100 i:1 b:3 i:99 s:Other s:x i:1 i:1 b:0");
		AppRun.feed("11785 i:1 s:coins_1 s:\"100 coins\" s:best i:5000 i:100");
		ShopPanel shop = ShopPanel.getInstance();
		AppRun.await(() -> shop.inappList.getChildren() != null && shop.inappList.getChildren().size() > 0, 5000);
		assertEquals(1, shop.inappList.getListItem().size());
		assertTrue(shop.getParent() instanceof PopupPanel);
		assertEquals(3, shop.topupList.getListItem().size());
		assertEquals(1, shop.gameItemList.getListItem().size());

		// by SMS: the confirmation (62) opens the SMS app (4); its return reports the top-up (227)
		shop.topupList.selectedItem = (TopupCell) shop.topupList.getListItem().get(0);
		shop.onLVTopupItemSelected(null);
		NotifyBox confirm = AppRun.last(NotifyBox.class);
		assertEquals(62, confirm.type);
		confirm.doLeft(null);
		IntentForResult sms = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(4, sms.requestCode);
		assertEquals(Intent.ACTION_VIEW, sms.intent.getAction());
		app.onActivityResult(4, Activity.RESULT_OK, null);
		assertTrue(AppRun.awaitSent(227).endsWith(" s:\"8x98 NAPalice\""));

		// by scratch card: the form asks its help text (106, answered by 4097), OK sends the number
		shop.topupList.selectedItem = (TopupCell) shop.topupList.getListItem().get(1);
		shop.onLVTopupItemSelected(null);
		assertEquals("b:1 h:7", AppRun.awaitSent(106));
		int fields = shop.cardInputNode.getChildren().size();
		AppRun.feed("4097 s:\"Scratch the silver band\"");
		AppRun.await(() -> shop.cardInputNode.getChildren().size() > fields, 5000);
		((HintTextInput) shop.getControlByName(shop.cardInputNode, HintTextInput.class, "Serial")).setText("12345");
		shop.onCardInputOKClick(null);
		assertEquals("h:7 L:[\"12345\"]", AppRun.awaitSent(170));

		// in-app billing: the store's answer is the test's own; the purchase goes for verification (749)
		shop.inappList.selectedItem = (GroupInfoCell) shop.inappList.getListItem().get(0);
		shop.onLVPurchaseItemSelected(null);
		assertEquals("coins_1", app.pendingProductId);
		new BillingListener(app).onProductPurchased("coins_1", new TransactionDetails(new PurchaseInfo("{\"productId\":\"coins_1\"}", "c2lnbmVk")));
		assertEquals("s:\"{\"productId\":\"coins_1\"}\" s:\"c2lnbmVk\"", AppRun.awaitSent(749));

		// a game item: releasing its row asks (29), yes buys it (94)
		((GroupMemberCell) shop.gameItemList.getListItem().get(0)).onEndSelect();
		NotifyBox buy = AppRun.last(NotifyBox.class);
		assertEquals(29, buy.type);
		buy.doLeft(null);
		assertEquals("i:80", AppRun.awaitSent(94));

		// the gift shop's categories (91)
		shop.onGiftSeeMoreBtnClick(null);
		assertEquals("i:1", AppRun.awaitSent(91));

		// account activation from the lobby's menu (127)
		lobby.contextMenu.selectedId = 15;
		lobby.onContextMenuClick(lobby.contextMenu);
		assertEquals("", AppRun.awaitSent(127));
		assertSame(lobby, GameConfig.currentScreen);
	}
}
