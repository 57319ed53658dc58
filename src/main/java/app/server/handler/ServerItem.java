package app.server.handler;

/** A game server the player can choose (server list, 4180). */
public class ServerItem {
	public int id;
	public String name;
	public String host;
	public short port;
}
