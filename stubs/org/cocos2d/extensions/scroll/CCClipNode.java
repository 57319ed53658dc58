package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: the container inside a CCScrollView that holds its content (clipping is not drawn). */
public class CCClipNode extends CCNode {
}
