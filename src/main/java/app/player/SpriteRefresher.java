/*
 * Runnable that swaps one sprite on the shared root layer: it removes every child with its tag,
 * then adds a new one under that same tag, so repeated runs never stack copies.
 */
package app.player;

import bio.group.GameConfig;
import utils.ChildRemover;
import codec.StringDecoder;
import org.cocos2d.nodes.CCSprite;

class SpriteRefresher implements  Runnable {
    final BoardScreen sp;
    SpriteRefresher(BoardScreen p) {
       sp = p;
    }

    @Override
    public void run() {
        ChildRemover.removeAllChildByTag(GameConfig.rootLayer,3189788,true);
        CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("NgATIws6MwgDHCAAACAAAHoZAB4="));
        sprite.setAnchorPoint(0.0F, 0.0F);
        // With the bottom-left anchor, this x puts the scaled sprite flush against the right
        // screen edge.
        sprite.setPosition(GameConfig.getWidth() - sprite.getContentSize().width
                * GameConfig.scale, 0.0F);
        GameConfig.rootLayer.addChild(sprite,1,3189788);
    }
}
