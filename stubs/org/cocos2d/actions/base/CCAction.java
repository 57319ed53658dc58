package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine: an action that changes a node over time. Per-run state
 * is kept in plain fields and reset by start(), so a copy per run (CCNode.runAction) is independent.
 */
public abstract class CCAction implements Cloneable {
    protected CCNode target;
    private int tag = -1;

    public int getTag() {
        return tag;
    }

    public void setTag(int t) {
        tag = t;
    }

    public CCNode getTarget() {
        return target;
    }

    public void start(CCNode node) {
        target = node;
    }

    /** Ends the action; its node drops it on the next frame. */
    public void stop() {
        target = null;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();

    /** t runs from 0 to 1 over the action's duration. */
    public void update(float t) {
    }

    public CCAction copy() {
        try {
            return (CCAction) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
