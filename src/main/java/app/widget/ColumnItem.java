package app.widget;

import javax.microedition.khronos.opengles.GL10;

public class ColumnItem extends z.a.f.b_2 {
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
	 * onAppear fires on every visit while the scroll view reports this item visible, not just
	 * once.
	 */
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		if (getParent()!=null) {
			z.a.f.b_2 container = (z.a.f.b_2) getParent();
			if (container.getParent()!=null) {
				// If this ancestor is of another type, the cast throws ClassCastException.
				z.a.d.a.b_2 tempSv = (z.a.d.a.b_2) container.getParent().getParent();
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
