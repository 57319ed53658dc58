package bio.group;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the app that views it, on the UI thread (ByteUtil.goLink).
 */
class OpenLinkTask implements Runnable {
    private final String url;

    OpenLinkTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        AppDelegate.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
