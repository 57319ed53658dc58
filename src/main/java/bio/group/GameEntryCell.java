/*
 * Builds one game-list row. The constructor always adds a background. For games BoardScreen
 * reports as supported, it also adds the icon and title, a strip of rank tiles, the average bonus
 * level, the games count with its caption, and a hidden, rotated notice badge. Selection tints the
 * background green, and the end of a selection toggles the badge, popping it in from double size
 * when showing it. noticeBadge is created only on the supported path, and every method that
 * touches it depends on that.
 */
package bio.group;

import codec.StringDecoder;
import app.player.BoardScreen;
import app.widget.ListItem2;

public class GameEntryCell extends ListItem2 {
	org.cocos2d.nodes.CCSprite background;
	org.cocos2d.nodes.CCSprite noticeBadge;
	/**
	 * Set from the constructor argument; it names the icon, picks the title and is returned by
	 * getGame.
	 */
	int gameId;
	
	public GameEntryCell(int aGameId, int rank, int gamesIojno, byte avgBonusLevel)
	{
		super();
		gameId=aGameId;
		
			boolean supported=BoardScreen.isGameSupported(gameId);
			
			background=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEHM0ceFyU="));
			background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			background.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
			addChild(background);
			if (supported) {
				// The icon name puts gameId between two decoded pieces. The icon is drawn at 70%
				// scale, which is why the title's x uses the icon width times 0.7.
				org.cocos2d.nodes.CCSprite icon=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("Kw4=")+gameId+StringDecoder.getInstance().decode("bBkJKA=="));
				icon.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
				icon.setScale(0.7f);
				icon.setPosition(org.cocos2d.types.CGPoint.ccp(5, background.getContentSize().height*GameConfig.screenScale/2+2));
				addChild(icon);
				org.cocos2d.nodes.CCLabel label=org.cocos2d.nodes.CCLabel.makeLabel(BoardScreen.getGameTitleAgg(gameId), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.0f);
				label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
				label.setPosition(org.cocos2d.types.CGPoint.ccp(icon.getContentSize().width*0.7f*GameConfig.screenScale+8, background.getContentSize().height*GameConfig.screenScale/2+3));
				label.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
				addChild(label);
			
				// one tile per rank step, cut from a three-column sheet
				org.cocos2d.nodes.CCSprite border=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
				float elemWidth=border.getContentSize().width/3.0f;
				// Same tiling rule as the chat row's seat strip, but with no overlap between
				// tiles. Rank 7 gives (6%3)+1 = 1 tile from column 6/3 = 2; rank 3 gives three
				// tiles from column 0.
				int elemCount=((rank-1)%3)+1;
				int elemOffset=(rank-1)/3;
				org.cocos2d.nodes.CCNode border2=org.cocos2d.nodes.CCNode.node();
				border2.setContentSize(org.cocos2d.types.CGSize.make(elemCount*elemWidth, border.getContentSize().height));
				for (int i=0;i<elemCount;i++) {
					org.cocos2d.nodes.CCSprite borderElement=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
					borderElement.setTextureRect(org.cocos2d.types.CGRect.make(elemOffset*elemWidth, 0, elemWidth, border.getContentSize().height));
					borderElement.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
					borderElement.setPosition(org.cocos2d.types.CGPoint.ccp(i*elemWidth*GameConfig.screenScale,0));
					border2.addChild(borderElement);
				}
				// Anchored at its right edge, so the tile strip ends at the background's
				// horizontal centre and the bonus level label starts 5 units to its right.
				border2.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
				border2.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale/2, background.getContentSize().height*GameConfig.screenScale/2+3));
				addChild(border2);
				
				org.cocos2d.nodes.CCLabel r=org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode("")+avgBonusLevel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				r.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
				r.setPosition(org.cocos2d.types.CGPoint.ccp(5+background.getContentSize().width*GameConfig.screenScale/2, background.getContentSize().height*GameConfig.screenScale/2+3));
				r.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
				addChild(r);

				org.cocos2d.nodes.CCLabel s=org.cocos2d.nodes.CCLabel.makeLabel(StringDecoder.getInstance().decode("")+gamesIojno, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				s.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
				// The count and its caption are both right-anchored, 55 and 15 units in from the
				// right edge.
				s.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-55, background.getContentSize().height*GameConfig.screenScale/2+3));
				s.setColor(org.cocos2d.types.ccColor3B.ccc3(150, 20, 20));
				addChild(s);
				
				org.cocos2d.nodes.CCLabel r1=org.cocos2d.nodes.CCLabel.makeLabel(Strings.countCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				r1.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
				r1.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-15, background.getContentSize().height*GameConfig.screenScale/2+3));
				r1.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 50));
				addChild(r1);
				
				// Created hidden and tilted 30 degrees. Its label is centred in the badge's own
				// coordinates, so the text rotates and scales with the badge.
				noticeBadge=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("LAYTJg0ACwAaHC9HFyEJ"));
				noticeBadge.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
				noticeBadge.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale/2+100, background.getContentSize().height*GameConfig.screenScale/2+4));
				
				org.cocos2d.nodes.CCLabel noticeLabel=org.cocos2d.nodes.CCLabel.makeLabel(Strings.noticeText,StringDecoder.getInstance().decode("AxsOLgIoAA=="),14.0f);
				noticeLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
				noticeLabel.setPosition(org.cocos2d.types.CGPoint.ccp(noticeBadge.getContentSize().width*GameConfig.screenScale/2, noticeBadge.getContentSize().height*GameConfig.screenScale/2));
				noticeLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(200,0,50));
				noticeBadge.addChild(noticeLabel);
				noticeBadge.setRotation(-30);
				noticeBadge.setVisible(false);
				addChild(noticeBadge);
			}
		
		// Runs whether or not the game is supported, so every row takes the background's size.
		this.setContentSize(background.getContentSize());
	}
	
	@Override
	public void cancelMove()
	{
		super.cancelMove();
		// Stops a pop-in scale that may still be running before the badge is hidden.
		noticeBadge.cleanup();
		noticeBadge.setVisible(false);
	}

	public int getGame()
	{
		return gameId;
	}

	public boolean getNoticeVisible()
	{
		return noticeBadge.getVisible();
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		// toggle the notice badge, popping it in from double size when shown
		if (noticeBadge.getVisible()) {
			noticeBadge.cleanup();
			noticeBadge.setVisible(false);
		} else {
			noticeBadge.setScale(2);
			org.cocos2d.actions.interval.CCScaleTo scale=org.cocos2d.actions.interval.CCScaleTo.action(0.3f,1);
			noticeBadge.setVisible(true);
			noticeBadge.runAction(scale);
		}
	}

	@Override
	public void resetState()
	{
		super.resetState();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}

	public void setNoticeVisible(boolean visible)
	{
		// Sets visibility directly with no pop-in; the next onEndSelect toggles from whatever
		// state this leaves.
		noticeBadge.setVisible(visible);
	}
}
