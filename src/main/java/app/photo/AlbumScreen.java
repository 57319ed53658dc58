/*
 * A singleton screen that shows one album's photos in a grid, with a context menu for editing,
 * adding, commenting, searching and navigating away. setAlbum fills the grid with PhotoNode items
 * built from an id array, works out ownership and chooses which menu items are visible;
 * onContextMenuClick then dispatches on the clicked item's id, mostly to GameConfig.c_request
 * calls. Adding a photo opens a source menu that starts the camera or a file listing, and the
 * bytes come back through setCameraData or setListFileData, which announce the length and then
 * send the data. The menu's user data, an Integer 0 or 1, holds the edit state read by
 * onContextMenuClick, offEditState and onPhotoItemSelected. ownerId, screenCode, searchType and
 * searchText together form the payload for reloading the list, shared by getParentParams,
 * deletePhoto and searchByNameOrCode.
 */
package app.photo;

import bio.group.BaseScreen;
import bio.group.CameraDataListener;
import bio.group.CameraManager;
import bio.group.FileDataListener;
import bio.group.FileUploadManager;
import bio.group.GameConfig;
import bio.group.PhotoLayer;
import bio.group.Strings;

import java.util.Iterator;
import java.util.Vector;

public class AlbumScreen extends BaseScreen implements CameraDataListener, FileDataListener
{

