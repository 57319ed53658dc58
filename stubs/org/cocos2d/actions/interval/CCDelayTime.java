package org.cocos2d.actions.interval;

/** Stand-in for the cocos2d-android engine: waits. */
public class CCDelayTime extends CCIntervalAction {
    private CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }
}
