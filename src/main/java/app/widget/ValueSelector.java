package app.widget;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import bio.group.GameConfig;
import strings.StringDecoder;
import z.a.h.h_2;
import z.a.h.j_2;
import z.a.m.c_2;
import z.a.m.d_2;
import z.a.m.f_2;

public class ValueSelector extends DragLayer {
	int selectedValue;
	int selectedIndex;
	
	protected Object  target;
	protected String  callbackName;
	
	private Method callback;
	public ValueSelector() {
		super();
		setContentSize(f_2.zero());
		bf = true;
		// -1 marks no selection, so no item shows frame 2 until one is set, unless an item's value
		// is -1.
		selectedValue = -1;
		selectedIndex =-1;
	}
	
	
	public void activate(){
		if( target!= null & callback != null ){
			
			try {
				callback.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback reach the caller; checked ones are
				// only printed.
				Throwable ee = e.getTargetException();
				if( ee instanceof RuntimeException){
					throw (RuntimeException)ee;
				}
				e.printStackTrace();
			}
			
		}
	}
	
	public void add(int value,String text){
		h_2 item = new SelectorItem(text, value);

		j_2 bgSp = j_2.sprite(StringDecoder.getInstance().decode("MAtJPwAC"));
		// The strip holds four equal frames: 0 idle, 1 pressed, 2 selected, 3 pressed while
		// selected. Frame 0 is shown first.
		bgSp.setTextureRect(d_2.make(0, 0, bgSp.getContentSize().a/4 , bgSp.getContentSize().b));
		bgSp.setAnchorPoint(c_2.ccp(0, 0));
		bgSp.setPosition(c_2.ccp(0, 3));
		item.addChild(bgSp);
		z.a.h.d_2 label = z.a.h.d_2.makeLabel(text, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 15);
		label.setAnchorPoint(c_2.ccp(0, 0));
		label.setPosition(c_2.ccp(5 + bgSp.getContentSize().a *GameConfig.scaleFactor, 2));
		label.setColor(z.a.m.j_2.ccc3(0, 0, 0));
		item.addChild(label);
		
		
		item.setAnchorPoint(c_2.ccp(0, 0));
		item.setPosition( c_2.ccp(0,0) );
		float maxW = bgSp.getContentSize().a + 5 * GameConfig.layoutScale;
		item.setContentSize(f_2.make(maxW+ label.getContentSize().a, bgSp.getContentSize().b+7*GameConfig.layoutScale));
		float w = getContentSize().a;
		// The selector is as wide as its widest item and as tall as all items stacked.
		setContentSize(f_2.make((w<item.getContentSize().a? item.getContentSize().a: w), (getContentSize().b + item.getContentSize().b)));
		
		// shift the existing items up to make room for the new one at the bottom
		if( getChildren() !=null ){
			Iterator<h_2> iter = by_2.iterator();
			while(iter.hasNext()){
				h_2 sp = iter.next();
				sp.setPosition(c_2.ccp(sp.getPosition().a, sp.getPosition().b +  item.getContentSize().b * GameConfig.scaleFactor));
			}
		}
		
		
		// Added after the shift so the new item stays at y = 0, at the bottom.
		addChild(item);

	}

	
	@Override
	public boolean ccTouchesBegan(MotionEvent paramMotionEvent) {
		
		if(!super.checkVisibleAndEnable()) return false;
		super.ccTouchesBegan(paramMotionEvent);
		
		
		c_2 pt = z.a.h.c_2.sharedDirector().convertToGL(c_2.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		d_2 rect = d_2.make(0, 0, getContentSize().a, getContentSize().b );
		
		
		// Touches outside the items are not taken.
		if (!d_2.containsPoint(rect, pt)) return false;
		
		swiped = false;
		int nCnt = by_2.size();
		float value = getContentSize().b / nCnt;
		// items are ordered from the top, while y grows upwards
		int nIdx = (int)(nCnt - pt.b /value);
		
		// With 4 items in a height of 200, y = 180 gives 4 - 3.6 = 0.4, which is index 0, the top
		// item. y = 0 gives 4, which this check drops.
		if( nIdx >=0 && nIdx < nCnt){
			resetAll();
			SelectorItem si = (SelectorItem)(by_2.get(nIdx));
			si.setImageId( (si.getValue() == selectedValue) ? 3:1 );
			
		}
		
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
		
		c_2 pt = z.a.h.c_2.sharedDirector().convertToGL(c_2.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		d_2 rect = d_2.make(0,0,getContentSize().a, getContentSize().b);
		
		
		if (!d_2.containsPoint(rect, pt)) {
			resetAll();
			return true;
		}
		
		// odd image ids mark the pressed item
		Iterator<h_2> iter = by_2.iterator();
		while(iter.hasNext()){
			SelectorItem si = (SelectorItem)iter.next();
			// The first pressed item becomes the selection, and resetAll then draws it as
			// selected.
			if( si.getImageId() % 2==1 ){
				int oldSeleVal = selectedValue;
				selectedValue = si.getValue();
				resetAll();
				if( oldSeleVal != selectedValue ){
					// The callback fires only when the value changed and the touch was not a
					// swipe.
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
		
		if( super.checkCancel() ) {
			resetAll();
			return false;
		}
		c_2 pt = z.a.h.c_2.sharedDirector().convertToGL(c_2.make(paramMotionEvent.getX(), paramMotionEvent.getY()));
		pt = convertToNodeSpace(pt);
		
		
		d_2 rect = d_2.make(0, 0, getContentSize().a, getContentSize().b);
		
		if (!d_2.containsPoint(rect, pt))
		{
			resetAll();
			return true;
		}
 
		int nCnt = by_2.size();
		float value = getContentSize().b / nCnt;
		int nIdx = (int)(nCnt - pt.b /value);
		if( nIdx >=0 && nIdx < nCnt){
			resetAll();
			
			SelectorItem si = (SelectorItem)(by_2.get(nIdx));
			si.setImageId( (si.getValue() == selectedValue) ? 3:1 );
		}
		
		return true;
	}

	public int getValue(){
		return selectedValue;
	}
	
	public void onActivate(){
		if(  by_2.size()>0){
			// Selects the first item without redrawing the others.
			selectedIndex = 0;
			SelectorItem si = (SelectorItem)(by_2.get(0));
			selectedValue = si.getValue();
			si.setImageId( 2 );
		}
	}
	
	
	public void resetAll(){
		Iterator<h_2> iter = by_2.iterator();
		while(iter.hasNext()){
			h_2 sp = iter.next();
			SelectorItem si = (SelectorItem)(sp);
			if( si.getValue() == selectedValue)
			    si.setImageId(2);
			else
				si.setImageId(0);	
		}
		
	}
	
	
	public void setValue(int value){
		boolean found = false;
		Iterator<h_2> iter = by_2.iterator();
		while(iter.hasNext()){
			h_2 sp = iter.next();
			SelectorItem si = (SelectorItem)sp;
			if( si.getValue() == value){
				found = true;
				break;
			}
		}
		// An unknown value leaves the selection unchanged.
		if( found ){
			selectedValue = value;
			int nCnt = by_2.size();
			for(int i=0;i<nCnt;i++){
				SelectorItem si = (SelectorItem)(by_2.get(i));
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
		callback = null;
		
		if( target ==null || ccCallBackName == null ) return;
		
		Class cls = target.getClass();
		try {
			// Only a public method taking one Object matches. If none is found, the callback stays
			// null and activate does nothing.
			callback = cls.getMethod( ccCallBackName, new Class[]{Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
