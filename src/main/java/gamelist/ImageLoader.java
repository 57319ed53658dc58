package gamelist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.cocos2d.nodes.CCSprite;

public class ImageLoader extends Thread{
	int delay = 100;
	public Bitmap getBitmapFromURL(String src) {
		Bitmap myBitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
	    try {
	        java.net.URL url = new java.net.URL(src);
	        connection = (HttpURLConnection) url.openConnection();
	        input = connection.getInputStream();
	        
	        // First pass reads only the bounds to pick a sample size; the stream is then reopened to decode
	        BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(input, null, options);
		    int value = 100;
		    // Sample size is the longer side divided by 100. For 400x250 that gives 4; sizes under
		    // 100 give 0, which the decoder treats as 1.
		    options.inSampleSize = (int) ((options.outHeight >= options.outWidth) ? (options.outHeight / value) : (options.outWidth / value));
		    options.inJustDecodeBounds = false;
		    input.close();
		    // The bounds pass consumed the first stream, so a new connection is opened for the
		    // real decode.
		    connection.disconnect();
		    connection = (HttpURLConnection) new java.net.URL(src).openConnection();
		    input = connection.getInputStream();
		    myBitmap = BitmapFactory.decodeStream(input,  new Rect( 0, 0, options.outWidth, options.outHeight),  options);
		    input.close();
	        return myBitmap;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    } finally {
	        if (input != null) {
	            try {
	                input.close();
	            } catch (java.io.IOException e) {
	            }
	        }
	        if (connection != null) {
	            connection.disconnect();
	        }
	    }
	}
	@Override
	public void run() {
		// Loads queued image URLs into the cache one at a time
		while (true){
			// Always takes the head of the queue. A failing URL is moved to the back of the
			// queue and retried later.
			if (ImageCache.getInstance().pendingUrls.size() > 0){
				String url = null;
				try{
					url = (String) ImageCache.getInstance().pendingUrls.get(0);
					CCSprite image = CCSprite.sprite(getBitmapFromURL(url), null);
					ImageCache.getInstance().images.put(url, image);
					ImageCache.getInstance().pendingUrls.remove(url);
					delay = 100;
				}
				catch(Exception e){
					if (url != null && ImageCache.getInstance().pendingUrls.remove(url)) {
						ImageCache.getInstance().pendingUrls.add(url);
					}
					delay = 100;
				}
			}
			else{
				// Polls the empty queue once a second.
				delay = 1000;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
