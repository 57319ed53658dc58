/*
 * Animates a bet as chips that fly from a start point onto a stacked pile, with a sum label beside
 * the pile. moveChip gets the sprites from ChipImageBuilder, places all of them at the start point
 * and schedules a repeating tick. Each tick launches the next chip toward its slot from
 * getToPosArray, so the chips leave one after another. Once every chip has been launched,
 * onMoveFinish can fire the registered finish callback and, unless the chips are kept, blink and
 * fade them. renderVitualChip instead lays out a pile at once, without animation.
 */
package app.player;

import bio.group.GameConfig;

import java.util.Iterator;
import java.util.Vector;

import codec.StringDecoder;

import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ChipPile extends CCNode {
    private CGPoint fromPos;
    private Vector toPositions;
    private Vector virtualChips;
    /**
     * Distance units per second; a chip's flight time is its distance divided by this.
     */
    private float moveSpeed;
    /**
     * Seconds between launching one chip and the next.
     */
    private float tickInterval;
    private Vector chipImages;
    /**
     * Index of the next chip onMoveTick will launch; it is reset to 0 when a move starts and after
     * the last chip has been launched.
     */
    private int moveIndex;
    /**
     * Controls how many chips at the top of a pile are raised above the base; see getToPosArray.
     */
    private int maxOverlapChip;
    private ScoreCounter sumbetLabel;
    private String onFinishSelector;
    private Object onFinishData;
    private CCNode onFinishTarget;
    /**
     * Holds moveChip's keepChips flag; when true, the chips stay in place after the finish
     * callback instead of blinking out.
     */
    private boolean instantMove;

    public ChipPile() {
        moveSpeed = 400.0f;
        tickInterval = 0.2f;
        maxOverlapChip = 5;
        chipImages = new Vector();
        toPositions = new Vector();
        virtualChips = new Vector();
        renderSumbet();
    }

    /**
     * Gives one position per chip. The last maxOverlapChip - 1 indices each climb 3 units above
     * the one before, starting from basePos, and all earlier indices share basePos itself.
     * Example: count 7 with maxOverlapChip 5 puts indices 0 to 2 at basePos and indices 3 to 6 at
     * +3, +6, +9 and +12. With count 3, every chip is raised.
     */
    private Vector getToPosArray(int count, CGPoint basePos) {
        int offset = 0;
        Vector<CGPoint> vector = new Vector<CGPoint>();
        int i = 0;
        do {
            if (i >= count) {
                return vector;
            }
            // The topmost chips are stacked upwards, the rest share the base position
            if (i > count - this.maxOverlapChip) {
                offset += 3;
                vector.add(CGPoint.make(basePos.x, basePos.y + offset));
            } else {
                vector.add(basePos);
            }
            ++i;
        } while (true);
    }

    /**
     * Builds the sum label once, at half scale, hidden and starting from zero; cleanup only resets
     * and hides it, so the same label is reused.
     */
    private synchronized void renderSumbet() {
        this.sumbetLabel = new ScoreCounter(0.0f);
        this.sumbetLabel.setScale(0.5f);
        this.addChild(this.sumbetLabel);
        this.sumbetLabel.updateScore(0.0f);
        this.sumbetLabel.setVisible(false);
    }

    /**
     * Clears both the animated and the virtual chips, stops every action running on the pile, and
     * zeroes and hides the label.
     */
    public synchronized void cleanupChipPlayer() {
        this.cleanupChips();
        this.cleanupVitualChip();
        this.stopAllActions();
        this.sumbetLabel.resetScore();
        this.sumbetLabel.setVisible(false);
    }

    /**
     * Removes each sprite from its parent first, then empties the list.
     */
    public synchronized void cleanupChips() {
        if (!this.chipImages.isEmpty()) {
            int i = 0;
            do {
                if (i >= this.chipImages.size()) {
                    this.chipImages.clear();
                    return;
                }
                ((CCSprite) this.chipImages.get(i)).removeFromParentAndCleanup(true);
                ++i;
            } while (true);
        }
    }

    public synchronized void cleanupVitualChip() {
        if (!this.virtualChips.isEmpty()) {
            int i = 0;
            do {
                if (i >= this.virtualChips.size()) {
                    this.virtualChips.clear();
                    return;
                }
                ((CCSprite) this.virtualChips.get(i)).removeFromParentAndCleanup(true);
                ++i;
            } while (true);
        }
    }

    public synchronized Vector getChipImages() {
        return this.chipImages;
    }

    public Vector getToPos() {
        return this.toPositions;
    }

    public Vector getVitualChip() {
        return this.virtualChips;
    }

    /**
     * Chips already on the pile are removed first, so a new move replaces the previous one. Every
     * sprite starts at from and is added as a child here. The tick then sends the chips off one
     * per tickInterval, so 6 chips depart over six ticks, about 1.2 seconds.
     */
    public synchronized void moveChip(int amount, CGPoint from, CGPoint to, float speed, float interval, boolean keepChips) {
        // The counter's digits stay hidden while the chips fly.
        this.sumbetLabel.label.setVisible(false);
        this.moveSpeed = speed;
        this.cleanupChips();
        this.toPositions.clear();
        this.chipImages = ChipImageBuilder.getInst().buildChipImages(amount);
        this.toPositions = this.getToPosArray(this.chipImages.size(), to);
        this.instantMove = keepChips;
        this.fromPos = from;
        int size = this.chipImages.size();
        int i = 0;
        do {
            if (i >= size) {
                this.moveIndex = 0;
                // The same decoded name is unscheduled by onMoveTick and onMoveFinish once every
                // chip has been launched.
                this.schedule(StringDecoder.getInstance().decode("LQcqIBgAAAANEg=="), this.tickInterval);
                return;
            }
            CCSprite sprite = (CCSprite) this.chipImages.get(i);
            sprite.setPosition(this.fromPos);
            this.addChild(sprite);
            ++i;
        } while (true);
    }

    /**
     * The callback part runs only when moveIndex equals the chip count, that is, after the last
     * chip was launched. The second check then resets moveIndex to 0, so later calls in the same
     * move skip the callback. Any exception ends the call quietly.
     */
    public synchronized void onMoveFinish(Object sender) {
        try {
            if (this.moveIndex == this.chipImages.size() && this.onFinishTarget != null && !this.onFinishSelector.equals(StringDecoder.getInstance().decode(""))) {
                this.runAction(org.cocos2d.actions.instant.CCCallFuncND.action(this.onFinishTarget, this.onFinishSelector, this.onFinishData));
                if (!this.instantMove) {
                    int i = 0;
                    do {
                        if (i >= this.chipImages.size()) {
                            this.sumbetLabel.setVisible(false);
                            break;
                        }
                        CCSprite sprite = (CCSprite) this.chipImages.get(i);
                        // Each chip blinks 3 times over 1 second while fading out over the same
                        // second, then calls this pile back by name with itself as sender.
                        sprite.runAction(CCSequence.actions(org.cocos2d.actions.interval.CCBlink.action(1.0f, 3), org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQc1KgMKIgwtESsZ"))));
                        sprite.runAction(org.cocos2d.actions.interval.CCFadeOut.action(1.0f));
                        ++i;
                    } while (true);
                }
            }
            if (this.moveIndex >= this.chipImages.size()) {
                this.unschedule(StringDecoder.getInstance().decode("LQcqIBgAAAANEg=="));
                this.moveIndex = 0;
                return;
            }
        }
        catch (Exception exception) {
            return;
        }
    }

    public synchronized void onMoveTick(float dt) {
        // Launches at most one chip per tick; once moveIndex passes the last chip or position, the
        // schedule is cancelled.
        if (this.moveIndex < this.toPositions.size() && this.moveIndex < this.chipImages.size()) {
            if (this.moveIndex < this.chipImages.size() && this.moveIndex < this.toPositions.size()) {
                // Example: a chip 200 units from its target at speed 400 takes 0.5 s to arrive.
                org.cocos2d.actions.interval.CCMoveTo moveTo = org.cocos2d.actions.interval.CCMoveTo.action(CGPoint.ccpDistance(((CCSprite) this.chipImages.get(this.moveIndex)).getPosition(), (CGPoint) this.toPositions.get(this.moveIndex)) / this.moveSpeed, (CGPoint) this.toPositions.get(this.moveIndex));
                // When its move ends, each chip calls this pile back by name with itself as
                // sender.
                org.cocos2d.actions.instant.CCCallFuncN callback = org.cocos2d.actions.instant.CCCallFuncN.action(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"));
                ((CCSprite) this.chipImages.get(this.moveIndex)).runAction(CCSequence.actions(moveTo, callback));
                ++this.moveIndex;
            }
            return;
        }
        this.unschedule(StringDecoder.getInstance().decode("LQcqIBgAAAANEg=="));
    }

    /**
     * Expects the sender to be a chip sprite and removes it from the scene.
     */
    public synchronized void onRemoveChip(Object sender) {
        ((CCSprite) sender).removeFromParentAndCleanup(true);
    }

    /**
     * Draws a static pile at once: the old virtual sprites are removed, then the new ones are
     * placed at their getToPosArray positions and added as children, with no schedule involved.
     */
    public void renderVitualChip(int amount, CGPoint basePos) {
        if (!this.virtualChips.isEmpty()) {
            Iterator<CCSprite> iterator = this.virtualChips.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                iterator.next().removeFromParentAndCleanup(true);
            } while (true);
        }
        this.virtualChips = ChipImageBuilder.getInst().buildChipImages(amount);
        Vector positions = this.getToPosArray(this.virtualChips.size(), basePos);
        int i = 0;
        do {
            if (i >= this.virtualChips.size()) {
                return;
            }
            ((CCSprite) this.virtualChips.get(i)).setPosition((CGPoint) positions.get(i));
            this.addChild((CCNode) this.virtualChips.get(i));
            ++i;
        } while (true);
    }

    public void resetFromPos(CGPoint from) {
        this.fromPos = from;
    }

    public void resetMaxOverlapChip(int maxOverlap) {
        this.maxOverlapChip = maxOverlap;
    }

    /**
     * The callback fires only when target is non-null; data is handed to it unchanged.
     */
    public void setOnMoveFinishCallback(CCNode target, String selector, Object data) {
        this.onFinishTarget = target;
        this.onFinishSelector = selector;
        this.onFinishData = data;
    }

    public synchronized void setScoreLableAnchorPoint(CGPoint anchor) {
        this.sumbetLabel.setScoreLableAnchorPoint(anchor);
    }

    /**
     * Places the label from the first chip's current position, half the chip's scaled height below
     * it. It goes half the scaled width to the left when the label's anchor x is 1, and to the
     * right otherwise. Example: a chip at (100, 200), size 40 x 40, contentScale 1 and anchor x 0
     * gives (120, 180). With no chips, the label keeps its last position but is still shown.
     */
    public synchronized void updateAndShowSumbet(int amount) {
        CGPoint position;
        if (!this.chipImages.isEmpty()) {
            position = ((CCSprite) this.chipImages.firstElement()).getPosition();
            CGSize size = ((CCSprite) this.chipImages.firstElement()).getContentSize();
            if (this.sumbetLabel.label.getAnchorPoint().x == 0.0f) {
                this.sumbetLabel.setPosition(CGPoint.make(position.x + size.getWidth() * GameConfig.contentScale / 2.0f, position.y - size.height * GameConfig.contentScale / 2.0f));
            } else if (this.sumbetLabel.label.getAnchorPoint().x == 1.0f) {
                this.sumbetLabel.setPosition(CGPoint.make(position.x - size.getWidth() * GameConfig.contentScale / 2.0f, position.y - size.height * GameConfig.contentScale / 2.0f));
            } else {
                this.sumbetLabel.setPosition(CGPoint.make(position.x + size.getWidth() * GameConfig.contentScale / 2.0f, position.y - size.height * GameConfig.contentScale / 2.0f));
            }
        }
        this.sumbetLabel.setVisible(true);
        this.sumbetLabel.updateScore(amount);
    }
}
