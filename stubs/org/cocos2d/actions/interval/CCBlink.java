package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: blinks the node a number of times, then restores its visibility. */
public class CCBlink extends CCIntervalAction {
    private final int times;
    private boolean wasVisible;

    private CCBlink(float d, int times) {
        super(d);
        this.times = times;
    }

    public static CCBlink action(float d, int times) {
        return new CCBlink(d, times);
    }

    public void start(CCNode node) {
        super.start(node);
        wasVisible = node.getVisible();
    }

    public void update(float t) {
        float slice = 1f / times;
        target.setVisible(t % slice > slice / 2);
    }

    public void stop() {
        if (target != null) target.setVisible(wasVisible);
        super.stop();
    }
}
