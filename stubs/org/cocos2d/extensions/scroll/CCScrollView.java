package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.layers.CCLayer;

/**
 * Stand-in for the cocos2d-android engine: a view of viewSize onto content that the touch drags.
 * Children go into an inner CCClipNode (content → CCClipNode → CCScrollView), whose position is
 * the content offset; the content size is the container's. direction: 1 horizontal, 2 vertical,
 * 3 both. isDragging_ is set while a touch that began in the view moves it.
 */
public class CCScrollView extends CCLayer {
    public boolean isDragging_, clipsToBounds = true;
    public int direction = 3;
    private final CCClipNode container = new CCClipNode();
    private final CGSize viewSize = new CGSize();
    private final CGPoint touchPoint = new CGPoint();
    private boolean touching;

    public CCScrollView(CGSize size) {
        setViewSize(size);
        container.setContentSize(0, 0);
        super.addChild(container, 0, -1);
        isTouchEnabled_ = true;
    }

    public static CCScrollView view(CGSize size) {
        return new CCScrollView(size);
    }

    public CCNode addChild(CCNode child, int z, int tag) {
        container.addChild(child, z, tag);
        return this;
    }

    public CGSize getContentSize() {
        return container.getContentSize();
    }

    public void setContentSize(float w, float h) {
        container.setContentSize(w, h);
    }

    public void setViewSize(CGSize s) {
        viewSize.width = s.width;
        viewSize.height = s.height;
    }

    public void setContentOffset(CGPoint p) {
        container.setPosition(p);
    }

    public void setClipToBounds(boolean on) {
        clipsToBounds = on;
    }

    /** Whether any part of the node lies inside the view. */
    public boolean isNodeVisible(CCNode node) {
        CGSize s = node.getContentSize();
        CGPoint a = node.convertToWorldSpace(0, 0), b = node.convertToWorldSpace(s.width, s.height);
        a = convertToNodeSpace(a);
        b = convertToNodeSpace(b);
        return Math.max(a.x, b.x) >= 0 && Math.min(a.x, b.x) <= viewSize.width
                && Math.max(a.y, b.y) >= 0 && Math.min(a.y, b.y) <= viewSize.height;
    }

    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    private CGPoint location(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) return false;
        }
        CGPoint p = location(event);
        isDragging_ = false;
        touching = CGRect.containsPoint(CGRect.make(0, 0, viewSize.width, viewSize.height), p);
        touchPoint.set(p.x, p.y);
        return touching;
    }

    /** Drags the content by the move, along the direction, kept within the view's edges. */
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!touching) return false;
        CGPoint p = location(event);
        float dx = (direction & 1) != 0 ? p.x - touchPoint.x : 0, dy = (direction & 2) != 0 ? p.y - touchPoint.y : 0;
        touchPoint.set(p.x, p.y);
        if (dx == 0 && dy == 0) return true;
        isDragging_ = true;
        CGPoint pos = container.getPosition();
        CGSize s = container.getContentSize();
        float minX = Math.min(0, viewSize.width - s.width * container.getScaleX());
        float minY = Math.min(0, viewSize.height - s.height * container.getScaleY());
        container.setPosition(Math.max(minX, Math.min(0, pos.x + dx)), Math.max(minY, Math.min(0, pos.y + dy)));
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        touching = false;
        isDragging_ = false;
        return true;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return ccTouchesEnded(event);
    }
}
