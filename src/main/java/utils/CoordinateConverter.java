package utils;

import bio.group.GameConfig;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Touch points in the screen's layout coordinates, the sizes sprites take there, and placing
 * nodes in them.
 */
public class CoordinateConverter {

	/**
	 * A touch's view coordinates (origin top left) as layout coordinates (origin bottom left), as
	 * the widgets convert them with GameConfig.convertToSDCoor.
	 */
	public static CGPoint convertToRealCoor(float x, float y) {
		return GameConfig.convertToSDCoor(CCDirector.sharedDirector().convertToGL(CGPoint.make(x, y)));
	}

	/** Whether p lies in the box from the origin to (width, height). */
	public static boolean checkInside(float width, float height, CGPoint p) {
		return CGRect.containsPoint(CGRect.make(0, 0, width, height), p);
	}

	public static float getSpriteW(CCSprite sprite) {
		return sprite.getContentSize().width * sprite.getScaleX();
	}

	public static float getSpriteH(CCSprite sprite) {
		return sprite.getContentSize().height * sprite.getScaleY();
	}

	public static void setPos(CCNode node, CGPoint p) {
		node.setPosition(p.x, p.y);
	}

	public static void setPos(CCNode node, float x, float y) {
		node.setPosition(x, y);
	}
}
