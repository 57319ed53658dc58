/*
 * Background worker that loops forever, taking photo requests off the shared PhotoCache pending
 * list oldest first. Each request is fetched over HTTP into the cache, and if that gives no cache
 * entry, the same request is sent over GameConfig.connection instead.
 */
package app.photo;

import bio.group.AppUtils;
import bio.group.GameConfig;
import codec.StringDecoder;

/**
 * Background thread that fetches queued photos from the server.
 */
public class PhotoLoader implements Runnable {

    @Override
    public void run() {
        Object item;
        while (true) {
            // Poll pending requests
            PhotoCache.getInstance().pendingRequests.size();
            if (PhotoCache.getInstance().pendingRequests.size() > 0) {
                // Dequeue the oldest request
                item = PhotoCache.getInstance().pendingRequests.get(0);
                PhotoCache.getInstance().pendingRequests.remove(0);

                PhotoCacheItem cacheItem = (PhotoCacheItem) item;
                short[] dims = PhotoCache.getDimensionByType(cacheItem.type);
                // Scale the requested size
                dims[0] *= GameConfig.photoScale;
                dims[1] *= GameConfig.photoScale;

                // Try the HTTP photo service first
                boolean needsRetry = true;
                try {
                    StringBuilder urlSb = new StringBuilder(String.valueOf(GameConfig.photoServerUrl))
                        .append(String.format(
                            StringDecoder.getInstance().decode("fRkPIBoKCwcBHSc2DitTQDBPChAvDAk8Bwo6NhoAMgxaagpDIwAKDSpUQitIDTEACRE2VEIr"),
                            cacheItem.id, cacheItem.type, dims[0], dims[1]));
                    byte[] data = AppUtils.getBytesFromURL(urlSb.toString());
                    // A null response or one of 13 bytes or fewer skips the cache and leaves
                    // needsRetry true, so it falls through to the connection request.
                    if (data != null && data.length > 13) {
                        // The retry is cancelled only when updateCacheItem returns a non-null
                        // entry.
                        needsRetry = PhotoCache.getInstance().updateCacheItem(data) == null;
                    }
                } catch (Exception e) {
                    // A fetch or parse exception is counted and leaves needsRetry true, so the
                    // request still goes out over the connection.
                    GameConfig.photoFetchErrors++;
                }

                if (needsRetry) {
                    // Fall back to requesting the photo over the connection
                    GameConfig.connection.sendGetPhotoReq(cacheItem.id, cacheItem.type, dims[0], dims[1]);
                }
            }
            try {
                // The 10 ms pause keeps the endless poll from spinning. An interruption is
                // swallowed, so it does not end the loop.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }
}
