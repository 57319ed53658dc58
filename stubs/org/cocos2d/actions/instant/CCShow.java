package org.cocos2d.actions.instant;

/** Stand-in for the cocos2d-android engine: makes the node visible. */
public class CCShow extends CCInstantAction {
    public static CCShow action() {
        return new CCShow();
    }

    public void update(float t) {
        target.setVisible(true);
    }
}
