/*
 * A lazily created singleton screen that lists nine free-reward entries and turns a tap on one
 * into a server request or a Facebook invite. The constructor centres a background, adds a scroll
 * list and sets the title. It then fills the list through setFreeXuList from two parallel arrays
 * of icon paths and labels, and registers a selection callback by a decoded method name.
 * onItemClick maps each row's index to its action, so the array order and the switch cases must
 * stay in step.
 */
package app.reward;

import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.Strings;

import java.util.Vector;

import codec.StringDecoder;
import app.widget.ScrollListView;

import utils.FacebookHelper;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class FreeXuPopup extends BaseScreen {
	/**
	 * Created by getInstance on first use; clearInstance drops it so that the next getInstance
	 * builds a new screen with fresh items.
	 */
	private static FreeXuPopup instance = null;
	private ScrollListView freeXuList;

	public FreeXuPopup() {
		screenId = 47;

		CCSprite nodeBg = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg=")); //$NON-NLS-1$
		// Width and height are read before the content size is rescaled by screenScale, and the
		// background is centred on these values.
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		setContentSize(CGSize.make(getContentSize().width * GameConfig.screenScale, getContentSize().height * GameConfig.screenScale));
		nodeBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		nodeBg.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(nodeBg);

		freeXuList = new ScrollListView(this, 7f, 1f, 1f, 7f);
		freeXuList.setAnchorPoint(CGPoint.ccp(0f, 0f));
		freeXuList.setPosition(CGPoint.ccp(0f, 0f));
		addChild(freeXuList);

		setTitleU(Strings.freeXuTitle);
		// Entry i of each array becomes one FreeXuItem with index i. Reordering, adding or
		// removing an entry shifts which case of onItemClick that row triggers.
		setFreeXuList(new String[] {
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV39AFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV35AFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV31AFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3xAFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3tAFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3pAFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3lAFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3hAFToO"), //$NON-NLS-1$
				StringDecoder.getInstance().decode("OhwBPQsAeQANFiwaV3dAFToO") //$NON-NLS-1$
			},
			new String[] {
				Strings.taskListTitle,
				Strings.inviteFriendsLabel,
				Strings.offer2000171Label,
				Strings.offer2000222Label,
				Strings.request2050Label,
				Strings.offer2000224Label,
				Strings.offer2000225Label,
				Strings.offer2000008Label,
				Strings.offer2000282Label
			});

		// The list calls back on this screen by a decoded method name whenever an item is
		// selected.
		freeXuList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("LQcuOwsIFwUHGik=")); //$NON-NLS-1$
	}
	public static void clearInstance() {
		instance = null;
	}
	public static FreeXuPopup getInstance() {
		if (instance == null)
			instance = new FreeXuPopup();
		return instance;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Reactivates the list each time the screen enters the scene, in addition to the
		// activation done when the items are set.
		freeXuList.onActivate();
	}
	public void onItemClick(Object sender) {
		// The sender must be the ScrollListView and its selected item a FreeXuItem; any other type
		// throws ClassCastException, and a null selection throws NullPointerException.
		FreeXuItem selectedItem = (FreeXuItem) ((ScrollListView)sender).selectedItem;
		switch (selectedItem.index) {
		case 0:
			// Only this case passes the popup itself as the first argument of c_request; every
			// other request passes null.
			GameConfig.c_request(FreeXuPopup.this, 2057, true, null);
			break;
		case 1:
			FacebookHelper.getInstance().inviteFriendNoLogin();
			break;
		case 2:
			// Cases 2, 3, 5, 6, 7 and 8 all send request 128 with an Integer id and the byte 1.
			// The ids match the numbers in their label names. An index outside 0 to 8 does
			// nothing.
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000171), Byte.valueOf((byte)1)});
			break;
		case 3:
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000222), Byte.valueOf((byte)1)});
			break;
		case 4:
			GameConfig.c_request(null, 2050, true, null);
			break;		
		case 5:
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000224), Byte.valueOf((byte)1)});
			break;
		case 6:
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000225), Byte.valueOf((byte)1)});
			break;
		case 7:
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000008), Byte.valueOf((byte)1)});
			break;
		case 8:
			GameConfig.c_request(null, 128, true,
					new Object[]{Integer.valueOf(2000282), Byte.valueOf((byte)1)});
			break;
		}
	}
	public void setFreeXuList(String[] gameIcons, String[] gameNames) {
		// gameNames must be at least as long as gameIcons or the loop throws
		// ArrayIndexOutOfBoundsException; extra names are ignored.
		Vector itemList = new Vector(gameIcons.length);
		for (int i = 0; i < gameIcons.length; i++) {
			itemList.add(new FreeXuItem(i, gameIcons[i], gameNames[i]));
		}

		// The whole list is replaced with the new items and then reactivated.
		freeXuList.setList(itemList, this);
		freeXuList.onActivate();

	}
	
}
