package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Stand-in for the cocos2d-android engine: moves the node by an offset. */
public class CCMoveBy extends CCMoveTo {
    private CCMoveBy(float d, CGPoint by) {
        super(d, by);
    }

    public static CCMoveBy action(float d, CGPoint by) {
        return new CCMoveBy(d, by);
    }

    public void start(CCNode node) {
        super.start(node);
        dx = toX;
        dy = toY;
    }

    public CCMoveBy reverse() {
        return action(duration, CGPoint.ccp(-toX, -toY));
    }
}
