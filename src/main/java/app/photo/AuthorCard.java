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
 * List row for an author entry: a three-piece stretchable background, a yellow title, a rich-text
 * description, an optional count badge and an author image loaded when the row appears.
 */
public class AuthorCard extends ListItem2
{
    private String title;
    private j_2 authorImage = null;
    private byte relationship;
    public int id;
    private j_2 topSprite;
    private j_2 middleSprite;
    private j_2 bottomSprite;
    private int photoId;

    private int commentCount = 0;
    private String commentCountText = StringDecoder.getInstance().decode("");
    public RichTextLabel bodyText;
    public int order;

    public AuthorCard(int id, int order, String title, String description, int count, int photoId, byte relationship)
    {
        this.id = id;
        this.order = order;
        this.title = title;
        this.photoId = photoId;
        this.commentCount = count;
        this.commentCountText = StringDecoder.getInstance().decode("") + count;
        
        this.relationship = relationship;
        // The background is one texture cut into a top strip, a stretchable middle and a bottom strip
        topSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        // The top strip is the first ten units of the texture. The middle and bottom strips cut
        // the rest, so the texture must be taller than twenty units.
        topSprite.setTextureRect(z.a.m.d_2.make(0, 0, topSprite.getContentSize().a, GameConfig.unit * 10));
        topSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        middleSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        // The middle strip skips ten units at each end, e.g. a 60-unit texture at unit 1 gives a
        // 40-unit middle starting at 10.
        middleSprite.setTextureRect(z.a.m.d_2.make(0, GameConfig.unit * 10, middleSprite.getContentSize().a, middleSprite.getContentSize().b - GameConfig.unit * 20));
        middleSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        bottomSprite = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        bottomSprite.setTextureRect(z.a.m.d_2.make(0, bottomSprite.getContentSize().b - GameConfig.unit * 10, bottomSprite.getContentSize().a, GameConfig.unit * 10));
        bottomSprite.setAnchorPoint(c_2.ccp(0f, 0f));

        addChild(topSprite);
        addChild(middleSprite);
        addChild(bottomSprite);

        // The fourth argument is the card width less the left padding and a further eight units,
        // leaving room beside the text.
        this.bodyText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), z.a.m.j_2.ccc3(255,255,255), 14, topSprite.getContentSize().a - Card.padding * GameConfig.unit - GameConfig.unit*8, 1000f, 20);
        bodyText.setEmoParse(true);
        bodyText.setText(description);
        bodyText.setMargin(0, 0);
        addChild(bodyText);

        // This is the minimum card height, e.g. padding 10 at unit 1 gives 17; the text only
        // raises it.
        float cardHeight = (Card.padding + 7) * GameConfig.unit;

        d_2 countText = null;
        j_2 countBar = null;
        // A zero or negative count shows no badge and adds no height.
        if (this.commentCount > 0) {
            countBar = j_2.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            // The badge texture holds Card.slotCount equal frames side by side; this cuts out
            // frame Card.barSlot, e.g. width 120, four slots, slot 2 gives x 60 and width 30.
            countBar.setTextureRect(z.a.m.d_2.make(Card.barSlot * countBar.getContentSize().a / Card.slotCount, 0, countBar.getContentSize().a / Card.slotCount, countBar.getContentSize().b));
            countBar.setAnchorPoint(c_2.ccp(0f, 0f));
            addChild(countBar);
            
            countText = d_2.makeLabel(StringDecoder.getInstance().decode("") + count, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            countText.setAnchorPoint(c_2.ccp(0f, 0f));
            countText.setColor(z.a.m.j_2.ccc3(255, 255, 255));
            addChild(countText);

            cardHeight += countBar.getContentSize().b + GameConfig.unit * 2;
        }
        
        d_2 titleLabel = d_2.makeLabel(this.title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        titleLabel.setColor(z.a.m.j_2.ccc3(255, 255, 0));
        titleLabel.setAnchorPoint(c_2.ccp(0, 0));
        addChild(titleLabel);

        float containerHeight = 0;
        containerHeight += (titleLabel.getContentSize().b + GameConfig.unit * 3);
        containerHeight += bodyText.getContentSize().b + (GameConfig.unit * 3);

        // The card takes the larger of the minimum height and the text height.
        if (cardHeight < containerHeight) cardHeight = containerHeight;
        
        // Everything placed below measures from this size, so it must be set before any
        // setPosition call.
        setContentSize(f_2.make(topSprite.getContentSize().a, cardHeight));

        if (countBar != null)
        {
            countBar.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.ratio - Card.padding - 6 - countBar.getContentSize().b * GameConfig.ratio ));
            countText.setPosition(c_2.ccp(countBar.getPosition().a + countBar.getContentSize().a * GameConfig.ratio + 2, countBar.getPosition().b - 1));
        }

        titleLabel.setPosition(c_2.ccp(Card.padding + 6, getContentSize().b * GameConfig.ratio - titleLabel.getContentSize().b * GameConfig.ratio - 4));
        bodyText.setPosition(c_2.ccp(titleLabel.getPosition().a - 2, titleLabel.getPosition().b - bodyText.getContentSize().b * GameConfig.ratio - 2));

        topSprite.setPosition(c_2.ccp(0, getContentSize().b * GameConfig.ratio - topSprite.getContentSize().b * GameConfig.ratio));
        // The middle strip is stretched to fill whatever the top and bottom strips leave, so the
        // background grows with the text.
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

    /**
     * The image is fetched once; while the cache returns null, each later call tries again. A
     * photoId of -1 means no image.
     */
    @Override
    public void onAppear()
    {
        if (photoId != -1)
        {
            if (authorImage == null)
            {
                authorImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

                if (authorImage != null)
                {
                    authorImage.setAnchorPoint(c_2.ccp(0f, 0f));
                    authorImage.setPosition(c_2.ccp(3, getContentSize().b * GameConfig.ratio - authorImage.getContentSize().b * GameConfig.ratio - 4));
                    addChild(authorImage);
                }
            }
        }
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();

        // Selection tints the whole background yellow; onEndSelect and resetState restore white.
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
     * A non-null value stops onAppear from fetching from the cache; this setter does not add the
     * sprite to the card.
     */
    public void setAuthor_image(j_2 authorImage)
    {
        this.authorImage = authorImage;
    }
}
