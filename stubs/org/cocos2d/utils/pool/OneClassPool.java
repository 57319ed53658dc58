package org.cocos2d.utils.pool;

import java.util.ArrayDeque;
import java.util.function.Supplier;

/** Stand-in for the cocos2d-android engine: a pool of objects of one class. */
public class OneClassPool<T> {
    private final ArrayDeque<T> free = new ArrayDeque<T>();
    private final Supplier<T> maker;

    public OneClassPool(Supplier<T> maker) {
        this.maker = maker;
    }

    public synchronized T get() {
        T t = free.poll();
        return t != null ? t : maker.get();
    }

    public synchronized void free(T t) {
        free.push(t);
    }
}
