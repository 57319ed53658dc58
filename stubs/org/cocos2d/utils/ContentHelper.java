package org.cocos2d.utils;

import android.content.Context;

import java.io.InputStream;

/** Stand-in for the cocos2d-android engine: opens image and font files from the assets or an external loader. */
public class ContentHelper {
    public interface StreamProvider {
        InputStream openStream(String path);
    }

    private static final ContentHelper shared = new ContentHelper();
    private StreamProvider external;
    private Context context;

    public static ContentHelper sharedHelper() {
        return shared;
    }

    public void setExternalLoader(StreamProvider provider) {
        external = provider;
    }

    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    /** The asset of that name, else what the external loader gives, else null. */
    public InputStream openInputStream(String path) {
        if (path == null) return null;
        try {
            if (context != null) return context.getAssets().open(path);
        } catch (Exception e) {
            // not an asset
        }
        try {
            return external != null ? external.openStream(path) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
