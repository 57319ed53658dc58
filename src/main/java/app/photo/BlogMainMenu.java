/*
 * Singleton main menu of the blog section, holding a grid of twelve buttons whose user data is
 * their index 0 to 11 and whose tag is tagBase plus that index. chooseExecute dispatches on that
 * index. Most cases set the destination screen's parent and send one request through
 * GameConfig.c_request with a numeric code; one case opens a search popup instead.
 * goToBlogMainMenu shows the screen and sends the menu request only while suspended is set.
 * setMainmenuParams draws count badges on the buttons with index 1, 2 and 3, and the three alert
 * methods add one to an existing badge using the count that each badge keeps as Integer user data.
 */
package app.photo;

import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import bio.group.AppUtils;
import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.SearchPanel;
import bio.group.Strings;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;

public class BlogMainMenu extends BaseScreen {
    /**
     * Created by the first getInstance call. After clearInstance, the next call builds a new menu
     * with fresh buttons and suspended set again.
     */
    private static BlogMainMenu instance;
    public static int rowCount = 3;
    public static int menuLevel = 2;
    public static int defaultTag = 1;


    /**
     * Button tags are tagBase + index, so buttons 1 to 3 are looked up as tagBase+1 to tagBase+3.
     */
    public static byte tagBase = 1;
    /**
     * Tag of the badge node inside a button. Removing by this tag drops any earlier badge before a
     * new one is added.
     */
    public static byte badgeTag = 1;
    // Set by the mailbox, the friend requests and the news pages once their list has arrived.
    public boolean messageListReceived, listLoaded, hasNewsList;

    public static void clearInstance() {
        instance = null;
    }

    public static BlogMainMenu getInstance() {
        if (instance == null) {
            instance = new BlogMainMenu();
        }
        return instance;
    }

