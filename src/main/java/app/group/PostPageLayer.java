/*
 * Shows one page of a group's posts in a scrolling list, with page navigation buttons, an option
 * menu for the selected post and a screen-wide context menu. setPostList fills the list and the
 * paging state, then calls setTitle and buildNaviButtons. Every page change goes through the same
 * request 118 with {screenCode, pageIndex, -1}, whose reply is expected to come back through
 * setPostList. Text typed into the shared input box comes back through messageBoxInputExecute,
 * which dispatches on the inputType set by the earlier showMessageInput call. selectedPost, set
 * when a list item is tapped, is what the option-menu actions, deletePost and getCurrentPlayer act
 * on.
 */
package app.group;

import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.ChatMessageCell;
import bio.group.GameConfig;
import bio.group.PlayerOptionMenu;
import bio.group.Strings;

import app.photo.BlogMainMenu;
import app.photo.OptionMenus;
import app.photo.ProfileScreen;

import codec.StringDecoder;

import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.util.Vector;

public class PostPageLayer extends BaseScreen{
	private static PostPageLayer instance=null;
	static public void clearInstance()
	{ 
		instance=null;
	}
	
	/**
	 * Lazily creates the shared layer; after clearInstance the next call builds a fresh layer with
	 * its whole node tree.
	 */
	static public PostPageLayer getInstance(){
		if(instance==null){
			instance=new PostPageLayer();
		}
		return instance;
	}
	
	//UI
	private CCNode naviNode;
	private CCNode panel;
	private CCLabel titleLabel;
	private PostItem composer;
	private ScrollListView postMenu;
	private OptionMenu optionMenu;
	
	//state
	private String subject;
	/**
	 * Zero-based page shown; button labels and page input use one-based numbers.
	 */
	private int pageIndex;
	private int pageCount;
	/**
	 * Holds the userID passed to setPostList and is compared with the current user's id in
	 * chooseExecute to decide which option items show.
	 */
	private int memberCount;
	
