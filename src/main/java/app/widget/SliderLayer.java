/*
 * Implements a vertical slider from a track sprite, a draggable thumb, a value label and labels
 * for the min and max values. init builds these children and sets the default travel and range, so
 * it must run before touches, setRange or resetSlider. When a touch begins on the padded thumb,
 * dragging starts. A touch on the track area moves the thumb to the tapped height instead. Each
 * thumb move goes through updateCurrentValue, which maps the thumb's y linearly onto
 * minValue..maxValue and refreshes the value label.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import codec.StringDecoder;
import utils.CoordinateConverter;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class SliderLayer extends CCLayer {

	
	
    CCSprite     	 track, thumb;
	
	
	/**
	 * currentValue is kept within minValue..maxValue. minY and maxY bound the thumb's y position
	 * in layer space.
	 */
	public int minValue, maxValue, currentValue;
	public float minY, maxY; 
	
	CCLabelAtlas valueLabel;
	org.cocos2d.nodes.CCLabel minLabel, maxLabel;
	
	float trackWidth, trackHeight;
	
	/**
	 * touchPadding enlarges the thumb's hit box on every side. sliderMargin shifts the travel
	 * bounds in init and extends the height passed to the track hit test.
	 */
	float touchPadding;
	float sliderMargin;
	
	/**
	 * Set only when a touch begins on the padded thumb, and cleared on touch end. Move events
	 * reposition the thumb only while it is set.
	 */
	boolean dragging;
	
	public SliderLayer() {
		super();
		
		trackWidth = 0;
		trackHeight = 0;
		
		touchPadding = 7;
		sliderMargin = 20;
	}
	
	private void updateCurrentValue(float posY) {
		// A zero-length or inverted travel or range would divide by zero or invert the mapping, so
		// the value falls back to minValue.
		if(maxY<=minY || maxValue<=minValue) {
			currentValue = minValue;
		}
		else {
			if(posY>=maxY) { currentValue = maxValue; }
			else if(posY<=minY) { currentValue = minValue; }
			else {
				// This scales posY - minY across the travel. With minY 4, maxY 154 and a range of
				// 0..100, posY 79 gives 50.
				currentValue = (int)((posY - minY) * (maxValue-minValue) / (maxY-minY)) + minValue;
			}
		}
		
		// prevent invalid value
		if(currentValue<minValue) { currentValue = minValue; }
		if(currentValue>maxValue) { currentValue = maxValue; }
		
		currentValue = currentValue;
		
		valueLabel.setString(currentValue + StringDecoder.getInstance().decode("bQ==") );
	} // end updateCurrentValue

	@Override public boolean ccTouchesBegan(MotionEvent event) {
		// Hidden sliders and zero-length ranges reject the touch, so the touch is left for other
		// delegates.
		if(!this.getVisible()) { return false; }
		if(minValue==maxValue) { return false; }
		if(minY==maxY) { return false; }
		
		float x = event.getX();
		float y = event.getY();
		// Screen coordinates go to GL space, then to this layer's space, then through
		// GameConfig.convertToSDCoor before any hit test.
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				CGPoint.make(x,y))));
		
		
		CGRect thumbRect = this.thumb.getBoundingBox();
		thumbRect = CGRect.make( thumbRect.origin.x - touchPadding,
									 thumbRect.origin.y - touchPadding,
									 thumbRect.size.width + touchPadding *2.0F,
									 thumbRect.size.height + touchPadding *2.0F);
		
		// hit at thumb
		if(CGRect.containsPoint(thumbRect, touchPoint) ) { dragging = true; }
		
		// hit at track
        if(!dragging && CoordinateConverter.checkInside(trackWidth, maxY + sliderMargin, touchPoint)) {

        	// calculate the position of thumb and adapt to the coordinate system.
        	float posY = touchPoint.y;
        	// The tapped y is clamped into the travel so the thumb cannot jump past either end.
        	if(posY>maxY) { posY = maxY; }
        	if(posY<minY) { posY = minY; }
        	
        	this.thumb.setPosition(CGPoint.ccp(this.thumb.getPosition().x, posY));
        	
        	// update the current value
        	updateCurrentValue(posY);
        } // end if
        
        CGRect trackRect = this.track.getBoundingBox();
	    // Touches inside the track's box or starting a thumb drag are claimed.
	    if(dragging || CGRect.containsPoint(trackRect, touchPoint)) { 
	    	return true;
	    }
		
		
		// Returning false leaves this touch unclaimed, so the layer gets no move or end events for
		// it.
		return false;
	} // end ccTouchesBegan

	@Override public boolean ccTouchesEnded(MotionEvent paramMotionEvent) {
		
		// Touch end always stops a drag, whether or not one was in progress.
		dragging = false;
		
		return true;
	}

	@Override public boolean ccTouchesMoved(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		CGPoint touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				CGPoint.make(x, y))));
		
		CGPoint thumbPos = this.thumb.getPosition();
		
		if(dragging) {
			if(touchPoint.y<=maxY && touchPoint.y>=minY) {
		    	this.thumb.setPosition(CGPoint.ccp(thumbPos.x, touchPoint.y));
		    	
		    	// update the current value
		    	updateCurrentValue((int)touchPoint.y);
			} // end if
			
			// Past either end, the thumb is pinned to the nearest bound and the value becomes the
			// matching extreme.
			if(touchPoint.y>=maxY) {
		    	this.thumb.setPosition(CGPoint.ccp(thumbPos.x, maxY));
		    	
		    	// update the current value
		    	updateCurrentValue(maxY);
			} // end if
			if(touchPoint.y<=minY) {
		    	this.thumb.setPosition(CGPoint.ccp(thumbPos.x, minY));
		    	
		    	// update the current value
		    	updateCurrentValue(minY);
			} // end if
		} // end if
		
		return true;
	} // end ccTouchesMoved
	
	/**
	 * The int value is returned widened to float.
	 */
	public float getValue() {
		return currentValue;
	}

	public void init() {
		
		track = null;
		thumb = null;
		valueLabel = null;
		
		dragging = false;
		
		setIsTouchEnabled(true);
		
		track = CCSprite.sprite(StringDecoder.getInstance().decode("MQUOKwsXCwsJVzIHAA=="));
		track.setAnchorPoint(0, 0);
		track.setPosition(0, 0);
		addChild(track);
		trackWidth = CoordinateConverter.getSpriteW(track);
		trackHeight = CoordinateConverter.getSpriteH(track);
		
		thumb = CCSprite.sprite(StringDecoder.getInstance().decode("MQUOKwsXCwsbDTYGCWEeCzM="));
		thumb.setAnchorPoint(0, 0);
		// Centres the thumb horizontally on the track and puts its bottom at y 0.
		thumb.setPosition(trackWidth/2-CoordinateConverter.getSpriteW(thumb)/2, 0);
		addChild(thumb);
		
		valueLabel = CCLabelAtlas.label(StringDecoder.getInstance().decode("bEZXflxWYFxYTnpQ"), 
							StringDecoder.getInstance().decode("LBwKLQsXCwADGCUMFGEeCzM="), 
								12, 20, '.');
		
		valueLabel.setAnchorPoint(0.5f, 0);
		valueLabel.setScale(0.7f);
		// Position is derived from the track size and the label's content size scaled by
		// GameConfig.scaleFactor.
		valueLabel.setPosition(trackWidth/2-valueLabel.getContentSize().width*GameConfig.scaleFactor/2, 
													trackHeight-valueLabel.getContentSize().height*GameConfig.scaleFactor/2);
		addChild(valueLabel);
		
		
		// set coordinate of min/max
		maxY = 150 + 14 - sliderMargin * 0.5f;
		minY = 14 - sliderMargin * 0.5f;
		maxValue = 100;
		minValue = 0;
		
		// This passes minValue 0 as a y position. Since 0 is below minY 4, the value clamps to 0
		// and the label gets its first text.
		updateCurrentValue(minValue);
		
		minLabel = org.cocos2d.nodes.CCLabel.makeLabel( 
				StringDecoder.getInstance().decode("ck0="), 
	         StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 
	         14);
		
			minLabel.setColor( org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
			// Anchor (1, 0) at x 0 right-aligns each label to the left of the track, level with
			// its end of the travel.
			minLabel.setAnchorPoint (CGPoint.ccp(1, 0));
			minLabel.setPosition( CGPoint.ccp(0, minY) );
			
			addChild(minLabel);
			
			maxLabel = org.cocos2d.nodes.CCLabel.makeLabel( 
					StringDecoder.getInstance().decode("c1lXaw=="), 
		         StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 
		         14);
		
			maxLabel.setColor( org.cocos2d.types.ccColor3B.ccc3(255, 255, 0));
			maxLabel.setAnchorPoint (CGPoint.ccp(1, 0));
			maxLabel.setPosition( CGPoint.ccp(0, maxY) );
			
			addChild(maxLabel);
		
		
	    
	} // end init
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted delegate with priority -1 and swallowing on, so claimed touches
		// are not passed to other targeted delegates.
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,-1,true);
	}

	/**
	 * Moves the thumb to the bottom, which sets the value to minValue.
	 */
	public void resetSlider() {
		thumb.setPosition(thumb.getPosition().x, minY);
		
    	// update the current value
    	updateCurrentValue(minY);
	}
	
	
	/**
	 * The value is recomputed from the thumb's current height, not reset. With the thumb at 79 and
	 * a range of 0..10, the new value is (79-4)*10/150 = 5. A max that is not above min gives
	 * minValue.
	 */
	public void setRange(int min, int max) {
		maxValue = max;
		minValue = min;
		
		minLabel.setString( min + StringDecoder.getInstance().decode("Zg=="));
		maxLabel.setString( max + StringDecoder.getInstance().decode("Zg=="));
		
        updateCurrentValue(thumb.getPosition().y);
	}
	
	/**
	 * Showing the slider always resets it to the bottom.
	 */
	public void showSlider() {
		this.setVisible(true);
		resetSlider();
	}
	
	
	
}
