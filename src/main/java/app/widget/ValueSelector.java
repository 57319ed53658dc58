/*
 * Builds a vertical list of SelectorItem rows. Each row has a four-frame sprite strip and a text
 * label, and tracks which row's value is selected. Frame 0 marks a normal row, 1 a pressed row, 2
 * the selected row and 3 a pressed selected row. Touch began and moved map y to a row and show it
 * pressed. A release inside commits the pressed row as selectedValue. If that changes the value
 * and the touch was not swiped, activate calls back the method resolved by setValueChangeTarget
 * through reflection. resetAll redraws every row from selectedValue.
 */
package app.widget;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import bio.group.GameConfig;
import codec.StringDecoder;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ValueSelector extends DragLayer {
	/**
	 * -1 means nothing is selected. selectedIndex is written only by onActivate and setValue;
	 * touch selection leaves it unchanged.
	 */
	int selectedValue;
	int selectedIndex;
	
	protected Object  target;
	protected String  callbackName;
	
	/**
	 * Resolved once in setValueChangeTarget, as a public method taking a single Object parameter.
	 */
	private Method callback;
	public ValueSelector() {
		super();
		setContentSize(CGSize.zero());
		isTouchEnabled_ = true;
		selectedValue = -1;
		selectedIndex =-1;
	}
	
	
	public void activate(){
		// Does nothing until setValueChangeTarget has resolved both a target and a method.
		if( target!= null & callback != null ){
			
			try {
				callback.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are unwrapped and rethrown so they
				// propagate. Other failures are only printed.
				Throwable ee = e.getTargetException();
				if( ee instanceof RuntimeException){
					throw (RuntimeException)ee;
				}
				e.printStackTrace();
			}
			
		}
	}
	
	public void add(int value,String text){
		CCNode item = new SelectorItem(text, value);

		CCSprite bgSp = CCSprite.sprite(StringDecoder.getInstance().decode("MAtJPwAC"));
		// A quarter of the image width selects one of four side-by-side frames, starting with
		// frame 0.
		bgSp.setTextureRect(CGRect.make(0, 0, bgSp.getContentSize().width/4 , bgSp.getContentSize().height));
		bgSp.setAnchorPoint(CGPoint.ccp(0, 0));
		bgSp.setPosition(CGPoint.ccp(0, 3));
		item.addChild(bgSp);
		org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		// The label sits 5 units to the right of the frame's scaled width.
		label.setPosition(CGPoint.ccp(5 + bgSp.getContentSize().width *GameConfig.scaleFactor, 2));
		label.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		item.addChild(label);
		
		
		item.setAnchorPoint(CGPoint.ccp(0, 0));
		item.setPosition( CGPoint.ccp(0,0) );
		float maxW = bgSp.getContentSize().width + 5 * GameConfig.layoutScale;
		item.setContentSize(CGSize.make(maxW+ label.getContentSize().width, bgSp.getContentSize().height+7*GameConfig.layoutScale));
		float w = getContentSize().width;
		// Width grows to the widest row, and height adds each row's height. Two rows 30 high give
		// a height of 60.
		setContentSize(CGSize.make((w<item.getContentSize().width? item.getContentSize().width: w), (getContentSize().height + item.getContentSize().height)));
		
		// shift the existing items up to make room for the new one at the bottom
		if( getChildren() !=null ){
			Iterator<CCNode> iter = children_.iterator();
			while(iter.hasNext()){
				CCNode sp = iter.next();
				sp.setPosition(CGPoint.ccp(sp.getPosition().x, sp.getPosition().y +  item.getContentSize().height * GameConfig.scaleFactor));
			}
		}
		
		
		addChild(item);

	}

	
	@Override
	public boolean ccTouchesBegan(MotionEvent paramMotionEvent) {
		
		// A false result from checkVisibleAndEnable rejects the touch before DragLayer sees it.
		if(!super.checkVisibleAndEnable()) return false;
		super.ccTouchesBegan(paramMotionEvent);
		
		
		CGPoint pt = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(CGPoint.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width, getContentSize().height );
		
		
		if (!CGRect.containsPoint(rect, pt)) return false;
		
		swiped = false;
		int nCnt = children_.size();
		// Row height is the content height divided by the row count. With 3 rows and a height of
		// 90, pt.y 70 gives (int)(3 - 2.33) = 0, the top row, which was added first.
		float value = getContentSize().height / nCnt;
		// items are ordered from the top, while y grows upwards
		int nIdx = (int)(nCnt - pt.y /value);
		
		if( nIdx >=0 && nIdx < nCnt){
			resetAll();
			SelectorItem si = (SelectorItem)(children_.get(nIdx));
			// Shows frame 3 if the row is already selected, otherwise frame 1.
			si.setImageId( (si.getValue() == selectedValue) ? 3:1 );
			
		}
		
		// Any touch inside the bounds is claimed, even if no row index matched.
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent paramMotionEvent) {
		
		resetAll();
		
		return super.ccTouchesCancelled(paramMotionEvent);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent paramMotionEvent) {
		super.ccTouchesEnded(paramMotionEvent);
		
		CGPoint pt = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(CGPoint.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		CGRect rect = CGRect.make(0,0,getContentSize().width, getContentSize().height);
		
		
		// Releasing outside the bounds clears the pressed look without changing the selection.
		if (!CGRect.containsPoint(rect, pt)) {
			resetAll();
			return true;
		}
		
		// odd image ids mark the pressed item
		Iterator<CCNode> iter = children_.iterator();
		while(iter.hasNext()){
			SelectorItem si = (SelectorItem)iter.next();
			if( si.getImageId() % 2==1 ){
				// The first pressed row becomes the selection. The callback fires only if the
				// value changed and swiped, cleared when a touch begins inside, is still false.
				int oldSeleVal = selectedValue;
				selectedValue = si.getValue();
				resetAll();
				if( oldSeleVal != selectedValue ){
					if( !swiped ) activate();
				}
				return true;
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent paramMotionEvent) {
		
		super.ccTouchesMoved(paramMotionEvent);
		
		// When checkCancel reports true, highlights are cleared and false is returned before any
		// row mapping.
		if( super.checkCancel() ) {
			resetAll();
			return false;
		}
		CGPoint pt = org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(CGPoint.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		
		if (!CGRect.containsPoint(rect, pt))
		{
			resetAll();
			return true;
		}
 
		int nCnt = children_.size();
		float value = getContentSize().height / nCnt;
		// Uses the same row mapping as ccTouchesBegan, so the pressed frame follows the finger
		// between rows.
		int nIdx = (int)(nCnt - pt.y /value);
		if( nIdx >=0 && nIdx < nCnt){
			resetAll();
			
			SelectorItem si = (SelectorItem)(children_.get(nIdx));
			si.setImageId( (si.getValue() == selectedValue) ? 3:1 );
		}
		
		return true;
	}

	public int getValue(){
		return selectedValue;
	}
	
	/**
	 * Selects the first row without invoking the callback.
	 */
	public void onActivate(){
		if(  children_.size()>0){
			// Selects the first item and redraws all items to match.
			selectedIndex = 0;
			SelectorItem si = (SelectorItem)(children_.get(0));
			selectedValue = si.getValue();
			resetAll();
		}
	}
	
	
	/**
	 * Also clears any pressed frame. Rows with duplicate values all show frame 2.
	 */
	public void resetAll(){
		Iterator<CCNode> iter = children_.iterator();
		while(iter.hasNext()){
			CCNode sp = iter.next();
			SelectorItem si = (SelectorItem)(sp);
			if( si.getValue() == selectedValue)
			    si.setImageId(2);
			else
				si.setImageId(0);	
		}
		
	}
	
	
	/**
	 * Values not in the list are ignored, and the callback is never invoked here. With duplicate
	 * values, selectedIndex ends at the last match.
	 */
	public void setValue(int value){
		boolean found = false;
		Iterator<CCNode> iter = children_.iterator();
		while(iter.hasNext()){
			CCNode sp = iter.next();
			SelectorItem si = (SelectorItem)sp;
			if( si.getValue() == value){
				found = true;
				break;
			}
		}
		if( found ){
			selectedValue = value;
			int nCnt = children_.size();
			for(int i=0;i<nCnt;i++){
				SelectorItem si = (SelectorItem)(children_.get(i));
				if( si.getValue() == value )  {
					selectedIndex = i;
					si.setImageId(2);
				}else
					si.setImageId(0);
			}
		}
		
	}
	
	public void setValueChangeTarget(Object target, String ccCallBackName){
		this.target = target;
		this.callbackName = ccCallBackName;
		// Cleared first, so a failed or skipped lookup leaves activate a no-op.
		callback = null;
		
		if( target ==null || ccCallBackName == null ) return;
		
		Class cls = target.getClass();
		try {
			// getMethod finds only public methods whose single parameter is declared exactly as
			// Object.
			callback = cls.getMethod( ccCallBackName, new Class[]{Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
