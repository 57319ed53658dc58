/*
 * A tab button: a touchable layer showing one half of a two-part tab image, with a text caption on
 * top. Touch began, moved, cancelled and ended share one hit test in SD coordinates and scale the
 * sprite as press feedback; a release inside the button that was not swiped calls activate.
 * activate calls the method that setClickTarget looked up by reflection on its target, passing
 * this button. selectTab and unSelectTab switch which half of the texture is shown.
 */
package app.widget;

import android.view.MotionEvent;

import bio.group.GameConfig;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TabButton extends DragLayer {
	/**
	 * The sprites to show caption
	 */
	CCSprite sprite;
	
	/**
	 * Stays -1 until an owner assigns an id; TabPanel.setActiveTabPerId matches buttons by this
	 * value.
	 */
	public int tabId = -1;
	
	/**
	 * The caption of this tab
	 */
	String title;
	
	/**
	 * Takes the left half of the image as the unselected state and sizes the layer to that half.
	 * For a 200x40 image the rect becomes 100x40, the content size 100x40, and the sprite,
	 * anchored at its bottom centre, sits at x = 50*sdScale.
	 */
	public TabButton(String imageName, String caption, ccColor3B captionColor) {
		super();
		isTouchEnabled_ = true;
		
		sprite = CCSprite.sprite(imageName);
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		sprite.setTextureRect(CGRect.make(0, 0, sprite.getContentSize().width/2.0f, sprite.getContentSize().height));
		sprite.setPosition(CGPoint.ccp(sprite.getContentSize().width*GameConfig.sdScale/2.0f, 0));
		addChild(sprite);
		
		setContentSize(sprite.getContentSize());
		
		setTitle(caption, captionColor);
		updateImagesVisibility();
		
		setTouchSwallow(true);
	}
	/**
	 * Stretches the left half of the image horizontally so it spans width*scaleFactor. The caption
	 * label is added to this layer rather than to the sprite, and press scaling is turned off.
	 */
	public TabButton(String imageName, String caption, ccColor3B captionColor, float width) {
		super();
		animatedWhenClick = false;
		isTouchEnabled_ = true;
		
		sprite = CCSprite.sprite(imageName);
		sprite.setTextureRect(CGRect.make(0, 0, sprite.getContentSize().width/2.0f, sprite.getContentSize().height));
		sprite.setScaleX(GameConfig.scaleFactor*width/sprite.getContentSize().width);
		sprite.setPosition(CGPoint.ccp(width/2.0f, 0));
		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		addChild(sprite);
		
		setContentSize(CGSize.make(GameConfig.scaleFactor*width, sprite.getContentSize().height));
		
		title = caption;
		CCLabel label = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp(getContentSize().width*GameConfig.sdScale/2.0f, getContentSize().height*GameConfig.sdScale/2.0f));
		label.setColor(captionColor);
		addChild(label);
		updateImagesVisibility();
		
		setTouchSwallow(true);
	}
	

    /**
     * The non-short-circuit & evaluates both null checks. A RuntimeException thrown inside the
     * callback is rethrown unwrapped; reflection failures and checked exceptions are only printed.
     */
    public void activate() {
        if ( clickTarget != null & clickMethod != null){
        	try {
				clickMethod.invoke(clickTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
						throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
        }
    }
    
    /**
     * The field initializer runs before the constructor bodies, so the width constructor's false
     * value is kept.
     */
    boolean animatedWhenClick = true;
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	boolean ret = false;
        if (super.checkVisibleAndEnable()) {
            CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
            
            point = convertToNodeSpace(point);
            point = GameConfig.convertToSDCoor(point);
            CGRect rect = CGRect.make(0,0,getContentSize().width*GameConfig.sdScale,getContentSize().height*GameConfig.sdScale);
            if (CGRect.containsPoint(rect, point)){
            	swiped = false;
                if (animatedWhenClick){
	                sprite.stopAllActions();
	                sprite.setScale(.8f);
                }
                ret = true;
            }
        }
        
        return ret;
	}
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
    	if (animatedWhenClick){
	    	sprite.stopAllActions();
	    	sprite.setScale(1);
    	}
    	return super.ccTouchesCancelled(event);
    }
    /**
     * touch up
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

    	CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        
        point = convertToNodeSpace(point);
        point = GameConfig.convertToSDCoor(point);
        CGRect rect = CGRect.make(0,0,getContentSize().width*GameConfig.sdScale,getContentSize().height*GameConfig.sdScale);
        
		if (CGRect.containsPoint(rect, point)){
			if (animatedWhenClick){
				shrinkGrow();
			}
            if (swiped == false){
                activate();
            }
		}else{
			if (animatedWhenClick){
	        	sprite.stopAllActions();
	        	sprite.setScale(1);
			}
		}

        return true;
	}
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        boolean ret = false;
        
    	super.ccTouchesMoved(event);
        
        if (super.checkCancel()){
           	if (animatedWhenClick){
	            sprite.stopAllActions();    
	            sprite.setScale(1);
           	}
        }else{
            if (animatedWhenClick){
                CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
                
                point = convertToNodeSpace(point);
                point = GameConfig.convertToSDCoor(point);
                CGRect rect = CGRect.make(0,0,getContentSize().width*GameConfig.sdScale,getContentSize().height*GameConfig.sdScale);
                if(!CGRect.containsPoint(rect, point)){
    	            sprite.stopAllActions();
    		        sprite.setScale(1);
                }else{
    	            sprite.stopAllActions();
    	            sprite.setScale(.8f);
                }
            	ret = true;
            }
        }
        
        return ret;
	}

    /**
     * The constructors trim the texture to the left half, so the content width is half the image
     * and this origin selects the right half, the selected state. It also fires the click
     * callback.
     */
    public void selectTab(){
        sprite.setTextureRect(CGRect.make(sprite.getContentSize().width, 0, sprite.getContentSize().width, sprite.getContentSize().height));
        
        activate();
    }

    public void setAnimatedWhenClick(boolean animatedWhenClick) {
		this.animatedWhenClick = animatedWhenClick;
	}

	protected Object clickTarget;
    protected String clickMethodName;
    private Method clickMethod;
    /**
     * getMethod finds only a public method, possibly inherited, that takes a single Object
     * parameter. Any lookup failure leaves clickMethod null, so activate then does nothing.
     */
    public void setClickTarget(Object cTarget, String cMethodName){
    	clickTarget = cTarget;
    	clickMethodName = cMethodName;
    	clickMethod = null;
    	if (clickTarget == null || clickMethodName == null){
    		return;
    	}
    	Class clazz = clickTarget.getClass();
    	try {
    		clickMethod = clazz.getMethod(clickMethodName, new Class[]{Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The label becomes a child of the sprite, centred on the content size scaled by sdScale. Each
     * call adds a new label.
     */
    public void setTitle(String caption, ccColor3B captionColor) {
		this.title = caption;
		CCLabel label = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp(getContentSize().width*GameConfig.sdScale/2.0f, getContentSize().height*GameConfig.sdScale/2.0f));
		label.setColor(captionColor);
		sprite.addChild(label);
	}

    /**
     * A damped bounce of five 0.1 s steps, 1.0, 0.85, 1.0, 0.95, 1.0, lasting 0.5 s in total. It
     * stops any running action first so an earlier bounce or press scale cannot overlap it.
     */
    public void shrinkGrow(){
    	CCSequence as1 = CCSequence.actions(
    			CCScaleTo.action(.1f, 1.0f),
    			CCScaleTo.action(.1f, 0.85f),
    			CCScaleTo.action(.1f, 1.0f),
    			CCScaleTo.action(.1f, 0.95f),
    			CCScaleTo.action(.1f, 1.0f)
    	);
        sprite.stopAllActions();
        sprite.runAction(as1);
    }
    
    public void unSelectTab(){
        // Shows the left half again, the unselected state.
        sprite.setTextureRect(CGRect.make(0, 0, sprite.getContentSize().width, sprite.getContentSize().height));
    }

    /**
     * Shows the unselected part of the tab image
     */
    public void updateImagesVisibility(){
        sprite.setTextureRect(CGRect.make(0, 0,sprite.getContentSize().width, sprite.getContentSize().height));
    }

}
