package bio.group;

/**
 * One room of the current game's room list (reply 4100): its id, its kind (the bet range type that
 * getBetRange reads) and its name. GameLobbyScene keeps each as its room button's user data.
 */
public class RoomItem
{
    public int id;
    public int kind;
    public String name;

    public RoomItem(int id, int kind, String name)
    {
        this.id = id;
        this.kind = kind;
        this.name = name;
    }
}
