/*
 * Provides a shared panel that shows a message and a selector offering values 1 to 4 for one
 * permission setting. setPermission loads the target, current value, type and message. When the
 * popup closes, saveSettings updates the matching local model and sends request 101, but only if
 * the chosen value has changed.
 */
package app.photo;

import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.Strings;
import app.widget.RichTextLabel;
import app.widget.ValueSelector;
import codec.StringDecoder;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PermissionPanel extends CCNode{
    private static PermissionPanel _instance = null;
    private RichTextLabel label;
    private ValueSelector selector;
    private int target;
    private byte permision,permission_type;
    
    public PermissionPanel(){
        CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("MQAJKAIACw8cGC8MST8AAg=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        bg.setPosition(CGPoint.ccp(0, 0));
        // The panel takes the background's size, and the label and selector positions are computed
        // from it.
        this.setContentSize(CGSize.make(bg.getContentSize().width,bg.getContentSize().height));
        this.addChild(bg);
        
        label = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),org.cocos2d.types.ccColor3B.ccc3(0, 0, 0),15,this.getContentSize().width,GameConfig.widthScale * 200, 20);
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        label.setPosition(CGPoint.ccp(10, this.getContentSize().height * GameConfig.uiScale - 10 - label.getContentSize().height*GameConfig.uiScale));
        this.addChild(label);
        
        selector = new ValueSelector();
        selector.add(1,Strings.jY);
        selector.add(2,Strings.jZ);
        selector.add(3,Strings.ka);
        selector.add(4,Strings.kb);
        selector.onActivate();
        // The selector starts at 4 until setPermission sets the real value.
        selector.setValue(4);
        selector.setAnchorPoint(CGPoint.ccp(0, 0));
        selector.setPosition(CGPoint.ccp(10, 0));
        this.addChild(selector);
        
    }
    public static void clearInstance(){
        PermissionPanel._instance = null;
    }
    public static PermissionPanel getInstance(){
        if(_instance == null){
            _instance = new PermissionPanel();
        }
        return _instance;
    }
    public void onPopupPanelClosed(Object sender){
        saveSettings();
    }
    public void saveSettings(){
        // Compares the selector value, cast to byte, with the stored value; an unchanged value
        // sends nothing. Because the new value is stored before the request is sent, a second call
        // with no further change sends nothing again.
        if(permision != (byte)selector.getValue()){
            permision = (byte) selector.getValue();
            // Type 1 updates the album selected in AlbumListPage if there is one, types 2 and 3
            // update BlogFeedPage's wall settings, and type 4 updates TableInfo; any other type
            // skips the local update but the request is still sent.
            switch(permission_type){
                case 1:
                    AlbumListPage albumListPage = AlbumListPage.getInstance();
                    AlbumCell album = albumListPage.getSelectedItem();
                    if(album != null){
                        album.setPermission(permision);
                    }
                    break;
                case 2:
                    BlogFeedPage.getInstance().setPermission_post_wall(permision);
                    break;
                case 3:
                    BlogFeedPage.getInstance().setPermission_view_wall(permision);
                    break;
                case 4:
                    TableInfo.getInstance().setPermission_send_pm(permision);
                    break;
                default:
                    break;
            }
            
            // Request 101 carries the target, the new value and the type, with no callback screen.
            GameConfig.c_request(null, 101, true , new Object[]{Integer.valueOf(target),Byte.valueOf(permision),Byte.valueOf(permission_type)});
        }
    }
    public void setPermission(int target, byte permision,String bgLabel,String message,byte permission_type){
        label.setEmoParse(true);
        label.setText(message);
        
        // Re-anchors the label 20 units below the top after its text has changed, and the selector
        // is then placed 5 units below the label, so setText must run first.
        label.setPosition(CGPoint.ccp(12, this.getContentSize().height * GameConfig.uiScale - 20 - label.getContentSize().height * GameConfig.uiScale));
        
        this.target = target;
        this.permision = permision;
        this.permission_type = permission_type;
        selector.setPosition(CGPoint.ccp(label.getPosition().x + 3, label.getPosition().y - selector.getContentSize().height * GameConfig.uiScale - 5));
        
        // Setting the selector to the stored value means that closing without changes sends no
        // request.
        selector.setValue(permision);
    }
    
}
