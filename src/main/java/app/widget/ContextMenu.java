/*
 * A slide-in menu layer that stacks toggle items vertically, tracks which item is pressed through
 * touch begin, move and end, and on release calls a method on a target object before sliding
 * itself off past the right edge of the screen. setClickTarget must run first, because activate
 * only calls the method it looked up, passing this menu. The callback reads selectedId, which is
 * set just before the call and cleared right after. openContextMenu slides the layer in flush with
 * the right edge and closeContextMenu slides it back to an x just past the screen width.
 * ccTouchesBegan and onToggleMenu treat that x as the closed state. The animating flag makes
 * activate ignore taps; closeContextMenu sets it, and closeFinished, onActivate or openContextMenu
 * clears it.
 */
package app.widget;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.player.SoundManager;
import codec.StringDecoder;
import bio.group.GameConfig;

public class ContextMenu extends org.cocos2d.layers.CCLayer {
    BorderFrame animation;
    boolean animating;
    /**
     * Every child of this node is a ToggleItem; the casts in each loop below rely on that.
     */
    org.cocos2d.nodes.CCNode items;
    /**
     * Stays null when no target or selector is given or the lookup fails, and activate then does
     * nothing.
     */
    private Method clickMethod;
    protected Object target;
    protected String selector;
    /**
     * Holds -1 when nothing is selected.
     */
    public int selectedId; //当前选中的ID

    public ContextMenu(){
        super();
        // Starts at 8 scaled units high; each addItem adds 32.
        setContentSize(org.cocos2d.types.CGSize.make(GameConfig.sizeScale*160, GameConfig.sizeScale*8));
        this.isTouchEnabled_ = true;
        items = org.cocos2d.nodes.CCNode.node();
        items.setContentSize(getContentSize());
        items.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        items.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
        selectedId = -1;
        this.addChild(items, 1);
        animating = false;
    }

    //点击菜单
    public void activate() {
        // Taps arriving while the close slide runs are dropped.
        if(animating){
            return;
        }
        if(this.target != null & this.clickMethod != null) {
            try{
                // The menu closes only if the callback returns normally; after a caught exception
                // it stays open.
                this.clickMethod.invoke(this.target, this);
                closeContextMenu();
                return;
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                // Runtime exceptions thrown inside the callback are rethrown unwrapped, while
                // checked ones are only printed.
                if(exception.getTargetException() instanceof RuntimeException)
                    throw (RuntimeException)exception.getTargetException();
                exception.printStackTrace();
            }
        }
    }

