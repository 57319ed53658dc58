/*
 * Builds a two-tab settings panel and writes the user's choices back to the stored user data. The
 * constructor lays out a General tab (sound, two option-flag boxes, password change and clear-data
 * buttons) and a scrollable Games tab with one checkbox per game index. onEnter reloads every
 * checkbox from the sound manager and GameConfig.userData and clears settingsChanged.
 * onPopupPanelClosed calls saveSettings only after onModifySettings has set that flag, so closing
 * without edits writes nothing. saveSettings copies the checkbox states into the sound manager and
 * the flag fields, persists them, then sends request 32 with the new values.
 */
package bio.group;

import java.util.List;
import java.util.Vector;

import codec.StringDecoder;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.extensions.scroll.CCScrollView;

public
class SettingsPanel extends CCNode
{
    private static SettingsPanel
    instance = null;
    /**
     * Creates the shared panel on first use and returns the same one until clearInstance drops it;
     * the constructor is also public, so nothing stops a second panel being built directly.
     */
    public static SettingsPanel
    getInstance() {
        if(instance == null)
            instance = new SettingsPanel();

        return instance;
    }
    /**
     * After this the next getInstance builds a fresh panel, rerunning the whole layout.
     */
    public static void
    clearInstance() {
        instance = null;
    }

    /* Views and data */
    app.widget.CheckBox
    soundCheckBox;
    /**
     * Holds one CheckBox per game index 0..21 in index order, including hidden unsupported ones,
     * because saveSettings and onEnter look them up by position.
     */
    Vector
    gameCheckBoxes;
    app.widget.TabPanel
    tabPanel = new app.widget.TabPanel(StringDecoder.getInstance().decode("MgYXOh46IAgMJiAOST8AAg=="), StringDecoder.getInstance().decode("NggFfkAVOg4="), 14);
    app.widget.HintTextInput
    passwordField;
    app.widget.HintTextInput
    confirmPasswordField;
    app.widget.CheckBox
    option8CheckBox;
    app.widget.CheckBox
    option16CheckBox;

    /* Status flags */
    boolean
    settingsChanged;

