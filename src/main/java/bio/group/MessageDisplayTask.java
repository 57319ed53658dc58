/*
 * Shows a fetched message on the UI thread. Text that splits into two or more parts on a decoded
 * separator fills RemoteConfig.message and notice and shows as notice type 72. Any other text
 * shows whole as type -1.
 */
package bio.group;

import codec.StringDecoder;

class MessageDisplayTask implements Runnable {

    private final String message;
    final MessageFetchTask fetchTask;

    MessageDisplayTask(MessageFetchTask messagefetchtask, String s) {
        fetchTask = messagefetchtask;
        message = s;
    }

    @Override
    public void run() {
        if (message.split(StringDecoder.getInstance().decode("eQ==")).length >= 2) {
            RemoteConfig.message = message.split(StringDecoder.getInstance().decode("eQ==")) [0];
            RemoteConfig.notice = message.split(StringDecoder.getInstance().decode("eQ==")) [1];
            GameConfig.showCNotifyMessage(72, RemoteConfig.message, GameConfig.currentScreen);
        } else {
            GameConfig.showCNotifyMessage(-1, message, GameConfig.currentScreen);
        }
    }
}
