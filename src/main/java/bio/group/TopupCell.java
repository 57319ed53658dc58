/*
 * Builds a list row for a top-up offer in one of three layouts, chosen by constructor. These are a
 * count card with type 3, a titled card whose icon and label come from the title text, and a
 * face-value card that also stores an msisdn string. Each layout draws the same background, a
 * top-centred icon and a help button in the lower left. Icons other than the default are cut from
 * a four-by-two sheet indexed from 1. onBtnTopHelpClick passes request 106 to GameConfig.c_request
 * with the type as a byte and an id as a short. For type 1 the id comes from the ShopData attached
 * as user data, so that data has to be set before the button is pressed. The selection callbacks
 * tint only the background.
 */
package bio.group;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import model.shop.data.ShopData;
import codec.StringDecoder;
import app.widget.ListItem;
import app.widget.ShrinkButton;

public class TopupCell extends ListItem
{
    public int     topupId;
    public int     topupType;
    private String   msisdn;
    private CCSprite background;

    /**
     * The count layout: it always uses type 3, shows the count beside the right half of the shared
     * icon, and leaves msisdn null.
     */
    public TopupCell(int topupId,int count)
    {
        super();

        this.topupId = topupId;
        this.topupType = 3;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCJjEBCD9AFToO"));
        background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        background.setPosition(CGPoint.ccp(3.0f, 0.0f));
        addChild(background);

        // The cell copies the background's size, and every scaled position below is measured from
        // it.
        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));

        CCSprite iconNode = CCSprite.sprite(StringDecoder.getInstance().decode("JAs4JgATPR0LVzIHAA=="));
        iconNode.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        iconNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale/2, getContentSize().height * GameConfig.scale - 2));
        addChild(iconNode);

        CCSprite tmpNode = CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        tmpNode.setTextureRect(CGRect.make(tmpNode.getContentSize().width/2, 0, tmpNode.getContentSize().width/2, tmpNode.getContentSize().height));
        tmpNode.setAnchorPoint(CGPoint.ccp(1,0));
        tmpNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - 4, 10));
        addChild(tmpNode);

        CCLabel lblCount = CCLabel.makeLabel(StringDecoder.getInstance().decode("")+count, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lblCount.setAnchorPoint(CGPoint.ccp(1,0));
        // Right-aligns the count 7 units left of the cropped icon's scaled width, matching the
        // icon placed just above.
        lblCount.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - tmpNode.getContentSize().width*GameConfig.scale - 7, 7));
        lblCount.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lblCount);

        ShrinkButton btnHelp = new ShrinkButton(StringDecoder.getInstance().decode("NgYXOh46PAwCCWwZCSg="), 1);
        btnHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAxOxkmHC4ZJCMHBj8="));
        btnHelp.setTouchSwallow(true);
        btnHelp.setAnchorPoint(CGPoint.ccp(0,0));
        btnHelp.setPosition(CGPoint.ccp(7, 9));
        addChild(btnHelp);
    }

    /**
     * The titled layout: the type comes from the caller, and the icon and bottom label come from
     * the title.
     */
    public TopupCell(int topupId,int topupType,String title)
    {
        super();

        this.topupId = topupId;
        this.topupType = topupType;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCJjEBCD9AFToO"));
        background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        background.setPosition(CGPoint.ccp(3.0f, 0.0f));
        addChild(background);

        setContentSize(background.getContentSize());
        
        // The title is upper-cased once, so the keyword tests ignore case. The first keyword that
        // matches wins, in the order written, and gives an index from 3 to 8. No match leaves 0,
        // which selects the default icon. A null title throws NullPointerException here.
        String str = title.toUpperCase();
        int iconIndex = 0;
        if(str.contains(StringDecoder.getInstance().decode("DyYlBigqGiw=")))
            iconIndex = 3;
        else if(str.contains(StringDecoder.getInstance().decode("FCAiGzogGA==")))
            iconIndex = 4;
        else if(str.contains(StringDecoder.getInstance().decode("FCApDj4tGycr")))
            iconIndex = 5;
        else if(str.contains(StringDecoder.getInstance().decode("FCooBiA=")))
            iconIndex = 6;
        else if(str.contains(StringDecoder.getInstance().decode("BDkzbykkACw=")))
            iconIndex = 7;
        else if(str.contains(StringDecoder.getInstance().decode("DywgDg==")))
            iconIndex = 8;
            
        CCSprite iconNode;
        
        if(iconIndex == 0)
            iconNode = CCSprite.sprite(StringDecoder.getInstance().decode("NgYXOh46MAwIGDcFE2EeCzM="));
        else
        {
            iconNode = CCSprite.sprite(StringDecoder.getInstance().decode("NgYXOh46JBsBDysNAj0dSyQHCQ=="));
            
            // The sheet has four columns and two rows of equal cells.
            float cellWidth = iconNode.getContentSize().width/4;
            float cellHeight = iconNode.getContentSize().height/2;
            
            // Index n maps to column (n-1)%4 and row (n-1)/4. With a 400 by 200 sheet, index 6 is
            // column 1, row 1, giving the rect (100, 100, 100, 100), and index 3 is column 2, row
            // 0.
            iconNode.setTextureRect(CGRect.make(((iconIndex - 1) % 4) * cellWidth, ((iconIndex - 1) / 4) * cellHeight, cellWidth, cellHeight));
        }
        
        iconNode.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        iconNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale/2, getContentSize().height * GameConfig.scale - 2));
        addChild(iconNode);
            
        // Text between the last '(' and the last ')' of the title, if any
        String str_fn = StringDecoder.getInstance().decode("");
        if(title.contains(StringDecoder.getInstance().decode("ag=="))&&title.contains(StringDecoder.getInstance().decode("aw==")))
        {
            int idx_st = 0; int idx_en = 0;
            char[] chs = title.toCharArray();
            // Each later occurrence overwrites the stored index, so the loop keeps the last '('
            // and the last ')'.
            for(int i = 0 ;i<chs.length;i++)
            {
                if(chs[i] == '(')
                    idx_st = i;
                if(chs[i] == ')')
                    idx_en = i;
            }
            // For "PACK (x2)", idx_st is 5 and idx_en is 8, giving "x2". If the last ')' comes
            // before the last '(', as in "a)b(", the label stays empty.
            if(idx_st < idx_en)
                str_fn = title.substring(idx_st + 1,idx_en);
        }
        
        // Right-aligned in the bottom-right corner with a 7-unit inset; the text may be empty.
        CCLabel lblTitle = CCLabel.makeLabel(str_fn, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lblTitle.setAnchorPoint(CGPoint.ccp(1,0));
        lblTitle.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - 7, 7));
        lblTitle.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lblTitle);

        ShrinkButton btnHelp = new ShrinkButton(StringDecoder.getInstance().decode("NgYXOh46PAwCCWwZCSg="), 1);
        btnHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAxOxkmHC4ZJCMHBj8="));
        btnHelp.setTouchSwallow(true);
        btnHelp.setAnchorPoint(CGPoint.ccp(0,0));
        btnHelp.setPosition(CGPoint.ccp(7, 9));
        addChild(btnHelp);
    }

    /**
     * The face-value layout: topupType is not assigned here, so it keeps the int default of 0
     * until setTopupType changes it.
     */
    public TopupCell(int topupId,int faceValue,int count,String msisdn)
    {
        super();

        this.topupId = topupId; 
        this.msisdn = msisdn;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("KgYVEB4EOgwCJjEBCD9AFToO"));
        background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        background.setPosition(CGPoint.ccp(3.0f, 0.0f));
        addChild(background);

        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
        
        int iconIndex = 0;
        // Face value 15 selects sheet cell 1 (column 0, row 0) and 10 selects cell 2 (column 1,
        // row 0); any other value keeps the default icon.
        if(faceValue == 15) iconIndex = 1;
        else if(faceValue == 10) iconIndex = 2;
        
        CCSprite iconNode;
        
        if(iconIndex == 0)
            iconNode = CCSprite.sprite(StringDecoder.getInstance().decode("NgYXOh46MAwIGDcFE2EeCzM="));
        else
        {
            iconNode = CCSprite.sprite(StringDecoder.getInstance().decode("NgYXOh46JBsBDysNAj0dSyQHCQ=="));
            
            float cellWidth = iconNode.getContentSize().width/4;
            float cellHeight = iconNode.getContentSize().height/2;
            
            iconNode.setTextureRect(CGRect.make(((iconIndex - 1) % 4) * cellWidth, ((iconIndex - 1) / 4) * cellHeight, cellWidth, cellHeight));
        }
        
        iconNode.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        iconNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale/2, getContentSize().height * GameConfig.scale - 2));
        addChild(iconNode);
        
        CCSprite tmpNode = CCSprite.sprite(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="));
        tmpNode.setTextureRect(CGRect.make(tmpNode.getContentSize().width/2, 0, tmpNode.getContentSize().width/2, tmpNode.getContentSize().height));
        tmpNode.setAnchorPoint(CGPoint.ccp(1,0));
        tmpNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - 4, 10));
        addChild(tmpNode);

        CCLabel lblCount = CCLabel.makeLabel(StringDecoder.getInstance().decode("")+count, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),15);
        lblCount.setAnchorPoint(CGPoint.ccp(1,0));
        lblCount.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.scale - tmpNode.getContentSize().width*GameConfig.scale - 7, 7));
        lblCount.setColor(ccColor3B.ccc3(55, 30, 250));
        addChild(lblCount);

        ShrinkButton btnHelp = new ShrinkButton(StringDecoder.getInstance().decode("NgYXOh46PAwCCWwZCSg="), 1);
        btnHelp.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAxOxkmHC4ZJCMHBj8="));
        btnHelp.setTouchSwallow(true);
        btnHelp.setAnchorPoint(CGPoint.ccp(0,0));
        btnHelp.setPosition(CGPoint.ccp(7, 9));
        addChild(btnHelp);
    }

    public int getId()
    {
        return topupId;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public int getTopupType()
    {
        return topupType;
    }

    @Override
    public void onBeginSelect()
    {
        super.onBeginSelect();
        background.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    public void onBtnTopHelpClick(Object obj)
    {
        int tId = -1;
        
        // Types 0 and any value other than 1 send topupId. Type 1 reads itemId from the user data
        // instead, which throws NullPointerException if none is set and ClassCastException if the
        // data is not a ShopData.
        if(topupType == 0) tId = topupId;
        else if(topupType == 1) tId = ((ShopData)getUserData()).itemId;				
        else	tId = topupId;
        
        // The casts keep only the low bits. A type above 127 or an id above 32767 wraps, for
        // example 40000 becomes -25536.
        GameConfig.c_request(null, 106, true, new Object[] { (byte)topupType, (short)tId });
    }

    @Override
    public void onEndSelect()
    {
        super.onEndSelect();
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState()
    {
        // Unlike onEndSelect, this does not call the superclass and only restores the background
        // tint.
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    /**
     * Lets callers change the type after construction, which changes which id onBtnTopHelpClick
     * sends.
     */
    public void setTopupType(int topupType)
    {
        this.topupType = topupType;
    }
}
