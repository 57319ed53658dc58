/*
 * Builds a selectable list row shaped as a framed card that shows a win percentage, a user count
 * beside a cropped icon, and a help button. The constructor lays out every child once, and each
 * position is computed from the content size copied from the frame sprite, so the frame must be
 * created and measured before anything else is placed. The selection callbacks tint only the
 * frame: light green while selected, white after selection ends or on reset. onBtnTopHelpClick
 * shows the stored help message as a notification on the current screen.
 */
package bio.group;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import codec.StringDecoder;
import app.widget.ListItem;
import app.widget.ShrinkButton;

public class GroupInfoCell extends ListItem
{
    public String  groupName;
    private String  subtitle;
    private String  helpMessage;
    private String  percentText;
    private String  countText;
    private CCSprite frame;

    public GroupInfoCell(String groupName,String subtitle,String helpMessage,int winPercent, int userCount)
    {
        super();
        
        this.groupName = groupName;
        this.subtitle = subtitle;
        this.helpMessage = helpMessage;
        // Divides by 100 as a float before appending the suffix, so 4567 becomes "45.67" and 50
        // becomes "0.5", not "50".
        this.percentText = StringDecoder.getInstance().decode("")+(winPercent / 100f)+StringDecoder.getInstance().decode("Zg==");
        this.countText = StringDecoder.getInstance().decode("")+userCount;

        frame = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCJjEBCD9AFToO"));
        frame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        frame.setPosition(CGPoint.ccp(3.0f, 0.0f));
        addChild(frame);

        // The cell takes the frame's size, and every position below is measured from it.
        setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));

        CCSprite tmpNode = CCSprite.sprite(StringDecoder.getInstance().decode("NgYXOh46MAwIGDcFE2EeCzM="));
        tmpNode.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        // Positions are scaled by GameConfig.scale; with the top-centre anchor, this sprite is
        // centred horizontally and sits 2 units below the cell's top edge.
        tmpNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale/2, getContentSize().height * GameConfig.scale - 2));
        addChild(tmpNode);

        tmpNode = CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        // Crops the texture to its right half: x starts at half the width and the width is halved.
        tmpNode.setTextureRect(CGRect.make(tmpNode.getContentSize().width/2, 0, tmpNode.getContentSize().width/2, tmpNode.getContentSize().height));
        tmpNode.setAnchorPoint(CGPoint.ccp(1,0));
        tmpNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - 4, 10));
        addChild(tmpNode);

        CCLabel lbl = CCLabel.makeLabel(countText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lbl.setAnchorPoint(CGPoint.ccp(1,0));
        // tmpNode is now the cropped icon, so the count is right-aligned 7 units to the left of
        // that icon's scaled width.
        lbl.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - tmpNode.getContentSize().width*GameConfig.scale - 7, 7));
        lbl.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbl);

        lbl = CCLabel.makeLabel(percentText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),16);
        lbl.setAnchorPoint(CGPoint.ccp(1,1));
        // With the top-right anchor and a 7-unit inset, the percentage sits in the cell's upper
        // right corner.
        lbl.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - 7, getContentSize().height * GameConfig.scale - 7));
        lbl.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lbl);

        ShrinkButton btnHelp = new ShrinkButton(StringDecoder.getInstance().decode("NgYXOh46PAwCCWwZCSg="), 1);
        btnHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAxOxkmHC4ZJCMHBj8="));
        btnHelp.setTouchSwallow(true);
        btnHelp.setAnchorPoint(CGPoint.ccp(0,0));
        btnHelp.setPosition(CGPoint.ccp(7, 9));
        addChild(btnHelp);
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();
        // onEndSelect and resetState both set the tint back to white.
        frame.setColor(ccColor3B.ccc3(190,255,190));
    }

    public void onBtnTopHelpClick(Object obj)
    {
        GameConfig.showCNotifyMessage(-1, this.helpMessage, GameConfig.currentScreen);
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState()
    {
        // Unlike onEndSelect, this does not call the superclass; it only restores the frame tint.
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