	private ContextMenu contextMenu;
	/**
	 * Set by chooseExecute; null until a post card is tapped, and every action that uses it checks
	 * for null first.
	 */
	private CommentCard selectedPost;
	
		
	/**
	 * Builds the node tree once: a centered background, a panel horizontally centered at y=7, a
	 * title bar at the panel's top, a shadow strip under the bar that hosts the page buttons, and
	 * the post list.
	 */
	public PostPageLayer(){
		super();
		this.screenId=41;
		CCSprite spr=null;
		float pw;
		float w=this.getWidth();
		float h=this.getHeight();
		spr =CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		spr.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		spr.setPosition(CGPoint.ccp(w/2,h/2));
		this.addChild(spr);
		
		spr =CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
		spr.setAnchorPoint(CGPoint.ccp(0,0));
		spr.setPosition(CGPoint.ccp(0,0));
		 panel=CCNode.node();
		panel.setContentSize( CGSize.make(spr.getContentSize().width, spr.getContentSize().height)); 
		panel.setAnchorPoint(CGPoint.ccp(0,0));
		 // Panel width is scaled by GameConfig.scale before centering, so pw is the left margin on
		 // screen.
		 pw=(this.getContentSize().width-panel.getContentSize().width*GameConfig.scale)/2;
		panel.setPosition(CGPoint.ccp(pw,7));
		panel.addChild(spr);
		this.addChild(panel);
			
		CCNode shadow=null;
		CCSprite bar =CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
		pw=bar.getContentSize().width;
		// Uses only the right half of the bar texture, then stretches it in x to the panel's
		// width.
		bar.setTextureRect(CGRect.make(pw/2, 0, pw/2, bar.getContentSize().height));
		bar.setScaleX(panel.getContentSize().width/bar.getContentSize().width);
		bar.setAnchorPoint(CGPoint.ccp(0,0));
		bar.setPosition(CGPoint.ccp(0,panel.getContentSize().height*GameConfig.scale));
		panel.addChild(bar); 
		
		spr =CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));		
		spr.setAnchorPoint(CGPoint.ccp(0,0));
		spr.setPosition(CGPoint.ccp(0,0));
		 shadow=CCNode.node();
		shadow.setContentSize( CGSize.make(spr.getContentSize().width, spr.getContentSize().height)); 
		shadow.setAnchorPoint(CGPoint.ccp(0,0));
		// Places the shadow strip directly below the bar, whose y is the panel's scaled height.
		shadow.setPosition(CGPoint.ccp(0,bar.getPosition().y-shadow.getContentSize().height*GameConfig.scale));
		shadow.addChild(spr);
		panel.addChild(shadow);
		///////////////////////////////////////
		naviNode=CCNode.node();
		naviNode.setContentSize( shadow.getContentSize() ); 
		naviNode.setAnchorPoint(CGPoint.ccp(0,0));
		naviNode.setPosition(CGPoint.ccp(0,0));
		shadow.addChild(naviNode);
		
		titleLabel=CCLabel.makeLabel(StringDecoder.getInstance().decode(""),StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15F);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f,0));
		titleLabel.setPosition(CGPoint.ccp(panel.getContentSize().width*GameConfig.scale/2,bar.getPosition().y+5));
		panel.addChild(titleLabel);
		
		float maxHeight=shadow.getContentSize().height*GameConfig.scale;
		// The list's maximum height is the shadow strip's scaled height.
		postMenu = new ScrollListView(panel,0,0,maxHeight,0);
		postMenu.setItemSelectedTarget(this,StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
		postMenu.setAnchorPoint(CGPoint.ccp(0,0));
		postMenu.setPosition(CGPoint.ccp(0,0));	
		panel.addChild(postMenu);
		
		String title= Strings.postMenuTitle;
		optionMenu=new OptionMenu(title); 
		OptionMenus.setCActionsOnGroupPostOptionMenu(optionMenu);
		optionMenu.onActivate();   
		optionMenu.setClickTarget( this,StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNyAdEQ=="));
		
		
		screenCode=0;//group ID
		subject=StringDecoder.getInstance().decode("");
		
		this.contextMenu= new ContextMenu();
		this.contextMenu.addItem(0, Strings.reloadPostsItem);
		this.contextMenu.addItem(1, Strings.transferMoneyItem);
		this.contextMenu.addItem(2, Strings.blogMenuItem);
		this.contextMenu.onActivate();
		// Z order 95 draws the context menu above the panel and list.
		this.addChild(this.contextMenu,95); 
		this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
		selectedPost=null; 
	}
	/**
	 * Runs when a list item is tapped; taps on anything that is not a CommentCard, such as the
	 * composer row, are ignored.
	 */
	public void chooseExecute(Object sender) {
		ScrollListView tempScroll=(ScrollListView)sender;
		if( (tempScroll.selectedItem instanceof CommentCard ) )
		{
			this.selectedPost=(CommentCard)tempScroll.selectedItem;
			if(this.selectedPost!=null){
				// Item 4 and items 6 to 8 show only for posts written by someone else.
				this.optionMenu.setVisibled(4, selectedPost.userId!=GameConfig.currentUser.id
				);
				// Item 2 shows when the current user wrote the post or the current user's id
				// equals memberCount; the bitwise OR evaluates both sides.
				this.optionMenu.setVisibled(2,
				selectedPost.userId== GameConfig.currentUser.id| this.memberCount== GameConfig.currentUser.id
				);
				// Item 5 needs both: someone else wrote the post and memberCount equals the
				// current user's id.
				this.optionMenu.setVisibled(5,
				selectedPost.userId!=  GameConfig.currentUser.id & memberCount== GameConfig.currentUser.id
				);
				this.optionMenu.setVisibled(6,
				selectedPost.userId!=GameConfig.currentUser.id
				);
				
				this.optionMenu.setVisibled(7,
				selectedPost.userId!=GameConfig.currentUser.id
				);
				
				this.optionMenu.setVisibled(8,
				selectedPost.userId!=GameConfig.currentUser.id
				);
				this.optionMenu.onActivate();
				this.optionMenu.openOptionMenu(GameConfig.optionMenuPosition);
			}
		}
	}/*end-method*/
	
	/**
	 * Maps the chosen option id to an action on the selected post's author; ids 7 and 8 open
	 * input, and ids 3 to 6 send a request carrying selectedPost.userId.
	 */
	public void onOptionMenuPost(Object sender){
		OptionMenu optionMenu= (OptionMenu)sender;
		if(this.selectedPost!=null){
			if(optionMenu.selectedId==2)
			{
				GameConfig.showCNotifyMessage(43, Strings.postNotice, this);
			}else if (optionMenu.selectedId==3)
			{
				ProfileScreen.getInstance().setParentB1(this);
				GameConfig.c_request(this,69,true,new Object[]{selectedPost.userId});
			}else if (optionMenu.selectedId==4)
			{
				BlogFeedPage.getInstance().setParentB1(this);
				BlogFeedPage.getInstance().sortOrder=1;
				// The blog feed's sortOrder is set before the request so the reply is shown in
				// that order.
				GameConfig.c_request(this,61,true,new Object[]{selectedPost.userId,0,(byte)1,-1});
			}else if (optionMenu.selectedId==5)
			{
				GameConfig.c_request(this,117,true,new Object[]{selectedPost.userId,this.screenCode,(byte)2});
			}else if (optionMenu.selectedId==6)
			{
				GameConfig.c_request(this,72,true,new Object[]{GameConfig.currentUser.id,selectedPost.userId});
			}else if (optionMenu.selectedId==7)//轉帳
			{
				this.showMessageInput(2, Strings.playerTransferPrompt, 5);
			}else if (optionMenu.selectedId==8)
			{
				GameConfig.showChatTextEdit(this, selectedPost.userId, selectedPost.authorName, null);
			}
			
		}
	}/*end-method*/
	
	/**
	 * Rebuilds the page buttons from scratch, left to right, at most one button per slot. Each
	 * button stores its zero-based page in user data and shows it one-based. For pageCount=5,
	 * pageIndex=2 the row is 1, 2, 3, 4, 5 then the ask button; for pageIndex=0 it is 1, 2, 5 then
	 * the ask button.
	 */
	public void  buildNaviButtons(){
		if(naviNode!=null){
			naviNode.removeAllChildren(true);
		}
		float l=0;
		ShrinkButton btn=null;
		// The current page's button gets 1 as the second constructor argument, the others 0; here
		// that marks page one when it is current.
		if(this.pageIndex==0){
			btn=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
		}else{
			btn=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		}
		
		btn.setTitle(StringDecoder.getInstance().decode("")+(0+1));
		btn.setUserData(0);//first page
		btn.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		btn.setAnchorPoint(CGPoint.ccp(0,0));
		btn.setPosition(CGPoint.ccp(5,8));
		naviNode.addChild(btn);
		// The first button sits at x=5, so l advances by its scaled width plus 5 of left margin
		// and 5 of gap; the later buttons add only the 5 gap.
		l+=btn.getContentSize().width*GameConfig.scale+5+5;
		btn=null;
		
		if(pageCount>1){
			// Needs pageIndex>1, because for pageIndex=1 the previous page is page one, already
			// drawn.
			if(pageIndex>1){
				ShrinkButton b=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,StringDecoder.getInstance().decode("")+pageIndex);
				b.setUserData(pageIndex-1);
				b.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
				btn=(btn==null)?b:null;
			}
			
			if(btn!=null){
				btn.setAnchorPoint(CGPoint.ccp(0,0));
				btn.setPosition(CGPoint.ccp(l,8));
				naviNode.addChild(btn);
				l+=btn.getContentSize().width*GameConfig.scale+5;
				btn=null;
			}
			
			if(pageIndex>0){
				// The current page's own button, skipped on page 0 where the first button already
				// stands for it.
				ShrinkButton b=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2,StringDecoder.getInstance().decode("")+(pageIndex+1));
				b.setUserData(pageIndex);
				b.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
				btn=(btn==null)?b:null;
			}
			
			if(btn!=null){
				btn.setAnchorPoint(CGPoint.ccp(0,0));
				btn.setPosition(CGPoint.ccp(l,8));
				naviNode.addChild(btn); 
				l+=btn.getContentSize().width*GameConfig.scale+5;
				btn=null;
			}
			
			// Next page, shown only if one exists; for pageIndex=4 of 5, 4+1<5 fails.
			if(pageIndex+1<pageCount){
				ShrinkButton b=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,StringDecoder.getInstance().decode("")+(pageIndex+2));
				b.setUserData(pageIndex+1);
				b.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
				btn=(btn==null)?b:null;
			}
			
			if(btn!=null){
				btn.setAnchorPoint(CGPoint.ccp(0,0));
				btn.setPosition(CGPoint.ccp(l,8));
				naviNode.addChild(btn); 
				l+=btn.getContentSize().width*GameConfig.scale+5;
				btn=null;
			}
			
			// Last page, skipped when it is current or is the next page already drawn.
			if(pageIndex!=pageCount-1 && pageIndex+1!=pageCount-1){
				ShrinkButton b=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2 ,StringDecoder.getInstance().decode("")+pageCount);
				b.setUserData(pageCount-1);//last page
				b.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
				btn=(btn==null)?b:null;
			}
			
			if(btn!=null){
				btn.setAnchorPoint(CGPoint.ccp(0,0));
				btn.setPosition(CGPoint.ccp(l,8));
				naviNode.addChild(btn);
				l+=btn.getContentSize().width*GameConfig.scale+5;
				btn=null;
			}
		}
		// -1 asks the user for a page number
		btn=new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
		btn.setTitle(StringDecoder.getInstance().decode("fQ=="));
		btn.setUserData((int)-1);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
		btn.setAnchorPoint(CGPoint.ccp(0,0));
		btn.setPosition(CGPoint.ccp(l,8));
		naviNode.addChild(btn);
	}
	
	/**
	 * Pages with an index stored on the button load directly; -1 opens numeric input, answered
	 * through messageBoxInputExecute with inputType 28.
	 */
	public void onNaviButtonClicked(Object sender)
	{
		ShrinkButton btn=(ShrinkButton)sender;
		int i= ((Integer) btn.getUserData()).intValue();
		if(i!=-1){
			this.pageIndex=i;
			this.setTitle();
			// The title changes before the reply arrives, and setPostList sets it again from the
			// server's values.
			GameConfig.c_request(this,118,true,new Object[]{screenCode,pageIndex,-1});
		}else{
			showMessageInput(2,  Strings.pageNumberPrompt+StringDecoder.getInstance().decode("eA=="), 28,10,false);
		}
	}
	
	/**
	 * Stores the server's page state before setTitle and buildNaviButtons, which both read it. The
	 * composer row is inserted at index 0 of the caller's vector itself, so the list always starts
	 * with it.
	 */
	public void setPostList(int code, String title, int userID,final int pageCount,final int pageIndex,Vector list,byte errorCode){
		this.screenCode=code;
		this.subject=title;
		this.memberCount=userID;
		this.pageCount=pageCount;
		this.pageIndex=pageIndex;
		this.setTitle();
		
		composer=new PostItem(0,GameConfig.currentUser.avatarId);
		list.add(0, composer);
		this.postMenu.setList(list, panel);
		this.postMenu.onActivate();
		this.buildNaviButtons();
	}
	
	/**
	 * One page shows only the subject; several pages add "current of total", e.g. pageIndex 2 of 5
	 * shows 3, the decoded separator, then 5; zero or fewer pages append a fixed decoded suffix.
	 */
	public void  setTitle(){
		if(pageCount>0){
			if(this.pageCount==1){
				this.titleLabel.setString(Strings.titlePrefix+this.subject);
			}else{
				this.titleLabel.setString(Strings.titlePrefix+this.subject+StringDecoder.getInstance().decode("")+
						(this.pageIndex+1)+StringDecoder.getInstance().decode("bQ==")+this.pageCount);
				}
			}else{
				this.titleLabel.setString(Strings.titlePrefix+this.subject+StringDecoder.getInstance().decode("allO"));/*the subject has no posts*/
			} 
	}
	
	/**
	 * Text is trimmed first, so whitespace-only input counts as empty and gets the warning.
	 */
	public void sendNewPostReq(){
		if(this.composer!=null){
			String content= this.composer.getTextarea().getText().trim();
			if(content.length()==0){//nothing entered
			GameConfig.showCNotifyMessage(-1, Strings.emptyPostWarning, this);
			}else {// request to server
				// The text area is cleared before the request goes out.
				this.composer.getTextarea().setText(StringDecoder.getInstance().decode(""));
					GameConfig.c_request(this,119,true,new Object[]{this.screenCode,content});
			 
			}
		}
	}
	
	/**
	 * Takes a one-based page number typed by the user. For pageCount=5, "3" loads pageIndex 2;
	 * "0", "6" or non-numeric text all fall back to -1 and show the invalid-page notice.
	 */
	public void toPage(String arg){
		int i=-1;
		try{
			i=java.lang.Integer.parseInt(arg); 
			if(i<1 || i>this.pageCount){
			i=-1;
			}
			}catch(Exception e){//just ignore
			i=-1;
			} 
		if(i==-1){//page out of range
		GameConfig.showCNotifyMessage(-1,Strings.invalidPageMessage, this);
		}else{
			this.pageIndex=i-1;
			this.setTitle();
			GameConfig.c_request(this,118,true,new Object[]{screenCode,pageIndex,-1});
		}
		
		}

	@Override
	public void loadingScreen(Object[] s){
		// Sets the shared back flag before reloading with the parameters passed in, such as those
		// from getParentParams.
		OptionMenus.backRequested=true;
		GameConfig.c_request(this,118,true,s);
		}
	
	@Override
	public Object[] getParentParams() {
		// Same shape as every page request, so returning to this screen reloads the page that was
		// shown.
		return new Object[]{this.screenCode,pageIndex,-1};
	}
	
	/**
	 * Stays in bounds: previous does nothing on page 0, next does nothing on the last page, and no
	 * request is sent then.
	 */
	public void gotoNewPage(final int sender){//sender: 2 go to previous page  3 go to next page
		switch (sender) {
		case 2://previous page
			if(this.pageIndex>0){
				this.pageIndex--;
				this.setTitle();
				GameConfig.c_request(this,118,true,new Object[]{screenCode,pageIndex,-1});
				}
			break;
		case 3://next page
			if(this.pageIndex<this.pageCount-1){
				this.pageIndex++;
				this.setTitle();
				GameConfig.c_request(this,118,true,new Object[]{screenCode,pageIndex,-1});
				}
			break;
		}
	}

	/**
	 * Item 0 reloads page 0 of the group, item 1 asks for a transfer amount (inputType 22, answer
	 * capped at 100 characters), item 2 opens the blog main menu.
	 */
	public void onContextMenuClick(Object sender) {
		ContextMenu menu=(ContextMenu)sender;
		
		switch(menu.selectedId){
		case 0:
			{
					GameConfig.c_request(this, 118, true, new Object[]
					{
					 this.screenCode,
					 0, -1
					});
			}
			break;
		case 1:
			{
				GameConfig.inputBox.setMaxLength(100);
				this.showMessageInput(2, Strings.transferMoneyPrompt + StringDecoder.getInstance().decode("eA=="), 22);
			}
			break;
		case 2:
			{
				BlogMainMenu.getInstance().goToBlogMainMenu(2);
			}
			break;
		}	
	}
	
	public void joinToGroupReq(){
		GameConfig.c_request(this,117,true,new Object[]{GameConfig.currentUser.id,this.screenCode,(byte)0});
	}
	
	/**
	 * Sends the delete for the selected post, then at once requests the current page again to
	 * refresh the list.
	 */
	public void deletePost(){
		if(this.selectedPost!=null){
			GameConfig.connection.sendBlogDeleteObjectReq(selectedPost.id, this.screenCode, (byte)15);
			GameConfig.c_request(this,118,true,new Object[]{this.screenCode,pageIndex,-1});
		}
	}
	
	/**
	 * Pushes a post announced for this group into the visible list, only while page 0 is shown.
	 * The message holds five delimited fields: post id, user id, user name, content, chat type. A
	 * parse failure or too few fields throws into the empty catch, so the message is dropped.
	 */
	public void spamFromOther(int groupid,String spamMeesage){
		try {
				if(groupid==this.screenCode){
					if(this.pageIndex==0){//only the first page shows new posts
						String[] toks= spamMeesage.split(StringDecoder.getInstance().decode("eQ=="));
						int 	id= Integer.parseInt( toks[0] );
						int 	uid = Integer.parseInt( toks[1] );
						String 	uname=toks[2];
						String 	content=toks[3];
						int 	chatType = Integer.parseInt( toks[4] );
						
						// Inserted right after the composer, so the new post is first below it.
						this.postMenu.insertItemAfterOther(new CommentCard(id, uid, uname, content, (short)0, (short)0, chatType, StringDecoder.getInstance().decode("") ), composer); 
						// Once the list holds more than the composer and the new post, the last
						// item is removed, keeping the row count it had before the insert.
						if(this.postMenu.getListItem().size()>2){
							this.postMenu.removeLastItem();
						}
						this.postMenu.onActivate();
					}
				}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Wraps the selected post's author id and name in a ChatMessageCell for the player transfer;
	 * returns null when nothing is selected.
	 */
	public  ChatMessageCell getCurrentPlayer(){
		ChatMessageCell player=null;
		if(this.selectedPost==null){
			return null;
		}else{
			player = new ChatMessageCell();
			player.userId = this.selectedPost.userId ;
			player.text = this.selectedPost.authorName ;
		}
		return player; 
		}


	@Override
	public void onMenuButtonClicked(Object sender) {
		this.contextMenu.onToggleMenu(sender);
		}

	@Override
	public void messageBoxInputExecute(String className) {
		if(this.inputType==28){//page number
			this.toPage(className);
		}else if(this.inputType==22){//group money transfer
			OptionMenus.transferGroupMoney(this, this.screenCode,className, (byte)0);
		}else if(this.inputType==5){//OptionMenuPost Execute
			PlayerOptionMenu.c_transferMoney(this, this.getCurrentPlayer(), className);
		}
	}

	@Override
	public void fly(boolean parent) {
		if(parent)
			this.gotoNewPage(2);
		else	
			this.gotoNewPage(3);
	}
	
}
