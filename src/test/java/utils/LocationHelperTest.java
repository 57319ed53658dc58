package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import bio.group.AppDelegate;
import bio.group.AppRun;
import bio.group.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The nearby search needs a location provider: with none, only the settings alert shows. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @Test
    public void withNoProviderTheAlertLeadsToLocationSettingsAndNothingIsSent() throws Exception {
        AppDelegate app = AppRun.bootstrap();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        LocationHelper.getInstance().requestSearchGPSPlayer("bob", 0, -1, -1, -1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GameConfig.waitingResponse);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
