/*
 * Shows one page of a group's member list, with a context menu for search, sort and group-wide
 * actions and a per-member option menu. Page data arrives through setMemberList, which stores the
 * page values, fills the scroll list, works out the vice-leader flag and menu visibility, and
 * rebuilds the page buttons. The navigation, sort and search paths change pageIndex, sortMode or
 * searchText and then call requestListMember, which sends request 120 with those values.
 * getParentParams returns the same four values in the same order, and loadingScreen resends such
 * an array. A tapped row is kept in selectedMember, which the option-menu handler and
 * getCurrentPlayer read.
 */
package app.group;

import bio.group.BaseScreen;
import bio.group.ChatMessageCell;
import bio.group.GameConfig;
import bio.group.PlayerOptionMenu;
import bio.group.SearchPanel;
import bio.group.Strings;

import app.photo.BlogMainMenu;
import app.photo.MessageComposer;
import app.photo.OptionMenus;
import app.photo.ProfileScreen;

import app.widget.ContextMenu;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;

import java.util.Vector;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * One shared screen object is reused through getInstance, so its fields keep their values from one
 * visit to the next until clearInstance drops it.
 */
public class GroupMemberScreen extends BaseScreen {
    /**
     * Created on the first getInstance call and returned on every later call; clearInstance sets
     * it back to null so the next call builds a new screen.
     */
    private static GroupMemberScreen instance;
    private int groupId;
    private String groupName;
    /**
     * Read only by setVisibleOfContextMenu: the value 1 lets sort option 3 show.
     */
    private byte memberRole;
    /**
     * Read only by setVisibleOfContextMenu: the value 1 lets sort option 2 show.
     */
    private byte memberFlag;
    /**
     * Set only when a page with index 0 arrives, because is_vice_leader scans just the current
     * page; later pages keep the value found on page 0.
     */
    private boolean isViceLeader = false;
    /**
     * Zero-based page number, sent in every list request; the title and buttons show it plus one.
     */
    private int pageIndex;
    private int pageCount;
    private int memberCount;
    /**
     * 0 means a search by searchText; 1 to 4 are the sorts picked from the context menu. The
     * constructor starts it at 1.
     */
    private byte sortMode;
    /**
     * Kept only while sortMode is 0; requestListMember resets it for any other mode.
     */
    private String searchText;
    private OptionMenu optionMenu;
    private ContextMenu contextMenu;
    /**
     * The row last tapped in the list; the option-menu handler and getCurrentPlayer work on it.
     */
    private MemberItem selectedMember;
    private CCNode listNode;
    private CCNode naviNode;
    private CCLabel titleLabel;
    private ScrollListView memberListView;

    public static GroupMemberScreen getInstance() {
        if (instance == null) {
            instance = new GroupMemberScreen();
        }
        return instance;
    }

