package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.Selector;

/**
 * Stand-in for the cocos2d-android engine: a node of the scene tree with its geometry, children
 * sorted by z-order, scheduled selectors and running actions. Nothing is drawn; CCDirector ticks
 * the running tree and visits it.
 */
public class CCNode {
    private final CGPoint position = new CGPoint();
    private final CGPoint anchor = new CGPoint();
    private final CGSize size = new CGSize();
    private float scaleX = 1, scaleY = 1, rotation;
    private boolean visible = true, running, hadChildren;
    private int zOrder, tag = -1, opacity = 255;
    private Object userData;
    private CCNode parent;
    protected final ArrayList<CCNode> children_ = new ArrayList<CCNode>();
    private final ArrayList<Timer> timers = new ArrayList<Timer>();
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
    /** false for layers and scenes: their position is their bottom-left corner, whatever the anchor. */
    protected boolean isRelativeAnchorPoint_ = true;

    private static class Timer {
        String name;
        Method method;
        float interval, elapsed;
    }

    public static CCNode node() {
        return new CCNode();
    }

    // ---- geometry

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public CGPoint getPositionRef() {
        return position;
    }

    public void setPosition(CGPoint p) {
        position.set(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchor.x, anchor.y);
    }

    public CGPoint getAnchorPointRef() {
        return anchor;
    }

    public void setAnchorPoint(CGPoint p) {
        anchor.set(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchor.set(x, y);
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }

    public CGSize getContentSizeRef() {
        return size;
    }

    public void setContentSize(CGSize s) {
        setContentSize(s.width, s.height);
    }

    public void setContentSize(float w, float h) {
        size.width = w;
        size.height = h;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public void setTag(int t) {
        tag = t;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object o) {
        userData = o;
    }

    public int getZOrder() {
        return zOrder;
    }

    public boolean isRunning() {
        return running;
    }

    /** Maps a point of this node's space into its parent's space (anchor, scale, then clockwise rotation). */
    private void toParent(CGPoint p) {
        float ax = anchor.x * size.width, ay = anchor.y * size.height;
        float lx = (p.x - ax) * scaleX, ly = (p.y - ay) * scaleY;
        double r = -Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        float ox = position.x + (isRelativeAnchorPoint_ ? 0 : ax);
        float oy = position.y + (isRelativeAnchorPoint_ ? 0 : ay);
        p.set(lx * c - ly * s + ox, lx * s + ly * c + oy);
    }

    private void fromParent(CGPoint p) {
        float ax = anchor.x * size.width, ay = anchor.y * size.height;
        float dx = p.x - position.x - (isRelativeAnchorPoint_ ? 0 : ax);
        float dy = p.y - position.y - (isRelativeAnchorPoint_ ? 0 : ay);
        double r = -Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        p.set((dx * c + dy * s) / scaleX + ax, (-dx * s + dy * c) / scaleY + ay);
    }

    public CGRect getBoundingBox() {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        CGPoint p = new CGPoint();
        for (int i = 0; i < 4; i++) {
            p.set((i & 1) * size.width, (i >> 1) * size.height);
            toParent(p);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint p = CGPoint.ccp(x, y);
        for (CCNode n = this; n != null; n = n.parent) n.toParent(p);
        return p;
    }

    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint p = CGPoint.ccp(world.x, world.y);
        convertToNodeSpace(p.x, p.y, p);
        return p;
    }

    public void convertToNodeSpace(float x, float y, CGPoint out) {
        ArrayList<CCNode> chain = new ArrayList<CCNode>();
        for (CCNode n = this; n != null; n = n.parent) chain.add(n);
        out.set(x, y);
        for (int i = chain.size() - 1; i >= 0; i--) chain.get(i).fromParent(out);
    }

    // ---- the tree

    public CCNode getParent() {
        return parent;
    }

    /** null until the first child is added (callers test for it, e.g. ScrollListView.setList); a list from then on. */
    public List<CCNode> getChildren() {
        return hadChildren ? children_ : null;
    }

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder, child.tag);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    public CCNode addChild(CCNode child, int z, int tag) {
        child.tag = tag;
        insert(child, z);
        child.parent = this;
        if (running) {
            // Only a scene's entry (the director) finishes a transition: a child added later is not told.
            child.onEnter();
        }
        return this;
    }

    private void insert(CCNode child, int z) {
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder > z) i--;
        child.zOrder = z;
        children_.add(i, child);
        hadChildren = true;
    }

    public void reorderChild(CCNode child, int z) {
        if (children_.remove(child)) insert(child, z);
    }

    public CCNode getChildByTag(int t) {
        for (CCNode c : children_) {
            if (c.tag == t) return c;
        }
        return null;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children_.contains(child)) return;
        if (running) child.onExit();
        if (cleanup) child.cleanup();
        child.parent = null;
        children_.remove(child);
    }

    public void removeChildByTag(int t, boolean cleanup) {
        removeChild(getChildByTag(t), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<CCNode>(children_)) removeChild(c, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) parent.removeChild(this, cleanup);
    }

    public void onEnter() {
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
        running = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
    }

    public void onExit() {
        running = false;
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
    }

    /** Stops this node's actions and selectors, and its children's. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
    }

    /** Called on the running scene every frame; nothing is drawn, the visible children are visited in z-order. */
    public void visit(GL10 gl) {
        if (!visible) return;
        for (CCNode c : children_.toArray(new CCNode[0])) c.visit(gl);
    }

    // ---- scheduled selectors and actions (they advance only while the node is running)

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        for (Timer t : timers) {
            if (t.name.equals(selector)) {
                t.interval = interval;
                return;
            }
        }
        Method m = Selector.find(this, selector, float.class);
        if (m == null) return;
        Timer t = new Timer();
        t.name = selector;
        t.method = m;
        t.interval = interval;
        timers.add(t);
    }

    public void unschedule(String selector) {
        for (Timer t : timers) {
            if (t.name.equals(selector)) {
                timers.remove(t);
                return;
            }
        }
    }

    public void unscheduleAllSelectors() {
        timers.clear();
    }

    /** Runs a copy of the action on this node (so one action object can serve several nodes) and returns the copy. */
    public CCAction runAction(CCAction action) {
        CCAction a = action.copy();
        actions.add(a);
        a.start(this);
        return a;
    }

    public CCAction getAction(int t) {
        for (CCAction a : actions) {
            if (a.getTag() == t && a.getTarget() != null) return a;
        }
        return null;
    }

    public void stopAction(int t) {
        CCAction a = getAction(t);
        if (a != null) {
            actions.remove(a);
            a.stop();
        }
    }

    public void stopAllActions() {
        CCAction[] all = actions.toArray(new CCAction[0]);
        actions.clear();
        for (CCAction a : all) {
            if (a.getTarget() != null) a.stop();
        }
    }

    /** One frame of the timers and actions of this running subtree. */
    void tick(float dt) {
        if (!running) return;
        for (Timer t : timers.toArray(new Timer[0])) {
            if (!timers.contains(t)) continue;
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float e = t.elapsed;
                t.elapsed = 0;
                Selector.call(t.method, this, e);
            }
        }
        for (CCAction a : actions.toArray(new CCAction[0])) {
            if (!actions.contains(a)) continue;
            if (a.getTarget() != null) a.step(dt);
            if (a.getTarget() == null || a.isDone()) {
                actions.remove(a);
                if (a.getTarget() != null) a.stop();
            }
        }
        for (CCNode c : children_.toArray(new CCNode[0])) c.tick(dt);
    }
}