    //增加子菜单
    public void addItem(int id, String title){
        // The new item is placed at y = -24 and the loop below then raises every child by 32, so
        // the newest item lands at y = 8 and older ones move up. With three items, the first sits
        // at 72, the second at 40 and the third at 8.
        ToggleItem item = new ToggleItem(id,title);
        org.cocos2d.nodes.CCSprite img1 = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("LRk4IgsLITYHDScEST8AAg=="));
        // Only the left half of the image's width is shown.
        img1.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, img1.getContentSize().width/2, img1.getContentSize().height));
        img1.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        // Centres the image horizontally within the menu width, both measured at display scale.
        img1.setPosition(org.cocos2d.types.CGPoint.ccp((getContentSize().width*GameConfig.displayScale-img1.getContentSize().width*GameConfig.displayScale)/2, 0));
        item.addChild(img1);
        // The label is the item's second child, after the image; setItemText depends on that
        // index.
        org.cocos2d.nodes.CCLabel lable = org.cocos2d.nodes.CCLabel.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
        lable.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
        lable.setPosition(org.cocos2d.types.CGPoint.ccp(this.getContentSize().width*GameConfig.displayScale/2, 16));
        lable.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        item.addChild(lable);
        item.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        item.setPosition(org.cocos2d.types.CGPoint.ccp(0, -24));
        item.setContentSize(org.cocos2d.types.CGSize.make(GameConfig.sizeScale*160, GameConfig.sizeScale*32));
        // The container grows 32 scaled units per item, and the layer's content size follows it so
        // hit tests cover the new row.
        items.setContentSize(org.cocos2d.types.CGSize.make(GameConfig.sizeScale*160, items.getContentSize().height + GameConfig.sizeScale*32));
        this.setContentSize(items.getContentSize());
        items.addChild(item, 1);
        for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()) {
            child.setPosition(org.cocos2d.types.CGPoint.ccp(child.getPosition().x, child.getPosition().y + 32));
        }
    }

    //触摸开始
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // While parked off screen the layer does not claim the touch, so other delegates receive
        // it.
        if(getPosition().x>=GameConfig.getWidth()){
            return false;
        }
        // Screen coordinates go to GL space, then node space, then GameConfig's SD coordinates.
        // The hit rectangles are scaled by displayScale to match.
        org.cocos2d.types.CGPoint location = convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, 0, this.getContentSize().width*GameConfig.displayScale, this.getContentSize().height*GameConfig.displayScale), location)){
            for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()) {
                final ToggleItem item = (ToggleItem) child;
                // Hidden items are skipped. resetAll runs before each mark, so only the last
                // matching item stays pressed.
                if(item.getVisible() && org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, item.getPosition().y, item.getContentSize().width*GameConfig.displayScale, item.getContentSize().height*GameConfig.displayScale), location)){
                    resetAll();
                    item.setMISeledted(true);
                }
            }
        }else{
            // A touch outside the menu closes it only when the layer's x is at or left of the
            // screen width times sizeScale minus the content width.
            if(this.getPosition().x<=GameConfig.getWidth()*GameConfig.sizeScale-this.getContentSize().width){
                closeContextMenu();
            }
        }
        // Claimed touches are swallowed, as registered below, so layers beneath never see them.
        return true;
    }

    //触摸取消
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        // Drops the pressed state so a cancelled touch selects nothing.
        resetAll();
        return super.ccTouchesCancelled(event);
    }

    //触摸抬起
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        org.cocos2d.types.CGPoint location = convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        // Check the touches to see if they are on the drop down
        if(org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, 0, this.getContentSize().width*GameConfig.displayScale, this.getContentSize().height*GameConfig.displayScale), location)){
            for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()) {
                final ToggleItem item = (ToggleItem) child;
                // The pressed item's id is copied into selectedId for the callback to read.
                // resetAll then puts it back to -1, so the value is valid only during activate.
                if(item.getMISelected()){
                    selectedId = item.getId();
                    activate();
                    resetAll();
                    break;
                }
            }
        }
        return true;
    }

    //滑动事件移动
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        org.cocos2d.types.CGPoint location = convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(org.cocos2d.types.CGPoint.make(event.getX(), event.getY())));
        location = GameConfig.convertToSDCoor(location);
        // Check the touches to see if they are on the drop down
        if(!org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, 0, this.getContentSize().width*GameConfig.displayScale, this.getContentSize().height*GameConfig.displayScale), location)){
            // Dragging out of the menu clears the pressed item, so a release outside selects
            // nothing; inside, the pressed item follows the finger.
            resetAll();
        }else{
            for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()) {
                final ToggleItem item = (ToggleItem) child;
                if(item.getVisible() && org.cocos2d.types.CGRect.containsPoint(org.cocos2d.types.CGRect.make(0, item.getPosition().y, item.getContentSize().width*GameConfig.displayScale, item.getContentSize().height*GameConfig.displayScale), location)){
                    resetAll();
                    item.setMISeledted(true);
                }
            }
        }
        return true;
    }

    public void closeContextMenu(){
        animating = true;
        // Moves to x = width + 1 over 0.5 seconds with ease rate 4, keeping the top 30 units below
        // the screen top.
        final org.cocos2d.actions.ease.CCEaseInOut move_contextMenu = org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCMoveTo.action(0.5f, org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth()+1, GameConfig.getHeight()-getContentSize().height*GameConfig.displayScale-30)), 4f);
        // Runs only after the move finishes, since both are chained in a CCSequence.
        final org.cocos2d.actions.instant.CCCallFunc called = org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("IQUIPAsjPQcHCioMAw=="));
        final org.cocos2d.actions.interval.CCSequence sequence = org.cocos2d.actions.interval.CCSequence.actions(move_contextMenu, called);
        // Stops any open slide still in progress so the two moves do not run at once.
        this.stopAllActions();
        this.runAction(sequence);
    }
    public void closeFinished(){
        animating = false;
        resetAll();
        this.setVisible(false);
    }

    /**
     * Linear search returning the first item with that id, or null if none matches.
     */
    public ToggleItem getItem(int id){
        for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()) {
            final ToggleItem item = (ToggleItem) child;
            if(item.getId() == id){
                return item;
            }
        }
        return null;
    }

    public void onActivate() {
        // Removes the previous frame by tag 300 so repeated calls do not stack backgrounds. The
        // frame is sized from the current content size, so it must be rebuilt after items are
        // added or hidden.
        this.removeChildByTag(300, true);
        animation = new BorderFrame(StringDecoder.getInstance().decode("LwwJOgwCehkAHg=="), 20, 20, 60, 90);
        final org.cocos2d.nodes.CCSprite s = animation.getFinalSprite(org.cocos2d.types.CGSize.make(this.getContentSize().width, this.getContentSize().height));
        s.setContentSize(org.cocos2d.types.CGSize.make(this.getContentSize().width, this.getContentSize().height));
        s.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        s.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
        s.setTag(300);
        this.addChild(s,0);
        // Parks the layer just past the right edge and hides it.
        this.setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth()+1, GameConfig.getHeight()-getContentSize().height*GameConfig.displayScale-32));
        this.setVisible(false);
        animating = false;
    }
    //点击菜单包
    public void onToggleMenu(Object pSender){
        float _width = GameConfig.getWidth();
        // An x at or beyond the screen width means the menu is parked, so the toggle opens it.
        if(this.getPosition().x>=_width){
            openContextMenu();
        }else{
            closeContextMenu();
        }
    }

    public void openContextMenu(){
        // Clears the flag so taps are accepted even while the open slide is still moving.
        animating = false;
        this.setVisible(true);
        float _width = GameConfig.getWidth();
        float _height = GameConfig.getHeight();

        SoundManager.playSound(16);

        // The target x puts the right edge of the menu on the screen edge. With width 480, content
        // width 160 and displayScale 1, x becomes 320.
        final org.cocos2d.actions.ease.CCEaseInOut move_contextMenu = org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCMoveTo.action(0.5f, org.cocos2d.types.CGPoint.ccp(_width-getContentSize().width*GameConfig.displayScale, _height-getContentSize().height*GameConfig.displayScale-30)), 4f);
        this.stopAllActions();
        this.runAction(move_contextMenu);
    }

    //注册
    @Override
    protected void registerWithTouchDispatcher() {
        // Priority 0, and touches this layer claims are swallowed.
        org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    public void resetAll(){
        for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()){
            final ToggleItem item = (ToggleItem) child;
            item.setMISeledted(false);
        }
        selectedId = -1;
    }
    /**
     * Rebuilds the frame, then parks the layer off screen 30 units below the top and hides it.
     */
    public void resetPosition(){
        onActivate();
        setPosition(org.cocos2d.types.CGPoint.ccp(GameConfig.getWidth()+1, GameConfig.getHeight()-getContentSize().height*GameConfig.displayScale-30));
        this.setVisible(false);
    }

    // Sets the method on the target that should be called when activate() is
    // called. The target will be sent a Object parameter that is this menu and reading
    // the selection should be a matter of reading the selectedId value.
    public void setClickTarget(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        this.clickMethod = null;
        if(target != null && selector != null) {
            // getMethod finds only public methods whose single parameter is declared exactly as
            // Object. A method taking ContextMenu does not match and leaves clickMethod null.
            Class targetType = target.getClass();
            Class[] parameterTypes = new Class[]{Object.class};
            try {
                this.clickMethod = targetType.getMethod(selector, parameterTypes);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            }
        }
    }

    public void setEnabled(int menuIndex, boolean enabled){
        // Disabling an item hides it and closes the gap it leaves in the column.
        setVisibled(menuIndex, enabled);
    }

    //设置子菜单内容
    public void setItemText(int mi, String text){
        ToggleItem item = getItem(mi);
        if(item != null){
            // Index 1 is the label added second in addItem.
            org.cocos2d.nodes.CCLabel itemLabel = (org.cocos2d.nodes.CCLabel)(item.getChildren().get(1));
            itemLabel.setString(text);
        }
    }

    //设置可见状态
    public void setVisibled(int id, boolean visible){
        ToggleItem item = getItem(id);
        if(item != null){
            // Nothing happens if the item is already in the requested state, so heights and
            // positions do not drift on repeated calls.
            if(item.getVisible() != visible){
                item.setVisible(visible);
                int step = 1;
                if(!visible){
                    step = -1;
                }
                // Children are iterated in insertion order, so the items before the target sit
                // above it. When hiding, they move down 32 to close the gap; with rows at 72, 40
                // and 8, hiding the middle one moves the top row to 40.
                for(org.cocos2d.nodes.CCNode child : (List<org.cocos2d.nodes.CCNode>) items.getChildren()){
                    final ToggleItem toggleItem = (ToggleItem) child;
                    if(toggleItem.getId() == id){
                        toggleItem.setVisible(visible);
                        items.setContentSize(org.cocos2d.types.CGSize.make(items.getContentSize().width, items.getContentSize().height + step*32*GameConfig.sizeScale));
                        this.setContentSize(items.getContentSize());
                        // Moves the layer opposite to the height change so the top of the menu
                        // stays in place on screen.
                        this.setPosition(org.cocos2d.types.CGPoint.ccp(getPosition().x, getPosition().y-step*32));
                        break;
                    }else{
                        toggleItem.setPosition(org.cocos2d.types.CGPoint.ccp(toggleItem.getPosition().x, toggleItem.getPosition().y+step*32));
                    }
                }
            }
        }
    }
}
