package bio.group;

import decoder.StringDecoder;
import games.GameRegistry;
import app.widget.ListItem2;

/**
 * A game list row: icon, title, rank tiles, average bonus level, count, and a hidden notice badge
 * toggled on selection.
 */
public class GameEntryCell extends ListItem2 {
	z.a.h.j_2 background;
	z.a.h.j_2 noticeBadge;
	int gameId;
	
	public GameEntryCell(int aGameId, int rank, int gamesIojno, byte avgBonusLevel)
	{
		super();
		gameId=aGameId;
		
			// Only supported games get icon, labels, rank tiles and noticeBadge. Otherwise the row
			// is the bare background, and noticeBadge stays null.
			boolean supported=GameRegistry.isGameSupported(gameId);
			
			background=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MAgJJDEHM0ceFyU="));
			background.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
			background.setPosition(z.a.m.c_2.ccp(0, 0));
			addChild(background);
			if (supported) {
				z.a.h.j_2 icon=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("Kw4=")+gameId+StringDecoder.getInstance().decode("bBkJKA=="));
				icon.setAnchorPoint(z.a.m.c_2.ccp(0, 0.5f));
				icon.setScale(0.7f);
				icon.setPosition(z.a.m.c_2.ccp(5, background.getContentSize().b*GameConfig.screenScale/2+2));
				addChild(icon);
				z.a.h.d_2 label=z.a.h.d_2.makeLabel(GameRegistry.getGameTitleAgg(gameId), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14.0f);
				label.setAnchorPoint(z.a.m.c_2.ccp(0, 0.5f));
				label.setPosition(z.a.m.c_2.ccp(icon.getContentSize().a*0.7f*GameConfig.screenScale+8, background.getContentSize().b*GameConfig.screenScale/2+3));
				label.setColor(z.a.m.j_2.ccc3(0, 0, 0));
				addChild(label);
			
				// one tile per rank step, cut from a three-column sheet
				z.a.h.j_2 border=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
				float elemWidth=border.getContentSize().a/3.0f;
				// Each sheet column covers three ranks. Rank 4 gives 1 tile from column 1, and
				// rank 6 gives 3 tiles from column 1. Only ranks 1..9 stay on the sheet.
				int elemCount=((rank-1)%3)+1;
				int elemOffset=(rank-1)/3;
				z.a.h.h_2 border2=z.a.h.h_2.node();
				// The tiles sit edge to edge, so the width is simply count times tile width.
				border2.setContentSize(z.a.m.f_2.make(elemCount*elemWidth, border.getContentSize().b));
				for (int i=0;i<elemCount;i++) {
					z.a.h.j_2 borderElement=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
					borderElement.setTextureRect(z.a.m.d_2.make(elemOffset*elemWidth, 0, elemWidth, border.getContentSize().b));
					borderElement.setAnchorPoint(z.a.m.c_2.ccp(0, 0));
					borderElement.setPosition(z.a.m.c_2.ccp(i*elemWidth*GameConfig.screenScale,0));
					border2.addChild(borderElement);
				}
				// Anchored at its right edge, the tile group ends at the row's horizontal center.
				// The bonus label starts 5 units past that center.
				border2.setAnchorPoint(z.a.m.c_2.ccp(1, 0.5f));
				border2.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale/2, background.getContentSize().b*GameConfig.screenScale/2+3));
				addChild(border2);
				
				z.a.h.d_2 r=z.a.h.d_2.makeLabel(StringDecoder.getInstance().decode("")+avgBonusLevel, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				r.setAnchorPoint(z.a.m.c_2.ccp(0, 0.5f));
				r.setPosition(z.a.m.c_2.ccp(5+background.getContentSize().a*GameConfig.screenScale/2, background.getContentSize().b*GameConfig.screenScale/2+3));
				r.setColor(z.a.m.j_2.ccc3(0, 0, 0));
				addChild(r);

				z.a.h.d_2 s=z.a.h.d_2.makeLabel(StringDecoder.getInstance().decode("")+gamesIojno, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				s.setAnchorPoint(z.a.m.c_2.ccp(1, 0.5f));
				s.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-55, background.getContentSize().b*GameConfig.screenScale/2+3));
				s.setColor(z.a.m.j_2.ccc3(150, 20, 20));
				addChild(s);
				
				z.a.h.d_2 r1=z.a.h.d_2.makeLabel(Strings.countCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0f);
				r1.setAnchorPoint(z.a.m.c_2.ccp(1, 0.5f));
				r1.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale-15, background.getContentSize().b*GameConfig.screenScale/2+3));
				r1.setColor(z.a.m.j_2.ccc3(0, 0, 50));
				addChild(r1);
				
				noticeBadge=z.a.h.j_2.sprite(StringDecoder.getInstance().decode("LAYTJg0ACwAaHC9HFyEJ"));
				noticeBadge.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.5f));
				noticeBadge.setPosition(z.a.m.c_2.ccp(background.getContentSize().a*GameConfig.screenScale/2+100, background.getContentSize().b*GameConfig.screenScale/2+4));
				
				z.a.h.d_2 noticeLabel=z.a.h.d_2.makeLabel(Strings.noticeText,StringDecoder.getInstance().decode("AxsOLgIoAA=="),14.0f);
				noticeLabel.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.5f));
				noticeLabel.setPosition(z.a.m.c_2.ccp(noticeBadge.getContentSize().a*GameConfig.screenScale/2, noticeBadge.getContentSize().b*GameConfig.screenScale/2));
				noticeLabel.setColor(z.a.m.j_2.ccc3(200,0,50));
				noticeBadge.addChild(noticeLabel);
				noticeBadge.setRotation(-30);
				noticeBadge.setVisible(false);
				addChild(noticeBadge);
			}
		
		// This runs after all children are added, so the cell size always equals the background
		// size, whether or not the game is supported.
		this.setContentSize(background.getContentSize());
	}
	
	/**
	 * cancelMove, getNoticeVisible, onEndSelect and setNoticeVisible all use noticeBadge, so they
	 * need a row built for a supported game.
	 */
	@Override
	public void cancelMove()
	{
		super.cancelMove();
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
		background.setColor(z.a.m.j_2.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(z.a.m.j_2.ccc3(255, 255, 255));
		// toggle the notice badge, popping it in from double size when shown
		if (noticeBadge.getVisible()) {
			noticeBadge.cleanup();
			noticeBadge.setVisible(false);
		} else {
			// The badge starts at double size and shrinks to normal over 0.3 seconds.
			noticeBadge.setScale(2);
			z.a.a.d.k_2 scale=z.a.a.d.k_2.action(0.3f,1);
			noticeBadge.setVisible(true);
			noticeBadge.runAction(scale);
		}
	}

	@Override
	public void resetState()
	{
		super.resetState();
		background.setColor(z.a.m.j_2.ccc3(255, 255, 255));
	}

	public void setNoticeVisible(boolean visible)
	{
		noticeBadge.setVisible(visible);
	}
}
