package server.handler.data;

import app.photo.AlbumScreen;
import app.photo.PhotoNode;
import java.util.Vector;

/**
 * The photos the photo viewer pages through: their node ids in grid order, the index of the one
 * opened, how many there are, and the album they come from (-1 when they come from no album).
 */
public class PhotoNodeData {
	public int index;
	public int[] nodeIds;
	public int parentId;
	public int total;

	public PhotoNodeData(AlbumScreen album) {
		Vector photos = album.getPhotoList();
		this.total = photos.size();
		this.nodeIds = new int[this.total];
		for (int i = 0; i < this.total; i++) {
			PhotoNode photo = (PhotoNode) photos.elementAt(i);
			this.nodeIds[i] = photo.getPhoto_node_id();
			if (photo == album.getSelectedAlbumItem()) {
				this.index = i;
			}
		}
		this.parentId = album.screenCode;
	}
}
