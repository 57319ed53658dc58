/*
 * Shows one page of comments on an object as a scrolling list inside a framed panel, with a page
 * title, a row of page-number buttons under the title bar and a context menu. setCommentList takes
 * a page's data: it stores screenCode, pageCount, pageIndex and objectType, puts the header node
 * currentNode first and a new-comment cell last, then rebuilds the title and the navigation
 * buttons. Each page change (navi button, typed page number, fly or gotoNewPage) detaches
 * currentNode and sends request 64 with screenCode, pageIndex and objectType. getParentParams and
 * loadingScreen share one parameter layout for reopening the screen.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.ContextMenu;
import app.widget.ListItem2;
import app.widget.OptionMenu;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.Vector;

/**
 * One shared instance is kept through getInstance; the constructor registers this screen as the
 * click or selection target of its list, menus and buttons.
 */
public class CommentPageLayer extends BaseScreen {

    /**
     * Created lazily by getInstance and dropped by clearInstance.
     */
    private static CommentPageLayer instance;

    private CCLabel titleLabel;
    private ScrollListView commentList;
    private CCNode contentNode;
    private CCNode naviNode;
    private ContextMenu commentMenu;
    private OptionMenu optionMenu;
    /**
     * Set by setNodeObject and true at construction; when true, option item 2 is shown for every
     * comment.
     */
    private boolean owner;
    
    /**
     * Zero-based here; labels, the title and typed input use the 1-based number.
     */
    private int pageIndex;
    private int pageCount;
    private byte objectType;
    /**
     * Header item placed at index 0 of every page list and returned first by getParentParams.
     */
    private ListItem2 currentNode = null;
    /**
     * Comment last picked in the list, or null after a non-comment row is picked; read by the
     * option-menu and delete handlers.
     */
    private AuthorCard selectedComment;

