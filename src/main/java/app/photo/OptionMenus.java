package app.photo;

/**
 * The name some screens use for Card, the option-menu builders and their constants. It adds
 * nothing: every member read through it is Card's own.
 */
public class OptionMenus extends Card {
}
