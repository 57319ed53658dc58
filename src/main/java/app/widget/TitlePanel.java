package app.widget;

/**
 * The title bar along the top of the screen: GameConfig.createTitlePanel fills it with its
 * background, logo and buttons, found again by their tags.
 */
public class TitlePanel extends org.cocos2d.layers.CCLayer {
}
