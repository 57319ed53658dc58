package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's badges: an alert adds to a shown one only. */
@RunWith(RobolectricTestRunner.class)
public class BlogScreensTest {
    private static Object badge(BlogMainMenu hub, int button) {
        CCNode badge = hub.getChildByTag(BlogMainMenu.tagBase + button).getChildByTag(BlogMainMenu.badgeTag);
        return badge == null ? null : badge.getUserData();
    }

    @Test
    public void anAlertAddsOneToAShownBadgeAndAZeroCountClearsIt() {
        BlogMainMenu hub = new BlogMainMenu();
        hub.setMainmenuParams((short) 0, (short) 0, (short) 5);
        hub.setNotificationAlert();
        assertEquals(6, badge(hub, 1));
        hub.setMainmenuParams((short) 0, (short) 0, (short) 0);
        assertNull(badge(hub, 1));
        hub.setMessageAlert();
        assertNull(badge(hub, 2));
    }
}
