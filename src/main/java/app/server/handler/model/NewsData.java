package app.server.handler.model;

/** A news entry (4099), kept by GameConfig.saveNews. */
public class NewsData {
	public short id;
	public String title;
	public String content;
}
