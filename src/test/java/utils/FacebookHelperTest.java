package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import bio.group.AppDelegate;
import bio.group.GameConfig;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
	@Test
	public void loginAnsweredByTheLoginScreenStoresTheUserAndSendsRequest747() {
		AppDelegate app = Robolectric.buildActivity(AppDelegate.class).setup().get();
		GameConfig.waitingResponse = false;
		FacebookHelper.getInstance().login();
		Intent asked = shadowOf(app).getNextStartedActivityForResult().intent;
		shadowOf(app).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putExtra(Session.EXTRA_ACCESS_TOKEN, "token").putExtra(Session.EXTRA_USER_ID, "42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("42", GameConfig.userInfo.facebookId);
		assertEquals("token", GameConfig.userInfo.accessToken);
		assertEquals(1, GameConfig.userInfo.loginType);
		assertTrue(GameConfig.waitingResponse);
	}
}
