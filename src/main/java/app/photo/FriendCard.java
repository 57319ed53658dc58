/*
 * Builds a selectable list row for a friend. It shows the name near the top-left, a level badge on
 * the right chosen from a six-frame strip by the level byte, and a picture that onAppear loads
 * from PhotoCache. Unlike the comment and author cards, the height does not depend on content: it
 * is fixed at Card.padding plus 7 units, so the size can be set before any child is placed. The
 * selection hooks tint the three background slices yellow, and the end and reset hooks restore
 * them to white.
 */
package app.photo;

import bio.group.GameConfig;
import codec.StringDecoder;
import app.widget.ListItem2;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class FriendCard extends ListItem2
{
    public String name;
    private byte relationship;
    public int id;
    public byte level;
    public byte flag;
    private CCSprite topSprite;
    private CCSprite middleSprite;
    private CCSprite bottomSprite;
    private int photoId;
    private CCSprite friendImage = null;

    public FriendCard(int id, String name, int photoId, byte relationship, byte level, byte flag)
    {
        this.id = id;
        this.name = name;
        this.photoId = photoId;
        this.relationship = relationship;
        this.level = level;
        this.flag = flag;

        // The background is one texture cut into a top strip, a stretchable middle and a bottom strip
        topSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        topSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, topSprite.getContentSize().width, GameConfig.unit * 10));
        topSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));

        middleSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        // The middle slice covers the texture between the two unit*10 end strips, so its height is
        // the texture height minus unit*20.
        middleSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, GameConfig.unit * 10, middleSprite.getContentSize().width, middleSprite.getContentSize().height - GameConfig.unit * 20));
        middleSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));

        bottomSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        bottomSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, bottomSprite.getContentSize().height - GameConfig.unit * 10, bottomSprite.getContentSize().width, GameConfig.unit * 10));
        bottomSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));

        addChild(topSprite);
        addChild(middleSprite);
        addChild(bottomSprite);

        // The fixed height is set here because the name, the badge and the background slices below
        // all read it.
        setContentSize(CGSize.make(topSprite.getContentSize().width, Card.padding * GameConfig.unit + GameConfig.unit * 7));

        CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
        nameLabel.setAnchorPoint(CGPoint.ccp(0f, 0f));
        // The name's bottom sits 23 below the card's top, at Card.padding plus 4 from the left.
        nameLabel.setPosition(CGPoint.ccp(Card.padding + 4, getContentSize().height * GameConfig.ratio - 23));
        addChild(nameLabel);

        // The level texture holds six frames side by side
        CCSprite levelBar = CCSprite.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
        float width = levelBar.getContentSize().width / 6f;
        // Levels 0 to 5 select the six frames. For example, a 180-wide strip gives 30-wide frames,
        // and level 2 starts at x 60.
        levelBar.setTextureRect(org.cocos2d.types.CGRect.make(level * width, 0, width, levelBar.getContentSize().height));
        levelBar.setAnchorPoint(CGPoint.ccp(0f, 0f));
        // The badge's right edge sits 3 in from the card's right edge, and its bottom sits 15
        // above the bottom.
        levelBar.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.ratio - levelBar.getContentSize().width * GameConfig.ratio - 3, 15));
        addChild(levelBar);

        topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.ratio - topSprite.getContentSize().height * GameConfig.ratio));
        // The middle slice is stretched to the card height minus both end strips. It starts at y
        // 10 on top of the bottom strip.
        middleSprite.setScaleY((getContentSize().height - GameConfig.unit * 20) / middleSprite.getContentSize().height);
        middleSprite.setPosition(CGPoint.ccp(0, 10));
        bottomSprite.setPosition(CGPoint.ccp(0, 0));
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

        // A photoId of -1 means no picture. While the cache returns null, friendImage stays null
        // and the lookup repeats on each onAppear.
        if (photoId != -1)
        {
            if (friendImage == null)
            {
                friendImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

                if (friendImage != null)
                {
                    friendImage.setAnchorPoint(CGPoint.ccp(0f, 0f));
                    // The picture is pinned 3 in from the left and 4 below the card's top edge.
                    friendImage.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.ratio - friendImage.getContentSize().height * GameConfig.ratio - 4));
                    addChild(friendImage);
                }
            }
        }
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();

        topSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        middleSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        bottomSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();

        topSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        middleSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        bottomSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState()
    {
        // The base state is reset first, and then the slices are returned to white.
        super.resetState();
        
        topSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        middleSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        bottomSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
    }

    /**
     * This only replaces the reference and does not add the sprite to the node tree. A non-null
     * value stops onAppear from loading the picture.
     */
    public void setFriend_image(CCSprite friendImage)
    {
        this.friendImage = friendImage;
    }
}
