/*
 * Pairs an integer with a text label, read back through value and text.
 */
package app.widget;

public class TaggedText {
	int number;
	String label;

	public TaggedText(int number, String label) {
		this.number = number;
		this.label = label;
	}

	public String text() {
		return label;
	}

	public int value() {
		return number;
	}
}
