/*
 * Keeps an in-memory list of photo items keyed by id and type byte, and turns their raw byte
 * arrays into Android bitmaps, cocos2d sprites or textures. Lookups go through findCacheItem,
 * which on a miss adds a placeholder with no data and then either sends a photo request sized by
 * getDimensionByType or queues the placeholder. When the response bytes arrive, updateCacheItem
 * fills in that placeholder's data and size, so a later lookup can decode it. releaseAllCache and
 * releaseCache drop loaded items but keep those whose id matches a system icon. A single shared
 * instance is reached through getInstance.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bio.group.GameConfig;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Vector;
import codec.StringDecoder;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class PhotoCache
{
	/**
	 * Items in insertion order; lookups scan linearly and stop at the first id and type match.
	 */
	private Vector  entries = new Vector();
	private static PhotoCache instance = null;
	public static final String tag = StringDecoder.getInstance().decode("IQgEJws6NgY=");
	public static int defaultLimit = 10;
	/**
	 * Placeholders whose photo request was not sent at lookup time are appended here; this class
	 * only adds to it.
	 */
	public ArrayList pendingRequests = new ArrayList();

	private PhotoCacheItem FindPhotoInRs(int id, byte type)
	{
		return null;
	}

	/**
	 * True only for types 7, 9, 13 and 14, which findCacheItem also checks through FindPhotoInRs
	 * before requesting.
	 */
	private boolean cacheInRecordstore(byte type)
	{
		boolean result = false;
		switch(type)
		{
			case 7:
			case 9:
			case 13:
			case 14:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * An item with null data is a pending placeholder and is never deletable, nor is any item
	 * whose id equals a GameConfig.systemIcons id.
	 */
	private boolean canbeDeleted(PhotoCacheItem paramPhotoCacheItem)
	{
		boolean ret = false;
		if (paramPhotoCacheItem.data != null)
		{
			int len = GameConfig.systemIcons.length;
			for (int i = 0; i < len; i++)
			{
				if (GameConfig.systemIcons[i].id == paramPhotoCacheItem.id)
					return ret;
			}
			ret = true;
		}
		return ret;
	}

	public static void clearInstance()
	{
		instance = null;
	}

	/**
	 * Returns {width, height} for a type; the 400 by 40 starting values survive only partly, e.g.
	 * type 2 or 13 gives {40, 40} and type 15 gives {400, 400}, while every other listed or
	 * unlisted type overwrites both.
	 */
	public static short[] getDimensionByType(byte type)
	{
		short[] ret = new short[2];
		short height = 40;
		short width = 400;
		switch(type)
		{
			case 3:
				width=(short)OptionMenus.maxSize;
				height=(short)OptionMenus.maxSize;
				break;
			case 2:
				width=40;
				break;
			case 13:
				width=40;
				break;
			case 14:
				width=(short)OptionMenus.minSize;
				height=(short)OptionMenus.minSize;
				break;
			case 16:
				width=(short)OptionMenus.minSize;
				height=(short)OptionMenus.minSize;
				break;
			case 1:
				width=(short)OptionMenus.minSize;
				height=(short)OptionMenus.minSize;
				break;	
			case 15:
				height=400;
				break;
			case 10:
				width=(short)OptionMenus.minSize;
				height=(short)OptionMenus.minSize;
				break;
			case 7:
				width=(short)OptionMenus.defaultSize;
				height=(short)OptionMenus.defaultSize;
				break;
			case 8:
				width=(short)OptionMenus.retryLimit;
				height=(short)OptionMenus.retryLimit;
				break;
			case 5:
				width=(short)OptionMenus.timeoutSeconds;
				height=(short)OptionMenus.timeoutSeconds;
				break;
			case 4:
				width=(short)(int)GameConfig.getWidth();
				// Full screen width by screen height less 40, each truncated to short.
				height=(short)(int)(GameConfig.getHeight()-40.0F);
				break;
			default:
				width = (short)OptionMenus.minSize;
				height = (short)OptionMenus.minSize;
				break;
		}
		ret[0] = width;
		ret[1] = height;
		return ret;
	}

	public static PhotoCache getInstance()
	{
		// Created lazily on first use; after clearInstance the next call builds a fresh, empty
		// cache.
		if (instance == null)
			instance = new PhotoCache();
		return instance;
	}

	public void deleteAllItems()
	{
		this.entries.removeAllElements();
	}

	public void deleteItemByNodeID(int paramInt, byte paramByte)
	{
		int i = this.entries.size();
		for (int j = 0; j < i; j++)
		{
			PhotoCacheItem localPhotoCacheItem = (PhotoCacheItem)this.entries.elementAt(j);
			// Both id and type must match, so the same id under another type is a separate item.
			if ((localPhotoCacheItem.id != paramInt) || (localPhotoCacheItem.type != paramByte))
				continue;
			this.entries.removeElementAt(j);
			break;
		}
	}

	public CCSprite findCPhoto(int id, byte type)
	{
		CCSprite result = null;
        PhotoCacheItem ch = findCacheItem(id, type);
		if ( ch != null )
		{
			try
			{
				// The first 13 bytes are skipped as a header and the rest is decoded; any decoding
				// exception is swallowed and null is returned.
				Bitmap bmp = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13);
				result = CCSprite.sprite(bmp, null);
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	/**
	 * Unlike the id overload, the item's data may be null here, which throws inside the try and
	 * yields null.
	 */
	public CCSprite findCPhoto(PhotoCacheItem ch)
	{
		CCSprite result = null;
		if ( ch != null )
		{
			try
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13);
				result = CCSprite.sprite(bmp, null);
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	public CCTexture2D findCTexturePhoto(int id, byte type)
	{
		CCTexture2D result = null;
        PhotoCacheItem ch = findCacheItem(id, type);
		if ( ch != null )
		{
			try
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13);
				// The bitmap is handed to the shared cocos2d texture cache, which returns the
				// texture.
				result = CCTextureCache.sharedTextureCache().addImage(bmp, null);
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	public CCTexture2D findCTexturePhoto( PhotoCacheItem ch )
	{
		CCTexture2D result = null;
		if ( ch != null )
		{
			try
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13 );
				result = CCTextureCache.sharedTextureCache().addImage(bmp, null );
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

    public PhotoCacheItem findCacheItem(int paramInt, byte paramByte)
    {
		PhotoCacheItem result = null;
		int i = this.entries.size();
		for (int j = 0; j < i; j++)
		{
			// A matching item with null data is still awaiting its response, so null is returned
			// without sending another request.
			PhotoCacheItem localPhotoCacheItem = (PhotoCacheItem)this.entries.elementAt(j);
			if ((localPhotoCacheItem.id != paramInt) || (localPhotoCacheItem.type != paramByte))
				continue;
			if (localPhotoCacheItem.data != null)
				result = localPhotoCacheItem;
			return result;
		}
		if (cacheInRecordstore(paramByte) == true)
		{
			PhotoCacheItem stored = FindPhotoInRs(paramInt, paramByte);
			if ((stored != null) && (stored.data != null))
				return stored;
		}
		// The placeholder is added before requesting so repeat lookups for the same id and type
		// find it and do not request again.
		PhotoCacheItem item = new PhotoCacheItem(paramInt, paramByte, (short)0, (short)0, null);
		this.entries.addElement(item);
		short[] dm = getDimensionByType(paramByte);
		// Compound assignment narrows the scaled value back to short.
		dm[0] *= GameConfig.scale;
		dm[1] *= GameConfig.scale;
		// The request goes out now when the server URL equals the decoded constant or the
		// connection state is 4 or higher; otherwise the placeholder waits in pendingRequests.
		if ( ( GameConfig.serverUrl.equals(StringDecoder.getInstance().decode("")) == true ) || ( GameConfig.connectionState >= 4 ) )
		{
			GameConfig.photoRequester.sendGetPhotoReq(paramInt, paramByte, dm[0], dm[1]);
		}
		else
		{
			this.pendingRequests.add(item);
		}
		// the photo has only been requested, nothing is loaded yet
		return result;
    }

	public Bitmap findPhoto(int id, byte type)
	{
		Bitmap result = null;
        PhotoCacheItem ch = findCacheItem(id, type);
		if ( ch != null )
		{
			try
			{
				result = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13 );
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	public Bitmap findPhoto(PhotoCacheItem ch)
	{
		Bitmap result = null;
		if ( ch != null )
		{
			try
			{
				result = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13);
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	/**
	 * Decodes exactly as findPhoto does.
	 */
	public Bitmap findPhoto2(int id, byte type)
	{
		Bitmap result = null;
        PhotoCacheItem ch = findCacheItem(id, type);
		if ( ch != null )
		{
			try
			{
				result = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13 );
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	public Bitmap findPhoto2( PhotoCacheItem ch )
	{
		Bitmap result = null;
		if ( ch != null )
		{
			try
			{
				result = BitmapFactory.decodeByteArray(ch.data, 13, ch.data.length - 13);
			}
			catch (Exception localException)
			{
			}
		}
		return result;
	}

	public void insertToRecordStore(int paramInt1, byte paramByte, short paramShort1, short paramShort2, byte[] paramArrayOfByte)
	{
	}

	public void releaseAllCache()
	{
		int i = 0;
		// The index advances only when nothing is removed, since removal shifts the next item into
		// the same slot.
		while (i < this.entries.size())
		{
			if (canbeDeleted((PhotoCacheItem)this.entries.elementAt(i)) == true)
			{
				this.entries.removeElementAt(i);
				continue;
			}
			i++;
		}
		return;
	}

	// Drops deletable items until the requested amount of memory could be freed.
	public boolean releaseCache(int paramInt)
	{
		boolean bool = true;
		Runtime localRuntime = Runtime.getRuntime();
		// Bytes still needed after current free memory plus a 51200-byte margin; e.g. asking
		// 100000 with 80000 free gives 71200 to release.
		paramInt = paramInt - (int)localRuntime.freeMemory() + 51200;
		if (paramInt > 0)
		{
			int i = 0;
			int j = 0;
			// Deletable items are removed in list order, adding their data lengths, until the
			// total reaches the needed amount or the list ends.
			while ((i < paramInt) & (this.entries.size() > j))
			{
				PhotoCacheItem localPhotoCacheItem = (PhotoCacheItem)this.entries.elementAt(j);
				if (canbeDeleted(localPhotoCacheItem) == true)
				{
					i += localPhotoCacheItem.data.length;
					this.entries.removeElementAt(j);
					continue;
				}
				j++;
			}
			j = paramInt - (int)localRuntime.freeMemory() + 51200;
		}
		else
		{
			return bool;
		}
		return bool;
	}

	/**
	 * Reads the leading int id, byte type and two shorts for width and height; an existing match
	 * is updated in place and returned, otherwise a new item not added to the list is returned,
	 * and input too short to hold these fields yields null.
	 */
	public PhotoCacheItem updateCacheItem(byte[] paramArrayOfByte)
	{
		PhotoCacheItem ret = null;
		byte byte1 = (byte)0;
		int i1 = 0;
		short word1 = (short)0;
		short word2 = (short)0;
		try
		{
			ByteArrayInputStream baInputStream = new ByteArrayInputStream(paramArrayOfByte);
			DataInputStream dInputStream = new DataInputStream(baInputStream);
			i1 = dInputStream.readInt();
			byte1 = dInputStream.readByte();
			word1 = (short)dInputStream.readShort();
			word2 = (short)dInputStream.readShort();
			ret = new PhotoCacheItem(i1, byte1, word1, word2, paramArrayOfByte);
			int i = this.entries.size();
			for (int j = 0; j < i; j++)
			{
				PhotoCacheItem item = (PhotoCacheItem)this.entries.elementAt(j);
				if ((item.id != i1) || (item.type != byte1))
					continue;
				item.width = word1;
				item.height = word2;
				item.data = paramArrayOfByte;
				ret = item;
				break;
			}
		}
		catch (Exception localException)
		{
			ret = null;
		}
		return ret;
	}

	/**
	 * Updates only the first matching item and adds nothing when none matches; insertToRecordStore
	 * is called either way.
	 */
	public void updateCacheItem(int paramInt1, byte paramByte, short paramShort1, short paramShort2, byte[] paramArrayOfByte)
	{
		int i = this.entries.size();
		for (int j = 0; j < i; j++)
		{
		  PhotoCacheItem item = (PhotoCacheItem ) this.entries.elementAt(j);
			
			if ((item.id != paramInt1) || (item.type != paramByte))
				continue;
        
        item.width = paramShort1;
        item.height = paramShort2;
        item.data = paramArrayOfByte;
        break;
		}
      insertToRecordStore(paramInt1, paramByte, paramShort1, paramShort2, paramArrayOfByte);
	}
}
