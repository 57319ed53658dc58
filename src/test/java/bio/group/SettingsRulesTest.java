package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The checks the settings job rests on: the password change and when the settings are sent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	/** The game connection keeping each frame's command instead of sending it. */
	static class Sent extends ConnectionThread {
		final List<Integer> commands = new ArrayList<Integer>();

		@Override
		public void sendRequestMessage(byte[] frame) {
			commands.add(((frame[4] & 0xff) << 8) | (frame[5] & 0xff));
		}
	}

	private final Sent sent = new Sent();
	private SettingsPanel panel;

	@Before
	public void start() {
		Robolectric.buildActivity(AppDelegate.class).setup();
		GameConfig.setConnection(sent);
		SettingsPanel.clearInstance();
		panel = SettingsPanel.getInstance();
	}

	@Test
	public void aPasswordTooShortUnconfirmedOrMismatchedIsRefusedAndAConfirmedOneSent() {
		for (String[] refused : new String[][] {{"", ""}, {"abc", "abc"}, {"abcd", ""}, {"abcd", "abce"}}) {
			panel.passwordField.setText(refused[0]);
			panel.confirmPasswordField.setText(refused[1]);
			panel.onChangePassword(null);
		}
		assertTrue(sent.commands.isEmpty());
		assertEquals("abcd", panel.passwordField.getText());
		panel.confirmPasswordField.setText("abcd");
		panel.onChangePassword(null);
		assertEquals(Arrays.asList(157), sent.commands);
		assertEquals("", panel.passwordField.getText());
	}

	@Test
	public void closingSendsTheSettingsOnlyAfterAChange() {
		GameConfig.userData.optionFlags = 0;
		panel.onEnter();
		panel.onPopupPanelClosed(null);
		assertTrue(sent.commands.isEmpty());
		panel.option8CheckBox.setChecked(true);
		panel.onModifySettings(panel.option8CheckBox);
		panel.onPopupPanelClosed(null);
		assertEquals(0x8, GameConfig.userData.optionFlags);
		assertEquals(Arrays.asList(32), sent.commands);
	}
}
