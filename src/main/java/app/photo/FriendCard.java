package app.photo;

import bio.group.GameConfig;
import util.StringDecoder;
import app.widget.ListItem2;
import z.a.h.d_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * List row for a friend: a name, a level icon and a picture loaded when the row appears.
 */
public class FriendCard extends ListItem2
{
    public String name;
    private byte relationship;
    public int id;
    public byte level;
    public byte flag;
    private j_2 topSprite;
    private j_2 middleSprite;
    private j_2 bottomSprite;
    private int photoId;
    private j_2 friendImage = null;

    public FriendCard(int id, String name, int photoId, byte relationship, byte level, byte flag)
    {
        this.id = id;
        this.name = name;
        this.photoId = photoId;
        this.relationship = relationship;
        this.level = level;
        this.flag = flag;

        // The background is one texture cut into a top strip, a stretchable middle and a bottom strip
        topSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        topSprite.setTextureRect(z.a.m.d_2.make(0, 0, topSprite.getContentSize().a, GameConfig.unit * 10));
        topSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        middleSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        middleSprite.setTextureRect(z.a.m.d_2.make(0, GameConfig.unit * 10, middleSprite.getContentSize().a, middleSprite.getContentSize().b - GameConfig.unit * 20));
        middleSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        bottomSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        bottomSprite.setTextureRect(z.a.m.d_2.make(0, bottomSprite.getContentSize().b - GameConfig.unit * 10, bottomSprite.getContentSize().a, GameConfig.unit * 10));
        bottomSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        addChild(topSprite);
        addChild(middleSprite);
        addChild(bottomSprite);

        // A friend card has a fixed height of padding plus seven units; the name does not make it
        // grow.
        setContentSize(f_2.make(topSprite.getContentSize().a, Card.padding * GameConfig.unit + GameConfig.unit * 7));

        d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
        nameLabel.setAnchorPoint(c_2.ccp(0f, 0f));
        nameLabel.setPosition(c_2.ccp(Card.padding + 4, getContentSize().b * GameConfig.ratio - 23));
        addChild(nameLabel);

        // The level texture holds six frames side by side
        j_2 levelBar = j_2.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
        // The level selects one frame, so it is expected in 0 to 5, e.g. width 120 gives 20 per
        // frame and level 3 starts at x 60.
        float width = levelBar.getContentSize().a / 6f;
        levelBar.setTextureRect(z.a.m.d_2.make(level * width, 0, width, levelBar.getContentSize().b));
        levelBar.setAnchorPoint(c_2.ccp(0f, 0f));
        // After the cut the sprite is one frame wide, so this right-aligns the icon three points
        // in from the card edge.
        levelBar.setPosition(c_2.ccp(getContentSize().a * GameConfig.ratio - levelBar.getContentSize().a * GameConfig.ratio - 3, 15));
        addChild(levelBar);

        topSprite.setPosition(c_2.ccp(0, getContentSize().b * GameConfig.ratio - topSprite.getContentSize().b * GameConfig.ratio));
        // The middle strip stretches to the fixed card height less the two ten-unit caps.
        middleSprite.setScaleY((getContentSize().b - GameConfig.unit * 20) / middleSprite.getContentSize().b);
        middleSprite.setPosition(c_2.ccp(0, 10));
        bottomSprite.setPosition(c_2.ccp(0, 0));
    }

    public int getId()
    {
        return id;
    }

    public byte getRelationship()
    {
        return relationship;
    }


    @Override
    public void onAppear()
    {
        super.onAppear();

        // An id of -1 means no picture. While the cache returns null, the fetch is tried again on
        // each appearance.
        if (photoId != -1)
        {
            if (friendImage == null)
            {
                friendImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

                if (friendImage != null)
                {
                    friendImage.setAnchorPoint(c_2.ccp(0f, 0f));
                    friendImage.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.ratio - friendImage.getContentSize().b * GameConfig.ratio - 4));
                    addChild(friendImage);
                }
            }
        }
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();

        topSprite.setColor(z.a.m.j_2.ccc3(255, 255, 0));
        middleSprite.setColor(z.a.m.j_2.ccc3(255, 255, 0));
        bottomSprite.setColor(z.a.m.j_2.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();

        topSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        middleSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        bottomSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState()
    {
        super.resetState();
        
        topSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        middleSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        bottomSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
    }

    /**
     * A non-null value stops onAppear from fetching from the cache; this setter does not add the
     * sprite to the card.
     */
    public void setFriend_image(j_2 friendImage)
    {
        this.friendImage = friendImage;
    }
}
