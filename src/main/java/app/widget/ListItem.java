/*
 * Base for entries of HorizontalList: it keeps the selected flag and the gap to the next item, and
 * offers empty hooks for subclasses. Each draw calls onAppear when the enclosing scroll view
 * reports the item visible.
 */
package app.widget;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class ListItem extends CCNode {
	public boolean selected;
	public float spacing = 0;

	public ListItem() {
		super();
	}

	public void cancelMove() {
	}

	// 被滚动到了可见区域
	public void onAppear() {
	}

	public void onBeginSelect() {
		selected = true;
	}

	// 选中停下来

	public void onEndSelect() {
	}

	public void resetState() {
	}

	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		// 检查可见区域，当可见的时候，就调用onAppear
		if (getParent() != null) {
			CCLayer cl = (CCLayer) getParent();
			if (cl.getParent() != null) {
				CCNode scrollView = cl.getParent();
				if (scrollView.getParent() != null) {
					// The grandparent of the item's layer must be a CCScrollView, or this cast
					// fails.
					if (((CCScrollView) scrollView.getParent()).isNodeVisible(this)) {
						onAppear();
					}
				}
			}
		}
	}
}
