/*
 * Runnable queued on the UI thread by ByteUtil.goApp that starts another installed app from its
 * package name and then stops the game. A missing launch intent is turned into
 * NameNotFoundException and swallowed, so nothing launches and the game keeps running.
 */
package bio.group;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

class LaunchAppTask implements Runnable {
    private final Context context;
    private final String packageName;

    LaunchAppTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageManager pm = this.context.getPackageManager();
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(this.packageName);
            pm.getPreferredPackages(1);
            if (launchIntent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            AppDelegate.getInstance().startActivity(launchIntent);
            // Reached only after startActivity returns without throwing.
            GameConfig.stop();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
