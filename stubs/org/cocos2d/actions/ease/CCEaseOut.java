package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Stand-in for the cocos2d-android engine: rate ease, slow end. */
public class CCEaseOut extends CCEaseRateAction {
    private CCEaseOut(CCIntervalAction other, float rate) {
        super(other, rate);
    }

    public static CCEaseOut action(CCIntervalAction other, float rate) {
        return new CCEaseOut(other, rate);
    }

    protected float ease(float t) {
        return (float) Math.pow(t, 1 / rate);
    }
}
