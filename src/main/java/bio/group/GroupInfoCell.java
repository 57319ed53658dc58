package bio.group;

import app.core.geom.ColorUtil;
import app.core.geom.Point;
import app.core.geom.Rect2;
import app.core.geom.Size;
import app.core.node.Label;
import app.core.node.Sprite;
import text.StringDecoder;
import app.widget.ListItem;
import app.widget.ShrinkButton;

/**
 * List row summarizing a group: win percentage, user count, a help button, and a tint while
 * pressed.
 */
public class GroupInfoCell extends ListItem
{
    public String  groupName;
    private String  subtitle;
    private String  helpMessage;
    private String  percentText;
    private String  countText;
    private Sprite frame;

    public GroupInfoCell(String groupName,String subtitle,String helpMessage,int winPercent, int userCount)
    {
        super();
        
        this.groupName = groupName;
        this.subtitle = subtitle;
        this.helpMessage = helpMessage;
        // winPercent is in hundredths and divided as a float. For example, 5025 shows as "50.25"
        // and 5000 as "50.0", followed by the suffix.
        this.percentText = StringDecoder.getInstance().decode("")+(winPercent / 100f)+StringDecoder.getInstance().decode("Zg==");
        this.countText = StringDecoder.getInstance().decode("")+userCount;

        frame = Sprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCJjEBCD9AFToO"));
        frame.setAnchorPoint(Point.ccp(0.0f, 0.0f));
        frame.setPosition(Point.ccp(3.0f, 0.0f));
        addChild(frame);

        // Positions below depend on this size, so it must be set before any child is placed.
        setContentSize(Size.make(frame.getContentSize().width, frame.getContentSize().height));

        Sprite tmpNode = Sprite.sprite(StringDecoder.getInstance().decode("NgYXOh46MAwIGDcFE2EeCzM="));
        tmpNode.setAnchorPoint(Point.ccp(0.5f, 1.0f));
        tmpNode.setPosition(Point.ccp(getContentSize().width * GameConfig.scale/2, getContentSize().height * GameConfig.scale - 2));
        addChild(tmpNode);

        tmpNode = Sprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        // Uses the right half of the two-frame icon sheet.
        tmpNode.setTextureRect(Rect2.make(tmpNode.getContentSize().width/2, 0, tmpNode.getContentSize().width/2, tmpNode.getContentSize().height));
        tmpNode.setAnchorPoint(Point.ccp(1,0));
        tmpNode.setPosition(Point.ccp(getContentSize().width * GameConfig.scale - 4, 10));
        addChild(tmpNode);

        Label lbl = Label.makeLabel(countText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lbl.setAnchorPoint(Point.ccp(1,0));
        // tmpNode now refers to the icon, so the count's right edge sits 7 left of the icon's left
        // edge. Reassigning tmpNode before this line would shift the count.
        lbl.setPosition(Point.ccp(getContentSize().width * GameConfig.scale - tmpNode.getContentSize().width*GameConfig.scale - 7, 7));
        lbl.setColor(ColorUtil.ccc3(55, 30, 250));
        addChild(lbl);

        lbl = Label.makeLabel(percentText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),16);
        lbl.setAnchorPoint(Point.ccp(1,1));
        lbl.setPosition(Point.ccp(getContentSize().width * GameConfig.scale - 7, getContentSize().height * GameConfig.scale - 7));
        lbl.setColor(ColorUtil.ccc3(55, 30, 250));
        addChild(lbl);

        ShrinkButton btnHelp = new ShrinkButton(StringDecoder.getInstance().decode("NgYXOh46PAwCCWwZCSg="), 1);
        btnHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAxOxkmHC4ZJCMHBj8="));
        btnHelp.setTouchSwallow(true);
        btnHelp.setAnchorPoint(Point.ccp(0,0));
        btnHelp.setPosition(Point.ccp(7, 9));
        addChild(btnHelp);
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();
        frame.setColor(ColorUtil.ccc3(190,255,190));
    }

    public void onBtnTopHelpClick(Object obj)
    {
        // The help text is shown with id -1 and no data attached, unlike the member row's notice
        // 29.
        GameConfig.showCNotifyMessage(-1, this.helpMessage, GameConfig.helpTitle);
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();
        frame.setColor(ColorUtil.ccc3(255, 255, 255));
    }

    @Override
    public void resetState()
    {
        frame.setColor(ColorUtil.ccc3(255, 255, 255));
    }
}
