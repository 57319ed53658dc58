package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ContentHelper;

/**
 * Stand-in for the cocos2d-android engine: runs the scene. In place of the GL thread a timer on the
 * main Looper ticks every animation interval: it enters a new scene, advances the scheduled
 * selectors and actions of the running tree, and visits the tree (nothing is drawn).
 */
public class CCDirector {
    /** HD mode, set by initHdMode: c is on, b the scale, a the offset. */
    public static float a, b;
    public static boolean c;
    /** There is no GL here: nothing is drawn, every call does nothing (a read, glReadPixels, leaves the buffer blank). */
    public static GL10 gl = (GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

    private static final CCDirector shared = new CCDirector();
    private Handler handler;
    private View view;
    private boolean landscape, paused;
    private double interval = 1 / 60.0;
    private long lastTick;
    private CCScene running, next;

    private final Runnable tick = new Runnable() {
        public void run() {
            handler.postDelayed(this, Math.max(1, Math.round(interval * 1000)));
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000f;
            lastTick = now;
            if (!paused) drawScene(dt);
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public boolean attachInView(View v) {
        view = v;
        ContentHelper.sharedHelper().setContext(v.getContext());
        return true;
    }

    public void setLandscape(boolean on) {
        landscape = on;
    }

    /** HD mode is on where the view is at least twice the 480x320 design size. */
    public void initHdMode() {
        CGSize s = winSize();
        b = Math.min(s.width / 480, s.height / 320);
        c = b >= 2;
        a = 0;
        if (!c) b = 1;
    }

    public void setAnimationInterval(double seconds) {
        interval = seconds;
    }

    /** The view's size once it is laid out (landscape: when wider than high), else 480x320. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0
                && (!landscape || view.getWidth() >= view.getHeight())) {
            return CGSize.make(view.getWidth(), view.getHeight());
        }
        return CGSize.make(480, 320);
    }

    /** From view coordinates (origin top left) to GL coordinates (origin bottom left). */
    public CGPoint convertToGL(CGPoint p) {
        CGPoint out = new CGPoint();
        convertToGL(p.x, p.y, out);
        return out;
    }

    public void convertToGL(float x, float y, CGPoint out) {
        out.set(x, winSize().height - y);
    }

    /** The scene enters on the next tick, replacing the one running; the timer starts. */
    public void runWithScene(CCScene scene) {
        next = scene;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    private void drawScene(float dt) {
        if (next != null) {
            if (running != null) {
                running.onExit();
                running.cleanup();
            }
            running = next;
            next = null;
            running.onEnter();
            running.onEnterTransitionDidFinish();
        }
        if (running != null) {
            ((CCNode) running).tick(dt);
            running.visit(gl);
        }
    }
}
