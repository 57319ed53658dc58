package bio.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.widget.ShrinkButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	// One start per run: the splash and login screens are singletons that keep their state.
	@Test
	public void startReachesLoginSceneWhereTypedTextReachesTheField() throws Exception {
		AppRun.start();
		LoginScene login = LoginScene.getInstance();
		assertSame(login, GameConfig.currentScreen);
		assertSame(GameConfig.mainLayer, login.getParent());
		assertSame(null, SplashScene.getInstance().getParent());
		assertTrue(login.loginPanel.getVisible());
		assertSame(login.loginPanel, login.accountField.getParent());
		assertSame(login.loginPanel, login.passwordField.getParent());
		assertSame(login.loginPanel, login.rememberCheckbox.getParent());
		int buttons = 0;
		for (Object child : login.loginPanel.getChildren()) {
			buttons += child instanceof ShrinkButton ? 1 : 0;
		}
		assertEquals(3, buttons);

		login.accountField.activate();
		assertTrue(GameConfig.keyboardDialog.isShowing());
		GameConfig.keyboardPanel.editText.setText("alice");
		GameConfig.keyboardPanel.button.performClick();
		assertFalse(GameConfig.keyboardDialog.isShowing());
		assertEquals("alice", login.accountField.getText());
	}
}
