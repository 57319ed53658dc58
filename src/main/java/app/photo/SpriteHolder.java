package app.photo;

import engine.core.nodes.Sprite;

/**
 * Pairs a sprite with an integer index; neither field is set here.
 */
public class SpriteHolder
{
	public Sprite sprite;
	public int index;
}
