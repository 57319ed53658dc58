package utils;

import app.widget.ImageDescriptor;

import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

/**
 * Sprites and menu items cut from the cells of an image atlas, and label menu items. Rows and
 * columns count from 1 at the atlas's top left. An item calls target.selector(item) when chosen
 * and stands at (x, y) in its menu.
 */
public class MenuItemFactory {

	public static CCSprite createSpriteFromAtlas(ImageDescriptor desc, int row, int col) {
		return CCSprite.sprite(desc.atlasFile, CGRect.make((col - 1) * desc.cellWidth,
				(row - 1) * desc.cellHeight, desc.cellWidth, desc.cellHeight));
	}

	public static CCMenuItemSprite createMenuItem(ImageDescriptor desc, int normalRow, int normalCol,
			int selectedRow, int selectedCol, Object target, String selector, float x, float y) {
		CCMenuItemSprite item = CCMenuItemSprite.item(createSpriteFromAtlas(desc, normalRow, normalCol),
				createSpriteFromAtlas(desc, selectedRow, selectedCol), target, selector);
		item.setPosition(x, y);
		return item;
	}

	public static CCMenuItemSprite createMenuItem(ImageDescriptor desc, int normalRow, int normalCol,
			int selectedRow, int selectedCol, int disabledRow, int disabledCol, Object target,
			String selector, float x, float y) {
		CCMenuItemSprite item = CCMenuItemSprite.item(createSpriteFromAtlas(desc, normalRow, normalCol),
				createSpriteFromAtlas(desc, selectedRow, selectedCol),
				createSpriteFromAtlas(desc, disabledRow, disabledCol), target, selector);
		item.setPosition(x, y);
		return item;
	}

	public static CCMenuItemLabel createMenuItemLable(String text, String fontName, float fontSize,
			Object target, String selector, float x, float y) {
		CCMenuItemLabel item = CCMenuItemLabel.item(CCLabel.makeLabel(text, fontName, fontSize), target, selector);
		item.setPosition(x, y);
		return item;
	}
}
