/*
 * A paged player-ranking screen that shows either the top ranking or the ranking of one group
 * chosen from a drop-down popup. A single shared instance is built by getInstance and dropped by
 * clearInstance. The paging fields offset, reversed, topRankingMode and rankId are shared by every
 * button and menu handler. Each handler sends request 22 for the top ranking or request 21, which
 * also carries rankId, for a group. setPlayerList and setTopRankingList fill the two list views
 * from arrays passed in, and showTopRankingListView then syncs the mode, the menu text and the
 * title label.
 */
package bio.group;

import app.player.BoardScreen;
import app.server.handler.PlayerData;
import app.widget.ContextMenu;
import app.widget.DragLayer;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import codec.StringDecoder;

import java.util.Vector;

public class GroupPlayerScreen extends BaseScreen
{
    /**
     * Created lazily by getInstance, so the whole node tree is built on the first call and reused
     * after that.
     */
    static private GroupPlayerScreen sharedInstance;

    /**
     * After this call the next getInstance builds a fresh screen, and the paging state resets to
     * its constructor defaults.
     */
    static public void clearInstance()
    {
        sharedInstance = null;
    }

    static public GroupPlayerScreen getInstance()
    {
        if(sharedInstance == null)
        {
            sharedInstance = new GroupPlayerScreen();
        }

        return sharedInstance;
    }

    /**
     * Ids for the context menu items, matched by the switch in onContextMenuClick; they are item
     * ids and not positions, which is why 8 can sit between 2 and 3.
     */
    private final int MODE_FIRST   = 1;
    private final int MODE_SECOND  = 2;
    private final int MODE_THIRD   = 3;
    private final int MODE_FOURTH  = 4;
    private final int MODE_EIGHTH  = 8;

    private org.cocos2d.layers.CCLayer contentNode;

    private ScrollListView playerList;

    private org.cocos2d.nodes.CCLabel statusLabel;

    public DragLayer topRankPopup;

    private ScrollListView topRankList;

    private ContextMenu optionMenu;

    /**
     * Page offset sent with each list request. Handlers send offset or offset + 1 but never store
     * the result; only setOffset, the constructor and onTopMoreItemSelected write it.
     */
    public int offset;

    /**
     * Toggled by the third menu item; it also chooses whether that item reads SHOW_ALL or
     * HIDE_ALL.
     */
    public boolean reversed;

    /**
     * True selects request 22 with offset and reversed; false selects request 21, which also sends
     * rankId. onEnter forces it back to true.
     */
    public boolean topRankingMode;

    /**
     * Title of the last rank entry picked in the popup, copied into statusLabel by
     * showTopRankingListView.
     */
    private String labelText;
    
    /**
     * Index of the chosen popup entry; -1 marks the top-ranking entry that setTopRankingList puts
     * first.
     */
    private short rankId;

    public boolean pending;

