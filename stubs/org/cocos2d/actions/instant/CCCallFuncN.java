package org.cocos2d.actions.instant;

/** Stand-in for the cocos2d-android engine: calls target.selector(sender), sender being the node that runs it (else selector()). */
public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object target, String selector) {
        super(target, selector);
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    protected Object[] args() {
        return new Object[] {target};
    }
}
