package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** Stand-in for the cocos2d-android engine: a layer filled with one colour (only its opacity is kept). */
public class CCColorLayer extends CCLayer {
    public static CCColorLayer node(ccColor4B c) {
        CCColorLayer l = new CCColorLayer();
        l.setOpacity(c.a);
        return l;
    }

    public static CCColorLayer node(ccColor4B c, float w, float h) {
        CCColorLayer l = node(c);
        l.setContentSize(w, h);
        return l;
    }
}
