/*
 * Builds a selectable list row for an author entry, showing a yellow title, a rich-text
 * description with emoticon parsing and, when the count is positive, a bar icon with the count
 * beside it. The constructor lays everything out in one pass. It creates the nodes, measures the
 * title and body to choose the row height, and sets the content size. Only then does it position
 * each child from the top edge, because every position depends on that final height. The author
 * picture is fetched from PhotoCache on the first onAppear that finds it, and the selection hooks
 * tint the three background slices.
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

public class AuthorCard extends ListItem2
{
    private String title;
    private CCSprite authorImage = null;
    private byte relationship;
    public int id;
    private CCSprite topSprite;
    private CCSprite middleSprite;
    private CCSprite bottomSprite;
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

        // The wrap width is the background width minus Card.padding units and 8 more units, so the
        // body stays inside the card's side margins.
        this.bodyText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255,255,255), 14, topSprite.getContentSize().width - Card.padding * GameConfig.unit - GameConfig.unit*8, 1000f, 20);
        bodyText.setEmoParse(true);
        bodyText.setText(description);
        bodyText.setMargin(0, 0);
        addChild(bodyText);

        // The card starts from a minimum height of (Card.padding + 7) units. A shown count bar
        // adds its own height plus 2 units. For example, if Card.padding were 10 and unit 1, the
        // base would be 17, and a 12-high bar would raise it to 31.
        float cardHeight = (Card.padding + 7) * GameConfig.unit;

        CCLabel countText = null;
        CCSprite countBar = null;
        if (this.commentCount > 0) {
            countBar = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
            // The bar texture is split into Card.slotCount equal columns, and only column
            // Card.barSlot is shown. For example, a 120-wide texture with 4 slots gives 30-wide
            // columns, and the column starts at barSlot * 30.
            countBar.setTextureRect(org.cocos2d.types.CGRect.make(Card.barSlot * countBar.getContentSize().width / Card.slotCount, 0, countBar.getContentSize().width / Card.slotCount, countBar.getContentSize().height));
            countBar.setAnchorPoint(CGPoint.ccp(0f, 0f));
            addChild(countBar);
            
            countText = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + count, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
            countText.setAnchorPoint(CGPoint.ccp(0f, 0f));
            countText.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
            addChild(countText);

            cardHeight += countBar.getContentSize().height + GameConfig.unit * 2;
        }
        
        CCLabel titleLabel = CCLabel.makeLabel(this.title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
        titleLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(titleLabel);

        // The text needs the title height plus 3 units and the body height plus 3 units. The card
        // takes the larger of this and the minimum, so long descriptions grow the row.
        float containerHeight = 0;
        containerHeight += (titleLabel.getContentSize().height + GameConfig.unit * 3);
        containerHeight += bodyText.getContentSize().height + (GameConfig.unit * 3);

        if (cardHeight < containerHeight) cardHeight = containerHeight;
        
        // All positions below are measured down from the top edge, so the final size must be set
        // before any of them are computed.
        setContentSize(CGSize.make(topSprite.getContentSize().width, cardHeight));

        if (countBar != null)
        {
            // Node sizes are scaled by GameConfig.ratio before they are combined with the fixed
            // offsets. The bar's top sits Card.padding plus 6 below the card's top, 3 in from the
            // left.
            countBar.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.ratio - Card.padding - 6 - countBar.getContentSize().height * GameConfig.ratio ));
            // The count label sits 2 to the right of the bar and 1 below its bottom edge.
            countText.setPosition(CGPoint.ccp(countBar.getPosition().x + countBar.getContentSize().width * GameConfig.ratio + 2, countBar.getPosition().y - 1));
        }

        // The title's top is 4 below the card's top. The body is then hung directly beneath it, 2
        // further left and 2 lower.
        titleLabel.setPosition(CGPoint.ccp(Card.padding + 6, getContentSize().height * GameConfig.ratio - titleLabel.getContentSize().height * GameConfig.ratio - 4));
        bodyText.setPosition(CGPoint.ccp(titleLabel.getPosition().x - 2, titleLabel.getPosition().y - bodyText.getContentSize().height * GameConfig.ratio - 2));

        topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.ratio - topSprite.getContentSize().height * GameConfig.ratio));
        // The middle slice is stretched to the card height minus both end strips. It starts at y
        // 10 so that it sits on top of the bottom strip.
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
        // A photoId of -1 means the row has no picture.
        if (photoId != -1)
        {
            // The sprite is added only once. If the cache returns null, authorImage stays null and
            // the lookup is retried on the next onAppear.
            if (authorImage == null)
            {
                authorImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

                if (authorImage != null)
                {
                    authorImage.setAnchorPoint(CGPoint.ccp(0f, 0f));
                    // The picture is pinned 3 in from the left and 4 below the card's top edge.
                    authorImage.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.ratio - authorImage.getContentSize().height * GameConfig.ratio - 4));
                    addChild(authorImage);
                }
            }
        }
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();

        // Selection tints all three slices yellow. onEndSelect and resetState restore them to
        // white.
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
     * This only replaces the reference and does not add the sprite to the node tree. A non-null
     * value stops onAppear from loading the picture.
     */
    public void setAuthor_image(CCSprite authorImage)
    {
        this.authorImage = authorImage;
    }
}
