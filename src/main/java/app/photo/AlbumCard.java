/*
 * Builds one list row for an album. The background is cut from a single texture into a top strip,
 * a middle strip and a bottom strip, so that only the middle stretches with the card height. A
 * title label sits above a row of photo slots sized from PhotoCache dimension type 8. The
 * constructor only records each slot's photo node id. onAppear then fills each still-empty slot
 * from PhotoCache and places the image against the card size fixed in the constructor, so a slot
 * whose image is not cached yet is tried again on the next call.
 */
package app.photo;

import app.widget.ListItem2;
import app.widget.RichTextLabel;
import bio.group.GameConfig;
import java.util.Vector;
import codec.StringDecoder;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class AlbumCard extends ListItem2 {

    /**
     * Copied from the album's screenCode and returned by getId.
     */
    private int albumId;
    private Vector photoNodes;
    private boolean editable;
    private RichTextLabel titleLabel;
    /**
     * Starts at zero and changes only through setComment_count, never from the album itself.
     */
    private short commentCount=0;
    private AlbumScreen album;

    /**
     * Create a AlbumCard
     */
    public AlbumCard(boolean editable, AlbumScreen album) {
        this.albumId = album.screenCode;
        this.album = album;
        this.editable = editable;

        //===================================================================================
        //edge
        CCSprite edge1 = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));

        // Top strip: the first density*10 rows of the texture, later placed at the card's top
        // edge.
        edge1.setTextureRect(CGRect.make(0,0,edge1.getContentSize().width, GameConfig.density * 10));
        edge1.setAnchorPoint(CGPoint.ccp(0, 0));

        CCSprite edge2 = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        // Middle strip: the texture minus density*10 at each end, scaled vertically below to fill
        // the space between the two end strips.
        edge2.setTextureRect(CGRect.make(0,GameConfig.density * 10,edge2.getContentSize().width,
                edge2.getContentSize().height-GameConfig.density * 20));
        edge2.setAnchorPoint(CGPoint.ccp(0, 0));



        CCSprite edge3 = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
        // Bottom strip: the last density*10 rows of the texture, placed at the card's origin.
        edge3.setTextureRect(CGRect.make(0,edge3.getContentSize().height - GameConfig.density * 10,edge3.getContentSize().width,GameConfig.density * 10));
        edge3.setAnchorPoint(CGPoint.ccp(0, 0));
        this.addChild(edge1);
        this.addChild(edge2);
        this.addChild(edge3);

        //===================================================================================
        short[] sizeLimit = PhotoCache.getDimensionByType((byte) 8);
        short sizeX=sizeLimit[0];
        short sizeY=sizeLimit[1];

        //create empty slots
        photoNodes = new Vector();

        // Slot count is how many thumbnails of width sizeX plus a density*5 gap fit across the
        // card, capped at the album's photo count. For example, width 300, sizeX 50 and density 1
        // give 300/55 = 5 slots, and an album of 3 photos cuts that to 3.
        int idx = (int)(edge1.getContentSize().width/(sizeX+GameConfig.density * 5));
        if (idx > this.album.getPhoto_count()) {
            idx = this.album.getPhoto_count();
        }
        for(int i=0; i<idx; i++){
            int id = this.album.getAlbumItem(i).getPhoto_node_id();
            SpriteHolder spriteHolder = new SpriteHolder();
            // A null sprite marks the slot as not loaded yet; onAppear fills it.
            spriteHolder.sprite = null;
            spriteHolder.index = id;
            photoNodes.addElement(spriteHolder);
        }

        //title label
        titleLabel =new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), ccColor3B.ccc3(255, 255, 0), 14,
                edge1.getContentSize().width - GameConfig.density * 4, 1000, 20);
        titleLabel.setEmoParse(true);
        titleLabel.setText(album.getAlbumTitle());
        titleLabel.setMargin(0, 0);
        this.addChild(titleLabel);

        // Height is the title height plus one thumbnail height plus an 8*density margin. The edge
        // placement below and the image placement in onAppear both read this size.
        setContentSize(CGSize.make(edge1.getContentSize().width, titleLabel.getContentSize().height + sizeY * GameConfig.density + 8 * GameConfig.density));
        //calculate title label pos
        titleLabel.setPosition(CGPoint.ccp(2, 3));

        //add the edge according card size
        edge1.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.scale - edge1.getContentSize().height * GameConfig.scale));
        // Scales the middle strip so that its height equals the card height minus the two
        // density*10 end strips.
        edge2.setScaleY((getContentSize().height - GameConfig.density * 20) / edge2.getContentSize().height);
        edge2.setPosition(CGPoint.ccp(0, 10));
        edge3.setPosition(CGPoint.ccp(0, 0));
    }

    public int getId() {
        return albumId;
    }

    @Override
    public void onAppear() {
        int cnt = photoNodes.size();
        SpriteHolder spriteHolder;
        for (int i=0; i<cnt; i++) {
            spriteHolder = (SpriteHolder)photoNodes.elementAt(i);
            int pid = spriteHolder.index;
            CCSprite photoNode=(CCSprite) spriteHolder.sprite;

            // Skipping slots that already hold a sprite keeps repeat calls from adding the same
            // image twice; ids of -1 stay empty.
            if (pid!=-1 && photoNode==null) {
                CCSprite img = PhotoCache.getInstance().findCPhoto(pid, (byte) 8);
                if (img!=null) {
                    spriteHolder.sprite = img;
                    img.setAnchorPoint(CGPoint.ccp(0, 0));
                    // x = 5 + i*(scaled width + 5), so with width 50 and scale 1 the slots sit at
                    // 5, 60 and 115; y puts the image top 4 below the card top.
                    img.setPosition(CGPoint.ccp(5 + i * (img.getContentSize().width * GameConfig.scale + 5),
                            getContentSize().height * GameConfig.scale - img.getContentSize().height * GameConfig.scale - 4));
                    this.addChild(img);
                }
            }
        }
    }

    public void setComment_count(short commentCount) {
        this.commentCount = commentCount;
    }

    public short getComment_count() {
        return commentCount;
    }
}
