/*
 * Builds one list row for a comment: a stretchable frame cut as three slices from a single
 * texture, a rich-text label reading Strings.commentPrefix followed by the author name, and, once
 * the row first appears, a thumbnail from PhotoCache in the top-left corner. The constructor
 * measures the label, derives the row height from it, and only then positions the slices and label
 * against that height. Pressing the row tints the three slices yellow, and ending selection or a
 * reset returns them to white.
 */
package app.photo;

import static org.cocos2d.types.ccColor3B.ccc3;

import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import codec.StringDecoder;

public class CommentCell2 extends ListItem2{
	private int itemId;
	private int photoId;
	private RichTextLabel textLabel;
	private CCSprite topSprite;
	private CCSprite middleSprite;
	private CCSprite bottomSprite;
	/**
	 * Stays null until onAppear gets a sprite from PhotoCache; while it is null, every onAppear
	 * call repeats the lookup.
	 */
	private CCSprite authorImage = null;
	public CommentCell2(int itemId, int authorId, String authorName, int photoId) {
		this.itemId = itemId;
		this.photoId = photoId;
		// the frame is built from the top, middle and bottom slices of one texture
		topSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
                                    // Top slice is the first unit*10 rows of the texture at full
                                    // width; cocos2d texture rects count y down from the image's
                                    // top edge.
                                    topSprite.setTextureRect(CGRect.make(0, 0,
				topSprite.getContentSize().width, GameConfig.unit * 10));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		middleSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Middle slice starts under the top slice and drops unit*10 rows at each end, so a texture
		// 100 high with unit 2 gives rows 20 to 80.
		middleSprite.setTextureRect(CGRect.make(0, GameConfig.unit * 10,
				middleSprite.getContentSize().width, middleSprite
						.getContentSize().height - GameConfig.unit * 20));
		middleSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomSprite = CCSprite
				.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Bottom slice is the last unit*10 rows, starting at the texture height minus unit*10.
		bottomSprite.setTextureRect(CGRect.make(0, bottomSprite
				.getContentSize().height
				- GameConfig.unit * 10,
				bottomSprite.getContentSize().width, GameConfig.unit * 10));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(topSprite);
		addChild(middleSprite);
		addChild(bottomSprite);
		String content = Strings.commentPrefix + authorName;

		// Text width leaves marginSmall*unit plus unit*8 of the frame unused; the label is later
		// placed at x marginSmall+4, right of the thumbnail drawn at x 3.
		textLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccc3(255, 255, 255),
				14, topSprite.getContentSize().width - Card.marginSmall
						* GameConfig.unit - GameConfig.unit * 8, 1000.0f, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(content);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textLabel);
		
		// Height is the measured label height plus unit*3, with a floor of marginSmall*unit +
		// unit*7; with unit 2, marginSmall 20 and a label 20 high, 26 is raised to 54.
		float height = textLabel.getContentSize().height + GameConfig.unit * 3;
		
		if(height < Card.marginSmall * GameConfig.unit +  GameConfig.unit * 7)
			height = Card.marginSmall * GameConfig.unit +  GameConfig.unit * 7;
		setContentSize(CGSize.make(topSprite.getContentSize().width, height));
		// Top-aligns the label 5 points under the row's upper edge, so extra lines extend
		// downward.
		textLabel.setPosition(CGPoint.ccp(Card.marginSmall + 4, getContentSize().height
				* GameConfig.scale - textLabel.getContentSize().height
				* GameConfig.scale - 5));
		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameConfig.scale - topSprite.getContentSize().height
				* GameConfig.scale));
		// Stretches the middle slice so it and the two unit*10 end slices span the row; it reads
		// the final content size, so it must follow setContentSize.
		middleSprite.setScaleY((getContentSize().height - GameConfig.unit * 20)
				/ middleSprite.getContentSize().height);
		middleSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));
	}
	public int getId() {
		return itemId;
	}
	@Override
	public void onAppear() {
		// Lazy load: skipped for photoId -1 or once an image is attached; when the cache returns
		// null nothing is added and the next onAppear tries again.
		if (photoId != -1 && authorImage == null) {
			authorImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if (authorImage != null) {
				authorImage.setAnchorPoint(CGPoint.ccp(0, 0));
				
				// Aligns the thumbnail's top 4 points under the row's upper edge, at x 3.
				authorImage.setPosition(CGPoint
						.ccp(3,
								getContentSize().height * GameConfig.scale - authorImage
										.getContentSize().height
										* GameConfig.scale - 4));
				addChild(authorImage);
			}
		}
	}
	@Override
	public void onBeginSelect() {	
		super.onBeginSelect();
		// Yellow tint applies to all three slices; white, set in onEndSelect and resetState,
		// leaves the texture colors as drawn.
		topSprite.setColor(ccc3(255, 255, 0));
		middleSprite.setColor(ccc3(255, 255, 0));
		bottomSprite.setColor(ccc3(255, 255, 0));
	}
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topSprite.setColor(ccc3(255, 255, 255));
		middleSprite.setColor(ccc3(255, 255, 255));
		bottomSprite.setColor(ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		super.resetState();
		topSprite.setColor(ccc3(255, 255, 255));
		middleSprite.setColor(ccc3(255, 255, 255));
		bottomSprite.setColor(ccc3(255, 255, 255));
	}
	
	/**
	 * A non-null value makes onAppear skip its cache lookup; this setter does not add the sprite
	 * as a child.
	 */
	public void setAuthor_image(CCSprite authorImage) {
		this.authorImage = authorImage;
	}
	
}
