/*
 * Builds one game-list row from a GameInfo. It shows the title, a rich-text description with
 * emoticon parsing, the price with an icon, and a button whose press opens the game's link. The
 * thumbnail loads lazily through ImageCache in onAppear. The first lookup only queues the image
 * URL, and a later onAppear adds the sprite once the loader thread has stored it. Selection tints
 * the background magenta, and onEndSelect and resetState restore white.
 */
package gamelist;

import server.handler.data.GameInfo;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import bio.group.AppUtils;
import bio.group.GameConfig;
import bio.group.Strings;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor3B.ccc3;

public class GameListItem extends ListItem2 {
	/**
	 * Source of the title, description, price, imageUrl and link, and exposed through getItem.
	 */
	private GameInfo item;
	private CCSprite background;
	/**
	 * Stays null until the cache returns a sprite. Once it is set, onAppear stops looking it up,
	 * so the thumbnail is added only once.
	 */
	private CCSprite thumbnail = null;
	
	public GameListItem(){}
	
	public GameListItem(GameInfo item){
		this.item = item;
		
		background = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IMUQMHm8aCyAaSz0HChw6DANhHgsz"));
        background.setAnchorPoint(ccp(0,0));
        background.setPosition(ccp(0,0));
        addChild(background);
        
        CCLabel lb = CCLabel.makeLabel(item.title, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.f);
        lb.setAnchorPoint(0.f, 0.f);
        lb.setPosition(120*GameConfig.scale, background.getContentSize().height*GameConfig.scale - 20);
        lb.setColor(ccc3(0, 255, 255));
        addChild(lb);
        
        RichTextLabel rtb = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccc3(255, 255, 255), 10, background.getContentSize().width/2, 1000, 20);
        rtb.setAnchorPoint(0.f, 1.f);
        // Anchored at its top-left, 15 points below the scaled top, in the same text column as the
        // title at x = 120 scaled.
        rtb.setPosition(120*GameConfig.scale, background.getContentSize().height*GameConfig.scale - 15);
        rtb.setEmoParse(true);
        rtb.setText(item.description);
        rtb.setMargin(0, 0);
        addChild(rtb);
        
        CCSprite spvl = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IeQUHFydHDiEKACwMClcyBwA="));
        spvl.setAnchorPoint(0,0);
        // Same layout as the reward row: the text x plus half the scaled background width.
        spvl.setPosition(rtb.getPosition().x + background.getContentSize().width/2*GameConfig.scale, 0);
        addChild(spvl);
        
        lb = CCLabel.makeLabel(item.price, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.f);
        lb.setAnchorPoint(0.f, 0.f);
        lb.setPosition(spvl.getPosition().x+10, 20);
        lb.setColor(ccc3(255, 255, 255));
        addChild(lb);
        
        CCSprite spicon = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IMUQWDGIABCAAFnoAAB0nEQIrQBU6Dg=="));
        spicon.setAnchorPoint(0,0);
        // Starts 10 points past the price label's right edge.
        spicon.setPosition(lb.getPosition().x + lb.getContentSize().width*GameConfig.scale+10, 20);
        addChild(spicon);
        
        CCSprite spvl2 = CCSprite.sprite(StringDecoder.getInstance().decode("NggOKA8IeQUHFydHDiEKACwMClcyBwA="));
        spvl2.setAnchorPoint(0,0);
        spvl2.setPosition(spvl.getPosition().x + background.getContentSize().width/5*GameConfig.scale, 0);
        addChild(spvl2);
        
        ShrinkButton btn = new ShrinkButton(StringDecoder.getInstance().decode("NggOKA8IMUQMDDYdCCFADDoNCwEnDUk/AAI="), 2);
        btn.setTouchSwallow(true);
        btn.setTitle(Strings.viewLabel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12, ccc3(255, 255, 255));
        // The handler method is named by a string and resolved on this item.
        btn.setClickTarget(this, StringDecoder.getInstance().decode("LQcjIBkLOAYPHQEFDiwF"));
        btn.setAnchorPoint(0, 0);
        // Sits 80 points in from the scaled right edge.
        btn.setPosition(background.getContentSize().width*GameConfig.scale - 80, 15);
        addChild(btn);
		
		setContentSize(background.getContentSize());
	}

	public GameInfo getItem() {
		return item;
	}

	@Override
	public void onAppear() {
		// The thumbnail is added once the image cache has loaded it
		if(thumbnail == null){
			// Returns null on the first call and queues the URL. Each later onAppear asks again
			// until the loader has filled the cache.
			thumbnail = ImageCache.getInstance().getImage(item.imageUrl);
			if(thumbnail != null){
				thumbnail.setAnchorPoint(0.f,0.f);
				// Unscaled offset (3,3) puts the thumbnail at the row's left, before the text
				// column.
				thumbnail.setPosition(3,3);
				addChild(thumbnail);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(ccc3(255, 55, 255));
	}

	public void onDownloadClick(Object o){
		// Opens the game's link through AppUtils.
		AppUtils.goLink(item.link);
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		// Unlike the reward row, this calls the superclass first.
		super.resetState();
		background.setColor(ccc3(255, 255, 255));
	}
}
