package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import bio.group.AppRun;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches reach the widgets through the engine's dispatcher, as on the device (480x320 window). */
@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {
    public static class Target {
        Object sender;
        int calls, selectedId;

        public void onChanged(Object sender) {
            this.sender = sender;
            calls++;
        }

        public void onOption(Object sender) {
            onChanged(sender);
            selectedId = ((OptionMenu) sender).selectedId;
        }
    }

    private final Target target = new Target();
    private final CCLayer layer = CCLayer.node();

    private void run(CCNode widget) {
        layer.addChild(widget);
        CCScene scene = new CCScene();
        scene.addChild(layer);
        CCDirector.sharedDirector().runWithScene(scene);
        AppRun.tick(0);
    }

    /** A touch event at (x, y) of the node's space. */
    private static void touch(int action, CCNode node, float x, float y) {
        AppRun.touch(action, node.convertToWorldSpace(x, y));
    }

    @Test
    public void dragScrollsTheListAndATapSelectsTheRowNowUnderIt() {
        CCNode frame = CCNode.node();
        frame.setContentSize(200, 100);
        ScrollListView list = new ScrollListView(frame, 0, 0, 0, 0);
        Vector<ListItem2> rows = new Vector<ListItem2>();
        for (int i = 0; i < 5; i++) {
            rows.add(new ListItem2());
            rows.get(i).setContentSize(200, 40);
        }
        // 200 of rows in a 100 high view, the first rows shown: y 50 is on row 1
        list.setList(rows, frame);
        list.setItemSelectedTarget(target, "onChanged");
        run(list);
        touch(MotionEvent.ACTION_DOWN, layer, 50, 10);
        for (int y = 30; y <= 70; y += 20) touch(MotionEvent.ACTION_MOVE, layer, 50, y);
        touch(MotionEvent.ACTION_UP, layer, 50, 70);
        assertEquals(0, target.calls);
        AppRun.tap(layer.convertToWorldSpace(50, 50));
        assertEquals(1, target.calls);
        assertSame(rows.get(2), list.selectedItem);
    }

    @Test
    public void tapTogglesTheCheckBoxAndCallsItsTargetButSetCheckedDoesNot() {
        CheckBox box = new CheckBox("remember", false);
        box.setCheckChangeTarget(target, "onChanged");
        run(box);
        AppRun.tap(box.convertToWorldSpace(5, 5));
        assertTrue(box.isChecked());
        assertSame(box, target.sender);
        box.setChecked(false);
        assertFalse(box.isChecked());
        assertEquals(1, target.calls);
    }

    @Test
    public void tapOnAnOptionCallsTheTargetWhileSelectedIdIsThatOption() {
        OptionMenu menu = new OptionMenu("title");
        menu.addItem(7, "first", "icon");
        menu.addItem(8, "second", "icon");
        menu.setClickTarget(target, "onOption");
        menu.onActivate();
        run(CCNode.node());
        menu.openOptionMenu(layer);
        AppRun.tick(400);
        AppRun.tap(menu.getItem(7).convertToWorldSpace(20, 16));
        assertEquals(1, target.calls);
        assertEquals(7, target.selectedId);
    }
}
