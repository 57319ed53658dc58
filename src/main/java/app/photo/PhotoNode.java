/*
 * Builds one grid cell for a photo, sized from PhotoCache's dimensions for type 8, with a hidden
 * delete button in its top-right corner and the photo sprite fetched when the cell first appears.
 * changeEditState toggles the delete button, and a tap on that button asks AlbumScreen's singleton
 * to confirm the deletion.
 */
package app.photo;

import codec.StringDecoder;
import app.widget.GridItem;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PhotoNode extends GridItem{
	/**
	 * Used as the PhotoCache key, with -1 disabling the lookup, while getId returns photoId
	 * instead.
	 */
	int photoNodeId;
	int photoId;
	CCSprite photo;
	ShrinkButton deleteButton;
	public PhotoNode(int pid, int node_id) {
		super();
		
		this.photoId = pid;
		this.photoNodeId = node_id;
		this.photo = null;
		
		// Index 0 is the width and index 1 the height, both multiplied by scaleFactor for the
		// content size.
		short[] photoSize = PhotoCache.getDimensionByType((byte)8);
		
		this.setContentSize(CGSize.make(photoSize[0]*GameConfig.scaleFactor, photoSize[1]*GameConfig.scaleFactor));
		
		this.horizontalMargin = 5;
		this.verticalMargin = 5;
		
		this.deleteButton = new ShrinkButton(StringDecoder.getInstance().decode("NggFEA0JOxoLVzIHAA=="), 1);
		
		this.deleteButton.setTouchMargin(5, 5);
		
		// the click handler is looked up by name
		this.deleteButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcjKgInIR0aFiwqCyYNDjEN"));
		
		this.deleteButton.setAnchorPoint(CGPoint.ccp(0, 0));
		this.deleteButton.setPosition(CGPoint.ccp(this.getContentSize().width*GameConfig.inverseScale - this.deleteButton.getContentSize().width*GameConfig.inverseScale - 3, 
								this.getContentSize().height*GameConfig.inverseScale - this.deleteButton.getContentSize().height*GameConfig.inverseScale - 5));

		this.deleteButton.setVisible(false);
		
		// Z order 1 keeps the button above the photo, which onAppear adds later at the default
		// order.
		this.addChild(this.deleteButton, 1);
		
		
	}
	
	public void onDelButtonClicked(Object sender){
		
		AlbumScreen.getInstance().confirmDeletePhoto();
		
	}
	

	public void changeEditState(boolean visible){
		this.deleteButton.setVisible(visible);
	}
	
	public int getId(){
		return photoId;
	}
	

	public void setPhoto(CCSprite photo_) {
		photo = photo_;
	}
	
	public CCSprite getPhoto(){
		return photo;
	}

	public int getPhoto_node_id() {
		return photoNodeId;
	}
	
	@Override
	public void onAppear() {
		// A null from PhotoCache leaves photo null, so the next appearance tries again.
		if(this.photoNodeId == -1 || this.photo != null)	return;
		
		 photo = PhotoCache.getInstance().findCPhoto(this.photoNodeId, (byte)8);
		 
		if(photo != null){
			 photo.setAnchorPoint(CGPoint.ccp(0, 0));
			 photo.setPosition(CGPoint.ccp(2+1, this.getContentSize().height*GameConfig.inverseScale - photo.getContentSize().height*GameConfig.inverseScale - 4));
			 
			 this.addChild(photo);
		 }
		 
	}
	
	@Override
	public void onEndSelect(){
		super.onEndSelect();
	}

	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
	}
	
	@Override
	public void resetState(){
		super.resetState();
	}
	
}
