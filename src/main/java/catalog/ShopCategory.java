package catalog;

/** A shop category (4159). */
public class ShopCategory {
	public int id;
	public String name;
}
