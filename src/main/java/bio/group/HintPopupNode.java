/*
 * A popup layer with a title label above a rich-text body on a stretched bordered background.
 * showHintPopup clamps the given point to the screen, removes any node with this popup's tag from
 * the root node, adds this one, scales it in, and schedules a selector every 5 seconds.
 * hideHintPopup unschedules that selector and shrinks the layer to nothing, then calls a selector
 * on completion; finishHideHintPopup removes the node from its parent. A touch that ends outside
 * the popup's bounds starts the hide.
 */
package bio.group;

import android.view.MotionEvent;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;
import app.widget.BorderFrame;
import app.widget.RichTextLabel;

public class HintPopupNode extends CCLayer
{
    public HintPopupNode(String label, String content)
    {
        // Enabling touch registers through registerWithTouchDispatcher below.
        this.setIsTouchEnabled(true);
        CCLabel l = CCLabel.makeLabel(label, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 16);
        l.setColor(ccColor3B.ccc3(0, 0, 100));

        // The body is wrapped in a box 200 by 100 units, multiplied by GameConfig.layoutScale.
        float width = GameConfig.layoutScale * 200;
        float heigh = GameConfig.layoutScale * 100;
        RichTextLabel richlabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(0, 0, 0),
                15, width, heigh, 20);
        richlabel.setEmoParse(true);
        richlabel.setAnchorPoint(CGPoint.ccp(0, 0));
        richlabel.setText(content);

        // The background fits the wider of body and title plus 10 units, and the two heights plus
        // 20. For example, body 180x60 and title 90x20 at layoutScale 1 give 190x100.
        float w = Math.max(richlabel.getContentSize().width, l.getContentSize().width) + GameConfig.layoutScale * 10;
        float h = richlabel.getContentSize().height + l.getContentSize().height + GameConfig.layoutScale * 20;
        BorderFrame bg = new BorderFrame(StringDecoder.getInstance().decode("KgAJOzEVOxlACSwO"), 30, 15, 40, 12);

        CCSprite sprite = bg.getFinalSprite(CGSize.make(w, h));
        sprite.setAnchorPoint(CGPoint.ccp(0, 0));
        sprite.setPosition(CGPoint.ccp(0, 0));
        this.addChild(sprite);
        this.setContentSize(sprite.getContentSize());

        l.setAnchorPoint(CGPoint.ccp(0, 0));
        // The title sits 5 units from the left edge and 5 units below the top edge.
        l.setPosition(CGPoint.ccp(5, sprite.getContentSize().height * GameConfig.sizeScale - l.getContentSize().height * GameConfig.sizeScale - 5));
        this.addChild(l);

        richlabel.setAnchorPoint(CGPoint.ccp(0, 0));
        // The body's top is placed 2 units under the title's baseline.
        richlabel.setPosition(CGPoint.ccp(0, l.getPosition().y - richlabel.getContentSize().height * GameConfig.sizeScale - 2));
        this.addChild(richlabel);
        // This tag marks a hint popup, so showHintPopup can remove an older one before adding this
        // one.
        this.setTag(16773124);
    }

    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Claims every touch so that ccTouchesEnded receives it.
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event)
    {
        // The touch point is converted from view coordinates to GL space, then to the layer's own
        // space, so it can be tested against the rectangle from 0 to width and 0 to height.
        CGPoint p = CGPoint.make(event.getX(), event.getY());
        p = CCDirector.sharedDirector().convertToGL(p);
        p = this.convertToNodeSpace(p);
        // A touch outside the popup closes it
        if (!CGRect.containsPoint(CGRect.make(0, 0, this.getContentSize().width, this.getContentSize().height), p))
        {
            this.cleanup();
            this.hideHintPopup(0f);
        }
        return true;
    }

    public void finishHideHintPopup()
    {
        this.removeFromParentAndCleanup(true);
    }

    public void hideHintPopup(float f)
    {
        // The layer shrinks to scale 0 over 0.3 s. CCSequence runs the callback only after the
        // shrink ends, so removal waits for the animation.
        CCScaleTo fadeScale = CCScaleTo.action(0.3f, 0);
        this.runAction(CCSequence.actions(fadeScale, CCCallFunc.action(this, StringDecoder.getInstance().decode("JAAJJh0NHAAKHAoACTs+CiQcHg=="))));
        this.unschedule(StringDecoder.getInstance().decode("KgADKiYMOh0+FjIcFw=="));
    }

    protected void registerWithTouchDispatcher()
    {
        // Registers at priority 0 with swallowing on, so touches this layer claims are not passed
        // to lower-priority delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    /**
     * P is changed in place by the clamping, so the caller's point object is altered too.
     */
    public void showHintPopup(CGPoint P)
    {
        this.setAnchorPoint(CGPoint.ccp(0, 0));
        float w = GameConfig.getWidth();
        float h = GameConfig.getHeight();

        // Keep the popup inside the screen
        if (P.x < 0)
        {
            P.x = 0;
        }

        if (P.y < 0)
        {
            P.y = 0;
        }

        // The right and top checks run after the left and bottom ones. For example, a 480-wide
        // screen, a 200-wide popup and P.x 400 give P.x 280. A popup wider than the screen ends up
        // at a negative x.
        if (P.x + this.getContentSize().width * GameConfig.sizeScale > w)
        {
            P.x = w - this.getContentSize().width * GameConfig.sizeScale;
        }

        if (P.y + this.getContentSize().height * GameConfig.sizeScale > h)
        {
            P.y = h - this.getContentSize().height * GameConfig.sizeScale;
        }

        this.setPosition(P);
        // The popup starts at scale 0 and eases to full size over 0.3 s with rate 3.
        this.setScale(0);
        CCScaleTo fadeScale = CCScaleTo.action(0.3f, 1);
        // Any node already on the root node with this tag is removed first, then this popup is
        // added at z-order 97.
        GameConfig.rootNode.removeChildByTag(16773124, true);
        GameConfig.rootNode.addChild(this, 97);
        this.runAction(CCEaseInOut.action(fadeScale, 3f));
        this.schedule(StringDecoder.getInstance().decode("KgADKiYMOh0+FjIcFw=="), 5);
    }
}
