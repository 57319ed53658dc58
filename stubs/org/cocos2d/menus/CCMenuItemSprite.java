package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: a menu item showing a normal, selected or disabled image (its children). */
public class CCMenuItemSprite extends CCMenuItem {
    private final CCNode normal, selectedImage, disabled;

    protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        super(target, selector);
        this.normal = normal;
        this.selectedImage = selected;
        this.disabled = disabled;
        for (CCNode n : new CCNode[] {normal, selected, disabled}) {
            if (n == null) continue;
            n.setAnchorPoint(0, 0);
            n.setPosition(0, 0);
            addChild(n);
        }
        setContentSize(normal.getContentSize());
        show();
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, null, target, selector);
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, disabled, target, selector);
    }

    private void show() {
        CCNode shown = !isEnabled() && disabled != null ? disabled
                : isSelected() && selectedImage != null ? selectedImage : normal;
        for (CCNode n : new CCNode[] {normal, selectedImage, disabled}) {
            if (n != null) n.setVisible(n == shown);
        }
    }

    public void selected() {
        super.selected();
        show();
    }

    public void unselected() {
        super.unselected();
        show();
    }

    public void setIsEnabled(boolean on) {
        super.setIsEnabled(on);
        show();
    }
}
