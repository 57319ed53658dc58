package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: scales the node to a scale. */
public class CCScaleTo extends CCIntervalAction {
    private final float to;
    private float startX, startY;

    private CCScaleTo(float d, float s) {
        super(d);
        to = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    public void start(CCNode node) {
        super.start(node);
        startX = node.getScaleX();
        startY = node.getScaleY();
    }

    public void update(float t) {
        target.setScaleX(startX + (to - startX) * t);
        target.setScaleY(startY + (to - startY) * t);
    }
}
