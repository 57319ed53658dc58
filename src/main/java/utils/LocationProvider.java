package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Finds one location fix. Both providers (GPS, network) are asked for updates, so one turned on
 * later delivers too; the newest last known fix is handed over at once, and the first fresh fix
 * from any provider is handed over and ends the updates.
 */
class LocationProvider implements LocationListener {
    LocationManager locationManager;
    LocationCallback callback;

    public void getLocation(Context context, LocationCallback result) {
        callback = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locationManager.requestLocationUpdates(provider, 0, 0, this);
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            callback.gotLocation(best);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        callback.gotLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
