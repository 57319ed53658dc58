package org.cocos2d.actions.interval;

/** Stand-in for the cocos2d-android engine: fades the node's opacity up to 255. */
public class CCFadeIn extends CCIntervalAction {
    private CCFadeIn(float d) {
        super(d);
    }

    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }

    public void update(float t) {
        target.setOpacity((int) (255 * (t)));
    }
}
