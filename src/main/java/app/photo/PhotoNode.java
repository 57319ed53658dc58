package app.photo;

import app.util.StringDecoder;
import app.widget.GridItem;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.f_2;

/**
 * Grid tile for one photo. Only ids are needed at construction, because the picture is fetched on
 * the first onAppear.
 */
public class PhotoNode extends GridItem{
	int photoNodeId;
	int photoId;
	j_2 photo;
	ShrinkButton deleteButton;
	public PhotoNode(int pid, int node_id) {
		super();
		
		this.photoId = pid;
		this.photoNodeId = node_id;
		this.photo = null;
		
		// The tile takes the type-8 dimensions, the same type onAppear requests from the cache, so
		// the fetched picture fits the tile.
		short[] photoSize = PhotoCache.getDimensionByType((byte)8);
		
		this.setContentSize(f_2.make(photoSize[0]*GameConfig.scaleFactor, photoSize[1]*GameConfig.scaleFactor));
		
		this.horizontalMargin = 5;
		this.verticalMargin = 5;
		
		this.deleteButton = new ShrinkButton(StringDecoder.getInstance().decode("NggFEA0JOxoLVzIHAA=="), 1);
		
		this.deleteButton.setTouchMargin(5, 5);
		
		// the click handler is looked up by name
		this.deleteButton.setClickTarget(this, StringDecoder.getInstance().decode("LQcjKgInIR0aFiwqCyYNDjEN"));
		
		this.deleteButton.setAnchorPoint(c_2.ccp(0, 0));
		// Positions are in unscaled units, hence the inverseScale factors. The button's corner
		// lands 3 units in from the right edge and 5 from the top.
		this.deleteButton.setPosition(c_2.ccp(this.getContentSize().a*GameConfig.inverseScale - this.deleteButton.getContentSize().a*GameConfig.inverseScale - 3, 
								this.getContentSize().b*GameConfig.inverseScale - this.deleteButton.getContentSize().b*GameConfig.inverseScale - 5));

		this.deleteButton.setVisible(false);
		
		this.addChild(this.deleteButton, 1);
		
		
	}
	
	/**
	 * Keep this name and signature in step with the name registered on the delete button, which is
	 * resolved at runtime.
	 */
	public void onDelButtonClicked(Object sender){
		
		AlbumScreen.getInstance().confirmDeletePhoto();
		
	}
	

	public void changeEditState(boolean visible){
		this.deleteButton.setVisible(visible);
	}
	
	public int getId(){
		return photoId;
	}
	

	public void setPhoto(j_2 photo_) {
		photo = photo_;
	}
	
	public j_2 getPhoto(){
		return photo;
	}

	public int getPhoto_node_id() {
		return photoNodeId;
	}
	
	@Override
	public void onAppear() {
		// -1 means there is no photo. A non-null photo means it was already added, so a later
		// appearance never adds a second child.
		if(this.photoNodeId == -1 || this.photo != null)	return;
		
		 photo = PhotoCache.getInstance().findCPhoto(this.photoNodeId, (byte)8);
		 
		if(photo != null){
			 photo.setAnchorPoint(c_2.ccp(0, 0));
			 photo.setPosition(c_2.ccp(2+1, this.getContentSize().b*GameConfig.inverseScale - photo.getContentSize().b*GameConfig.inverseScale - 4));
			 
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
