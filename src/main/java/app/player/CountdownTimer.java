/*
 * Shared countdown that reports to registered TimerListeners. start cancels any earlier schedule,
 * stores the id and the seconds, and schedules a decoded selector by name. update subtracts the dt
 * it is given, sending onTimerTick while time remains and onTimeOut once the time drops below
 * zero. stop cancels the schedule and sends onTimerVisible(false).
 */
package app.player;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

import codec.StringDecoder;

public class CountdownTimer extends CCLayer {
    private static CountdownTimer instance;
    private int timeoutValue;
    private float remainingTime;
    private boolean stopped;
    /**
     * Shared by the static registerListener and removeListener calls through the single instance;
     * clearInstance empties it.
     */
    private ArrayList listeners;

    static {
        instance = null;
    }

    private CountdownTimer() {
        stopped = true;
        listeners = new ArrayList();
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    public static void registerListener(TimerListener timerListener) {
        getInstance().listeners.add(timerListener);
    }

    public static void removeListener(TimerListener timerListener) {
        getInstance().listeners.remove(timerListener);
    }

    public void clearInstance() {
        this.removeAllChildren(true);
        this.listeners.clear();
    }

    public void start(int id, int seconds) {
        this.unschedule(StringDecoder.getInstance().decode("NxkDLhoA"));
        this.stopped = false;
        this.remainingTime = seconds;
        // The id is passed back in every tick and timeout call.
        if (this.timeoutValue != id) {
            this.timeoutValue = id;
        }
        this.schedule(StringDecoder.getInstance().decode("NxkDLhoA"));
    }

    public void stop() {
        // After a timeout, stopped is already true, so stop returns without notifying listeners or
        // unscheduling.
        if (this.stopped) {
            return;
        }
        this.unschedule(StringDecoder.getInstance().decode("NxkDLhoA"));
        this.stopped = true;
        this.remainingTime = 0.0f;
        if (!this.listeners.isEmpty()) {
            int i = 0;
            while (i < this.listeners.size()) {
                ((TimerListener)this.listeners.get(i)).onTimerVisible(false);
                ++i;
            }
        }
    }

    public void update(float dt) {
        // Time keeps dropping even while stopped, but nothing is reported then. Example: start(7,
        // 10) gives ticks with falling time and, once the time goes below 0, one onTimeOut(7).
        this.remainingTime -= dt;
        if (this.stopped) {
            return;
        }
        if (this.remainingTime < 0.0f) {
            if (!this.listeners.isEmpty()) {
                int i = 0;
                while (i < this.listeners.size()) {
                    ((TimerListener)this.listeners.get(i)).onTimeOut(this.timeoutValue);
                    ++i;
                }
            }
            // The id becomes -1, and the selector is not unscheduled here.
            this.timeoutValue = -1;
            this.stopped = true;
            return;
        }
        if (!this.listeners.isEmpty()) {
            int i = 0;
            while (i < this.listeners.size()) {
                ((TimerListener)this.listeners.get(i)).onTimerTick(this.timeoutValue, this.remainingTime);
                ++i;
            }
        }
    }
}
