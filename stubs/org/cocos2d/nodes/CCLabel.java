package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

/** Stand-in for the cocos2d-android engine: a text sprite; it keeps its text and is sized by it (or by fixed dimensions). */
public class CCLabel extends CCSprite {
    public enum TextAlignment {
        LEFT, CENTER
    }

    private String text;
    private final String font;
    private final float fontSize;
    private final CGSize dimensions;

    private CCLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float fontSize) {
        this.font = font;
        this.fontSize = fontSize;
        this.dimensions = dimensions;
        setString(text);
    }

    public static CCLabel makeLabel(String text, String font, float size) {
        return new CCLabel(text, null, TextAlignment.CENTER, font, size);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
        return new CCLabel(text, dimensions, alignment, font, size);
    }

    public static CCLabel makeLabel(String text, float w, float h, TextAlignment alignment, String font, float size) {
        return new CCLabel(text, CGSize.make(w, h), alignment, font, size);
    }

    /** The longest start of the text that fits the width in that font (at least one character). */
    public static String adaptTextByWidth(String text, float maxWidth, String font, int size) {
        int n = text.length();
        while (n > 1 && CCTexture2D.calculateTextSize(text.substring(0, n), font, size).width > maxWidth) n--;
        return text.substring(0, n);
    }

    public String getString() {
        return text;
    }

    public void setString(CharSequence s) {
        text = s == null ? "" : s.toString();
        CGSize size = dimensions != null ? dimensions : CCTexture2D.calculateTextSize(text, font, fontSize);
        setContentSize(size.width, size.height);
    }
}
