package utils;

import android.content.DialogInterface;

/**
 * The settings alert's negative button: closes the dialog.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final SettingsAlertTask owner;

    NegativeClickListener(SettingsAlertTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
