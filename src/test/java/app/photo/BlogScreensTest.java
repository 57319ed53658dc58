package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.server.handler.QueuedMessage;
import bio.group.AppDelegate;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.LuckyWheelLayer;
import bio.group.PlayerInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub's badges and the comment page's refusal of an empty comment. */
@RunWith(RobolectricTestRunner.class)
public class BlogScreensTest {
    @Before
    public void setUp() throws Exception {
        // notices play a sound through the activity
        Field delegate = AppDelegate.class.getDeclaredField("instance");
        delegate.setAccessible(true);
        delegate.set(null, Robolectric.buildActivity(AppDelegate.class).get());
        GameConfig.sendLock = new Object();
        GameConfig.messageQueue = new Vector();
        GameConfig.lastRequest = new QueuedMessage(-1, -1, -1, -1);
        GameConfig.setConnection(new ConnectionThread());
        GameConfig.playerInfo = GameConfig.currentUser = new PlayerInfo();
        GameConfig.currentUser.id = 5;
        GameConfig.rootLayer = new LuckyWheelLayer();
    }

    private static Object badge(BlogMainMenu hub, int button) {
        CCNode badge = hub.getChildByTag(BlogMainMenu.tagBase + button).getChildByTag(BlogMainMenu.badgeTag);
        return badge == null ? null : badge.getUserData();
    }

    @Test
    public void theHubShowsTheCountsAndAnAlertAddsOneToAShownBadge() {
        BlogMainMenu hub = new BlogMainMenu();
        hub.setMainmenuParams((short) 2, (short) 0, (short) 5);
        assertEquals(5, badge(hub, 1));
        assertEquals(2, badge(hub, 2));
        assertNull(badge(hub, 3));
        hub.setNotificationAlert();
        assertEquals(6, badge(hub, 1));
        hub.setMainmenuParams((short) 0, (short) 0, (short) 0);
        assertNull(badge(hub, 1));
        hub.setMessageAlert();
        assertNull(badge(hub, 2));
    }

    @Test
    public void anEmptyCommentIsRefusedAndATypedOneIsPosted() {
        CommentPageLayer.clearInstance();
        CommentPageLayer page = CommentPageLayer.getInstance();
        GameConfig.currentScreen = page;
        page.setNodeObject(new CommentCell(0, -1), true);
        page.setCommentList(12, 1, 0, new Vector(), (byte) 1);
        CommentCell input = new CommentCell(0, -1);
        input.getTextarea().setText("  ");
        input.onBtPostCliked(null);
        assertTrue(GameConfig.messageQueue.isEmpty());
        input.getTextarea().setText("nice");
        input.onBtPostCliked(null);
        QueuedMessage sent = (QueuedMessage) GameConfig.messageQueue.lastElement();
        assertEquals(65, sent.command);
        assertEquals(12, ByteBuffer.wrap(sent.getData()).getInt(17));
        assertEquals(5, ByteBuffer.wrap(sent.getData()).getInt(21));
    }
}
