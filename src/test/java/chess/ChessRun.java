package chess;

import java.util.ArrayList;
import java.util.TreeSet;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

import app.player.BoardScreen;
import bio.group.AppRun;
import bio.group.GameConfig;

/** The steps both chess job tests take: a seat at a started game, and what the board draws. */
public class ChessRun {
	public static final int OPPONENT = 99;

	/**
	 * Logs in, takes the server's join reply 4131 for this game (the user and OPPONENT seated, no
	 * game on) and its start 4133 (the user moves first, plays colour 0); returns the board shown.
	 */
	public static BoardScreen seat(int gameId) throws Exception {
		AppRun.lobby();
		int me = GameConfig.user.id;
		String seat = " b:0 b:0 i:1000 i:0 z:0 b:0 i:30 b:0 a:";
		AppRun.show("4131 b:" + gameId + " i:7 i:1 i:100 z:0 b:0 a: b:1 i:" + me + " i:2 i:" + me + " s:alice" + seat + " i:" + OPPONENT + " s:bob" + seat);
		BoardScreen board = (BoardScreen) GameConfig.currentScreen;
		AppRun.feed("4133 i:" + me + " b:1 a: i:2 i:" + me + " a: i:" + OPPONENT + " a:");
		AppRun.await(() -> board.canRequestEndGame, 10000);
		return board;
	}

	/** The square at this file and rank, as the user sees the board (own pieces at ranks 5-9). */
	public static int sq(int file, int rank) {
		return rank * 16 + file;
	}

	/** The node the board draws its pieces and move hints on. */
	static CCNode pieces(BoardScreen board) {
		for (CCNode node : new ArrayList<CCNode>(board.getChildren())) {
			for (CCNode child : node.getChildren() == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(node.getChildren())) {
				if (child instanceof MoveMarker) {
					return node;
				}
			}
		}
		return null;
	}

	/** The piece drawn at this square, its sprite standing there once its move has run, or null. */
	public static Piece drawnAt(BoardScreen board, int square) {
		for (CCNode node : new ArrayList<CCNode>(pieces(board).getChildren())) {
			if (node instanceof Piece && !(node instanceof MoveMarker) && node.getVisible() && !((Piece) node).captured
					&& ((Piece) node).getLocation() == square
					&& CGPoint.ccpDistance(node.getPosition(), ((Piece) node).getBoardCoordinate()) < 0.5F) {
				return (Piece) node;
			}
		}
		return null;
	}

	/** Waits for the piece drawn at this square. */
	public static Piece awaitDrawnAt(BoardScreen board, int square) throws Exception {
		AppRun.await(() -> drawnAt(board, square) != null, 10000);
		return drawnAt(board, square);
	}

	/** The move hint shown at this square, or null. */
	public static MoveMarker hint(BoardScreen board, int square) {
		for (CCNode node : new ArrayList<CCNode>(pieces(board).getChildren())) {
			if (node instanceof MoveMarker && node.getVisible() && ((MoveMarker) node).getLocation() == square) {
				return (MoveMarker) node;
			}
		}
		return null;
	}

	/** The on-board squares the shown move hints point at. */
	public static TreeSet<Integer> hints(BoardScreen board) {
		TreeSet<Integer> squares = new TreeSet<Integer>();
		for (int square = 0; square < Squares.boardMask.length; square++) {
			if (hint(board, square) != null) {
				squares.add(square);
			}
		}
		return squares;
	}

}
