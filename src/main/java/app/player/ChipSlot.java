/*
 * Holds one denomination's value, sheet index and chip count.
 */
package app.player;

public class ChipSlot {
    public int count;
    public int index;
    public int value;

    public ChipSlot() {
        index = -1;
        value = -1;
        count = 0;
    }
}
