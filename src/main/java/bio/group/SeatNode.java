/*
 * Builds one selectable seat tile for a list column: a background whose image depends on the table
 * size of the current game, one chair sprite per occupied chair placed around its edges, labels
 * for the seat number and an amount, an optional badge, and a hidden, tilted notice. The
 * constructor does all layout once. The select callbacks from ColumnItem then tint the background
 * while pressed and, on release, toggle the notice with a short pop-in. The background and notice
 * sprites are the state that every later method reads.
 */
package bio.group;

import codec.StringDecoder;
import app.player.BoardScreen;
import app.widget.ColumnItem;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SeatNode extends ColumnItem {
	/**
	 * Root image of the tile; its content size drives every child position below and the tile's
	 * own content size, and the select callbacks tint it.
	 */
	private CCSprite background;
	/**
	 * Number of chair sprites to draw; chair k is added only when chairCount >= k, so 0 draws none
	 * and any value above the table size draws all of them.
	 */
	public int chairCount;
	public boolean hasBadge;
	public int seatX;
	public int seatNumber;

	/**
	 * Created hidden in the constructor; its visibility is the toggle state that onEndSelect flips
	 * and getNoticeVisible reports.
	 */
	private CCSprite noticeSprite;
	public int seatState;
	public int seatIndex;
	/**
	 * Raw amount followed by a decoded suffix; unlike the on-screen label it skips
	 * getDisplayAmount formatting.
	 */
	public String amountText;

	/**
	 * Adds children in drawing order: background first, chairs over it, then labels, the notice
	 * and the badge last, so later children draw on top. bageFlag is unboxed with booleanValue, so
	 * a null value throws NullPointerException.
	 */
	public SeatNode(int x, int number, int amount, int chair, Boolean bageFlag, int orderNum, int state) {
		this.seatX = x;
		this.seatNumber = number;
		this.amountText = new StringBuilder(String.valueOf(amount)).append(
				StringDecoder.getInstance().decode("Zg==")).toString();
		this.chairCount = chair;
		this.hasBadge = bageFlag.booleanValue();
		this.seatIndex = orderNum;
		this.seatState = state;

		// Only 2, 4, 5 or 6 assign background; every step after this chain dereferences it, so any
		// other value from maxPlayerCountGame ends in NullPointerException at the seat number
		// label.
		int chairNum = BoardScreen.maxPlayerCountGame(GameConfig.gameId);

		if (chairNum == 2) {
			this.background = CCSprite.sprite(StringDecoder.getInstance()
					.decode("MAYIIjERNQsCHHBHFyEJ"));
			// A bottom-left anchor at the origin makes the tile's local coordinates start at the
			// background's corner.
			this.background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			this.background.setPosition(CGPoint.ccp(0.0F, 0.0F));
			addChild(this.background);

			// Bottom-edge chair, centered horizontally and lifted 4 units above the edge; for
			// example, with a 20-unit chair and scale 1 its center is at y = 4 + 10 = 14.
			if (this.chairCount >= 1) {
				CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				bottom.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				bottom.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale / 2.0F, 4.0F + bottom.getContentSize().height * 
								GameConfig.scale / 2.0F));
				addChild(bottom);
			}

			if (this.chairCount >= 2) {
				CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				top.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				// Turned 180 degrees to face down; its center sits half a chair below the top edge
				// minus 5 more, so background height 120, chair 20 and scale 1 give y = 120 - 10 -
				// 5 = 105.
				top.setRotation(180.0F);
				top.setPosition(CGPoint.ccp(this.background.getContentSize().width * GameConfig.scale / 2.0F, 
						this.background.getContentSize().height * GameConfig.scale - 
						top.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(top);
			}
		} else if (chairNum == 4) {
			this.background = CCSprite.sprite(StringDecoder.getInstance()
					.decode("MAYIIjERNQsCHHZHFyEJ"));
			this.background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			this.background.setPosition(CGPoint.ccp(0.0F, 0.0F));
			addChild(this.background);

			if (this.chairCount >= 1) {
				CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				bottom.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				bottom.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale / 2.0F,
						4.0F + bottom.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(bottom);
			}

			if (this.chairCount >= 2) {
				CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				top.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				top.setRotation(180.0F);
				top.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale / 2.0F,
						this.background.getContentSize().height * GameConfig.scale - 
						top.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(top);
			}

			// The third chair goes on the right edge turned -90 degrees and the fourth on the left
			// turned 90. Each sits 1 unit outward from a flush half-width position and is centered
			// vertically.
			if (this.chairCount >= 3) {
				CCSprite right = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				right.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				right.setRotation(-90.0F);
				right.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale - right.getContentSize().width * GameConfig.scale / 
						2.0F + 1.0F, this.background.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(right);
			}

			if (this.chairCount >= 4) {
				CCSprite left = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				left.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				left.setRotation(90.0F);
				left.setPosition(CGPoint.ccp(left.getContentSize().width * 
						GameConfig.scale / 2.0F - 1.0F, this.background.getContentSize().height * 
						GameConfig.scale / 2.0F));
				addChild(left);
			}
		} else if (chairNum == 5) {
			this.background = CCSprite.sprite(StringDecoder.getInstance()
					.decode("MAYIIjERNQsCHHdHFyEJ"));
			this.background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			this.background.setPosition(CGPoint.ccp(0.0F, 0.0F));
			addChild(this.background);

			// Five-seat order: one chair centered on the bottom edge, chairs 2 and 3 on the top
			// edge at x 39 and 81, then the right and left side chairs.
			if (this.chairCount >= 1) {
				CCSprite left = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				left.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				left.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale / 2.0F, 4.0F + left.getContentSize().height * 
						GameConfig.scale / 2.0F));
				addChild(left);
			}

			if (this.chairCount >= 2) {
				CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				top.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				top.setRotation(180.0F);
				// Fixed x values such as 39 and 81 are not multiplied by GameConfig.scale, unlike
				// the centered positions.
				top.setPosition(CGPoint.ccp(39.0F, this.background.getContentSize().height * 
						GameConfig.scale - top.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(top);
			}

			if (this.chairCount >= 3) {
				CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				bottom.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				bottom.setRotation(180.0F);
				bottom.setPosition(CGPoint.ccp(81.0F, this.background.getContentSize().height * 
						GameConfig.scale - bottom.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(bottom);
			}

			if (this.chairCount >= 4) {
				CCSprite right = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				right.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				right.setRotation(-90.0F);
				right.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale - right.getContentSize().width * GameConfig.scale / 2.0F + 1.0F,
						this.background.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(right);
			}

			if (this.chairCount >= 5) {
				CCSprite right = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				right.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				right.setRotation(90.0F);
				right.setPosition(CGPoint.ccp(right.getContentSize().width * GameConfig.scale / 2.0F - 1.0F,
						this.background.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(right);
			}
		} else if (chairNum == 6) {
			this.background = CCSprite.sprite(StringDecoder.getInstance()
					.decode("MAYIIjERNQsCHHRHFyEJ"));
			this.background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			this.background.setPosition(CGPoint.ccp(0.0F, 0.0F));
			addChild(this.background);

			if (this.chairCount >= 1) {
				CCSprite right = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				right.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				// Six-seat order fills across edges: bottom at x 81, top at 81, left side, bottom
				// at 39, right side, then top at 39.
				right.setPosition(CGPoint.ccp(81.0F, 4.0F + 
						right.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(right);
			}

			if (this.chairCount >= 2) {
				CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				top.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				top.setRotation(180.0F);
				top.setPosition(CGPoint.ccp(81.0F, this.background.getContentSize().height * 
						GameConfig.scale - top.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(top);
			}

			if (this.chairCount >= 3) {
				CCSprite left = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				left.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				left.setRotation(90.0F);
				left.setPosition(CGPoint.ccp(left.getContentSize().width * GameConfig.scale / 2.0F - 1.0F,
						this.background.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(left);
			}

			if (this.chairCount >= 4) {
				CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				bottom.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				bottom.setPosition(CGPoint.ccp(39.0F, 4.0F + 
						bottom.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(bottom);
			}

			if (this.chairCount >= 5) {
				CCSprite right = CCSprite.sprite(StringDecoder.getInstance()
						.decode("MAYIIjEVOAgXHDBHFyEJ"));
				right.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				right.setRotation(-90.0F);
				right.setPosition(CGPoint.ccp(this.background.getContentSize().width * 
						GameConfig.scale - right.getContentSize().width * GameConfig.scale / 2.0F + 1.0F,
						this.background.getContentSize().height * GameConfig.scale / 2.0F));
				addChild(right);
			}

			if (this.chairCount >= 6) {
				CCSprite top = CCSprite.sprite(StringDecoder.getInstance().decode(
						"MAYIIjEVOAgXHDBHFyEJ"));
				top.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				top.setRotation(180.0F);
				top.setPosition(CGPoint.ccp(39.0F, 
						this.background.getContentSize().height * GameConfig.scale - 
						top.getContentSize().height * GameConfig.scale / 2.0F - 5.0F));
				addChild(top);
			}

		}

		// Both labels use bottom-center anchors on the background's horizontal center, stacked at
		// y 20 for the number and y 40 for the amount; the font name is decoded at runtime.
		CCLabel seatNumberLabel = CCLabel.makeLabel(String.valueOf(this.seatNumber), StringDecoder
						.getInstance().decode("AxsOLgIoAA=="), 15.0F);
		seatNumberLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
		seatNumberLabel.setPosition(CGPoint.ccp(this.background.getContentSize().width *
				GameConfig.scale / 2.0F, 20.0F));
		seatNumberLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(seatNumberLabel);

		// The visible amount goes through getDisplayAmount with '.' as its separator argument,
		// then gets the same decoded suffix as amountText.
		CCLabel amountLabel = CCLabel.makeLabel(new StringBuilder(String.valueOf(AppUtils
				.getDisplayAmount(amount, '.'))).append(StringDecoder.getInstance().decode("Zg==")).toString(),
								StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15.0F);
		amountLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
		amountLabel.setPosition(CGPoint.ccp(this.background.getContentSize().width * GameConfig.scale / 2.0F, 40.0F));
		amountLabel.setColor(ccColor3B.ccc3(200, 190, 0));
		addChild(amountLabel);

		// Centered on the background. Its label is a child, so the label's position is in the
		// notice's own coordinates, at half its scaled size.
		this.noticeSprite = CCSprite.sprite(StringDecoder.getInstance()
				.decode("LAYTJg0ACwAaHC9HFyEJ"));
		this.noticeSprite.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
		this.noticeSprite.setPosition(CGPoint.ccp(this.background.getContentSize().width * GameConfig.scale / 2.0F,
						this.background.getContentSize().height * GameConfig.scale / 2.0F));

		CCLabel noticeLabel = CCLabel.makeLabel(Strings.noticeText, StringDecoder.getInstance()
								.decode("AxsOLgJIFgYCHQ89"), 15.0F);
		noticeLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
		noticeLabel.setPosition(CGPoint.ccp(
				this.noticeSprite.getContentSize().width * GameConfig.scale / 2.0F, 
				this.noticeSprite.getContentSize().height * GameConfig.scale / 2.0F));
		noticeLabel.setColor(ccColor3B.ccc3(255, 0, 0));
		this.noticeSprite.addChild(noticeLabel);

		// Tilted and hidden until onEndSelect shows it; rotating the parent also turns the child
		// label.
		this.noticeSprite.setRotation(-30.0F);
		this.noticeSprite.setVisible(false);
		addChild(this.noticeSprite);

		if (bageFlag) {
			// Added last and placed 2 units in from the bottom-left corner, so it draws over the
			// chairs and labels.
			CCSprite badgeSprite = CCSprite.sprite(StringDecoder.getInstance()
					.decode("NgsLEAIKNwJACSwO"));
			badgeSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			badgeSprite.setPosition(CGPoint.ccp(2.0F, 2.0F));
			addChild(badgeSprite);
		}
		// Content size uses the background's unscaled size, while child positions above multiply
		// by GameConfig.scale; with scale 1 the two agree.
		setContentSize(CGSize.make(this.background.getContentSize().width, this.background.getContentSize().height));
	}

	@Override
	public void cancelMove() {
		// cleanup stops any running pop-in action before hiding, so a later pop-in starts again
		// from setScale(2.0).
		this.noticeSprite.cleanup();
		this.noticeSprite.setVisible(false);
	}

	public boolean getNoticeVisible() {
		// Same flag onEndSelect reads to choose between hiding and popping in.
		return this.noticeSprite.getVisible();
	}

	@Override
	public void onBeginSelect() {
		// Runs the ColumnItem handler first, then tints the background while pressed; onEndSelect
		// and resetState restore white.
		super.onBeginSelect();
		this.background.setColor(ccColor3B.ccc3(200, 155, 155));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();

		this.background.setColor(ccColor3B.ccc3(255, 255, 255));
		// A shown notice is stopped and hidden, a hidden one pops in, so each release flips it.
		if (this.noticeSprite.getVisible()) {
			this.noticeSprite.cleanup();
			this.noticeSprite.setVisible(false);
		} else {
			// Pop-in: start enlarged and scale back to normal size
			this.noticeSprite.setScale(2.0F);
			// Scales from 2.0 to 1.0 over 0.3 seconds; visibility is set before runAction so the
			// whole animation is seen.
			CCScaleTo action = CCScaleTo.action(0.3F, 1.0F);
			this.noticeSprite.setVisible(true);
			this.noticeSprite.runAction(action);
		}
	}

	@Override
	public void resetState() {
		// Restores only the tint; the notice keeps its visibility and any running action.
		this.background.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void setNoticeVisible(boolean visible) {
		// Sets visibility directly without stopping actions or resetting scale, unlike cancelMove.
		this.noticeSprite.setVisible(visible);
	}
}
