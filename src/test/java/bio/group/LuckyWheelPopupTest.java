package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.server.handler.QueuedMessage;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wheel beside its job (RewardJobsTest): a tap while it turns spends nothing, and with no reply it stops without a prize. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelPopupTest {
    @Test
    public void aTapWhileItTurnsSpendsNothingAndNoReplyStopsItWithoutAPrize() throws Exception {
        AppRun.bootstrap();
        GameConfig.setConnection(new ConnectionThread());
        LuckyWheelPopup wheel = LuckyWheelPopup.getInstance();
        wheel.onJoinLuckyCircle(2);
        RewardJobsTest.tapCentre(wheel);
        RewardJobsTest.tapCentre(wheel);
        assertEquals(1, GameConfig.messageQueue.size());
        assertEquals(223, ((QueuedMessage) GameConfig.messageQueue.get(0)).command);
        assertEquals(1, wheel.freeTickets);

        for (float t = 0; t < 31; t += 0.02f) wheel.timeHandle(0.02f);
        boolean failed = false;
        for (CCNode n : wheel.getChildren()) {
            if (!(n instanceof CCLabel) || !n.getVisible()) continue;
            failed |= Strings.rollFailedText.equals(((CCLabel) n).getString());
            assertFalse(((CCLabel) n).getString().startsWith(Strings.prizePrefix));
        }
        assertTrue(failed);
    }
}
