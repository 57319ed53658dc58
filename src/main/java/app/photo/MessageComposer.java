/*
 * Builds a shared screen for writing a message to a target. The screen has a frame with a target
 * label, a name input, a body input, a send button and a context menu with one item. setNewScreen
 * fills the target fields and both inputs and stores the mode; it is called directly or through
 * loadingScreen with the array that getParentParams returns. onBtSendClicked then reads the inputs
 * and sends request 121 when mode is 2, or 84 in any other mode. The static instance keeps this
 * state between uses until clearInstance drops it.
 */
package app.photo;

import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;
import app.widget.ContextMenu;
import app.widget.EmoticonTextInput;
import app.widget.OptionMenu;
import app.widget.ShrinkButton;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MessageComposer extends BaseScreen{
    private static MessageComposer _instance = null;
    private ContextMenu menu;
    private EmoticonTextInput nameInput, bodyInput;
    private CCLabel targetLabel;
    private String targetHandle,targetName;
    private byte mode;
    
    public MessageComposer(){
        this.screenId = 22;
        // Mode 0 is the only mode in which setNewScreen may prepend a prefix to the handle, and
        // setNewScreen overwrites it on every call.
        this.mode = 0;
        CCSprite bg =  CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        float screenWidth = this.getWidth();
        float screenHeight = this.getHeight();
        bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bg.setPosition(CGPoint.ccp(screenWidth/2, screenHeight/2));
        
        this.addChild(bg);
        
        //Khung cua so noi dung
        CCSprite sprite_main_frame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        sprite_main_frame.setAnchorPoint(CGPoint.ccp(0, 0));
        sprite_main_frame.setPosition(CGPoint.ccp(0, 0));
        
        CCNode container_main_frame = CCNode.node();
        container_main_frame.setContentSize(CGSize.make(sprite_main_frame.getContentSize().width, sprite_main_frame.getContentSize().height));
        container_main_frame.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centers the frame horizontally using its content width multiplied by GameConfig.uiScale,
        // and places it 7 units above the bottom.
        container_main_frame.setPosition(CGPoint.ccp((this.getContentSize().width - container_main_frame.getContentSize().width* GameConfig.uiScale)/2, 7));
        
        container_main_frame.addChild(sprite_main_frame);
        
        this.addChild(container_main_frame);
        
        
        CCLabel label = CCLabel.makeLabel(Strings.jD, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        // The first label sits 10 units in from the left, with its top 10 units below the frame's
        // scaled top edge.
        label.setPosition(CGPoint.ccp(10, container_main_frame.getContentSize().height * GameConfig.uiScale - label.getContentSize().height*GameConfig.uiScale - 10));
        container_main_frame.addChild(label);
        
        this.targetLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        this.targetLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
        this.targetLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        // The target label follows the first label on the same baseline, 7 units past its scaled
        // width; setNewScreen fills in its text later.
        this.targetLabel.setPosition(CGPoint.ccp(label.getPosition().x + label.getContentSize().width*GameConfig.uiScale + 7, label.getPosition().y ));
        container_main_frame.addChild(this.targetLabel);
        
        
        label = CCLabel.makeLabel(Strings.jE, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        // Rows are stacked at fixed gaps below the row above: 26 under the target line, 28 under
        // the name input, and the send button 44 under the body input.
        label.setPosition(CGPoint.ccp(10, this.targetLabel.getPosition().y - 26));
        container_main_frame.addChild(label);
        
        
        nameInput = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="),360);
        
        nameInput.setAnchorPoint(CGPoint.ccp(0, 0));
        // x is 80, and y is label y plus scaled label height minus scaled input height, so the
        // input's top edge lines up with the label's top edge.
        nameInput.setPosition(CGPoint.ccp(80,
        label.getPosition().y + label.getContentSize().height*GameConfig.uiScale - nameInput.getContentSize().height*GameConfig.uiScale));
        container_main_frame.addChild(nameInput);
        
        label = CCLabel.makeLabel(Strings.jF, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        label.setPosition(CGPoint.ccp(10, nameInput.getPosition().y - 28));
        container_main_frame.addChild(label);
        
        bodyInput = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="),360);
        
        bodyInput.setAnchorPoint(CGPoint.ccp(0, 0));
        bodyInput.setPosition(CGPoint.ccp(80,
        label.getPosition().y + label.getContentSize().height*GameConfig.uiScale - bodyInput.getContentSize().height*GameConfig.uiScale));
        container_main_frame.addChild(bodyInput);
        
        ShrinkButton button = new ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        button.setTitle(Strings.jD);
        button.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz0AOg0tFSsKDCoK"));
        button.setAnchorPoint(CGPoint.ccp(0, 0));
        button.setPosition(CGPoint.ccp(10, bodyInput.getPosition().y - 44));
        container_main_frame.addChild(button);
        
        //Menu context
        
        menu = new ContextMenu();
        // The context menu holds a single item with id 0, which is the only id onContextMenuClick
        // acts on.
        menu.addItem(0,Strings.jS);
        menu.onActivate();
        
        // Added at z-order 95 so the menu draws above the children added with the default order.
        this.addChild(menu,95);
        menu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
        this.setTitleU(Strings.jB);
        
    }
    /**
     * Dropping the static reference makes the next getInstance build a new screen with all fields
     * reset.
     */
    public static void clearInstance(){
        MessageComposer._instance = null;
    }
    /**
     * Creates the shared instance on the first call and returns that same instance until
     * clearInstance runs.
     */
    public static MessageComposer getInstance(){
        if(_instance == null){
            _instance = new MessageComposer();
        }
        return _instance;
    }
    @Override
    public Object[] getParentParams() {
        // The element order and boxed types (Integer, String, String, Byte) match the casts in
        // loadingScreen, so this array can be fed back to restore the screen; the name comes
        // before the handle, as in setNewScreen's parameters.
        return new Object[]{this.screenCode,targetName,targetHandle,mode};
    }
    
    @Override
    public void loadingScreen(Object[] params) {
        // Acts on the shared instance rather than on this, so if this object is not the current
        // singleton, the parameters go to the singleton.
        MessageComposer.getInstance().setNewScreen((Integer)params[0],(String)params[1],(String)params[2]
                                                   ,(Byte)params[3]);
    }
    
    public void onBtSendClicked(Object sender){
        // This local handle is the trimmed text of the name input, not the targetHandle field, so
        // any edit the user makes to the name is what gets sent.
        String targetHandle = this.nameInput.getText().trim();
        String messageBody = this.bodyInput.getText().trim();
        // The trimmed body is compared with the decoder's result for an empty input; on a match a
        // notification is shown, the screen stays open and nothing is sent.
        if(messageBody.equals(StringDecoder.getInstance().decode(""))){
            GameConfig.showCNotifyMessage(-1, Strings.jG, this);
        }
        else{
            // The screen navigates back before the request is issued; both requests carry
            // screenCode, the handle and the body, and differ only in request code.
            this.backToPreviousScreen();
            if(mode == 2){
                GameConfig.c_request(this , 121 , true , new Object[]{Integer.valueOf(screenCode),targetHandle,messageBody});
            }
            else{
                GameConfig.c_request(this , 84 , true , new Object[]{Integer.valueOf(screenCode),targetHandle,messageBody});
            }
        }
    }
    
    public void onContextMenuClick(Object sender){
        ContextMenu option_menu = (ContextMenu) sender;
        switch(option_menu.selectedId){
            case 0:
                // Item 0 leaves for the blog main menu with argument 2; any other id is ignored.
                BlogMainMenu.getInstance().goToBlogMainMenu((byte)2);
                break;
            default:break;
        }
        
    }
    @Override
    public void onMenuButtonClicked(Object sender){
        // The menu toggles itself, using the sender passed on from the menu button.
        menu.onToggleMenu(sender);
    }
    public void setNewScreen(int screenCode,String target_name,String target_handle,byte target_mode){
        this.screenCode = screenCode;
        this.targetName = target_name;
        this.targetLabel.setString(target_name);
        this.targetHandle = target_handle;
        this.mode = target_mode;
        String s = target_handle;
        // The decoded prefix is prepended only in mode 0, and only when the handle neither equals
        // the decoder's empty-input result nor already starts with the prefix; the startsWith
        // check stops the prefix being added twice, and other modes show the handle unchanged. In
        // mode 0, target_handle must be non-null because equals is called on it.
        if((target_mode == 0) && (!target_handle.equals(StringDecoder.getInstance().decode(""))) && (!target_handle.startsWith(StringDecoder.getInstance().decode("EAxd")))){
             s = StringDecoder.getInstance().decode("EAxd") + this.targetHandle;
        }
        this.nameInput.setText(s);
        // The body input is set to the decoder's empty-input result on every call, replacing any
        // earlier draft.
        this.bodyInput.setText(StringDecoder.getInstance().decode(""));
    }
}
