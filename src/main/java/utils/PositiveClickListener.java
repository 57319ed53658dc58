package utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import bio.group.AppDelegate;

/**
 * The settings alert's positive button: opens the system's location settings.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final SettingsAlertTask owner;

    PositiveClickListener(SettingsAlertTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppDelegate.getInstance().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
