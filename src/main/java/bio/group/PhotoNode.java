/*
 * A node that shows a placeholder image and swaps in a user's photo from PhotoCache once one is
 * found. visit calls onAppear after each draw, so the lookup repeats every frame until photo is
 * set, then stops. resetPhoto switches to another user, shows the placeholder again and clears
 * photo so later frames fetch the new picture. An id of -1 or GameConfig.defaultPhotoId means no
 * lookup. setCSize rescales the first child to a new node size.
 */
package bio.group;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import javax.microedition.khronos.opengles.GL10;
import app.photo.PhotoCache;

public class PhotoNode extends CCNode
{
    /**
     * The placeholder image name. If it is null or empty, the constructor adds no child.
     */
    String defaultImage;
    CCSprite photo;
    int userId;

    public PhotoNode(int Id, String image)
    {
        userId = Id;
        photo = null;
        defaultImage = image;
        if (defaultImage != null && defaultImage.length() > 0)
        {
            CCSprite sprite = CCSprite.sprite(defaultImage);
            sprite.setAnchorPoint(CGPoint.ccp(0, 0));
            sprite.setPosition(CGPoint.ccp(0, 0));
            this.addChild(sprite);
            this.setContentSize(sprite.getContentSize());
        }
    }

    public void onAppear()
    {
        if (this.userId != -1 && this.userId != GameConfig.defaultPhotoId)
        {
            if (photo == null)
            {
                // Uses size code 14 here, where the card nodes use 7.
                photo = PhotoCache.getInstance().findCPhoto(this.userId, (byte) 14);
                if (photo != null)
                {
                    // Removes the placeholder so that the photo is the node's only child, which is
                    // the first child that setCSize rescales.
                    this.removeAllChildren(true);
                    photo.setAnchorPoint(CGPoint.ccp(0, 0));
                    photo.setPosition(CGPoint.ccp(0, 0));
                    this.addChild(photo);
                    // Stretches the photo to the node's content size. For example, a node 64 wide
                    // and a photo 128 wide give scaleX 0.5.
                    photo.setScaleX(this.getContentSize().width / photo.getContentSize().width);
                    photo.setScaleY(this.getContentSize().height / photo.getContentSize().height);
                }
            }
        }
    }

    public void resetPhoto(int Id)
    {
        // Nothing changes for the same id, so a loaded photo is kept.
        if (this.userId != Id)
        {
            userId = Id;
            CCSprite icon;
            if (userId == GameConfig.defaultPhotoId)
            {
                // For the default id, photo is not cleared, and onAppear skips this id, so the
                // placeholder stays.
                this.removeAllChildren(true);
                icon = CCSprite.sprite(defaultImage);
                icon.setAnchorPoint(CGPoint.ccp(0, 0));
                icon.setPosition(CGPoint.ccp(0, 0));
                icon.setScaleX(this.getContentSize().width / icon.getContentSize().width);
                icon.setScaleY(this.getContentSize().height / icon.getContentSize().height);
                this.addChild(icon);
            }
            else
            {
                // The default image is shown until the new photo is loaded on a later draw
                this.removeAllChildren(true);
                if (defaultImage != null && defaultImage.length() > 0)
                {
                    icon = CCSprite.sprite(defaultImage);
                    icon.setAnchorPoint(CGPoint.ccp(0, 0));
                    icon.setPosition(CGPoint.ccp(0, 0));
                    icon.setScaleX(this.getContentSize().width / icon.getContentSize().width);
                    icon.setScaleY(this.getContentSize().height / icon.getContentSize().height);
                    this.addChild(icon);
                }
                photo = null;
            }
        }
    }

    public void setCSize(CGSize imageSize)
    {
        CCNode imageNode = null;
        // Only the first child is rescaled; after onAppear or resetPhoto it is the only child.
        if (getChildren().size() > 0)
        {
            imageNode = (CCNode) getChildren().get(0);
        }

        if (imageNode != null)
        {
            // A 100-wide node set to 150 multiplies the image's scaleX by 1.5.
            imageNode.setScaleX(imageNode.getScaleX() * imageSize.width / this.getContentSize().width);
            imageNode.setScaleY(imageNode.getScaleY() * imageSize.height / this.getContentSize().height);
            this.setContentSize(imageSize);
        }
    }

    public void visit(GL10 gl10)
    {
        super.visit(gl10);
        // onAppear runs after the children are drawn, so a photo found now is first drawn on the
        // next frame.
        this.onAppear();
    }
}
