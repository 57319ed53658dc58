package app.photo;

import java.util.Vector;

/**
 * A news page NewsPage keeps to go back to: the arguments of setNewsList it was shown with.
 */
public class CachedPage {
	public int screenCode;
	public Vector items;
	public int pageCount;
	public int pageIndex;
	public byte requestType;
	public String optionString;
	public String title;
	public int extraValue;
	public int newsId;
	public byte subType;
	public byte newsType;
}
