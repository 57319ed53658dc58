/*
 * Builds the profile popup, a tabbed layer with three tabs: profile, rank list and invite. The
 * profile tab holds two scroll views stacked in one container, one for the signed-in user's own
 * account and one for another player, and only one is shown at a time. setUserData fills whichever
 * view matches the given id, setUserRates fills the rank list, and setUserDataFinish wraps the
 * shared instance in a PopupPanel and shows it. Button handlers send numbered requests through
 * GameConfig.c_request. Edits mark the panel dirty, and closing the popup saves them with
 * saveData. Photo uploads come back through the camera and file listener callbacks, which send the
 * bytes on the game connection.
 */
package bio.group;

import android.content.Intent;

import app.photo.OptionMenus;
import app.player.BoardScreen;
import codec.StringDecoder;
import app.widget.EmoticonTextInput;
import app.widget.HintTextInput;
import app.widget.ItemSwitcher;
import app.widget.ListItem;
import app.widget.OptionMenu;
import app.widget.PopupPanel;
import app.widget.RichTextLabel;
import app.widget.ScrollListView;
import app.widget.ShrinkButton;
import app.widget.SpriteButton;
import app.widget.TabPanel;
import utils.FacebookHelper;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.util.List;
import java.util.Vector;

/**
 * Implements both listener interfaces so that CameraManager and FileUploadManager can hand picked
 * or captured image bytes back to this panel. Each callback checks its own type code before
 * sending anything.
 */
public class UserProfilePanel extends CCLayer implements CameraDataListener, FileDataListener {
    /**
     * Shared instance returned by getInstance. clearInstance and onEnterTransitionDidFinish both
     * set it back to null.
     */
    private static UserProfilePanel instance;
    ItemSwitcher choiceSelector;
    EmoticonTextInput signatureField;
    TabPanel tabPanel;
    ScrollListView rankList;
    HintTextInput phoneInput;
    ShrinkButton toggleButton;
    /**
     * Set by onModifyAccountContent, and cleared by onEnter and saveData. onPopupPanelClosed saves
     * only while it is true.
     */
    boolean dirty;

    CCLabel accountNameLabel;
    CCLabel accountLevelLabel;
    CCLabel accountCoinsLabel;
    CCLabel accountCashLabel;
    CCLabel accountCountLabel;
    CCLabel accountScoreLabel;
    PhotoNode accountAvatar;
    /**
     * Photo id of the profile shown last. onICPhotoClicked opens a viewer for another player only
     * when this differs from GameConfig.defaultPhotoId.
     */
    int photoId;
    CCLayer playerTab;
    CCLabel playerNameLabel;
    CCLabel playerLevelLabel;
    CCLabel playerCoinsLabel;
    CCLabel playerCashLabel;
    CCLabel playerCountLabel;
    CCLabel playerScoreLabel;
    CCLabel playerStatusLabel;
    RichTextLabel playerIntroText;
    PhotoNode playerAvatar;
    org.cocos2d.nodes.CCSprite bubbleSprite;
    CCLayer accountTab;
    CCLayer contentRoot;
    /**
     * Stays -1 until setUserData runs. The like, rank and photo requests all send whatever value
     * it holds at that moment.
     */
    int userId = -1;

