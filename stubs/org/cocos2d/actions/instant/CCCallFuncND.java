package org.cocos2d.actions.instant;

/** Stand-in for the cocos2d-android engine: calls target.selector(sender, data). */
public class CCCallFuncND extends CCCallFuncN {
    private final Object data;

    private CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    protected Object[] args() {
        return new Object[] {target, data};
    }
}
