package bio.group;

import engine.graphics.nodes.Label;
import engine.graphics.nodes.Sprite;
import engine.graphics.types.ColorUtil;
import engine.graphics.types.Point;
import engine.graphics.types.Size;
import app.photo.PhotoCache;
import text.StringDecoder;
import app.widget.ListItem;
import app.widget.ShrinkButton;

/**
 * List card for a user's message: name, photo, cost in red, an optional hint button, and a delete
 * button.
 */
public class MessageCardNode extends ListItem
{
    Sprite frame;
    String hint;
    Sprite photo;
    String title;
    int userId;

    public MessageCardNode(int Id, String name, String message, int cost, String hint)
    {
        userId = Id;
        this.hint = hint;
        // The message becomes the popup title, and the hint becomes the popup body.
        title = message;

        frame = Sprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCVzIHAA=="));
        frame.setAnchorPoint(Point.ccp(0, 0));
        frame.setPosition(Point.ccp(3, 0));
        this.addChild(frame);
        this.setContentSize(Size.make(frame.getContentSize().width, frame.getContentSize().height));
        Label label = Label.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        label.setAnchorPoint(Point.ccp(0.5f, 0));
        label.setPosition(Point.ccp(this.getContentSize().width * GameConfig.sizeScale / 2,
                this.getContentSize().height * GameConfig.sizeScale - 22));
        label.setColor(ColorUtil.ccc3(100, 0, 100));
        this.addChild(label);
        // Concatenation turns the int cost into label text.
        label = Label.makeLabel(StringDecoder.getInstance().decode("") + cost, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
        label.setAnchorPoint(Point.ccp(1, 0));
        // Right-aligned 12 units from the right edge, 40 units up.
        label.setPosition(Point.ccp(this.getContentSize().width * GameConfig.sizeScale - 12, 40));
        this.addChild(label);
        label.setColor(ColorUtil.ccc3(255, 0, 0));

        // The message button is only shown when there is a hint to display
        if (this.hint.length() > 0)
        {
            ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 0, 3);
            button.setTouchSwallow(true);
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAoMRodGCUMJCMHBj8="));
            button.setAnchorPoint(Point.ccp(0, 0));
            button.setPosition(Point.ccp(5, 7));
            this.addChild(button);
        }

        // The delete button is always added, right-aligned 2 units from the edge.
        ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("KgYVEAMAOhxACSwO"), 2, 3);
        button.setIsTouchEnabled(true);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAhMQULDScqCyYNDg=="));
        button.setAnchorPoint(Point.ccp(0, 0));
        button.setPosition(Point.ccp(this.getContentSize().width * GameConfig.sizeScale - button.getContentSize().width * GameConfig.sizeScale - 2,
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
                // A null result leaves photo null, so the next onAppear tries the cache again.
                photo = PhotoCache.getInstance().findCPhoto(userId, (byte)7);
                if (photo != null)
                {
                    photo.setAnchorPoint(Point.ccp(0.5f, 0));
                    photo.setPosition(Point.ccp(this.getContentSize().width * GameConfig.sizeScale / 2,
                            this.getContentSize().height * GameConfig.sizeScale - photo.getContentSize().height * GameConfig.sizeScale - 26));
                    this.addChild(photo);
                }
            }
        }
    }

    public void onBeginSelect()
    {
        super.onBeginSelect();
        this.frame.setColor(ColorUtil.ccc3(190, 255, 190));
    }

    public void onBtnDeleteClick(Object sender)
    {
        // Sends request 97 with this card's user id, where AvatarCardNode sends 98.
        GameConfig.c_request(null, 97, true, new Object[]{userId});
    }


    public void onBtnMessageClick(Object sender)
    {
        // The popup anchor comes from this card's position converted to world space; showHintPopup
        // keeps it on screen.
        Point P = this.convertToWorldSpace(this.getPosition().x, this.getPosition().y);
        GameConfig.showHintPopup(this.title, this.hint, P);
    }

    public void onEndSelect()
    {
        super.onEndSelect();
        this.frame.setColor(ColorUtil.ccc3(255, 255, 255));
    }

    public void resetState()
    {
        super.resetState();
        this.frame.setColor(ColorUtil.ccc3(255, 255, 255));
    }
}
