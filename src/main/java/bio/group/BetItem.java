package bio.group;

/**
 * Started on its own thread at the end of AppDelegate.onCreate. Nothing in the code gives it any
 * work: it keeps the activity it was started with and ends at once.
 */
class BetItem implements Runnable {
    final AppDelegate delegate;

    BetItem(AppDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
    }
}
