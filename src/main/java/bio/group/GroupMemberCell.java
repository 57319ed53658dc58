/*
 * Builds a list row for one group entry. The row is a background card holding a name, a score line
 * and a rate line, each line led by one half of a shared icon texture, a rich-text introduction
 * with emoticon parsing, an optional badge, and a rank icon cut from a six-by-two sprite sheet
 * chosen by group id. The badge and the end-of-selection check both test bit levelBit of
 * GameConfig.userInfo.flags. When the bit is set the badge is drawn; when it is clear, ending a
 * selection shows a notification that carries the group id. All layout happens once in the
 * constructor. The score and rate labels are positioned from the label created before them, so
 * their creation order matters.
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
import app.widget.RichTextLabel;

public class GroupMemberCell extends ListItem
{
    private int            groupId;
    public String          nickname;
    public String          introText;
    public String          scoreText;
    public String          rateText;
    public byte            levelBit;
    private CCSprite         background;
    private CCSprite         rankIcon;

    public GroupMemberCell(int groupId,String nickname,String introText,int score,int rate, byte levelBit)
    {
        super();
        this.groupId = groupId;
        this.nickname = nickname;
        this.introText = introText;
        // Each number is followed by a decoded suffix; score and rate get different suffixes, so
        // 120 and 35 become "120" and "35", each with its own suffix appended.
        this.scoreText = StringDecoder.getInstance().decode("")+score+StringDecoder.getInstance().decode("Zg==");
        this.rateText = StringDecoder.getInstance().decode("")+rate+StringDecoder.getInstance().decode("BQ==");
        this.levelBit = levelBit;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("JQgKKjEMIAwDJiAOST8AAg=="));
        background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        background.setPosition(CGPoint.ccp(3.0f, 0.0f));
        addChild(background);

        // The cell copies the background's size, and all layout below is measured from it.
        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));

        CCLabel lblName = CCLabel.makeLabel(nickname, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lblName.setAnchorPoint(CGPoint.ccp(0,0));
        // The name's baseline is 26 scaled units below the cell's top, at x 80, which leaves the
        // left side free for the rank icon.
        lblName.setPosition(CGPoint.ccp(80, getContentSize().height * GameConfig.scale - 26));
        lblName.setColor(ccColor3B.ccc3(100, 0, 100));
        addChild(lblName);

        CCLabel lblScore = CCLabel.makeLabel(scoreText, StringDecoder.getInstance().decode("AxsOLgIoAA=="),15);
        lblScore.setAnchorPoint(CGPoint.ccp(0,0));
        // The score sits 30 units below the name and is indented 20 past x 80, so its icon fits at
        // x 80.
        lblScore.setPosition(CGPoint.ccp(80 + 20, lblName.getPosition().y - 30));
        lblScore.setColor(ccColor3B.ccc3(255, 0, 255));
        addChild(lblScore);

        CCLabel lblRatio = CCLabel.makeLabel(rateText, StringDecoder.getInstance().decode("AxsOLgIoAA=="),15);
        lblRatio.setAnchorPoint(CGPoint.ccp(0,0));
        // The rate line is 20 units below the score line, using the same indent.
        lblRatio.setPosition(CGPoint.ccp(80 + 20, lblScore.getPosition().y - 20));
        lblRatio.setColor(ccColor3B.ccc3(200, 90, 0));
        addChild(lblRatio);
        
        CCSprite scoreIcon = CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        // The score icon uses the right half of the shared texture; the rate icon below uses the
        // left half.
        scoreIcon.setTextureRect(CGRect.make(scoreIcon.getContentSize().width/2, 0, scoreIcon.getContentSize().width/2, scoreIcon.getContentSize().height));
        scoreIcon.setAnchorPoint(CGPoint.ccp(0,0));
        // Each icon is raised 3 units above its label's baseline.
        scoreIcon.setPosition(CGPoint.ccp(80, lblScore.getPosition().y + 3));
        addChild(scoreIcon);

        CCSprite rateIcon = CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        rateIcon.setTextureRect(CGRect.make(0, 0, rateIcon.getContentSize().width/2, rateIcon.getContentSize().height));
        rateIcon.setAnchorPoint(CGPoint.ccp(0,0));
        rateIcon.setPosition(CGPoint.ccp(80, lblRatio.getPosition().y + 3));
        addChild(rateIcon);

        // The rich-text label is given a width of the cell width minus six paddings.
        RichTextLabel rtlbl = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(0, 0, 250), 15, getContentSize().width - GameConfig.padding * 6,80,20);
        rtlbl.setEmoParse(true);
        rtlbl.setText(introText);
        rtlbl.setAnchorPoint(CGPoint.ccp(0,0));
        // Placed after setText because its height depends on the text: its top edge ends up 80
        // scaled units below the cell's top.
        rtlbl.setPosition(CGPoint.ccp(5, getContentSize().height * GameConfig.scale - 80 - rtlbl.getContentSize().height * GameConfig.scale));
        addChild(rtlbl);
        
        // Tests one bit of the user flags. For example, levelBit 3 checks mask 8, and the badge is
        // added only when that bit is set.
        if((GameConfig.userInfo.flags & (1 << levelBit)) > 0)
        {
            CCSprite lvlBadge = CCSprite.sprite(StringDecoder.getInstance().decode("IAYSKAYRehkAHg=="));
            lvlBadge.setAnchorPoint(CGPoint.ccp(0,0));
            // Right-aligns the badge to the cell's right edge, letting it stick out 3 units past
            // that edge.
            lvlBadge.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - lvlBadge.getContentSize().width * GameConfig.scale + 3, 0));

            CCLabel msgBadge = CCLabel.makeLabel(Strings.levelBadgeText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
            msgBadge.setAnchorPoint(CGPoint.ccp(0,0));
            msgBadge.setPosition(CGPoint.ccp(32, -5));
            msgBadge.setColor(ccColor3B.ccc3(0,200,30));
            msgBadge.setRotation(-36);
            // The caption is a child of the badge, so its offset of (32, -5) and its -36 degree
            // rotation are relative to the badge.
            lvlBadge.addChild(msgBadge);
            
            addChild(lvlBadge);
        }
        
        // -1 means no rank icon. Ids not listed in the switch keep it, and rankIcon then stays
        // null.
        int cellIndex = -1;
        int cellIndex2 = -1;
        
        // Column and row of the group's icon in the rank sprite sheet
        switch(this.groupId)
        {
            case 76: cellIndex = 0; cellIndex2 = 0; break;
            case 78: cellIndex = 1; cellIndex2 = 0; break;
            case 80: cellIndex = 2; cellIndex2 = 0; break;
            case 81: cellIndex = 3; cellIndex2 = 0; break;
            case 82: cellIndex = 4; cellIndex2 = 0; break;
            case 83: cellIndex = 0; cellIndex2 = 1; break;
            case 84: cellIndex = 1; cellIndex2 = 1; break;
            case 85: cellIndex = 2; cellIndex2 = 1; break;
            case 86: cellIndex = 3; cellIndex2 = 1; break;
            case 87: cellIndex = 4; cellIndex2 = 1; break;
            case 88: cellIndex = 5; cellIndex2 = 1; break;
        }
        
        if(cellIndex >= 0)
        {
            rankIcon = CCSprite.sprite(StringDecoder.getInstance().decode("JQgKKjEMIAwDJiQAH2EeCzM="));
            
            // The sheet is split into six columns and two rows. With a 600 by 200 sheet, group 84
            // (column 1, row 1) gets the rect (100, 100, 100, 100).
            float cellWidth = rankIcon.getContentSize().width/6;
            float cellHeight = rankIcon.getContentSize().height/2;
            
            rankIcon.setTextureRect(CGRect.make(cellIndex * cellWidth, cellIndex2 * cellHeight, cellWidth, cellHeight));
            rankIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            // The centre anchor puts the icon's middle at x 42 and 43 units below the top, to the
            // left of the name column.
            rankIcon.setPosition(CGPoint.ccp(42, getContentSize().height * GameConfig.scale - 43));
            addChild(rankIcon);
        }
    }

    public int getId()
    {
        return groupId;
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();
        background.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();
        background.setColor(ccColor3B.ccc3(255, 255, 255));
        
        // This check runs on every end of selection; when the bit is clear, it shows notification
        // 29 with the group id attached as data.
        if((GameConfig.userInfo.flags & (1 << levelBit)) == 0)
        {
            GameConfig.showCNotifyMessage(29, Strings.notEnoughLevelMessage, null).setData(new Object[]{groupId});
        }
    }

    @Override
    public void resetState()
    {
        // Restores only the tint, without calling the superclass and without the level check in
        // onEndSelect.
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
