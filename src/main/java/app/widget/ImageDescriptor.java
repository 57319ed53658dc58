package app.widget;

/**
 * An image atlas cut into equal cells of cellWidth by cellHeight; MenuItemFactory takes sprites
 * and menu items from its cells.
 */
public class ImageDescriptor {
	public String atlasFile;
	public float cellWidth;
	public float cellHeight;

	public ImageDescriptor(String atlasFile, float cellWidth, float cellHeight) {
		this.atlasFile = atlasFile;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}
}