    /**
     * Builds both menus, then lays out the list panel: background, list frame, a top strip, a bar
     * under it holding the page buttons, the title and the scroll list.
     */
    public GroupMemberScreen() {
        screenId = 42;
        sortMode = 1;
        optionMenu = new OptionMenu(Strings.memberMenuTitle);
        // OptionMenus fills in the menu entries; this screen then receives their clicks through
        // the method name given by the decoder.
        OptionMenus.setCActionsOnMemberOptionMenu(optionMenu);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcKioDBzEb"));
        contextMenu = new ContextMenu();
        // These ids match the cases in onContextMenuClick; setVisibleOfContextMenu shows or hides
        // ids 1 to 8 for each page.
        contextMenu.addItem(0, Strings.searchMember);
        contextMenu.addItem(1, Strings.sortModeOne);
        contextMenu.addItem(2, Strings.sortModeTwo);
        contextMenu.addItem(3, Strings.sortModeThree);
        contextMenu.addItem(4, Strings.sortModeFour);
        contextMenu.addItem(5, Strings.sendGroupMessage);
        contextMenu.addItem(6, Strings.openSearchPanel);
        contextMenu.addItem(7, Strings.groupAction);
        contextMenu.addItem(8, Strings.transferGroupMoney);
        contextMenu.addItem(9, Strings.blogMenu);
        contextMenu.onActivate();
        // The z order of 95 keeps the menu drawn above the background and list, which are added
        // later at the default z order.
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));
        this.selectedMember = null;
        CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        background.setPosition(CGPoint.ccp(getWidth() / 2.0f, getHeight() / 2.0f));
        addChild(background);
        CCSprite decoBg = CCSprite.sprite(StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        decoBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        decoBg.setPosition(CGPoint.ccp(0.0f, 0.0f));
        listNode = CCNode.node();
        listNode.setContentSize(CGSize.make(decoBg.getContentSize().width, decoBg.getContentSize().height));
        listNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Centres the frame horizontally using its scaled width and puts it 7 points from the
        // bottom; with a 480-wide screen, a 400-wide frame and scale 1, x is 40.
        listNode.setPosition(CGPoint.ccp((getContentSize().width - listNode.getContentSize().width * GameConfig.scale) / 2.0f, 7.0f));
        listNode.addChild(decoBg);
        addChild(listNode);
        CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode("NggFfUAVOg4="));
        float topWidth = top.getContentSize().width;
        // Keeps only the right half of the sprite's texture: the rect starts at half the width and
        // is half the width wide.
        top.setTextureRect(org.cocos2d.types.CGRect.make(topWidth / 2.0f, 0.0f, topWidth / 2.0f, top.getContentSize().height));
        // Stretches the cropped strip horizontally so it spans the whole list frame.
        top.setScaleX(listNode.getContentSize().width / top.getContentSize().width);
        top.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The strip's bottom edge sits on the frame's scaled top edge, so the strip lies just
        // above the list.
        top.setPosition(CGPoint.ccp(0.0f, listNode.getContentSize().height * GameConfig.scale));
        listNode.addChild(top);
        CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6JwwPCyEBST8AAg=="));
        bottom.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        bottom.setPosition(CGPoint.ccp(0.0f, 0.0f));
        CCNode bottomNode = CCNode.node();
        bottomNode.setContentSize(CGSize.make(bottom.getContentSize().width, bottom.getContentSize().height));
        bottomNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Puts the bar directly under the top strip: with a top y of 300, a bar height of 40 and
        // scale 1, the bar sits at y 260.
        bottomNode.setPosition(CGPoint.ccp(0.0f, top.getPosition().y - (bottomNode.getContentSize().height * GameConfig.scale)));
        bottomNode.addChild(bottom);
        listNode.addChild(bottomNode);
        naviNode = CCNode.node();
        naviNode.setContentSize(bottomNode.getContentSize());
        naviNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        naviNode.setPosition(CGPoint.ccp(0.0f, 0.0f));
        // buildNaviButtons empties this node and refills it each time a page arrives.
        bottomNode.addChild(naviNode);
        titleLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15.0f);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        // Centred over the frame and 5 points above the top strip; setTitle gives it its text.
        titleLabel.setPosition(CGPoint.ccp((listNode.getContentSize().width * GameConfig.scale) / 2.0f, top.getPosition().y + 5.0f));
        listNode.addChild(titleLabel);
        memberListView = new ScrollListView(listNode, 0.0f, 0.0f, bottomNode.getContentSize().height * GameConfig.scale, 0.0f);
        memberListView.setItemSelectedTarget(this, StringDecoder.getInstance().decode("IQEIIB0AERELGjcdAg=="));
        memberListView.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        memberListView.setPosition(CGPoint.ccp(0.0f, 0.0f));
        listNode.addChild(memberListView);
    }

    @Override
    public void messageBoxInputExecute(String text) {
        // Blank or whitespace-only input does nothing; only a search shows a warning about it.
        if (text.trim().equals(StringDecoder.getInstance().decode(""))) {
            if (this.inputType == 21) {
                GameConfig.showCNotifyMessage(-1, Strings.emptySearchWarning, GameConfig.currentScreen);
                return;
            }
            return;
        }
        if (this.inputType == 28) {
            toPage(text);
        } else if (this.inputType == 21) {
            // Sort mode 0 makes requestListMember keep searchText instead of resetting it.
            sortMode = 0;
            searchText = text;
            requestListMember();
        } else if (this.inputType == 5) {
            PlayerOptionMenu.c_transferMoney(this, getCurrentPlayer(), text);
        } else if (this.inputType == 25) {
            OptionMenus.transferGroupMoney(this, screenCode, text, (byte) 1);
        }
    }

    /**
     * Does nothing when no row has been selected. Each case acts on the member stored by
     * chooseExecute.
     */
    public void onOptionMenuMember(Object sender) {
        OptionMenu s = (OptionMenu) sender;
        MemberItem p = this.selectedMember;
        if (p != null) {
            ChatMessageCell currentPlayer = getCurrentPlayer();
            switch (s.selectedId) {
                case 0:
                    // Cases 0, 1, 2, 7 and 8 change the row's level locally before sending request
                    // 117. The next time the menu opens for that row, setVisibleOfOptionMenu reads
                    // the new level: a level 1 member given option 0 becomes level 2, so option 2
                    // appears instead of option 0.
                    p.level = 2;
                    GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(p.id), Integer.valueOf(screenCode), (byte) 2});
                    return;
                case 1:
                    p.level = 1;
                    GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(p.id), Integer.valueOf(screenCode), (byte) 3});
                    return;
                case 2:
                    p.level = 1;
                    GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(p.id), Integer.valueOf(screenCode), (byte) 4});
                    return;
                case 3:
                    // This request goes out directly, not through GameConfig.c_request, and the
                    // list is asked for again right after.
                    GameConfig.connection.sendJoinGroupReq(p.id, screenCode, (byte) 5);
                    requestListMember();
                    return;
                case 4:
                    MessageComposer messageComposer = MessageComposer.getInstance();
                    messageComposer.setNewScreen(p.id, p.name, Strings.messagePrefix + groupName, (byte) 1);
                    messageComposer.setParentB1(this);
                    GameConfig.setScreen(messageComposer, 1);
                    return;
                case 5:
                    ProfileScreen.getInstance().setParentB1(this);
                    GameConfig.c_request(this, 69, true, new Object[]{Integer.valueOf(p.id)});
                    return;
                case 6:
                    GameConfig.c_request(this, 72, true, new Object[]{Integer.valueOf(GameConfig.user.id), Integer.valueOf(p.id)});
                    return;
                case 7:
                    p.level = 5;
                    GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(p.id), Integer.valueOf(screenCode), (byte) 9});
                    return;
                case 8:
                    p.level = 1;
                    GameConfig.c_request(this, 117, true, new Object[]{Integer.valueOf(p.id), Integer.valueOf(screenCode), (byte) 10});
                    return;
                case 9:
                    // Cases 9 and 10 pass a ChatMessageCell built from the selected row by
                    // getCurrentPlayer.
                    PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 9, currentPlayer);
                    return;
                case 10:
                    PlayerOptionMenu.getInstance().c_playerMenuExecute(this, 2, currentPlayer);
                    return;
                default:
                    return;
            }
        }
    }

    public void onContextMenuClick(Object sender) {
        boolean isOwner = true;
        switch (((ContextMenu) sender).selectedId) {
            case 0:
                // The search text comes back through messageBoxInputExecute with input type 21.
                showMessageInput(0, new StringBuilder(String.valueOf(Strings.searchPrompt)).append(StringDecoder.getInstance().decode("eA==")).toString(), 21);
                return;
            case 1:
                // Each sort case stores the new mode and asks for the current page again in that
                // order.
                sortMode = 1;
                requestListMember();
                return;
            case 2:
                sortMode = 2;
                requestListMember();
                return;
            case 3:
                sortMode = 3;
                requestListMember();
                return;
            case 4:
                sortMode = 4;
                requestListMember();
                return;
            case 5:
                // The member counts as owner only when the user's id equals groupId. That choice
                // picks which prefix goes into the message subject.
                if (GameConfig.user.id != groupId) {
                    isOwner = false;
                }
                MessageComposer messageComposer = MessageComposer.getInstance();
                messageComposer.setNewScreen(screenCode, new StringBuilder(String.valueOf(Strings.groupMessageTitle)).append(groupName).toString(), (isOwner ? new StringBuilder(String.valueOf(Strings.messagePrefix)).append(groupName) : new StringBuilder(String.valueOf(Strings.memberMessagePrefix)).append(groupName)).toString(), (byte) 2);
                messageComposer.setParentB1(this);
                GameConfig.setScreen(messageComposer, 1);
                return;
            case 6:
                SearchPanel searchPanel = SearchPanel.getInstance();
                PopupPanel popupP = new PopupPanel();
                popupP.setPanel(searchPanel);
                popupP.setTitle(Strings.searchPanelTitle);
                popupP.showPopup(GameConfig.rootLayer);
                return;
            case 7:
                // Tests a single bit of the user's permissions; without it a notice is shown and
                // nothing is sent.
                if ((GameConfig.user.permissions & 32768) > 0) {
                    GameConfig.c_request(this, 117, true, new Object[]{-1, Integer.valueOf(screenCode), (byte) 8});
                    return;
                } else {
                    GameConfig.showCNotifyMessage(28, Strings.noPermission, this);
                    return;
                }
            case 8:
                // The input box is capped at 100 characters before the prompt opens; the answer
                // comes back with input type 25.
                GameConfig.inputBox.setMaxLength(100);
                showMessageInput(2, new StringBuilder(String.valueOf(Strings.groupMoneyPrompt)).append(StringDecoder.getInstance().decode("eA==")).toString(), 25);
                return;
            case 9:
                BlogMainMenu.getInstance().goToBlogMainMenu(2);
                return;
            default:
                return;
        }
    }

    /**
     * Type 2 goes back one page and type 3 forward one. At the first or last page the call does
     * nothing, so with pageCount 3 and pageIndex 2 a type 3 call leaves everything unchanged.
     */
    public void gotoNewPage(int pageType) {
        switch (pageType) {
            case 2:
                if (pageIndex > 0) {
                    pageIndex--;
                    // The title is updated at once with the new page number, before the list
                    // request goes out.
                    setTitle();
                    requestListMember();
                    return;
                }
                return;
            case 3:
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    setTitle();
                    requestListMember();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Menu visibility is worked out from the tapped row before the menu opens, then the row is
     * stored for onOptionMenuMember.
     */
    public void chooseExecute(Object sender) {
        MemberItem p = (MemberItem) ((ScrollListView) sender).selectedItem;
        setVisibleOfOptionMenu(p);
        optionMenu.openOptionMenu(GameConfig.rootLayer);
        selectedMember = p;
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        // Each page button carries its zero-based page index as user data, set in
        // buildNaviButtons.
        Integer pageNo = (Integer) ((ShrinkButton) sender).getUserData();
        if (pageNo.intValue() != -1) {
            pageIndex = pageNo.intValue();
            setTitle();
            requestListMember();
            return;
        }
        // -1 marks the button that asks for a page number
        showMessageInput(2, new StringBuilder(String.valueOf(Strings.pageNumberPrompt)).append(StringDecoder.getInstance().decode("eA==")).toString(), 28, 10, false);
    }

    @Override
    public void fly(boolean doFlyLeft) {
        if (doFlyLeft) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    /**
     * Hides the sort already in use, allows sorts 2 and 3 only by member flag and role, shows ids
     * 5 and 6 to the owner or a vice leader, and ids 7 and 8 to the owner only. Ids 0 and 9 are
     * left as they are.
     */
    public void setVisibleOfContextMenu() {
        boolean isOwner = GameConfig.user.id == groupId;
        contextMenu.setVisibled(1, sortMode != 1);
        contextMenu.setVisibled(2, sortMode != 2 & memberFlag == 1);
        contextMenu.setVisibled(3, sortMode != 3 & memberRole == 1);
        contextMenu.setVisibled(4, sortMode != 4);
        contextMenu.setVisibled(5, isOwner | this.isViceLeader);
        contextMenu.setVisibled(6, isOwner | this.isViceLeader);
        contextMenu.setVisibled(7, isOwner);
        contextMenu.setVisibled(8, isOwner);
        // Bit 64 of the user's flags hides id 8 even for the owner.
        if ((GameConfig.user.flags & 64) > 0) {
            contextMenu.setVisibled(8, false);
        }
        // Called after the visibility changes so the menu lays out only the entries left showing.
        contextMenu.resetPosition();
    }

    /**
     * Entries depend on whether the user owns the group or is a vice leader, on the row's level
     * (1, 2, 3 or 5), and on whether the row is the user themselves. Option 10 also needs the row
     * to be online.
     */
    public void setVisibleOfOptionMenu(MemberItem p) {
        boolean isOwner = GameConfig.user.id == groupId;
        optionMenu.setVisibled(0, (isOwner || this.isViceLeader) && p.level == 1);
        optionMenu.setVisibled(1, (isOwner || this.isViceLeader) && p.level == 3);
        optionMenu.setVisibled(2, isOwner && p.level == 2);
        optionMenu.setVisibled(3, (isOwner || this.isViceLeader) && p.level == 3);
        optionMenu.setVisibled(4, (isOwner || this.isViceLeader) && GameConfig.user.id != p.id);
        optionMenu.setVisibled(6, GameConfig.user.id != p.id);
        optionMenu.setVisibled(7, isOwner && p.level == 1);
        optionMenu.setVisibled(8, isOwner && p.level == 5 && GameConfig.user.id != p.id);
        optionMenu.setVisibled(9, GameConfig.user.id != p.id);
        optionMenu.setVisibled(10, GameConfig.user.id != p.id && p.online != 0);
        // Bit 64 of the user's flags hides option 8 regardless of level.
        if ((GameConfig.user.flags & 64) > 0) {
            optionMenu.setVisibled(8, false);
        }
        optionMenu.onActivate();
    }

    /**
     * Scans only the rows now in the list and returns true when one has the given id and level 5.
     * A null or empty list gives false.
     */
    public boolean is_vice_leader(int id) {
        Vector v = memberListView.getListItem();
        if (v == null || v.size() <= 0) {
            return false;
        }
        int i = 0;
        while (i < v.size()) {
            MemberItem p = (MemberItem) v.get(i);
            if (p.id != id || p.level != 5) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * pageCount of 0 or less appends a fixed suffix, a single page shows just the name, and more
     * pages append the page number and count. For example, pageIndex 1 of 4 shows 2, a separator,
     * and 4.
     */
    public void setTitle() {
        if (pageCount <= 0) {
            titleLabel.setString(new StringBuilder(String.valueOf(Strings.memberListTitle)).append(groupName).append(StringDecoder.getInstance().decode("allO")).toString());
        } else if (pageCount == 1) {
            titleLabel.setString(Strings.memberListTitle + groupName);
        } else {
            titleLabel.setString(new StringBuilder(String.valueOf(Strings.memberListTitle)).append(groupName).append(pageIndex + 1).append(StringDecoder.getInstance().decode("bQ==")).append(pageCount).toString());
        }
    }

    /**
     * Buttons are placed left to right from x 5, each step adding the last button's scaled width
     * plus a 5-point gap. With pageIndex 2 of 5 the row is pages 1 to 5 and then the prompt. With
     * pageIndex 0 of 5 it is 1, 2, 5 and the prompt. With one page it is 1 and the prompt.
     */
    public void buildNaviButtons() {
        if (naviNode != null) {
            naviNode.removeAllChildren(true);
        }
        // buttons for the first, previous, current, next and last page, then one that asks for a page number
        ShrinkButton spa = null;
        ShrinkButton spb = null;
        ShrinkButton spc = null;
        ShrinkButton spd = null;
        ShrinkButton spback = null;
        // The first-page button, and later the current-page button, get 1 instead of 0 as the
        // second constructor argument.
        if (pageIndex == 0) {
            spa = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2);
        } else {
            spa = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
        }
        spa.setTitle(String.valueOf(StringDecoder.getInstance().decode("")) + 1);
        spa.setUserData(new Integer(0));
        spa.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        spa.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        spa.setPosition(CGPoint.ccp(5.0f, 8.0f));
        naviNode.addChild(spa);
        float currentX = spa.getContentSize().width * GameConfig.scale + 5.0f + 5.0f;
        // A previous-page button is made only when pageIndex is above 1, since page 0 already has
        // the first button.
        if (pageCount > 1 && pageIndex > 1) {
            spb = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, String.valueOf(StringDecoder.getInstance().decode("")) + pageIndex);
            spb.setUserData(new Integer(pageIndex - 1));
            spb.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (spb != null) {
            spb.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            spb.setPosition(CGPoint.ccp(currentX, 8.0f));
            naviNode.addChild(spb);
            currentX += spb.getContentSize().width * GameConfig.scale + 5.0f;
        }
        // The current page gets its own button only when it is not page 0, which the first button
        // already covers.
        if (pageCount > 1 && pageIndex > 0) {
            spc = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 1, 2, String.valueOf(StringDecoder.getInstance().decode("")) + (pageIndex + 1));
            spc.setUserData(new Integer(pageIndex));
            spc.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (spc != null) {
            spc.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            spc.setPosition(CGPoint.ccp(currentX, 8.0f));
            naviNode.addChild(spc);
            currentX += spc.getContentSize().width * GameConfig.scale + 5.0f;
        }
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            spd = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, String.valueOf(StringDecoder.getInstance().decode("")) + (pageIndex + 2));
            spd.setUserData(new Integer(pageIndex + 1));
            spd.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (spd != null) {
            spd.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            spd.setPosition(CGPoint.ccp(currentX, 8.0f));
            naviNode.addChild(spd);
            currentX += spd.getContentSize().width * GameConfig.scale + 5.0f;
        }
        // The last-page button is skipped when the current or the next button is already the last
        // page.
        if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
            spback = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2, String.valueOf(StringDecoder.getInstance().decode("")) + pageCount);
            spback.setUserData(new Integer(pageCount - 1));
            spback.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        }
        if (spback != null) {
            spback.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            spback.setPosition(CGPoint.ccp(currentX, 8.0f));
            naviNode.addChild(spback);
            currentX += spback.getContentSize().width * GameConfig.scale + 5.0f;
        }
        ShrinkButton spback2 = new ShrinkButton(StringDecoder.getInstance().decode("LBwKLQsXCxkPHidHFyEJ"), 0, 2);
        spback2.setTitle(StringDecoder.getInstance().decode("fQ=="));
        // User data -1 makes onNaviButtonClicked open the page-number prompt instead of loading a
        // page.
        spback2.setUserData(new Integer(-1));
        spback2.setClickTarget(this, StringDecoder.getInstance().decode("LQcpLhgMFhwaDS0HJCMHBj8MCg=="));
        spback2.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        spback2.setPosition(CGPoint.ccp(currentX, 8.0f));
        naviNode.addChild(spback2);
    }

    /**
     * Builds a new ChatMessageCell from the selected row, mapping online to stars, id to userId,
     * name to text and state to gameId. Returns null when no row is selected.
     */
    public ChatMessageCell getCurrentPlayer() {
        MemberItem p = this.selectedMember;
        if (p == null) {
            return null;
        }
        ChatMessageCell pm = new ChatMessageCell();
        pm.stars = p.online;
        pm.userId = p.id;
        pm.text = p.name;
        pm.gameId = p.state;
        return pm;
    }

    /**
     * Fields are stored before setTitle, which reads them. The list is set before is_vice_leader,
     * which scans it, and setVisibleOfContextMenu reads its result. Buttons are built last from the
     * new page values.
     */
    public void setMemberList(int groupId, int screenCode, String groupName, byte memberRole, byte memberFlag, Vector list, byte sortMode, int pageCount, int pageIndex) {
        this.groupId = groupId;
        this.screenCode = screenCode;
        this.groupName = groupName;
        this.memberRole = memberRole;
        this.memberFlag = memberFlag;
        this.sortMode = sortMode;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        // The whole list is the page's rows, so this counts only the rows on this page.
        memberCount = list.size();
        setTitle();
        memberListView.setList(list, listNode);
        memberListView.onActivate();
        // is_vice_leader runs after setList so it scans the new rows, and before
        // setVisibleOfContextMenu, which reads the flag.
        if (this.pageIndex == 0) {
            isViceLeader = is_vice_leader(GameConfig.user.id);
        }
        setVisibleOfContextMenu();
        buildNaviButtons();
    }

    @Override
    public void onActivate() {
        // Clears the global selection index before the base screen activates.
        GameConfig.selectedIndex = -1;
        super.onActivate();
    }

    /**
     * Takes a 1-based page number. Text that does not parse leaves page at -1, which fails the
     * range check: "abc" or "0" shows a warning, while "3" with 5 pages loads pageIndex 2.
     */
    public void toPage(String txt) {
        int page = -1;
        try {
            page = Integer.parseInt(txt);
        } catch (Exception e) {
        }
        if (page < 1 || page > pageCount) {
            GameConfig.showCNotifyMessage(-1, Strings.invalidPage, this);
            return;
        }
        pageIndex = page - 1;
        setTitle();
        requestListMember();
    }

    public void requestListMember() {
        // Any mode other than search resets searchText, so an earlier search does not carry over
        // into a sorted list.
        if (sortMode != 0) {
            searchText = StringDecoder.getInstance().decode("");
        }
        GameConfig.c_request(this, 120, true, new Object[]{Integer.valueOf(screenCode), Integer.valueOf(pageIndex), Byte.valueOf(sortMode), searchText});
    }

    @Override
    public Object[] getParentParams() {
        return new Object[]{Integer.valueOf(screenCode), Integer.valueOf(pageIndex), Byte.valueOf(sortMode), searchText};
    }

    @Override
    public void loadingScreen(Object[] params) {
        // Sets OptionMenus.backRequested before sending the list request with the given parameters
        // as they are.
        OptionMenus.backRequested = true;
        GameConfig.c_request(this, 120, true, params);
    }

    /**
     * The next getInstance call then builds a new screen with default menus and sort mode 1.
     */
    public static void clearInstance() {
        instance = null;
    }
}
