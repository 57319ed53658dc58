/*
 * Declares one callback taking a float time and the strcoin string.
 */
package app.player;

public interface ReadyTimerListener {
    public void onReadyTimerTick(float time, String strcoin);
}