    public BlogMainMenu() {
        screenId = 23;
        // While suspended is true, goToBlogMainMenu sends the menu request and then clears the
        // flag.
        suspended=true;
        CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));

        float _w = getWidth();
        float _h = getHeight();
        sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        sprite.setPosition(CGPoint.ccp(_w / 2, _h / 2));
        this.addChild(sprite);

        // Opening this menu empties the shared screen stack.
        GameConfig.screenStack.removeAllElements();
        float height = getContentSize().height;

        // Identity table: values[k] is k, so both the user data and the tag offset equal the grid
        // index i*5+j.
        int[] values = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // Three rows of five buttons, cut to 5+5+2 = 12 buttons with indices 0 to 11, one for each
        // chooseExecute case.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                // the last row holds only two buttons
                if (i == 2 && j == 2) {
                    break;
                }
                ShrinkButton shrinkButton = new ShrinkButton(StringDecoder.getInstance().decode("JTYFOhoROwcdVzIHAA=="), i * 5 + j, 6, 2);
                shrinkButton.setAnchorPoint(CGPoint.ccp(0, 0));
                // Columns are 90 apart starting at x=20, and rows step down 90 starting 90 below
                // the top. For example, index 7 (i=1, j=2) sits at (200, height-180).
                shrinkButton.setPosition(CGPoint.ccp(20 + j * 90, height - 90 - i * 90));
                shrinkButton.setUserData(values[i * 5 + j]);
                shrinkButton.setTag(tagBase + values[i * 5 + j]);
                addChild(shrinkButton);
                // Clicks call the method on this screen whose name is the decoded string.
                shrinkButton.setClickTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
            }
        }
        setTitleU(Strings.blogMenuTitle);
    }

    @Override
    public void backToPreviousScreen() {
        // If bit 0x40 of the session flags is set, only a notice is shown and the menu stays.
        // Otherwise the server is told, the stack is cleared and the lobby is shown with parameter
        // 2.
        if ((GameConfig.session.flags & 0x40) > 0) {
            GameConfig.showCNotifyMessage(3, Strings.backNoticeMessage, this);
        } else {
            GameConfig.network.sendTurnBackMainMenu();
            GameConfig.screenStack.removeAllElements();
            GameConfig.setScreen(LobbyScreen.getInstance(), 2);
        }
    }

    public void chooseExecute(Object sprite) {
        // The user data holds the grid index set in the constructor, so it selects the case; an
        // index with no case does nothing.
        int itemIdx = (Integer) ((ShrinkButton) sprite).getUserData();
        switch (itemIdx) {
            case 0: {
                BlogFeedPage.getInstance().setParentB1(this);
                BlogFeedPage.getInstance().sortOrder = 1;
                // Before the feed request, the feed page gets sortOrder 1. The request sends code
                // 61 with the session id, 0, byte 1 and -1.
                GameConfig.c_request(BlogMainMenu.this, 61, true, new Object[]{
                        new Integer(GameConfig.session.id),
                        new Integer(0),
                        Byte.valueOf((byte) 1),
                        new Integer(-1)
                });
                break;
            }
            case 1: {
                app.photo.NotificationPage.getInstance().setParentB1(this);
                GameConfig.c_request(BlogMainMenu.this,
                        103, true, new Object[]{
                                new Integer(GameConfig.session.id),
                                new Integer(0)

                        });
                break;
            }
            case 2: {
                app.photo.TableInfo.getInstance().setParentB1(this);
                GameConfig.c_request(BlogMainMenu.this, 82, true, new Object[]{
                        new Integer(GameConfig.session.id),
                        new Integer(0)

                });
                break;
            }
            case 3: {
                // The parent here comes from getInstance, which is this menu unless clearInstance
                // has run since it was built.
                PagedListScreen.getInstance().setParentB1(BlogMainMenu.getInstance());
                GameConfig.c_request(BlogMainMenu.this,
                        73, true, new Object[]{
                                new Integer(GameConfig.session.id),
                                new Integer(0)

                        });
                break;
            }
            case 4: {
            	app.group.GroupListScreen.getInstance().setParentB1(this);
                // Code 115 is the only list request whose first argument is 0 rather than the
                // session id; three bytes, a decoded string and -1 follow.
                GameConfig.c_request(BlogMainMenu.this,
                        115, true, new Object[]{
                                new Integer(0),
                                new Byte((byte) 3),
								new Byte((byte) 1),
								new Byte((byte) 1),
								StringDecoder.getInstance().decode(""),
								new Integer(-1)
                        });
                break;

            }
            case 5:{
                app.photo.ProfileScreen.getInstance().setParentB1(this);
                // The profile request sends only the session id.
                GameConfig.c_request(BlogMainMenu.this,
                        69, true, new Object[]{
                                new Integer(GameConfig.session.id)

                        });
                break;
            }
            case 6:{
                // The friend list's parent is whichever screen is current, not necessarily this
                // menu.
                app.photo.FriendListScreen.getInstance().setParentB1(GameConfig.currentScreen);
                GameConfig.c_request(BlogMainMenu.this,
                        71, true, new Object[]{
                                new Integer(GameConfig.session.id),
                                new Integer(0)

                        });
                break;
            }
            case 7: {
                app.photo.AlbumListPage.getInstance().setParentB1(this);
                // Cases 7 and 8 both send code 79 to the album list page. Case 7 passes the
                // session id, while case 8 passes -2 and first resets the page's key search.
                GameConfig.c_request(BlogMainMenu.this,
                        79, true, new Object[]{
                                new Integer(GameConfig.session.id),
                                new Integer(0),
                                StringDecoder.getInstance().decode("")

                        });
                break;
            }
            case 8: {
                app.photo.AlbumListPage.getInstance().setParentB1(this);
                app.photo.AlbumListPage.getInstance().resetKeySearch();
                GameConfig.c_request(BlogMainMenu.this,
                        79, true, new Object[]{
                                new Integer(-2),
                                new Integer(0),
                                StringDecoder.getInstance().decode("")

                        });
                break;
            }

            case 9:{
                // The only case that sends no request: the shared search panel is wrapped in a new
                // popup and shown on the global popup parent.
                SearchPanel searchPanel = SearchPanel.getInstance();

                PopupPanel ppanel = new PopupPanel();
                ppanel.setPanel(searchPanel);
                ppanel.setTitle(Strings.searchTitle);
                ppanel.showPopup(GameConfig.popupParent);
                break;
            }
            case 10:{
                // Case 10 sets no parent screen before its request; it sends -3, 0, byte 0, a
                // decoded string, -1 and byte -1.
                GameConfig.c_request(BlogMainMenu.this,
                        132, true, new Object[]{
                                new Integer(-3),
                                new Integer(0),
                                new Byte((byte)0),
                                StringDecoder.getInstance().decode(""),
                                new Integer(-1),
                                new Byte((byte)-1)

                        });
                break;
            }
            case 11:{
                PlayerListLayer.getInstance().setParentB1(this);
                // Code 27 is sent with a single argument of 0.
                GameConfig.c_request(BlogMainMenu.this,
                        27, true, new Object[]{

                                new Integer(0)

                        });
                break;
            }

        }

    }
    public void goToBlogMainMenu(int parentTag){
        // Shows this menu with parentTag. The menu request goes out at most once per instance,
        // because suspended is cleared right after it. Afterwards the stack is emptied and the
        // lobby becomes the parent.
        GameConfig.setScreen(BlogMainMenu.getInstance(), parentTag, true);
        if(suspended) {
            GameConfig.network.sendBlogMainmenuReq(GameConfig.session.id);
            suspended = false;
        }
        GameConfig.screenStack.removeAllElements();
        setParentB1(LobbyScreen.getInstance());
    }

    /**
     * Redraws the badges on button 1 from notificaitonReq, button 2 from blogReq and button 3 from
     * friendReq. Each old badge is removed first, and a count of zero or less leaves the button
     * with no badge, so the matching alert method changes nothing until a positive count is set.
     */
    public void setMainmenuParams(short blogReq, short friendReq, short notificaitonReq){
        ShrinkButton sbN = ((ShrinkButton)getChildByTag(tagBase + 1));
        if (sbN != null) {
            sbN.removeChildByTag(badgeTag, true);
            if(notificaitonReq>0) {
                //add a label to shrinkButton as badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + notificaitonReq,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                float len = label.getContentSize().width > GameConfig.density * 15 ?
                        label.getContentSize().width - GameConfig.density * 10 : 0;

                sbN.removeChildByTag(badgeTag, true);
                //use a small patch sprite as badge
                CCSprite badge = CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
                // Centres the label on the badge's scaled size.
                label.setPosition(CGPoint.ccp(badge.getContentSize().width * GameConfig.scale / 2,
                        badge.getContentSize().height * GameConfig.scale / 2));
                badge.addChild(label);
                badge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                // Places the badge's centre about 10 in from the button's top-right corner: x =
                // button width*scale - half the badge width*scale - 10, and y is worked out the
                // same way from the heights.
                badge.setPosition(CGPoint.ccp(sbN.getContentSize().width * GameConfig.scale - badge.getContentSize().width * GameConfig.scale / 2 - 10,
                        sbN.getContentSize().height * GameConfig.scale - badge.getContentSize().height * GameConfig.scale / 2 - 10));
                // Stores the count as an Integer, which the alert methods cast back and add one
                // to.
                badge.setUserData((int) notificaitonReq);
                badge.setTag(badgeTag);
                sbN.addChild(badge);

            }
        }
        //----------------------------------------------------------------------------------------------------
        ShrinkButton shrinkButton = ((ShrinkButton)getChildByTag(tagBase + 2));
        if (shrinkButton != null) {
            shrinkButton.removeChildByTag(badgeTag, true);

            // Same steps as the notification badge above, applied to button 2 with blogReq.
            if(blogReq>0) {
                //add a label to shrinkButton as badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + blogReq,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                float len = label.getContentSize().width > GameConfig.density * 15 ?
                        label.getContentSize().width - GameConfig.density * 10 : 0;

                shrinkButton.removeChildByTag(badgeTag, true);
                //use a small patch sprite as badge
                CCSprite badge = CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
                label.setPosition(CGPoint.ccp(badge.getContentSize().width * GameConfig.scale / 2,
                        badge.getContentSize().height * GameConfig.scale / 2));
                badge.addChild(label);
                badge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                badge.setPosition(CGPoint.ccp(shrinkButton.getContentSize().width * GameConfig.scale - badge.getContentSize().width * GameConfig.scale / 2 - 10,
                        shrinkButton.getContentSize().height * GameConfig.scale - badge.getContentSize().height * GameConfig.scale / 2 - 10));
                badge.setUserData((int) blogReq);
                badge.setTag(badgeTag);
                shrinkButton.addChild(badge);

            }
        }
        //----------------------------------------------------------------------------------------------------
        ShrinkButton sbF = ((ShrinkButton)getChildByTag(tagBase + 3));
        if (sbF != null) {
            sbF.removeChildByTag(badgeTag, true);

            // Same steps again, applied to button 3 with friendReq.
            if(friendReq>0) {
                //add a label to shrinkButton as badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + friendReq,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                float len = label.getContentSize().width > GameConfig.density * 15 ?
                        label.getContentSize().width - GameConfig.density * 10 : 0;

                sbF.removeChildByTag(badgeTag, true);
                //use a small patch sprite as badge
                CCSprite badge = CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
                label.setPosition(CGPoint.ccp(badge.getContentSize().width * GameConfig.scale / 2,
                        badge.getContentSize().height * GameConfig.scale / 2));
                badge.addChild(label);
                badge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                badge.setPosition(CGPoint.ccp(sbF.getContentSize().width * GameConfig.scale - badge.getContentSize().width * GameConfig.scale / 2 - 10,
                        sbF.getContentSize().height * GameConfig.scale - badge.getContentSize().height * GameConfig.scale / 2 - 10));
                badge.setUserData((int) friendReq);
                badge.setTag(badgeTag);
                sbF.addChild(badge);
            }
       //----------------------------------------------------------------------------------------------------
        }

    }
    /**
     * Adds one to the badge on button 2. If that button has no badge, nothing changes. The badge
     * is rebuilt rather than edited, so a stored 3 becomes a new badge showing 4 with user data 4.
     */
    public void setMessageAlert(){
        ShrinkButton sb = (ShrinkButton)getChildByTag(tagBase + 2);//idx: 2
        if(sb!=null){
            CCNode badge = sb.getChildByTag(badgeTag);
            if(badge!=null) {
                int total = (Integer) badge.getUserData();
                total++;
                sb.removeChildByTag(badgeTag, true);//remove previous label

                //add a label to badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + total,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                float len=label.getContentSize().width > GameConfig.density * 15 ? label.getContentSize().width - GameConfig.density * 10 : 0;

                //use a small patch sprite as badge
                CCSprite newBadge = CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
                label.setPosition(CGPoint.ccp(newBadge.getContentSize().width * GameConfig.scale / 2, newBadge.getContentSize().height * GameConfig.scale / 2));
                newBadge.addChild(label);
                newBadge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                newBadge.setPosition(CGPoint.ccp(sb.getContentSize().width*GameConfig.scale - newBadge.getContentSize().width * GameConfig.scale / 2 - 10,
                        sb.getContentSize().height*GameConfig.scale - newBadge.getContentSize().height * GameConfig.scale / 2 - 10));
                // The new count is stored, so the next call builds on it.
                newBadge.setUserData(total);//update count
                newBadge.setTag(badgeTag);
                sb.addChild(newBadge);
            }

        }

    }

    /**
     * Same steps as setMessageAlert, applied to the badge on button 1.
     */
    public void setNotificationAlert() {
        ShrinkButton sb = (ShrinkButton)getChildByTag(tagBase + 1);//idx1
        if (sb != null) {
            CCNode badge = sb.getChildByTag(badgeTag);
            if(badge!=null) {
                int total = (Integer) badge.getUserData();
                total++;
                sb.removeChildByTag(badgeTag, true);//remove previous label

                //add a label to badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + total,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

                float len = label.getContentSize().width > GameConfig.density * 15 ? label.getContentSize().width - GameConfig.density * 10 : 0;

                //use a small patch sprite as badge
                CCSprite newBadge = CCSprite.sprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="));
                label.setPosition(CGPoint.ccp(newBadge.getContentSize().width * GameConfig.scale / 2, newBadge.getContentSize().height * GameConfig.scale / 2));
                newBadge.addChild(label);
                newBadge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                newBadge.setPosition(CGPoint.ccp(sb.getContentSize().width*GameConfig.scale - newBadge.getContentSize().width * GameConfig.scale / 2 - 10,
                        sb.getContentSize().height*GameConfig.scale - newBadge.getContentSize().height * GameConfig.scale / 2 - 10));
                newBadge.setUserData(total);//update count
                newBadge.setTag(badgeTag);
                sb.addChild(newBadge);
            }
        }

    }

    /**
     * Targets button tagBase + 3 and adds one to its badge count. Only here is the badge
     * stretched to fit the label.
     */
    public void setRequestAlert(){
        ShrinkButton sb = (ShrinkButton)getChildByTag(tagBase + 3);//idx3
        if(sb!=null){
            CCNode badge = sb.getChildByTag(badgeTag);
            if(badge!=null) {
                int total = (Integer) badge.getUserData();
                total++;
                sb.removeChildByTag(badgeTag, true);//remove previous label

                //add a label to shrinkButton as badge
                CCLabel label = CCLabel.makeLabel(StringDecoder.getInstance().decode("") + total,
                        StringDecoder.getInstance()
                                .decode("AxsOLgJIFgYCHQ89"), 13);
                label.setColor(ccColor3B.ccc3(255, 255, 255));
                label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

                // len is the label width minus 10*density once the label is wider than 15*density,
                // and 0 otherwise. For example, density 1 with a label width of 22 gives 12, and a
                // width of 14 gives 0.
                float len = label.getContentSize().width > GameConfig.density * 15 ? label.getContentSize().width - GameConfig.density * 10 : 0;

                //use a stretched patch sprite as badge
                CCNode newBadge = AppUtils.create3PatchSprite(StringDecoder.getInstance().decode("IwUCPRo6PR0LFGwZCSg="), 12, 12, len * GameConfig.scale);
                label.setPosition(CGPoint.ccp(newBadge.getContentSize().width * GameConfig.scale / 2, newBadge.getContentSize().height * GameConfig.scale / 2));
                newBadge.addChild(label);
                newBadge.setAnchorPoint(CGPoint.ccp(0f, 0f));
                // Placed from the new node's own width, so a stretched badge still has its centre
                // 10 in from the button's top-right corner.
                newBadge.setPosition(CGPoint.ccp(sb.getContentSize().width*GameConfig.scale - newBadge.getContentSize().width * GameConfig.scale / 2 - 10,
                        sb.getContentSize().height*GameConfig.scale - newBadge.getContentSize().height * GameConfig.scale / 2 - 10));
                newBadge.setUserData(total);//update count
                newBadge.setTag(badgeTag);
                sb.addChild(newBadge);
            }
        }

    }
}
