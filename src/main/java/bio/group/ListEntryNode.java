/*
 * A list row with the name on the left and a number right-aligned, drawn over a background cut
 * from a shared texture. The row index picks which half of the texture is used, so neighbouring
 * rows alternate. The name turns red when the id equals GameConfig.highlightedId at construction
 * time. Selection tints the background red, and ending the selection or a reset restores white.
 */
package bio.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import codec.StringDecoder;
import app.widget.ListItem2;

public class ListEntryNode extends ListItem2
{
    public int id;
    private CCSprite background;
    public int index;
    public String name;
    public int size;

    public ListEntryNode(int index, int id, String name, int size)
    {
        this.index = index;
        this.id = id;
        this.name = name;
        this.size = size;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("MR0TEAcRMQQxGyVHFyEJ"));
        // Alternate rows use the upper or lower half of the background texture
        background.setTextureRect(CGRect.make(0, index % 2 * background.getContentSize().height / 2,
                GameConfig.layoutScale * 183, background.getContentSize().height / 2));
        // Worked case for the texture rect: with a texture 60 high, an even index uses y 0 and an
        // odd index uses y 30, and each rect is 30 high.
        background.setAnchorPoint(CGPoint.ccp(0, 0));
        background.setPosition(CGPoint.ccp(0, 0));
        this.addChild(background);
        this.setContentSize(background.getContentSize());

        CCLabel label = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);

        // The highlight is checked only here, so a later change to highlightedId does not recolour
        // an existing row.
        if (GameConfig.highlightedId == this.id)
        {
            label.setColor(ccColor3B.ccc3(255, 0, 0));
        }
        else
        {
            label.setColor(ccColor3B.ccc3(255, 255, 255));
        }

        label.setAnchorPoint(CGPoint.ccp(0, 0));
        // The name is centred vertically at (row height - label height) / 2 in scaled units. For
        // example, (30 - 18) / 2 = 6.
        label.setPosition(CGPoint.ccp(3, (this.getContentSize().height * GameConfig.sizeScale - label.getContentSize().height * GameConfig.sizeScale) / 2));
        this.addChild(label);

        CCLabel sizeLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + size, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        sizeLabel.setColor(ccColor3B.ccc3(255, 255, 0));
        sizeLabel.setAnchorPoint(CGPoint.ccp(1, 0));
        // The number is anchored at its right edge, 4 units in from the row's right side. It uses
        // the name label's height for the same vertical offset.
        sizeLabel.setPosition(CGPoint.ccp(this.getContentSize().width * GameConfig.sizeScale - 4, (this.getContentSize().height * GameConfig.sizeScale - label.getContentSize().height * GameConfig.sizeScale) / 2));
        this.addChild(sizeLabel);
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getSize()
    {
        return size;
    }

    public void onBeginSelect()
    {
        // The tint is set before the base call here, the reverse of the order in the card nodes.
        this.background.setColor(ccColor3B.ccc3(255, 0, 0));
        super.onBeginSelect();
    }

    public void onEndSelect()
    {
        this.background.setColor(ccColor3B.ccc3(255, 255, 255));
        super.onEndSelect();
    }

    public void resetState()
    {
        this.background.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
