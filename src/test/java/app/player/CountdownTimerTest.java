package app.player;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared turn clock: ticks count down for one seat, the timeout fires once, stop hides the bar. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {
    private final List<String> heard = new ArrayList<String>();
    private final TimerListener listener = new TimerListener() {
        public void onTimeOut(int id) {
            heard.add("timeout " + id);
        }

        public void onTimerTick(int id, float time) {
            heard.add("tick " + id + " " + time);
        }

        public void onTimerVisible(boolean visible) {
            heard.add("visible " + visible);
        }
    };
    private final CountdownTimer timer = CountdownTimer.getInstance();

    @After
    public void unregister() {
        timer.stop();
        CountdownTimer.removeListener(listener);
    }

    @Test
    public void countsDownThenTimesOutOnce() {
        CountdownTimer.registerListener(listener);
        timer.start(3, 2);
        timer.update(0.5f);
        timer.update(1.5f);
        timer.update(0.25f);
        timer.update(1.0f);
        assertEquals("[tick 3 1.5, tick 3 0.0, timeout 3]", heard.toString());
    }

    @Test
    public void stopHidesTheBarOnceAndEndsTheTicks() {
        CountdownTimer.registerListener(listener);
        timer.start(1, 10);
        timer.stop();
        timer.stop();
        timer.update(1.0f);
        assertEquals("[visible false]", heard.toString());
    }
}
