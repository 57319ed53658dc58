package app.reward;

import bio.group.GameConfig;

import app.text.StringDecoder;
import app.widget.ListItem2;

import z.a.h.d_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * One list row: a background, an icon at the origin and a label to the icon's right.
 */
public class FreeXuItem extends ListItem2 {
	public int index;
	private String iconPath;
	private String labelText;
	private j_2 background;

	public FreeXuItem() {
	}
	public FreeXuItem(int index, String iconPath, String labelText) {
		this.index = index;
		this.iconPath = iconPath;
		this.labelText = labelText;

		background = j_2.sprite(StringDecoder.getInstance().decode("OhwBPQsAeRoCFjZHFyEJ")); //$NON-NLS-1$
		background.setAnchorPoint(c_2.ccp(0f, 0f));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);


		j_2 gameIcon = j_2.sprite(iconPath);
		gameIcon.setAnchorPoint(c_2.ccp(0f, 0f));

		gameIcon.setPosition(c_2.ccp(0, 0));

		addChild(gameIcon);

		d_2 freeXuLabel = d_2.makeLabel(labelText, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14); //$NON-NLS-1$
		freeXuLabel.setAnchorPoint(0f, 0f);
		// Label x = icon x + scaled icon width + 10. A 64-wide icon at scale 1 puts the label at
		// 74, 10 above the bottom.
		freeXuLabel.setPosition(gameIcon.getPosition().a + (gameIcon.getContentSize().a * GameConfig.contentScale) + 10, 10f);
		freeXuLabel.setColor(z.a.m.j_2.ccc3(255,255,255));
		addChild(freeXuLabel);

		// The extra 2 in height leaves a gap between rows.
		setContentSize(f_2.make(background.getContentSize().a, background.getContentSize().b + 2));
	}

	@Override
	public void cancelMove() {
		background.setColor(z.a.m.j_2.ccc3(255,255,255));
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Tinted only while pressed. cancelMove, onEndSelect and resetState all restore white.
		background.setColor(z.a.m.j_2.ccc3(181,130,130));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(z.a.m.j_2.ccc3(255,255,255));
	}

	@Override
	public void resetState() {
		background.setColor(z.a.m.j_2.ccc3(255,255,255));
	}
}
