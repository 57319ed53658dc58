/*
 * Keeps sprites keyed by URL and a queue of URLs still to download. getInstance creates the cache
 * and starts an ImageLoader thread that drains pendingUrls into images.
 */
package gamelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCSprite;

public class ImageCache {
	private static ImageCache instance;
	private ImageLoader loader;
	public Map images = new HashMap();
	public ArrayList pendingUrls = new ArrayList();
	public static ImageCache getInstance(){
		if(instance == null){
			instance = new ImageCache();
			instance.loader = new ImageLoader();
			instance.loader.start();
		}
		
		return instance;
	}
	
	// Returns the cached sprite, or queues the URL for the loader thread
	public CCSprite getImage(String url){
		// Returns null until the image is loaded. The contains check keeps each URL queued only
		// once, however many rows ask for it.
		CCSprite sp = (CCSprite) images.get(url);
		if(sp == null){
			if(!pendingUrls.contains(url))
				pendingUrls.add(url);
		}
		
		return sp;
	}
}
