package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: runs actions one after the other. */
public class CCSequence extends CCIntervalAction {
    private CCFiniteTimeAction[] list;
    private int current;
    private boolean started;

    private CCSequence(CCFiniteTimeAction[] list) {
        super(0);
        this.list = list;
        for (CCFiniteTimeAction a : list) duration += a.getDuration();
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    public void start(CCNode node) {
        super.start(node);
        current = 0;
        started = false;
    }

    /** Each action in turn starts, gets its share of t, and ends with update(1) and stop(). */
    public void update(float t) {
        float now = t * duration, begin = 0;
        for (int i = 0; i < current; i++) begin += list[i].getDuration();
        while (current < list.length && target != null) {
            CCFiniteTimeAction a = list[current];
            if (!started) {
                a.start(target);
                started = true;
            }
            float d = a.getDuration();
            if (t < 1 && now < begin + d) {
                a.update((now - begin) / d);
                return;
            }
            a.update(1);
            a.stop();
            begin += d;
            current++;
            started = false;
        }
    }

    public void stop() {
        if (started && current < list.length) list[current].stop();
        started = false;
        super.stop();
    }

    public CCAction copy() {
        CCSequence s = (CCSequence) super.copy();
        s.list = new CCFiniteTimeAction[list.length];
        for (int i = 0; i < list.length; i++) s.list[i] = (CCFiniteTimeAction) list[i].copy();
        return s;
    }
}
