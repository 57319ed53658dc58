package catalog;

/**
 * One avatar category of the shop (reply 4159, the answer to request 91).
 */
public class ShopCategory
{
    public int id;
    public String name;
}
