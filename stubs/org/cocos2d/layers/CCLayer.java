package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine: a node that covers the window and can take touches.
 * While touch is enabled and it is running, it is registered with the touch dispatcher.
 */
public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;

    public CCLayer() {
        isRelativeAnchorPoint_ = false;
        setAnchorPoint(0.5f, 0.5f);
        CGSize s = CCDirector.sharedDirector().winSize();
        getContentSizeRef().width = s.width;
        getContentSizeRef().height = s.height;
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean on) {
        if (on == isTouchEnabled_) return;
        isTouchEnabled_ = on;
        if (isRunning()) {
            if (on) registerWithTouchDispatcher();
            else CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        }
    }

    /** Registers for all touches; layers override it to register as targeted delegates. */
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    public void onEnter() {
        if (isTouchEnabled_) registerWithTouchDispatcher();
        super.onEnter();
    }

    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
