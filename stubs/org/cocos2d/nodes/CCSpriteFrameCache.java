package org.cocos2d.nodes;

import java.util.HashMap;

/** Stand-in for the cocos2d-android engine: sprite frames by name. */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    public synchronized void addSpriteFrame(CCSpriteFrame frame, String name) {
        frames.put(name, frame);
    }

    public synchronized CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }
}
