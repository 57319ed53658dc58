/*
 * Reads the remote message on a background thread and passes it to the UI thread only when it has
 * at least ten characters.
 */
package bio.group;

class MessageFetchTask implements Runnable {

    final SplashScene owner;

    MessageFetchTask(SplashScene splashscene) {
        owner = splashscene;
    }

    @Override
    public void run() {
        String s = RemoteConfig.readMessageFromUrl();
        if (s.length() >= 10) {
            AppDelegate.getInstance().runOnUiThread(new MessageDisplayTask(this, s));
        }
    }

}
