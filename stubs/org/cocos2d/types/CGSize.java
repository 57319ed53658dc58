package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: a 2D size. */
public class CGSize {
    public float width, height;

    public static CGSize make(float width, float height) {
        CGSize s = new CGSize();
        s.width = width;
        s.height = height;
        return s;
    }

    public static CGSize zero() {
        return new CGSize();
    }

    public float getWidth() {
        return width;
    }

    public String toString() {
        return "<" + width + " x " + height + ">";
    }
}
