package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

/** Stand-in for the cocos2d-android engine: text drawn from a character map image, one fixed-size cell per character. */
public class CCLabelAtlas extends CCNode {
    private final int itemWidth, itemHeight;
    private String text;
    private ccColor3B color = ccColor3B.ccWHITE;

    private CCLabelAtlas(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public static CCLabelAtlas label(CharSequence text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        CCLabelAtlas l = new CCLabelAtlas(itemWidth, itemHeight);
        l.setString(text);
        return l;
    }

    public String getString() {
        return text;
    }

    public void setString(CharSequence s) {
        text = s.toString();
        setContentSize(text.length() * itemWidth, itemHeight);
    }

    public void setColor(ccColor3B c) {
        color = c;
    }
}
