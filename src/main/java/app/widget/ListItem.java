package app.widget;

import javax.microedition.khronos.opengles.GL10;

import engine.core.extensions.scroll.ScrollView;
import engine.core.layers.CardLayer;
import engine.core.nodes.Node;

/**
 * Base row for HorizontalList; the hooks are empty and subclasses override them.
 */
public class ListItem extends Node {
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
			CardLayer cl = (CardLayer) getParent();
			if (cl.getParent() != null) {
				Node scrollView = cl.getParent();
				if (scrollView.getParent() != null) {
					if (((ScrollView) scrollView.getParent()).isNodeVisible(this)) {
						onAppear();
					}
				}
			}
		}
	}
}
