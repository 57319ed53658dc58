package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.server.handler.QueuedMessage;
import bio.group.ConnectionThread;
import bio.group.GameConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Photos: asked for once, queued for PhotoLoader or sent as 63, and filled by the reply. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCacheTest {
    @Before
    public void setUp() {
        GameConfig.sendLock = new Object();
        GameConfig.messageQueue = new Vector();
        GameConfig.setConnection(new ConnectionThread());
    }

    /** A photo reply: id, type, width, height, like and comment counts, then the image. */
    static byte[] reply(int id, byte type) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return ByteBuffer.allocate(13 + png.size()).putInt(id).put(type).putShort((short) 3)
                .putShort((short) 2).putInt(0).put(png.toByteArray()).array();
    }

    @Test
    public void aPhotoIsQueuedOnceAndTheReplyFillsTheWaitingEntry() {
        GameConfig.serverUrl = "photos";
        GameConfig.connectionState = 0;
        PhotoCache cache = new PhotoCache();
        assertNull(cache.findPhoto(7, (byte) 4));
        assertNull(cache.findPhoto(7, (byte) 4));
        assertEquals(1, cache.pendingRequests.size());
        assertTrue(GameConfig.messageQueue.isEmpty());
        PhotoCacheItem waiting = (PhotoCacheItem) cache.pendingRequests.get(0);
        assertEquals(7, waiting.id);

        assertSame(waiting, cache.updateCacheItem(reply(7, (byte) 4)));
        assertSame(waiting, cache.findCacheItem(7, (byte) 4));
        assertEquals(3, waiting.width);
        assertEquals(2, cache.findPhoto(7, (byte) 4).getHeight());
        // a reply too short for its header fills nothing
        assertNull(cache.updateCacheItem(new byte[] { 0, 0, 0, 7 }));
    }

    @Test
    public void onAnOpenConnectionThePhotoIsAskedForAtOnce() {
        GameConfig.serverUrl = "photos";
        GameConfig.connectionState = 4;
        PhotoCache cache = new PhotoCache();
        assertNull(cache.findCacheItem(9, (byte) 8));
        assertTrue(cache.pendingRequests.isEmpty());
        QueuedMessage sent = (QueuedMessage) GameConfig.messageQueue.lastElement();
        assertEquals(63, sent.command);
        assertEquals(9, ByteBuffer.wrap(sent.getData()).getInt(17));
        assertEquals(8, sent.getData()[21]);
    }
}
