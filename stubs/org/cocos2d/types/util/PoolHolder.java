package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.pool.OneClassPool;

/** Stand-in for the cocos2d-android engine: pools of reusable geometry objects. */
public class PoolHolder {
    private static final PoolHolder instance = new PoolHolder();
    private final OneClassPool<CGPoint> points = new OneClassPool<CGPoint>(CGPoint::new);
    private final OneClassPool<CGRect> rects = new OneClassPool<CGRect>(CGRect::new);

    public static PoolHolder getInstance() {
        return instance;
    }

    public OneClassPool<CGPoint> getCGPointPool() {
        return points;
    }

    public OneClassPool<CGRect> getCGRectPool() {
        return rects;
    }
}
