/*
 * Receives CountdownTimer events: a timeout and each tick with the countdown id, plus visibility
 * changes.
 */
package app.player;

public interface TimerListener {
    public void onTimeOut(int id);

    public void onTimerTick(int id, float time);

    public void onTimerVisible(boolean visible);
}
