/*
 * Shows the alert used when no location provider is enabled, with a title, a message and two
 * buttons. Their PositiveClickListener and NegativeClickListener receive this task. LocationHelper
 * posts it to the UI thread, where the AlertDialog is built and shown.
 */
package utils;

import android.app.AlertDialog;

import bio.group.AppDelegate;

import codec.StringDecoder;

class SettingsAlertTask implements Runnable {
    final LocationHelper owner;

    SettingsAlertTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppDelegate.getInstance());
        alertDialog.setTitle(StringDecoder.getInstance().decode("BTk0bwcWdBoLDTYACSgd"));
        alertDialog.setMessage(StringDecoder.getInstance().decode("BTk0bwcWdAcBDWIMCS4MCTENQFkGBkc2ARB0Hg8XNkkTIE4CO0kaFmIaAjsaDDoOHVkvDAk6UQ=="));
        alertDialog.setPositiveButton(StringDecoder.getInstance().decode("EQwTOwcLMxo="), new PositiveClickListener(this));
        alertDialog.setNegativeButton(StringDecoder.getInstance().decode("AQgJLAsJ"), new NegativeClickListener(this));
        alertDialog.show();
    }
}
