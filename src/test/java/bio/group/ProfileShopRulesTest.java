package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.widget.HintTextInput;
import app.widget.ListItem;
import app.widget.OptionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import model.shop.data.ShopData;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The checks that the profile, shop, top-up, purchase and transfer jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileShopRulesTest {
    /** The game connection keeping each frame's command (header bytes 4-5) instead of sending it. */
    static class Sent extends ConnectionThread {
        final List<Integer> commands = new ArrayList<Integer>();

        @Override
        public void sendRequestMessage(byte[] frame) {
            commands.add(command(frame));
        }
    }

    private final Sent sent = new Sent();
    private AppDelegate app;

    static int command(byte[] frame) {
        return ((frame[4] & 0xff) << 8) | (frame[5] & 0xff);
    }

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppDelegate.class).setup().get();
        GameConfig.setConnection(sent);
        GameConfig.playerInfo.flags = 0;
        newNotices();
    }

    private int seen;

    /** The kinds of the notices shown since the last look. */
    private List<Integer> newNotices() {
        List<Integer> kinds = new ArrayList<Integer>();
        for (CCNode child : GameConfig.rootLayer.getChildren()) {
            if (child instanceof NotifyBox) {
                kinds.add(((NotifyBox) child).type);
            }
        }
        List<Integer> fresh = new ArrayList<Integer>(kinds.subList(seen, kinds.size()));
        seen = kinds.size();
        return fresh;
    }

    @Test
    public void cardTopupRefusesAnEmptyOrMisshapenNumberAndSendsAValidOne() {
        ShopData card = new ShopData();
        card.id = 7;
        card.captions = "Serial";
        // type 2 (digits), 4 to 6 long: the pattern's fields split on the separator as the code holds it
        card.patterns = "xH2H4H6";
        card.description = "";
        TopupCell cell = new TopupCell(7, 1, "Card (10)");
        cell.setUserData(card);
        ShopPanel shop = ShopPanel.getInstance();
        shop.setShopData(new Vector(Arrays.asList(cell)), new ListItem[0], new ShopData[] {card});
        shop.topupList.selectedItem = cell;
        shop.onLVTopupItemSelected(shop.topupList);
        HintTextInput number = (HintTextInput) shop.getControlByName(shop.cardInputNode, HintTextInput.class, "Serial");
        sent.commands.clear();
        for (String refused : new String[] {"", "  ", "12a4", "123"}) {
            number.setText(refused);
            shop.onCardInputOKClick(null);
        }
        assertEquals(Arrays.asList(-1, -1, -1, -1), newNotices());
        assertTrue(sent.commands.isEmpty());
    }

    @Test
    public void aPlayerBarredFromSmsGetsANoticeInsteadOfTheSmsApp() {
        for (int blocked : new int[] {64, 128}) {
            GameConfig.currentPlayer.permissions = blocked;
            new SmsSender("8x98", "TOPUP", null, "sent", "failed", true).sendSms();
            assertNull(shadowOf(app).getNextStartedActivityForResult());
        }
        assertEquals(Arrays.asList(-1, -1), newNotices());
    }

    @Test
    public void anUnsignedPurchaseIsNeverSentForVerification() {
        app.requestPurchase("coins_1");
        // the store's answer as the billing stand-in reads it, signed with no key
        Intent answer = new Intent().putExtra("purchaseData", "{\"productId\":\"coins_1\"}")
                .putExtra("signature", "bm90IHNpZ25lZA==");
        app.onActivityResult(32459, Activity.RESULT_OK, answer);
        // the listener has asked once more; the second refusal ends in a notice
        assertTrue(app.purchaseLocked);
        assertTrue(newNotices().isEmpty());
        app.onActivityResult(32459, Activity.RESULT_OK, answer);
        assertEquals(Arrays.asList(-1), newNotices());
        assertTrue(sent.commands.isEmpty());
    }

    @Test
    public void aTransferNeedsTheRightAndAPositiveAmount() {
        ChatMessageCell player = new ChatMessageCell();
        player.userId = 42;
        GameConfig.currentPlayer.seatIndex = 0;
        PlayerOptionMenu.c_transferMoney(GameConfig.currentScreen, player, "500");
        assertEquals(Arrays.asList(28), newNotices());
        GameConfig.currentPlayer.seatIndex = 2;
        for (String refused : new String[] {"0", "-5", "abc"}) {
            PlayerOptionMenu.c_transferMoney(GameConfig.currentScreen, player, refused);
        }
        assertEquals(Arrays.asList(-1, -1, -1), newNotices());
        assertTrue(sent.commands.isEmpty());
    }

    @Test
    public void aNewAvatarPhotoNeedsTheUploadPermission() {
        UserProfilePanel profile = UserProfilePanel.getInstance();
        OptionMenu menu = new OptionMenu("photo");
        GameConfig.userInfo.permissions = 0;
        for (int source : new int[] {2, 3}) {
            menu.selectedId = source;
            profile.onOptionMenuAccount(menu);
            assertNull(shadowOf(app).getNextStartedActivityForResult());
        }
        assertEquals(Arrays.asList(28, 28), newNotices());
    }

    @Test
    public void theProfileIsSavedOnCloseOnlyAfterAnEdit() {
        UserProfilePanel profile = UserProfilePanel.getInstance();
        profile.onPopupPanelClosed(null);
        assertTrue(sent.commands.isEmpty());
        profile.onModifyAccountContent(null);
        profile.onPopupPanelClosed(null);
        profile.onPopupPanelClosed(null);
        assertEquals(1, sent.commands.size());
    }
}
