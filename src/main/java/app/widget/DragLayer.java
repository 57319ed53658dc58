package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;

/**
 * Layer that records where a touch starts and, on release, marks it as a tap or a swipe using
 * GameConfig.dragThreshold.
 */
public class DragLayer extends z.a.f.b_2 {

    protected z.a.m.c_2 startPoint = new z.a.m.c_2();
    protected z.a.m.c_2 delta = new z.a.m.c_2();
    protected z.a.m.c_2 endPoint = new z.a.m.c_2();
    protected boolean dragging = false;
    protected boolean swiped;
    protected int touchPriority = 0;
    protected boolean swallowTouches = false;
    protected z.a.d.a.b_2 parentMenu;
    public boolean enabled = true;

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Claims the touch only when this layer and every ancestor are visible and it is enabled.
        // Touches outside its rect return false so other delegates receive them.
        if(checkVisibleAndEnable()){
            z.a.m.c_2 location = convertToNodeSpace(
                    z.a.h.c_2.sharedDirector()
                    .convertToGL(z.a.m.c_2.make(event.getX(), event.getY())));
            location = GameConfig.convertToSDCoor(location);
            startPoint = location;
            if (z.a.m.d_2.containsPoint(z.a.m.d_2.make(0, 0, getContentSize().a
                            * GameConfig.displayScale,
                            getContentSize().b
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
        z.a.m.c_2 location = convertToNodeSpace(
                z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        if (!dragging) {
            endPoint = location;
            delta = z.a.m.c_2.ccp(endPoint.a - startPoint.a, endPoint.b
            - startPoint.b);
            // A swipe needs at least dragThreshold on either axis. Example: threshold 10 and delta
            // (12, 3) gives swiped = true.
            if ((Math
                    .abs(delta.a) < (GameConfig.dragThreshold))
                    && (Math
                    .abs(delta.b) < (GameConfig.dragThreshold))) {
                swiped = false;
            } else {
                swiped = true;
            }
            dragging = false;
        }
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        z.a.m.c_2 location = convertToNodeSpace(
                z.a.h.c_2.sharedDirector().convertToGL(z.a.m.c_2.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        delta = z.a.m.c_2.ccp(endPoint.a - startPoint.a, endPoint.b
                - startPoint.b);
        // Both axes must strictly exceed the threshold to count as dragging.
        if ((Math.abs(delta.a) > (GameConfig.dragThreshold))
                && (Math.abs(delta.b) > (GameConfig.dragThreshold))) {
            dragging = true;
            return true;
        } else {
            return false;
        }
    }

    //检测关闭父菜单
    public boolean checkCancel() {
        // When the enclosing b_2 has its b set, the touch is marked as swiped so its release is
        // not taken as a tap.
        if(parentMenu != null && parentMenu.b){
            swiped = true;
            return true;
        }else{
            return false;
        }
    }

    //检测可见状态
    public boolean checkVisibleAndEnable(){
        z.a.h.h_2 me = this;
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
        // The fields are read only here, so calls to the setters after registration do not change
        // it.
        z.a.c.d_2.sharedDispatcher().addTargetedDelegate(this,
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
        z.a.h.h_2 tempNode = this;
        while(tempNode.getParent() != null){
            tempNode = tempNode.getParent();
            // Walks up to the root. Each a_2 ancestor replaces parentMenu with its own parent, so
            // the match nearest the root wins. If that parent is not a b_2, the cast throws.
            if(tempNode instanceof z.a.d.a.a_2){
                parentMenu = (z.a.d.a.b_2) tempNode.getParent();
            }
        }
        super.onEnter();
    }
}
