package org.cocos2d.actions.interval;

/** Stand-in for the cocos2d-android engine: fades the node's opacity down to 0. */
public class CCFadeOut extends CCIntervalAction {
    private CCFadeOut(float d) {
        super(d);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    public void update(float t) {
        target.setOpacity((int) (255 * (1 - t)));
    }
}
