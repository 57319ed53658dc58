package app.photo;

/**
 * One photo in PhotoCache, found by its id and type. data holds the whole photo reply (the header
 * PhotoCache reads, then the image from byte 13) and stays null while the photo is still asked
 * for. The photo viewer keeps the photo's like and comment counts on it too.
 */
public class PhotoCacheItem {
	public int id;
	public byte type;
	public short width;
	public short height;
	public byte[] data;
	public short likeCount;
	public short commentCount;

	public PhotoCacheItem(int id, byte type, short width, short height, byte[] data) {
		this.id = id;
		this.type = type;
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
