package game.board;

import app.widget.ScrollListView;

import bio.group.GameConfig;
import bio.group.Strings;

import java.util.Vector;

/**
 * The U declaration panel: a strip on the left of the board holding itemList, one ItemEntry per
 * code 0 to 19. Codes up to 14 may be selected once, codes 15 to 19 are counted up to 4 times.
 */
public class AlbumItem extends org.cocos2d.layers.CCLayer {
	public ScrollListView itemList;
	private Vector items = new Vector();

	public AlbumItem() {
		setContentSize(130 * GameConfig.screenScale, GameConfig.getHeight());
		itemList = new ScrollListView(this, 4.0F, 4.0F, 4.0F, 4.0F);
		for (int code = 0; code <= 19; code++) {
			items.add(new ItemEntry(code, code, new BetCounter(code < 15 ? 1 : 4), getItemText(code)));
		}
	}

	/**
	 * The text a single selection of code adds to the declaration.
	 */
	private static String getItemText(int code) {
		String[] texts = { Strings.noXuongText, Strings.xuongText1, Strings.xuongText2, Strings.xuongText3,
				Strings.xuongText4, Strings.xuongText5, Strings.xuongText6, Strings.xuongText7, Strings.xuongText8,
				Strings.xuongText9, Strings.xuongText10, Strings.xuongText11, Strings.xuongText12,
				Strings.xuongText13, Strings.xuongText14, Strings.xuongText15, Strings.xuongText16,
				Strings.xuongText17, Strings.xuongText6, Strings.xuongText5 };
		if (code >= 3 && code <= 5) {
			return texts[code] + Strings.xuongCommonText;
		} else if (code == 6) {
			return Strings.xuongCommonText + texts[code];
		} else if (code >= 15) {
			return Strings.xuongSingleText + texts[code];
		}
		return texts[code];
	}

	public void onActivate() {
		addChild(org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 200),
				getContentSize().width, getContentSize().height));
		itemList.setList(items, this);
		addChild(itemList);
		itemList.onActivate();
		setVisible(false);
	}

	public void openULayer() {
		setVisible(true);
	}

	public void closeULayer() {
		setVisible(false);
	}

	/**
	 * Bit code - 1 is set for every selected item.
	 */
	public int getUBits() {
		int bits = 0;
		for (int i = 0; i < items.size(); i++) {
			ItemEntry item = (ItemEntry) items.get(i);
			if (item.code > 0 && item.counter.count > 0) {
				bits |= 1 << (item.code - 1);
			}
		}
		return bits;
	}
}
