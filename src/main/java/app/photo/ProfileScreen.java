/*
 * Singleton profile screen that builds its panel, name label, row list and context menu once in
 * the constructor, then is refilled for one user by SetUserProfile. The profile owner's id is kept
 * in screenCode and read back through getUser_id and getParentParams. The userId field holds the
 * avatar node id instead. chooseExecute acts on the list's selected row: it either opens the photo
 * viewer or sends GameConfig.c_request with a numeric code and the owner's id, usually after
 * making this screen the target page's parent.
 */
package app.photo;

import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.PhotoLayer;
import bio.group.Strings;
import bio.group.UserProfilePanel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.ScrollListView;

import java.util.Vector;

/**
 * ProfileScreen — user profile view (screen id 27).
 */
public class ProfileScreen extends BaseScreen {

    private static ProfileScreen instance = null;

    private String userName;
    private int userId;
    private CCNode avatarNode;
    private CCLabel nameLabel;
    private ScrollListView itemList;
    private ContextMenu actionMenu;
    private Vector pendingItems;

    public ProfileScreen() {
        screenId = 27;

        // Background
        CCSprite headerBar = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        float screenW = getWidth();
        float screenH = getHeight();
        headerBar.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        headerBar.setPosition(CGPoint.ccp(screenW / 2.0f, screenH / 2.0f));
        this.addChild(headerBar);

        // Panel frame
        CCSprite avatarFrame = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        avatarFrame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        avatarFrame.setPosition(CGPoint.ccp(0.0f, 0.0f));

        // avatarNode takes the frame's unscaled size and is centred horizontally by its
        // uiScale-adjusted width. With a content width of 480, a frame width of 400 and uiScale 1,
        // x = (480 - 400) / 2 = 40, and the node sits 7 units up.
        avatarNode = CCNode.node();
        avatarNode.setContentSize(CGSize.make(avatarFrame.getContentSize().width,
                avatarFrame.getContentSize().height));
        avatarNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        avatarNode.setPosition(CGPoint.ccp(
                (this.getContentSize().width - avatarNode.getContentSize().width * GameConfig.uiScale) / 2.0f,
                7.0f));
        avatarNode.addChild(avatarFrame);
        this.addChild(avatarNode);

        // Strip
        CCSprite strip = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
        float stripW = strip.getContentSize().width;
        // Only the right half of the strip texture is shown, starting at half its width. The
        // sprite is then stretched horizontally to the node's width and placed on top of the node
        // at its scaled height.
        strip.setTextureRect(CGRect.make(stripW / 2.0f, 0.0f,
                                            stripW / 2.0f, strip.getContentSize().height));
        strip.setScaleX(avatarNode.getContentSize().width / strip.getContentSize().width);
        strip.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        strip.setPosition(CGPoint.ccp(0.0f, avatarNode.getContentSize().height * GameConfig.uiScale));
        avatarNode.addChild(strip);

        // Username label
        nameLabel = CCLabel.makeLabel(
            StringDecoder.getInstance().decode(""),
            StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0f);
        // The yellow name label is anchored at its bottom centre and sits 5 units above the
        // strip's y position. SetUserProfile overwrites its text with the user name.
        nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        nameLabel.setPosition(CGPoint.ccp(
                avatarNode.getContentSize().width * GameConfig.uiScale / 2.0f,
                strip.getPosition().y + 5.0f));
        avatarNode.addChild(nameLabel);

        // Scroll list
        itemList = new ScrollListView(avatarNode, 0.0f, 0.0f, 0.0f, 0.0f);
        itemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
        itemList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        itemList.setPosition(CGPoint.ccp(0.0f, 0.0f));
        avatarNode.addChild(itemList);

        // Action menu
        actionMenu = new ContextMenu();
        actionMenu.addItem(0, Strings.blogMenuText);
        actionMenu.onActivate();
        // Z-order 95 draws the menu above the children added with the default order.
        this.addChild(actionMenu, 95);
        actionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));

        pendingItems = new Vector();
        setTitleU(Strings.profileTitle);
    }

    /**
     * Dropping the singleton makes the next getInstance call run the constructor again and rebuild
     * every node.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static ProfileScreen getInstance() {
        if (instance == null) {
            instance = new ProfileScreen();
        }
        return instance;
    }

    /**
     * Replaces the list with a QuoteCell for the user, then TextCells with ids 1 to 5, plus id 6
     * when the profile is not the current user's. Your own profile gets 6 rows and another user's
     * gets 7. The user id goes into screenCode and avatarNodeId goes into the userId field.
     */
    public void SetUserProfile(int userId, String userName, int avatarNodeId,
                                String avatarUrl, byte unused, String status) {
        this.screenCode = userId;
        this.userName = userName;
        this.userId = avatarNodeId;

        Vector items = new Vector();
        items.add(new QuoteCell(userId, userName, status, this.userId));

        nameLabel.setString(userName);

        items.addElement(new TextCell(Strings.profileInfoText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 1, true));
        items.addElement(new TextCell(Strings.blogText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 2, true));
        items.addElement(new TextCell(Strings.albumText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 3, true));
        items.addElement(new TextCell(Strings.friendsText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 4, true));
        items.addElement(new TextCell(Strings.postsText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 5, true));
        // Other users' profiles also get a message option
        if (userId != GameConfig.currentUser.id) {
            // The message row's label joins sendMessageText, a decoded string and the user name.
            items.addElement(new TextCell(Strings.sendMessageText + StringDecoder.getInstance().decode("") + userName, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 6, true));
        }

        itemList.setList(items, avatarNode);
        itemList.onActivate();
    }

    /**
     * A QuoteCell row opens the photo viewer for the avatar node id held in userId, and does
     * nothing when that id equals GameConfig.defaultPhotoNodeId. Any other row is treated as a
     * TextCell and dispatched on its id; ids outside 1 to 6 do nothing.
     */
    public void chooseExecute(Object obj) {
        if (itemList.selectedItem instanceof QuoteCell) {
            if (this.userId != GameConfig.defaultPhotoNodeId) {
                PhotoLayer.getInstance().setParentB1(this);
                PhotoLayer.getInstance().viewPhotoByNodeID(this.userId, getUser_id(), null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
            }
        } else {
            switch (((TextCell) itemList.selectedItem).getId()) {
                case 1:
                    // Tab 0 of the profile panel is selected before request 18 is sent for the
                    // owner's id.
                    UserProfilePanel.getInstance().setActiveTab(0);
                    GameConfig.c_request(this, 18, true, new Object[]{new Integer(getUser_id())});
                    break;
                case 2:
                    BlogFeedPage.getInstance().setParentB1(this);
                    // Sort order 1 is set on the blog feed before request 61, whose arguments are
                    // the owner's id, 0, byte 1 and -1.
                    BlogFeedPage.getInstance().sortOrder = 1;
                    GameConfig.c_request(this, 61, true, new Object[]{new Integer(getUser_id()), new Integer(0), new Byte((byte) 1), new Integer(-1)});
                    break;
                case 3:
                    AlbumListPage.getInstance().setParentB1(this);
                    GameConfig.c_request(this, 79, true, new Object[]{new Integer(getUser_id()), new Integer(0), StringDecoder.getInstance().decode("")});
                    break;
                case 4:
                    FriendListScreen.getInstance().setParentB1(this);
                    GameConfig.c_request(this, 71, true, new Object[]{new Integer(getUser_id()), new Integer(0)});
                    break;
                case 5:
                    // Unlike the other requests, -2 comes first here and the owner's id is the
                    // fifth argument. No parent page is set.
                    GameConfig.c_request(this, 132, true, new Object[]{new Integer(-2), new Integer(0), (byte) 0, StringDecoder.getInstance().decode(""), new Integer(getUser_id()), new Byte((byte) -1)});
                    break;
                case 6:
                    // The message row switches straight to the composer with no server request,
                    // addressed to the owner's id and name.
                    MessageComposer mc = MessageComposer.getInstance();
                    mc.setNewScreen(getUser_id(), userName, StringDecoder.getInstance().decode(""), (byte) 0);
                    mc.setParentB1(this);
                    GameConfig.setScreen(mc, 1);
                    break;
            }
        }
    }

    /**
     * Wraps screenCode, the profile owner's id, in a one-element array.
     */
    @Override
    public Object[] getParentParams() {
        return new Object[]{new Integer(this.screenCode)};
    }

    /**
     * Reads screenCode, not the userId field, which holds the avatar node id.
     */
    public int getUser_id() {
        return this.screenCode;
    }

    @Override
    public void loadingScreen(Object[] params) {
        // Sets the static OptionMenus.backRequested flag before sending request 69 with the
        // caller's params unchanged.
        OptionMenus.backRequested = true;
        GameConfig.c_request(this, 69, true, params);
    }

    public void onContextMenuClick(Object obj) {
        // Only selectedId 0, the blog entry added in the constructor, acts; it opens the blog main
        // menu with argument 2.
        switch (((ContextMenu) obj).selectedId) {
            case 0:
                BlogMainMenu.getInstance().goToBlogMainMenu(2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onMenuButtonClicked(Object obj) {
        // The menu button only toggles the context menu open or closed.
        this.actionMenu.onToggleMenu(obj);
    }

    @Override
    public void setParentB1(BaseScreen parent) {
        super.setParentB1(parent);
    }
}
