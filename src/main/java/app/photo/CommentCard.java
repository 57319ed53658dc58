package app.photo;

import bio.group.GameConfig;
import util.StringDecoder;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import z.a.h.d_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * List row for a comment: a name, a date, rich-text content, optional like and comment badges, an
 * avatar and an optional attached photo, the last two loaded when the row appears.
 */
public class CommentCard extends ListItem2
{
    private int avatarId;
    private j_2 avatarSprite;
    private j_2 photoSprite;
    public int id;
    public int photoId;
    private j_2 topSprite;
    private j_2 middleSprite;
    private j_2 bottomSprite;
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
        topSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        topSprite.setTextureRect(z.a.m.d_2.make(0, 0, topSprite.getContentSize().a, GameConfig.unit * 10));
        topSprite.setAnchorPoint(c_2.ccp(0, 0));

        middleSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        middleSprite.setTextureRect(z.a.m.d_2.make(0, GameConfig.unit * 10, middleSprite.getContentSize().a, middleSprite.getContentSize().b - GameConfig.unit * 20));
        middleSprite.setAnchorPoint(c_2.ccp(0, 0));

        bottomSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        bottomSprite.setTextureRect(z.a.m.d_2.make(0, bottomSprite.getContentSize().b - GameConfig.unit * 10, bottomSprite.getContentSize().a, GameConfig.unit * 10));
        bottomSprite.setAnchorPoint(c_2.ccp(0, 0));

        addChild(topSprite);
        addChild(middleSprite);
        addChild(bottomSprite);

        float cardHeight = (Card.padding + 7) * GameConfig.unit;

