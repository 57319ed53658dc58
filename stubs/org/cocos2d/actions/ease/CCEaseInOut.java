package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Stand-in for the cocos2d-android engine: rate ease, slow start and end. */
public class CCEaseInOut extends CCEaseRateAction {
    private CCEaseInOut(CCIntervalAction other, float rate) {
        super(other, rate);
    }

    public static CCEaseInOut action(CCIntervalAction other, float rate) {
        return new CCEaseInOut(other, rate);
    }

    protected float ease(float t) {
        t *= 2;
        return t < 1 ? 0.5f * (float) Math.pow(t, rate) : 1 - 0.5f * (float) Math.pow(2 - t, rate);
    }
}
