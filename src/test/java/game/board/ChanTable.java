package game.board;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.player.BoardScreen;
import app.player.PlayerView;
import app.player.TimedMessage;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.LoginScene;

import java.util.Vector;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** The steps the two Chắn job tests share: a seat at a table, taps, the server's moves, what shows. */
class ChanTable {
	/** Logs in as alice (user 1) and takes the seat the server's board info (4131 fields) gives. */
	static BoardScreen sit(String boardInfo) throws Exception {
		AppRun.bootstrap();
		GameConfig.setScreen(LoginScene.getInstance(), 0);
		AppRun.finishTransitions();
		AppRun.server();
		AppRun.login("alice", "secret");
		// the table join (GameLobbyScene.joinBoardByTable) asks for a seat, not to watch
		BoardScreen.viewingIndex = -1;
		AppRun.feed("4131 " + boardInfo);
		AppRun.await(() -> AppRun.transition() != null, 5000);
		AppRun.finishTransitions();
		assertSame(BoardScreen.getCurrentBoard(), GameConfig.currentScreen);
		return BoardScreen.getCurrentBoard();
	}

	/** A tap through the engine at a point of the board. */
	static void tap(CGPoint p) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			CCTouchDispatcher.sharedDispatcher().onTouchEvent(MotionEvent.obtain(0, 0, action, p.x, 320 - p.y, 0));
		}
		AppRun.tick(50);
	}

	/** Taps the first hand card of that value, which selects it (or lowers it again). */
	static void select(PlayerSeat seat, int value) {
		for (Object c : seat.getCCardList()) {
			if (((Card) c).getValue() == value) {
				tap(((CCNode) c).convertToWorldSpace(4, 10));
				return;
			}
		}
		throw new AssertionError("no " + value + " in hand");
	}

	/** The server sends a move (4121) at that turn position; waits until the board has taken it. */
	static void move(String fields, int position) throws Exception {
		AppRun.feed("4121 " + fields + " i:" + position);
		assertTrue(fields, AppRun.await(() -> BoardScreen.getCurrentBoard().turnPosition == position, 5000));
		AppRun.tick(1);
	}

	static Vector<Integer> values(Vector cards) {
		Vector<Integer> values = new Vector<Integer>();
		for (Object c : cards) {
			values.add(((Card) c).getValue());
		}
		return values;
	}

	/** The last message shown at the seat. */
	static String said(PlayerView p) {
		String text = null;
		for (Object c : p.messageBox.getChildren()) {
			if (c instanceof TimedMessage) {
				text = ((TimedMessage) c).text;
			}
		}
		return text;
	}
}