        j_2 likeBar = null;
        d_2 likeLabel = null;
        if (this.likeCount > 0)
        {
            likeBar = j_2.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            float slotWidth = likeBar.getContentSize().a / Card.slotCount;
            // Like and comment badges cut different frames, Card.barSlot and Card.altBarSlot, of
            // the same strip texture.
            likeBar.setTextureRect(z.a.m.d_2.make(Card.barSlot * slotWidth, 0, slotWidth,  likeBar.getContentSize().b));
            likeBar.setAnchorPoint(c_2.ccp(0f, 0f));
            addChild(likeBar);

            likeLabel = d_2.makeLabel(StringDecoder.getInstance().decode("") + likeCount, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            likeLabel.setAnchorPoint(c_2.ccp(0f, 0f));
            addChild(likeLabel);

            // Each badge shown raises the minimum height by its own height plus two units.
            cardHeight += likeBar.getContentSize().b + GameConfig.unit * 2;
        }
        
        j_2 countBar = null;
        d_2 countLabel = null;
        if (this.commentCount > 0)
        {
            countBar = j_2.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            countBar.setTextureRect(z.a.m.d_2.make(Card.altBarSlot * countBar.getContentSize().a / Card.slotCount, 0, countBar.getContentSize().a / Card.slotCount, countBar.getContentSize().b));
            countBar.setAnchorPoint(c_2.ccp(0f, 0f));
            addChild(countBar);

            countLabel = d_2.makeLabel(StringDecoder.getInstance().decode("") + commentCount, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            countLabel.setAnchorPoint(c_2.ccp(0f, 0f));
            addChild(countLabel);

            cardHeight += countBar.getContentSize().b + GameConfig.unit * 2;
        }

        d_2 dateLabel = d_2.makeLabel(dateText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
        dateLabel.setColor(z.a.m.j_2.ccc3(255, 255, 0));
        // An anchor x of 1 right-aligns the date, so its right edge stays five points in from the
        // card edge whatever its length.
        dateLabel.setAnchorPoint(c_2.ccp(1, 0));
        dateLabel.setPosition(c_2.ccp(topSprite.getContentSize().a * GameConfig.ratio - 5, 3));
        addChild(dateLabel);

        float bodyWidth = topSprite.getContentSize().a - Card.padding * GameConfig.unit;
        bodyText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), z.a.m.j_2.ccc3(255,255,255), 14, bodyWidth, 1000f, 20);
        bodyText.setEmoParse(true);
        bodyText.setText(contentText);
        bodyText.setMargin(0, 0);
        bodyText.setAnchorPoint(c_2.ccp(0, 0));

        // The text sits at least eighteen units above the bottom. An attached photo adds the
        // type-2 photo height plus five units, e.g. a 50-unit photo at unit 1 gives 73.
        float bodyHeight = GameConfig.unit * 18;

        // Leave room below the text for the attached photo
        if (this.photoId != -1) {
            bodyHeight += (float) (PhotoCache.getDimensionByType((byte) 2)[1] * GameConfig.unit + GameConfig.unit * 5);
        }

        // Only the x of this position lasts; the name label reuses it and the y is replaced once
        // the card height is known.
        bodyText.setPosition(c_2.ccp(Card.padding + 4, bodyHeight * GameConfig.ratio));
        addChild(bodyText);

        float containerHeight = 0;
        // The text height counts on top of the space reserved below it, so a photo makes the card
        // taller.
        containerHeight += bodyHeight + bodyText.getContentSize().b;

        d_2 nameLabel = d_2.makeLabel(this.nameText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        nameLabel.setColor(z.a.m.j_2.ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(c_2.ccp(0, 0));
        addChild(nameLabel);

        containerHeight +=(nameLabel.getContentSize().b + GameConfig.unit * 5);

        if (cardHeight < containerHeight) cardHeight = containerHeight;

        setContentSize(f_2.make(topSprite.getContentSize().a, cardHeight));

        nameLabel.setPosition(c_2.ccp(bodyText.getPosition().a + 2, getContentSize().b * GameConfig.ratio - nameLabel.getContentSize().b * GameConfig.ratio - 5));
        // The text hangs just below the name, so with a short comment the gap sits between the
        // text and the photo area.
        bodyText.setPosition(c_2.ccp(bodyText.getPosition().a, nameLabel.getPosition().b - bodyText.getContentSize().b * GameConfig.ratio - 2));

        // Badges stack downward from padding plus five units below the top. The like badge comes
        // first, and the comment badge moves down by the like badge height plus three units only
        // when the like badge is shown.
        float barHeight = (Card.padding + 5) * GameConfig.unit;

        if (likeBar != null)
        {
            likeBar.setPosition(c_2.ccp(4, getContentSize().b * GameConfig.ratio - barHeight * GameConfig.ratio - likeBar.getContentSize().b * GameConfig.ratio ));
            likeLabel.setPosition(c_2.ccp(likeBar.getPosition().a + likeBar.getContentSize().a * GameConfig.ratio + 2, likeBar.getPosition().b - 1));
            barHeight += likeBar.getContentSize().b + GameConfig.unit * 3;
        }

        if (countBar != null)
        {
            countBar.setPosition(c_2.ccp(4, getContentSize().b * GameConfig.ratio - barHeight * GameConfig.ratio - countBar.getContentSize().b * GameConfig.ratio ));
            countLabel.setPosition(c_2.ccp(countBar.getPosition().a + countBar.getContentSize().a * GameConfig.ratio + 2, countBar.getPosition().b - 1));
        }

        topSprite.setPosition(c_2.ccp(0, getContentSize().b * GameConfig.ratio - topSprite.getContentSize().b * GameConfig.ratio));
        middleSprite.setScaleY((getContentSize().b - GameConfig.unit * 20) / middleSprite.getContentSize().b);
        middleSprite.setPosition(c_2.ccp(0, 10));
        bottomSprite.setPosition(c_2.ccp(0, 0));
    }

    /**
     * Builds a new card from the stored fields. Loaded avatar and photo sprites and the selection
     * tint are not carried over; the copy loads its images in its own onAppear.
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
        // An id of -1 means no avatar. While the cache returns null, the fetch is tried again on
        // each appearance.
        if (avatarId != -1)
        {
            if (avatarSprite == null)
            {
                avatarSprite = PhotoCache.getInstance().findCPhoto(avatarId, (byte) 1);

                if (avatarSprite != null)
                {
                    avatarSprite.setAnchorPoint(c_2.ccp(0f, 0f));
                    avatarSprite.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.ratio - avatarSprite.getContentSize().b * GameConfig.ratio - 4));
                    addChild(avatarSprite);
                }
            }
        }

        if (photoId != -1)
        {
            if (photoSprite == null)
            {
                photoSprite = PhotoCache.getInstance().findCPhoto(photoId, (byte) 2);

                if (photoSprite != null)
                {
                    photoSprite.setAnchorPoint(c_2.ccp(0f, 0f));
                    // The photo sits in the band reserved below the text when the card was laid
                    // out.
                    photoSprite.setPosition(c_2.ccp(bodyText.getPosition().a + 2, 18));
                    addChild(photoSprite);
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
        topSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        middleSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
        bottomSprite.setColor(z.a.m.j_2.ccc3(255, 255, 255));
    }
    
    /**
     * Changes only the stored count. The badge built in the constructor keeps the old number,
     * while clone and getComment_count see the new one.
     */
    public void setComment_count(short commentCount)
    {
        this.commentCount = commentCount;
    }
}
