package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.photo.CommentCard;
import app.server.handler.QueuedMessage;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wall: a typed page must be one of the wall's pages. */
@RunWith(RobolectricTestRunner.class)
public class BlogFeedPageTest {
    private static ByteBuffer lastSent(int command) {
        QueuedMessage sent = (QueuedMessage) GameConfig.messageQueue.lastElement();
        assertEquals(command, sent.command);
        return ByteBuffer.wrap(sent.getData());
    }

    @Test
    public void aTypedPageMustBeOneOfTheWallsPages() throws Exception {
        // notices play a sound through the activity
        AppRun.bootstrap();
        GameConfig.setConnection(new ConnectionThread());
        BlogFeedPage wall = BlogFeedPage.getInstance();
        GameConfig.currentScreen = wall;
        wall.setFeedList(5, "wall", 3, 0, new CommentCard[0], (byte) 0, (byte) 0, (byte) 0);

        wall.toPage("4");
        wall.toPage("0");
        wall.toPage("x");
        assertTrue(GameConfig.messageQueue.isEmpty());
        wall.toPage("3");
        assertEquals(5, lastSent(61).getInt(17));
        assertEquals(2, lastSent(61).getInt(21));
        // the last page has no next one; the one before it is asked for
        wall.gotoNewPage(3);
        assertEquals(1, GameConfig.messageQueue.size());
        wall.gotoNewPage(2);
        assertEquals(1, lastSent(61).getInt(21));
    }
}
