package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: a rectangle (origin at its bottom left). */
public class CGRect {
    public final CGPoint origin = new CGPoint();
    public final CGSize size = new CGSize();

    public static CGRect make(float x, float y, float w, float h) {
        CGRect r = new CGRect();
        r.set(x, y, w, h);
        return r;
    }

    public static boolean containsPoint(CGRect r, CGPoint p) {
        return p.x >= r.origin.x && p.y >= r.origin.y
                && p.x < r.origin.x + r.size.width && p.y < r.origin.y + r.size.height;
    }

    public void set(float x, float y, float w, float h) {
        origin.set(x, y);
        size.width = w;
        size.height = h;
    }

    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
