package org.cocos2d.menus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCMenuTest {
    public static class Target extends CCNode {
        int clicks;

        public void onClick(Object sender) {
            clicks++;
        }
    }

    private final CCGLSurfaceView view = new CCGLSurfaceView(RuntimeEnvironment.getApplication());

    /** A tap at GL coordinates (the window is 480x320; the view's y runs downwards). */
    private void tap(float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 320 - y, 0));
        }
    }

    @Test
    public void touchInsideAnItemCallsItsSelectorAndOneOutsideDoesNot() {
        Target target = new Target();
        // no image of that name: a 32x32 placeholder, centred on (100, 100)
        CCMenuItemSprite item = CCMenuItemSprite.item(CCSprite.sprite("none"), CCSprite.sprite("none"), target, "onClick");
        item.setPosition(100, 100);
        CCMenu menu = CCMenu.menu(item);
        menu.setPosition(0, 0);
        CCScene scene = new CCScene();
        scene.addChild(menu);
        CCDirector.sharedDirector().runWithScene(scene);
        shadowOf(Looper.getMainLooper()).idle();
        tap(110, 90);
        assertEquals(1, target.clicks);
        tap(120, 100);
        assertEquals(1, target.clicks);
    }
}
