package org.cocos2d.opengl;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ContentHelper;

/** Stand-in for the cocos2d-android engine: a texture is only its pixel size here; also measures text. */
public class CCTexture2D {
    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
    private final float width, height;

    public CCTexture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public CCTexture2D(Bitmap bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight());
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Loads a font file from the assets, so text in that font name is measured with it. */
    public static void loadFont(String path) {
        try {
            fonts.put(path, Typeface.createFromAsset(ContentHelper.sharedHelper().getContext().getAssets(), path));
        } catch (Exception e) {
            // no such font: text in it is measured with the default one
        }
    }

    /** The size of one line of text in that font and size (a line is at least the font size high). */
    public static CGSize calculateTextSize(String text, String font, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface face = fonts.get(font);
        paint.setTypeface(face != null ? face : Typeface.DEFAULT);
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return CGSize.make((float) Math.ceil(paint.measureText(text)), (float) Math.ceil(Math.max(size, fm.descent - fm.ascent)));
    }
}
