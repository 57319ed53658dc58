package bio.group;

/**
 * One room of the current game's room list (reply 4100): its id, its type (the bet range that
 * getBetRange reads, 0 for a free room), its name and the flags that raise its bet cap (0x80,
 * 0x100, 0x200). GameLobbyScene keeps each as its room button's user data; GameConfig.currentRoom
 * is the one the user is in.
 */
public class RoomItem
{
    public int id;
    public int roomType;
    public String name;
    public int flags;

    public RoomItem(int id, int roomType, String name, int flags)
    {
        this.id = id;
        this.roomType = roomType;
        this.name = name;
        this.flags = flags;
    }
}
