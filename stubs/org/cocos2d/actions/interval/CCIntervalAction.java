package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: an action that runs over a duration. */
public abstract class CCIntervalAction extends CCFiniteTimeAction {
    private float elapsed;

    protected CCIntervalAction(float d) {
        duration = d;
    }

    public float getElapsed() {
        return elapsed;
    }

    public void start(CCNode node) {
        super.start(node);
        elapsed = 0;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
    }

    public boolean isDone() {
        return elapsed >= duration;
    }
}
