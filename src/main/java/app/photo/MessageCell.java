/*
 * Builds one message-list row showing the author name, the wrapped subject, a timestamp, a
 * read-state icon and a hidden remove button inside a three-slice frame, plus a sender photo that
 * onAppear adds later. The constructor computes the row height from the three text blocks and then
 * places everything relative to that size. The read icon is cut from a horizontal strip of
 * Card.iconFrameCount frames, chosen first by the read flag and then by whether the message is
 * outgoing; setIsRead repeats that choice. Selection tints the frame yellow, and changeEditState
 * shows or hides the remove button.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MessageCell extends ListItem2 {
	
	public int id ;
	public int authorId ;
	public String authorName ;
	
	public String subjectText ;
	private CCSprite photo;
	private int photoId;
	public String timeText ;
	/**
	 * True when the author name equals a fixed decoded name; it selects the sent icon when the
	 * message is not read.
	 */
	private boolean isOutgoing;
	private RichTextLabel subjectLabel;
	
	/**
	 * Only the value 1 counts as read; any other value is treated as not read.
	 */
	private byte isRead;
	private CCSprite readIcon;


	private CCSprite frameTop;
	private CCSprite frameMiddle;
	private CCSprite frameBottom;
	
	private ShrinkButton editButton;
	
	/**
	 * s_text and author_name must not be null, since equals is called on both.
	 */
	public MessageCell(int id_, int author_id, String author_name, String s_text, int photo_id, String time_text, byte isRead) {
		super();
		photo = null;
		isOutgoing = false;
		
		this.id = id_;
		this.authorId = author_id;
		this.authorName = author_name;
		
		// A subject equal to this decoded constant is shown as Strings.emptySubject instead.
		if(s_text.equals(StringDecoder.getInstance().decode(""))){
			s_text = Strings.emptySubject;
		}
		
		this.subjectText = s_text;
		
		this.photoId = photo_id;
		this.isRead = isRead;
		this.timeText = time_text;
		
		this.isOutgoing = this.authorName.equals(StringDecoder.getInstance().decode("Iw0KJgA="));
		
		// frame built from a top slice, a stretched middle slice and a bottom slice
		this.frameTop = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		this.frameTop.setTextureRect(CGRect.make(0, 0, this.frameTop.getContentSize().width, 10*GameConfig.scaleFactor));
		this.frameTop.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.frameMiddle = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		this.frameMiddle.setTextureRect(CGRect.make(0, 10*GameConfig.scaleFactor, this.frameMiddle.getContentSize().width, 
				this.frameMiddle.getContentSize().height - 20*GameConfig.scaleFactor));
		this.frameMiddle.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.frameBottom = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		this.frameBottom.setTextureRect(CGRect.make(0, this.frameBottom.getContentSize().height - 10*GameConfig.scaleFactor, 
				this.frameBottom.getContentSize().width, 10*GameConfig.scaleFactor));
		this.frameBottom.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(this.frameTop);
		this.addChild(this.frameMiddle);
		this.addChild(this.frameBottom);
		
		org.cocos2d.nodes.CCLabel timeLabel = org.cocos2d.nodes.CCLabel.makeLabel(this.timeText, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
		timeLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		// Anchored at its bottom-right corner, so the timestamp stays 5 units from the frame's
		// right edge whatever its length, 3 units above the bottom.
		timeLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		timeLabel.setPosition(CGPoint.ccp(this.frameTop.getContentSize().width*GameConfig.inverseScale - 5, 3));
		this.addChild(timeLabel);
		
		// Uses the same wrap width as the album title: the frame width minus the photo column and
		// 4*scaleFactor of padding on each side.
		this.subjectLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 
													org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 
													14,
													this.frameTop.getContentSize().width - Card.photoWidth*GameConfig.scaleFactor - 4*GameConfig.scaleFactor*2,
													1000,
													20);
		this.subjectLabel.setEmoParse(true);
		this.subjectLabel.setText(this.subjectText);
		this.subjectLabel.setMargin(0, 0);
		this.subjectLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(this.subjectLabel);
		
		org.cocos2d.nodes.CCLabel authorLabel = org.cocos2d.nodes.CCLabel.makeLabel(this.authorName, StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14);
		authorLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		authorLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(authorLabel);
		
		
		
		// Height is the sum of the subject, author and time label heights plus 10*scaleFactor,
		// floored at the photo height plus 7*scaleFactor; with scaleFactor 1, heights of 20, 16
		// and 14 give 60, which is raised to 67 when Card.photoWidth is 60.
		float cell_height = subjectLabel.getContentSize().height  + authorLabel.getContentSize().height + timeLabel.getContentSize().height + 5*GameConfig.scaleFactor*2;	
		
		float min_height = Card.photoWidth*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;
		
		if(cell_height < min_height){
			cell_height = min_height;
		}
		
		this.setContentSize(CGSize.make(this.frameTop.getContentSize().width, cell_height));
		
		// Author line starts 6 units right of the photo column, with its top 5 units below the row
		// top.
		authorLabel.setPosition(CGPoint.ccp(Card.photoWidth + 6, this.getContentSize().height*GameConfig.inverseScale - authorLabel.getContentSize().height*GameConfig.inverseScale - 4 -  1));
		
		// Subject goes 2 units below the author line and 2 units further left.
		this.subjectLabel.setPosition(CGPoint.ccp(authorLabel.getPosition().x - 2, 
				authorLabel.getPosition().y - this.subjectLabel.getContentSize().height*GameConfig.inverseScale - 2));
		
		
		this.readIcon = CCSprite.sprite(StringDecoder.getInstance().decode("KwQGKAs6NgUBHnNfST8AAg=="));
		
		// This is the width of one frame in the strip; a 90-wide strip of 3 frames gives 30, so
		// frame index 2 starts at x 60.
		float subImageWidth = this.readIcon.getContentSize().width/Card.iconFrameCount;
		
		// Read wins over outgoing, so a read outgoing message shows the read frame.
		if(this.isRead == 1){
			this.readIcon.setTextureRect(CGRect.make(Card.readIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}else if(this.isOutgoing){
			this.readIcon.setTextureRect(CGRect.make(Card.sentIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}else{
			this.readIcon.setTextureRect(CGRect.make(Card.unreadIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}
		
		this.readIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		// Icon is pinned to the top-right corner, 5 units from the right and 4 from the top.
		this.readIcon.setPosition(CGPoint.ccp(this.getContentSize().width*GameConfig.inverseScale - this.readIcon.getContentSize().width*GameConfig.inverseScale - 5, 
							this.getContentSize().height*GameConfig.inverseScale - this.readIcon.getContentSize().height*GameConfig.inverseScale - 4));
		
		this.addChild(this.readIcon);
		
		
		this.editButton = new ShrinkButton(StringDecoder.getInstance().decode("Jw0OOzEGOwcaHCwdST8AAg=="), 0, 2);
		
		this.editButton.setTouchSwallow(false);
		
		// the click handler is looked up by name
		this.editButton.setClickTarget(this, StringDecoder.getInstance().decode("LQc1KgMKIgwsFzYqCyYNDjEN"));
		
		this.editButton.setTitle(Strings.removeTitle);
		
		this.editButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Remove button shares the top-right corner with the read icon and stays hidden until
		// changeEditState(true).
		this.editButton.setPosition(CGPoint.ccp(this.getContentSize().width*GameConfig.inverseScale - this.editButton.getContentSize().width*GameConfig.inverseScale - 5, 
							this.getContentSize().height*GameConfig.inverseScale - this.editButton.getContentSize().height*GameConfig.inverseScale - 5));
		
		this.editButton.setVisible(false);
		
		this.addChild(this.editButton);
		
		this.frameTop.setPosition(CGPoint.ccp(0, this.getContentSize().height*GameConfig.inverseScale - this.frameTop.getContentSize().height*GameConfig.inverseScale));
		// Middle slice is stretched to the row height minus both 10*scaleFactor edges.
		this.frameMiddle.setScaleY((this.getContentSize().height - 20*GameConfig.scaleFactor)/this.frameMiddle.getContentSize().height);
		this.frameMiddle.setPosition(CGPoint.ccp(0, 10));
		this.frameBottom.setPosition(CGPoint.ccp(0, 0));
	}
	
	public int getAuthor_id() {
		return authorId;
	}

	public String getAuthor_name() {
		return authorName;
	}

	public int getId() {
		return id;
	}


	public byte getIsRead() {
		return isRead;
	}

	public String getSubjectText() {
		return subjectText;
	}

	@Override
	public void onAppear() {
		// Skips when there is no photo id or a photo is already attached; a null from PhotoCache
		// leaves photo null, so later appearances retry.
		if(this.photoId == -1 || this.photo != null)	return;
		
		 photo = PhotoCache.getInstance().findCPhoto(this.photoId, (byte)1);
		 
		if(photo != null){
			 photo.setAnchorPoint(CGPoint.ccp(0, 0));
			 photo.setPosition(CGPoint.ccp(2+1, this.getContentSize().height*GameConfig.inverseScale - photo.getContentSize().height*GameConfig.inverseScale - 4));
			 
			 this.addChild(photo);
		 }
		 
	}
	
	@Override
	public void onEndSelect(){
		super.onEndSelect();
		this.frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		this.frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		this.frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		this.frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		this.frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		this.frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
	}



	public void onRemoveBntClicked(Object sender) {
		// Only shows the confirmation notice, passing code 26 as is; nothing is removed here.
		GameConfig.showCNotifyMessage(26, Strings.confirmRemoveMessage, null);
	}
	
	@Override
	public void resetState(){
		super.resetState();
		this.frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		this.frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		this.frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}

	/**
	 * Uses the same order as the constructor: read first, then outgoing, then unread.
	 */
	public void setIsRead(byte isRead) {
		this.isRead = isRead;
		
		// the icon already shows a single frame, so its width is the frame width
		float subImageWidth = this.readIcon.getContentSize().width;
		
		if(this.isRead == 1){
			this.readIcon.setTextureRect(CGRect.make(Card.readIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}else if(this.isOutgoing){
			this.readIcon.setTextureRect(CGRect.make(Card.sentIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}else{
			this.readIcon.setTextureRect(CGRect.make(Card.unreadIconFrame*subImageWidth, 0, subImageWidth, this.readIcon.getContentSize().height));
		}
	}

	/**
	 * true shows the remove button and false hides it; nothing else in the row changes.
	 */
	public void changeEditState(boolean b) {
		this.editButton.setVisible(b);
	}
	
}
