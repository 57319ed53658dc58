/*
 * Singleton that gathers player-search filters and sends a location-based search once a position
 * is known. getInstance creates it and starts a location lookup on the UI thread.
 * requestSearchGPSPlayer stores the filters in package fields that LocationWaitTask reads on its
 * own thread while it polls lastLocation before sending the request. When neither GPS nor network
 * location is on, a settings alert is shown instead.
 */
package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import bio.group.AppDelegate;
import bio.group.GameConfig;

public class LocationHelper {
    private static LocationHelper instance = null;

    Integer maxAge;
    Integer maxLevel;
    Integer minAge;
    Integer minLevel;

    LocationManager locationManager;
    /**
     * Read by LocationWaitTask, which keeps waiting while it is null.
     */
    Location lastLocation = null;
    Boolean onlineOnly;
    String searchTag;

    Integer sex;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
            instance.initGPS();
        }
        return instance;
    }

    /**
     * isLocationEnabled relies on the manager fetched here, so this must run before any search
     * request.
     */
    private void initGPS() {
        locationManager = (LocationManager) AppDelegate.getInstance().getSystemService(Context.LOCATION_SERVICE);
        AppDelegate.getInstance().runOnUiThread(new LocationInitTask(this));
    }

    private boolean isLocationEnabled() {
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps_enabled || network_enabled) {
            return true;
        }
        return false;
    }

    private void showSettingsAlert() {
        AppDelegate.getInstance().runOnUiThread(new SettingsAlertTask(this));
    }

    /**
     * The filters are stored before the thread starts because LocationWaitTask reads them once a
     * fix arrives. With no provider on, no thread starts and the settings alert appears.
     */
    public void requestSearchGPSPlayer(String tag, Integer minLev, Integer maxLev, Integer minA, Integer maxA, Integer os, Boolean isOnline) {
        this.searchTag = tag;
        this.minLevel = minLev;
        this.maxLevel = maxLev;
        this.minAge = minA;
        this.maxAge = maxA;
        this.sex = os;
        this.onlineOnly = isOnline;
        if (isLocationEnabled()) {
            GameConfig.c_request();
            new Thread(new LocationWaitTask(this)).start();
            return;
        }
        showSettingsAlert();
    }

    public void sendHidenLocation() {
        new Thread(new HiddenLocationTask(this)).start();
    }
}
