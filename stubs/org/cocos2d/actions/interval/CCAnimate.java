package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/** Stand-in for the cocos2d-android engine: shows the frames of an animation on a sprite in turn. */
public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restore;
    private CCSpriteFrame original;

    private CCAnimate(float d, CCAnimation animation, boolean restore) {
        super(d);
        this.animation = animation;
        this.restore = restore;
    }

    public static CCAnimate action(float d, CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(d, animation, restoreOriginalFrame);
    }

    public void start(CCNode node) {
        super.start(node);
        original = node instanceof CCSprite ? ((CCSprite) node).displayedFrame() : null;
    }

    public void update(float t) {
        int n = animation.frames().size();
        if (n > 0 && target instanceof CCSprite) {
            ((CCSprite) target).setDisplayFrame(animation.frames().get(Math.min(n - 1, (int) (t * n))));
        }
    }

    public void stop() {
        if (restore && original != null && target != null) ((CCSprite) target).setDisplayFrame(original);
        super.stop();
    }
}
