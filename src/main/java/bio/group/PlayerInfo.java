package bio.group;

import android.graphics.Bitmap;
import codec.StringDecoder;

/**
 * Ids and byte fields start at -1, columnIndex and tableSize at 1, other counters at 0; string
 * fields start from the decoder rather than null.
 */
public class PlayerInfo
{

    public int slot;
    public int visibility;
    public int id = -1;
    public String name = StringDecoder.getInstance().decode("");
    public String state = StringDecoder.getInstance().decode("");
    public String locked = StringDecoder.getInstance().decode("");
    public Bitmap avatar;
    public boolean ready = false;
    public byte gameType = -1;
    public byte rank = -1;
    public byte level = -1;
    public byte mode = -1;
    public String nickname = StringDecoder.getInstance().decode("");
    public String region = StringDecoder.getInstance().decode("");
    public String note = StringDecoder.getInstance().decode("");
    public String tag = StringDecoder.getInstance().decode("");
    public String title = StringDecoder.getInstance().decode("");
    public int rowIndex = 0;
    public int columnIndex = 1;
    public int seatIndex;
    public int lastAction = -1;
    public int flags = 0;
    public int score = 0;
    public int wins = 0;
    public int losses = 0;
    public int draws = 0;
    public int tableSize = 1;
    public int timeouts = 0;
    public boolean muted = false;
    public int balance = 0;
    public boolean blocked = false;
    public boolean friend = false;
    public boolean online = false;
    public boolean spectating = false;
    public int permissions = 0;

}
