/*
 * StreamProvider that drops a path's first three characters and opens the rest through
 * FileCache.open, getting null if it is missing.
 */
package app.resource.stream;

import java.io.InputStream;

import app.filecache.FileCache;
import org.cocos2d.utils.ContentHelper.StreamProvider;

public class CacheStreamProvider implements StreamProvider {

	@Override
	public InputStream openStream(String path) {
		path = path.substring(3);
		return FileCache.getInstance().open(path);
	}

}
