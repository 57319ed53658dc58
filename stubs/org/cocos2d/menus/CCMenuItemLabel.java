package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;

/** Stand-in for the cocos2d-android engine: a menu item showing a label (its child). */
public class CCMenuItemLabel extends CCMenuItem {
    private CCMenuItemLabel(CCLabel label, Object target, String selector) {
        super(target, selector);
        label.setAnchorPoint(0, 0);
        label.setPosition(0, 0);
        addChild(label);
        setContentSize(label.getContentSize());
    }

    public static CCMenuItemLabel item(CCLabel label, Object target, String selector) {
        return new CCMenuItemLabel(label, target, selector);
    }
}
