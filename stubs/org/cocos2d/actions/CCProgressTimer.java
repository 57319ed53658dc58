package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** Stand-in for the cocos2d-android engine: a progress bar over a sprite (kept as a percentage, not drawn). */
public class CCProgressTimer extends CCNode {
    private CCSprite sprite;
    private int type;
    private float percentage;

    public static CCProgressTimer progress(String file) {
        CCProgressTimer p = new CCProgressTimer();
        p.sprite = CCSprite.sprite(file);
        p.setContentSize(p.sprite.getContentSize());
        p.setAnchorPoint(0.5f, 0.5f);
        return p;
    }

    public void setType(int t) {
        type = t;
    }

    public void setPercentage(float p) {
        percentage = Math.max(0, Math.min(100, p));
    }
}
