package app.group;

import static org.junit.Assert.assertEquals;

import app.server.handler.QueuedMessage;
import app.widget.ContextMenu;
import app.widget.PopupPanel;
import bio.group.AppRun;
import bio.group.ConnectionThread;
import bio.group.GameConfig;
import bio.group.LuckyWheelLayer;
import bio.group.NotifyBox;

import java.nio.ByteBuffer;
import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the group screens refuse before anything is sent, and what they send once it passes. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.bootstrap();
        GameConfig.rootLayer = GameConfig.attachMenuId = GameConfig.optionMenuPosition = new LuckyWheelLayer();
        GameConfig.gameState = 0;
        GameConfig.setConnection(new ConnectionThread());
    }

    private static int count(Class<?> type) {
        int n = 0;
        if (GameConfig.rootLayer.getChildren() != null)
            for (CCNode child : GameConfig.rootLayer.getChildren()) if (type.isInstance(child)) n++;
        return n;
    }

    private static byte[] lastSent() {
        return ((QueuedMessage) GameConfig.messageQueue.lastElement()).getData();
    }

    @Test
    public void aGroupFormWithAFieldEmptyOrOfTheWrongLengthIsRefused() {
        CreateGroupPanel form = new CreateGroupPanel();
        new PopupPanel().setPanel(form);
        String slogan = "ten chars!";
        String[][] bad = { { "", slogan, "AB" }, { "  name5  ", slogan, "AB" },
                { new String(new char[101]).replace('\0', 'n'), slogan, "AB" }, { "group name", "nine char", "AB" },
                { "group name", slogan, "A" }, { "group name", slogan, "ABCDE" } };
        for (int i = 0; i < bad.length; i++) {
            form.setGroupScreen(-1, bad[i][0], bad[i][1], 0, (byte) 0, bad[i][2]);
            form.onBtPostCliked(null);
            assertEquals(i + 1, count(NotifyBox.class));
        }
        // an edit that passes but changes nothing sends nothing either
        form.setGroupScreen(7, "group name", slogan, 0, (byte) 1, "ABCD");
        form.onBtPostCliked(null);
        assertEquals(bad.length, count(NotifyBox.class));
        assertEquals(-1, GameConfig.lastRequest.command);
    }

    @Test
    public void creatingAGroupNeedsTheRightAndNoGameState1() {
        GroupListScreen screen = new GroupListScreen();
        ContextMenu menu = new ContextMenu();
        menu.selectedId = 4;
        screen.onContextMenuClick(menu);
        GameConfig.user.flags = 0x4000;
        GameConfig.gameState = 1;
        screen.onContextMenuClick(menu);
        assertEquals(2, count(NotifyBox.class));
        assertEquals(0, count(PopupPanel.class));
        GameConfig.gameState = 0;
        screen.onContextMenuClick(menu);
        assertEquals(2, count(NotifyBox.class));
        assertEquals(1, count(PopupPanel.class));
    }

    @Test
    public void aBlankSearchOrAPageOutsideTheListIsRefused() {
        GroupListScreen screen = new GroupListScreen();
        screen.setGroupList((byte) 0, (byte) 1, (byte) 1, 3, 0, new Vector());
        screen.inputType = 19;
        screen.messageBoxInputExecute("   ");
        screen.inputType = 28;
        for (String page : new String[] { "0", "4", "x" }) screen.messageBoxInputExecute(page);
        assertEquals(4, count(NotifyBox.class));
        assertEquals(-1, GameConfig.lastRequest.command);
        screen.messageBoxInputExecute("3");
        assertEquals(115, GameConfig.lastRequest.command);
        assertEquals(2, ByteBuffer.wrap(lastSent()).getInt(17));
    }
}
