/*
 * Builds a form for creating or editing a group and sends it to the server. setGroupScreen loads a
 * group into the form, where an id of -1 means a new group. Text-change callbacks and an image
 * picked by camera or file list fill the panel's shared state. The post button checks the trimmed
 * text, calls sendNewGroupReq, and then closes the popup. The request goes out as a code-113 call
 * to GameConfig.c_request, followed by raw byte writes on GameConfig.connection. One panel is
 * shared through getInstance until clearInstance drops it.
 */
package app.group;

import bio.group.AppUtils;
import bio.group.CameraDataListener;
import bio.group.CameraManager;
import bio.group.FileDataListener;
import bio.group.FileUploadManager;
import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import codec.StringDecoder;
import app.widget.EmoticonTextInput;
import app.widget.HintTextInput;
import app.widget.ItemSwitcher;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CreateGroupPanel  extends CCNode  implements CameraDataListener , FileDataListener{
    /**
     * The value -1 means a new group. Any other value is the group being edited. Only
     * setGroupScreen assigns it, so a panel that never had that call keeps the default 0.
     */
    private int groupId;
    private HintTextInput nameField;
    private EmoticonTextInput sloganField;
    private ItemSwitcher typeSelector;
    private HintTextInput shortNameField;
    private CCSprite imageIcon;
    private OptionMenu attachMenu;

    /**
     * Set by setBytes_group_img. While this is non-null, a post uploads the image; sendNewGroupReq
     * clears it after sending.
     */
    private byte[] groupImage;
    private int groupImageSize;

    /**
     * The change handlers set these flags on any change event, even if the text ends up as it was.
     * sendNewGroupReq only sends the text of a field whose flag is set.
     */
    private boolean nameChanged = false;
    private boolean sloganChanged = false;
    private boolean shortNameChanged = false;
    /**
     * The type loaded by setGroupScreen. A post compares it with the selector to tell whether the
     * type was edited.
     */
    private int originalType;

    public CreateGroupPanel()
    {
        CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("MQAJKAIACw8cGC8MST8AAg=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        bg.setPosition(CGPoint.ccp(0, 0));
        this.setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
        addChild(bg);

        float scale = GameConfig.scale;
        // Rows are laid out top-down. The first sits 53 units below the scaled top of the
        // background, and each later row is placed relative to the row above it.
        float y = bg.getContentSize().height*scale- 53;

        CCLabel label = CCLabel.makeLabel(Strings.groupNameCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        label.setColor(ccColor3B.ccc3(0, 0, 0));
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        label.setPosition(CGPoint.ccp(20, y));
        addChild(label);

        nameField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
        // The field accepts at most 40 characters, while onBtPostCliked rejects names shorter than
        // 6.
        nameField.setLimit(40);
        nameField.setAnchorPoint(CGPoint.ccp(0, 0));
        nameField.setPosition(CGPoint.ccp(168, label.getPosition().y - 3));
        addChild(nameField);
        nameField.setTextChangeTarget(this, StringDecoder.getInstance().decode("LQcpLgMAFwEPFyUM"));

        CCLabel sloganLabel = CCLabel.makeLabel(Strings.sloganCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        sloganLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        sloganLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        sloganLabel.setPosition(CGPoint.ccp(label.getPosition().x, nameField.getPosition().y - 28));
        addChild(sloganLabel);

        sloganField = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 300);
        sloganField.setEmoParse(true);
        sloganField.setAnchorPoint(CGPoint.ccp(0, 0));
        // Aligns the top of the slogan field with the top of its label: the label's y, plus its
        // scaled height, minus the field's scaled height.
        sloganField.setPosition(CGPoint.ccp(nameField.getPosition().x, sloganLabel.getPosition().y+ sloganLabel.getContentSize().height*scale - sloganField.getContentSize().height*scale));
        addChild(sloganField);
        sloganField.setTextChangeTarget(this, StringDecoder.getInstance().decode("LQc0IwECNQctESMHACo="));

        CCLabel typeLabel = CCLabel.makeLabel(Strings.groupTypeCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        typeLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        typeLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        typeLabel.setPosition(CGPoint.ccp(label.getPosition().x, sloganField.getPosition().y - 35));
        addChild(typeLabel);

        typeSelector = new ItemSwitcher();
        typeSelector.removeAll();
        typeSelector.addItem(0, Strings.firstGroupType);
        typeSelector.addItem(1, Strings.secondGroupType);
        // The two types carry the values 0 and 1. sendNewGroupReq sends that value cast to a byte,
        // and 0 is the default.
        typeSelector.selectItem(0);

        typeSelector.setAnchorPoint(CGPoint.ccp(0, 0));
        typeSelector.setPosition(CGPoint.ccp(170, typeLabel.getPosition().y - 3));
        addChild(typeSelector);

        CCLabel shortNameLabel = CCLabel.makeLabel(Strings.shortNameCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        shortNameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        shortNameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        shortNameLabel.setPosition(CGPoint.ccp(label.getPosition().x, typeSelector.getPosition().y - 35));
        addChild(shortNameLabel);

        shortNameField = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
        // The field accepts up to 6 characters, but a post only passes with 2 to 4 after trimming.
        shortNameField.setLimit(6);
        shortNameField.setAnchorPoint(CGPoint.ccp(0, 0));
        shortNameField.setPosition(CGPoint.ccp(170, shortNameLabel.getPosition().y - 3));
        addChild(shortNameField);
        shortNameField.setTextChangeTarget(this, StringDecoder.getInstance().decode("LQc0JwEXICcPFCcqDy4AAjE="));

        ShrinkButton attachButton = new ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        attachButton.setTitle(Strings.attachButtonTitle);
        attachButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
        attachButton.setAnchorPoint(CGPoint.ccp(0, 0));
        attachButton.setPosition(CGPoint.ccp(label.getPosition().x, shortNameLabel.getPosition().y - 45));
        addChild(attachButton);

        ShrinkButton cameraButton = new ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        cameraButton.setTitle(Strings.cameraButtonTitle);
        cameraButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOy8RIAgNEQEFDiQLAQ=="));
        cameraButton.setAnchorPoint(CGPoint.ccp(0, 0));
        // Placed 10 units to the right of the attach button's scaled width, on the same row.
        cameraButton.setPosition(CGPoint.ccp(attachButton.getPosition().x + attachButton.getContentSize().width*scale + 10, attachButton.getPosition().y));
        addChild(cameraButton);

        imageIcon = CCSprite.sprite(StringDecoder.getInstance().decode("Ix0TLg0NMQ0xEC8OST8AAg=="));
        imageIcon.setAnchorPoint(CGPoint.ccp(0, 0));
        imageIcon.setTag(2604068);
        imageIcon.setAnchorPoint(CGPoint.ccp(0, 0));
        imageIcon.setPosition(CGPoint.ccp(cameraButton.getPosition().x + cameraButton.getContentSize().width*scale + 5, cameraButton.getPosition().y + 7));
        addChild(imageIcon);
        // Stays hidden until setBytes_group_img receives a non-empty image.
        imageIcon.setVisible(false);

        attachMenu = new OptionMenu(Strings.attachMenuTitle);
        OptionMenus.setCOptionMenuOnCamera(attachMenu);
        attachMenu.onActivate();
        // The menu reports its choice to this panel through the handler named here.
        // onOptionMenuCamera reads that choice from selectedId.
        attachMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJC4DACYI"));
    }

    public void clearInstance()
    {
        // Only the static reference is dropped, so the next getInstance builds a new panel. This
        // node is not removed from its parent.
        sharedInstance = null;
    }

    public void closePanel()
    {
        // Requires the panel to sit directly inside a PopupPanel. Any other parent makes the cast
        // throw ClassCastException, and no parent at all gives a NullPointerException.
        PopupPanel popup = (PopupPanel) this.getParent();
        popup.hidePopup();
    }

    public void onBtAttachCliked(Object object)
    {
        attachMenu.openOptionMenu(GameConfig.attachMenuId);
    }

    public void onBtPostCliked(Object object)
    {
        String strName = nameField.getText().trim();
        String strSlogan = sloganField.getText().trim();
        String strShortName = shortNameField.getText().trim();
        int lengName = strName.length();
        int lengSlogan = strSlogan.length();
        int lengShort = strShortName.length();

        // The checks run in order and only the first failure is shown; the panel stays open on any
        // failure. For example, a 20-character name, a 12-character slogan and a 5-character short
        // name pass the first three checks and fail on the short-name range.
        if(lengName == 0 || lengSlogan == 0 || lengShort == 0) {
            GameConfig.showCNotifyMessage(-1, Strings.emptyFieldsMessage, null);
        } else if(lengName > 100 || lengName < 6) {
            GameConfig.showCNotifyMessage(-1, Strings.nameLengthMessage, null);
        } else if(lengSlogan < 10) {
            GameConfig.showCNotifyMessage(-1, Strings.sloganLengthMessage, null);
        } else if(lengShort < 2 || lengShort > 4) {
            GameConfig.showCNotifyMessage(-1, Strings.shortNameLengthMessage, null);
        } else  {
            // When editing, the request is sent only if a flag is set, the type differs from
            // originalType, or an image is pending. The panel closes either way.
            if(groupId != -1) {
                if(nameChanged || sloganChanged || shortNameChanged
                        || originalType != typeSelector.getCurrentValue() || groupImage != null) {
                    sendNewGroupReq();   
                }
            } else {
                sendNewGroupReq();
            }

            closePanel();
        }
            
    }

    public void onNameChange(Object object)
    {
        nameChanged = true;
    }

    public void onOptionMenuCamera(Object object)
    {
        OptionMenu menu = (OptionMenu) object;
        // Item 0 opens the camera with type 24; any other item opens the file list with type 34.
        // setCameraData and setListFileData accept only those same type numbers.
        if(menu.selectedId == 0) {
            CameraManager cameraManager = CameraManager.getInstance();
            cameraManager.setType(24);
            cameraManager.setCameraCaller(this);
            cameraManager.startCamera();
        } else {
            FileUploadManager fileUploadManager = FileUploadManager.getInstance();
            fileUploadManager.setType(34);
            fileUploadManager.setListFileCaller(this);
            FileUploadManager.getInstance().startListFile();
        }
    }

    public void onShortNameChange(Object object)
    {
        shortNameChanged = true;
    }

    public void onSloganChange(Object object)
    {
        sloganChanged = true;
    }

    public void sendNewGroupReq()
    {
        String name;
        String slogan;
        String shortName;
        
        // Unchanged fields are sent as empty strings.
        if(nameChanged) { 
            name = nameField.getText().trim();
        }
        else {
            name = StringDecoder.getInstance().decode("");
        }

        if(sloganChanged) { 
            slogan = sloganField.getText().trim();
        }
        else {
            slogan = StringDecoder.getInstance().decode("");
        }

        if(shortNameChanged) {
            shortName = shortNameField.getText().trim();
        }
        else {
            shortName = StringDecoder.getInstance().decode("");
        }

        // Holds 0 or 1, the values given to the selector in the constructor.
        byte type = (byte)typeSelector.getCurrentValue();

        byte[] b_short_name = null;
                    
        try {
            // If encoding throws, the exception is ignored and b_short_name stays null.
            b_short_name = shortName.getBytes(StringDecoder.getInstance().decode("Fz0hYlY="));
        } catch (Exception ex) {
            
        }

        if(groupImage != null) {
            int size = groupImageSize;
            FileUploadManager fileUploadManager = FileUploadManager.getInstance();
            int totalSize = OptionMenus.headerSize + size + name.length() + slogan.length() + 9 + 4;

            fileUploadManager.setTotalFileLength(shortName.length() + totalSize);
            // The last request value is the short name's byte length plus 4. The three writes that
            // follow go out on the connection in this order: image, a zero value, then the short
            // name's length prefix and bytes.
            GameConfig.c_request(null, 113, false
                        , new Object[]{groupId,name, slogan, type, size, b_short_name.length + 4});

            GameConfig.connection.sendData(groupImage);
            GameConfig.connection.sendData(AppUtils.toByte(0));
            GameConfig.connection.sendData(AppUtils.concat(AppUtils.toByte(b_short_name.length), b_short_name));

            // Clearing the image means the next post does not upload it again.
            groupImage = null;
            groupImageSize = 0;

            imageIcon.setVisible(false);
        } else {
            // Without an image, the size field is 0 and only the zero value and the short-name
            // block follow the request.
            GameConfig.c_request(null, 113, false
                        , new Object[]{groupId,name, slogan, type, 0, b_short_name.length + 4});

            GameConfig.connection.sendData(AppUtils.toByte(0));
            GameConfig.connection.sendData(AppUtils.concat(AppUtils.toByte(b_short_name.length), b_short_name));
        }
 
        // Resetting the flags means a later post sends unedited text fields as empty again.
        nameChanged = false;
        sloganChanged = false;
        shortNameChanged = false;
    }

    /**
     * The second argument is stored as the image size. Both callers pass the array length. The
     * icon shows only for a non-null array with a size above 0, so an empty array hides it.
     */
    public void setBytes_group_img(byte[] b_img, int startPos)
    {
        groupImage = b_img;
        groupImageSize = startPos;

        if(groupImage != null && groupImageSize > 0) {
            imageIcon.setVisible(true);
        } else {
            imageIcon.setVisible(false);
        }
    }

    @Override
    public void setCameraData(int type, Object object) 
    {
        // Only type 24, the type set in onOptionMenuCamera, is taken. Other types are ignored.
        if(type == 24) {
            byte[] b_img = (byte[]) object;
            setBytes_group_img(b_img, b_img.length);
        }
    }

    public void setGroupScreen(int groupId, String groupName, String slogan, int creatorId
                                , byte type, String shortName)
    {
        // Name and short name are editable only for a new group. An existing group can change its
        // slogan, type and image.
        if(groupId != -1) {
            nameField.setTBEnable(false);
            shortNameField.setTBEnable(false);
        } else {
            nameField.setTBEnable(true);
            shortNameField.setTBEnable(true);
        }

        this.groupId = groupId;
        nameField.setText(groupName);
        sloganField.setText(slogan);
        shortNameField.setText(shortName);
        originalType = type;
        typeSelector.setCurrentValue(type);

        // Runs after the setText calls, so any change events those calls raise are not counted as
        // edits. The pending image from an earlier screen is also dropped.
        nameChanged = false;
        sloganChanged = false;
        shortNameChanged = false;
        groupImage = null;
        groupImageSize = 0;

        imageIcon.setVisible(false);
    }

    @Override
    public void setListFileData(int type, Object object)
    {
        // Only type 34, the type set for the file list, is taken.
        if(type == 34) {
            byte[] b_img = (byte[]) object;
            setBytes_group_img(b_img, b_img.length);
        }
    }

    private static CreateGroupPanel sharedInstance = null;

    public static CreateGroupPanel getInstance()
    {
        // The panel is created lazily on the first call and reused until clearInstance.
        if(sharedInstance == null) {
            sharedInstance  = new CreateGroupPanel();
        }
        return sharedInstance;
    }
}
