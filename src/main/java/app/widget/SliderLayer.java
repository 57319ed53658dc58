package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import strings.StringDecoder;
import utils.CoordinateConverter;
import z.a.f.b_2;
import z.a.h.g_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.d_2;

public class SliderLayer extends b_2 {

	
	
    j_2     	 track, thumb;
	
	
	public int minValue, maxValue, currentValue;
	public float minY, maxY; 
	
	g_2 valueLabel;
	z.a.h.d_2 minLabel, maxLabel;
	
	float trackWidth, trackHeight;
	
	float touchPadding;
	float sliderMargin;
	
	boolean dragging;
	
	public SliderLayer() {
		super();
		
		trackWidth = 0;
		trackHeight = 0;
		
		touchPadding = 7;
		sliderMargin = 20;
	}
	
	private void updateCurrentValue(float posY) {
		// An empty or reversed range yields minValue and avoids dividing by zero.
		if(maxY<=minY || maxValue<=minValue) {
			currentValue = minValue;
		}
		else {
			if(posY>=maxY) { currentValue = maxValue; }
			else if(posY<=minY) { currentValue = minValue; }
			else {
				// This scales posY itself, not posY - minY. With minY 4, maxY 154 and a range of
				// 0..100, posY 79 gives 52, and posY 153 gives 102, which the clamp below cuts to
				// 100.
				currentValue = (int)(posY * (maxValue-minValue) / (maxY-minY)) + minValue;
			}
		}
		
		// prevent invalid value
		if(currentValue<minValue) { currentValue = minValue; }
		if(currentValue>maxValue) { currentValue = maxValue; }
		
		currentValue = currentValue;
		
		valueLabel.setString(currentValue + StringDecoder.getInstance().decode("bQ==") );
	} // end updateCurrentValue