    /**
     * Photo source popup; in onOptionMenuCamera a selectedId of 0 starts the camera and any other
     * id starts a file listing.
     */
    private app.widget.OptionMenu    optionMenu;
    private org.cocos2d.nodes.CCSprite        photoBar;
    private org.cocos2d.nodes.CCLabel            titleLabel;
    private app.widget.GridList        photoGrid;
    /**
     * Starts at 0; searchByNameOrCode sets it to 1 to list all photos or 2 to search by typed
     * text, and it travels with every list request.
     */
    private byte            searchType = 0;
    private String            searchText = codec.StringDecoder.getInstance().decode("");
    /**
     * Lazily created by getInstance and dropped by clearInstance, so the next getInstance builds a
     * fresh screen.
     */
    private static AlbumScreen    instance;
    private String            albumTitle = codec.StringDecoder.getInstance().decode("");
    /**
     * Taken from the total in setAlbum and recounted from the grid in resetAlbum; addNewPhoto
     * compares it to the upload limit and onActivate checks it for zero.
     */
    private int            photoCount;
    private int            ownerId;
    /**
     * The last grid item selected, kept even in edit mode; deletePhoto acts on it and does nothing
     * while it is null.
     */
    private PhotoNode        selectedItem;
    /**
     * Context menu whose user data is the edit state; onContextMenuClick and onPhotoItemSelected
     * cast it to Integer, so it must always hold an Integer.
     */
    private app.widget.ContextMenu    menu;
    private boolean        isOwner;
    /** Creates a new instance of AlbumScreen */
    public AlbumScreen() {
        screenId = 31;
        this.optionMenu = new app.widget.OptionMenu(Strings.photoSourceMenuTitle);
        OptionMenus.setCOptionMenuOnCamera(optionMenu);
        this.optionMenu.onActivate();
        this.optionMenu.setClickTarget(this, codec.StringDecoder.getInstance().decode("LQcoPxoMOwcjHCwcJC4DACYI"));
        // add background
        org.cocos2d.nodes.CCSprite back = org.cocos2d.nodes.CCSprite.sprite(codec.StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
        float sW = getWidth();
        float sH = getHeight();
        back.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
        back.setPosition(org.cocos2d.types.CGPoint.ccp(sW / 2, sH / 2));
        this.addChild(back);
        // add photo bar
        this.photoBar = org.cocos2d.nodes.CCSprite.sprite(codec.StringDecoder.getInstance().decode("IA44Pw8LMQVcVzIHAA=="));
        this.photoBar.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        // Centres the bar horizontally using its scaled width: a 480-wide screen with a 400-wide
        // bar at Scale 1 gives x = 40, and it sits 7 units above the bottom.
        this.photoBar.setPosition(org.cocos2d.types.CGPoint.ccp((this.getContentSize().width - this.photoBar.getContentSize().width * GameConfig.Scale) / 2, 7));
        this.addChild(this.photoBar);
        // add title bar background, stretched to the photo bar width
        org.cocos2d.nodes.CCSprite titleBar = org.cocos2d.nodes.CCSprite.sprite(codec.StringDecoder.getInstance().decode("NggFfUAVOg4="));
        float sRectW = titleBar.getContentSize().width;
        // Keeps only the right half of the title bar texture; the next line stretches that half
        // across the photo bar, using the title bar's content width as it stands after this call.
        titleBar.setTextureRect(org.cocos2d.types.CGRect.make(sRectW / 2, 0, sRectW / 2, titleBar.getContentSize().height));
        titleBar.setScaleX(photoBar.getContentSize().width / titleBar.getContentSize().width);
        titleBar.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        // Placed in the photo bar's own coordinates, just above the bar at its scaled height.
        titleBar.setPosition(org.cocos2d.types.CGPoint.ccp(0, photoBar.getContentSize().height * GameConfig.Scale));
        this.photoBar.addChild(titleBar);
        // add title label
        this.titleLabel = org.cocos2d.nodes.CCLabel.makeLabel(codec.StringDecoder.getInstance().decode(""),
                                                photoBar.getContentSize().width - 5, 20, org.cocos2d.nodes.CCLabel.TextAlignment.CENTER, codec.StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 15);
        this.titleLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0));
        // Centres the label horizontally in the bar and lifts it 5 units above the title bar's
        // baseline.
        this.titleLabel.setPosition(org.cocos2d.types.CGPoint.ccp(this.photoBar.getContentSize().width * GameConfig.Scale / 2, titleBar.getPosition().y + 5));
        this.photoBar.addChild(this.titleLabel);
        // add photo grid
        short[] itemSize = PhotoCache.getDimensionByType((byte) 8);
       // Index 0 is the item width and index 1 the height for item type 8, each scaled by
       // HalfScale.
       int itemWidth = itemSize[0]*GameConfig.HalfScale;
       int itemHeight = itemSize[1]*GameConfig.HalfScale;
        // Columns are the bar width divided by item width plus a 5-unit gap, truncated: a 400-wide
        // bar with 60-wide items at HalfScale 1 gives 400 / 65 = 6 columns.
        int col = (int) (photoBar.getContentSize().width /(itemWidth+5*GameConfig.HalfScale));
        this.photoGrid = new app.widget.GridList(col, photoBar, 0, 0, 0, 0);
        this.photoGrid.setItemSelectedTarget(this, codec.StringDecoder.getInstance().decode("LQc3JwEROyAaHC86AiMLBiAMCg=="));
        this.photoGrid.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        this.photoGrid.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
        this.photoBar.addChild(this.photoGrid);
        this.selectedItem = null;

