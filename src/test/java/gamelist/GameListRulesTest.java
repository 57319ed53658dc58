package gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import bio.group.AppDelegate;
import bio.group.ConnectionThread;
import bio.group.GameConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.handler.data.GameInfo;

/** The game list's installed check: installed games are reported, not listed. */
@RunWith(RobolectricTestRunner.class)
public class GameListRulesTest {
	static class Sent extends ConnectionThread {
		final List<String> reports = new ArrayList<String>();

		@Override
		public void sendListExistGame(int kind, String packages) {
			reports.add(kind + ":" + packages);
		}
	}

	private static void install(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		shadowOf(AppDelegate.getContext().getPackageManager()).installPackage(info);
	}

	private static GameInfo game(String name) {
		return new GameInfo(name, "title", "description", "free", "http://127.0.0.1/" + name, "market://" + name);
	}

	@Test
	public void installedGamesAreReportedAndLeaveTheList() {
		Robolectric.buildActivity(AppDelegate.class).setup();
		Sent sent = new Sent();
		GameConfig.setConnection(sent);
		install("org.example.cards");
		GameListLayer list = new GameListLayer();
		list.setNewGameList(new GameInfo[] {game("org.example.cards"), game("org.example.chess"), game("org.example.dice")});
		assertEquals(Arrays.asList("org.example.chess", "org.example.dice"), list.getListPackage());
		assertTrue(sent.reports.get(0).startsWith("0:org.example.cards"));
		install("org.example.chess");
		list.removePackage("org.example.chess");
		assertEquals(Arrays.asList("org.example.dice"), list.getListPackage());
		assertEquals("1:org.example.chess", sent.reports.get(1));
	}
}
