/*
 * Builds one row of a reward list as a cocos2d node: a background, an icon, a cyan title, a white
 * description, a value label with an icon after it, and two copies of one sprite placed across the
 * row. The constructor's status argument picks the right-hand control. Status 0 or 2 shows a
 * status text, and any other value shows a claim button whose press sends request 2058 with this
 * row's index. The selection callbacks tint the background magenta, and cancelMove, onEndSelect
 * and resetState restore it to white.
 */
package app.reward;

import app.widget.ListItem2;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import bio.group.Strings;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor3B.ccc3;

public class RewardItem2 extends ListItem2 {
	/**
	 * Sent as the only element of the argument array of request 2058 when the claim button is
	 * pressed.
	 */
	public int	        	index;
	
	/**
	 * Kept as a field because the selection and reset callbacks recolor it, and its content size
	 * also becomes the size of the whole row.
	 */
	private CCSprite background;
	
	public RewardItem2(){}
	public RewardItem2(int index, String title, String description, String value, int status){
		this.index = index;
		background = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IMUQMHm8aCyAaSz0HChw6DANhHgsz"));
        background.setAnchorPoint(ccp(0,0));
        background.setPosition(ccp(0,0));
        addChild(background);
		
        CCSprite icon = CCSprite.sprite(StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV39AFToO"));
        icon.setAnchorPoint(ccp(0,0));
        icon.setPosition(ccp(5,8));
        addChild(icon);
        
        CCLabel lb = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.f);
        lb.setAnchorPoint(0.f, 0.f);
        // The x is 120 scaled by GameConfig.scale, and the y is the scaled background height minus
        // 20 with a bottom-left anchor. With height 100 and scale 1.5 the title baseline sits at y
        // = 130.
        lb.setPosition(120*GameConfig.scale, background.getContentSize().height*GameConfig.scale - 20);
        lb.setColor(ccc3(0, 255, 255));
        addChild(lb);
        
        CCLabel lbDesc = CCLabel.makeLabel(description, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.f);
        // Anchoring at the top-left makes the description hang downward from 30 points below the
        // scaled top, so it sits under the title.
        lbDesc.setAnchorPoint(0.f, 1.f);
        lbDesc.setPosition(120*GameConfig.scale, background.getContentSize().height*GameConfig.scale - 30);
        lbDesc.setColor(ccc3(255, 255, 255));
        addChild(lbDesc);
        
        // lb is still the title label here
        CCSprite spvl = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IeQUHFydHDiEKACwMClcyBwA="));
        spvl.setAnchorPoint(0,0);
        // Placed at the title's x plus half the scaled background width. With width 400 and scale
        // 1 that is 120 + 200 = 320.
        spvl.setPosition(lb.getPosition().x + background.getContentSize().width/2*GameConfig.scale, 0);
        addChild(spvl);
        
        // lb now points to the value label; the title label stays attached as a child.
        lb = CCLabel.makeLabel(value, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.f);
        lb.setAnchorPoint(0.f, 0.f);
        lb.setPosition(spvl.getPosition().x+10, 20);
        lb.setColor(ccc3(255, 255, 255));
        addChild(lb);
        
        CCSprite spicon = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IMUQWDGIABCAAFnoAAB0nEQIrQBU6Dg=="));
        spicon.setAnchorPoint(0,0);
        // Starts 10 points past the value label's right edge, with the label width multiplied by
        // scale.
        spicon.setPosition(lb.getPosition().x + lb.getContentSize().width*GameConfig.scale+10, 20);
        addChild(spicon);
        
        CCSprite spvl2 = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IeQUHFydHDiEKACwMClcyBwA="));
        spvl2.setAnchorPoint(0,0);
        // Placed a fifth of the scaled background width right of the first copy. With width 400
        // and scale 1 that is 320 + 80 = 400.
        spvl2.setPosition(spvl.getPosition().x  + background.getContentSize().width/5*GameConfig.scale, 0);
        addChild(spvl2);
        
        String strstatus = StringDecoder.getInstance().decode("");
        // Statuses other than 0 and 2 keep the default text, but the branch at the end hides this
        // label in that case.
        if (status == 0){
        	strstatus = Strings.statusPending;
        }
        else if (status == 2){
        	strstatus = Strings.statusDone;
        }
        lb = CCLabel.makeLabel(strstatus, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.f);
        lb.setAnchorPoint(0.5f, 0f);
        // Centered 50 points left of the right edge, in the same area the claim button uses 78
        // points from the edge, because only one of the two is shown.
        lb.setPosition(background.getContentSize().width*GameConfig.scale - 50, 20);
        if (status == 0)
        	lb.setColor(ccc3(255, 255, 255));
        else if (status == 2)
        	lb.setColor(ccc3(0,255,255));
        addChild(lb);
        
        ShrinkButton btn = new ShrinkButton(StringDecoder.getInstance().decode("NggOKA8IMUQMDDYdCCFADDoNCwEnDUk/AAI="), 2);
        btn.setTouchSwallow(true);
        btn.setTitle(Strings.claimLabel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12, ccc3(255, 255, 255));
        // Registers this item as the click target; the handler method is named by a string and
        // looked up on this object.
        btn.setClickTarget(this, StringDecoder.getInstance().decode("LQc1KhkEJg0tFSsKDA=="));
        btn.setAnchorPoint(0, 0);
        btn.setPosition(background.getContentSize().width*GameConfig.scale - 78, 15);
        addChild(btn);
        
        // Pending or done rewards show their status; any other state shows the claim button
        if (status == 0 || status == 2){
        	lb.setVisible(true);
        	btn.setVisible(false);
        }
        else{
        	lb.setVisible(false);
        	btn.setVisible(true);
        }
		
		// The row takes the unscaled background size, even though children are positioned with
		// scaled offsets.
		setContentSize(background.getContentSize());
	}

	@Override
	public void cancelMove(){
    	// Unlike the select callbacks, this does not call the superclass.
    	background.setColor(ccc3(255, 255, 255));
    }
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Pressed tint; onEndSelect, resetState and cancelMove each restore white.
		background.setColor(ccc3(255, 55, 255));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(ccc3(255, 255, 255));
	}

	public void onRewardClick(Object o){
		// Sends request 2058 with a null first argument, true, and this row's index as the only
		// payload element.
		GameConfig.c_request(null, 2058, true, new Object[]{index});
	}

	@Override
	public void resetState() {
		// Resets only the tint and does not call super.resetState().
		background.setColor(ccc3(255, 255, 255));
	}
}
