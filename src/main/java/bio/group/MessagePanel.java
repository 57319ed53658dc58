package bio.group;

import codec.StringDecoder;
import app.widget.RichTextLabel;
import app.widget.TabPanel;
import z.a.h.h_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * Shows one message in a frame, or several messages as tabs, replacing any earlier content on each
 * setText.
 */
public class MessagePanel extends BaseScreen {
	/**
	 * Tags mark the current content so setText can remove it before adding new content.
	 */
	private static final int TAG_OBJECT = 16384272;
	private static final int TAG_CHAT = 16384273;

	private static MessagePanel instance = null;

	/**
	 * constructor
	 * */
	public MessagePanel() {

		screenId = 20;
		j_2 sp = j_2.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		// panel size
		float imageWidth = getWidth();
		float imageHeight = getHeight();

		{// background

			sp.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			sp.setPosition(c_2.ccp(imageWidth / 2, imageHeight / 2));
			addChild(sp);
		}

	}

	/**
	 * clear static variable
	 * */
	public static void clearInstance() {
		instance = null;
	}

	/**
	 * @return the shared panel
	 * */
	public static MessagePanel getInstance() {
		if (null == instance) {
			instance = new MessagePanel();
		}
		return instance;
	}

	/**  set text -> update UI
	 * @param len
	 * @param listTitle
	 * @param listC 
	 */
	public void setText(int len, String[] listTitle, String[] listC) {
		// Removing both tags first makes repeated calls replace the content instead of stacking
		// it.
		removeChildByTag(TAG_OBJECT, true);
		removeChildByTag(TAG_CHAT, true);

		// listTitle and listC need at least len entries. A len of zero or less leaves the panel
		// empty.
		if (len > 1) {
			TabPanel tb = new TabPanel(StringDecoder.getInstance().decode("IA44Pw8LMQVfVzIHAA=="),
					StringDecoder.getInstance().decode("NggFfUAVOg4="), 0);
			// Tabs split the width evenly: 600 wide at scale 1 with 3 tabs gives 200 each.
			tb.setTabInfo(0, 0, false, tb.getContentSize().a
					* GameConfig.scale / len);
			h_2 frontLayer = tb.getFrontPanel();
			for (int i = 0; i < len; i++) {
				z.a.f.b_2 card = z.a.f.b_2.node_2();
				card.setAnchorPoint(c_2.ccp(0, 0));
				card.setPosition(c_2.ccp(0, 0));
				card.setContentSize(frontLayer.getContentSize());

				RichTextLabel textMessage = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),
						z.a.m.j_2.ccc3(255, 255, 255), 15,
						card.getContentSize().a, 10000,
						20);
				textMessage.setEmoParse(true);
				textMessage.setText(listC[i]);
				card.addChild(textMessage);
				// resize card size
				if (card.getContentSize().b < textMessage.getContentSize().b
						+ GameConfig.inverseScale * 14) {
					card.setContentSize(f_2.make(card.getContentSize().a, textMessage.getContentSize().b
							+ GameConfig.inverseScale * 14));
				}

				textMessage.setAnchorPoint(c_2.ccp(0, 0));
				// Pins the text to the card's top with a 10-unit gap.
				textMessage.setPosition(c_2.ccp(0, card.getContentSize().b
						* GameConfig.scale - 10.0F
						- textMessage.getContentSize().b * GameConfig.scale));

				z.a.d.a.b_2 scrollView = AppUtils.createScrollViewForNode(card,
						f_2.make(frontLayer.getContentSize().a, frontLayer.getContentSize().b));

				// Tab ids start at 1.
				tb.addTab(listTitle[i], scrollView, i + 1);
			}
			tb.onActivate();
			tb.setAnchorPoint(c_2.ccp(0, 0));
			tb.setPosition(c_2.ccp((getContentSize().a - tb.getContentSize().a
					* GameConfig.scale) / 2, 7));
			tb.setTag(16384272);
			addChild(tb);
		} else if (len == 1) {
			j_2 frame = j_2.sprite(StringDecoder.getInstance().decode("KgwLPzEVNQcLFWwZCSg="));
			frame.setAnchorPoint(c_2.ccp(0, 0));
			frame.setPosition(c_2.ccp((getContentSize().a - frame.getContentSize().a
					* GameConfig.scale) / 2, (getContentSize().b - frame.getContentSize().b
					* GameConfig.scale) / 2));
			addChild(frame);
			frame.setTag(16384273);

			z.a.f.b_2 card = z.a.f.b_2.node_2();
			card.setContentSize(frame.getContentSize());
			// Captured before the card can grow. The scroll view keeps the frame's size while a
			// taller card scrolls inside it.
			f_2 cardSize = f_2.make(card.getContentSize().a, card.getContentSize().b);
			card.setAnchorPoint(c_2.ccp(0, 0));
			card.setPosition(c_2.ccp((getContentSize().a - card.getContentSize().a
					* GameConfig.scale) / 2, (getContentSize().b - card.getContentSize().b
					* GameConfig.scale) / 2));
			RichTextLabel textMessage = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),
					z.a.m.j_2.ccc3(255, 255, 255), 15,
					card.getContentSize().a, 50000,
					20);

			textMessage.setEmoParse(true);
			textMessage.setText(listC[0]);
			card.addChild(textMessage);
			if (card.getContentSize().b < textMessage.getContentSize().b
					+ GameConfig.inverseScale * 14) {
				card.setContentSize(f_2.make(card.getContentSize().a, textMessage.getContentSize().b
						+ GameConfig.inverseScale * 14));
			}

			textMessage.setAnchorPoint(c_2.ccp(0, 0));
			textMessage.setPosition(c_2.ccp(0, card.getContentSize().b
					* GameConfig.scale - 10.0F
					- textMessage.getContentSize().b * GameConfig.scale));

			z.a.d.a.b_2 scrollView = AppUtils.createScrollViewForNode(card, cardSize);
			scrollView.setTag(16384273);
			frame.addChild(scrollView);

		}
	}

}
