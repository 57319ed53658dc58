/*
 * A list row card for one user's avatar. A frame sprite sets the card's size, the name label sits
 * near the top, and two buttons sit in the bottom corners. The user's photo is looked up in
 * PhotoCache when onAppear runs and is added once found. The two click handlers each send a
 * GameConfig.c_request with the user id, using codes 98 and 20. The select callbacks tint the
 * frame green, and ending the selection or a reset sets it back to white.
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

public class AvatarCardNode extends ListItem
{
    CCSprite frame;
    CCSprite photo;
    /**
     * The user id this card stands for. A value of -1 means no photo lookup is made.
     */
    int userId;

    public AvatarCardNode(int Id, String name, String title)
    {
        userId = Id;

        frame = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCVzIHAA=="));
        frame.setAnchorPoint(CGPoint.ccp(0, 0));
        frame.setPosition(CGPoint.ccp(3, 0));
        this.addChild(frame);
        // The card takes the frame's size, although the frame is offset 3 units to the right.
        // Every later position is this size times GameConfig.sizeScale.
        this.setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
        CCLabel label = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // The label is centred horizontally, with its base 22 units below the card's scaled top
        // edge.
        label.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale / 2,
                this.getContentSize().height * GameConfig.sizeScale - 22));
        label.setColor(ccColor3B.ccc3(100, 0, 100));
        this.addChild(label);

        // Both buttons use the same image and differ in their second argument (1, then 2) and in
        // their click selector.
        ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 1, 3);
        button.setIsTouchEnabled(true);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwA2MR0vDyMdBj0tCT0KBQ=="));
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        button.setPosition(CGPoint.ccp(5, 7));
        this.addChild(button);

        button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 2, 3);
        button.setIsTouchEnabled(true);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAhMQULDScqCyYNDg=="));
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        // The button is right-aligned: card width minus button width minus a 2-unit margin, all
        // scaled. For example, card 100 and button 30 at scale 1 give x = 68.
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
            // If the cache has no picture yet, photo stays null and the lookup is tried again on
            // each later onAppear.
            if (photo == null)
            {
                photo = PhotoCache.getInstance().findCPhoto(userId, (byte)7);
                if (photo != null)
                {
                    photo.setAnchorPoint(CGPoint.ccp(0.5f, 0));
                    // The photo is centred horizontally, with its top 26 scaled units below the
                    // card's top edge.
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
        // Sends request code 98 with the user id as its only argument. No reply is read here.
        GameConfig.c_request(null, 98, true, new Object[]{userId});
    }

    public void onBtnSetAvatarClick(Object sender)
    {
        GameConfig.c_request(null, 20, true, new Object[]{userId});
    }

    public void onEndSelect()
    {
        super.onEndSelect();
        this.frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    /**
     * Does the base reset and clears the tint, so a reset card looks like one whose selection
     * ended.
     */
    public void resetState()
    {
        super.resetState();
        this.frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
