package app.server.handler.model;

/** A system icon; GameConfig.findSystemIcons picks them by kind. */
public class UserImageData {
	public int id;
	public int kind;
}
