package bio.group;

/**
 * The name some screens use for GameConfig. It adds nothing: every member read through it is
 * GameConfig's own.
 */
public class AppContext extends GameConfig {
}
