package app.player;

import bio.group.GameConfig;

import java.util.Iterator;
import java.util.Vector;

import decoder.StringDecoder;

import z.a.a.d.l_2;
import z.a.h.h_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * Chip stack that sends chip sprites one per tick from a start point to their target positions,
 * with a bet-total label shown next to them.
 */
public class ChipPile extends h_2 {
    private c_2 fromPos;
    private Vector toPositions;
    private Vector virtualChips;
    private float moveSpeed;
    private float tickInterval;
    private Vector chipImages;
    private int moveIndex;
    private int maxOverlapChip;
    private ScoreCounter sumbetLabel;
    private String onFinishSelector;
    private Object onFinishData;
    private h_2 onFinishTarget;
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
     * Returns one position per chip. With count 7 and maxOverlapChip 5, chips 0 to 2 share basePos
     * and chips 3 to 6 sit 3, 6, 9 and 12 units higher.
     */
    private Vector getToPosArray(int count, c_2 basePos) {
        int offset = 0;
        Vector<c_2> vector = new Vector<c_2>();
        int i = 0;
        do {
            if (i >= count) {
                return vector;
            }
            // The topmost chips are stacked upwards, the rest share the base position
            if (i > count - this.maxOverlapChip) {
                offset += 3;
                vector.add(c_2.make(basePos.a, basePos.b + offset));
            } else {
                vector.add(basePos);
            }
            ++i;
        } while (true);
    }

    private synchronized void renderSumbet() {
        this.sumbetLabel = new ScoreCounter(0.0f);
        this.sumbetLabel.setScale(0.5f);
        this.addChild(this.sumbetLabel);
        this.sumbetLabel.updateScore(0.0f);
        this.sumbetLabel.setVisible(false);
    }

    /**
     * Full reset: the moved and virtual sprites are removed, actions stop, and the label is zeroed
     * and hidden.
     */
    public synchronized void cleanupChipPlayer() {
        this.cleanupChips();
        this.cleanupVitualChip();
        this.stopAllActions();
        this.sumbetLabel.resetScore();
        this.sumbetLabel.setVisible(false);
    }

