package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Stand-in for the cocos2d-android engine: an action done in one step. */
public abstract class CCInstantAction extends CCFiniteTimeAction {
    public void step(float dt) {
        update(1);
    }

    public boolean isDone() {
        return true;
    }
}
