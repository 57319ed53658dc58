package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.InputStream;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ContentHelper;

/**
 * A frame drawn from one image at any size. The image's centre rectangle (x, y, width, height, in
 * image pixels from its top left) stretches to fill the size; the corners around it keep their
 * size and the edges stretch along their length only.
 */
public class BorderFrame {
	String image;
	int centreX, centreY, centreWidth, centreHeight;

	public BorderFrame(String image, float x, float y, float width, float height) {
		this.image = image;
		centreX = (int) x;
		centreY = (int) y;
		centreWidth = (int) width;
		centreHeight = (int) height;
	}

	/** A sprite of the frame drawn at this size; a missing image leaves it blank. */
	public CCSprite getFinalSprite(CGSize size) {
		int w = Math.max(1, Math.round(size.width));
		int h = Math.max(1, Math.round(size.height));
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap src = null;
		try (InputStream in = ContentHelper.sharedHelper().openInputStream(image)) {
			if (in != null) src = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (src != null) {
			// Column and row edges in the image, then in the frame.
			int[] sx = {0, centreX, centreX + centreWidth, src.getWidth()};
			int[] sy = {0, centreY, centreY + centreHeight, src.getHeight()};
			int[] dx = {0, centreX, w - (sx[3] - sx[2]), w};
			int[] dy = {0, centreY, h - (sy[3] - sy[2]), h};
			Canvas canvas = new Canvas(frame);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					canvas.drawBitmap(src, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]),
							new Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), null);
				}
			}
		}
		return CCSprite.sprite(frame);
	}
}
