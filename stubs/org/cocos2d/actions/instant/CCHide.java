package org.cocos2d.actions.instant;

/** Stand-in for the cocos2d-android engine: makes the node invisible. */
public class CCHide extends CCInstantAction {
    public static CCHide action() {
        return new CCHide();
    }

    public void update(float t) {
        target.setVisible(false);
    }
}
