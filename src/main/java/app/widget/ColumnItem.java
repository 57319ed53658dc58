/*
 * Base node for entries of a column list: holds layout margins and a selected flag, and offers
 * no-op hooks that subclasses override for selection, cancelled moves and appearing on screen.
 */
package app.widget;

import javax.microedition.khronos.opengles.GL10;

public class ColumnItem extends org.cocos2d.layers.CCLayer {
	public float horizontalMargin = 0;
	public float verticalMargin = 0;
	public boolean selected;
	
	
	public void resetState() {
		return;
	}
	
	public void onBeginSelect() {
		selected = true;
	}
	
	public void onEndSelect() {
		return;
	}
	
	public void cancelMove() {
		return;
	}
	/**
	 * After drawing, calls onAppear on each visit while the scroll view three levels up reports
	 * this node visible.
	 */
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		if (getParent()!=null) {
			org.cocos2d.layers.CCLayer container = (org.cocos2d.layers.CCLayer) getParent();
			if (container.getParent()!=null) {
				org.cocos2d.extensions.scroll.CCScrollView tempSv = (org.cocos2d.extensions.scroll.CCScrollView) container.getParent().getParent();
				if (tempSv!=null) {
					if (tempSv.isNodeVisible(this)) {
						onAppear();
					}
				}
			}
		}
	}
	public void onAppear() {
		return;
	}
}
