package utils;

import org.cocos2d.nodes.CCNode;

/**
 * removeChildByTag takes away only the first child with a tag; this takes away every one.
 */
public class ChildRemover {

	public static void removeAllChildByTag(CCNode parent, int tag, boolean cleanup) {
		while (parent.getChildByTag(tag) != null) {
			parent.removeChildByTag(tag, cleanup);
		}
	}
}
