/*
 * Shows a full-screen dimmed overlay with a centered box holding a title, an image preview, a
 * message input, a close button and a share button. showPopup adds it to a parent and slides it
 * down from above the screen; hidePopup slides it back up and then runs a decoded-name callback on
 * itself. Closed and closing callbacks are resolved by name through reflection in the two setter
 * methods and fired by onBoxClosed and onBoxClosing. setImage stores a bitmap, shows a scaled
 * preview and converts it to bytes, which onBtnShareClick needs before it will publish the message
 * through FacebookHelper. A node reparented by setPanel and the preview are tracked by fixed tags
 * so they can be swapped or removed.
 */
package bio.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.StringDecoder;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import utils.FacebookHelper;

public
class SharePopup extends CCLayer{
    /**
     * Targets and selectors are kept together with the Method objects resolved from them; both
     * setters reset the Method before lookup so a failed lookup leaves the callback disabled.
     */
    protected Object closedBoxTarget, closingBoxTarget;
    protected String closedBoxSelector, closingBoxSelector;
    private Method closedBoxMethod, closingBoxMethod;
    private app.widget.EmoticonTextInput messageInput;
    private CCNode contentNode;
    private CCLabel titleLabel;
    /**
     * Filled only by setImage(Bitmap), which also sets image; onBtnShareClick publishes only when
     * this is non-null.
     */
    private byte[] imageBytes;
    private Bitmap image;
    public SharePopup(){
        this.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.image = null;

        // 容器节点
        contentNode = CCNode.node();
        contentNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        float 
            width = GameConfig.getWidth(), 
            height = GameConfig.getHeight();
        CCSprite 
        boxBgSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA40Jw8XMUceFyU="));
        boxBgSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        contentNode.addChild(boxBgSprite);

        // 叉叉按钮
        app.widget.ShrinkButton
        closeBoxButton = new app.widget.ShrinkButton(StringDecoder.getInstance().decode("IB0JEB0NNRsLJiEFCDwLSyQHCQ=="), 1);
        // Touch priority 0 matches the priority this layer registers with in
        // registerWithTouchDispatcher.
        closeBoxButton.setTouchPriority(0);
        closeBoxButton.setTouchMargin(4.0f, 4.0f);
        closeBoxButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Places the close button at the box's top-right: 2 units in from the right edge and half
        // its scaled height plus 15 below the top.
        closeBoxButton.setPosition(CGPoint.ccp(
        boxBgSprite.getContentSize().width * GameConfig.displayScale - closeBoxButton.getContentSize().width * GameConfig.displayScale - 2.0f, 
        boxBgSprite.getContentSize().height * GameConfig.displayScale - closeBoxButton.getContentSize().height * GameConfig.displayScale / 2 - 15.0f));
        closeBoxButton.setClickTarget(this, StringDecoder.getInstance().decode("IQUIPAsnOxEtFSsKDA=="));
        messageInput = new app.widget.EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300);
        messageInput.setEmoParse(true);
        messageInput.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        messageInput.setPosition(CGPoint.ccp(7.0f, 2.0f));
        contentNode.addChild(messageInput);

        // 分享按钮
        app.widget.ShrinkButton
        shareButton = new app.widget.ShrinkButton(StringDecoder.getInstance().decode("IB0JEB0NNRsLVzIHAA=="), 1);
        shareButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The share button sits 3 units right of x + 300, where 300 is the same value passed to
        // the input's constructor.
        shareButton.setPosition(CGPoint.ccp(
        messageInput.getPosition().x + 300 + 3.0f, messageInput.getPosition().y));
        shareButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwA2PAgcHAEFDiwF"));
        contentNode.addChild(shareButton);

        titleLabel = CCLabel.makeLabel(Strings.shareTitle, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 18);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        // Title is centered horizontally (anchor x 0.5) and placed 25 units below the box top.
        titleLabel.setPosition(CGPoint.ccp(boxBgSprite.getContentSize().width * GameConfig.displayScale / 2, 
        boxBgSprite.getContentSize().height * GameConfig.displayScale - 25.0f));
        titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        contentNode.addChild(titleLabel);

        contentNode.setContentSize(boxBgSprite.getContentSize());
        contentNode.setPosition(CGPoint.ccp(width / 2, height / 2));

