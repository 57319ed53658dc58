/*
 * A list card for a message from one user. It holds a frame, the sender's name, a red cost number,
 * a button shown only when a hint exists, and a right-hand button. One handler sends request 97
 * with the user id. The other passes the card's world position to GameConfig.showHintPopup, with
 * the message as the title and the hint as the body. The photo loads through PhotoCache in
 * onAppear, as in AvatarCardNode, and selection tints the frame.
 */
package bio.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import app.photo.PhotoCache;
import codec.StringDecoder;
import app.widget.ListItem;
import app.widget.ShrinkButton;

public class MessageCardNode extends ListItem
{
    CCSprite frame;
    /**
     * The popup body text. The constructor reads its length, so it must not be null.
     */
    String hint;
    CCSprite photo;
    /**
     * Holds the message text, which later becomes the popup's title.
     */
    String title;
    int userId;

    public MessageCardNode(int Id, String name, String message, int cost, String hint)
    {
        userId = Id;
        this.hint = hint;
        title = message;

        frame = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCVzIHAA=="));
        frame.setAnchorPoint(CGPoint.ccp(0, 0));
        frame.setPosition(CGPoint.ccp(3, 0));
        this.addChild(frame);
        this.setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
        CCLabel label = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        label.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale / 2,
                this.getContentSize().height * GameConfig.sizeScale - 22));
        label.setColor(ccColor3B.ccc3(100, 0, 100));
        this.addChild(label);
        // The cost becomes text by string concatenation and is right-aligned 12 units from the
        // card's right edge, 40 units up.
        label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + cost, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
        label.setAnchorPoint(CGPoint.ccp(1, 0));
        label.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale - 12, 40));
        this.addChild(label);
        label.setColor(ccColor3B.ccc3(255, 0, 0));

        // The message button is only shown when there is a hint to display
        if (this.hint.length() > 0)
        {
            ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 0, 3);
            // This button sets touch swallowing rather than calling setIsTouchEnabled as the
            // right-hand button does.
            button.setTouchSwallow(true);
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAoMRodGCUMJCMHBj8="));
            button.setAnchorPoint(CGPoint.ccp(0, 0));
            button.setPosition(CGPoint.ccp(5, 7));
            this.addChild(button);
        }

        // This button is built whether or not a hint exists.
        ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 2, 3);
        button.setIsTouchEnabled(true);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAhMQULDScqCyYNDg=="));
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-aligned like AvatarCardNode's button. For example, card 100 and button 30 at scale
        // 1 give x = 68.
        button.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale - button.getContentSize().width * GameConfig.sizeScale - 2,
                7));
        this.addChild(button);
    }

    public void onAppear()
    {
        super.onAppear();

        // The photo is fetched lazily, once, when the card first appears
        if (this.userId != -1)
        {
            if (photo == null)
            {
                // Until the cache returns a picture, photo stays null and each onAppear tries the
                // lookup again.
                photo = PhotoCache.getInstance().findCPhoto(userId, (byte)7);
                if (photo != null)
                {
                    photo.setAnchorPoint(CGPoint.ccp(0.5f, 0));
                    photo.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale / 2,
                            this.getContentSize().height * GameConfig.sizeScale - photo.getContentSize().height * GameConfig.sizeScale - 26));
                    this.addChild(photo);
                }
            }
        }
    }

    public void onBeginSelect()
    {
        super.onBeginSelect();
        this.frame.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    public void onBtnDeleteClick(Object sender)
    {
        // Sends request code 97 with the user id. AvatarCardNode's delete handler uses 98.
        GameConfig.c_request(null, 97, true, new Object[]{userId});
    }


    public void onBtnMessageClick(Object sender)
    {
        // The card's position is in its parent's space, so it is converted to world space before
        // it is passed as the popup's anchor point.
        CGPoint P = this.getParent().convertToWorldSpace(this.getPosition().x, this.getPosition().y);
        GameConfig.showHintPopup(this.title, this.hint, P);
    }

    public void onEndSelect()
    {
        super.onEndSelect();
        this.frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    public void resetState()
    {
        // Also clears the frame tint, so a reset card looks unselected.
        super.resetState();
        this.frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
