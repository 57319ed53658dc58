/*
 * Shows one or more titled text messages on a shared screen with id 20, over a centered
 * background. Each setText call first removes whatever the previous call added. It then builds
 * either a tab panel with one scrollable page per message or, for a single message, a framed
 * scroll view without tabs; a length of 0 or less leaves the panel empty. listTitle and listC must
 * hold at least len entries, and listTitle is read only in the tab case.
 */
package bio.group;

import codec.StringDecoder;
import app.widget.RichTextLabel;
import app.widget.TabPanel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MessagePanel extends BaseScreen {
	/**
	 * Tags used to find and remove the previous content on the next setText call; the tab panel
	 * and the frame are tagged with these same values.
	 */
	private static final int TAG_OBJECT = 16384272;
	private static final int TAG_CHAT = 16384273;

	private static MessagePanel instance = null;

	/**
	 * constructor
	 * */
	public MessagePanel() {

		screenId = 20;
		CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		// panel size
		float imageWidth = getWidth();
		// The background is centered within the screen's own width and height.
		float imageHeight = getHeight();

		{// background

			sp.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sp.setPosition(CGPoint.ccp(imageWidth / 2, imageHeight / 2));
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
		removeChildByTag(TAG_OBJECT, true);
		removeChildByTag(TAG_CHAT, true);

		if (len > 1) {
			TabPanel tb = new TabPanel(StringDecoder.getInstance().decode("IA44Pw8LMQVfVzIHAA=="),
					StringDecoder.getInstance().decode("NggFfUAVOg4="), 0);
			// Splits the tab bar width evenly among the messages, so a 600-wide panel at scale 1
			// with three messages gives 200 per tab.
			tb.setTabInfo(0, 0, false, tb.getContentSize().width
					* GameConfig.scale / len);
			CCNode frontLayer = tb.getFrontPanel();
			for (int i = 0; i < len; i++) {
				org.cocos2d.layers.CCLayer card = org.cocos2d.layers.CCLayer.node();
				card.setAnchorPoint(CGPoint.ccp(0, 0));
				card.setPosition(CGPoint.ccp(0, 0));
				card.setContentSize(frontLayer.getContentSize());

				RichTextLabel textMessage = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),
						org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
						card.getContentSize().width, 10000,
						20);
				textMessage.setEmoParse(true);
				textMessage.setText(listC[i]);
				card.addChild(textMessage);
				// resize card size
				if (card.getContentSize().height < textMessage.getContentSize().height
						+ GameConfig.inverseScale * 14) {
					// The card starts at the page size and only grows: at inverseScale 1, a
					// 300-high card holding 350 of text becomes 364, leaving 14 of margin, so
					// short text never shrinks the scrollable area.
					card.setContentSize(CGSize.make(card.getContentSize().width, textMessage.getContentSize().height
							+ GameConfig.inverseScale * 14));
				}

				textMessage.setAnchorPoint(CGPoint.ccp(0, 0));
				// Pins the text to the card's top with a 10-point gap, so the scroll view starts
				// at the first line.
				textMessage.setPosition(CGPoint.ccp(0, card.getContentSize().height
						* GameConfig.scale - 10.0F
						- textMessage.getContentSize().height * GameConfig.scale));

				org.cocos2d.extensions.scroll.CCScrollView scrollView = AppUtils.createScrollViewForNode(card,
						CGSize.make(frontLayer.getContentSize().width, frontLayer.getContentSize().height));

				// Tab ids start at 1 and follow message order.
				tb.addTab(listTitle[i], scrollView, i + 1);
			}
			tb.onActivate();
			tb.setAnchorPoint(CGPoint.ccp(0, 0));
			tb.setPosition(CGPoint.ccp((getContentSize().width - tb.getContentSize().width
					* GameConfig.scale) / 2, 7));
			// Same value as TAG_OBJECT, so the next setText removes this tab panel.
			tb.setTag(16384272);
			addChild(tb);
		} else if (len == 1) {
			CCSprite frame = CCSprite.sprite(StringDecoder.getInstance().decode("KgwLPzEVNQcLFWwZCSg="));
			frame.setAnchorPoint(CGPoint.ccp(0, 0));
			frame.setPosition(CGPoint.ccp((getContentSize().width - frame.getContentSize().width
					* GameConfig.scale) / 2, (getContentSize().height - frame.getContentSize().height
					* GameConfig.scale) / 2));
			addChild(frame);
			// Same value as TAG_CHAT; removing the frame also removes the scroll view added to it.
			frame.setTag(16384273);

			org.cocos2d.layers.CCLayer card = org.cocos2d.layers.CCLayer.node();
			card.setContentSize(frame.getContentSize());
			// Keeps the frame's size as the visible viewport before the card may grow to fit the
			// text, so longer text scrolls inside the frame.
			CGSize cardSize = CGSize.make(card.getContentSize().width, card.getContentSize().height);
			card.setAnchorPoint(CGPoint.ccp(0, 0));
			card.setPosition(CGPoint.ccp((getContentSize().width - card.getContentSize().width
					* GameConfig.scale) / 2, (getContentSize().height - card.getContentSize().height
					* GameConfig.scale) / 2));
			RichTextLabel textMessage = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="),
					org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 15,
					card.getContentSize().width, 50000,
					20);

			textMessage.setEmoParse(true);
			textMessage.setText(listC[0]);
			card.addChild(textMessage);
			if (card.getContentSize().height < textMessage.getContentSize().height
					+ GameConfig.inverseScale * 14) {
				card.setContentSize(CGSize.make(card.getContentSize().width, textMessage.getContentSize().height
						+ GameConfig.inverseScale * 14));
			}

			textMessage.setAnchorPoint(CGPoint.ccp(0, 0));
			textMessage.setPosition(CGPoint.ccp(0, card.getContentSize().height
					* GameConfig.scale - 10.0F
					- textMessage.getContentSize().height * GameConfig.scale));

			org.cocos2d.extensions.scroll.CCScrollView scrollView = AppUtils.createScrollViewForNode(card, cardSize);
			scrollView.setTag(16384273);
			frame.addChild(scrollView);

		}
	}

}