    /**
     * Builds all three tabs in order: the profile scroll views into contentRoot, the rank list on
     * the tab panel's front panel, then an invite node. Its widgets are stacked downward from the
     * top, each placed relative to the one above it.
     */
    public UserProfilePanel() {
        this.tabPanel = new TabPanel(StringDecoder.getInstance().decode("MgYXOh46IAgMJiAOST8AAg=="), StringDecoder.getInstance().decode("NggFfkAVOg4="), 14.0F);
        this.tabPanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.tabPanel.setPosition(CGPoint.ccp(0.0F, 0.0F));
        this.contentRoot = CCLayer.node();
        this.contentRoot.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.contentRoot.setPosition(CGPoint.ccp(0.0F, 0.0F));
        this.createTabAccountPanel();
        this.createTabPlayerPanel();
        // The rank list is sized to the tab panel's front panel. setUserRates later fills it with
        // the same front panel as parent.
        this.rankList = new ScrollListView(this.tabPanel.getFrontPanel(), 8.0F, 14.0F, 0.0F, 0.0F);
        this.rankList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQc1LgAOHR0LFBEMCyoNETEN"));
        CCNode inviteTab = CCNode.node();
        inviteTab.setContentSize(this.tabPanel.getFrontPanel().getContentSize());
        inviteTab.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        inviteTab.setPosition(CGPoint.ccp(10.0F, 0.0F));
        RichTextLabel inviteText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(0, 0, 0), 15, inviteTab.getContentSize().width, GameConfig.unitSize * 50, 20);
        inviteText.setEmoParse(true);
        inviteText.setText(Strings.inviteTabText);
        inviteText.setAnchorPoint(CGPoint.ccp(0.0F, 1.0F));
        // The label is anchored at its top-left, so the y value places its top edge 10 below the
        // front panel's scaled height.
        inviteText.setPosition(CGPoint.ccp(0.0F, this.tabPanel.getFrontPanel().getContentSize().height * GameConfig.scale - 10.0F));
        inviteTab.addChild(inviteText);
        this.phoneInput = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
        this.phoneInput.setHintText(Strings.phoneHint);
        this.phoneInput.setLimit(15);
        // The input is capped at 15 characters.
        this.phoneInput.setTextType(3);
        this.phoneInput.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Puts the input just under the invite text. With scale 1, text top at 300, text height
        // 100 and input height 30, the input's bottom sits at 300 - 100 - 30 - 5 = 165.
        this.phoneInput.setPosition(CGPoint.ccp(5.0F, inviteText.getPosition().y - inviteText.getContentSize().height * GameConfig.scale - this.phoneInput.getContentSize().height * GameConfig.scale - 5.0F));
        inviteTab.addChild(this.phoneInput);
        ShrinkButton phoneButton = new ShrinkButton(StringDecoder.getInstance().decode("Iw0DEA0KOh0PGjZHFyEJ"), 1);
        phoneButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAkMA0tFiwdBiwaNTwGABwBBQ4sBQ=="));
        phoneButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The contact-pick button sits 5 to the right of the input's scaled width, on the same
        // baseline.
        phoneButton.setPosition(CGPoint.ccp(this.phoneInput.getPosition().x + this.phoneInput.getContentSize().width * GameConfig.scale + 5.0F, this.phoneInput.getPosition().y));
        inviteTab.addChild(phoneButton);
        ShrinkButton sendButton = new ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        sendButton.setTitle(Strings.sendButtonTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15, ccColor3B.ccc3(255, 255, 255));
        sendButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclIRosOh8HDScqCyYNDg=="));
        sendButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Each later button is placed 10 below the scaled bottom of the widget above it, so moving
        // one widget shifts everything stacked under it.
        sendButton.setPosition(CGPoint.ccp(5.0F, this.phoneInput.getPosition().y - this.phoneInput.getContentSize().height * GameConfig.scale - 10.0F));
        inviteTab.addChild(sendButton);
        this.toggleButton = new ShrinkButton(StringDecoder.getInstance().decode("JAs4LRsRIAYAVzIHAA=="), 1);
        this.toggleButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // onEnter shows or hides this button on every entry, based on
        // GameConfig.userInfo.showToggle.
        this.toggleButton.setPosition(CGPoint.ccp(5.0F, sendButton.getPosition().y - sendButton.getContentSize().height * GameConfig.scale - 10.0F));
        this.toggleButton.setTitle(Strings.toggleButtonTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12, ccColor3B.ccc3(255, 255, 255), 10.0F, 2.0F);
        this.toggleButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOygENwwMFi0CLiEYDCAMLRUrCgw="));
        inviteTab.addChild(this.toggleButton);
        // Tab ids are 1 for profile, 2 for rank and 3 for invite. The rank tab may be missing, so
        // the ids do not always run without gaps.
        this.tabPanel.addTab(Strings.profileTabTitle, this.contentRoot, 1);
        // The rank tab is left out when user flag 64 is set
        if ((GameConfig.userInfo.flags & 64) == 0) {
            this.tabPanel.addTab(Strings.rankTabTitle, this.rankList, 2);
        }