    public
    SettingsPanel() {
        /* Tab panel */
        tabPanel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        tabPanel.setPosition(CGPoint.ccp(0.0f, 0.0f));

        CCNode
        containerNode = CCNode.node();
        containerNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        containerNode.setPosition(CGPoint.ccp(0.0f, 0.0f));
        CCNode
        frontPanel = tabPanel.getFrontPanel();
        containerNode.setContentSize(frontPanel.getContentSize());

        app.widget.ShrinkButton
        closeButton = new app.widget.ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        closeButton.setTitle(Strings.closeTitle);
        closeButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcrIAkKIR0oGCEMBSABDg=="));
        closeButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Pins the close button to the top-right corner: container width minus button width minus
        // 20 horizontally, and container height minus 8 minus button height vertically, all in
        // display-scaled units.
        closeButton.setPosition(CGPoint.ccp(
        containerNode.getContentSize().width * GameConfig.displayScale - closeButton.getContentSize().width * GameConfig.displayScale - 20.0f,
        containerNode.getContentSize().height * GameConfig.displayScale - 8.0f - closeButton.getContentSize().height * GameConfig.displayScale));
        // The button is still built and added when hidden, so its layout stays the same either
        // way.
        if(GameConfig.userData.closeButtonEnabled == false)
            closeButton.setVisible(false);
        containerNode.addChild(closeButton);

        /* General tab */
        soundCheckBox = new app.widget.CheckBox(Strings.soundOption, ccColor3B.ccc3(0, 0, 0), app.player.SoundManager.getInstance().soundEnabled);
        soundCheckBox.setCheckChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhA9HDYdDiEJFg=="));
        soundCheckBox.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Each option row is stacked below the previous one: its y is the row above minus an
        // 8-unit gap minus its own scaled height.
        soundCheckBox.setPosition(CGPoint.ccp(15.0f,
        containerNode.getContentSize().height * GameConfig.displayScale - 8.0f - soundCheckBox.getContentSize().height * GameConfig.displayScale));
        containerNode.addChild(soundCheckBox);

        // Bit 0x8 of optionFlags drives this box; for example flags 0x18 give checked here and
        // checked on the 0x10 box below.
        option8CheckBox = new app.widget.CheckBox(Strings.option8Title, ccColor3B.ccc3(0, 0, 0), (GameConfig.userData.optionFlags & 0x8) == 0x8);
        option8CheckBox.setCheckChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhA9HDYdDiEJFg=="));
        option8CheckBox.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        option8CheckBox.setPosition(CGPoint.ccp(15.0f,
        soundCheckBox.getPosition().y - 8.0f - option8CheckBox.getContentSize().height * GameConfig.displayScale));
        containerNode.addChild(option8CheckBox);

        option16CheckBox = new app.widget.CheckBox(Strings.option16Title, ccColor3B.ccc3(0, 0, 0), (GameConfig.userData.optionFlags & 0x10) == 0x10);
        option16CheckBox.setCheckChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhA9HDYdDiEJFg=="));
        option16CheckBox.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        option16CheckBox.setPosition(CGPoint.ccp(15.0f,
        option8CheckBox.getPosition().y - 8.0f - option16CheckBox.getContentSize().height * GameConfig.displayScale));
        containerNode.addChild(option16CheckBox);

        tabPanel.addTab(Strings.generalTab, containerNode, 1);

        // 修改密码
        CCLabel
        label = CCLabel.makeLabel(Strings.passwordTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
        label.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The password label sits a fixed 26 units below the last option checkbox rather than
        // using its height.
        label.setPosition(CGPoint.ccp(15.0f, option16CheckBox.getPosition().y - 26.0f));
        label.setColor(ccColor3B.ccc3(0, 0, 0));
        containerNode.addChild(label);
        passwordField = new app.widget.HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
        // Both password inputs get the same text type and a 50-character limit so they accept the
        // same input.
        passwordField.setTextType(0x10000);
        passwordField.setLimit(50);
        passwordField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        passwordField.setPosition(CGPoint.ccp(15.0f, label.getPosition().y 
        - passwordField.getContentSize().height * GameConfig.displayScale - 2.0f));
        containerNode.addChild(passwordField);
        CCLabel
        confirmLabel = CCLabel.makeLabel(Strings.confirmPasswordTitle, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
        confirmLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The confirm label starts 12 units right of the password field's scaled right edge and
        // shares the first label's y, so the two fields sit side by side.
        confirmLabel.setPosition(CGPoint.ccp(
        passwordField.getPosition().x + passwordField.getContentSize().width * GameConfig.displayScale + 12.0f, label.getPosition().y));
        confirmLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        containerNode.addChild(confirmLabel);
        confirmPasswordField = new app.widget.HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
        confirmPasswordField.setTextType(0x10000);
        confirmPasswordField.setLimit(50);
        confirmPasswordField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        confirmPasswordField.setPosition(CGPoint.ccp(confirmLabel.getPosition().x, confirmLabel.getPosition().y
        - confirmPasswordField.getContentSize().height * GameConfig.displayScale - 2.0f));
        containerNode.addChild(confirmPasswordField);
        app.widget.ShrinkButton
        changePasswordButton = new app.widget.ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        changePasswordButton.setTitle(Strings.changePasswordTitle);
        changePasswordButton.setClickTarget(this, StringDecoder.getInstance().decode("LQkuKo8OMmh+EJRiKGBvHG=="));
        changePasswordButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The change button is placed 10 units right of the confirm field at the same y.
        changePasswordButton.setPosition(CGPoint.ccp(
        confirmPasswordField.getPosition().x + confirmPasswordField.getContentSize().width * GameConfig.displayScale + 10.0f, 
        confirmPasswordField.getPosition().y - 0.0f));
        containerNode.addChild(changePasswordButton);

        // 清除缓存数据
        app.widget.ShrinkButton
        clearDataButton = new app.widget.ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
        clearDataButton.setTitle(Strings.clearDataTitle);
        clearDataButton.setClickTarget(this, StringDecoder.getInstance().decode("LQckIwsEJi0PDSM="));
        clearDataButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Clear-data sits under the password field with a 6-unit gap.
        clearDataButton.setPosition(CGPoint.ccp(15.0f, passwordField.getPosition().y 
        - 6.0f - clearDataButton.getContentSize().height * GameConfig.displayScale));
        containerNode.addChild(clearDataButton);

        /* Games tab */
        CCLayer
        scrollViewNode = CCLayer.node();
        scrollViewNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        scrollViewNode.setPosition(CGPoint.ccp(0.0f, 0.0f));
        scrollViewNode.setContentSize(tabPanel.getFrontPanel().getContentSize());

        CCLabel
        titleLabel = CCLabel.makeLabel(Strings.gamesHeader, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
        titleLabel.setColor(ccColor3B.ccc3(0, 0, 0));
        titleLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The header is pinned 10 units below the top of the scroll content, which still has the
        // front panel's height at this point.
        titleLabel.setPosition(CGPoint.ccp(14, 
        scrollViewNode.getContentSize().height * GameConfig.displayScale - 10.0f - titleLabel.getContentSize().height * GameConfig.displayScale));
        scrollViewNode.addChild(titleLabel);

        float
        offsetY = titleLabel.getPosition().y 
        - titleLabel.getContentSize().height * GameConfig.displayScale - 10.0f;
        gameCheckBoxes = new Vector();
        int
        index2 = 0;
        // Builds a checkbox for every game id 1..22; unsupported ones are created and stored but
        // hidden and given no change callback, keeping list positions aligned with flag bits.
        for(int index=0; index<22; index++)
        {
            // The mask is 0x1 << index because << binds tighter than &; for index 3 the box is
            // checked when bit 0x8 of gameFlags is set.
            app.widget.CheckBox 
            checkBox = new app.widget.CheckBox(app.player.BoardScreen.getGameTitle(index+1), ccColor3B.ccc3(0, 0, 0), 
            (GameConfig.userData.gameFlags & 0x1 << index) > 0);
            if(app.player.BoardScreen.isGameSupported(index+1) == false)
                checkBox.setVisible(false);
            else
                checkBox.setCheckChangeTarget(this, StringDecoder.getInstance().decode("LQcqIAoMMhA9HDYdDiEJFg=="));
            gameCheckBoxes.add(checkBox);
            checkBox.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            // Rows are spaced 26 units apart using index2, which counts only supported games, so
            // hidden boxes leave no gaps; if game 2 is unsupported, game 1 is at row 0 and both
            // the hidden game 2 and game 3 sit at row 1.
            checkBox.setPosition(CGPoint.ccp(15, offsetY - index2 * 26));
            scrollViewNode.addChild(checkBox);

            if(app.player.BoardScreen.isGameSupported(index+1))
            {
                index2++;
            }
        }

        // Grow the scroll content to a fixed height and shift all children up accordingly
        float
        scrollHeight = 338.0f + titleLabel.getContentSize().height * GameConfig.displayScale + 18.0f 
        - scrollViewNode.getContentSize().height * GameConfig.displayScale;
        scrollViewNode.setContentSize(
        CGSize.make(scrollViewNode.getContentSize().width, 
        scrollViewNode.getContentSize().height + scrollHeight * GameConfig.layoutScale));
        // Children were laid out from the old top edge, so each is lifted by the same amount to
        // keep them aligned with the new, taller top.
        for(CCNode child : (List<CCNode>)scrollViewNode.getChildren())
        {
            child.setPosition(CGPoint.ccp(
            child.getPosition().x, child.getPosition().y + scrollHeight));
        }
        // The visible scroll area is the front panel reduced by 15 layout units, and the view is
        // raised 15 units to fill the space left at the bottom.
        CCScrollView
        scrollView = AppUtils.createScrollViewForNode(scrollViewNode, 
        CGSize.make(frontPanel.getContentSize().width, 
        frontPanel.getContentSize().height - 15 * GameConfig.layoutScale));
        scrollView.setPosition(CGPoint.ccp(0.0f, 15.0f));
        tabPanel.addTab(Strings.gamesTab, scrollView, 2);

        tabPanel.onActivate();
        setContentSize(tabPanel.getContentSize());
        addChild(tabPanel);
    }
    /**
     * Must run after the constructor, since it reads every entry of gameCheckBoxes by index 0..21.
     */
    public void
    saveSettings() {
        app.player.SoundManager
        soundManager = app.player.SoundManager.getInstance();
        soundManager.soundEnabled = soundCheckBox.isChecked();
        // Turning sound on loads all sound resources and turning it off removes the players, so
        // the manager's resources match the new flag.
        if(soundManager.soundEnabled)
            soundManager.loadAllSoundResource();
        else
            soundManager.removeSoundPlayers();

        // Starting from all ones means bits 22 and up stay set; only bits 0..21 are rewritten from
        // the checkboxes.
        GameConfig.userData.gameFlags = 0xffffffff;
        for(int index=0; index<22; index++)
        {
            if(((app.widget.CheckBox)gameCheckBoxes.get(index)).isChecked())
                GameConfig.userData.gameFlags |= 0x1 << index;
            else
                GameConfig.userData.gameFlags &= ~(0x1 << index);
        }
        if(option8CheckBox.isChecked())
            GameConfig.userData.optionFlags = GameConfig.userData.optionFlags | 0x8;
        else
            GameConfig.userData.optionFlags = GameConfig.userData.optionFlags & ~0x8;
        if(option16CheckBox.isChecked())
            GameConfig.userData.optionFlags = GameConfig.userData.optionFlags | 0x10;
        else
            GameConfig.userData.optionFlags = GameConfig.userData.optionFlags & ~0x10;
        // The store is saved before the request is sent, so the local copy holds the new flags
        // even if the request fails.
        GameConfig.saveUserDataStore();
        // The payload order is false, the full game flag word, then the two option booleans as
        // just saved.
        GameConfig.c_request(null, 32, true, 
        new Object[]{ 
            false, 
            GameConfig.userData.gameFlags, 
            option8CheckBox.isChecked(), 
            option16CheckBox.isChecked()});
    }
    /* Overrides */
    @Override
    public void
    onEnter() {
        super.onEnter();

        // Clearing the flag here means edits from an earlier showing are not carried over; every
        // box is then reset from the current stored values.
        settingsChanged = false;
        soundCheckBox.setChecked(app.player.SoundManager.getInstance().soundEnabled);
        option8CheckBox.setChecked((GameConfig.userData.optionFlags & 0x8) == 0x8);
        option16CheckBox.setChecked((GameConfig.userData.optionFlags & 0x10) == 0x10);
        for(int index=0; index<22; index++)
        {
            ((app.widget.CheckBox)gameCheckBoxes.get(index)).setChecked((GameConfig.userData.gameFlags & 0x1 << index) > 0);
        }
        // Each showing opens on the first tab regardless of which tab was last active.
        tabPanel.setActiveTab(0);
    }

    /* Public functions */
    public void
    closePanel() {
        // Assumes the parent is a PopupPanel; a parent of any other type throws
        // ClassCastException, while no parent does nothing.
        if(getParent() != null)
        {
            app.widget.PopupPanel panel = (app.widget.PopupPanel)getParent();
            panel.hidePopup();
        }
    }
    public void
    onChangePassword(Object sender) {
        String password = passwordField.getText();
        String password2 = confirmPasswordField.getText();
        // Checks run in order, so an empty password reports too-short before the
        // empty-confirmation check; for "abcd" with an empty confirmation the second message is
        // shown, and only a password of 4 or more characters that equals the confirmation is sent
        // as request 157.
        if(password.length() < 4) {
            GameConfig.showCNotifyMessage(-1, Strings.passwordTooShort, null);
        } else if(password.length() > 0 && password2.length() == 0) {
            GameConfig.showCNotifyMessage(-1, Strings.confirmPasswordEmpty, null);
        } else if(password.length() > 0 && !password.equals(password2)){
            GameConfig.showCNotifyMessage(-1, Strings.passwordMismatch, null);
        } else {
            GameConfig.c_request(null, 157, true, 
            new Object[]{passwordField.getText()});

            passwordField.setText(StringDecoder.getInstance().decode(""));
            confirmPasswordField.setText(StringDecoder.getInstance().decode(""));
        }
    }
    /**
     * Clears info data, cache and news in that order, then always shows the cleared message; it
     * does not touch the panel's checkboxes.
     */
    public void
    onClearData(Object sender) {
        GameConfig.clearInfoData();
        GameConfig.clearCache();
        GameConfig.clearNews();

        GameConfig.showCNotifyMessage(-1, Strings.dataCleared, null);
    }
    public void
    onLogoutFacebook(Object sender) {
        GameConfig.showCNotifyMessage(68, Strings.logoutFacebookPrompt, null);
    }
    public void
    onModifySettings(Object sender) {
        settingsChanged = true;
    }
    /**
     * Saving happens here rather than on each checkbox change, so all edits made while the panel
     * was open are written once on close.
     */
    public void
    onPopupPanelClosed(Object sender) {
        if(settingsChanged == true)
        {
            saveSettings();
        }
    }
}
