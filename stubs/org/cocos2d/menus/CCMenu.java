package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine: a layer of menu items, placed at the window's centre.
 * It takes touches first (priority -128, swallowing): the item under the touch is selected while
 * the touch stays on it, and activated when the touch ends there.
 */
public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    private CCMenu(CCMenuItem[] items) {
        CGSize s = CCDirector.sharedDirector().winSize();
        setPosition(s.width / 2, s.height / 2);
        for (CCMenuItem i : items) addChild(i);
        isTouchEnabled_ = true;
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        for (CCNode n : children_) {
            if (n instanceof CCMenuItem && n.getVisible() && ((CCMenuItem) n).isEnabled()) {
                CGPoint local = n.convertToNodeSpace(p);
                CGSize s = n.getContentSize();
                if (CGRect.containsPoint(CGRect.make(0, 0, s.width, s.height), local)) return (CCMenuItem) n;
            }
        }
        return null;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) return false;
        }
        selectedItem = itemForTouch(event);
        if (selectedItem == null) return false;
        selectedItem.selected();
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        CCMenuItem item = itemForTouch(event);
        if (item != selectedItem) {
            if (selectedItem != null) selectedItem.unselected();
            selectedItem = item;
            if (item != null) item.selected();
        }
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.unselected();
            item.activate();
        }
        return true;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        if (selectedItem != null) selectedItem.unselected();
        selectedItem = null;
        return true;
    }
}
