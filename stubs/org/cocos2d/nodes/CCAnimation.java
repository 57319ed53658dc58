package org.cocos2d.nodes;

import java.util.ArrayList;

/** Stand-in for the cocos2d-android engine: a named list of sprite frames. */
public class CCAnimation {
    private final String name;
    private final ArrayList<CCSpriteFrame> frames;

    private CCAnimation(String name, ArrayList<CCSpriteFrame> frames) {
        this.name = name;
        this.frames = frames;
    }

    public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, frames);
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames;
    }
}
