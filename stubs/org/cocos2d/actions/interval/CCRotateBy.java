package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: rotates the node by an angle (degrees, clockwise). */
public class CCRotateBy extends CCIntervalAction {
    private final float angle;
    private float start;

    private CCRotateBy(float d, float angle) {
        super(d);
        this.angle = angle;
    }

    public static CCRotateBy action(float d, float angle) {
        return new CCRotateBy(d, angle);
    }

    public void start(CCNode node) {
        super.start(node);
        start = node.getRotation();
    }

    public void update(float t) {
        target.setRotation(start + angle * t);
    }
}
