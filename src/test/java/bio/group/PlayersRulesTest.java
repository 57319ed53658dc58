package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import app.widget.OptionMenu;
import app.widget.PopupPanel;
import codec.StringDecoder;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the player jobs make before anything is sent: the player menu shows only what the row
 * allows, a search needs a name, feedback needs text. A refused input sends no request
 * (waitingResponse stays false) and shows a notice. The start's remote message is a notice too; a
 * hint stays on the screen until a touch outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersRulesTest {
    private final PlayerInfo me = new PlayerInfo();
    private final BaseScreen screen = new BaseScreen();

    @Before
    public void setUp() throws Exception {
        AppRun.bootstrap();
        me.id = 7;
        GameConfig.playerInfo = GameConfig.currentPlayer = GameConfig.userInfo = GameConfig.currentUser
                = GameConfig.settings = me;
        GameConfig.rootLayer = new LuckyWheelLayer();
        GameConfig.currentScreen = screen;
        // An unstarted connection: a request made by mistake is queued, never dialled.
        GameConfig.setConnection(new ConnectionThread());
        GameConfig.waitingResponse = false;
    }

    @After
    public void tearDown() {
        SearchPanel.clearInstance();
        GroupBoardScreen.clearInstance();
    }

    private static ChatMessageCell row(int userId, int stars, int flags) {
        ChatMessageCell cell = new ChatMessageCell();
        cell.userId = userId;
        cell.stars = (byte) stars;
        cell.flags = (byte) flags;
        return cell;
    }

    private static String shown(OptionMenu menu) {
        String ids = "";
        for (int id : new int[] {1, 2, 3, 6, 7, 9, 12}) {
            if (menu.getItem(id).getVisible()) {
                ids += id + " ";
            }
        }
        return ids.trim();
    }

    private static OptionMenu menuFor(ChatMessageCell cell) {
        OptionMenu menu = PlayerOptionMenu.getInstance().createPlayerOptionMenu();
        PlayerOptionMenu.c_updatePlayerOptionMenu(null, menu, cell);
        return menu;
    }

    /** Nothing was sent; the kind of the notice box shown (which is taken away). */
    private int noticeShown() {
        assertFalse(GameConfig.waitingResponse);
        NotifyBox box = AppRun.last(NotifyBox.class);
        GameConfig.rootLayer.removeAllChildren(true);
        return box.type;
    }

    @Test
    public void playerMenuShowsOnlyWhatTheRowAllows() {
        assertEquals("3 7", shown(menuFor(row(7, 1, 0))));
        // Offline (0 stars): no invite, chat or watch; contact flag 2 hides the contact item.
        assertEquals("3 7 9", shown(menuFor(row(8, 0, 2))));
        // At a table (stars 5): watch in place of invite.
        assertEquals("2 3 6 7 9 12", shown(menuFor(row(8, 5, 0))));
        me.permissions = 64;
        assertEquals("2 3 6 7", shown(menuFor(row(8, 1, 0))));
    }

    @Test
    public void searchWithoutANameIsRefused() {
        SearchPanel panel = SearchPanel.getInstance();
        PopupPanel popup = new PopupPanel();
        popup.setPanel(panel);
        popup.showPopup(GameConfig.rootLayer);
        panel.onSearchButtonClicked(null);
        assertEquals(-1, noticeShown());
        popup.showPopup(GameConfig.rootLayer);
        panel.onSearchGPSButtonClicked(null);
        assertEquals(-1, noticeShown());
    }

    @Test
    public void aRemoteMessageWithALinkOffersTheLinkAndOneWithoutIsANotice() {
        String link = "http://127.0.0.1/news";
        new MessageDisplayTask(null, "New tables" + StringDecoder.getInstance().decode("eQ==") + link).run();
        assertEquals(72, noticeShown());
        assertEquals(link, RemoteConfig.notice);
        new MessageDisplayTask(null, "Maintenance at noon").run();
        assertEquals(-1, noticeShown());
    }

    @Test
    public void aHintStaysOnTheScreenUntilATouchOutsideIt() {
        GameConfig.showHintPopup("Rose", "A gift", CGPoint.ccp(470, 310));
        HintPopupNode hint = (HintPopupNode) GameConfig.rootNode.getChildByTag(16773124);
        float right = hint.getPosition().x + hint.getContentSize().width * GameConfig.sizeScale;
        float top = hint.getPosition().y + hint.getContentSize().height * GameConfig.sizeScale;
        assertEquals(GameConfig.getWidth(), right, 0.01);
        assertEquals(GameConfig.getHeight(), top, 0.01);
        AppRun.tick(400);
        float height = CCDirector.sharedDirector().winSize().height;
        hint.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right - 5, height - top + 5, 0));
        AppRun.tick(400);
        assertEquals(1, hint.getScale(), 0.01);
        hint.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, height - 5, 0));
        AppRun.tick(400);
        assertEquals(0, hint.getScale(), 0.01);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        GroupBoardScreen board = GroupBoardScreen.getInstance();
        GameConfig.currentScreen = board;
        board.onBntCommentClick(null);
        assertEquals(-1, noticeShown());
    }
}
