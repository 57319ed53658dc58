package org.cocos2d.nodes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCNodeTest {
    public static class Probe extends CCNode {
        final List<String> calls = new ArrayList<String>();

        public void onTimer(float dt) {
            calls.add("timer");
        }

        public void arrived() {
            calls.add("arrived at " + getPosition().x);
        }
    }

    private final CCScene scene = new CCScene();

    private Probe running() {
        Probe p = new Probe();
        scene.addChild(p);
        CCDirector.sharedDirector().runWithScene(scene);
        idle(0);
        return p;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scheduledSelectorFiresOnceItsIntervalHasPassed() {
        Probe p = running();
        p.schedule("onTimer", 0.5f);
        idle(400);
        assertEquals(0, p.calls.size());
        idle(200);
        assertEquals(Arrays.asList("timer"), p.calls);
    }

    @Test
    public void callFuncEndingASequenceRunsAfterTheMoveOnEveryNodeThatRunsIt() {
        Probe p = running(), q = running();
        CCSequence seq = CCSequence.actions(CCMoveTo.action(0.5f, org.cocos2d.types.CGPoint.ccp(100, 0)),
                CCCallFunc.action(p, "arrived"));
        p.runAction(seq);
        q.runAction(seq);
        idle(300);
        assertEquals(0, p.calls.size());
        idle(300);
        assertEquals(Arrays.asList("arrived at 100.0", "arrived at 100.0"), p.calls);
        assertEquals(100, q.getPosition().x, 0);
    }

    @Test
    public void boundingBoxFollowsAnchorAndScaleAndALayerIsPlacedByItsCorner() {
        CCNode n = CCNode.node();
        CCLayer l = CCLayer.node();
        for (CCNode x : new CCNode[] {n, l}) {
            x.setContentSize(100, 50);
            x.setAnchorPoint(0.5f, 0.5f);
            x.setPosition(200, 100);
            x.setScale(2);
        }
        CGRect r = n.getBoundingBox();
        assertEquals("[(100.0, 50.0) <200.0 x 100.0>]", r.toString());
        assertEquals("[(150.0, 75.0) <200.0 x 100.0>]", l.getBoundingBox().toString());
    }
}