    public synchronized void cleanupChips() {
        if (!this.chipImages.isEmpty()) {
            int i = 0;
            do {
                if (i >= this.chipImages.size()) {
                    this.chipImages.clear();
                    return;
                }
                ((j_2) this.chipImages.get(i)).removeFromParentAndCleanup(true);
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
                ((j_2) this.virtualChips.get(i)).removeFromParentAndCleanup(true);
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
     * When keepChips is true, the chips stay where they landed after the finish callback runs.
     * Otherwise they run an action and then remove themselves.
     */
    public synchronized void moveChip(int amount, c_2 from, c_2 to, float speed, float interval, boolean keepChips) {
        this.sumbetLabel.label.setVisible(false);
        this.moveSpeed = speed;
        this.cleanupChips();
        this.toPositions.clear();
        this.chipImages = ChipImageBuilder.getInst().buildChipImages(amount);
        // Positions are sized from the new list, so target i belongs to chip i.
        this.toPositions = this.getToPosArray(this.chipImages.size(), to);
        this.instantMove = keepChips;
        this.fromPos = from;
        int size = this.chipImages.size();
        int i = 0;
        do {
            if (i >= size) {
                // moveIndex restarts at 0 so the first tick launches the first chip.
                this.moveIndex = 0;
                this.schedule(StringDecoder.getInstance().decode("LQcqIBgAAAANEg=="), this.tickInterval);
                return;
            }
            j_2 sprite = (j_2) this.chipImages.get(i);
            sprite.setPosition(this.fromPos);
            this.addChild(sprite);
            ++i;
        } while (true);
    }

    /**
     * Runs after each chip finishes its move. The user callback fires only once moveIndex equals
     * the chip count, that is, after every chip has been launched.
     */
    public synchronized void onMoveFinish(Object sender) {
        try {
            if (this.moveIndex == this.chipImages.size() && this.onFinishTarget != null && !this.onFinishSelector.equals(StringDecoder.getInstance().decode(""))) {
                this.runAction(z.a.a.c.c_2.action(this.onFinishTarget, this.onFinishSelector, this.onFinishData));
                if (!this.instantMove) {
                    int i = 0;
                    do {
                        if (i >= this.chipImages.size()) {
                            this.sumbetLabel.setVisible(false);
                            break;
                        }
                        j_2 sprite = (j_2) this.chipImages.get(i);
                        // Each chip runs a timed action and then calls back to remove itself. A
                        // second action runs alongside it.
                        sprite.runAction(l_2.actions(z.a.a.d.b_2.action(1.0f, 3), z.a.a.c.b_2.action_2(this, StringDecoder.getInstance().decode("LQc1KgMKIgwtESsZ"))));
                        sprite.runAction(z.a.a.d.e_2.action_3(1.0f));
                        ++i;
                    } while (true);
                }
            }
            // Ticking stops and moveIndex resets, ready for the next moveChip.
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

    /**
     * Launches one chip per tick. Duration is distance divided by moveSpeed, so every chip travels
     * at the same speed. For example, 200 units at 400 takes 0.5 s.
     */
    public synchronized void onMoveTick(float dt) {
        if (this.moveIndex < this.toPositions.size() && this.moveIndex < this.chipImages.size()) {
            if (this.moveIndex < this.chipImages.size() && this.moveIndex < this.toPositions.size()) {
                z.a.a.d.h_2 moveTo = z.a.a.d.h_2.action(c_2.ccpDistance(((j_2) this.chipImages.get(this.moveIndex)).getPosition(), (c_2) this.toPositions.get(this.moveIndex)) / this.moveSpeed, (c_2) this.toPositions.get(this.moveIndex));
                z.a.a.c.b_2 callback = z.a.a.c.b_2.action_2(this, StringDecoder.getInstance().decode("LQcqIBgAEgAAEDEB"));
                ((j_2) this.chipImages.get(this.moveIndex)).runAction(l_2.actions(moveTo, callback));
                ++this.moveIndex;
            }
            return;
        }
        // Unscheduled once the index passes either list.
        this.unschedule(StringDecoder.getInstance().decode("LQcqIBgAAAANEg=="));
    }

    /**
     * The sender is the sprite whose action sequence ended.
     */
    public synchronized void onRemoveChip(Object sender) {
        ((j_2) sender).removeFromParentAndCleanup(true);
    }

    /**
     * Shows chips at their stacked positions at once, with no movement. Any previous virtual
     * sprites are detached first.
     */
    public void renderVitualChip(int amount, c_2 basePos) {
        if (!this.virtualChips.isEmpty()) {
            Iterator<j_2> iterator = this.virtualChips.iterator();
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
            ((j_2) this.virtualChips.get(i)).setPosition((c_2) positions.get(i));
            this.addChild((h_2) this.virtualChips.get(i));
            ++i;
        } while (true);
    }

    public void resetFromPos(c_2 from) {
        this.fromPos = from;
    }

    /**
     * Only affects stacks built after this call.
     */
    public void resetMaxOverlapChip(int maxOverlap) {
        this.maxOverlapChip = maxOverlap;
    }

    public void setOnMoveFinishCallback(h_2 target, String selector, Object data) {
        this.onFinishTarget = target;
        this.onFinishSelector = selector;
        this.onFinishData = data;
    }

    public synchronized void setScoreLableAnchorPoint(c_2 anchor) {
        this.sumbetLabel.setScoreLableAnchorPoint(anchor);
    }

    /**
     * Places the label half a chip's scaled width beside the first chip and half its height below
     * it. An anchor x of 1 puts it on the left, any other anchor on the right. With no chips, the
     * label keeps its old position.
     */
    public synchronized void updateAndShowSumbet(int amount) {
        c_2 position;
        if (!this.chipImages.isEmpty()) {
            position = ((j_2) this.chipImages.firstElement()).getPosition();
            f_2 size = ((j_2) this.chipImages.firstElement()).getContentSize();
            if (this.sumbetLabel.label.getAnchorPoint().a == 0.0f) {
                this.sumbetLabel.setPosition(c_2.make(position.a + size.getWidth() * GameConfig.contentScale / 2.0f, position.b - size.b * GameConfig.contentScale / 2.0f));
            } else if (this.sumbetLabel.label.getAnchorPoint().a == 1.0f) {
                this.sumbetLabel.setPosition(c_2.make(position.a - size.getWidth() * GameConfig.contentScale / 2.0f, position.b - size.b * GameConfig.contentScale / 2.0f));
            } else {
                this.sumbetLabel.setPosition(c_2.make(position.a + size.getWidth() * GameConfig.contentScale / 2.0f, position.b - size.b * GameConfig.contentScale / 2.0f));
            }
        }
        this.sumbetLabel.setVisible(true);
        this.sumbetLabel.updateScore(amount);
    }
}
