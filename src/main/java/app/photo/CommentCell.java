package app.photo;

import app.util.StringDecoder;
import app.widget.EmoticonTextInput;
import app.widget.ListItem2;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import bio.group.Strings;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.d_2;
import z.a.m.f_2;

/**
 * Row for writing a comment: a text input, a post button, and an image loaded on first appearance.
 */
public class CommentCell extends ListItem2 {

	private int id;
	private j_2 authorImage;
	private int photoId;

	private EmoticonTextInput textarea;
	
	public CommentCell(int id_, int photo_id) {
		super();
		authorImage = null;
		this.id = id_;
		this.photoId = photo_id;

		// frame built from a top slice, a stretched middle slice and a bottom slice
		j_2 frameTop = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameTop.setTextureRect(d_2.make(0, 0, frameTop.getContentSize().a, 10*GameConfig.scaleFactor));
		frameTop.setAnchorPoint(c_2.ccp(0, 0));
		
		j_2 frameMiddle = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameMiddle.setTextureRect(d_2.make(0, 10*GameConfig.scaleFactor, frameMiddle.getContentSize().a, 
				frameMiddle.getContentSize().b - 20*GameConfig.scaleFactor));
		frameMiddle.setAnchorPoint(c_2.ccp(0, 0));
		
		j_2 frameBottom = j_2.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		frameBottom.setTextureRect(d_2.make(0, frameBottom.getContentSize().b - 10*GameConfig.scaleFactor, 
				frameBottom.getContentSize().a, 10*GameConfig.scaleFactor));
		frameBottom.setAnchorPoint(c_2.ccp(0, 0));
		
		this.addChild(frameTop);
		this.addChild(frameMiddle);
		this.addChild(frameBottom);
		
		this.textarea = new EmoticonTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 360);
		
		this.textarea.setAnchorPoint(c_2.ccp(0, 0));
		this.textarea.setEmoParse(true);
		this.textarea.setAnchorPoint(c_2.ccp(0, 0));
		
		this.addChild(this.textarea);
		
		ShrinkButton postButton = new ShrinkButton(StringDecoder.getInstance().decode("IBwTOwELCw4cFjcZST8AAg=="), 1);
		postButton.setTitle(Strings.postTitle);
		// the click handler is looked up by name
		postButton.setClickTarget(this, StringDecoder.getInstance().decode("LQclOz4KJx0tFSsCAis="));
		
		postButton.setAnchorPoint(c_2.ccp(0, 0));
		
		this.addChild(postButton);
		
		// Input and button are stacked with 6 and 7 scaled units of spacing, but never less than
		// the photo height plus 7.
		float cell_height = this.textarea.getContentSize().b + postButton.getContentSize().b + 6*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;	
		
		float min_height = Card.photoWidth*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;
		
		if(cell_height < min_height){
			cell_height = min_height;
		}
		
		this.setContentSize(f_2.make(frameTop.getContentSize().a, cell_height));
		
		// Positioned after setContentSize, since the offsets are taken from the final top edge.
		this.textarea.setPosition(c_2.ccp(Card.photoWidth + 10, this.getContentSize().b*GameConfig.inverseScale - this.textarea.getContentSize().b*GameConfig.inverseScale - 4 -  1));
		// Right-aligns the button with the input's right edge, 3 units above the bottom.
		postButton.setPosition(c_2.ccp(this.textarea.getPosition().a 
				+ this.textarea.getContentSize().a*GameConfig.inverseScale - postButton.getContentSize().a*GameConfig.inverseScale, 3));
		
		frameTop.setPosition(c_2.ccp(0, this.getContentSize().b*GameConfig.inverseScale - frameTop.getContentSize().b*GameConfig.inverseScale));
		frameMiddle.setScaleY((this.getContentSize().b - 20*GameConfig.scaleFactor)/frameMiddle.getContentSize().b);
		frameMiddle.setPosition(c_2.ccp(0, 10));
		frameBottom.setPosition(c_2.ccp(0, 0));
	}
	
	/**
	 * The whole cell is passed on, and getTextarea gives access to the typed text.
	 */
	public void onBtPostCliked(Object sender){
		
		CommentPageLayer.getInstance().createNewComment(this);
	}
	
	/**
	 * A non-null image here makes onAppear skip the lookup, and this image is never added as a
	 * child.
	 */
	public void setAuthor_image(j_2 authorImage) {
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
		// -1 means there is no image. An image already present is not looked up or added again.
		if(this.photoId == -1 || this.authorImage != null)	return;
		
		 authorImage = PhotoCache.getInstance().findCPhoto(this.photoId, (byte)1);
		 
		if(authorImage != null){
			 authorImage.setAnchorPoint(c_2.ccp(0, 0));
			 authorImage.setPosition(c_2.ccp(2+1, this.getContentSize().b*GameConfig.inverseScale - authorImage.getContentSize().b*GameConfig.inverseScale - 4));
			 
			 this.addChild(authorImage);
		 }
		 
	}


	
}
