package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: a 2D point. */
public class CGPoint {
    public float x, y;

    public CGPoint() {
    }

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.set(x, y);
        return p;
    }

    public static CGPoint make(float x, float y) {
        return ccp(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint();
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return ccp(a.x - b.x, a.y - b.y);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
