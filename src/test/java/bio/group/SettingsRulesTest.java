package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The checks the settings job rests on: the password's refusals and no send without a change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	private final ProfileShopRulesTest.Sent sent = new ProfileShopRulesTest.Sent();
	private SettingsPanel panel;

	@Before
	public void start() {
		Robolectric.buildActivity(AppDelegate.class).setup();
		GameConfig.setConnection(sent);
		SettingsPanel.clearInstance();
		panel = SettingsPanel.getInstance();
	}

	/** A mismatch is refused in ServicesJobTest; the other refusals here. The typed text stays. */
	@Test
	public void aPasswordTooShortOrUnconfirmedIsRefused() {
		for (String[] refused : new String[][] {{"", ""}, {"abc", "abc"}, {"abcd", ""}}) {
			panel.passwordField.setText(refused[0]);
			panel.confirmPasswordField.setText(refused[1]);
			panel.onChangePassword(null);
		}
		assertTrue(sent.commands.isEmpty());
		assertEquals("abcd", panel.passwordField.getText());
	}

	/** A change is sent on closing in ServicesJobTest; without one nothing is. */
	@Test
	public void closingWithoutAChangeSendsNothing() {
		panel.onEnter();
		panel.onPopupPanelClosed(null);
		assertTrue(sent.commands.isEmpty());
	}
}
