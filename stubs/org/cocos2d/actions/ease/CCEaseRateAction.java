package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: runs an interval action on an eased time curve. */
public abstract class CCEaseRateAction extends CCIntervalAction {
    private CCIntervalAction other;
    protected float rate;

    protected CCEaseRateAction(CCIntervalAction other, float rate) {
        super(other.getDuration());
        this.other = other;
        this.rate = rate;
    }

    protected abstract float ease(float t);

    public void start(CCNode node) {
        super.start(node);
        other.start(node);
    }

    public void update(float t) {
        other.update(ease(t));
    }

    public void stop() {
        other.stop();
        super.stop();
    }

    public CCAction copy() {
        CCEaseRateAction e = (CCEaseRateAction) super.copy();
        e.other = (CCIntervalAction) other.copy();
        return e;
    }
}
