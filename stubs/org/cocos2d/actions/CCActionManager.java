package org.cocos2d.actions;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: looks up running actions (each node keeps its own; the director ticks them). */
public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();

    public static CCActionManager sharedManager() {
        return shared;
    }

    public CCAction getAction(int tag, CCNode target) {
        return target.getAction(tag);
    }
}
