/*
 * Holds one cached file's relative path and its expected digest string.
 */
package app.net.model;

public class FileInfo {
	
	public String path;
	public String md5;
	
	public FileInfo (String path, String md5) {
		this.path = path;
		this.md5 = md5;
	}
	
}
