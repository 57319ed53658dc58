/*
 * Screen listing games that are not installed yet. getInstance builds it once and starts a
 * PackageWatcher thread. setNewGameList keeps only games whose package is missing and reports the
 * installed ones to the server with code 0. The watcher polls getListPackage and calls
 * removePackage for games installed later; that call reports with code 1, updates the lobby's
 * new-game alert and rebuilds the rows. The three methods that touch packages are synchronized on
 * the instance, and resetList runs inside removePackage's lock.
 */
package gamelist;

import server.handler.data.GameInfo;
import app.widget.ScrollListView;
import bio.group.AppUtils;
import bio.group.BaseScreen;
import bio.group.GameConfig;
import bio.group.LobbyScreen;
import bio.group.Strings;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

import static org.cocos2d.types.CGPoint.ccp;

public class GameListLayer extends BaseScreen{
	
	/**
	 * clearInstance only drops this reference, so the next getInstance builds a new layer and
	 * starts another watcher.
	 */
	private static GameListLayer instance = null;
	private ScrollListView listView;
	private PackageWatcher watcher;
	/**
	 * GameInfo objects of the listed games, in the same order as the rows.
	 */
	private ArrayList packages = new ArrayList();
	
	public static void clearInstance(){
		instance = null;
	}
	public static GameListLayer getInstance(){
		if (instance == null){
			instance = new GameListLayer();
			instance.watcher = new PackageWatcher();
			instance.watcher.start();
		}
		return instance;
	}
	public synchronized ArrayList getListPackage(){
		// Returns a fresh list of package names, so the watcher iterates a copy rather than
		// packages itself.
		ArrayList packs = new ArrayList();
		for (int i = 0; i < packages.size(); i++){
			packs.add(((GameInfo) packages.get(i)).getPackage());
		}
		return packs;
	}
	
	public GameListLayer(){
		screenId = 9;
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("IAgEJAkXOxwAHWwDFyg="));
		float sw    = getWidth();
        float sh    = getHeight();
        // sw and sh are read before this rescale, so the background is centered on the unscaled
        // size.
        setContentSize(CGSize.make(getContentSize().width*GameConfig.gridScale, getContentSize().height*GameConfig.gridScale));
        
        background.setAnchorPoint(ccp(0.5f, 0.5f));
        background.setPosition(ccp(sw / 2, sh / 2));
        addChild(background);
        
        listView = new ScrollListView(this, 7, 3, 3, 7);
        listView.setAnchorPoint(ccp(0, 0));
        listView.setPosition(ccp(0, 0));
        addChild(listView);
		
		setTitleU(Strings.listTitle);
	}
	@Override
	public void onEnter() {
		super.onEnter();
		listView.onActivate();
	}
	public synchronized void removePackage(String packname){
		boolean alert = false;
		for (int i = 0; i < packages.size(); i++){
			// compareTo equal to 0 means the names match exactly; only the first match is reported
			// and removed.
			if (((GameInfo) packages.get(i)).getPackage().compareTo(packname) == 0){
				GameConfig.network.sendListExistGame(1, ((GameInfo) packages.get(i)).getPackage());
				packages.remove(i);
				break;
			}
		}
		// The lobby alert stays on while any listed game remains.
		if (packages.size() != 0){
			alert = true;
		}
		LobbyScreen.getInstance().setNewGameAlertVisible(alert);
		resetList();
	}
	public void resetList(){
		// Rebuilds every row as a new GameListItem, so each thumbnail is looked up in the cache
		// again.
		Vector list = new Vector(packages.size());
    	for (int i = 0; i < packages.size(); i++){
    		GameInfo item = (GameInfo) packages.get(i);
    		list.add(new GameListItem(item));
    	}
    	listView.setList(list, this);
    	listView.onActivate();
	}
	public synchronized void setNewGameList(GameInfo[] gameInfos){
		String de = StringDecoder.getInstance().decode("");
		packages.clear();
		// Rows and packages are appended together, so row i matches packages entry i.
		Vector list = new Vector(gameInfos.length);
    	for (int i = 0; i < gameInfos.length; i++){
    		if (AppUtils.isPackageExists(gameInfos[i].getPackage()) != true)
    		{
    		GameInfo item = gameInfos[i];
    		list.add(new GameListItem(item));
    		packages.add(gameInfos[i]);
    		}
    		else{
    			de = de + gameInfos[i].getPackage() + StringDecoder.getInstance().decode("eQ==");
    		}
    	}
    	// Games that are already installed are reported instead of listed
    	if (de.length() > 1){
    		// Trims the trailing character appended after the last package name before sending.
    		de = de.substring(0, de.length()-1);
    		GameConfig.network.sendListExistGame(0, de);
    	}
    	listView.setList(list, this);
    	listView.onActivate();
	}
}
