/*
 * Base cocos2d node for a board piece: it holds the piece's square, color and side, builds its
 * sprite, and animates moves. Subclasses supply canMoveTo and getAvailableMove, which
 * availableMove, moveToSquare and showAvailableMove call. moveToSquare updates the square at once
 * and queues a callback after the animation, passing the captured piece and any replacement;
 * onMoveFinish reads data in that layout.
 */
package chess;

import bio.group.GameConfig;
import bio.group.Strings;
import app.player.BoardScreen;
import app.player.SoundManager;
import app.widget.ImageDescriptor;
import chess.view.ChessBoardLayer;
import utils.MenuItemFactory;
import codec.StringDecoder;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.interval.CCSequence;

import java.util.Vector;

public class Piece extends CCNode {

    /**
     * Set by dead and cleared by restore; the node is hidden while it is true.
     */
    public boolean captured;
    public boolean selected;
    protected int color;
    protected float alpha = 0.5f;
    protected CCSprite sprite;
    /**
     * Type code in createUPiece's numbering 0–6; -1 makes subclasses fall back to their own name.
     */
    protected int kind;
    /**
     * A mirrored piece draws half of a shared texture and is swapped for an unmirrored piece of
     * the same kind when it moves.
     */
    protected boolean mirrored;
    /**
     * Square index: columns step by 1 and rows by 16, and inBoard decides which indices are
     * playable.
     */
    protected int location;
    /**
     * Which way the piece faces; Soldier reads it to tell forward from backward.
     */
    protected int side;

    public Piece() {
        captured = false;
    }

    public Piece(int color, boolean mirrored) {
        captured = false;
        this.color = color;
        this.mirrored = mirrored;
        selected = false;
    }

    /**
     * 根据类型创建棋子
     * @param type 棋子类型 0为将, 1为士, 2为象, 3为马, 4 为车, 5为炮, 6为兵
     * @return 生成的棋子, 类型未知时为null
     */
    public static Piece createUPiece(int color, boolean mirrored, int type) {
        Piece piece = null;
        switch (type) {
            case 0:
                piece = new General(color, mirrored);
                break;
            case 1:
                piece = new Advisor(color, mirrored);
                break;
            case 2:
                piece = new Elephant(color, mirrored);
                break;
            case 3:
                piece = new Horse(color, mirrored);
                break;
            case 4:
                piece = new Chariot(color, mirrored);
                break;
            case 5:
                piece = new Cannon(color, mirrored);
                break;
            case 6:
                piece = new Soldier(color, mirrored);
        }
        return piece;
    }

    public static boolean inBoard(int square) {
        boolean result = true;
        // The range check comes first so the mask lookup cannot go out of bounds; any mask value
        // other than 1 marks a square off the playable area.
        if ((square < 0) || (square >= Squares.boardMask.length)) {
            return false;
        }
        if (Squares.boardMask[square] != 1) {
            result = false;
        }
        return result;
    }

    public boolean canMoveTo(Board board, int square) {
        return false;
    }

    public int convertXYtoSQ() {
        return 0;
    }

    public void dead() {
        captured = true;
        setVisible(false);
        // The explosion goes to the layer that owns the piece: a ChessBoardLayer grandparent when
        // there is one, else the BoardLayer singleton.
        if (isOnChessView()) {
            ((ChessBoardLayer) getParent().getParent()).explodeAt(this);
            return;
        }
        BoardLayer.getInstance().explodeAt(this);
    }

    public int[] getAvailableMove(Board board) {
        return null;
    }

    /**
     * The squares at these offsets that canMoveTo allows, packed at the front; unused slots stay -1.
     */
    protected int[] availableMove(Board board, int[] offsets) {
        int[] moves = new int[offsets.length];
        int count = 0;
        // Slot i is cleared before any write, and writes go to count, which never exceeds i, so
        // results stay packed; e.g. offsets {a,b,c} with only c legal give {location+c, -1, -1}.
        for (int i = 0; i < offsets.length; i++) {
            moves[i] = -1;
            if (canMoveTo(board, location + offsets[i])) {
                moves[count] = location + offsets[i];
                count++;
            }
        }
        return moves;
    }

