package org.cocos2d.actions.instant;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2d.utils.Selector;

/**
 * Stand-in for the cocos2d-android engine: calls target.selector(). Where the target has no such
 * method, the one-Object form selector(sender) is called instead (the callers use both forms).
 */
public class CCCallFunc extends CCInstantAction {
    protected Object callTarget;
    protected String selector;

    protected CCCallFunc(Object target, String selector) {
        callTarget = target;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    /** The arguments of the selector: none here, (sender) for CCCallFuncN, (sender, data) for CCCallFuncND. */
    protected Object[] args() {
        return new Object[0];
    }

    public void update(float t) {
        Object[] a = args();
        Method m = find(a.length);
        if (m == null && a.length < 2) {
            a = a.length == 0 ? new Object[] {target} : new Object[0];
            m = find(a.length);
        }
        if (m != null) Selector.call(m, callTarget, a);
    }

    private Method find(int n) {
        Class<?>[] params = new Class<?>[n];
        Arrays.fill(params, Object.class);
        return Selector.find(callTarget, selector, params);
    }
}
