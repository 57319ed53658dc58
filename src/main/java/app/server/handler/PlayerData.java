package app.server.handler;

import codec.StringDecoder;

/**
 * One player of a player list the server sends, as the lists show it: each entry becomes a
 * ChatMessageCell, whose constructor takes these fields in this order.
 */
public class PlayerData {
	public int userId = -1;
	public String text = StringDecoder.getInstance().decode("");
	public byte column;
	public byte stars;
	public int seatNumber;
	public int money;
	public int photoId = -1;
	public String displayText = StringDecoder.getInstance().decode("");
	public byte gameId = -1;
	public byte flags;
}
