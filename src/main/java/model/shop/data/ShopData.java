package model.shop.data;

/**
 * One top-up offer of the shop list (reply 4102), the user data of its TopupCell. For a card
 * top-up, captions and patterns hold one entry per input field, split on the same separator and
 * paired by index; the pattern's fields give the input type and the length bounds that
 * ByteUtil.isValidCardTextInput checks when cardType is 0.
 */
public class ShopData
{
    /** The offer's id: sent with the card input and with the help request 106. */
    public short id;
    /** The id the row's help button sends for a card top-up. */
    public int itemId;
    public int cardType;
    public String captions;
    public String patterns;
    /** Shown above the card form: the text before its first '('. */
    public String description;
}
