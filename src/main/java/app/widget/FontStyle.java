package app.widget;

/**
 * A font name and size, as text is measured with them (ByteUtil.sizeWithFont).
 */
public class FontStyle {
	public String name;
	public int size;

	public FontStyle(String name, int size) {
		this.name = name;
		this.size = size;
	}

	/** The height of one line of text in this font. */
	public float lineHeight() {
		return org.cocos2d.opengl.CCTexture2D.calculateTextSize("", name, size).height;
	}
}