        // Item ids are not in display order; onContextMenuClick and every setVisibled call address
        // items by these ids, not by position.
        menu = new app.widget.ContextMenu();
        this.menu.addItem(0, Strings.editPhotos);
        this.menu.addItem(1, Strings.addPhoto);
        this.menu.addItem(2, Strings.commentAlbum);
        this.menu.addItem(5, Strings.searchPhoto);
        this.menu.addItem(6, Strings.listAllPhotos);
        this.menu.addItem(3, Strings.viewProfile);
        this.menu.addItem(4, Strings.backToBlog);
        this.menu.onActivate();
        this.menu.setUserData(0);
        // Z-order 95 keeps the menu drawn above the background and photo bar.
        this.addChild(this.menu, 95);
        this.menu.setClickTarget(this, codec.StringDecoder.getInstance().decode("LQckIAARMREaNCcHEgwCDDcC"));

    }

    public static void clearInstance() {
        instance = null;
    }

    public static AlbumScreen getInstance() {
        if (instance == null) {
            instance = new AlbumScreen();
        }
        return instance;
    }

    public void addNewPhoto() {
        // When bit value 4 is clear in the current user's flags, request 127 is issued and the
        // source menu is not opened.
        if ((GameConfig.currentUser.flags & 4) == 0) {
            GameConfig.c_request(this, 127, true, null);
        }
        else {
            AlbumListPage.getInstance().popupShown = true;
            // The limit is 100, or 500 for one specific owner id; at 100 photos under the default
            // limit the notification shows the limit appended to the message.
            int maxPhoto = 100;
            if (ownerId == 41676) {
                maxPhoto = 500;
            }
            if (this.photoCount < maxPhoto) {
                this.optionMenu.openOptionMenu(GameConfig.popupParent);
            }
            else {
                GameConfig.showCNotifyMessage(-1, Strings.photoLimitReached + maxPhoto, this);
            }
        }

    }

    public void commentAlbum() {
        CommentPageLayer comment = CommentPageLayer.getInstance();
        int uId = GameConfig.currentUser.id;
        // Recomputed locally and shadows the field, so it always reflects the current user at the
        // time of the click.
        boolean isOwner = (this.ownerId == uId);
        AlbumCard album = new AlbumCard(false, this);
        comment.setNodeObject(album, isOwner);
        int albumId = album.getId();

        comment.setParentB1(this);
        // Request 64 carries the album id, a 0 and the byte 5.
        GameConfig.c_request(this, 64, true, new Object[]{new Integer(albumId), new Integer(0), new Byte((byte) 5)});

    }

    public void confirmDeletePhoto() {
        AlbumListPage.getInstance().popupShown = true;
        GameConfig.showCNotifyMessage(25, Strings.confirmDeletePhoto, this);
    }

    public void deletePhoto() {
        if (this.selectedItem == null) {
            return;
        }
        int nodeId = this.selectedItem.getPhoto_node_id();
        int type = 2;
        // Deletes the selected node using screenCode as the album id and type 2, then reloads the
        // list with the same four values that getParentParams returns, so the grid reflects the
        // deletion.
        GameConfig.connection.sendBlogDeleteObjectReq(nodeId, screenCode, (byte) type);
        GameConfig.c_request(this, 77, true, new Object[]{new Integer(ownerId), new Integer(screenCode), new Byte(searchType), searchText});
    }

    public PhotoNode getAlbumItem(int index) {
        return (PhotoNode) this.photoGrid.getItemAtIndex(index);
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    @Override
    public Object[] getParentParams() {
        // The order ownerId, screenCode, searchType, searchText matches the payload of request 77
        // built in deletePhoto and searchByNameOrCode.
        Object[] params = new Object[4];
        params[0] = new Integer(ownerId);
        params[1] = new Integer(screenCode);
        params[2] = new Byte(searchType);
        params[3] = searchText;
        return params;
    }

    public Vector getPhotoList() {
        return this.photoGrid.getListItem();
    }

    public int getPhoto_count() {
        return photoCount;
    }

    public PhotoNode getSelectedAlbumItem() {
        return selectedItem;
    }

    @Override
    public void loadingScreen(Object[] data) {
        // Sets the back flag before asking request 77 to reload with the caller's data.
        OptionMenus.backRequested = true;
        GameConfig.c_request(this, 77, true, data);
    }

    @Override
    public void messageBoxInputExecute(String message) {
        // 26 is the input type passed to showMessageInput in menu case 5, so only answers to the
        // search prompt reach this branch; keys that are blank after trimming show a notification
        // instead of searching.
        if (inputType == 26) {
            if (message.trim().equals(codec.StringDecoder.getInstance().decode(""))) {
                GameConfig.showCNotifyMessage(-1, Strings.emptySearchKey, GameConfig.currentScreen);
            }
            else {
                searchByNameOrCode((byte) 2, message);
            }
        }
    }

    /**
     * Same steps as leaving edit mode in menu case 0: resets the user data to 0, restores the
     * label and takes every grid item out of edit state.
     */
    public void offEditState() {
        this.menu.setUserData(new Integer(0));
        this.menu.setItemText(0, Strings.editPhotos);
        for (Iterator i = this.photoGrid.getListItem().iterator(); i.hasNext();) {
            PhotoNode p = (PhotoNode) i.next();
            p.changeEditState(false);
        }
    }
 
    @Override
    public void onActivate() {
        super.onActivate();
        // Opens the photo source menu automatically only in zone 80, and only for the owner of an
        // empty album.
        if (GameConfig.currentZone.id == 80) {
            if (this.isOwner && this.photoCount == 0) {
                this.optionMenu.openOptionMenu(GameConfig.popupParent);
                AlbumListPage.getInstance().popupShown = true;
            }
        }
    }

    public void onContextMenuClick(Object sender) {
        app.widget.ContextMenu contextMenu = (app.widget.ContextMenu) sender;
        switch (contextMenu.selectedId) {
            case 0: {
                // Toggles between 0 and 1, relabels item 0 and switches every grid item's edit
                // state to match.
                int state = ((Integer) contextMenu.getUserData()).intValue();
                if (state == 0) {
                    contextMenu.setUserData(new Integer(1));
                    contextMenu.setItemText(0, Strings.finishEdit);
                    for (Iterator i = this.photoGrid.getListItem().iterator(); i.hasNext();) {
                        PhotoNode p = (PhotoNode) i.next();
                        p.changeEditState(true);
                    }
                }
                else {
                    contextMenu.setUserData(new Integer(0));
                    contextMenu.setItemText(0, Strings.editPhotos);
                    for (Iterator i = this.photoGrid.getListItem().iterator(); i.hasNext();) {
                        PhotoNode p = (PhotoNode) i.next();
                        p.changeEditState(false);
                    }
                }
                break;
            }
            case 1: {
                addNewPhoto();
                break;
            }
            case 2:
                commentAlbum();
                break;
            case 3:
                ProfileScreen profile = ProfileScreen.getInstance();
                profile.setParentB1(this);
                // Request 69 loads the album owner's profile, with this screen set as the
                // profile's parent first.
                GameConfig.c_request(this, 69, true, new Object[]{new Integer(this.ownerId)});
                break;
            case 4:
                BlogMainMenu.getInstance().goToBlogMainMenu(2);
                break;
            case 5:
                // Caps the search input at 100 characters; input type 26 routes the reply to
                // messageBoxInputExecute.
                GameConfig.inputBox.setMaxLength(100);
                showMessageInput(0, Strings.searchPrompt + codec.StringDecoder.getInstance().decode("eA=="), 26);
                break;
            case 6:
                // Type 1 with an empty key lists every photo instead of filtering.
                searchByNameOrCode((byte) 1, codec.StringDecoder.getInstance().decode(""));
                break;
        }

    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        this.menu.onToggleMenu(sender);
    }

    public void onOptionMenuCamera(Object sender) {
        app.widget.OptionMenu menu = (app.widget.OptionMenu) sender;
        int optionId = menu.selectedId;
        // The camera is tagged type 23 and the file listing type 31; the callbacks ignore data
        // that does not carry the matching type.
        if (optionId == 0) {
            CameraManager ca = CameraManager.getInstance();
            ca.setType(23);
            ca.setCameraCaller(this);
            ca.startCamera();
        }
        else {
            FileUploadManager fm = FileUploadManager.getInstance();
            fm.setType(31);
            fm.setListFileCaller(this);
            fm.startListFile();
        }
    }

    public void onPhotoItemSelected(Object sender) {
        PhotoNode photo = (PhotoNode) ((app.widget.GridList) sender).selectedItem;
        this.selectedItem = photo;
        // In edit mode a tap only ends edit mode and does not open the photo, though selectedItem
        // has already been updated above.
        if (((Integer) this.menu.getUserData()).intValue() == 1) {
            offEditState();
        }
        else {
            if (photo == null) {
                return;
            }
            int nodeId = photo.getPhoto_node_id();
            PhotoLayer photoLayer = PhotoLayer.getInstance();
            photoLayer.setParentB1(this);
            // screenCode -1 marks a view without a concrete album id, and the viewer is then
            // passed 0 instead of 1 as its fifth argument.
            if (this.screenCode != -1) {
                photoLayer.viewPhotoByNodeID(nodeId, this.ownerId, new server.handler.data.PhotoNodeData(this), (byte) 1, false, null, (byte) 1, (byte) 1, true);
            }
            else {
                photoLayer.viewPhotoByNodeID(nodeId, this.ownerId, new server.handler.data.PhotoNodeData(this), (byte) 0, false, null, (byte) 1, (byte) 1, true);
            }
        }
    }

    public void removeSelectedItem() {
    }

    /**
     * Unlike setAlbum, shows items 0, 1, 5 and 6 whatever the ownership; only the comment item
     * still depends on screenCode.
     */
    public void resetAlbum() {
        this.photoCount = this.photoGrid.getListItem().size();
        this.menu.setVisibled(0, true);
        this.menu.setVisibled(1, true);
        this.menu.setVisibled(5, true);
        this.menu.setVisibled(6, true);
        if (this.screenCode == -1) {
            this.menu.setVisibled(2, false);
        }
        else {
            this.menu.setVisibled(2, true);
        }
        this.menu.resetPosition();


    }

    public void searchByNameOrCode(byte type, String key) {
        this.searchType = type;
        this.searchText = key;
        GameConfig.c_request(this, 77, true, new Object[]{new Integer(ownerId), new Integer(screenCode), new Byte(searchType), searchText});
    }

    /**
     * listPhotoId must hold at least total entries or the loop throws; a total of 0 leaves the
     * grid empty.
     */
    public void setAlbum(int ownerId, int albumId, String title, int[] listPhotoId, int total) {
        this.photoCount = total;
        // set owner
        this.ownerId = ownerId;
        this.isOwner = (this.ownerId == GameConfig.currentUser.id);
        this.screenCode = albumId;
        this.albumTitle = title;
        this.titleLabel.setString(this.albumTitle);
        this.menu.setVisibled(0, this.isOwner);
        // Uses the non-short-circuit | on booleans; the add item is shown to the owner and to one
        // specific owner id.
        this.menu.setVisibled(1, (this.isOwner | (this.ownerId == 41676)));
        this.menu.setVisibled(5, (this.ownerId == 41676));
        this.menu.setVisibled(6, (this.ownerId == 41676));
        if (this.screenCode == -1) {
            this.menu.setVisibled(2, false);
        }
        else {
            this.menu.setVisibled(2, true);
        }
        this.menu.resetPosition();
        Vector listPhoto = new Vector();
        for (int i = 0; i < total; i++) {
            // Each node gets its position in the list and its photo id.
            PhotoNode photo = new PhotoNode(i, listPhotoId[i]);
            listPhoto.add(photo);
        }
        this.photoGrid.setList(listPhoto, this.photoBar);
        this.photoGrid.onActivate();


    }

    @Override
    public void setCameraData(int libType, Object data) {
        if (libType == 23) {
            // Switches screens first, then announces the upload with request 78 (album id, byte
            // length) before the raw bytes go out, so the receiver knows the size in advance.
            GameConfig.setScreen(this, 2);
            byte[] test = (byte[]) data;
            // The total covers the payload, the header and 8 more bytes: a 1000-byte image counts
            // as 1008 plus OptionMenus.headerLength.
            FileUploadManager.getInstance().setTotalFileLength(test.length + OptionMenus.headerLength + 8);
            GameConfig.c_request(this, 78, false, new Object[]{new Integer(this.screenCode), new Integer(test.length)});
            GameConfig.connection.sendData(test);
        }
    }

    @Override
    public void setListFileData(int libType, Object data) {
        // Same upload steps as the camera path, except that no screen switch happens first.
        if (libType == 31) {
            byte[] test = (byte[]) data;
            FileUploadManager.getInstance().setTotalFileLength(test.length + OptionMenus.headerLength + 8);
            GameConfig.c_request(this, 78, false, new Object[]{new Integer(this.screenCode), new Integer(test.length)});
            GameConfig.connection.sendData(test);
        }
    }
}
