package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: repeats an interval action until stopped. */
public class CCRepeatForever extends CCAction {
    private CCIntervalAction other;

    public static CCRepeatForever action(CCIntervalAction a) {
        CCRepeatForever r = new CCRepeatForever();
        r.other = a;
        return r;
    }

    public void start(CCNode node) {
        super.start(node);
        other.start(node);
    }

    public void step(float dt) {
        other.step(dt);
        if (other.isDone() && target != null) {
            float over = other.getElapsed() - other.getDuration();
            other.start(target);
            other.step(over);
        }
    }

    public boolean isDone() {
        return false;
    }

    public void stop() {
        other.stop();
        super.stop();
    }

    public CCAction copy() {
        CCRepeatForever r = (CCRepeatForever) super.copy();
        r.other = (CCIntervalAction) other.copy();
        return r;
    }
}
