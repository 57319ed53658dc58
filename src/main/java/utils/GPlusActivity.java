package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import bio.group.GameConfig;

/**
 * The Google+ share that SocialShare.googleplus opens: it hands the link the caller left in
 * GameConfig.gplusUrl to the Google+ app's share screen and closes. Without that app nothing is
 * shared.
 */
public class GPlusActivity extends Activity {
	private static final String plusPackage = "com.google.android.apps.plus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, GameConfig.gplusUrl);
		share.setPackage(plusPackage);
		try {
			startActivity(share);
		} catch (ActivityNotFoundException e) {
		}
		finish();
	}
}
