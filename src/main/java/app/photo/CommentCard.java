/*
 * Builds a selectable list row for a comment. It shows a yellow name at the top, a rich-text body
 * under it, an optional attached photo below the body and a right-aligned yellow date at the
 * bottom. Up to two counter bars, likes then comments, are stacked on the left. The constructor
 * collects the height needed by the bars and the text, sets the content size, and then positions
 * the name, body and bars from the top edge. The avatar and the photo are loaded from PhotoCache
 * in onAppear, and clone rebuilds an equal card from the stored constructor arguments.
 */
package app.photo;

import bio.group.GameConfig;
import codec.StringDecoder;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CommentCard extends ListItem2
{
    private int avatarId;
    private CCSprite avatarSprite;
    private CCSprite photoSprite;
    public int id;
    public int photoId;
    private CCSprite topSprite;
    private CCSprite middleSprite;
    private CCSprite bottomSprite;
    public int groupId;
    private String nameText;
    private String contentText;
    private String dateText;
    private RichTextLabel bodyText;
    private byte relationship;
    private short commentCount = 0;
    public short likeCount = 0;
    public int sequence;
    public int order;

    public CommentCard(int id, int order, int groupId, String name, String content, int photoId, short commentCount, short likeCount, int avatarId, String date, int sequence, byte relationship)
    {
        this.id = id;
        this.groupId = groupId;
        this.order = order;
        this.nameText = name;
        this.avatarId = avatarId;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.photoId = photoId;
        this.dateText = date;
        this.sequence = sequence;
        this.relationship = relationship;
        this.contentText = content;

        // The background is one texture cut into a top strip, a stretchable middle and a bottom strip
        topSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        topSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, topSprite.getContentSize().width, GameConfig.unit * 10));
        topSprite.setAnchorPoint(CGPoint.ccp(0, 0));

        middleSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        middleSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, GameConfig.unit * 10, middleSprite.getContentSize().width, middleSprite.getContentSize().height - GameConfig.unit * 20));
        middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));

        bottomSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        bottomSprite.setTextureRect(org.cocos2d.types.CGRect.make(0, bottomSprite.getContentSize().height - GameConfig.unit * 10, bottomSprite.getContentSize().width, GameConfig.unit * 10));
        bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));

        addChild(topSprite);
        addChild(middleSprite);
        addChild(bottomSprite);

        // The minimum height is (Card.padding + 7) units. Each shown bar adds its height plus 2
        // units, so with both bars shown the minimum grows twice.
        float cardHeight = (Card.padding + 7) * GameConfig.unit;

        CCSprite likeBar = null;
        CCLabel likeLabel = null;
        if (this.likeCount > 0)
        {
            likeBar = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            // The bar texture is split into Card.slotCount equal columns. For example, a 120-wide
            // texture with 4 slots gives slotWidth 30, and the like bar shows the column starting
            // at Card.barSlot * 30.
            float slotWidth = likeBar.getContentSize().width / Card.slotCount;
            likeBar.setTextureRect(org.cocos2d.types.CGRect.make(Card.barSlot * slotWidth, 0, slotWidth,  likeBar.getContentSize().height));
            likeBar.setAnchorPoint(CGPoint.ccp(0f, 0f));
            addChild(likeBar);

            likeLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + likeCount, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            likeLabel.setAnchorPoint(CGPoint.ccp(0f, 0f));
            addChild(likeLabel);

            cardHeight += likeBar.getContentSize().height + GameConfig.unit * 2;
        }
        
        CCSprite countBar = null;
        CCLabel countLabel = null;
        if (this.commentCount > 0)
        {
            countBar = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            // The comment bar reads from the same texture but shows column Card.altBarSlot, so the
            // two counters use different icons.
            countBar.setTextureRect(org.cocos2d.types.CGRect.make(Card.altBarSlot * countBar.getContentSize().width / Card.slotCount, 0, countBar.getContentSize().width / Card.slotCount, countBar.getContentSize().height));
            countBar.setAnchorPoint(CGPoint.ccp(0f, 0f));
            addChild(countBar);

            countLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + commentCount, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            countLabel.setAnchorPoint(CGPoint.ccp(0f, 0f));
            addChild(countLabel);

            cardHeight += countBar.getContentSize().height + GameConfig.unit * 2;
        }

        CCLabel dateLabel = CCLabel.makeLabel(dateText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
        dateLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        // Anchor (1, 0) makes the position the label's bottom-right corner. The date therefore
        // ends 5 in from the background's right edge and 3 above the bottom whatever the final
        // height, which is why it can be placed before the size is known.
        dateLabel.setAnchorPoint(CGPoint.ccp(1, 0));
        dateLabel.setPosition(CGPoint.ccp(topSprite.getContentSize().width * GameConfig.ratio - 5, 3));
        addChild(dateLabel);

        float bodyWidth = topSprite.getContentSize().width - Card.padding * GameConfig.unit;
        bodyText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255,255,255), 14, bodyWidth, 1000f, 20);
        bodyText.setEmoParse(true);
        bodyText.setText(contentText);
        bodyText.setMargin(0, 0);
        bodyText.setAnchorPoint(CGPoint.ccp(0, 0));

        // bodyHeight is the space reserved below the body text. It starts at 18 units, and an
        // attached photo adds the second entry of PhotoCache.getDimensionByType for type 2 (in
        // units) plus 5 units.
        float bodyHeight = GameConfig.unit * 18;

        // Leave room below the text for the attached photo
        if (this.photoId != -1) {
            bodyHeight += (float) (PhotoCache.getDimensionByType((byte) 2)[1] * GameConfig.unit + GameConfig.unit * 5);
        }

        // This y is provisional. Once the card height is known, the body is moved under the name,
        // keeping only this x.
        bodyText.setPosition(CGPoint.ccp(Card.padding + 4, bodyHeight * GameConfig.ratio));
        addChild(bodyText);

        float containerHeight = 0;
        // The text needs the reserve below the body, the body height, the name height and 5 more
        // units. The card takes the larger of this and the bar minimum.
        containerHeight += bodyHeight + bodyText.getContentSize().height;

        CCLabel nameLabel = CCLabel.makeLabel(this.nameText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        nameLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(nameLabel);

        containerHeight +=(nameLabel.getContentSize().height + GameConfig.unit * 5);

        if (cardHeight < containerHeight) cardHeight = containerHeight;

        // The name, body and bars are all placed from the top edge, so the final size must be set
        // first.
        setContentSize(CGSize.make(topSprite.getContentSize().width, cardHeight));

        // The name's top sits 5 below the card's top, 2 to the right of the body's x. The body
        // then hangs 2 below the name.
        nameLabel.setPosition(CGPoint.ccp(bodyText.getPosition().x + 2, getContentSize().height * GameConfig.ratio - nameLabel.getContentSize().height * GameConfig.ratio - 5));
        bodyText.setPosition(CGPoint.ccp(bodyText.getPosition().x, nameLabel.getPosition().y - bodyText.getContentSize().height * GameConfig.ratio - 2));

        // barHeight is the running distance from the card's top to the next bar. It starts at
        // (Card.padding + 5) units.
        float barHeight = (Card.padding + 5) * GameConfig.unit;

        if (likeBar != null)
        {
            likeBar.setPosition(CGPoint.ccp(4, getContentSize().height * GameConfig.ratio - barHeight * GameConfig.ratio - likeBar.getContentSize().height * GameConfig.ratio ));
            likeLabel.setPosition(CGPoint.ccp(likeBar.getPosition().x + likeBar.getContentSize().width * GameConfig.ratio + 2, likeBar.getPosition().y - 1));
            // After the like bar, the offset grows by its height plus 3 units so that the comment
            // bar stacks below it. With no likes, the comment bar takes the first slot instead.
            barHeight += likeBar.getContentSize().height + GameConfig.unit * 3;
        }

        if (countBar != null)
        {
            countBar.setPosition(CGPoint.ccp(4, getContentSize().height * GameConfig.ratio - barHeight * GameConfig.ratio - countBar.getContentSize().height * GameConfig.ratio ));
            // Each count label sits 2 to the right of its bar and 1 below the bar's bottom.
            countLabel.setPosition(CGPoint.ccp(countBar.getPosition().x + countBar.getContentSize().width * GameConfig.ratio + 2, countBar.getPosition().y - 1));
        }

        topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.ratio - topSprite.getContentSize().height * GameConfig.ratio));
        // The middle slice is stretched to the card height minus both unit*10 end strips. It
        // starts at y 10 on top of the bottom strip.
        middleSprite.setScaleY((getContentSize().height - GameConfig.unit * 20) / middleSprite.getContentSize().height);
        middleSprite.setPosition(CGPoint.ccp(0, 10));
        bottomSprite.setPosition(CGPoint.ccp(0, 0));
    }

    /**
     * The clone is built from the constructor arguments alone, so its avatar and photo sprites
     * start null and are loaded again by its own onAppear.
     */
    @Override
    public ListItem2 clone()
    {
        return new CommentCard(this.id, this.order, this.groupId, this.nameText, this.contentText, this.photoId,
                this.commentCount, this.likeCount, this.avatarId, this.dateText, this.sequence, this.relationship);
    }

    public short getComment_count()
    {
        return this.commentCount;
    }

    public int getId()
    {
        return this.id;
    }
    
    public byte getRelationship()
    {
        return relationship;
    }

    @Override
    public void onAppear()
    {
        // An id of -1 means there is no avatar. While the cache returns null, the lookup repeats
        // on each onAppear until a sprite is found.
        if (avatarId != -1)
        {
            if (avatarSprite == null)
            {
                avatarSprite = PhotoCache.getInstance().findCPhoto(avatarId, (byte) 1);

                if (avatarSprite != null)
                {
                    avatarSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));
                    avatarSprite.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.ratio - avatarSprite.getContentSize().height * GameConfig.ratio - 4));
                    addChild(avatarSprite);
                }
            }
        }

        if (photoId != -1)
        {
            if (photoSprite == null)
            {
                // The photo is bottom-anchored at y 18 and 2 right of the body's x, so it fills
                // the space that bodyHeight reserved beneath the text.
                photoSprite = PhotoCache.getInstance().findCPhoto(photoId, (byte) 2);

                if (photoSprite != null)
                {
                    photoSprite.setAnchorPoint(CGPoint.ccp(0f, 0f));
                    photoSprite.setPosition(CGPoint.ccp(bodyText.getPosition().x + 2, 18));
                    addChild(photoSprite);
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
        topSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        middleSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        bottomSprite.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
    }
    
    /**
     * Only the field changes; the count bar and its label are not rebuilt. The new value shows up
     * in the getter and in later clones.
     */
    public void setComment_count(short commentCount)
    {
        this.commentCount = commentCount;
    }
}
