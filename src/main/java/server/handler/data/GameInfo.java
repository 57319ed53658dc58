package server.handler.data;

/** Another game offered for install (11786), a row of GameListLayer. */
public class GameInfo {
	private String packageName;
	public String title;
	public String description;
	public String price;
	public String imageUrl;
	public String link;

	public GameInfo(String packageName, String title, String description, String price, String imageUrl,
			String link) {
		this.packageName = packageName;
		this.title = title;
		this.description = description;
		this.price = price;
		this.imageUrl = imageUrl;
		this.link = link;
	}

	public String getPackage() {
		return packageName;
	}
}
