package bio.group;

import decoder.StringDecoder;
import games.GameRegistry;
import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.widget.ListItem2;
import app.widget.RichTextLabel;

/**
 * A chat list row: sender line with amount, level tiles, column and star markers, game title, and
 * a single-line message that scrolls when it is too wide.
 */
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
	private boolean compact;
	z.a.h.j_2 background;
	RichTextLabel chatLabel;
	z.a.h.j_2 leftFade;
	z.a.h.j_2 rightFade;
	z.a.h.j_2 photoSprite;
	float textStartX;
	float textEndX;
	boolean overflows;
	
	public ChatMessageCell()
	{		
	}
	
	/**
	 * The high bit of aStars is a flag, not part of the count. For example, 0x83 gives stars 3
	 * with highlighted true.
	 */
	public ChatMessageCell(int aUserId, String aText, byte aColumn, byte aStars, int aSeatNumber, int aMoney, int aPhotoId, String aDisplayText,byte gId,byte fl, boolean compactMode)
	{
		userId=aUserId;
		text=aText;
		column=aColumn;
		// The mask keeps stars in 0..127. Only 0..5 map onto the six-tile star sheet below.
		stars=(byte)(aStars&0x7f);
		highlighted=(aStars&0x80)==0x80;
		seatNumber=aSeatNumber;
		if (compactMode) {
			if ((GameConfig.settings.flags&0x40)==0) {
				amountText=AppUtils.getDisplayAmount(aMoney, '.')+StringDecoder.getInstance().decode("Zg==");
			} else {
				amountText=StringDecoder.getInstance().decode("ckkDJgsI");
			}
		} else {
			amountText=AppUtils.getDisplayAmount(aMoney, '.');
			if (GameConfig.room.roomType==750) {
				if (aMoney<1000) {
					amountText+=StringDecoder.getInstance().decode("Lw==");
					
				} else {
					// This is integer division, so 2500 is shown as 2 followed by the suffix, and
					// the remainder is dropped.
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
		// The background sets the cell's content size. Every later position is measured from its
		// width and height.
		background=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		background.setAnchorPoint(z.a.m.c_2.ccp(0,0));
		background.setPosition(z.a.m.c_2.ccp(0, 0));
		addChild(background,-2);
		this.setContentSize(z.a.m.f_2.make(background.getContentSize().a,background.getContentSize().b));
		// Premium needs both a nonzero star count and bit 0x08 of flags.
		boolean premium=stars>0&&(flags&0x08)>0;
		z.a.h.d_2 label=z.a.h.d_2.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
		label.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		label.setPosition(z.a.m.c_2.ccp(OptionMenus.minSize+4, background.getContentSize().b*GameConfig.screenScale-23));
		if (premium) {
			label.setColor(z.a.m.j_2.ccc3(200,0,0));
		} else {
			label.setColor(z.a.m.j_2.ccc3(200,200,0));
		}
		
		if (compact) {
			// one tile per level step, cut from a three-column sheet
			z.a.h.j_2 border=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
			float elemWidth=border.getContentSize().a/3.0f;
			// Each sheet column covers three consecutive seat numbers. Seat 5 gives 2 tiles from
			// column 1, and seat 1 gives 1 tile from column 0. Only 1..9 stay inside the three
			// columns. Seat 0 gives no tiles.
			int elemCount=((seatNumber-1)%3)+1;
			int elemOffset=(seatNumber-1)/3;
			z.a.h.h_2 border2=z.a.h.h_2.node();
			// The tiles overlap by 9, so the width is one full tile plus a shorter step for each
			// extra tile. With elemWidth 30 and uiScale 1, three tiles give 21*2+30 = 72.
			border2.setContentSize(z.a.m.f_2.make((elemWidth-9*(GameConfig.uiScale))*(elemCount-1)+(elemWidth), border.getContentSize().b));
			for (int i=0;i<elemCount;i++) {
				z.a.h.j_2 borderElement=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
				borderElement.setTextureRect(z.a.m.d_2.make(elemOffset*elemWidth, 0, elemWidth, border.getContentSize().b));
				borderElement.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
				borderElement.setPosition(z.a.m.c_2.ccp((i*(elemWidth

						*(GameConfig.screenScale)-9)),0));
				border2.addChild(borderElement);
			}
			border2.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			// This right-aligns the tile group 3 units from the background's right edge.
			border2.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-border2.getContentSize().a*GameConfig.screenScale-3, background.getContentSize().b*GameConfig.screenScale-20));
			addChild(border2);
		} else {
			z.a.h.j_2 border=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MR0GPUAVOg4="));
			border.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			border.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-border.getContentSize().a*GameConfig.screenScale-3, background.getContentSize().b*GameConfig.screenScale-24));
			addChild(border);
		}
		
		addChild(label);
		// amountStr repeats the amountText rule so the label shows the same string.
		String amountStr=StringDecoder.getInstance().decode("");
		if (compact) {
			if ((GameConfig.settings.flags&0x40)==0) {
				amountStr=AppUtils.getDisplayAmount(aMoney, '.')+StringDecoder.getInstance().decode("Zg==");
			} else {
				amountStr=StringDecoder.getInstance().decode("ckkDJgsI");
			}
		} else {
			amountStr=AppUtils.getDisplayAmount(aMoney, '.');
			if (GameConfig.room.roomType==750) {
				if (aMoney<1000) {
					amountStr+=StringDecoder.getInstance().decode("Lw==");
					
				} else {
					amountStr=AppUtils.getDisplayAmount(aMoney/1000, '.');
					amountStr+=StringDecoder.getInstance().decode("KQQ=");
				}
			}
		}
		// When bit 0x40 of the settings flags is set, no amount label is added and the game title
		// is hidden.
		if ((GameConfig.settings.flags&0x40)==0) {
			z.a.h.d_2 money=z.a.h.d_2.makeLabel(amountStr, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
			money.setAnchorPoint(z.a.m.c_2.ccp(1, 0));
			money.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-35, background.getContentSize().b*GameConfig.screenScale-23));
			money.setColor(z.a.m.j_2.ccc3(0,255,255));
			addChild(money);
		}
		z.a.h.j_2 columnMarker=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MQwfYR4LMw=="));
		float markerWidth=columnMarker.getContentSize().a/3.0f;
		// The sheet holds three tiles and the x offset is column+1, so only column values -1..1
		// select a tile.
		columnMarker.setTextureRect(z.a.m.d_2.make((column+1)*markerWidth, 0, markerWidth, columnMarker.getContentSize().b));
		columnMarker.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		columnMarker.setPosition(z.a.m.c_2.ccp(label.getPosition().a,7));
		addChild(columnMarker);
		if (premium) {
			z.a.h.j_2 premiumMarker=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("NAAXYR4LMw=="));
			premiumMarker.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			premiumMarker.setPosition(z.a.m.c_2.ccp(columnMarker.getPosition().a+20, 7));
			addChild(premiumMarker,1);
		}
		z.a.h.j_2 starMarker=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MR0GOwsWehkAHg=="));
		markerWidth=starMarker.getContentSize().a/6.0f;
		starMarker.setTextureRect(z.a.m.d_2.make(stars*markerWidth, 0, markerWidth, starMarker.getContentSize().b));
		starMarker.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
		starMarker.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-starMarker.getContentSize().a*GameConfig.screenScale-3, 14+3));
		addChild(starMarker);
		z.a.h.d_2 gameTitleLabel=z.a.h.d_2.makeLabel(GameRegistry.getGameTitle(gameId), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
		gameTitleLabel.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		gameTitleLabel.setAnchorPoint(z.a.m.c_2.ccp(1, 0));
		gameTitleLabel.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-starMarker.getContentSize().a*GameConfig.screenScale-10, 22));
		if ((GameConfig.settings.flags&0x40)>0) {
			gameTitleLabel.setVisible(false);
		}
		addChild(gameTitleLabel);
		
		// The large maximum width keeps the message on one line. Overflow is handled by scrolling,
		// not wrapping.
		chatLabel=new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), z.a.m.j_2.ccc3(255, 255, 255), 14, GameConfig.uiScale*6000,GameConfig.uiScale*20, 4);
		chatLabel.setEmoParse(true);
		chatLabel.setText(aDisplayText);
		chatLabel.setAnchorPoint(z.a.m.c_2.ccp(0,0));
		chatLabel.setPosition(z.a.m.c_2.ccp(OptionMenus.minSize+23, 6));
		addChild(chatLabel,-1);
		
		// Both fades are cut from the background image at its left and right edges. They sit at
		// the same level as chatLabel, matching the background behind the text ends.
		leftFade=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		leftFade.setTextureRect(z.a.m.d_2.make(0, 0, (OptionMenus.minSize+23)*GameConfig.uiScale, leftFade.getContentSize().b));
		leftFade.setAnchorPoint(z.a.m.c_2.ccp(0,0));
		leftFade.setPosition(z.a.m.c_2.ccp(0,0));
		addChild(leftFade,-1);
		
		rightFade=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("IA44PwIELQwcVzIHAA=="));
		rightFade.setTextureRect(z.a.m.d_2.make(rightFade.getContentSize().a-GameConfig.uiScale*55, 0, GameConfig.uiScale*55, rightFade.getContentSize().b));
		rightFade.setAnchorPoint(z.a.m.c_2.ccp(0,0));
		rightFade.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-55,0));
		addChild(rightFade,-1);
		textStartX=chatLabel.getPosition().a;
		// This is the visible width available to the message. overflows decides whether
		// onEndSelect scrolls it.
		textEndX=(rightFade.getPosition().a*GameConfig.uiScale)-leftFade.getContentSize().a;
		if (chatLabel.getContentSize().a>textEndX) {
			overflows=true;
		} else {
			overflows=false;
		}
	}
	
	@Override
	public void cancelMove()
	{
		background.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void onAppear()
	{
		// The photo is looked up lazily. A miss is retried on each later appearance until a photo
		// is found. A photoId of -1 means no photo is requested.
		if ((photoId!=-1)&&(photoSprite==null)) {
			photoSprite=PhotoCache.getInstance().findCPhoto(photoId, (byte)1);
			if (photoSprite!=null) {
				photoSprite.setAnchorPoint(z.a.m.c_2.ccp(0,0.5f));
				photoSprite.setPosition(z.a.m.c_2.ccp(0, getContentSize().b*GameConfig.screenScale/2+1));
				addChild(photoSprite);
			}
		}
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		background.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		leftFade.setColor(z.a.m.j_2.ccc3(255, 255, 0));
		rightFade.setColor(z.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		leftFade.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		rightFade.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		// scroll an overlong message to its end, pause, then return to the start
		if (overflows) {
			// This is the hidden width past the visible area. The scroll takes dist*3/170 seconds,
			// so 340 units scroll in 6 seconds, followed by a 3 second pause and a 1 second
			// return.
			float dist=chatLabel.getContentSize().a-textEndX;
			chatLabel.cleanup();
			// Resetting to textStartX first makes each scroll start from the same place, even when
			// a previous one was cut short.
			chatLabel.setPosition(z.a.m.c_2.ccp(textStartX, chatLabel.getPosition().b));
			z.a.a.d.h_2 move=z.a.a.d.h_2.action((dist*3)/170f,z.a.m.c_2.ccp((-(chatLabel.getContentSize().a*GameConfig.screenScale)+(textEndX*GameConfig.screenScale))+textStartX,chatLabel.getPosition().b));
			z.a.a.d.c_2 delay=z.a.a.d.c_2.action_3(3);
			z.a.a.d.h_2 move2=z.a.a.d.h_2.action(1, z.a.m.c_2.ccp(textStartX,chatLabel.getPosition().b));
			chatLabel.runAction(z.a.a.d.l_2.actions(move, delay, move2));
		}
	}

	@Override
	public void resetState()
	{
		background.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		leftFade.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		rightFade.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	}
	
}
