/*
 * Plain data record for a player, made only of public mutable fields with defaults and no
 * behaviour of its own. Several id fields (id, lastServerId, avatarId, roomId, tableId, boardId,
 * lastAction) and the byte fields start at -1 until assigned, counters start at zero and flags at
 * false. Every String field is initialised through StringDecoder rather than a literal, and other
 * code reads and writes the fields directly.
 */
package bio.group;

import android.graphics.Bitmap;
import codec.StringDecoder;

public class PlayerInfo
{

    public int slot;
    public int visibility;
    /**
     * Stays -1 until assigned; c_updatePlayerOptionMenu compares GameConfig.currentPlayer.id with
     * a cell's userId to detect the user's own entry.
     */
    public int id = -1;
    public String name = StringDecoder.getInstance().decode("");
    public int state;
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
    /**
     * Also read as a bit set: PlayerOptionMenu.c_transferMoney only sends a transfer when bit 2 of
     * GameConfig.currentPlayer.seatIndex is set.
     */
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
    /**
     * Read as a bit set: the menu and SMS code hide or refuse actions when bit 64, or for SMS also
     * bit 128, of GameConfig.currentPlayer.permissions is set.
     */
    public int permissions = 0;
    // The signed-in account (GameConfig.playerInfo and its other names): login, stored settings
    // (GameConfig.loadUserDataStore/saveUserDataStore) and what the server reports.
    public String userName = StringDecoder.getInstance().decode("");
    public String password = StringDecoder.getInstance().decode("");
    public int loginType;
    public boolean externalLogin;
    public boolean systemAccountLogin;
    public boolean autoLogin;
    public String facebookId = StringDecoder.getInstance().decode("");
    public String sessionKey = StringDecoder.getInstance().decode("");
    public int connectStatus;
    public int lastServerId = -1;
    public boolean chatEnabled;
    public boolean inviteEnabled;
    public boolean notifyEnabled;
    public boolean friendRequestEnabled;
    public int gameCode;
    public int optionFlags;
    public int gameFlags;
    public boolean altInitHeader;
    public boolean showToggle;
    public boolean closeButtonEnabled;
    public boolean firstGuideShown;
    public boolean secondGuideShown;
    public int money;
    public int avatarId = -1;
    public String phoneNumber = StringDecoder.getInstance().decode("");
    public int betLevel;
    public int roomId = -1;
    public int roomNumber;
    public int tableId = -1;
    public int boardId = -1;
    public int page;
    public int offset;
    public int searchOffset;
    public int serverIndex;
    public int exitState;
    // Read only where a board adds its own player.
    public int index;
    public int points;
    public int point;
    public int zMoney;
    public int coin;
    public int gender;
    public int avatarName;
    /** The seat kind byte each board passes when it seats the local user. */
    public byte avatarIndex = -1;
    public int cardCount;
    public int lost;

}
