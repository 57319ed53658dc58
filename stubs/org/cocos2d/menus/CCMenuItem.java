package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.Selector;

/** Stand-in for the cocos2d-android engine: a menu item; activating it calls target.selector(item). */
public class CCMenuItem extends CCNode {
    private final Object target;
    private final Method method;
    private boolean enabled = true, selected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        method = Selector.find(target, selector, Object.class);
        setAnchorPoint(0.5f, 0.5f);
    }

    public void activate() {
        if (enabled && method != null) Selector.call(method, target, this);
    }

    public void selected() {
        selected = true;
    }

    public void unselected() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIsEnabled(boolean on) {
        enabled = on;
    }
}
