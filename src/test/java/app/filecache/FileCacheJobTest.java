package app.filecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bio.group.AppRun;
import bio.group.GameConfig;
import bio.group.SplashScene;
import fileserver.FileServer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The resource download at the start against the stand-in file server: the client asks for the
 * file list and requests each file of it. What the code reaches ends there: the digest's algorithm
 * and the path separator are hidden strings, so no cached file counts as present and a delivered
 * file is never saved; the splash keeps waiting for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheJobTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theStartAsksForTheFileListAndRequestsItsFiles() throws Exception {
		// A loopback address of this run's own: no other run's start reaches this server on port 7812.
		String host = "127.0.0." + (2 + new Random().nextInt(250));
		System.setProperty("remote.host", host);
		new File(folder.getRoot(), "res/img").mkdirs();
		Files.write(new File(folder.getRoot(), "res/img/logo.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		Files.write(new File(folder.getRoot(), "res/a.txt").toPath(), "abc".getBytes("UTF-8"));
		FileServer server = new FileServer(folder.getRoot(), InetAddress.getByName(host), 7812);
		new Thread(server).start();

		String packageName = AppRun.start().getPackageName();
		assertEquals(Arrays.asList("3 s:\"" + packageName + "\"", "1 s:\"res\\a.txt\"", "1 s:\"res\\img\\logo.png\""), server.received);
		assertSame(SplashScene.getInstance(), GameConfig.currentScreen);
		server.close();
	}
}
