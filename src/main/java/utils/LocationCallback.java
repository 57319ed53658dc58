package utils;

import android.location.Location;

/**
 * Receives the fixes LocationProvider finds and keeps the latest in LocationHelper.lastLocation,
 * where LocationWaitTask and HiddenLocationTask wait for it.
 */
class LocationCallback {
    final LocationInitTask owner;

    LocationCallback(LocationInitTask owner) {
        this.owner = owner;
    }

    public void gotLocation(Location location) {
        this.owner.owner.lastLocation = location;
    }
}
