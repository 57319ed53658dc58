/*
 * Shows one page of a list held by the server in a scroll view, with page navigation buttons in a
 * title bar and an option menu for the selected row. Swipes, the numbered buttons and a typed page
 * number all change pageIndex, update the title and send request 73 with the current user id and
 * the page index. setRequestList then receives the rows, size, total pages and index, and rebuilds
 * the list, the title and the buttons. Choosing a row stores it and opens the option menu, whose
 * items 0 and 1 send request 74 or 75 for that row's id.
 */
package app.photo;

import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.Vector;

public class PagedListScreen extends BaseScreen{
    private static PagedListScreen _instance = null;
    /**
     * pageIndex is zero-based, while the title and button labels show it one-based; pageCount and
     * listSize are set by setRequestList.
     */
    private int pageIndex,pageCount,listSize;
    private OptionMenu optionMenu;
    private CommentCell2 selectedItem;
    private CCLabel pageTitle;
    private CCNode naviContainer,listContainer;
    private ScrollListView itemList;
    public PagedListScreen(){
        this.screenId = 26;
        String title2 = Strings.aa;
        
        this.optionMenu = new OptionMenu(title2);
        // OptionMenus fills in the option menu's actions before the menu is activated and given
        // its click target.
        OptionMenus.setCActionsOnRequestOptionMenu(optionMenu);
        
        optionMenu.onActivate();
        this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcNSofEDEaGg=="));
        
        this.selectedItem = null;
        
        CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        float screenWidth = this.getWidth();
        float screenHeight = this.getHeight();
        bg.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
        bg.setPosition(CGPoint.ccp(screenWidth/2, screenHeight/2));
        
        this.addChild(bg);
        
        
        //Khung cua so noi dung
        CCSprite spriteFrame =  CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        spriteFrame.setAnchorPoint(CGPoint.ccp(0, 0));
        spriteFrame.setPosition(CGPoint.ccp(0, 0));
        
        this.listContainer = CCNode.node();
        
        this.listContainer.setContentSize(CGSize.make(spriteFrame.getContentSize().width, spriteFrame.getContentSize().height));
        this.listContainer.setAnchorPoint(CGPoint.ccp(0, 0));
        this.listContainer.setPosition(CGPoint.ccp((this.getContentSize().width - this.listContainer.getContentSize().width*GameConfig.uiScale)/2, 7));
        
        this.listContainer.addChild(spriteFrame);
        this.addChild(this.listContainer);
        
        CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
        float sprWidth = sprite.getContentSize().width;
        // Limits the sprite to the right half of its texture; the next line then stretches it
        // horizontally to the container's width.
        sprite.setTextureRect(org.cocos2d.types.CGRect.make(sprWidth/2, 0, sprWidth/2, sprite.getContentSize().height));
        
        sprite.setScaleX(this.listContainer.getContentSize().width/sprite.getContentSize().width );
        
        sprite.setAnchorPoint(CGPoint.ccp(0, 0));
        
        // The strip sits at the container's scaled top edge; the title bar below it and the page
        // title above it are both positioned from its y.
        sprite.setPosition(CGPoint.ccp(0, this.listContainer.getContentSize().height * GameConfig.uiScale));
        this.listContainer.addChild(sprite);
        
        
        CCSprite titleSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
        
        
        titleSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSprite.setPosition(CGPoint.ccp(0, 0));
        CCNode container_title = CCNode.node();
        container_title.setContentSize(CGSize.make(titleSprite.getContentSize().width, titleSprite.getContentSize().height));
        container_title.setAnchorPoint(CGPoint.ccp(0, 0));
        // The title bar hangs directly under the strip: its y is the strip's y minus the bar's
        // scaled height.
        container_title.setPosition(CGPoint.ccp(0, sprite.getPosition().y - container_title.getContentSize().height*GameConfig.uiScale));
        
        container_title.addChild(titleSprite);
        this.listContainer.addChild(container_title);
        
        
        this.naviContainer = CCNode.node();
        // The navigation container takes the title bar's size and sits at its origin, so
        // buildNaviButtons lays its buttons out inside the title bar.
        this.naviContainer.setContentSize(container_title.getContentSize());
        this.naviContainer.setAnchorPoint(CGPoint.ccp(0, 0));
        this.naviContainer.setPosition(CGPoint.ccp(0, 0));
        container_title.addChild(this.naviContainer);
        
        
        this.pageTitle = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
        this.pageTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // The page title is centered horizontally over the frame, 5 units above the strip;
        // setTitle sets its text.
        this.pageTitle.setPosition(CGPoint.ccp(this.listContainer.getContentSize().width*GameConfig.uiScale/2, sprite.getPosition().y + 5));
        this.listContainer.addChild(pageTitle);
        
        float titleHeight = container_title.getContentSize().height * GameConfig.uiScale;
        // The list leaves the title bar's scaled height free at its top.
        itemList = new ScrollListView(this.listContainer,0,0,titleHeight, 0);
        itemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
        itemList.setAnchorPoint(CGPoint.ccp(0, 0));
        itemList.setPosition(CGPoint.ccp(0, 0));
        this.listContainer.addChild(itemList);
        
        
    }
    public static void clearInstance(){
        PagedListScreen._instance = null;
    }
    public static PagedListScreen getInstance(){
        if(_instance == null){
            _instance = new PagedListScreen();
        }
        return _instance;
    }
    /**
     * Rebuilds the button row from pageIndex and pageCount, so it must run after both are set.
     * Buttons run left to right from x 5, each placed 5 units after the previous one's scaled
     * width, in this order: page 1, the page before the current one, the current page, the next
     * page, the last page, then a button with user data -1. Each page button stores its zero-based
     * target index as user data. With pageCount 5, pageIndex 2 shows pages 1, 2, 3, 4, 5;
     * pageIndex 3 shows 1, 3, 4, 5; pageIndex 0 shows 1, 2, 5.
     */
    public void buildNaviButtons(){
        
        if(this.naviContainer != null){
            // Old buttons are removed first so that repeated calls do not stack duplicates.
            this.naviContainer.removeAllChildren(true);
        }
        ShrinkButton button = null;
        // The page-1 button gets 1 as its second constructor argument only while on the first
        // page, the same value the current-page button gets below; otherwise it gets 0.
        if(this.pageIndex == 0){
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1,2);
        }
        else{
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0,2);
        }
        button.setTitle( StringDecoder.getInstance().decode("") + 1);
        button.setUserData(0);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        button.setPosition(CGPoint.ccp(5, 8));
        this.naviContainer.addChild(button);
        //+5 knoang cach
        float startX = 5+button.getContentSize().width*GameConfig.uiScale + 5;
        
        
        button = null;
        
        // The previous-page button appears only from pageIndex 2 upward, because at pageIndex 1
        // the previous page is page 1, which already has a button.
        if((this.pageCount > 1 ) && ( this.pageIndex > 1)){
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0,2,StringDecoder.getInstance().decode("") + this.pageIndex);
            button.setUserData(this.pageIndex - 1);
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        
        if (button != null) {
            button.setAnchorPoint(CGPoint.ccp(0, 0));
            button.setPosition(CGPoint.ccp(startX, 8));
            naviContainer.addChild(button);
            startX += button.getContentSize().width*GameConfig.uiScale + 5;
            button = null;
        }
        
        // The current page gets its own button only when it is not the first page, which already
        // has one.
        if((this.pageCount > 1 ) && ( this.pageIndex > 0)){
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1,2,StringDecoder.getInstance().decode("") + (this.pageIndex + 1));
            button.setUserData(this.pageIndex );
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        
        if (button != null) {
            button.setAnchorPoint(CGPoint.ccp(0, 0));
            button.setPosition(CGPoint.ccp(startX, 8));
            naviContainer.addChild(button);
            startX += button.getContentSize().width*GameConfig.uiScale + 5;
            button = null;
        }
        
        
        
        
        // The next-page button is added while pageIndex + 1 is still a valid index.
        if((this.pageCount > 1 ) && ( this.pageIndex + 1 < this.pageCount)){
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0,2,StringDecoder.getInstance().decode("") + (this.pageIndex + 2));
            button.setUserData(this.pageIndex + 1);
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        
        if (button != null) {
            button.setAnchorPoint(CGPoint.ccp(0, 0));
            button.setPosition(CGPoint.ccp(startX, 8));
            naviContainer.addChild(button);
            startX += button.getContentSize().width*GameConfig.uiScale + 5;
            button = null;
        }
        
        
        
        // The last page gets a button only when neither the current-page nor the next-page button
        // already points at it.
        if((this.pageCount > 1 ) && ( this.pageIndex != this.pageCount - 1) && ( this.pageIndex + 1 != this.pageCount - 1)){
            button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0,2,StringDecoder.getInstance().decode("") + this.pageCount);
            button.setUserData(this.pageCount - 1);
            button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        
        if (button != null) {
            button.setAnchorPoint(CGPoint.ccp(0, 0));
            button.setPosition(CGPoint.ccp(startX, 8));
            naviContainer.addChild(button);
            startX += button.getContentSize().width*GameConfig.uiScale + 5;
            button = null;
        }
        
        
        
        
        // The final button has user data -1, which onNaviButtonClicked treats as a request to type
        // in a page number.
        button = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0,2);
        button.setTitle(StringDecoder.getInstance().decode("fQ=="));
        button.setUserData(-1);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        button.setPosition(CGPoint.ccp(startX, 8));
        this.naviContainer.addChild(button);
        
        
        
        
    }
    public void chooseExecute(Object sender){
        
        
        ScrollListView list = (ScrollListView)sender;
        
        // Does nothing while the list is empty. The selected item is cast to CommentCell2 without
        // a check, and it stays stored for onOptionMenuRequest.
        if(this.listSize > 0){
            this.selectedItem = (CommentCell2) list.selectedItem;
            //Mo menu option
            this.optionMenu.openOptionMenu(GameConfig.optionMenuKind);
        }
    }
    
    
    @Override
    public void fly(boolean direction) {
        // true moves to the previous page and false to the next, both going through gotoNewPage's
        // bounds checks.
        if(direction){
            gotoNewPage(2);
        }
        else{
            gotoNewPage(3);
        }
    }
    @Override
    public Object[] getParentParams() {
        // Same shape as request 73's parameters, the current user id and the page index, which
        // loadingScreen passes on unchanged.
        return new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(this.pageIndex)};
    }
    /**
     * 
     * @param naviButton 2: previous page, 3: next page
     */
    public void gotoNewPage(int naviButton){
        // Moves one page and requests it again; at the first or last page the step is skipped and
        // no request is sent. pageIndex and the title change before the reply arrives, and
        // setRequestList later overwrites them with the server's values.
        switch(naviButton){
            case 2:
                if(this.pageIndex > 0){
                    pageIndex--;
                    this.setTitle();
                    GameConfig.c_request(this, 73, true , new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(this.pageIndex)});
                }
                
                break;
            case 3:
                if(this.pageIndex < this.pageCount - 1){
                    pageIndex++;
                    this.setTitle();
                    GameConfig.c_request(this, 73, true , new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(this.pageIndex)});
                    
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void loadingScreen(Object[] params) {
        // Sets OptionMenus.backRequested before requesting page data with the given params
        // unchanged.
        OptionMenus.backRequested = true;
        GameConfig.c_request(this, 73, true, params);
    }
    @Override
    public void messageBoxInputExecute(String result){
        // Text is treated as a page number only when inputType is 28, the same value that
        // onNaviButtonClicked passes to showMessageInput.
        if(this.inputType == 28){
            this.toPage(result);
        }
    }
    
    public void onNaviButtonClicked(Object sender){
        ShrinkButton sprite = (ShrinkButton) sender;
        // User data is the zero-based page index stored by buildNaviButtons, or -1 for the
        // page-input button; the index is used without a range check, relying on the values
        // buildNaviButtons stored.
        int naviButton = ((Integer)sprite.getUserData()).intValue();
        
        if(naviButton != -1){
            pageIndex = naviButton;
            this.setTitle();
            GameConfig.c_request(this, 73, true , new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(pageIndex)});
        }
        else{
            this.showMessageInput(2, Strings.mq, 28,10, false);
        }
        
    }
    public void onOptionMenuRequest(Object sender){
        OptionMenu menu = (OptionMenu) sender;
        
        
        // Acts only when the list is non-empty and a row is stored: id 0 sends request 74 and id 1
        // sends request 75, each with the current user id and the row's id; other ids do nothing.
        if(listSize > 0){
            int i = menu.selectedId;
            CommentCell2 comment = this.selectedItem;
            if(comment != null){
                
                if(i == 0){
                    
                    GameConfig.c_request(this, 74, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(comment.getId())});
                }
                else if(i == 1){
                    GameConfig.c_request(this, 75, true, new Object[]{Integer.valueOf(GameConfig.currentUser.id),Integer.valueOf(comment.getId())});
                }
            }
        }
    }
    public void setRequestList(int size, Vector list, int totalPage,int pageIndex){
        // Marks BlogMainMenu's list as loaded, then stores the counts before setTitle and
        // buildNaviButtons run, since both read them.
        BlogMainMenu.getInstance().listLoaded = true;
        this.listSize = size;
        
        this.pageCount = totalPage;
        this.pageIndex = pageIndex;
        this.setTitle();
        this.itemList.setList(list, this.listContainer);
        this.itemList.onActivate();
        this.buildNaviButtons();
    }
    public void setTitle(){
        // Three cases. With no pages, iU gets a decoded suffix; with exactly one page, iU stands
        // alone; with more pages, the one-based page number and pageCount are added around a
        // decoded separator, so pageIndex 2 of 5 shows 3 and 5.
        if (this.pageCount > 0) {
            if(this.pageCount == 1){
                pageTitle.setString(Strings.iU);
            }
            else {
                this.pageTitle.setString(Strings.iU + StringDecoder.getInstance().decode("") + (pageIndex + 1) + StringDecoder.getInstance().decode("bQ==") + pageCount);
            }
            // Neu co record nhu binh thuong
        }
        else {
            this.pageTitle.setString(Strings.iU +  StringDecoder.getInstance().decode("allO"));
        }
        
    }
    public void toPage(String inputPage) {
        int num;
        try{
            // Any parse failure, including null or non-numeric text, becomes -1 so that the range
            // check below rejects it.
            num = Integer.parseInt( inputPage );
        }
        catch(Exception error){
            num = -1;
        }
        
        
        // Accepted numbers are one-based, from 1 to pageCount; when pageCount is 0 every number is
        // rejected with a notification. With input 3 and pageCount 5, pageIndex becomes 2 and that
        // page is requested.
        if( num < 1 || num > this.pageCount) {
            GameConfig.showCNotifyMessage( -1, Strings.mQ, this );
        } else {
            this.pageIndex = num - 1;
            this.setTitle();
            GameConfig.c_request( this, 73, true, new Object[] { Integer.valueOf( GameConfig.currentUser.id ),Integer.valueOf(this.pageIndex)} );
        }
    }
}
