package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/** Stand-in for the cocos2d-android engine: a node showing a rectangle of a texture (its content size). */
public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect rect = CGRect.make(0, 0, 0, 0);
    private ccColor3B color = ccColor3B.ccWHITE;

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(String file) {
        this(CCTextureCache.sharedTextureCache().addImage(file));
    }

    private CCSprite(CCTexture2D texture) {
        this();
        this.texture = texture;
        setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
    }

    public static CCSprite sprite(String file) {
        return new CCSprite(file);
    }

    public static CCSprite sprite(String file, CGRect rect) {
        CCSprite s = new CCSprite(file);
        s.setTextureRect(rect);
        return s;
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite s = new CCSprite();
        s.setDisplayFrame(frame);
        return s;
    }

    public static CCSprite sprite(Bitmap bitmap) {
        return sprite(bitmap, null);
    }

    public static CCSprite sprite(Bitmap bitmap, String key) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(bitmap, key));
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getTextureRect() {
        return rect;
    }

    public void setTextureRect(CGRect r) {
        rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
        setContentSize(r.size.width, r.size.height);
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture = frame.texture;
        setTextureRect(frame.rect);
    }

    public CCSpriteFrame displayedFrame() {
        return CCSpriteFrame.frame(texture, rect, CGPoint.zero());
    }

    public void setColor(ccColor3B c) {
        color = c;
    }
}
