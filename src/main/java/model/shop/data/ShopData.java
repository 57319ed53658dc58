package model.shop.data;

/**
 * A top-up offer of the shop (4102), kept as its row's user data: the card form's captions and
 * input patterns, joined by a separator, and the help text.
 */
public class ShopData {
	public short id;
	public int itemId;
	public int cardType;
	public String captions;
	public String patterns;
	public String description;
}
