/*
 * Builds one row of an album list: a three-slice frame stretched to the row height, a wrapping
 * title label with the album title and page count, and a cover thumbnail fetched from PhotoCache.
 * The constructor lays out everything except the cover, which onAppear adds the first time the row
 * appears with a usable node id. Selection callbacks tint the frame slices yellow, and ending
 * selection or resetting the state restores white. Content sizes are in scaled units and are
 * multiplied by GameConfig.inverseScale before being used in positions.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.ListItem2;
import app.widget.RichTextLabel;
import bio.group.GameConfig;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class AlbumCell extends ListItem2{

	private int albumId;
	private String albumTitle;
	private short pageCount;
	
	/**
	 * Stays null until onAppear finds the sprite in PhotoCache, so each appearance retries the
	 * lookup while it is null.
	 */
	private CCSprite presentPhoto = null;
	/**
	 * -1 means there is no cover, and onAppear then returns at once.
	 */
	private int presentPhotoNodeId;
	public byte permission;
	
	private RichTextLabel titleLabel;
	private CCSprite frameTop;
	private CCSprite frameMiddle;
	private CCSprite frameBottom;
	
	public AlbumCell(int album_id, String album_title, short page_count, int present_photo_node_id, byte permission) {
		super();
		this.albumId = album_id;
		this.albumTitle = album_title;
		
		// frame built from a top slice, a stretched middle slice and a bottom slice
		this.frameTop = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		this.frameTop.setTextureRect(CGRect.make(0, 0, this.frameTop.getContentSize().width, 10*GameConfig.scaleFactor));
		this.frameTop.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.frameMiddle = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		// Middle slice is everything between the two 10*scaleFactor edges and is stretched
		// vertically once the row height is known.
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
		
		// Wrap width is the frame width minus the photo column and 4*scaleFactor of padding on
		// each side, so the title stops short of the frame edge.
		this.titleLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), 
											org.cocos2d.types.ccColor3B.ccc3(255, 255, 255), 
											14,
											this.frameTop.getContentSize().width - Card.photoWidth*GameConfig.scaleFactor - 4*GameConfig.scaleFactor*2,
											1000,
											20);
		this.titleLabel.setEmoParse(true);
		this.titleLabel.setText(this.albumTitle + StringDecoder.getInstance().decode("ag==") + page_count + StringDecoder.getInstance().decode("aw=="));
		this.titleLabel.setMargin(0, 0);
		this.titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		
		this.addChild(this.titleLabel);
		
		this.pageCount = page_count;
		
		this.presentPhotoNodeId = present_photo_node_id;
		
		
		this.permission  = permission;
		
		// Row height follows the wrapped title plus 3*scaleFactor, but never drops below the cover
		// height plus 7*scaleFactor; with scaleFactor 1 and a 60-wide photo, a 20-high label gives
		// 67 and a 90-high label gives 93.
		float cell_height = this.titleLabel.getContentSize().height + 3*GameConfig.scaleFactor ;	
		
		float min_height = Card.photoWidth*GameConfig.scaleFactor + 7*GameConfig.scaleFactor;
		
		if(cell_height < min_height){
			cell_height = min_height;
		}
		
		this.setContentSize(CGSize.make(this.frameTop.getContentSize().width, cell_height));
		
		this.titleLabel.setPosition(CGPoint.ccp(Card.photoWidth + 4, this.getContentSize().height*GameConfig.inverseScale - this.titleLabel.getContentSize().height*GameConfig.inverseScale - 4 -  1));
		this.frameTop.setPosition(CGPoint.ccp(0, this.getContentSize().height*GameConfig.inverseScale - this.frameTop.getContentSize().height*GameConfig.inverseScale));
		// Stretch factor is the row height minus both 10*scaleFactor edges, over the middle
		// slice's own height; a 60-high row with scaleFactor 1 and an 80-high slice gives 0.5.
		this.frameMiddle.setScaleY((this.getContentSize().height - 20*GameConfig.scaleFactor)/this.frameMiddle.getContentSize().height);
		this.frameMiddle.setPosition(CGPoint.ccp(0, 10));
		this.frameBottom.setPosition(CGPoint.ccp(0, 0));
		
		
	}
	
	@Override
	public void onAppear(){
		if(this.presentPhotoNodeId == -1)	return;
		
		if(this.presentPhoto == null){

			 // A null result leaves presentPhoto null, so the next appearance tries again.
			 presentPhoto = PhotoCache.getInstance().findCPhoto(this.presentPhotoNodeId, (byte)1);
			 
			 if(this.presentPhoto != null){
				 this.presentPhoto.setAnchorPoint(CGPoint.ccp(0, 0));
				 // Cover is pinned 3 units from the left with its top 4 units below the row top.
				 this.presentPhoto.setPosition(CGPoint.ccp(2+1, this.getContentSize().height*GameConfig.inverseScale - this.presentPhoto.getContentSize().height*GameConfig.inverseScale - 4));
				 this.addChild(this.presentPhoto);
			 }
		}

	}
	
	@Override
	public void onEndSelect(){
		super.onEndSelect();
		frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		// Yellow marks the pressed row; onEndSelect and resetState put back white.
		frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
		frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
	}
	
	@Override
	public void resetState(){
		super.resetState();
		frameTop.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		frameMiddle.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
		frameBottom.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
		
	/**
	 * Only the label text is replaced; the row height and positions from the constructor are kept.
	 */
	public void setAlbum_title(String album_title) {
		albumTitle = album_title;
		
		this.titleLabel.setText(this.albumTitle + StringDecoder.getInstance().decode("ag==") + this.pageCount + StringDecoder.getInstance().decode("aw=="));
	}
	/**
	 * A sprite set here makes onAppear skip its lookup, which only runs while this field is null.
	 */
	public void setPresent_photo(CCSprite present_photo) {
		presentPhoto = present_photo;
	}
	
	public int getId(){
		return this.albumId;
	}
	
	public String getAlbum_title(){
		return this.albumTitle;
	}

	public void setPresent_photo_node_id(int present_photo_node_id) {
		presentPhotoNodeId = present_photo_node_id;
	}

	public byte getPermission() {
		return permission;
	}

	public void setPermission(byte permission) {
		this.permission = permission;
	}
	
}
