/*
 * Turns an amount into chip sprites cut from one sprite sheet. init fills chipSlots with one
 * ChipSlot per denomination in ascending order, and it must run before buildChipImages; otherwise
 * buildChipImages finds no slots and returns an empty vector. buildChipImages splits the amount
 * greedily, from the largest denomination down. It then emits up to two sprites for each
 * denomination it used, each clipped to that denomination's cell in the sheet. getInst returns a
 * single shared instance.
 */
package app.player;

import java.util.Vector;

import codec.StringDecoder;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class ChipImageBuilder extends CCNode {
    Vector chipSlots;
    int[] denominations;
    static ChipImageBuilder instance = null;

    public ChipImageBuilder() {
        chipSlots = new Vector();
        // Ascending order matters: the greedy loop walks the slots from the end, and each value's
        // array position also selects its cell in the sheet.
        denominations = new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000};
    }

    /**
     * The copy keeps this call's index and count, so the shared slot can be overwritten by the
     * next build without changing the result list.
     */
    public static ChipSlot clone(ChipSlot slot) {
        ChipSlot copy = new ChipSlot();
        copy.index = slot.index;
        copy.value = slot.value;
        copy.count = slot.count;
        return copy;
    }

    public static ChipImageBuilder getInst() {
        if (instance == null) {
            instance = new ChipImageBuilder();
        }
        return instance;
    }

    public Vector buildChipImages(int amount) {
        Vector slots = new Vector();
        Vector images = null;
        try {
            for (int i = this.chipSlots.size() - 1; i >= 0; i--) {
                ChipSlot slot = (ChipSlot) this.chipSlots.elementAt(i);
                // The shared slot's index and count are overwritten on every call; only the clone
                // below keeps this call's numbers.
                slot.index = i;
                // Example: 1234 gives 1000 x1, 200 x1, 20 x1, 10 x1 and 2 x2, leaving 0. An amount
                // of zero or below yields no slots, because every count stays at zero or below.
                slot.count = amount / slot.value;
                amount %= slot.value;
                if (slot.count > 0) {
                    slots.addElement(ChipImageBuilder.clone(slot));
                }
            }
            images = new Vector();
            int size = slots.size();
            CCSprite sheet = CCSprite.sprite(StringDecoder.getInstance().decode("IQEOP0AVOg4="));
            // The chip sheet is a 5 x 5 grid, one cell per denomination
            float cellWidth = sheet.getContentSize().width / 5.0f;
            float cellHeight = sheet.getContentSize().height / 5.0f;
            for (int i = 0; i < size; i++) {
                ChipSlot slot = (ChipSlot) slots.get(i);
                // At most two chips are drawn per denomination
                int shown = slot.count > 2 ? 2 : slot.count;
                // Example: index 9 (value 1000) maps to row 1, column 4.
                int row = slot.index / 5;
                int column = slot.index % 5;
                for (int k = 0; k < shown; k++) {
                    images.addElement(CCSprite.sprite(StringDecoder.getInstance().decode("IQEOP0AVOg4="), CGRect.make(column * cellWidth, row * cellHeight, cellWidth, cellHeight)));
                }
            }
            return images;
        } catch (Exception e) {
        }
        // If anything throws, the result is null when the failure came before images was created;
        // otherwise it holds the sprites made so far.
        return images;
    }

    public void deInitChip() {
    }

    public void init() {
        this.chipSlots = new Vector();
        int i = 0;
        while (i < this.denominations.length) {
            ChipSlot slot = new ChipSlot();
            slot.value = this.denominations[i];
            this.chipSlots.addElement(slot);
            ++i;
        }
    }
}
