package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Stand-in for the cocos2d-android engine: moves the node to a position. */
public class CCMoveTo extends CCIntervalAction {
    protected final float toX, toY;
    protected float startX, startY, dx, dy;

    protected CCMoveTo(float d, CGPoint p) {
        super(d);
        toX = p.x;
        toY = p.y;
    }

    public static CCMoveTo action(float d, CGPoint p) {
        return new CCMoveTo(d, p);
    }

    public void start(CCNode node) {
        super.start(node);
        startX = node.getPositionRef().x;
        startY = node.getPositionRef().y;
        dx = toX - startX;
        dy = toY - startY;
    }

    public void update(float t) {
        target.setPosition(startX + dx * t, startY + dy * t);
    }
}