    // Screen position of the current square, offset by the board's position
    public CGPoint getBoardCoordinate() {
        // 32.1 points per column and 30.5 per row; y is subtracted from 315 so a higher row number
        // sits lower on screen, one row lowering y by 30.5.
        return CGPoint.make(32.1F * Squares.POS_X(location) + BoardLayer.BOARD_POSITION.x - 295.0F / 2.0F + 19.0F,
                315.0F - (30.5F * Squares.POS_Y(location) + BoardLayer.BOARD_POSITION.y - 315.0F / 2.0F + 14.0F));
    }

    public int getColor() {
        return color;
    }

    public int getLocation() {
        return location;
    }

    public String getPieceName() {
        String str;
        switch (kind) {
            case 0:
                str = Strings.generalName;
                break;
            case 1:
                str = Strings.advisorName;
                break;
            case 2:
                str = Strings.elephantName;
                break;
            case 3:
                str = Strings.horseName;
                break;
            case 4:
                str = Strings.chariotName;
                break;
            case 5:
                str = Strings.cannonName;
                break;
            case 6:
                str = Strings.soldierName;
                break;
            default:
                str = StringDecoder.getInstance().decode("");
        }
        return str;
    }

    public int getType() {
        return 0;
    }

    public void initView(int x1, int y1, int x2, int y2) {
        ImageDescriptor d = new ImageDescriptor(StringDecoder.getInstance().decode("IQYSPzEVPQwNHB0ICy4dSyQHCQ=="), 32f, 32f);

        // Color 1 takes atlas cell (x1,y1), any other color (x2,y2).
        if (color == 1) {
            if (mirrored) {
                // Mirrored pieces share one texture: color 1 keeps its left half, other colors the
                // right half.
                sprite = CCSprite.sprite(StringDecoder.getInstance().decode("IQYSPzEVPQwNHB0cF2EeCzM="));
                float halfWidth = sprite.getContentSize().width / 2f;
                float height = sprite.getContentSize().height;
                sprite.setTextureRect(CGRect.make(0, 0, halfWidth, height));
            } else {
                sprite = MenuItemFactory.createSpriteFromAtlas(d, x1, y1);
            }
        } else if (mirrored) {
            sprite = CCSprite.sprite(StringDecoder.getInstance().decode("IQYSPzEVPQwNHB0cF2EeCzM="));
            float halfWidth = sprite.getContentSize().width / 2f;
            float height = sprite.getContentSize().height;
            sprite.setTextureRect(CGRect.make(halfWidth, 0, halfWidth, height));
        } else {
            sprite = MenuItemFactory.createSpriteFromAtlas(d, x2, y2);
        }
        // The sprite sits at the node's origin and the node takes its size, so with the centered
        // node anchor the position is the piece's center; rect relies on this.
        sprite.setAnchorPoint(0, 0);
        setContentSize(sprite.getContentSize());
        addChild(sprite);
        setAnchorPoint(0.5f, 0.5f);
    }

    /**
     * Game 2 draws the pieces on ChessBoardLayer's board node, game 21 on BoardLayer's.
     */
    private boolean isOnChessView() {
        return getParent() != null && getParent().getParent() instanceof ChessBoardLayer;
    }

    protected boolean isViewing() {
        return BoardScreen.viewingIndex != -1;
    }

