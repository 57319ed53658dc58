package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

/**
 * Stand-in for the cocos2d-android engine: hands touches (MotionEvents in view coordinates; the
 * delegates convert them with CCDirector.convertToGL) to the registered layers.
 * Targeted delegates come first, by priority (lower first; among equals the latest registered
 * first, so a node entering over others, a popup or a card laid on a board, is asked before
 * them): one that returns true from ccTouchesBegan claims the touch and gets its moves, end or
 * cancel; if it swallows, the touch goes no further. Then all standard delegates get every phase,
 * in the same order.
 */
public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();
    private final ArrayList<Handler> targeted = new ArrayList<Handler>(), standard = new ArrayList<Handler>();

    private static class Handler {
        CCLayer delegate;
        int priority;
        boolean swallows, claimed;
    }

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
        add(targeted, delegate, priority).swallows = swallowsTouches;
    }

    public void addDelegate(CCLayer delegate, int priority) {
        add(standard, delegate, priority);
    }

    private Handler add(ArrayList<Handler> list, CCLayer delegate, int priority) {
        removeDelegate(delegate);
        Handler h = new Handler();
        h.delegate = delegate;
        h.priority = priority;
        int i = list.size();
        while (i > 0 && list.get(i - 1).priority >= priority) i--;
        list.add(i, h);
        return h;
    }

    public void removeDelegate(CCLayer delegate) {
        targeted.removeIf(h -> h.delegate == delegate);
        standard.removeIf(h -> h.delegate == delegate);
    }

    /** Delivers one MotionEvent (CCGLSurfaceView hands it its touches). */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean began = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
        boolean cancelled = action == MotionEvent.ACTION_CANCEL;
        for (Handler h : targeted.toArray(new Handler[0])) {
            boolean mine = began ? (h.claimed = h.delegate.ccTouchesBegan(event)) : h.claimed;
            if (!mine) continue;
            if (ended) h.delegate.ccTouchesEnded(event);
            else if (cancelled) h.delegate.ccTouchesCancelled(event);
            else if (!began) h.delegate.ccTouchesMoved(event);
            if (ended || cancelled) h.claimed = false;
            if (h.swallows) return;
        }
        for (Handler h : standard.toArray(new Handler[0])) {
            if (began) h.delegate.ccTouchesBegan(event);
            else if (ended) h.delegate.ccTouchesEnded(event);
            else if (cancelled) h.delegate.ccTouchesCancelled(event);
            else h.delegate.ccTouchesMoved(event);
        }
    }
}
