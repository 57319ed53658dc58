package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

/** Stand-in for the cocos2d-android engine: the game's view. A plain View (there is no GL); it hands its touches to the touch dispatcher. */
public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
        return true;
    }
}
