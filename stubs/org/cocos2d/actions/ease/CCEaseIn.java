package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Stand-in for the cocos2d-android engine: rate ease, slow start. */
public class CCEaseIn extends CCEaseRateAction {
    private CCEaseIn(CCIntervalAction other, float rate) {
        super(other, rate);
    }

    public static CCEaseIn action(CCIntervalAction other, float rate) {
        return new CCEaseIn(other, rate);
    }

    protected float ease(float t) {
        return (float) Math.pow(t, rate);
    }
}
