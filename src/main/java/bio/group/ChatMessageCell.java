/*
 * Builds one chat-list row as a cocos2d node tree. The constructor splits the packed star byte and
 * formats the amount. It then lays out the name, amount, border tiles, markers, game title and a
 * rich-text message over a background, and measures whether the message is wider than its window.
 * Later list callbacks recolour the background and fades, load the sender photo the first time the
 * row appears, and scroll an overlong message when selection ends. chatLabel, textStartX,
 * textEndX, overflows and the fade sprites are all set by the constructor with arguments, and
 * those callbacks rely on them.
 */
package bio.group;

import codec.StringDecoder;
import app.player.BoardScreen;
import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.widget.ListItem2;
import app.widget.RichTextLabel;

public class ChatMessageCell extends ListItem2 {
	public String text;
	public String amountText;
	public String displayText;
	public boolean highlighted;
	public int seatNumber;
	public int userId;
	public byte column;
	public byte stars;
	public int photoId;
	public byte gameId;
	public byte flags;
	/**
	 * Fixed at construction; picks between the tiled border with a suffixed amount and the single
	 * border sprite with a plain amount.
	 */
	private boolean compact;
	org.cocos2d.nodes.CCSprite background;
	RichTextLabel chatLabel;
	org.cocos2d.nodes.CCSprite leftFade;
	org.cocos2d.nodes.CCSprite rightFade;
	org.cocos2d.nodes.CCSprite photoSprite;
	/**
	 * textStartX is the label's resting x, and textEndX is the text width available before the
	 * right fade; overflows records whether the message is wider than that, and only when true
	 * does onEndSelect scroll it.
	 */
	float textStartX;
	float textEndX;
	boolean overflows;
	
	public ChatMessageCell()
	{		
	}
	
