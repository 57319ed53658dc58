/*
 * Runs on the UI thread to start a LocationProvider lookup, whose result goes to a
 * LocationCallback tied to this task.
 */
package utils;

import bio.group.AppDelegate;

class LocationInitTask implements Runnable {
    final LocationHelper owner;

    LocationInitTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new LocationProvider().getLocation(AppDelegate.getInstance(), new LocationCallback(this));
    }
}