        this.tabPanel.addTab(Strings.inviteTabTitle, inviteTab, 3);
        this.tabPanel.onActivate();
        // The layer takes the tab panel's size so that a PopupPanel can size itself around it.
        this.setContentSize(this.tabPanel.getContentSize());
        this.addChild(this.tabPanel);
    }

    /**
     * Forces the next getInstance call to build a fresh panel with new widgets.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Builds the panel on first use and returns the same object until the instance is cleared.
     */
    public static UserProfilePanel getInstance() {
        if (instance == null) {
            instance = new UserProfilePanel();
        }

        return instance;
    }

    /**
     * Casts the parent to PopupPanel, so this only works while the panel sits inside the popup
     * built by setUserDataFinish.
     */
    public void closePanel() {
        ((PopupPanel) this.getParent()).hidePopup();
    }

    /**
     * Lays out the own-account view with the avatar at y 0 and every other widget relative to it,
     * many at negative y. Once all children are added, it shifts them up to fit the computed
     * content height, then wraps the tab in a hidden scroll view inside contentRoot.
     */
    public void createTabAccountPanel() {
        this.accountTab = CCLayer.node();
        this.accountAvatar = new PhotoNode(GameConfig.defaultPhotoId, StringDecoder.getInstance().decode("Ix8GOw8XCw0LHyMcCztAFToO"));
        this.accountAvatar.setCSize(CGSize.make(GameConfig.unitSize * 50, GameConfig.unitSize * 50));
        SpriteButton avatarButton = new SpriteButton(this.accountAvatar);
        avatarButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcuDD4NOx0BOi4ABCQLAQ=="));
        avatarButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        avatarButton.setPosition(CGPoint.ccp(10.0F, 0.0F));
        this.accountTab.addChild(avatarButton);
        this.accountNameLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12.0F);
        this.accountNameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.accountNameLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        // The three stat labels are anchored at their bottom centre, which centres them under the
        // avatar. They step down in rows 20 apart, at -20, -40 and -60.
        this.accountNameLabel.setPosition(CGPoint.ccp(10.0F + avatarButton.getContentSize().width * GameConfig.scale / 2.0F, -20.0F));
        this.accountTab.addChild(this.accountNameLabel);
        this.accountCountLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.0F);
        this.accountCountLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.accountCountLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        this.accountCountLabel.setPosition(CGPoint.ccp(10.0F + avatarButton.getContentSize().width * GameConfig.scale / 2.0F, -40.0F));
        this.accountTab.addChild(this.accountCountLabel);
        this.accountScoreLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.0F);
        this.accountScoreLabel.setColor(ccColor3B.ccc3(120, 25, 25));
        this.accountScoreLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        this.accountScoreLabel.setPosition(CGPoint.ccp(12.0F + avatarButton.getContentSize().width * GameConfig.scale / 2.0F, -60.0F));
        this.accountTab.addChild(this.accountScoreLabel);
        this.accountLevelLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), 170.0F, 20.0F, org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.accountLevelLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The level label starts 5 to the right of the avatar and 18 below its top. The coin and
        // cash rows below it step down a further 18 and then 20.
        this.accountLevelLabel.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 5.0F, avatarButton.getContentSize().height * GameConfig.scale - 18.0F));
        this.accountLevelLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.accountTab.addChild(this.accountLevelLabel);
        this.accountCoinsLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.accountCoinsLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.accountCoinsLabel.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 35.0F, avatarButton.getContentSize().height * GameConfig.scale - 36.0F));
        this.accountCoinsLabel.setColor(ccColor3B.ccc3(255, 0, 255));
        this.accountTab.addChild(this.accountCoinsLabel);
        this.accountCashLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.accountCashLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.accountCashLabel.setPosition(CGPoint.ccp(this.accountCoinsLabel.getPosition().x, this.accountCoinsLabel.getPosition().y - 20.0F));
        this.accountCashLabel.setColor(ccColor3B.ccc3(200, 90, 0));
        this.accountTab.addChild(this.accountCashLabel);
        ShrinkButton coinsButton = new ShrinkButton(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="), 1, 2);
        coinsButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwA3NQcFOyMFBiENABcFBxop"));
        coinsButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Each small button sits 20 to the left of its amount label and 1 above it, so it follows
        // the label's position.
        coinsButton.setPosition(CGPoint.ccp(this.accountCoinsLabel.getPosition().x - 20.0F, this.accountCoinsLabel.getPosition().y + 1.0F));
        this.accountTab.addChild(coinsButton);
        ShrinkButton cashButton = new ShrinkButton(StringDecoder.getInstance().decode("Ohw4KAEJMEceFyU="), 0, 2);
        cashButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwA3NQcFOyMFBiENABMGAh0BBQ4sBQ=="));
        cashButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        cashButton.setPosition(CGPoint.ccp(this.accountCashLabel.getPosition().x - 20.0F, this.accountCashLabel.getPosition().y + 1.0F));
        this.accountTab.addChild(cashButton);
        // The same user-flag bit 64 that drops the rank tab also hides both amount rows and their
        // buttons.
        if ((GameConfig.userInfo.flags & 64) > 0) {
            this.accountCoinsLabel.setVisible(false);
            this.accountCashLabel.setVisible(false);
            coinsButton.setVisible(false);
            cashButton.setVisible(false);
        }

        CCLabel choiceCaption = CCLabel.makeLabel(Strings.choiceCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        choiceCaption.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The caption shares the level label's row and starts 180 past the avatar's right edge.
        choiceCaption.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 180.0F, this.accountLevelLabel.getPosition().y));
        choiceCaption.setColor(ccColor3B.ccc3(0, 0, 0));
        this.accountTab.addChild(choiceCaption);
        this.choiceSelector = new ItemSwitcher();
        this.choiceSelector.setValueChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhAvGiEGEiEaJjsHGhwsHQ=="));
        this.choiceSelector.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.choiceSelector.setPosition(CGPoint.ccp(choiceCaption.getPosition().x, choiceCaption.getPosition().y - this.choiceSelector.getContentSize().height * GameConfig.scale - 2.0F));
        // The switcher holds values -1, 0 and 1, with an empty label for -1. selectItem(0) picks
        // the first entry at build time.
        this.choiceSelector.addItem(-1, StringDecoder.getInstance().decode(""));
        this.choiceSelector.addItem(0, Strings.firstChoice);
        this.choiceSelector.addItem(1, Strings.secondChoice);
        this.choiceSelector.selectItem(0);
        this.accountTab.addChild(this.choiceSelector);
        ShrinkButton actionButton = new ShrinkButton(StringDecoder.getInstance().decode("JwcELh0NCwsaF2wZCSg="), 1);
        actionButton.setTitle(Strings.actionButtonTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14, ccColor3B.ccc3(255, 255, 255));
        actionButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOwAgOgoPCioqCyYNDg=="));
        actionButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Right-aligned with a 20 margin from the tab panel's scaled width, on the same row as the
        // coin label.
        actionButton.setPosition(CGPoint.ccp(this.tabPanel.getContentSize().width * GameConfig.scale - actionButton.getContentSize().width * GameConfig.scale - 20.0F, avatarButton.getContentSize().height * GameConfig.scale - 36.0F));
        if ((GameConfig.userInfo.flags & 64) > 0) {
            actionButton.setVisible(false);
        }

        this.accountTab.addChild(actionButton);
        CCLabel signatureCaption = CCLabel.makeLabel(Strings.signatureCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        signatureCaption.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        signatureCaption.setPosition(CGPoint.ccp(30.0F + avatarButton.getContentSize().width * GameConfig.scale, -26.0F));
        signatureCaption.setColor(ccColor3B.ccc3(0, 0, 0));
        this.accountTab.addChild(signatureCaption);
        // The signature field is 360 wide and sits directly under its caption, with a 2 gap.
        this.signatureField = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 360.0F);
        this.signatureField.setTextChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhAvGiEGEiEaJjsHGhwsHQ=="));
        this.signatureField.setEmoParse(true);
        this.signatureField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.signatureField.setPosition(CGPoint.ccp(signatureCaption.getPosition().x, signatureCaption.getPosition().y - this.signatureField.getContentSize().height * GameConfig.scale - 2.0F));
        this.accountTab.addChild(this.signatureField);
        // Height is the depth of the signature field below y 0, plus the avatar height, plus 20
        // units. With unitSize 1, field y -60 and avatar height 50, that gives 60 + 50 + 20 = 130.
        this.accountTab.setContentSize(CGSize.make(this.tabPanel.getContentSize().width, -this.signatureField.getPosition().y * GameConfig.unitSize + avatarButton.getContentSize().height + GameConfig.unitSize * 20));
        this.accountTab.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.accountTab.setPosition(CGPoint.ccp(0.0F, 0.0F));

        // Move every child up so the avatar row ends up at the top of the content
        for (CCNode child : (List<CCNode>) this.accountTab.getChildren()) {
            // Each child moves up by the content height minus the avatar height minus 10. With
            // scale 1, height 130 and avatar 50, the avatar moves from y 0 to 70 and a child at
            // -60 moves to 10, so everything fits inside the content.
            child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + this.accountTab.getContentSize().height * GameConfig.scale - avatarButton.getContentSize().height * GameConfig.scale - 10.0F));
        }

        // The visible height is the tab panel's height less 58 units, which leaves room for the
        // tab strip.
        CGSize viewSize = CGSize.make(this.accountTab.getContentSize().width, this.tabPanel.getContentSize().height - GameConfig.unitSize * 58);
        org.cocos2d.extensions.scroll.CCScrollView scrollView = org.cocos2d.extensions.scroll.CCScrollView.view(CGSize.zero());
        scrollView.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The offset is the view height minus the content height. It is negative when the content
        // is taller, which lines the content's top up with the view's top. For example, view 150
        // and content 200 give an offset of -50.
        scrollView.setContentOffset(CGPoint.ccp(0.0F, viewSize.height * GameConfig.scale - this.accountTab.getContentSize().height * GameConfig.scale));
        scrollView.setPosition(CGPoint.ccp(3.0F, 15.0F));
        scrollView.direction = 2;
        scrollView.setContentSize(this.accountTab.getContentSize());
        scrollView.setViewSize(viewSize);
        // Both profile scroll views start hidden. setUserData shows exactly one of them.
        scrollView.setVisible(false);
        scrollView.addChild(this.accountTab);
        this.contentRoot.addChild(scrollView);
    }

    /**
     * Builds the read-only view for another player. It follows the same layout and shift steps as
     * the account view, and adds a speech-bubble sprite that holds the player's signature text.
     */
    public void createTabPlayerPanel() {
        this.playerTab = CCLayer.node();
        this.playerAvatar = new PhotoNode(GameConfig.defaultPhotoId, StringDecoder.getInstance().decode("Ix8GOw8XCw0LHyMcCztAFToO"));
        this.playerAvatar.setCSize(CGSize.make(GameConfig.unitSize * 50, GameConfig.unitSize * 50));
        // This avatar button gets no click target.
        SpriteButton avatarButton = new SpriteButton(this.playerAvatar);
        avatarButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        avatarButton.setPosition(CGPoint.ccp(10.0F, 0.0F));
        this.playerTab.addChild(avatarButton);
        this.playerCountLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 12.0F);
        this.playerCountLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.playerCountLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        this.playerCountLabel.setPosition(CGPoint.ccp(avatarButton.getContentSize().width * GameConfig.scale / 2.0F + 10.0F, -20.0F));
        this.playerTab.addChild(this.playerCountLabel);
        this.playerCoinsLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.0F);
        this.playerCoinsLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.playerCoinsLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        this.playerCoinsLabel.setPosition(CGPoint.ccp(avatarButton.getContentSize().width * GameConfig.scale / 2.0F + 10.0F, -40.0F));
        this.playerTab.addChild(this.playerCoinsLabel);
        this.playerScoreLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 12.0F);
        this.playerScoreLabel.setColor(ccColor3B.ccc3(120, 25, 25));
        this.playerScoreLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        this.playerScoreLabel.setPosition(CGPoint.ccp(avatarButton.getContentSize().width * GameConfig.scale / 2.0F + 12.0F, -60.0F));
        this.playerTab.addChild(this.playerScoreLabel);
        this.playerNameLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""), 170.0F, 20.0F, org.cocos2d.nodes.CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15.0F);
        this.playerNameLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerNameLabel.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 5.0F, avatarButton.getContentSize().height * GameConfig.scale - 18.0F));
        this.playerNameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        this.playerTab.addChild(this.playerNameLabel);
        this.playerLevelLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.playerLevelLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerLevelLabel.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 5.0F, avatarButton.getContentSize().height * GameConfig.scale - 36.0F));
        this.playerLevelLabel.setColor(ccColor3B.ccc3(255, 0, 255));
        this.playerTab.addChild(this.playerLevelLabel);
        this.playerCashLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.playerCashLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerCashLabel.setPosition(CGPoint.ccp(this.playerLevelLabel.getPosition().x, this.playerLevelLabel.getPosition().y - 20.0F));
        this.playerCashLabel.setColor(ccColor3B.ccc3(200, 90, 0));
        this.playerTab.addChild(this.playerCashLabel);
        // With user-flag bit 64 set, the two amount rows are hidden here as well.
        if ((GameConfig.userInfo.flags & 64) > 0) {
            this.playerLevelLabel.setVisible(false);
            this.playerCashLabel.setVisible(false);
        }

        CCLabel choiceCaption = CCLabel.makeLabel(Strings.choiceCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        choiceCaption.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        choiceCaption.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 180.0F, this.playerNameLabel.getPosition().y));
        choiceCaption.setColor(ccColor3B.ccc3(0, 0, 0));
        this.playerTab.addChild(choiceCaption);
        // This label starts with the caption text. setUserData replaces it with the player's
        // choice name.
        this.playerStatusLabel = CCLabel.makeLabel(Strings.choiceCaption, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14.0F);
        this.playerStatusLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerStatusLabel.setPosition(CGPoint.ccp(choiceCaption.getPosition().x + choiceCaption.getContentSize().width * GameConfig.scale + 5.0F, choiceCaption.getPosition().y));
        this.playerStatusLabel.setColor(ccColor3B.ccc3(80, 0, 255));
        this.playerTab.addChild(this.playerStatusLabel);
        this.bubbleSprite = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("NQgeOzEHM0ceFyU="));
        this.bubbleSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Anchored at its bottom-left with its bottom at 12 minus its scaled height, so the
        // bubble's top edge lands at y 12 before the shift.
        this.bubbleSprite.setPosition(CGPoint.ccp(avatarButton.getPosition().x + avatarButton.getContentSize().width * GameConfig.scale + 10.0F, 12.0F - this.bubbleSprite.getContentSize().height * GameConfig.scale));
        this.playerTab.addChild(this.bubbleSprite);
        // The text starts 20 units narrower than the bubble. setUserData later sets its width to
        // 650.
        this.playerIntroText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(80, 0, 0), 14, this.bubbleSprite.getContentSize().width - GameConfig.unitSize * 20, this.bubbleSprite.getContentSize().height, 20);
        this.playerIntroText.setEmoParse(true);
        this.playerIntroText.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // Places the text's top 9 below the bubble's top, measured inside the bubble's own
        // coordinates.
        this.playerIntroText.setPosition(CGPoint.ccp(15.0F, this.bubbleSprite.getContentSize().height * GameConfig.scale - this.playerIntroText.getContentSize().height * GameConfig.scale - 9.0F));
        this.bubbleSprite.addChild(this.playerIntroText);
        // With avatar height 50 and unitSize 1, the content height is 70, so the view usually
        // scrolls only when the view is shorter than that.
        this.playerTab.setContentSize(CGSize.make(this.tabPanel.getContentSize().width, GameConfig.unitSize * 0 + avatarButton.getContentSize().height + GameConfig.unitSize * 20));
        this.playerTab.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerTab.setPosition(CGPoint.ccp(0.0F, 0.0F));

        // Move every child up so the avatar row ends up at the top of the content
        for (CCNode child : (List<CCNode>) this.playerTab.getChildren()) {
            // The same upward shift as in the account view, based on this tab's own content
            // height.
            child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + this.playerTab.getContentSize().height * GameConfig.scale - avatarButton.getContentSize().height * GameConfig.scale - 10.0F));
        }

        CGSize viewSize = CGSize.make(this.playerTab.getContentSize().width, this.tabPanel.getContentSize().height - GameConfig.unitSize * 58);
        org.cocos2d.extensions.scroll.CCScrollView scrollView = org.cocos2d.extensions.scroll.CCScrollView.view(CGSize.zero());
        this.playerTab.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        this.playerTab.setPosition(CGPoint.ccp(0.0F, 0.0F));
        scrollView.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        scrollView.clipsToBounds = true;
        scrollView.setClipToBounds(true);
        scrollView.setContentOffset(CGPoint.ccp(0.0F, viewSize.height * GameConfig.scale - this.playerTab.getContentSize().height * GameConfig.scale));
        scrollView.setPosition(CGPoint.ccp(3.0F, 15.0F));
        scrollView.direction = 2;
        scrollView.setContentSize(this.playerTab.getContentSize());
        scrollView.setViewSize(viewSize);
        scrollView.setVisible(false);
        scrollView.addChild(this.playerTab);
        this.contentRoot.addChild(scrollView);
    }

    public void onAvatarSeeMoreBtnClick(Object sender) {
    }

    /**
     * Trims the input, then checks it in two steps, empty first and then format. A request goes
     * out only when both checks pass.
     */
    public void onBntInviteClick(Object sender) {
        String phoneNumber = this.phoneInput.getText().trim();
        if (phoneNumber.length() == 0) {
            GameConfig.showCNotifyMessage(-1, Strings.phoneEmptyMessage, null);
        } else if (!AppUtils.isPhoneNumber(phoneNumber)) {
            GameConfig.showCNotifyMessage(-1, Strings.phoneInvalidMessage, null);
        } else {
            // Sends request 40 with the trimmed number as its single argument.
            GameConfig.c_request(null, 40, true, new Object[]{phoneNumber});
        }
    }

    /**
     * Hands off to FacebookHelper's inviteFriendNoLogin and does nothing else here.
     */
    public void onBtFacebookInviteClick(Object sender) {
        FacebookHelper.getInstance().inviteFriendNoLogin();
    }

    /**
     * Starts the standard Android contact picker. Request code 3 identifies this pick when the
     * activity gets its result back.
     */
    public void onBtnAddContactPhoneClick(Object sender) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/contact");
        AppDelegate.getInstance().startActivityForResult(intent, 3);
    }

    public void onBtnDLikeClick(Object sender) {
        // Sends request 137 with the user id and byte 1. onBtnLikeClick sends the same request
        // with byte 0.
        GameConfig.c_request(null, 137, true, new Object[]{this.userId, (byte) 1});
    }

    /**
     * Closes the popup before switching the shop to tab 0, then sends request 5 with no arguments.
     */
    public void onBtnEncashClick(Object sender) {
        this.closePanel();
        ShopPanel.getInstance().setActiveTab(0);
        GameConfig.c_request(null, 5, true, null);
    }

    public void onBtnLikeClick(Object sender) {
        GameConfig.c_request(null, 137, true, new Object[]{this.userId, (byte) 0});
    }

    /**
     * Sends request 92 with -1 where onRankItemSelected sends a game id. The gold variant below
     * sends -2 in that slot.
     */
    public void onBtnRankBalanceClick(Object sender) {
        GameConfig.c_request(null, 92, true, new Object[]{-1, this.userId});
    }

    public void onBtnRankBalanceGoldClick(Object sender) {
        GameConfig.c_request(null, 92, true, new Object[]{-2, this.userId});
    }

    @Override
    public void onEnter() {
        // Runs each time the panel enters the scene. It reactivates the tabs and scrolls both
        // profile views back to their tops.
        super.onEnter();
        this.tabPanel.onActivate();
        // The view size comes from accountTab's width but is also used for playerTab below. Both
        // tabs take the tab panel's width, so the two agree.
        CGSize viewSize = CGSize.make(this.accountTab.getContentSize().width, this.tabPanel.getContentSize().height - GameConfig.unitSize * 58);
        this.accountTab.setPosition(CGPoint.ccp(0.0F, 0.0F));
        this.playerTab.setPosition(CGPoint.ccp(0.0F, 0.0F));
        // Goes up two parents because the scroll view keeps added children in an inner container.
        // Without the second getParent, the cast would fail.
        org.cocos2d.extensions.scroll.CCScrollView scrollView = (org.cocos2d.extensions.scroll.CCScrollView) this.accountTab.getParent().getParent();
        scrollView.setContentOffset(CGPoint.ccp(0.0F, viewSize.height * GameConfig.scale - this.accountTab.getContentSize().height * GameConfig.scale));
        scrollView = (org.cocos2d.extensions.scroll.CCScrollView) this.playerTab.getParent().getParent();
        scrollView.setContentOffset(CGPoint.ccp(0.0F, viewSize.height * GameConfig.scale - this.playerTab.getContentSize().height * GameConfig.scale));
        this.rankList.onActivate();
        if (GameConfig.userInfo.showToggle) {
            this.toggleButton.setVisible(true);
        } else {
            this.toggleButton.setVisible(false);
        }

        // Clearing the flag here means closing the popup right after it opens triggers no save.
        this.dirty = false;
    }

    @Override
    public void onEnterTransitionDidFinish() {
        // Drops the shared reference once the enter transition finishes, so a later getInstance
        // call creates a new panel.
        instance = null;
    }

    public void onGiftSeeMoreBtnClick(Object sender) {
    }

    /**
     * On the user's own profile, this opens a photo menu. For another player, it opens the photo
     * viewer, but only when the player has a photo other than the default.
     */
    public void onICPhotoClicked(Object sender) {
        if (GameConfig.userInfo.id == this.userId) {
            OptionMenu menu = new OptionMenu(Strings.photoMenuTitle);
            // Item ids 2 and 3 are the values onOptionMenuAccount tests in selectedId, so changing
            // them means changing both methods.
            menu.addItem(2, Strings.cameraOption, StringDecoder.getInstance().decode("Ix8GOw8XCxoaFjAMST8AAg=="), 1, 4);
            menu.addItem(3, Strings.fileOption, StringDecoder.getInstance().decode("Ix8GOw8XCxoaFjAMST8AAg=="), 2, 4);
            menu.onActivate();
            menu.setClickTarget(this, StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJiwNCiEHGg=="));
            menu.openOptionMenu(GameConfig.currentScene);
        } else if (this.photoId != GameConfig.defaultPhotoId) {
            PhotoLayer.getInstance().setParentB1(null);
            PhotoLayer.getInstance().viewPhotoByNodeID(this.photoId, this.userId, null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
        }

    }

    public void onModifyAccountContent(Object sender) {
        this.dirty = true;
    }

    /**
     * Both branches depend on bit 1 of the user's permissions. Without it, the same notice is
     * shown and no manager is started.
     */
    public void onOptionMenuAccount(Object sender) {
        OptionMenu menu = (OptionMenu) sender;
        if (menu.selectedId == 2) {
            if ((GameConfig.userInfo.permissions & 1) > 0) {
                CameraManager cameraManager = CameraManager.getInstance();
                // Type 22 must match the type that setCameraData checks, or the captured bytes are
                // ignored.
                cameraManager.setType(22);
                cameraManager.setCameraCaller(this);
                cameraManager.startCamera();
            } else {
                GameConfig.showCNotifyMessage(28, Strings.permissionDeniedMessage, null);
            }
        } else if (menu.selectedId == 3) {
            if ((GameConfig.userInfo.permissions & 1) > 0) {
                FileUploadManager uploadManager = FileUploadManager.getInstance();
                // Type 32 must match the type that setListFileData checks.
                uploadManager.setType(32);
                uploadManager.setListFileCaller(this);
                FileUploadManager.getInstance().startListFile();
            } else {
                GameConfig.showCNotifyMessage(28, Strings.permissionDeniedMessage, null);
            }
        }

    }

    /**
     * Saves only when an edit set dirty since the last onEnter or save.
     */
    public void onPopupPanelClosed(Object sender) {
        if (this.dirty) {
            this.saveData();
        }
    }

    /**
     * Calls cancelMove on every row that is not selected, then requests details for the selected
     * game. No request is sent when nothing is selected or the selected row's notice is visible.
     */
    public void onRankItemSelected(Object sender) {
        for (GameEntryCell item : (Vector<GameEntryCell>) this.rankList.getListItem()) {
            if (!item.selected) {
                item.cancelMove();
            }
        }

        GameEntryCell entry = (GameEntryCell) this.rankList.selectedItem;
        if (entry != null && !entry.getNoticeVisible()) {
            GameConfig.c_request(null, 92, true, new Object[]{entry.getGame(), this.userId});
        }

    }

    /**
     * Sends request 19 with the session key, the trimmed signature and the switcher's current
     * value. The remaining slots are filled with empty strings and three -1 integers, then dirty
     * is cleared.
     */
    public void saveData() {
        int currentValue = this.choiceSelector.getCurrentValue();
        Integer firstUnset = -1;
        Integer secondUnset = -1;
        Integer thirdUnset = -1;
        GameConfig.c_request(null, 19, true, new Object[]{GameConfig.userInfo.sessionKey, this.signatureField.getText().trim(), currentValue, StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode(""), firstUnset, secondUnset, thirdUnset, StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode(""), StringDecoder.getInstance().decode("")});
        this.dirty = false;
    }

    public void setActiveTab(int index) {
        this.tabPanel.setActiveTab(index);
    }

    @Override
    public void setCameraData(int type, Object data) {
        if (type == 22) {
            byte[] bytes = (byte[]) data;
            // The expected total is the image length plus the options header length plus 5. For a
            // 1000-byte image it is 1005 plus headerLength.
            FileUploadManager.getInstance().setTotalFileLength(bytes.length + OptionMenus.headerLength + 5);
            GameConfig.c_request(null, 59, false, new Object[]{(byte) 0, bytes.length});
            GameConfig.connection.sendData(bytes);
        }

    }

    /**
     * Replaces the invite field's text with the given number, without any validation.
     */
    public void setInvitePhoneNumber(String phoneNumber) {
        this.phoneInput.setText(phoneNumber);
    }

    public void setLikeInc(boolean increase) {
    }

    @Override
    public void setListFileData(int type, Object data) {
        if (type == 32) {
            byte[] bytes = (byte[]) data;
            FileUploadManager.getInstance().setTotalFileLength(bytes.length + OptionMenus.headerLength + 5);
            GameConfig.c_request(null, 59, false, new Object[]{(byte) 0, bytes.length});
            GameConfig.connection.sendData(bytes);
        }

    }

    public void setUserAvatars(int count, ListItem[] items) {
    }

    /**
     * Sets userId and photoId, then fills the player view or the account view depending on whether
     * id matches the signed-in user. It also decides which of the two scroll views is visible.
     */
    public void setUserData(int id, String name, String signature, int choice, int photoId,
                            int topStat, int bottomStat, int middleStat, int coins, int cash, String
                                    firstExtraText, int firstExtraValue, int secondExtraValue, int thirdExtraValue, String secondExtraText, String thirdExtraText, String
                                    fourthExtraText, String fifthExtraText, int fourthExtraValue, int fifthExtraValue, int sixthExtraValue) {
        this.userId = id;
        int ownProfile = GameConfig.userInfo.id == id ? 1 : 0;
        this.photoId = photoId;
        if (ownProfile == 0) {
            // Another player's profile
            this.accountTab.getParent().getParent().setVisible(false);
            this.playerTab.getParent().getParent().setVisible(true);
            this.playerNameLabel.setString(name);
            this.playerAvatar.resetPhoto(photoId);
            // The three stats are shown with decoded text before or after each number, in the same
            // order as on the account view.
            this.playerCountLabel.setString(StringDecoder.getInstance().decode("DgwRKgJf") + topStat);
            this.playerCoinsLabel.setString(middleStat + StringDecoder.getInstance().decode("Zw=="));
            this.playerScoreLabel.setString(StringDecoder.getInstance().decode("BxEXdQ==") + bottomStat);
            this.playerLevelLabel.setString(StringDecoder.getInstance().decode("Zg==") + AppUtils.getDisplayAmount(coins, '.'));
            this.playerCashLabel.setString(StringDecoder.getInstance().decode("") + AppUtils.getDisplayAmount(cash, '.') + StringDecoder.getInstance().decode("BQ=="));
            // The cash label goes 5 past the end of the coin label's new text, so it has to be
            // placed after the coin label's text is set.
            this.playerCashLabel.setPosition(CGPoint.ccp(this.playerLevelLabel.getPosition().x + this.playerLevelLabel.getContentSize().width * GameConfig.scale + 5.0F, this.playerLevelLabel.getPosition().y));
            StringDecoder.getInstance().decode("");
            String status;
            // Maps -1 to the no-choice text and 0 to the first choice. Every other value shows the
            // second choice.
            if (choice == -1) {
                status = Strings.noChoice;
            } else if (choice == 0) {
                status = Strings.firstChoice;
            } else {
                status = Strings.secondChoice;
            }

            this.playerStatusLabel.setString(status);
            this.playerIntroText.setEmoParse(true);
            this.playerIntroText.setWidth(650.0F);
            this.playerIntroText.setText(signature);
            // Places the text's top 9 below the bubble's top again, because its height may have
            // changed with the new text.
            this.playerIntroText.setPosition(CGPoint.ccp(this.playerIntroText.getPosition().x, this.bubbleSprite.getContentSize().height * GameConfig.scale - this.playerIntroText.getContentSize().height * GameConfig.scale - 9.0F));
            this.playerTab.setContentSize(CGSize.make(this.playerTab.getContentSize().width, this.playerTab.getContentSize().height + GameConfig.unitSize * 0));

            for (CCNode child : (List<CCNode>) this.playerTab.getChildren()) {
                child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + 0));
            }

            CGSize viewSize = CGSize.make(this.playerTab.getContentSize().width, this.tabPanel.getContentSize().height - GameConfig.unitSize * 58);
            this.playerTab.setPosition(CGPoint.ccp(0.0F, 0.0F));
            // Updates the player scroll view's content and view sizes to match the tab after the
            // refill.
            org.cocos2d.extensions.scroll.CCScrollView scrollView = (org.cocos2d.extensions.scroll.CCScrollView) this.playerTab.getParent().getParent();
            scrollView.setContentSize(this.playerTab.getContentSize());
            scrollView.setViewSize(viewSize);
        } else {
            // On the user's own profile, writes the coins and photo id back into the shared
            // GameConfig.userInfo, so other screens reading those fields see the new values.
            GameConfig.userInfo.money = coins;
            GameConfig.userInfo.avatarId = photoId;
            this.accountTab.getParent().getParent().setVisible(true);
            this.playerTab.getParent().getParent().setVisible(false);
            this.accountLevelLabel.setString(name);
            this.accountAvatar.resetPhoto(photoId);
            this.accountNameLabel.setString(StringDecoder.getInstance().decode("DgwRKgJf") + topStat);
            this.accountCountLabel.setString(middleStat + StringDecoder.getInstance().decode("Zw=="));
            this.accountScoreLabel.setString(StringDecoder.getInstance().decode("BxEXdQ==") + bottomStat);
            this.accountCoinsLabel.setString(AppUtils.getDisplayAmount(coins, '.'));
            this.accountCashLabel.setString(AppUtils.getDisplayAmount(cash, '.'));
            // The switcher is set to choice plus one.
            this.choiceSelector.setCurrentValue(choice + 1);
            this.signatureField.setText(signature);
        }

    }

    /**
     * Wraps the shared instance in a new PopupPanel, registers a close callback and shows it in
     * the current scene.
     */
    public void setUserDataFinish() {
        PopupPanel popup = new PopupPanel();
        popup.setClosedBoxTarget(this, StringDecoder.getInstance().decode("LQc3IB4QJDkPFycFJCMBFjEN"));
        popup.setPanel(getInstance());
        popup.setTitle(Strings.profileTitle);
        popup.showPopup(GameConfig.currentScene);
    }

    public void setUserGifts(int count, ListItem[] items) {
    }

    /**
     * Copies only the entries whose gameId BoardScreen reports as supported, keeping their order.
     * An empty array gives an empty list.
     */
    public void setUserRates(GameEntryCell[] rates) {
        Vector supported = new Vector();
        int count = rates.length;

        for (int index = 0; index < count; ++index) {
            if (BoardScreen.isGameSupported(rates[index].gameId)) {
                supported.add(rates[index]);
            }
        }

        this.rankList.setList(supported, this.tabPanel.getFrontPanel());
    }
}
