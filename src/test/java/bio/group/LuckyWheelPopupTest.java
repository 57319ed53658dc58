package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.server.handler.QueuedMessage;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wheel turns on a tap at its hub and stops on the slot the server's roll reply names. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelPopupTest {
    private LuckyWheelPopup wheel;

    @Before
    public void setUp() throws Exception {
        AppRun.bootstrap();
        GameConfig.sendLock = new Object();
        GameConfig.messageQueue = new Vector();
        GameConfig.setConnection(new ConnectionThread());
        LuckyWheelPopup.clearInstance();
        wheel = LuckyWheelPopup.getInstance();
    }

    /** A tap at the hub (110, 107 of the popup) of a 480x320 window, whose view y runs down. */
    private void tapHub() {
        CGPoint p = wheel.convertToWorldSpace(110, 107);
        wheel.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, 320 - p.y, 0));
        wheel.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, 320 - p.y, 0));
    }

    private int rolls() {
        int n = 0;
        for (Object m : GameConfig.messageQueue)
            if (((QueuedMessage) m).command == 223) n++;
        return n;
    }

    private boolean shows(String text) {
        for (CCNode n : wheel.getChildren())
            if (n instanceof CCLabel && n.getVisible() && text.equals(((CCLabel) n).getString())) return true;
        return false;
    }

    private void turn(float seconds) {
        for (float t = 0; t < seconds; t += 0.02f) wheel.timeHandle(0.02f);
    }

    @Test
    public void aSpinStopsOnTheSlotTheServerNames() {
        wheel.onJoinLuckyCircle(2);
        tapHub();
        assertEquals(1, rolls());
        assertEquals(1, wheel.freeTickets);

        wheel.onGetLuckyCircleResult(1, 5);
        turn(30);
        assertTrue(shows(Strings.rollSuccessText));
        assertTrue(shows(Strings.prizePrefix + 2000 + "Ohw="));
        assertTrue(shows(1 + Strings.ticketSuffix));
    }

    @Test
    public void aTapWhileItTurnsSpendsNothingAndNoReplyStopsItWithoutAPrize() {
        wheel.onJoinLuckyCircle(2);
        tapHub();
        tapHub();
        assertEquals(1, rolls());
        assertEquals(1, wheel.freeTickets);

        turn(31);
        assertTrue(shows(Strings.rollFailedText));
        for (CCNode n : wheel.getChildren())
            assertFalse(n instanceof CCLabel && n.getVisible() && ((CCLabel) n).getString().startsWith(Strings.prizePrefix));
    }
}
