/*
 * Measures a string in a font style, keeping its width and line height.
 */
package app.widget;

import bio.group.AppUtils;

public class TextMetrics {

	public TextMetrics(String string, FontStyle style) {
		text = string;
		width = AppUtils.getWidthEP(style, string);
		height = style.lineHeight();
	}

	public String text;
	public float width;
	public float height;
}
