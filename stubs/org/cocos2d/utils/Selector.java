package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Stand-in for the cocos2d-android engine: selectors are public method names looked up by reflection. */
public final class Selector {
    private Selector() {
    }

    /** The public method of that name and parameter types, or null (an unknown name finds nothing). */
    public static Method find(Object target, String name, Class<?>... params) {
        if (target == null || name == null) return null;
        try {
            Method m = target.getClass().getMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Calls it; what the method throws goes on to the caller, as it would on the engine's thread. */
    public static void call(Method m, Object target, Object... args) {
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
