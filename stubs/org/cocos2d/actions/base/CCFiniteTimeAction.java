package org.cocos2d.actions.base;

/** Stand-in for the cocos2d-android engine: an action with a duration (instant actions have 0). */
public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public float getDuration() {
        return duration;
    }
}
