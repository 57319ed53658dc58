/*
 * Builds one list row for a contribution entry, drawn in the same three-slice frame. It shows a
 * title, content text beside the photo column, a quantity/capacity line, an owner line, and
 * amount, fund and total lines, where a settings flag can hide amount and fund. The constructor
 * fixes the row height from the title's wrapped height, and every later placement is measured down
 * from that height. setFund and setInfo rewrite label text from their argument or from the public
 * fields, and setPercent rebuilds the row of stage icons and positions the percent label. The
 * author photo loads lazily in onAppear, and the selection callbacks tint the frame.
 */
package app.group;

import bio.group.AppUtils;
import bio.group.GameConfig;
import bio.group.Strings;

import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.widget.ListItem2;
import app.widget.RichTextLabel;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import codec.StringDecoder;

public class ContributionCard extends ListItem2 {
	public int id;
	public int rank;
	/**
	 * Filled from author_id and used as the PhotoCache key; -1 means there is no photo.
	 */
	private int photoId;
	private CCSprite photo;
	private CCSprite topSprite;
	private CCSprite middleSprite;
	private CCSprite bottomSprite;
	private String content;
	private String title;
	private String owner;

	private CCLabel amountLabel;
	private CCLabel fundLabel;
	private CCLabel detailLabel;
	/**
	 * Shows c_title, not content. It wraps to the frame width minus 4*scale, and its height sets
	 * the row height.
	 */
	public RichTextLabel descText;
	private CCNode percentNode;
	private CCLabel percentLabel;
	private CCLabel totalLabel;

	/**
	 * Never 0 once the full constructor has run; setPercent derives the icon count and sheet
	 * column from it.
	 */
	public short stage;
	public byte type;
	public int capacity;
	public int quantity;
	/**
	 * setInfo reads amount, quantity, capacity and balance, so callers change these fields before
	 * calling it.
	 */
	public int amount;

	public int balance;

	/**
	 * Only clears photo and leaves every label and node null, so setFund, setInfo and setPercent
	 * need the full constructor to have run.
	 */
	public ContributionCard() {
		setDefault();
	}

