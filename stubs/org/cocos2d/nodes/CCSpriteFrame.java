package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** Stand-in for the cocos2d-android engine: a rectangle of a texture. */
public class CCSpriteFrame {
    final CCTexture2D texture;
    final CGRect rect;
    final CGPoint offset;

    private CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        this.texture = texture;
        this.rect = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
        this.offset = offset;
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        return new CCSpriteFrame(texture, rect, offset);
    }
}
