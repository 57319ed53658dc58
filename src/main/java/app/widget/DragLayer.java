/*
 * A base layer for touch targets that tells a tap from a swipe. It claims a touch only when it and
 * every ancestor are visible, enabled is set and the point lies within its scaled bounds. On
 * release it sets swiped when the finger has moved at least dragThreshold on either axis since the
 * begin point. Subclasses read swiped to decide whether to act. checkCancel forces swiped while
 * the enclosing scroll view is dragging, and onEnter finds that scroll view by walking up from
 * this node. setTouchPriority and setTouchSwallow take effect only when
 * registerWithTouchDispatcher reads them.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

public class DragLayer extends org.cocos2d.layers.CCLayer {

    /**
     * The location of the most recent touch-begin; delta and the swipe test are measured from it.
     */
    protected org.cocos2d.types.CGPoint startPoint = new org.cocos2d.types.CGPoint();
    protected org.cocos2d.types.CGPoint delta = new org.cocos2d.types.CGPoint();
    protected org.cocos2d.types.CGPoint endPoint = new org.cocos2d.types.CGPoint();
    /**
     * Set during a move only when both axes exceed the threshold. While it is set, release skips
     * recomputing swiped, and every release clears it.
     */
    protected boolean dragging = false;
    protected boolean swiped;
    protected int touchPriority = 0;
    protected boolean swallowTouches = false;
    protected org.cocos2d.extensions.scroll.CCScrollView parentMenu;
    public boolean enabled = true;
    /** Set by the text fields. */
    protected boolean isInputField;

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Returning false leaves the touch to other delegates.
        if(checkVisibleAndEnable()){
            org.cocos2d.types.CGPoint location = convertToNodeSpace(
                    org.cocos2d.nodes.CCDirector.sharedDirector()
                    .convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
            location = GameConfig.convertToSDCoor(location);
            // Updated even when the touch falls outside the bounds and is not claimed.
            startPoint = location;
            if (org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, 0, getContentSize().width
                            * GameConfig.displayScale,
                            getContentSize().height
                            * GameConfig.displayScale),
                    location)) {
                swiped = false;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        org.cocos2d.types.CGPoint location = convertToNodeSpace(
                org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        if (!dragging) {
            endPoint = location;
            delta = org.cocos2d.types.CGPoint.ccp(endPoint.x - startPoint.x, endPoint.y
            - startPoint.y);
            // With a threshold of 10, a release offset of (4, 6) counts as a tap, while (4, 12)
            // counts as a swipe because y is not under 10.
            if ((Math
                    .abs(delta.x) < (GameConfig.dragThreshold))
                    && (Math
                    .abs(delta.y) < (GameConfig.dragThreshold))) {
                swiped = false;
            } else {
                swiped = true;
            }
            dragging = false;
        }
        dragging = false;
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        org.cocos2d.types.CGPoint location = convertToNodeSpace(
                org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        delta = org.cocos2d.types.CGPoint.ccp(location.x - startPoint.x, location.y
                - startPoint.y);
        // Both axes must exceed the threshold, so movement along one axis alone never sets
        // dragging.
        if ((Math.abs(delta.x) > (GameConfig.dragThreshold))
                && (Math.abs(delta.y) > (GameConfig.dragThreshold))) {
            dragging = true;
            return true;
        } else {
            return false;
        }
    }

    //检测关闭父菜单
    public boolean checkCancel() {
        // While the enclosing scroll view is dragging, the touch is marked as swiped so its
        // release is not taken as a tap.
        if(parentMenu != null && parentMenu.isDragging_){
            swiped = true;
            return true;
        }else{
            return false;
        }
    }

    //检测可见状态
    public boolean checkVisibleAndEnable(){
        // Any hidden ancestor up to the root disables the layer, even if the layer itself is
        // visible.
        org.cocos2d.nodes.CCNode me = this;
        while(me != null){
            if(!me.getVisible()){
                return false;
            }
            me = me.getParent();
        }

        if(enabled){
            return true;
        }
        return false;
    }

    @Override
    protected void registerWithTouchDispatcher() {
        // swallowTouches is false by default, so claimed touches still reach other delegates.
        org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
                touchPriority, swallowTouches);
    }

    public void setTouchPriority(int touchPriority) {
        this.touchPriority = touchPriority;
    }

    public void setTouchSwallow(boolean touchSwallow) {
        this.swallowTouches = touchSwallow;
    }

    @Override
    public void onEnter(){
        org.cocos2d.nodes.CCNode tempNode = this;
        while(tempNode.getParent() != null){
            tempNode = tempNode.getParent();
            // Walks up to the root. Each clip node ancestor replaces parentMenu with its own
            // parent, so the match nearest the root wins. If that parent is not a scroll view, the
            // cast throws.
            if(tempNode instanceof org.cocos2d.extensions.scroll.CCClipNode){
                parentMenu = (org.cocos2d.extensions.scroll.CCScrollView) tempNode.getParent();
            }
        }
        // parentMenu is resolved before the superclass enter logic runs.
        super.onEnter();
    }
}
