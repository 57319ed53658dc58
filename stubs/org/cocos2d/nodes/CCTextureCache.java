package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.ContentHelper;

/** Stand-in for the cocos2d-android engine: textures by name, with a plain placeholder size where no image is found. */
public class CCTextureCache {
    /** Width and height of the texture of an image that can't be found. */
    public static final int PLACEHOLDER = 32;
    private static final CCTextureCache shared = new CCTextureCache();
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public synchronized CCTexture2D addImage(String path) {
        CCTexture2D t = textures.get(path);
        if (t == null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = ContentHelper.sharedHelper().openInputStream(path)) {
                if (in != null) BitmapFactory.decodeStream(in, null, o);
            } catch (Exception e) {
                o.outWidth = 0;
            }
            t = o.outWidth > 0 && o.outHeight > 0 ? new CCTexture2D(o.outWidth, o.outHeight)
                    : new CCTexture2D(PLACEHOLDER, PLACEHOLDER);
            textures.put(path, t);
        }
        return t;
    }

    public synchronized CCTexture2D addImage(Bitmap bitmap, String key) {
        CCTexture2D t = key != null ? textures.get(key) : null;
        if (t == null) {
            t = new CCTexture2D(bitmap);
            if (key != null) textures.put(key, t);
        }
        return t;
    }
}
