package catalog;

/** A shop category (4159). */
public class ShopCategory {
	public short id;
	public String name;
}
