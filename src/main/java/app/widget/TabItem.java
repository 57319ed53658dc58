/*
 * A plain holder for a tab's title, tag, key and index, where an index of -1 means not yet placed.
 */
package app.widget;

import codec.StringDecoder;

public class TabItem {
	
	public String title;
	public int tag;
	public String key;
	public int index;
	
	
	public TabItem(String _title, int _tag) {
		super();
		title = _title;
		tag = _tag;
		key = StringDecoder.getInstance().decode("");
		index = -1;
	}



}
