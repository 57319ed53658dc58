/*
 * Hides the shared AppDelegate.webView (4 is View.INVISIBLE), brings it to the front and clears
 * GameConfig.webVisible.
 */
package bio.group;

class HideViewTask implements Runnable {
    final AppDelegate owner;

    HideViewTask(AppDelegate appDelegate) {
        this.owner = appDelegate;
    }

    @Override
    public void run() {
        AppDelegate.webView.setVisibility(4);
        AppDelegate.webView.bringToFront();
        GameConfig.webVisible = false;
    }
}