    public GroupPlayerScreen()
    {
        /*
            [a] Layers
        */
        this.screenId = 9;
        /*
            [b] Setting background images.
        */
        org.cocos2d.nodes.CCSprite tileNode = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        
        // scaleX and scaleY hold the screen's width and height, not scale factors; for example, a
        // 480 by 320 screen puts the background centre at 240, 160.
        float scaleX = this.getWidth();
        float scaleY = this.getHeight();

        tileNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
        tileNode.setPosition(scaleX / 2f, scaleY / 2f);
        this.addChild(tileNode);
        /*
            [c] Creating Content Node, Navigation Bar.
            Render List View.
        */
        org.cocos2d.nodes.CCSprite barBg = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MAYIIjEHIDYeGCwMC2EeCzM="));
        barBg.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        barBg.setPosition(org.cocos2d.types.CGPoint.ccp(0,0));

        {
            this.contentNode = org.cocos2d.layers.CCLayer.node();
            this.contentNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
            this.contentNode.setContentSize(org.cocos2d.types.CGSize.make(barBg.getContentSize().width, barBg.getContentSize().height));
            // Centres contentNode horizontally from the bar's scaled width and sets it 7 up from
            // the bottom; for example, screen 480, bar 400 and scale 1 give x = 40.
            this.contentNode.setPosition(org.cocos2d.types.CGPoint.ccp((this.getContentSize().width-this.contentNode.getContentSize().width * GameConfig.scale)/2, 7));
            this.contentNode.addChild(barBg);
            this.addChild(this.contentNode);
        }
        {
            this.playerList = new ScrollListView(this.contentNode, 0, 0, 34, 0);
            this.playerList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cMRsnDScENCoCADcdCx0="));
            this.playerList.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
            this.playerList.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
            this.contentNode.addChild(this.playerList);       
        }

        ShrinkButton topBtn;
        // Divider, title label and top-rank button.
        {
        	org.cocos2d.nodes.CCSprite divide = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
            // Crops the divider to the left half of its texture and stretches that half to a
            // quarter of the screen width times GameConfig.scaleX; a 200-wide texture on a 480
            // screen becomes a 100 crop scaled by 1.2, giving 120.
            divide.setTextureRect(org.cocos2d.types.CGRect.make(0, 0, divide.getContentSize().width/2, divide.getContentSize().height));
            divide.setScaleX(scaleX * GameConfig.scaleX / (divide.getContentSize().width * 2f));
            divide.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
            // The divider sits on the top edge of contentNode, and the label and top button are
            // placed 4 above it.
            divide.setPosition(org.cocos2d.types.CGPoint.ccp(0, this.contentNode.getContentSize().height * GameConfig.scale));
            this.contentNode.addChild(divide);	    
            
            this.statusLabel = org.cocos2d.nodes.CCLabel.makeLabel(Strings.DEFAULT, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
            this.statusLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255,255,255));//setColor
            this.statusLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f,0));//setAnchorPoint 
            // With anchor x at 0.5, the label is centred a quarter of the screen width to the
            // right of the divider's start.
            this.statusLabel.setPosition(org.cocos2d.types.CGPoint.ccp(divide.getPosition().x + scaleX/4,divide.getPosition().y + 4));//setPosition
            this.contentNode.addChild(this.statusLabel);
            
            topBtn = new ShrinkButton(StringDecoder.getInstance().decode("LwYVKjEMIAwDJioGFWEeCzM="), 1);
            topBtn.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));//setAnchorPoint        	    
        	topBtn.setPosition(org.cocos2d.types.CGPoint.ccp(scaleX/2+5,divide.getPosition().y + 4));//setPosition
            topBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQcqIBwAAAYeKyMHDAwCDDcCCx0="));
            this.contentNode.addChild(topBtn);
        }

        // Creating the top-rank popup.
        {
	        org.cocos2d.nodes.CCSprite boxSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("MgYXOh46OQYcHB0AEyoDFnoZAB4="));
	        boxSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));//setAnchorPoint
	        boxSprite.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));//setPosition
	
	        this.topRankPopup = new DragLayer();
	        this.topRankPopup.setIsTouchEnabled(true);//setIsTouchEnabled
	        this.topRankPopup.setTouchSwallow(true);//setTouchSwallow
	        this.topRankPopup.addChild(boxSprite);//addChild
	        this.topRankPopup.setContentSize(boxSprite.getContentSize());//setContentSize
	        this.topRankPopup.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 1));//setAnchorPoint
	        // Places the popup just right of topBtn (its scaled width plus 2). Its y is topBtn's
	        // scaled top minus the popup's scaled height, so it depends on topBtn being positioned
	        // first.
	        this.topRankPopup.setPosition(org.cocos2d.types.CGPoint.ccp(topBtn.getPosition().x + topBtn.getContentSize().width * GameConfig.scale + 2, topBtn.getPosition().y + topBtn.getContentSize().height * GameConfig.scale - this.topRankPopup.getContentSize().height * GameConfig.scale));//setPosition
	        // The popup starts hidden; onMoreTopRankClicked shows it with a scale-up animation.
	        this.topRankPopup.setVisible(false);//setVisible
	        this.contentNode.addChild(this.topRankPopup);//addChild
        }
        {
	        // topRankList is a child of the popup, so it moves, scales and detaches together with
	        // it.
	        this.topRankList = new ScrollListView(this.topRankPopup, 28, 5, 15, 0);
	        this.topRankList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQczIB4oOxsLMDYMChwLCTEKGhwm"));
	        this.topRankList.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
	        this.topRankList.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
	        this.topRankPopup.addChild(this.topRankList);
        }
        
        // Initalizing menu buttons.
        {
            ShrinkButton previousBtn = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCxsBFi9HFyEJ"), 3);
            previousBtn.setIsTouchEnabled(true);
            previousBtn.setTitle(Strings.PREV, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12, org.cocos2d.types.ccColor3B.ccc3(255,255,255));
            previousBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cMRsgHDodJTsAJjgADRI="));
            previousBtn.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));//setAnchorPoint
            // Both paging buttons sit 7 above the scaled height of playerList; the next button is
            // placed 5 to the right of the previous button's scaled width.
            previousBtn.setPosition(org.cocos2d.types.CGPoint.ccp(2, this.playerList.getContentSize().height * GameConfig.scale + 7));//setPosition
        	this.contentNode.addChild(previousBtn);
	
	        ShrinkButton nextBtn = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCxsBFi9HFyEJ"), 3);
	        nextBtn.setTouchSwallow(true);
	        nextBtn.setTitle(Strings.NEXT, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12, org.cocos2d.types.ccColor3B.ccc3(255,255,255));
    	    nextBtn.setClickTarget(this, StringDecoder.getInstance().decode("LQc3Iw8cMRs7CSYIEyosEToqAhAhAg=="));
    	    nextBtn.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));//setAnchorPoint
        	nextBtn.setPosition(org.cocos2d.types.CGPoint.ccp(previousBtn.getPosition().x + 5 + previousBtn.getContentSize().width * GameConfig.scale, this.playerList.getContentSize().height * GameConfig.scale + 7));//setPosition
        	this.contentNode.addChild(nextBtn);
        }

        // Initalizing a menu item.
        {
            this.optionMenu = new ContextMenu();

            this.optionMenu.addItem(MODE_FIRST, Strings.REFRESH);
            this.optionMenu.addItem(MODE_SECOND, Strings.PREV);
            this.optionMenu.addItem(MODE_EIGHTH, Strings.PROFILE);
            this.optionMenu.addItem(MODE_THIRD, Strings.SHOW_ALL);
            this.optionMenu.addItem(MODE_FOURTH, Strings.SEARCH);

            // The menu is added at z-order 95 to draw above the other children; setPlayerList
            // re-adds it at the same order after each refresh.
            this.addChild(this.optionMenu, 95);
            this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
            this.optionMenu.onActivate();
        }
            // Defaults: first page, not reversed, top-ranking mode, with the default title in
            // labelText.
            this.offset = 0;
            this.reversed = false;
            this.setTitleU(Strings.TITLE);
            this.topRankingMode = true;
            this.labelText = Strings.DEFAULT;
        }

    @Override
    public void backToPreviousScreen()
    {
        GameConfig.setScreen(LobbyScreen.getInstance(), 2);//LobbyScreen
    }

    @Override
    public void messageBoxInputExecute(String text)
    {
        // Acts on the currently selected player row. inputType 5, 4 and 14 each pick one action,
        // and any other value or an empty selection does nothing.
        ChatMessageCell chat = (ChatMessageCell)this.playerList.selectedItem;

        if (this.inputType == 5 ) {
            if ( chat != null )
                PlayerOptionMenu.c_transferMoney(this, chat, text);
        } else if ( this.inputType == 4 ) {
            if ( chat != null ) {
                // viewingIndex is reset to -1 before request 12, which sends the selected user's
                // id, the typed text and that row's gameId.
                BoardScreen.viewingIndex = -1;
                GameConfig.c_request(this, 12, false, new Object[] { Integer.valueOf(chat.userId), text, Byte.valueOf(chat.gameId) });
            }
        } else if ( this.inputType == 14 ) {
            if ( chat != null )
                PlayerOptionMenu.c_badAccountInform(this, chat, text);
        }
    }

    /**
     * Dispatches on the clicked item's id, and each paging case uses the same mode switch as the
     * buttons. For example, with offset 3, MODE_SECOND requests page 4, but offset stays 3 until
     * setOffset is called. Unknown ids fall through to default and are ignored.
     */
    public void onContextMenuClick(Object sender){
        ContextMenu cast = (ContextMenu) sender;
        switch (cast.selectedId){
            case MODE_FIRST:
            {
            	if (this.topRankingMode)	// TopRank
            		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(this.offset), Boolean.valueOf(this.reversed) });
            	else	// Group rank
                    GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(this.offset), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
            }
            break;
            case MODE_SECOND:
            {
            	if (this.topRankingMode)	// TopRank
            		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(this.offset + 1), Boolean.valueOf(this.reversed) });
            	else	// Group rank
                    GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(this.offset + 1), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
            }
            break;
            case MODE_THIRD:
            {
                // Flipping reversed restarts the listing at offset 0; the 0 is only sent and is
                // not stored in offset.
                this.reversed = !this.reversed;
                if ( this.reversed )
                    this.optionMenu.setItemText(MODE_THIRD, Strings.HIDE_ALL);
                else
                    this.optionMenu.setItemText(MODE_THIRD, Strings.SHOW_ALL);
                
            	if (this.topRankingMode)	// TopRank
            		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(0), Boolean.valueOf(this.reversed) });
            	else	// Group rank
                    GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(0), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
            }
            break;
            case MODE_FOURTH:
            {
                // Opens the search panel inside a new PopupPanel attached to the root layer.
                SearchPanel searchPanel = SearchPanel.getInstance();
                PopupPanel popupPanel = new PopupPanel();
                popupPanel.setPanel(searchPanel);
                popupPanel.setTitle(Strings.SEARCH_TITLE);
                popupPanel.showPopup(GameConfig.rootLayer);
            }
            break;
            case MODE_EIGHTH:
            {
            	// Request 92 sends -2 in top-ranking mode or the current rankId otherwise,
            	// together with the local player's id.
            	if (this.topRankingMode)	// TopRank
            		GameConfig.c_request(this, 92, true, new Object[]{ Integer.valueOf(-2), Integer.valueOf(GameConfig.localPlayer.id) });
            	else
            		GameConfig.c_request(this, 92, true, new Object[]{ Integer.valueOf(this.rankId), Integer.valueOf(GameConfig.localPlayer.id) });
            }
            break;
            default:
            break;
        }
    }


    @Override
    public void onEnter(){
        // On each entry the list is reactivated, the third menu item is synced with reversed,
        // GameConfig.selectedIndex is cleared, and top-ranking mode is forced with the popup
        // hidden. offset, reversed, rankId and labelText keep their earlier values because the
        // instance is shared.
        super.onEnter();

        this.playerList.onActivate();

        if ( this.reversed )
            this.optionMenu.setItemText(MODE_THIRD, Strings.HIDE_ALL);
        else
            this.optionMenu.setItemText(MODE_THIRD, Strings.SHOW_ALL);
        GameConfig.selectedIndex = -1;
        this.topRankingMode = true;
        this.topRankPopup.setVisible(false);
    }

    @Override
    public void onMenuButtonClicked(Object sender){
        this.optionMenu.onToggleMenu(sender);
    }


    /**
     * Toggles the popup. The hide path shrinks it and then runs a callback that can detach it
     * while its visible flag is still true, so the first block re-adds a detached popup as hidden
     * before the visibility test decides to show it again.
     */
    public void onMoreTopRankClicked(Object sender)
    {
        if ( this.topRankPopup.getParent() == null )
        {
            this.contentNode.addChild(this.topRankPopup);
            this.topRankPopup.setVisible(false);
        }

        if ( !this.topRankPopup.getVisible() )
        {
            // Shows the popup by growing it from scale 0 to 1 over 0.5 seconds with ease-in-out
            // rate 4.
            this.topRankPopup.setScale(0f);
            this.topRankPopup.setVisible(true);
            this.topRankPopup.runAction(org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCScaleTo.action(0.5f, 1.0f), 4));
        }
        else
        {
            // Starts the hide from full scale so the shrink to 0 always takes the full 0.5
            // seconds; the CallFunc runs only after the shrink has finished.
            this.topRankPopup.setScale(1.0f);
            // Shrink the popup, then detach it once the animation ends.
            org.cocos2d.actions.instant.CCCallFunc callFunc = org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("LQc3IB4QJD0BCRAICSQ9DTseKBAsABQqCg=="));
            this.topRankPopup.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCScaleTo.action(0.5f, 0), 4), callFunc));
        }

        this.topRankList.onActivate();
    }


    /**
     * Rows other than the selected one call cancelMove, so only the selected row keeps its moved
     * state. The option menu for the selected player is then built, tagged with that row, updated
     * and opened on the root layer.
     */
    public void onPlayerItemSelected(Object sender){
    	int index = 0;
    	
    	Vector tempList = this.playerList.getListItem();
    	for (index=0;index < tempList.size();index++)
    	{
    		ListItem2 item = (ListItem2)tempList.get(index);
    		if (!item.selected)
    			item.cancelMove();
    	}	
        ChatMessageCell chat = (ChatMessageCell)this.playerList.selectedItem;
        if ( chat != null )
        {
            OptionMenu playerOptionMenu = PlayerOptionMenu.getInstance().createPlayerOptionMenu();
            playerOptionMenu.setUserData(chat);
            PlayerOptionMenu.c_updatePlayerOptionMenu(this, playerOptionMenu, chat);
            playerOptionMenu.openOptionMenu(GameConfig.rootLayer);
        }
    }

    /**
     * Requests the next page (offset + 1) in the current mode, like MODE_SECOND.
     */
    public void onPlayerNextBtnClick(Object sender){
    	if (this.topRankingMode)	// TopRank
    		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(this.offset + 1), Boolean.valueOf(this.reversed) });
    	else	// Group rank
            GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(this.offset + 1), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
    }

    /**
     * Re-requests the current page in the current mode, like MODE_FIRST.
     */
    public void onPlayerUpdateBtnClick(Object sender){
    	if (this.topRankingMode)	// TopRank
    		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(this.offset), Boolean.valueOf(this.reversed) });
    	else	// Group rank
            GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(this.offset), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
    }

    /**
     * Detaches the popup without cleanup, so onMoreTopRankClicked can add it back later.
     */
    public void onPopupTopRankShowFinised(){
        this.contentNode.removeChild(this.topRankPopup, false);
    }
    
    /**
     * Shrinks the popup as in the hide path and reads the chosen entry. Its index becomes rankId
     * and its title becomes labelText; -1 selects top-ranking mode and any other index selects
     * group mode. The page then restarts at offset 0, not reversed, and is requested.
     */
    public void onTopMoreItemSelected(Object sender){
        this.topRankPopup.setScale(1.0f);
        org.cocos2d.actions.instant.CCCallFunc callFunc = org.cocos2d.actions.instant.CCCallFunc.action(this, StringDecoder.getInstance().decode("LQc3IB4QJD0BCRAICSQ9DTseKBAsABQqCg=="));
        this.topRankPopup.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.ease.CCEaseInOut.action(org.cocos2d.actions.interval.CCScaleTo.action(0.5f, 0), 4), callFunc));
        
    	ToggleSprite item = (ToggleSprite)this.topRankList.selectedItem;
    	
    	this.rankId = item.index;
    	this.labelText = item.title;
    	
    	if (this.rankId == -1)
    		this.topRankingMode = true;
    	else
    		this.topRankingMode = false;
    	
    	this.offset = 0;
    	this.reversed = false;
    	
    	if (this.topRankingMode)	// TopRank
    		GameConfig.c_request(this, 22, true, new Object[]{ Integer.valueOf(this.offset), Boolean.valueOf(this.reversed) });
    	else	// Group rank
            GameConfig.c_request(this, 21, true, new Object[] { Integer.valueOf(this.offset), Boolean.valueOf(this.reversed),Short.valueOf(this.rankId)} );
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    /**
     * Wraps each PlayerData in a ChatMessageCell, passing the sort flag to every cell; an empty
     * array yields an empty list.
     */
    public void setPlayerList(PlayerData[] list, boolean sort){
        Vector vec = new Vector();
        for ( int i = 0;i < list.length;i += 1 ){
            vec.add(new ChatMessageCell(list[i].userId, list[i].text, list[i].column, list[i].stars, list[i].seatNumber, list[i].money, list[i].photoId, list[i].displayText, list[i].gameId, list[i].flags, sort));
        }
        this.playerList.setList(vec, this.contentNode);
        this.playerList.onActivate();

        // Removing and re-adding the menu at order 95 keeps it drawn above the rows that setList
        // has just created.
        this.removeChild(this.optionMenu, false);
        this.addChild(this.optionMenu, 95);
    }

    public void setTopRankingList(ListItem2[] list){
        Vector vec = new Vector();
        // Puts a top-ranking entry with index -1 and the default title first; for example, 3 group
        // entries give 4 rows, and picking row 0 switches back to the top ranking.
        vec.add(new ToggleSprite((short)-1, Strings.DEFAULT));
        for ( int i = 0;i < list.length;i += 1 ){
            vec.add(list[i]);
        }
        this.topRankList.setList(vec, this.topRankPopup);
        this.topRankList.onActivate();
    }


    /**
     * Applies the mode passed in and reactivates both lists. It hides the popup without detaching
     * it and shows labelText in the status label.
     */
    public void showTopRankingListView(boolean topRankingMode)
    {
        this.topRankingMode = topRankingMode;
        this.playerList.onActivate();
        this.topRankList.onActivate();

        if ( this.reversed )
            this.optionMenu.setItemText(MODE_THIRD, Strings.HIDE_ALL);
        else
            this.optionMenu.setItemText(MODE_THIRD, Strings.SHOW_ALL);

        this.topRankPopup.setVisible(false);

        this.statusLabel.setString(this.labelText);
    }
}
