/*
 * Builds one comment-list row with an emoticon-aware text input and a post button beside an author
 * image slot, inside a three-slice frame stretched to the row height. The constructor fixes the
 * layout, and onAppear fetches the author image from PhotoCache when the row appears. Pressing the
 * post button hands this cell to CommentPageLayer's singleton through createNewComment.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CommentCell extends ListItem2 {

	private int id;
	private CCSprite authorImage;
	/**
	 * -1 means no author image, and onAppear then skips the lookup.
	 */
	private int photoId;

	private EmoticonTextInput textarea;
	
	public CommentCell(int id_, int photo_id) {
		super();
		authorImage = null;
		this.id = id_;
		this.photoId = photo_id;

		// frame built from a top slice, a stretched middle slice and a bottom slice
		CCSprite frameTop = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameTop.setTextureRect(CGRect.make(0, 0, frameTop.getContentSize().width, 10*GameConfig.scaleFactor));
		frameTop.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite frameMiddle = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameMiddle.setTextureRect(CGRect.make(0, 10*GameConfig.scaleFactor, frameMiddle.getContentSize().width, 
				frameMiddle.getContentSize().height - 20*GameConfig.scaleFactor));
		frameMiddle.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite frameBottom = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameBottom.setTextureRect(CGRect.make(0, frameBottom.getContentSize().height - 10*GameConfig.scaleFactor, 
				frameBottom.getContentSize().width, 10*GameConfig.scaleFactor));
		frameBottom.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(frameTop);
		this.addChild(frameMiddle);
		this.addChild(frameBottom);
		
		this.textarea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 360);
		
		this.textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		this.textarea.setEmoParse(true);
		this.textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(this.textarea);
		
		ShrinkButton postButton = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		postButton.setTitle(Strings.postTitle);
		// the click handler is looked up by name
		postButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
		
		postButton.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(postButton);
		
		// Height covers the input, the button and 13*scaleFactor of padding, floored at the photo
		// height plus 7*scaleFactor; with scaleFactor 1, an input 40 high and a button 30 high
		// give 83 unless Card.photoWidth is above 76.
		float cell_height = this.textarea.getContentSize().height + postButton.getContentSize().height + 6*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;	
		
		float min_height = Card.photoWidth*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;
		
		if(cell_height < min_height){
			cell_height = min_height;
		}
		
		this.setContentSize(CGSize.make(frameTop.getContentSize().width, cell_height));
		
		// Input starts 10 units right of the photo column, with its top 5 units below the row top.
		this.textarea.setPosition(CGPoint.ccp(Card.photoWidth + 10, this.getContentSize().height*GameConfig.inverseScale - this.textarea.getContentSize().height*GameConfig.inverseScale - 4 -  1));
		// Button is right-aligned with the input's right edge and sits 3 units above the row
		// bottom.
		postButton.setPosition(CGPoint.ccp(this.textarea.getPosition().x 
				+ this.textarea.getContentSize().width*GameConfig.inverseScale - postButton.getContentSize().width*GameConfig.inverseScale, 3));
		
		frameTop.setPosition(CGPoint.ccp(0, this.getContentSize().height*GameConfig.inverseScale - frameTop.getContentSize().height*GameConfig.inverseScale));
		frameMiddle.setScaleY((this.getContentSize().height - 20*GameConfig.scaleFactor)/frameMiddle.getContentSize().height);
		frameMiddle.setPosition(CGPoint.ccp(0, 10));
		frameBottom.setPosition(CGPoint.ccp(0, 0));
	}
	
	/**
	 * Passes this cell, which exposes its id and text input through getId and getTextarea.
	 */
	public void onBtPostCliked(Object sender){
		
		CommentPageLayer.getInstance().createNewComment(this);
	}
	
	public void setAuthor_image(CCSprite authorImage) {
		this.authorImage = authorImage;
	}

	public int getId() {
		return id;
	}

	public EmoticonTextInput getTextarea() {
		return textarea;
	}

	
	@Override
	public void onAppear() {
		// Skips when there is no image id or one is already attached; a null from PhotoCache
		// leaves the field null, so a later appearance retries.
		if(this.photoId == -1 || this.authorImage != null)	return;
		
		 authorImage = PhotoCache.getInstance().findCPhoto(this.photoId, (byte)1);
		 
		if(authorImage != null){
			 authorImage.setAnchorPoint(CGPoint.ccp(0, 0));
			 authorImage.setPosition(CGPoint.ccp(2+1, this.getContentSize().height*GameConfig.inverseScale - authorImage.getContentSize().height*GameConfig.inverseScale - 4));
			 
			 this.addChild(authorImage);
		 }
		 
	}


	
}
