package bio.group;

import codec.StringDecoder;
import app.widget.ListItem2;

/**
 * List item with two states cut from one texture. Its size is half the texture width: a 200x60
 * texture gives a 100x60 item.
 */
public class ToggleSprite extends ListItem2 {
	public short index;
	public String title;
	z.a.h.j_2 normalSprite;
	z.a.h.j_2 selectedSprite;

	public ToggleSprite(short idx, String label) {
		index = idx;
		title = label;
		// Left half of the texture is the normal state
		normalSprite = z.a.h.j_2.sprite(StringDecoder.getInstance().decode(
				"LwwJOjEMIAwDVzIHAA=="));
		// Crop to the left half. The content size read after this is the half width, and
		// setContentSize below depends on that.
		normalSprite.setTextureRect(z.a.m.d_2.make(0,
				0,
				(normalSprite.getContentSize().a / 2),
				(normalSprite.getContentSize().b)));
		normalSprite.setAnchorPoint(z.a.m.c_2.ccp(0.0f, 0.0f));
		normalSprite.setPosition(z.a.m.c_2.ccp(0, 0));
		addChild(normalSprite);
		setContentSize(normalSprite.getContentSize());
		// Right half of the texture is the selected state
		selectedSprite = z.a.h.j_2.sprite(StringDecoder.getInstance().decode(
				"LwwJOjEMIAwDVzIHAA=="));
		// Content size is read before cropping here, so a/2 is half the full texture width and
		// becomes the x offset of the right half.
		selectedSprite.setTextureRect(z.a.m.d_2
				.make(selectedSprite.getContentSize().a / 2,
						0,
						selectedSprite.getContentSize().a / 2,
						selectedSprite.getContentSize().b));
		selectedSprite.setAnchorPoint(z.a.m.c_2.ccp(0.0f, 0.0f));
		selectedSprite.setPosition(z.a.m.c_2.ccp(0, 0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		z.a.h.d_2 titleLabel = z.a.h.d_2.makeLabel(
				title, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15.0f);
		titleLabel.setColor(z.a.m.j_2.ccc3(255,	255, 255));
		titleLabel.setAnchorPoint(z.a.m.c_2.ccp(0.5f, 0.5f));
		// Centres the title in the scaled item: a 100x60 item at contentScale 1 puts the label at
		// (50, 30).
		titleLabel.setPosition(z.a.m.c_2.ccp((getContentSize().a * GameConfig.contentScale)
				/ 2, (getContentSize().b * GameConfig.contentScale) / 2));
		addChild(titleLabel);
	}

	@Override
	public void onBeginSelect() {
		normalSprite.setVisible(false);
		selectedSprite.setVisible(true);
		super.onBeginSelect();
	}

	@Override
	public void onEndSelect() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
		super.onEndSelect();
	}

	@Override
	public void resetState() {
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
	}

}