    public void moveToSquare(Board board, int square, final Piece other) {
        // An illegal target is ignored, with no animation or sound.
        if (canMoveTo(board, square)) {
            // Duration is a tenth of a second per square of distance, e.g. a 3-column slide takes
            // 0.3 s and a step of one column and two rows about 0.22 s.
            float dx = Math.abs(Squares.POS_X(location) - Squares.POS_X(square));
            float dy = Math.abs(Squares.POS_Y(location) - Squares.POS_Y(square));
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // Must precede getBoardCoordinate below, which reads location to find where the
            // animation ends.
            setLocation(square);
            Piece replacement = null;
            // The replacement takes this piece's slot in BoardLayer's list now but joins the scene
            // only after the animation; kind must be one of createUPiece's types or no replacement
            // is made.
            if (mirrored) {
                replacement = createUPiece(color, false, kind);
                replacement.location = location;
                replacement.side = side;
                int index = BoardLayer.getInstance().getPieceIndex(this);
                if (index != -1) {
                    BoardLayer.getInstance().setPieceAtIndex(index, replacement);
                }
            }
            // Index 0 is the piece being captured (null when none), index 1 the replacement (null
            // unless mirrored).
            final Vector vector = new Vector();
            vector.add(other);
            vector.add(replacement);
            org.cocos2d.actions.instant.CCCallFuncND callfunc = org.cocos2d.actions.instant.CCCallFuncND.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"), vector);
            org.cocos2d.actions.interval.CCMoveTo moveto = org.cocos2d.actions.interval.CCMoveTo.action(distance / 10.0F, getBoardCoordinate());

            // Ease-in when capturing, ease-out otherwise, rate 5 either way; the callback runs
            // only after the move completes.
            runAction(CCSequence.actions(other != null ? CCEaseIn.action(moveto, 5.0F) : org.cocos2d.actions.ease.CCEaseOut.action(moveto, 5.0f),
                    callfunc));
            SoundManager.playSound(23);

        }
    }

    public void onMoveFinish(Object sender, Object data) {
        @SuppressWarnings("unchecked")
        Vector args = (Vector) data;
        Piece target = (Piece) args.get(0);
        Piece replacement = (Piece) args.get(1);
        if (target != null) {
            // A board message is posted only when the captured piece is mirrored and has a known
            // kind.
            if ((target.mirrored) && (target.kind != -1)) {
                BoardLayer.getInstance().addBoardMessage(GameConfig.user.id, Strings.capturedPrefix + StringDecoder.getInstance().decode("") + target.getPieceName()
                        );
            }
            target.dead();
            SoundManager.playSound(24);
        } else {
            // Sound 18 for a plain move, versus 24 after a capture.
            SoundManager.playSound(18);
        }

        if (mirrored) {
            // The replacement takes this node's final position and z-order under tag 2010, then
            // this node leaves the scene with its actions cleaned up.
            CGPoint position = getPosition();
            replacement.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            replacement.setPosition(position);
            getParent().addChild(replacement, getZOrder(), 2010);
            removeFromParentAndCleanup(true);
        }
        if (isOnChessView()) {
            ((ChessBoardLayer) getParent().getParent()).setClickVisibleAt(this);
            return;
        }
        BoardLayer.getInstance().setClickVisibleAt(this);
    }

    public CGRect rect() {
        CGPoint position = getPositionRef();
        CGPoint anchor = getAnchorPointRef();


        CGSize size = getContentSizeRef();

        // Bounds come from the anchor: e.g. a 32 by 32 piece at (100,100) with anchor (0.5,0.5)
        // gives x 84, y 84, 32 by 32.
        float offsetX = size.width * anchor.x;
        float offsetY = size.height * anchor.y;
        float x = position.x - offsetX;
        float y = position.y - offsetY;
        return CGRect.make(x, y, size.width, size.height);
    }

    /**
     * Writes the bounds into the given rect instead of allocating a new one.
     */
    public void rect(CGRect r) {
        CGPoint position = getPositionRef();
        CGPoint anchor = getAnchorPointRef();
        CGSize size = getContentSizeRef();
        float offsetX = size.width * anchor.x;
        float offsetY = size.height * anchor.y;
        float x = position.x - offsetX;
        float y = position.y - offsetY;
        r.set( x, y, size.width, size.height);

    }
    public void restore() {
        // Undoes dead's flag and hiding only; location and parent stay as they are.
        captured = false;
        setVisible(true);
    }


    public void setLocation(int location) {
        this.location = location;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void showAvailableMove(Board board, MoveMarker[] markers) {
        // Markers are matched by slot, so the array must be at least as long as the move list (20
        // for Chariot, 4 for Soldier); -1 slots are skipped and no marker is hidden here.
        int[] moves = getAvailableMove(board);
        for (int i = 0; i < moves.length; i++) {
            if (moves[i] == -1) {
                continue;
            }
            MoveMarker marker = markers[i];
            marker.setLocation(moves[i]);
            marker.setPosition(marker.getBoardCoordinate());
            marker.setVisible(true);
        }
    }

}