    public CommentPageLayer() {
        screenId = 24;
        optionMenu = new OptionMenu(Strings.commentMenuTitle);
        Card.setCActionsOnCommentOptionMenu(optionMenu);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJCADCDEHGg=="));
        // Stays 0 until setCommentList or loadingScreen supplies the real value.
        screenCode = 0;
        owner = true;

        CCSprite bgSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        bgSprite.setPosition(CGPoint.ccp(getWidth() / 2.0F, getHeight() / 2.0F));
        addChild(bgSprite);

        final CCSprite panelSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        panelSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        panelSprite.setPosition(CGPoint.ccp(0, 0));

        contentNode = CCNode.node();
        contentNode.setContentSize(CGSize.make(panelSprite.getContentSize().width, panelSprite.getContentSize().height));
        contentNode.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centers the panel horizontally and lifts it 7 units, e.g. screen width 480, panel width
        // 400 and uiScale 1 give x = (480 - 400) / 2 = 40.
        contentNode.setPosition(CGPoint.ccp((getContentSize().width - contentNode.getContentSize().width * GameConfig.uiScale) / 2, 7));
        contentNode.addChild(panelSprite);
        addChild(contentNode);

        final CCSprite titleBarSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
        final float halfWidth = titleBarSprite.getContentSize().width / 2;
        final float barHeight = titleBarSprite.getContentSize().height;
        // only the right half of the texture is shown, stretched across the panel
        titleBarSprite.setTextureRect(org.cocos2d.types.CGRect.make(halfWidth, 0, halfWidth, barHeight));
        final float scaleX = contentNode.getContentSize().width / titleBarSprite.getContentSize().width;
        titleBarSprite.setScaleX(scaleX);
        titleBarSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        // The title bar sits on top of the panel, its bottom at the scaled panel height.
        titleBarSprite.setPosition(CGPoint.ccp(0, contentNode.getContentSize().height * GameConfig.uiScale));
        contentNode.addChild(titleBarSprite);

        final CCSprite naviBarSprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
        naviBarSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        naviBarSprite.setPosition(CGPoint.ccp(0, 0));
        final CCNode borderNode = CCNode.node();
        borderNode.setContentSize(CGSize.make(naviBarSprite.getContentSize().width, naviBarSprite.getContentSize().height));
        borderNode.setAnchorPoint(CGPoint.ccp(0, 0));
        // The border strip sits directly under the title bar: its top edge meets the bar's bottom
        // edge.
        float borderY = titleBarSprite.getPosition().y - borderNode.getContentSize().height * GameConfig.uiScale;
        borderNode.setPosition(CGPoint.ccp(0, borderY));
        borderNode.addChild(naviBarSprite);
        contentNode.addChild(borderNode);

        naviNode = CCNode.node();
        naviNode.setContentSize(borderNode.getContentSize());
        naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
        naviNode.setPosition(CGPoint.ccp(0, 0));
        // buildNaviButtons clears and refills this node, so the page buttons move with the border
        // strip.
        borderNode.addChild(naviNode);

        String titleText = StringDecoder.getInstance().decode("");
        String fontName = StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89");
        float fontSize = 15.0F;
        titleLabel = CCLabel.makeLabel(titleText, fontName, fontSize);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0));
        // The label is centered over the panel and 5 units above the title bar's bottom edge.
        final float labelX = contentNode.getContentSize().width * GameConfig.uiScale / 2;
        final float labelY = titleBarSprite.getPosition().y + 5;
        titleLabel.setPosition(CGPoint.ccp(labelX, labelY));
        contentNode.addChild(titleLabel);

        float listBottom = borderNode.getContentSize().height * GameConfig.uiScale;
        commentList = new ScrollListView(contentNode, 0, 0, listBottom, 0);
        commentList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
        commentList.setAnchorPoint(CGPoint.ccp(0, 0));
        commentList.setPosition(CGPoint.ccp(0, 0));
        contentNode.addChild(commentList);

        commentMenu = new ContextMenu();
        commentMenu.addItem(0, Strings.commentMenuLabel);
        commentMenu.onActivate();
        // Z-order 95 keeps the context menu above the children added at the default order.
        addChild(commentMenu, 95);
        commentMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));

        selectedComment = null;
    }

    /**
     * The next getInstance call builds a new screen with fresh layout and reset fields.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static CommentPageLayer getInstance() {
        if (instance == null) {
            instance = new CommentPageLayer();
        }
        return instance;
    }

    /**
     * Lays out, left to right, up to six buttons: first page, previous, current, next, last, and a
     * typed-page button; each button's user data is the zero-based page to load, or -1. For
     * pageCount 5 and pageIndex 2 the numbers appended to the labels are 1, 2, 3, 4, 5 with user
     * data 0, 1, 2, 3, 4; for pageCount 1 only the first-page and typed-page buttons appear.
     */
    public void buildNaviButtons() {
        if (naviNode != null) {
            naviNode.removeAllChildren(true);
        }
        ShrinkButton tempButton = null;
        // The first button always targets page 0; its second constructor argument is 1 only when
        // page 0 is the current page, matching the current-page button below.
        if (pageIndex == 0) {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
        } else {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
        }
        tempButton.setTitle(StringDecoder.getInstance().decode("") + 1);
        tempButton.setUserData(0);
        tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
        tempButton.setPosition(CGPoint.ccp(5, 8));
        naviNode.addChild(tempButton);
        // The first button starts at x 5 and is followed by a 5-unit gap, so nextX is its scaled
        // width plus 10; each later button advances nextX by its scaled width plus 5.
        float nextX = tempButton.getContentSize().width * GameConfig.uiScale + 5 + 5;

        // Previous page navi button:
        tempButton = null;
        // Requires pageIndex > 1 because at index 1 the previous page is page 0, which the first
        // button already covers; e.g. pageIndex 3 appends 3 and loads index 2.
        if (pageCount > 1 && pageIndex > 1) {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
                    StringDecoder.getInstance().decode("") + pageIndex);
            tempButton.setUserData(pageIndex - 1);
            tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (tempButton != null) {
            tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
            tempButton.setPosition(CGPoint.ccp(nextX, 8));
            naviNode.addChild(tempButton);
            nextX += tempButton.getContentSize().width * GameConfig.uiScale + 5;
        }

        // Current page navi button:
        tempButton = null;
        // Index 0 is left out because the first button already stands for it.
        if (pageCount > 1 && pageIndex > 0) {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2,
                    StringDecoder.getInstance().decode("") + (pageIndex + 1));
            tempButton.setUserData(pageIndex);
            tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (tempButton != null) {
            tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
            tempButton.setPosition(CGPoint.ccp(nextX, 8));
            naviNode.addChild(tempButton);
            nextX += tempButton.getContentSize().width * GameConfig.uiScale + 5;
        }

        // Next page navi button:
        tempButton = null;
        // Shown while a later page exists: pageCount 5 at index 3 targets index 4, at index 4
        // nothing.
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
                    StringDecoder.getInstance().decode("") + (pageIndex + 2));
            tempButton.setUserData(pageIndex + 1);
            tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (tempButton != null) {
            tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
            tempButton.setPosition(CGPoint.ccp(nextX, 8));
            naviNode.addChild(tempButton);
            nextX += tempButton.getContentSize().width * GameConfig.uiScale + 5;
        }

        // Last page navi button:
        tempButton = null;
        // Skipped when the current or next button already is the last page: pageCount 5 at index 2
        // adds a button for index 4, at index 3 none.
        if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
            tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2,
                    StringDecoder.getInstance().decode("") + pageCount);
            tempButton.setUserData(pageCount - 1);
            tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (tempButton != null) {
            tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
            tempButton.setPosition(CGPoint.ccp(nextX, 8));
            naviNode.addChild(tempButton);
            nextX += tempButton.getContentSize().width * GameConfig.uiScale + 5;
        }

        // Input page button:
        tempButton = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
        tempButton.setTitle(StringDecoder.getInstance().decode("fQ=="));
        // -1 marks the typed-page button; onNaviButtonClicked opens an input box for it instead of
        // loading a page.
        tempButton.setUserData(-1);
        tempButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        tempButton.setAnchorPoint(CGPoint.ccp(0, 0));
        tempButton.setPosition(CGPoint.ccp(nextX, 8));
        naviNode.addChild(tempButton);
    }

    public void changeCommentCountOfObject(short diff) {

    }

    /**
     * Called when a list row is picked; only AuthorCard rows open the option menu, after setting
     * which items it shows.
     */
    public void chooseExecute(Object sender) {
        ScrollListView tempList = (ScrollListView) sender;
        if (tempList.selectedItem instanceof AuthorCard) {
            AuthorCard tempItem = (AuthorCard) tempList.selectedItem;
            this.selectedComment = tempItem;
            // Item 2 is shown when the viewer owns the object or the comment's order equals the
            // current user's id.
            this.optionMenu.setVisibled(2, this.owner | tempItem.order == GameConfig.currentUser.id);
            // Item 3 is shown when the relationship value is not 1 and the comment's order is not
            // the current user's id.
            this.optionMenu.setVisibled(3, tempItem.getRelationship() != 1 & tempItem.order != GameConfig.currentUser.id);
            this.optionMenu.onActivate();
            this.optionMenu.openOptionMenu(GameConfig.mainLayer);
        } else {
            // Header and new-comment rows clear the selection, so the option-menu handler ignores
            // them.
            this.selectedComment = null;
        }
    }

    /**
     * Sends the text of the new-comment cell as a new comment after detaching the header node.
     */
    public void createNewComment(CommentCell tempN) {
        String newComment = tempN.getTextarea().getText().trim();
        // Whitespace-only text counts as empty: a notice is shown and no request is sent.
        if (newComment.length() == 0) {
            GameConfig.showCNotifyMessage(-1, Strings.emptyCommentMessage, this);
        } else {
            this.currentNode.removeFromParentAndCleanup(true);
            this.setNodeObject(this.currentNode, this.owner);
            final int userId = GameConfig.currentUser.id;
            // Request 65 carries screenCode, the current user's id, the trimmed text and
            // objectType, but no page index.
            final Object[] requestParams = new Object[]{this.screenCode, userId, newComment, this.objectType};
            GameConfig.c_request(this, 65, true, requestParams);
            this.changeCommentCountOfObject((short) 1);
        }
    }

    /**
     * Does nothing without a selected comment; otherwise sends the delete through the connection,
     * then reloads the current page with request 64.
     */
    public void deleteComment() {
        if (this.selectedComment != null) {
            GameConfig.connection.sendBlogDeleteObjectReq(this.selectedComment.id, this.screenCode, (byte) 6);
            this.currentNode.removeFromParentAndCleanup(true);
            this.setNodeObject(this.currentNode, this.owner);
            final Object[] requestParams = new Object[]{this.screenCode, this.pageIndex, this.objectType};
            GameConfig.c_request(this, 64, true, requestParams);
        }
    }

    @Override
    public void fly(boolean back) {
        // Back maps to direction 2 and forward to direction 3 of gotoNewPage.
        if (back) {
            this.gotoNewPage(2);
        } else {
            this.gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // The order of this array is the one loadingScreen reads: header node, owner flag as a
        // byte 1 or 0, screenCode, pageIndex, objectType.
        final Object firstItem = this.currentNode;
        final byte ownerFlag = this.owner ? (byte) 1 : (byte) 0;
        return new Object[]{firstItem, ownerFlag, this.screenCode, this.pageIndex, this.objectType};
    }

    /**
     * Direction 2 steps one page back and 3 one page forward, each only within range; e.g. index 0
     * with 2 or index 4 of 5 with 3 changes nothing, and other values are ignored.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (this.pageIndex > 0) {
                    this.pageIndex--;
                    this.setTitle();
                    this.currentNode.removeFromParentAndCleanup(true);
                    this.setNodeObject(this.currentNode, this.owner);
                    GameConfig.c_request(this, 64, true,
                            new Object[]{this.screenCode, this.pageIndex, this.objectType});
                }
                break;

            case 3:
                if (this.pageIndex < this.pageCount - 1) {
                    this.pageIndex++;
                    this.setTitle();
                    this.currentNode.removeFromParentAndCleanup(true);
                    this.setNodeObject(this.currentNode, this.owner);
                    GameConfig.c_request(this, 64, true,
                            new Object[]{this.screenCode, this.pageIndex, this.objectType});
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        // params[0] must be a ListItem2 and params[1] a Byte, where 1 means owner; params[2..4] go
        // to request 64 in the order getParentParams wrote them.
        Card.backRequested = true;
        this.setNodeObject((ListItem2) params[0], ((Byte) params[1]).intValue() == 1);
        GameConfig.c_request(this, 64, true, new Object[]{params[2], params[3], params[4]});
    }

    @Override
    public void messageBoxInputExecute(String content) {
        // Only input type 28, the one opened by the typed-page button, is handled here.
        if (inputType == 28) {
            this.toPage(content);
        }
    }

    public void onContextMenuClick(Object sender) {
        // Id 0 is the only item the constructor adds to this menu.
        switch (((ContextMenu) sender).selectedId) {
            case 0:
                BlogMainMenu.getInstance().goToBlogMainMenu(2);
                break;

            default:

                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        commentMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        ShrinkButton tempMenu = (ShrinkButton) sender;
        // User data set in buildNaviButtons: a zero-based page index or -1.
        int nIndex = (Integer) tempMenu.getUserData();
        if (nIndex != -1) {
            pageIndex = nIndex;
            setTitle();
            currentNode.removeFromParentAndCleanup(true);
            setNodeObject(currentNode, owner);
            GameConfig.c_request(this, 64, true, new Object[]{screenCode, pageIndex, objectType});
        } else {
            // Input type 28 is the one messageBoxInputExecute routes to toPage.
            showMessageInput(2, Strings.pageInputPrompt, 28, 10, false);
        }
    }

    /**
     * Acts on the comment chosen in chooseExecute, by option item id; a null selection fails the
     * instanceof check and does nothing.
     */
    public void onOptionMenuComment(Object sender) {
        OptionMenu optionMenu = (OptionMenu) sender;
        if (selectedComment instanceof AuthorCard) {
            AuthorCard tempItem = selectedComment;
            if (tempItem != null) {
                int selectedId = optionMenu.selectedId;
                if (selectedId == 0) {
                    // Item 0 makes this screen the profile screen's parent, then sends request 69
                    // with the comment's order.
                    ProfileScreen.getInstance().setParentB1(this);
                    GameConfig.c_request(this, 69, true, new Object[]{tempItem.order});
                } else if (selectedId == 1) {
                    // Item 1 detaches the header node and sends request 67 with the comment id,
                    // current user id, screenCode and pageIndex.
                    int commentId = tempItem.id;
                    int userId = GameConfig.currentUser.id;
                    int objectId = screenCode;
                    currentNode.removeFromParentAndCleanup(true);
                    setNodeObject(currentNode, owner);
                    GameConfig.c_request(this, 67, true,
                            new Object[]{commentId, userId, objectId, (byte) 1, pageIndex, (byte) 6});
                } else if (selectedId == 2) {
                    // Item 2 only shows a notice; no request is sent.
                    GameConfig.showCNotifyMessage(23, Strings.notAllowedMessage, this);
                } else if (selectedId == 3) {
                    // Item 3 sends request 72 with the current user's id and the comment's order.
                    GameConfig.c_request(this, 72, true,
                            new Object[]{GameConfig.currentUser.id, tempItem.order});
                }
            }
        }
    }

    /**
     * Changes the passed Vector: the header node goes to index 0 when set and a new CommentCell is
     * appended, so n comments become n + 2 rows, or n + 1 with no header.
     */
    public void setCommentList(int screenCode, int pageCount, int pageIndex, Vector list, byte objectType) {
        this.screenCode = screenCode;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.objectType = objectType;

        // The title and the buttons are rebuilt only after the fields are stored, since both read
        // pageIndex and pageCount.
        this.setTitle();
        if (currentNode != null) {
            list.add(0, currentNode);
        }
        list.add(new CommentCell(0, GameConfig.currentUser.avatarId));
        commentList.setList(list, contentNode);
        commentList.onActivate();
        buildNaviButtons();
    }

    public void setNodeObject(ListItem2 node, boolean owner) {
        this.currentNode = node;
        this.owner = owner;
    }

    /**
     * pageCount 1 shows the plain title; above 1 the title gets the 1-based current page and the
     * total, e.g. index 1 of 4 yields 2 and 4; 0 or less appends a fixed suffix.
     */
    public void setTitle() {
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString(Strings.pageTitle);
            } else {
                String pageText = Strings.pageTitle + StringDecoder.getInstance().decode("") + (pageIndex + 1);
                titleLabel.setString(pageText + StringDecoder.getInstance().decode("bQ==") + pageCount);
            }
        } else {
            titleLabel.setString(Strings.pageTitle + StringDecoder.getInstance().decode("allO"));
        }
    }

    /**
     * Turns typed 1-based text into a zero-based page and loads it, or shows an invalid-page
     * notice.
     */
    public void toPage(String pageIndexStr) {
        int n = -1;
        try {
            n = Integer.parseInt(pageIndexStr);
        } catch (Exception e) {
            // not a number: n stays -1 and the range check below rejects it
        }
        // Accepts 1 through pageCount: "3" with 5 pages loads index 2, while "0", "6" and "abc"
        // are all rejected.
        if (n >= 1 && n <= pageCount) {
            --n;
            pageIndex = n;
            setTitle();
            currentNode.removeFromParentAndCleanup(true);
            setNodeObject(currentNode, owner);
            GameConfig.c_request(this, 64, true, new Object[]{screenCode, pageIndex, objectType});
        } else {
            GameConfig.showCNotifyMessage(-1, Strings.invalidPageMessage, this);
        }
    }

}
