package app.widget;

import z.a.h.h_2;
import z.a.h.j_2;
import z.a.m.d_2;

public class SelectorItem extends h_2 {
	int value;
	String text;
	
	public SelectorItem(String text,int value){
		super();
		this.value = value;
		this.text = text;
	}
	
	// the image id is the frame index within the horizontal sprite strip
	public int getImageId(){
		// Child 0 must be the strip sprite, since ValueSelector.add adds it first.
		j_2 bgSp = (j_2)(by_2.get(0));
		int id = (int)(bgSp.getTextureRect().a.a/bgSp.getContentSize().a);
		return id;
	}
	
	
	public int getValue(){
		return this.value;
	}
	
	public void setImageId( int id ){
		j_2 bgSp = (j_2)(by_2.get(0));
		// Frame 2 of a 30-wide frame starts at x = 60.
		bgSp.setTextureRect(d_2.make(id*(bgSp.getContentSize().a), 0, bgSp.getContentSize().a, bgSp.getContentSize().b));
	}

}
