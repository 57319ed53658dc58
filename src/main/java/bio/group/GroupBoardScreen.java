/*
 * Builds a board screen from a TabPanel with up to four scrollable tabs, each a layer of rich text
 * wrapped in a scroll view of the front panel's size. Only the first tab also holds a comment
 * input and a button, and a non-blank comment goes to the server as request 25. Tabs three and
 * four are added at construction only when bit 6 of the current user's flags is clear. Entering
 * the screen always reopens the first tab, and going back returns to the lobby.
 */
package bio.group;

import codec.StringDecoder;
import app.widget.EmoticonTextInput;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import app.widget.TabPanel;

public class GroupBoardScreen extends BaseScreen{

	/**
	 * Holds the shared screen; because the tabs are fixed in the constructor, clearInstance is the
	 * only way to rebuild them.
	 */
	private static GroupBoardScreen instance=null;
	private TabPanel tabs;
	
	private EmoticonTextInput commentInput;
	public static void clearInstance(){
    	instance=null;
    }
	// >> Singleton Methods <<
	public static GroupBoardScreen getInstance()
	{
		if (instance == null)
		{
			instance = new GroupBoardScreen();
		}
		return instance;
	}
	
	// >> Override Methods
	@Override
	public void backToPreviousScreen() {
		GameConfig.setScreen(LobbyScreen.getInstance(), 2);
	}
	
