/*
 * A selectable column item that shows one icon sprite whose file name is built from the id. The
 * item's size matches the sprite. Selection tints the icon green, and ending the selection or a
 * reset turns it back to white.
 */
package bio.group;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;
import app.widget.ColumnItem;

public class AvatarIconNode extends ColumnItem
{
    private CCSprite icon;
    private int id;

    public AvatarIconNode(int id)
    {
        this.id = id;

        // The image path is a prefix, then the numeric id, then a suffix, so each id needs its own
        // image asset.
        this.icon = CCSprite.sprite(StringDecoder.getInstance().decode("Kw4=") + this.id + StringDecoder.getInstance().decode("bBkJKA=="));
        this.icon.setAnchorPoint(CGPoint.ccp(0, 0));
        this.icon.setPosition(CGPoint.ccp(0, 0));
        this.addChild(this.icon);
        this.setContentSize(CGSize.make(this.icon.getContentSize().width, this.icon.getContentSize().height));
    }

    public int getId()
    {
        return this.id;
    }

    public void onBeginSelect()
    {
        super.onBeginSelect();
        this.icon.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    public void onEndSelect()
    {
        super.onEndSelect();
        this.icon.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    public void resetState()
    {
        // Uses the same colour as onEndSelect, so a reset icon looks unselected.
        this.icon.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