	public ContributionCard(int id, String c_content, String title, int c_rank,
			int author_id, int quantity, int capacity, byte type,
			String c_title, String author_name, byte c_role, int config,
			int amount, int fund, short stage, short percent, int total) {
		setDefault();
		this.id = id;
		this.content = AppUtils.adaptEmotionText(c_content);
		this.rank = c_rank;
		this.photoId = author_id;
		this.quantity = quantity;
		this.title = c_title;
		this.owner = Strings.ownerPrefix + author_name;
		// Stage 0 becomes 1 because setPercent computes (stage - 1) % 3 + 1, and Java's remainder
		// of -1 by 3 is -1, which would give zero icons.
		this.stage = stage == 0 ? 1 : stage;

		String strPercent =  StringDecoder.getInstance().decode("aQ==") + percent
				+ StringDecoder.getInstance().decode("Zw==");
		this.type = c_role;
		this.capacity = config;
		this.amount = amount;
		this.balance = total;

		String strAmount = Strings.amountPrefix
				+ AppUtils.getDisplayAmount(amount, '.') + Strings.amountSuffix;
		String strFund = Strings.fundPrefix
				+ AppUtils.getDisplayAmount(fund, '.') + Strings.amountSuffix;
		String strDetail =  StringDecoder.getInstance().decode("ag==") + quantity + StringDecoder.getInstance().decode("Fj9L")
				+ config  + Strings.capacitySuffix +  StringDecoder.getInstance().decode("aw==");
		String strTotal = Strings.totalPrefix
				+ AppUtils.getDisplayAmount(total, '.')  + Strings.totalSuffix;

		topSprite =  CCSprite.sprite( StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topSprite.setTextureRect(CGRect.make(0, 0,
				topSprite.getContentSize().width, 10 * GameConfig.scale));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		middleSprite =  CCSprite.sprite( StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		middleSprite.setTextureRect(CGRect.make(0, 10 * GameConfig.scale,
				middleSprite.getContentSize().width, middleSprite
						.getContentSize().height
						- 20 * GameConfig.scale));
		middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		bottomSprite =  CCSprite.sprite( StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomSprite.setTextureRect(CGRect.make(0,
				bottomSprite.getContentSize().height - GameConfig.scale
						* 10, bottomSprite.getContentSize().width, 10 * GameConfig.scale));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topSprite);
		addChild(middleSprite);
		addChild(bottomSprite);

		descText = new RichTextLabel( StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(255, 255, 255), 14, topSprite.getContentSize().width - 
				2 * 2 * GameConfig.scale, 1000, 20);
		descText.setEmoParse(true);
		descText.setText(title);
		descText.setMargin(0, 0);
		addChild(descText);
		// Row height is title height plus minSize*scale plus 64*scale. Nothing after this line
		// changes it, and all placements below are measured down from it.
		setContentSize(CGSize.make(topSprite.getContentSize().width, descText
				.getContentSize().height
				+ OptionMenus.minSize * GameConfig.scale
				+ 32 * 2 * GameConfig.scale));

		// Despite its name, this label renders the adapted content text, to the right of the photo
		// column and 3 units under the top edge.
		RichTextLabel authorName = new RichTextLabel( StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"),
				ccColor3B.ccc3(255, 255, 0), 14, topSprite.getContentSize().width
						- OptionMenus.minSize * GameConfig.scale
						- 5 * 2 * GameConfig.scale, 1000, 20);
		authorName.setEmoParse(true);
		authorName.setText(content);
		authorName.setMargin(0, 0);
		authorName.setAnchorPoint(CGPoint.ccp(0, 0));
		authorName.setPosition(CGPoint.ccp(OptionMenus.minSize + 6, getContentSize().height * GameConfig.positionScale
				- authorName.getContentSize().height * GameConfig.positionScale - 3));
		addChild(authorName);

		detailLabel = CCLabel.makeLabel(strDetail,  StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
		detailLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		detailLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The detail line sits 20 units under the content label's origin, and the owner row
		// another 20 below that.
		detailLabel.setPosition(CGPoint.ccp(authorName.getPosition().x, authorName
				.getPosition().y - 20));
		addChild(detailLabel);

		CCLabel lbl = CCLabel.makeLabel(Strings.ownerPrefix,
				 StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
		lbl.setColor(ccColor3B.ccc3(255, 255, 255));
		lbl.setAnchorPoint(CGPoint.ccp(0, 0));
		lbl.setPosition(CGPoint.ccp(authorName.getPosition().x, detailLabel.getPosition().y - 20));
		addChild(lbl);

		CCLabel ownerName = CCLabel.makeLabel(author_name,
				 StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 13);
		ownerName.setColor(ccColor3B.ccc3(255, 255, 0));
		ownerName.setAnchorPoint(CGPoint.ccp(0, 0));
		// The owner name starts 3 units after the prefix label's width, on the same baseline.
		ownerName.setPosition(CGPoint.ccp(lbl.getPosition().x + lbl.getContentSize().width
				* GameConfig.positionScale + 3, lbl.getPosition().y));
		addChild(ownerName);

		percentNode = CCNode.node();
		addChild(percentNode);

		// Added here with default anchor and position; setPercent sets both.
		percentLabel = CCLabel.makeLabel(strPercent,
				 StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		percentLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(percentLabel);

		// The title goes below the photo row: top minus minSize, minus its own height, minus 6.
		descText.setPosition(CGPoint.ccp(1, getContentSize().height * GameConfig.positionScale
				- OptionMenus.minSize - descText.getContentSize().height
				* GameConfig.positionScale - 6));

		amountLabel = CCLabel.makeLabel(strAmount,  StringDecoder.getInstance().decode("AxsOLgIoAA=="),
				14);
		amountLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		amountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The amount, fund and total lines stack 18 units apart under the title, each at x 4.
		amountLabel.setPosition(CGPoint.ccp(4, descText
				.getPosition().y - 18));
		// When bit 0x40 of the settings flags is set, the amount and fund lines are hidden; the
		// total line stays visible either way.
		if ((GameConfig.settings.flags & 0x40) > 0) {
			amountLabel.setVisible(false);
		}
		addChild(amountLabel);

		fundLabel = CCLabel.makeLabel(strFund,  StringDecoder.getInstance().decode("AxsOLgIoAA=="),
				14);
		fundLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		fundLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		fundLabel.setPosition(CGPoint.ccp(4, amountLabel
				.getPosition().y - 18));
		if ((GameConfig.settings.flags & 0x40) > 0) {
			fundLabel.setVisible(false);
		}
		addChild(fundLabel);

		totalLabel = CCLabel.makeLabel(strTotal,
				 StringDecoder.getInstance().decode("AxsOLgIoAA=="), 14);
		totalLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		totalLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		totalLabel.setPosition(CGPoint.ccp(4, fundLabel
				.getPosition().y - 18));
		addChild(totalLabel);

		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.positionScale
				- topSprite.getContentSize().height * GameConfig.positionScale));
		// This row stretches its middle slice by height minus 18*scale, then places it at y 10
		// between the top and bottom strips.
		middleSprite.setScaleY((getContentSize().height - 18 * GameConfig.scale)
				/ middleSprite.getContentSize().height);
		middleSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return id;
	}

	/**
	 * Same lazy photo load as the comment row: skipped for -1 or when a photo is already loaded,
	 * and retried on a cache miss.
	 */
	@Override
	public void onAppear() {
		if (photoId != -1 && photo == null) {
			photo = PhotoCache.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(3, getContentSize().height * GameConfig.positionScale
						- photo.getContentSize().height * GameConfig.positionScale - 4));
				addChild(photo);
			}
		}
	}

	/**
	 * Yellow tint while selected; onEndSelect and resetState restore white.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		middleSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void setDefault() {
		photo = null;
	}

	/**
	 * The fund is not kept in a field; only the label text changes.
	 */
	public void setFund(int fund) {
		String strFund = Strings.fundPrefix
				+ AppUtils.getDisplayAmount(fund, '.') + Strings.amountSuffix;
		fundLabel.setString(strFund);
	}

	/**
	 * Rebuilds the amount, detail and total text from the public fields, so the displayed values
	 * follow whatever those fields hold at call time.
	 */
	public void setInfo() {
		String strAmount = Strings.amountPrefix
				+ AppUtils.getDisplayAmount(amount, '.')
				 + Strings.amountSuffix;
		amountLabel.setString(strAmount);
		String strDetail =  StringDecoder.getInstance().decode("") + quantity + StringDecoder.getInstance().decode("Fj9L")
				+ capacity  + Strings.capacitySuffix;
		detailLabel.setString(strDetail);
		detailLabel.setString(strDetail);
		String strTotal = Strings.totalPrefix
				+ AppUtils.getDisplayAmount(balance, '.') 
				+ Strings.totalSuffix;
		totalLabel.setString(strTotal);
	}

	public void setPercent(short percent) {
		// Removes the previous icons so that repeated calls replace the row instead of stacking on
		// it.
		percentNode.removeAllChildren(true);

		// This first sprite only measures the sheet; the loop below creates a fresh sprite for
		// each icon.
		CCSprite sprite =  CCSprite.sprite( StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));

		// the sheet holds three columns; the stage picks how many icons and which column
		float w = sprite.getContentSize().width / 3;
		// Stages cycle through 1 to 3 icons, moving to the next column every three stages. Stage 3
		// gives 3 icons from column 0, stage 4 gives 1 icon from column 1, and stage 5 gives 2
		// icons from column 1. With a 90-wide sheet each icon is 30 wide, so stage 5 makes the
		// node 60 wide.
		int count = (stage - 1) % 3 + 1;
		int offset = (stage - 1) / 3;

		percentNode.setContentSize(CGSize.make(count * w, sprite
				.getContentSize().height));

		for (int i = 0; i < count; i++) {
			sprite =  CCSprite.sprite( StringDecoder.getInstance().decode("MAgJJDEWIAgcCmwZCSg="));
			// Every icon takes the same column (offset * w), and the icons are laid side by side
			// at i * w.
			sprite.setTextureRect(CGRect.make(offset * w, 0, w, sprite
					.getContentSize().height));
			sprite.setAnchorPoint(CGPoint.ccp(0, 0));
			sprite.setPosition(CGPoint.ccp(i * w * GameConfig.positionScale, 0));
			percentNode.addChild(sprite);
		}

		percentNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the icon row 45 units in from the row's right edge and 4 units under the
		// top.
		percentNode.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.positionScale
				- percentNode.getContentSize().width * GameConfig.positionScale - 45,
				getContentSize().height * GameConfig.positionScale
						- percentNode.getContentSize().height * GameConfig.positionScale - 4));

		// The percent argument is used only for this text.
		String strPercent =  StringDecoder.getInstance().decode("aQ==") + percent
				+ StringDecoder.getInstance().decode("Zw==");
		percentLabel.setString(strPercent);
		percentLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The label sits at a fixed 40 units from the right edge, 2 units below the icon row's
		// baseline.
		percentLabel.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.positionScale - 40,
				percentNode.getPosition().y - 2));
	}

}