        // Added with z-order 2 so it draws above the background and above the preview added at
        // z-order 1.
        contentNode.addChild(closeBoxButton, 2);
        // The translucent black layer covers the whole screen at layout scale and sits below the
        // content box, which is added at z-order 1.
        addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), 
        GameConfig.getWidth() * GameConfig.layoutScale, GameConfig.getHeight() * GameConfig.layoutScale));
        addChild(contentNode, 1);
        this.setContentSize(CGSize.make(GameConfig.getWidth() * GameConfig.layoutScale, GameConfig.getHeight() * GameConfig.layoutScale));
        this.setPosition(CGPoint.ccp(0, 0));
        // Enables touches so registerWithTouchDispatcher is used, which claims touches at priority
        // 0.
        isTouchEnabled_ = true;
    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return super.ccTouchesBegan(event);
    }    
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return super.ccTouchesCancelled(event);
    }
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return super.ccTouchesEnded(event);
    }
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return super.ccTouchesMoved(event);
    }

    /**
     * The closed callback fires right away, while the slide-out animation is still running.
     */
    public void closeBoxClick(Object obj){
        hidePopup();
        onBoxClosed();
    }
    public void hidePopup() {
        float width = GameConfig.getWidth();
        float height = GameConfig.getHeight();
        // The hidden position is just above the top of the screen, horizontally centered on the
        // layer's scaled width.
        CGPoint hiddenPosition = CGPoint.ccp((width - getContentSize().width * GameConfig.displayScale) / 2, height);
        this.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The 0.5-second eased move is followed by a callback named by a decoded string, so the
        // callback only runs once the slide has finished.
        this.runAction(CCSequence.actions(
        CCEaseInOut.action(CCMoveTo.action(0.5f, hiddenPosition), 2.0f),
        CCCallFunc.action(this, StringDecoder.getInstance().decode("LQcvJgoAEgAAEDEBAis="))));
    }
    public void onBoxClosed(){
        // Runs only when both a target and a resolved method exist; the popup itself is the single
        // argument.
        if(this.closedBoxTarget != null & this.closedBoxMethod != null){
            try {
                this.closedBoxMethod.invoke(this.closedBoxTarget, new Object[]{this});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Runtime exceptions thrown inside the callback are rethrown unwrapped to the
                // caller; checked ones are only printed.
                if(e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                } else {
                    e.printStackTrace();
                }
            }
        }
    }
    public void onBoxClosing(){
        // Same dispatch rules as onBoxClosed, using the closing target and method.
        if(closingBoxTarget != null & closingBoxMethod != null){
            try {
                closingBoxMethod.invoke(closingBoxTarget, new Object[]{this});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if(e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                } else {
                    e.printStackTrace();
                }
            }
        }
    }
    public void onBtnShareClick(Object obj){
        // The share link is always appended to the typed text before the checks.
        String message = messageInput.getText() + GameConfig.shareLink;
        // Sharing needs an image set through setImage; otherwise the not-ready message is shown
        // and the popup stays open.
        if(image == null || message.length() <= 0) {
            GameConfig.showCNotifyMessage(-1, Strings.shareNotReady, null);
        } else {
            hidePopup();
            // The popup slides out first, and the feed is published only when byte data from
            // setImage(Bitmap) is present.
            if(imageBytes != null){
                FacebookHelper.getInstance().publishFeed(message, GameConfig.shareLink, imageBytes);
            }
        }
    }
    @Override
    public void onExit() {
        // Clears the global sharing flag and drops any panel added by setPanel whenever the layer
        // leaves the scene, whatever the path.
        GameConfig.isSharing = false;
        removeChildByTag(16773123, true);
        super.onExit();
    }
    public void onHideFinished(){
        removeChildByTag(16773123, true);
        // Passing false removes this layer from its parent without the cleanup step.
        this.removeFromParentAndCleanup(false);
    }
    @Override
    protected void registerWithTouchDispatcher() {
        // Registered as a targeted delegate at priority 0 with touch swallowing on, so touches
        // this layer claims are not passed on to other delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }
    /**
     * Looks up a public method named sel on the target's class taking one Object; a missing name
     * or method leaves closedBoxMethod null, so onBoxClosed does nothing.
     */
    public void setClosedBoxTarget(Object obj, String sel){
        closedBoxTarget = obj;
        closedBoxSelector = sel;
        closedBoxMethod = null;
        if(closedBoxTarget != null && closedBoxSelector != null){
            Class<?> cls = closedBoxTarget.getClass();
            try {
                closedBoxMethod = cls.getMethod(closedBoxSelector, new Class[]{Object.class});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same lookup as setClosedBoxTarget, filling the method used by onBoxClosing.
     */
    public void setClosingBoxTarget(Object obj, String sel){
        closingBoxTarget = obj;
        closingBoxSelector = sel;
        closingBoxMethod = null;
        if(closingBoxTarget != null && closingBoxSelector != null){
            Class<?> cls = closingBoxTarget.getClass();
            try {
                closingBoxMethod = cls.getMethod(closingBoxSelector, new Class[]{Object.class});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    public void setImage(Bitmap image, String title) {
        // The stored bitmap and its byte form are what sharing uses; any previous preview tagged
        // 3189787 is removed first so only one is shown.
        this.image = Bitmap.createBitmap(image);
        titleLabel.setString(title);
        contentNode.removeChildByTag(3189787, true);
        CCSprite previewSprite = CCSprite.sprite(this.image, null);
        // Scales the preview to 360 units wide at layout scale; a 720-wide image with layoutScale
        // 1 gets scale 0.5.
        previewSprite.setScale((GameConfig.layoutScale * 360) / previewSprite.getContentSize().width);
        previewSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The preview sits 2 units above the top of the message input, left-aligned with it at x
        // 7.
        previewSprite.setPosition(CGPoint.ccp(7.0f, messageInput.getPosition().y 
        + messageInput.getContentSize().height * GameConfig.displayScale + 2.0f));
        contentNode.addChild(previewSprite, 1, 3189787);
        imageBytes = AppUtils.convertBitmapToByteArray(this.image);
    }
    /**
     * Shows the sprite as the preview with the same sizing and placement, but leaves image and
     * imageBytes unchanged, so sharing still depends on an earlier setImage(Bitmap) call.
     */
    public void setImage(CCSprite sprite) {
        titleLabel.setString(StringDecoder.getInstance().decode("NgwUOw=="));
        contentNode.removeChildByTag(3189787, true);
        sprite.setScale((GameConfig.layoutScale * 360) / sprite.getContentSize().width);
        sprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        sprite.setPosition(CGPoint.ccp(7.0f, messageInput.getPosition().y 
        + messageInput.getContentSize().height * GameConfig.displayScale + 2.0f));
        contentNode.addChild(sprite, 1, 3189787);
    }
    public void setPanel(CCNode node) {
        // Requires the node's parent to be a PopupPanel or null; any other parent type throws
        // ClassCastException.
        app.widget.PopupPanel 
        parent = (app.widget.PopupPanel)node.getParent();
        // The node is moved only when it has no parent or its popup is not directly under the root
        // scene; it is then centered horizontally 5 units from the bottom and tagged so onExit and
        // onHideFinished can remove it.
        if(parent == null || GameConfig.rootScene != parent.getParent()) {
            node.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            node.setPosition(CGPoint.ccp((getContentSize().width * GameConfig.displayScale - node.getContentSize().width * GameConfig.displayScale) / 2, 5.0f));
            node.setTag(16773123);
            node.removeFromParentAndCleanup(true);
            this.addChild(node);
        }
    }
    public void showPopup(CCNode parent) {
        CGPoint 
        animatedFrom = null,
        animatedTo = null;

        // The tag and z-order 96 let the parent find this popup and draw it above lower-ordered
        // siblings.
        this.setTag(12942071);
        parent.addChild(this, 96);

        float 
        width = GameConfig.getWidth(),
        height = GameConfig.getHeight();
        animatedFrom = CGPoint.ccp(0, height);
        animatedTo = CGPoint.ccp(0, 0);

        this.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.setPosition(animatedFrom);
        // Enters from just above the screen to the origin in 0.05 seconds, much faster than the
        // 0.5-second exit in hidePopup.
        this.runAction(CCEaseInOut.action(CCMoveTo.action(0.05f, animatedTo), 2.0f));

        app.player.SoundManager.playSound(14);
    }
}