	@Override public boolean ccTouchesBegan(MotionEvent event) {
		if(!this.getVisible()) { return false; }
		// A slider with no value range or no travel ignores touches.
		if(minValue==maxValue) { return false; }
		if(minY==maxY) { return false; }
		
		float x = event.getX();
		float y = event.getY();
		c_2 touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(z.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x,y))));
		
		
		d_2 thumbRect = this.thumb.getBoundingBox();
		// Grows the thumb's box by touchPadding on every side: 7 on each edge, 14 in width and
		// height.
		thumbRect = d_2.make( thumbRect.a.a - touchPadding,
									 thumbRect.a.b - touchPadding,
									 thumbRect.b.a + touchPadding *2.0F,
									 thumbRect.b.b + touchPadding *2.0F);
		
		// hit at thumb
		if(d_2.containsPoint(thumbRect, touchPoint) ) { dragging = true; }
		
		// hit at track
        if(!dragging && CoordinateConverter.checkInside(trackWidth, maxY + sliderMargin, touchPoint)) {

        	// calculate the position of thumb and adapt to the coordinate system.
        	float posY = touchPoint.b;
        	// A tap on the track jumps the thumb to the tap, kept within minY..maxY.
        	if(posY>maxY) { posY = maxY; }
        	if(posY<minY) { posY = minY; }
        	
        	this.thumb.setPosition(c_2.ccp(this.thumb.getPosition().a, posY));
        	
        	// update the current value
        	updateCurrentValue(posY);
        } // end if
        
        d_2 trackRect = this.track.getBoundingBox();
	    // Only touches inside the track's box are claimed.
	    if(d_2.containsPoint(trackRect, touchPoint)) { 
	    	return true;
	    }
		
		
		return false;
	} // end ccTouchesBegan

	@Override public boolean ccTouchesEnded(MotionEvent paramMotionEvent) {
		
		dragging = false;
		
		return true;
	}

	@Override public boolean ccTouchesMoved(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		c_2 touchPoint = GameConfig.convertToSDCoor(convertToNodeSpace(z.a.h.c_2.sharedDirector().convertToGL(
				c_2.make(x, y))));
		
		c_2 thumbPos = this.thumb.getPosition();
		
		if(dragging) {
			if(touchPoint.b<=maxY && touchPoint.b>=minY) {
		    	this.thumb.setPosition(c_2.ccp(thumbPos.a, touchPoint.b));
		    	
		    	// update the current value
		    	updateCurrentValue((int)touchPoint.b);
			} // end if
			
			if(touchPoint.b>=maxY) {
		    	this.thumb.setPosition(c_2.ccp(thumbPos.a, maxY));
		    	
		    	// update the current value
		    	updateCurrentValue(maxY);
			} // end if
			if(touchPoint.b<=minY) {
		    	this.thumb.setPosition(c_2.ccp(thumbPos.a, minY));
		    	
		    	// update the current value
		    	updateCurrentValue(minY);
			} // end if
		} // end if
		
		return true;
	} // end ccTouchesMoved
	
	public float getValue() {
		return currentValue;
	}

	public void init() {
		
		track = null;
		thumb = null;
		valueLabel = null;
		
		dragging = false;
		
		setIsTouchEnabled(true);
		
		track = j_2.sprite(StringDecoder.getInstance().decode("MQUOKwsXCwsJVzIHAA=="));
		track.setAnchorPoint(0, 0);
		track.setPosition(0, 0);
		addChild(track);
		trackWidth = CoordinateConverter.getSpriteW(track);
		trackHeight = CoordinateConverter.getSpriteH(track);
		
		thumb = j_2.sprite(StringDecoder.getInstance().decode("MQUOKwsXCwsbDTYGCWEeCzM="));
		thumb.setAnchorPoint(0, 0);
		// Centers the thumb horizontally on the track.
		thumb.setPosition(trackWidth/2-CoordinateConverter.getSpriteW(thumb)/2, 0);
		addChild(thumb);
		
		valueLabel = g_2.label(StringDecoder.getInstance().decode("bEZXflxWYFxYTnpQ"), 
							StringDecoder.getInstance().decode("LBwKLQsXCwADGCUMFGEeCzM="), 
								12, 20, '.');
		
		valueLabel.setAnchorPoint(0.5f, 0);
		valueLabel.setScale(0.7f);
		valueLabel.setPosition(trackWidth/2-valueLabel.getContentSize().a*GameConfig.scaleFactor/2, 
													trackHeight-valueLabel.getContentSize().b*GameConfig.scaleFactor/2);
		addChild(valueLabel);
		
		
		// set coordinate of min/max
		maxY = 150 + 14 - sliderMargin * 0.5f;
		minY = 14 - sliderMargin * 0.5f;
		maxValue = 100;
		minValue = 0;
		
		// Passes 0 as a position. Being below minY, it sets minValue.
		updateCurrentValue(minValue);
		
		minLabel = z.a.h.d_2.makeLabel( 
				StringDecoder.getInstance().decode("ck0="), 
	         StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 
	         14);
		
			minLabel.setColor( z.a.m.j_2.ccc3(255, 255, 0));
			minLabel.setAnchorPoint (c_2.ccp(1, 0));
			minLabel.setPosition( c_2.ccp(0, minY) );
			
			addChild(minLabel);
			
			maxLabel = z.a.h.d_2.makeLabel( 
					StringDecoder.getInstance().decode("c1lXaw=="), 
		         StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 
		         14);
		
			maxLabel.setColor( z.a.m.j_2.ccc3(255, 255, 0));
			maxLabel.setAnchorPoint (c_2.ccp(1, 0));
			maxLabel.setPosition( c_2.ccp(0, maxY) );
			
			addChild(maxLabel);
		
		
	    
	} // end init
	
	@Override
	protected void registerWithTouchDispatcher() {
		// With priority -1 and swallowing, this slider receives touches before default-priority
		// handlers and keeps the ones it claims.
		z.a.c.d_2.sharedDispatcher().addTargetedDelegate(this,-1,true);
	}

	public void resetSlider() {
		thumb.setPosition(thumb.getPosition().a, minY);
		
    	// update the current value
    	updateCurrentValue(minY);
	}
	
	
	public void setRange(int min, int max) {
		maxValue = max;
		minValue = min;
		
		minLabel.setString( min + StringDecoder.getInstance().decode("Zg=="));
		maxLabel.setString( max + StringDecoder.getInstance().decode("Zg=="));
		
        updateCurrentValue(minValue);
	}
	
	public void showSlider() {
		this.setVisible(true);
		// Showing always puts the thumb back at minY and the value at minValue.
		resetSlider();
	}
	
	
	
}