	public ChatMessageCell(int aUserId, String aText, byte aColumn, byte aStars, int aSeatNumber, int aMoney, int aPhotoId, String aDisplayText,byte gId,byte fl, boolean compactMode)
	{
		userId=aUserId;
		text=aText;
		column=aColumn;
		// The low seven bits are the star count and the top bit is the highlight flag; aStars 0x83
		// (as a byte, -125) gives stars 3 and highlighted true, because the sign-extended int
		// still has bit 0x80 set.
		stars=(byte)(aStars&0x7f);
		highlighted=(aStars&0x80)==0x80;
		seatNumber=aSeatNumber;
		// Compact mode shows the amount with a decoded suffix, or only a fixed decoded string when
		// settings bit 0x40 is set; full mode shows the plain amount, with a unit change in room
		// type 750.
		if (compactMode) {
			if ((GameConfig.settings.flags&0x40)==0) {
				amountText=AppUtils.getDisplayAmount(aMoney, '.')+StringDecoder.getInstance().decode("Zg==");
			} else {
				amountText=StringDecoder.getInstance().decode("ckkDJgsI");
			}
		} else {
			amountText=AppUtils.getDisplayAmount(aMoney, '.');
			// In room type 750, amounts under 1000 get one suffix; larger ones are divided by 1000
			// with integer division and get another suffix, so 12500 is shown as the display form
			// of 12.
			if (GameConfig.currentRoom.roomType==750) {
				if (aMoney<1000) {
					amountText+=StringDecoder.getInstance().decode("Lw==");
					
				} else {
					amountText=AppUtils.getDisplayAmount(aMoney/1000, '.');
					amountText+=StringDecoder.getInstance().decode("KQQ=");
				}
			}
		}
		photoId=aPhotoId;
		displayText=AppUtils.adaptEmotionText(aDisplayText);
		gameId=gId;
		flags=fl;
		compact=compactMode;
		background=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0,0));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		// The background is at z -2, below the message label and fades at -1 and the other
		// children at the default 0; the row's content size is taken from the background texture.
		addChild(background,-2);
		this.setContentSize(org.cocos2d.types.CGSize.make(background.getContentSize().width,background.getContentSize().height));
		// Needs both a nonzero star count and bit 0x08 of flags; it turns the name red instead of
		// yellow and adds a second marker 20 units right of the column marker.
		boolean premium=stars>0&&(flags&0x08)>0;
		org.cocos2d.nodes.CCLabel label=org.cocos2d.nodes.CCLabel.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
		label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		label.setPosition(org.cocos2d.types.CGPoint.ccp(OptionMenus.minSize+4, background.getContentSize().height*GameConfig.screenScale-23));
		if (premium) {
			label.setColor(org.cocos2d.types.ccColor3B.ccc3(200,0,0));
		} else {
			label.setColor(org.cocos2d.types.ccColor3B.ccc3(200,200,0));
		}
		
		if (compact) {
			// one tile per level step, cut from a three-column sheet
			org.cocos2d.nodes.CCSprite border=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
			float elemWidth=border.getContentSize().width/3.0f;
			// seatNumber sets both the tile count and the sheet column. Seat 5 gives elemCount
			// (4%3)+1 = 2 and elemOffset 4/3 = 1, so two tiles from the second column. Seat 0
			// gives elemCount 0, because Java's -1 % 3 is -1, which leaves an empty node.
			int elemCount=((seatNumber-1)%3)+1;
			int elemOffset=(seatNumber-1)/3;
			org.cocos2d.nodes.CCNode border2=org.cocos2d.nodes.CCNode.node();
			// Adjacent tiles overlap by 9 units. The width is one full elemWidth plus elemWidth
			// minus the overlap for each further tile; with elemWidth 30, uiScale 1 and three
			// tiles that is 21*2+30 = 72.
			border2.setContentSize(org.cocos2d.types.CGSize.make((elemWidth-9*(GameConfig.uiScale))*(elemCount-1)+(elemWidth), border.getContentSize().height));
			for (int i=0;i<elemCount;i++) {
				org.cocos2d.nodes.CCSprite borderElement=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
				borderElement.setTextureRect(org.cocos2d.types.CGRect.make(elemOffset*elemWidth, 0, elemWidth, border.getContentSize().height));
				borderElement.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
				borderElement.setPosition(org.cocos2d.types.CGPoint.ccp((i*(elemWidth

						*(GameConfig.screenScale)-9)),0));
				border2.addChild(borderElement);
			}
			border2.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			// Right-aligned 3 units in from the background's right edge, using the node width
			// computed above.
			border2.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-border2.getContentSize().width*GameConfig.screenScale-3, background.getContentSize().height*GameConfig.screenScale-20));
			addChild(border2);
		} else {
			org.cocos2d.nodes.CCSprite border=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MR0GPUAVOg4="));
			border.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			border.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-border.getContentSize().width*GameConfig.screenScale-3, background.getContentSize().height*GameConfig.screenScale-24));
			addChild(border);
		}
		
		addChild(label);
		// Built by the same rules as amountText above; it is shown only when settings bit 0x40 is
		// clear.
		String amountStr=StringDecoder.getInstance().decode("");
		if (compact) {
			if ((GameConfig.settings.flags&0x40)==0) {
				amountStr=AppUtils.getDisplayAmount(aMoney, '.')+StringDecoder.getInstance().decode("Zg==");
			} else {
				amountStr=StringDecoder.getInstance().decode("ckkDJgsI");
			}
		} else {
			amountStr=AppUtils.getDisplayAmount(aMoney, '.');
			if (GameConfig.currentRoom.roomType==750) {
				if (aMoney<1000) {
					amountStr+=StringDecoder.getInstance().decode("Lw==");
					
				} else {
					amountStr=AppUtils.getDisplayAmount(aMoney/1000, '.');
					amountStr+=StringDecoder.getInstance().decode("KQQ=");
				}
			}
		}
		if ((GameConfig.settings.flags&0x40)==0) {
			org.cocos2d.nodes.CCLabel money=org.cocos2d.nodes.CCLabel.makeLabel(amountStr, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
			money.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0));
			money.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-35, background.getContentSize().height*GameConfig.screenScale-23));
			money.setColor(org.cocos2d.types.ccColor3B.ccc3(0,255,255));
			addChild(money);
		}
		org.cocos2d.nodes.CCSprite columnMarker=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MQwfYR4LMw=="));
		float markerWidth=columnMarker.getContentSize().width/3.0f;
		// The sheet is cut into thirds and column+1 picks one, so column -1, 0 and 1 select the
		// first, second and third frame.
		columnMarker.setTextureRect(org.cocos2d.types.CGRect.make((column+1)*markerWidth, 0, markerWidth, columnMarker.getContentSize().height));
		columnMarker.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		columnMarker.setPosition(org.cocos2d.types.CGPoint.ccp(label.getPosition().x,7));
		addChild(columnMarker);
		if (premium) {
			org.cocos2d.nodes.CCSprite premiumMarker=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NAAXYR4LMw=="));
			premiumMarker.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			premiumMarker.setPosition(org.cocos2d.types.CGPoint.ccp(columnMarker.getPosition().x+20, 7));
			addChild(premiumMarker,1);
		}
		org.cocos2d.nodes.CCSprite starMarker=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
		// The star sheet holds six frames and stars picks the one starting at stars*markerWidth,
		// so zero stars uses the leftmost frame.
		markerWidth=starMarker.getContentSize().width/6.0f;
		starMarker.setTextureRect(org.cocos2d.types.CGRect.make(stars*markerWidth, 0, markerWidth, starMarker.getContentSize().height));
		starMarker.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		starMarker.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-starMarker.getContentSize().width*GameConfig.screenScale-3, 14+3));
		addChild(starMarker);
		org.cocos2d.nodes.CCLabel gameTitleLabel=org.cocos2d.nodes.CCLabel.makeLabel(BoardScreen.getGameTitle(gameId), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
		gameTitleLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		gameTitleLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0));
		// Right-anchored 10 units left of the star marker. When settings bit 0x40 is set it is
		// still added to the row, but hidden.
		gameTitleLabel.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-starMarker.getContentSize().width*GameConfig.screenScale-10, 22));
		if ((GameConfig.settings.flags&0x40)>0) {
			gameTitleLabel.setVisible(false);
		}
		addChild(gameTitleLabel);
		
		chatLabel=new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 14, GameConfig.uiScale*6000,GameConfig.uiScale*20, 4);
		chatLabel.setEmoParse(true);
		chatLabel.setText(aDisplayText);
		chatLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0,0));
		chatLabel.setPosition(org.cocos2d.types.CGPoint.ccp(OptionMenus.minSize+23, 6));
		addChild(chatLabel,-1);
		
		// Both fades are cut from the background texture and added at z -1 after the label. They
		// therefore draw over the label's ends and hide any text scrolled outside the window
		// between them.
		leftFade=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		// The left strip is (minSize+23)*uiScale wide, matching the x where chatLabel starts.
		leftFade.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, (OptionMenus.minSize+23)*GameConfig.uiScale, leftFade.getContentSize().height));
		leftFade.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0,0));
		leftFade.setPosition(org.cocos2d.types.CGPoint.ccp(0,0));
		addChild(leftFade,-1);
		
		rightFade=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		// The rightmost 55*uiScale of the texture, placed 55 units in from the row's right edge.
		rightFade.setTextureRect(org.cocos2d.types.CGRect.make(rightFade.getContentSize().width-GameConfig.uiScale*55, 0, GameConfig.uiScale*55, rightFade.getContentSize().height));
		rightFade.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0,0));
		rightFade.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width*GameConfig.screenScale-55,0));
		addChild(rightFade,-1);
		textStartX=chatLabel.getPosition().x;
		// The usable width is the right fade's x times uiScale minus the left fade's width; a
		// label wider than this marks the message as overflowing.
		textEndX=(rightFade.getPosition().x*GameConfig.uiScale)-leftFade.getContentSize().width;
		if (chatLabel.getContentSize().width>textEndX) {
			overflows=true;
		} else {
			overflows=false;
		}
	}
	
	@Override
	public void cancelMove()
	{
		// Restores only the background tint; the fades keep the colour onBeginSelect gave them
		// until onEndSelect or resetState runs.
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void onAppear()
	{
		// The photo is fetched lazily and only once. A photoId of -1 means no photo, and a null
		// result from the cache leaves photoSprite null, so the next onAppear tries again.
		if ((photoId!=-1)&&(photoSprite==null)) {
			photoSprite=PhotoCache.getInstance().findCPhoto(photoId, (byte)1);
			if (photoSprite!=null) {
				photoSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0,0.5f));
				// Anchored at its left edge and centred vertically on the row.
				photoSprite.setPosition(org.cocos2d.types.CGPoint.ccp(0, getContentSize().height*GameConfig.screenScale/2+1));
				addChild(photoSprite);
			}
		}
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// The background and both fades get the same yellow, so the faded edges match the
		// highlighted row.
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		leftFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		rightFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		leftFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		rightFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		// scroll an overlong message to its end, pause, then return to the start
		if (overflows) {
			// dist is how far the text runs past the window, and the scroll lasts dist*3/170
			// seconds. For example, 340 units of overflow scroll for 6 seconds, then pause for 3
			// seconds and return in 1 second.
			float dist=chatLabel.getContentSize().width-textEndX;
			// cleanup stops any scroll still running and the label is put back at its start, so
			// each selection replays from the same place rather than from mid-scroll.
			chatLabel.cleanup();
			chatLabel.setPosition(org.cocos2d.types.CGPoint.ccp(textStartX, chatLabel.getPosition().y));
			// The target x brings the label's right end to textEndX (scaled by screenScale),
			// offset by textStartX.
			org.cocos2d.actions.interval.CCMoveTo move=org.cocos2d.actions.interval.CCMoveTo.action((dist*3)/170f,org.cocos2d.types.CGPoint.ccp((-(chatLabel.getContentSize().width*GameConfig.screenScale)+(textEndX*GameConfig.screenScale))+textStartX,chatLabel.getPosition().y));
			org.cocos2d.actions.interval.CCDelayTime delay=org.cocos2d.actions.interval.CCDelayTime.action(3);
			org.cocos2d.actions.interval.CCMoveTo move2=org.cocos2d.actions.interval.CCMoveTo.action(1, org.cocos2d.types.CGPoint.ccp(textStartX,chatLabel.getPosition().y));
			chatLabel.runAction(org.cocos2d.actions.interval.CCSequence.actions(move, delay, move2));
		}
	}

	@Override
	public void resetState()
	{
		// Unlike cancelMove, this also clears the tint on both fades.
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		leftFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		rightFade.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
}
