package bio.group;

import engine.graphics.nodes.Label;
import engine.graphics.nodes.Sprite;
import engine.graphics.types.ColorUtil;
import engine.graphics.types.Point;
import engine.graphics.types.Rect2;
import text.StringDecoder;
import app.widget.ListItem2;

/**
 * One list row: name on the left, size right-aligned, and a background that alternates between
 * rows.
 */
public class ListEntryNode extends ListItem2
{
    public int id;
    private Sprite background;
    public int index;
    public String name;
    public int size;

    public ListEntryNode(int index, int id, String name, int size)
    {
        this.index = index;
        this.id = id;
        this.name = name;
        this.size = size;

        // Row 3 with a 40-high texture: 3 % 2 = 1, so the rect starts at y = 20 and is 20 high.
        background = Sprite.sprite(StringDecoder.getInstance().decode("MR0TEAcRMQQxGyVHFyEJ"));
        // Alternate rows use the upper or lower half of the background texture
        background.setTextureRect(Rect2.make(0, index % 2 * background.getContentSize().height / 2,
                GameConfig.layoutScale * 183, background.getContentSize().height / 2));
        background.setAnchorPoint(Point.ccp(0, 0));
        background.setPosition(Point.ccp(0, 0));
        this.addChild(background);
        this.setContentSize(background.getContentSize());

        Label label = Label.makeLabel(name, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);

        // The entry whose id matches GameConfig.highlightedId is drawn in red.
        if (GameConfig.highlightedId == this.id)
        {
            label.setColor(ColorUtil.ccc3(255, 0, 0));
        }
        else
        {
            label.setColor(ColorUtil.ccc3(255, 255, 255));
        }

        label.setAnchorPoint(Point.ccp(0, 0));
        label.setPosition(Point.ccp(3, (this.getContentSize().height * GameConfig.sizeScale - label.getContentSize().height * GameConfig.sizeScale) / 2));
        this.addChild(label);

        // Concatenation turns the int size into label text.
        Label sizeLabel = Label.makeLabel(StringDecoder.getInstance().decode("") + size, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        sizeLabel.setColor(ColorUtil.ccc3(255, 255, 0));
        sizeLabel.setAnchorPoint(Point.ccp(1, 0));
        // Right edge 4 units in; it is placed using the name label's height so both labels sit on
        // the same line.
        sizeLabel.setPosition(Point.ccp(this.getContentSize().width * GameConfig.sizeScale - 4, (this.getContentSize().height * GameConfig.sizeScale - label.getContentSize().height * GameConfig.sizeScale) / 2));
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

    /**
     * Red background while selected; onEndSelect and resetState put it back to white.
     */
    public void onBeginSelect()
    {
        this.background.setColor(ColorUtil.ccc3(255, 0, 0));
        super.onBeginSelect();
    }

    public void onEndSelect()
    {
        this.background.setColor(ColorUtil.ccc3(255, 255, 255));
        super.onEndSelect();
    }

    public void resetState()
    {
        // Only the background colour is restored here.
        this.background.setColor(ColorUtil.ccc3(255, 255, 255));
    }
}