	public void clearCommentText(){
		commentInput.setText(StringDecoder.getInstance().decode(""));
	}
	public void onBntCommentClick(Object sender){
		// The text is trimmed first, so a comment of only spaces counts as empty and shows the
		// notice instead of being sent.
		String text=commentInput.getText().trim();
		if(text.length()==0){
			GameConfig.showCNotifyMessage(-1, Strings.emptyCommentMessage, this);
		}else{
			// The trimmed text is the only argument sent with request 25.
			GameConfig.c_request(this, 25, true,
					new Object[]{
					text
			});
		}
	}
	
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Resets to tab 0 on every entry, whichever tab was open when the screen was last left.
		tabs.setActiveTab(0);
	}

	// >> Other Methods
	public GroupBoardScreen()
	{
		super();
		
		screenId = 12;
		
		org.cocos2d.nodes.CCSprite background=org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(getWidth()/2f, getHeight()/2f));
		addChild(background);
		
		org.cocos2d.nodes.CCNode panel;
		tabs = new TabPanel(StringDecoder.getInstance().decode("IA44Pw8LMQVfVzIHAA=="),StringDecoder.getInstance().decode("NggFfUAVOg4="), 0);
		// Sets the tab width to a quarter of the panel width after scaling by positionScale.
		tabs.setTabInfo(0, 0, false, tabs.getContentSize().width*GameConfig.positionScale/4);
		
		org.cocos2d.layers.CCLayer layer;
		RichTextLabel textLabel;
		org.cocos2d.types.CGSize size;
		org.cocos2d.extensions.scroll.CCScrollView svg;
		
		layer = org.cocos2d.layers.CCLayer.node();
		layer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		// The front panel's size is reused as the content size of each tab's layer.
		panel=tabs.getFrontPanel();
		layer.setContentSize(panel.getContentSize());
		
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
				layer.getContentSize().width, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(Strings.boardCommentText);
		textLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Puts the label at the top with a 10 point gap: for a 300 high layer, a 40 high label and
		// a scale of 1, y is 300 - 10 - 40 = 250.
		textLabel.setPosition(org.cocos2d.types.CGPoint.ccp(5, layer.getContentSize().height*GameConfig.positionScale -10- textLabel.getContentSize().height*GameConfig.positionScale));
		layer.addChild(textLabel);
		
		
		commentInput = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="),360);
		commentInput.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// The input is stacked 2 points under the label, and the button below it 7 points under
		// the input, so each y depends on the item placed before it.
		commentInput.setPosition(org.cocos2d.types.CGPoint.ccp(5, textLabel.getPosition().y-commentInput.getContentSize().height*GameConfig.positionScale-2));
		layer.addChild(commentInput);
		
		ShrinkButton button=new ShrinkButton ( 
				StringDecoder.getInstance().decode("IB1JPwAC"),1);
		button.setClickTarget(this, StringDecoder.getInstance().decode("LQclIRomOwQDHCwdJCMHBj8="));
		button.setTitle(Strings.commentButtonTitle);
		button.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		button.setPosition(org.cocos2d.types.CGPoint.ccp(5, commentInput.getPosition().y-button.getContentSize().height*GameConfig.positionScale-7));
		layer.addChild(button);
		
		
		// Computed once and shared by all four scroll views, so every tab scrolls inside the same
		// visible area.
		size=org.cocos2d.types.CGSize.make(panel.getContentSize().width, panel.getContentSize().height);
		svg = AppUtils.createScrollViewForNode(layer, size);
		
		tabs.addTab(Strings.boardCommentTabTitle, svg, 1);
		
		layer = org.cocos2d.layers.CCLayer.node();
		layer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setContentSize(panel.getContentSize());
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
				layer.getContentSize().width, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(Strings.boardSecondTabText);
		layer.addChild(textLabel);
		
		// Grows the layer when the text plus a 14 × sizeScale margin is taller than it, so the
		// whole label can be scrolled; a 300 high layer with a 320 high label at scale 1 becomes
		// 334.
		if (layer.getContentSize().height < textLabel.getContentSize().height + (14*GameConfig.sizeScale)) {
			layer.setContentSize(org.cocos2d.types.CGSize.make(layer.getContentSize().width, textLabel.getContentSize().height + (14*GameConfig.sizeScale)));
		}
		textLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// The position is worked out after any resize, so the label stays at the top of the taller
		// layer.
		textLabel.setPosition(org.cocos2d.types.CGPoint.ccp(5, layer.getContentSize().height*GameConfig.positionScale -10- textLabel.getContentSize().height*GameConfig.positionScale));
		
		
		svg = AppUtils.createScrollViewForNode(layer, size);
		
		tabs.addTab(Strings.boardSecondTabTitle, svg, 2);
		
		layer = org.cocos2d.layers.CCLayer.node();
		layer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setContentSize(panel.getContentSize());
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
				layer.getContentSize().width, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(Strings.boardThirdTabText);
		layer.addChild(textLabel);
		
		if (layer.getContentSize().height < textLabel.getContentSize().height + (14*GameConfig.sizeScale)) {
			layer.setContentSize(org.cocos2d.types.CGSize.make(layer.getContentSize().width, textLabel.getContentSize().height + (14*GameConfig.sizeScale)));
		}
		textLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		textLabel.setPosition(org.cocos2d.types.CGPoint.ccp(5, layer.getContentSize().height*GameConfig.positionScale -10- textLabel.getContentSize().height*GameConfig.positionScale));
		
		
		svg = AppUtils.createScrollViewForNode(layer, size);
		// the tab is only shown when flag bit 6 of the current user is not set
		if((GameConfig.currentUser.flags&1<<6)==0){
			
		tabs.addTab(Strings.boardThirdTabTitle, svg, 3);
		}
		
		layer = org.cocos2d.layers.CCLayer.node();
		layer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		layer.setContentSize(panel.getContentSize());
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
				layer.getContentSize().width, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(Strings.boardFourthTabText);
		layer.addChild(textLabel);
		
		if (layer.getContentSize().height < textLabel.getContentSize().height + (14*GameConfig.sizeScale)) {
			layer.setContentSize(org.cocos2d.types.CGSize.make(layer.getContentSize().width, textLabel.getContentSize().height + (14*GameConfig.sizeScale)));
		}
		textLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		textLabel.setPosition(org.cocos2d.types.CGPoint.ccp(5, layer.getContentSize().height*GameConfig.positionScale -10- textLabel.getContentSize().height*GameConfig.positionScale));
		
		
		svg = AppUtils.createScrollViewForNode(layer, size);
		// Read only while the screen is built, so a later change to the flag shows only after
		// clearInstance and a rebuild.
		if((GameConfig.currentUser.flags&1<<6)==0){
			tabs.addTab(Strings.boardFourthTabTitle, svg, 4);
			}
		// Runs once all tabs are added, so it sees the final tab set.
		tabs.onActivate();
		
		tabs.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		// Centres the tab panel horizontally and sets it 7 points above the bottom.
		tabs.setPosition(org.cocos2d.types.CGPoint.ccp((getContentSize().width-tabs.getContentSize().width*GameConfig.positionScale)/2, 7));
		
		addChild(tabs);
	}
}
