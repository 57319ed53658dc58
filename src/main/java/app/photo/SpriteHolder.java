/*
 * Plain holder that pairs a cocos2d sprite with an int index, both public.
 */
package app.photo;

import org.cocos2d.nodes.CCSprite;

public class SpriteHolder
{
	public CCSprite sprite;
	public int index;
}
