/*
 * Keeps local copies of server-listed files in a folder on external storage and drives the splash
 * screen while they download. init sets the static cache directory; loadFiles compares the server
 * list with local digests and requests what differs; saveFile writes each reply, posts progress,
 * and posts SceneStarter once loadedFiles reaches totalFiles. loadFiles and saveFile are reached
 * from the socket thread, while percent is updated on the UI thread. open and saveFile only touch
 * paths that resolve inside the cache directory.
 */
package app.filecache;

import android.os.Environment;

import bio.group.AppDelegate;

import app.net.handler.GameMessageSender;
import app.net.model.FileInfo;
import codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileCache {
	/**
	 * Name of the cache folder, which init appends under external storage.
	 */
	public static String gameDirName = StringDecoder.getInstance().decode("IAAIdkAHPQ4BFycaAyQ=");
	private static FileCache instance = null;
	private static File cacheDir = null;
	/**
	 * FileMessageHandler replaces this with the first path part of the first listed file; open
	 * puts it before every requested path.
	 */
	public static String subDir = StringDecoder.getInstance().decode("");
	
	/**
	 * totalFiles counts files requested in loadFiles, and loadedFiles counts replies handled in
	 * saveFile; their ratio drives both progress and completion.
	 */
	private long totalFiles = 0;
	private long loadedFiles = 0;
	/**
	 * Last percent shown; ProgressUpdater reads and writes it on the UI thread.
	 */
	int percent = 0;
	int pendingCount = 0;


	/**
	 * Deletes depth-first, so each directory is empty before its own delete. It stops and returns
	 * false at the first child that cannot be removed, leaving the rest in place.
	 */
	public static boolean deleteDirectory(File path) {
		boolean result = false;
		if (path.isDirectory()) {
			String[] list = path.list();
			for (int i = 0, len = list.length; i < len; i++) {
				File file = new File(path, list[i]);
				if (!deleteDirectory(file)) {
					return result;
				}
			}
		}
		result = path.delete();
		return result;
	}
	
	public static FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		
		return instance;
	}
	
	/**
	 * Compares canonical paths, so '..' parts and symbolic links are resolved before the check.
	 * The base gets a trailing separator so that a sibling such as cache2 does not pass as inside
	 * cache. Before init, the current directory is the base; an IOException counts as outside.
	 */
	private static boolean isInsideCacheDir(File f) {
		try {
			File baseDir = cacheDir != null ? cacheDir : new File("");
			String base = baseDir.getCanonicalPath();
			String target = f.getCanonicalPath();
			return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * A file counts as present only if it exists and its digest string equals info.md5;
	 * backslashes in the server path are first turned into the local separator.
	 */
	private boolean isExist(FileInfo info) {
		String path = info.path.replace('\\', File.separatorChar);
		File f = new File(cacheDir, path);
		String md5 = genMD5File(f);
		return f.exists() && md5.equals(info.md5);
	}

	/**
	 * Command 1 carries the relative path; the reply arrives as a 4098 message and ends in
	 * saveFile.
	 */
	private void requestFileFromServer(String path) {
		GameMessageSender.getInstance().writeMessage((short) 1, path);
	}
	
	/**
	 * Streams the file in 1024-byte blocks into the digest named by the decoded string and returns
	 * hex, two characters per byte. Any failure, including a missing file, returns the decoded
	 * empty string instead.
	 */
	public String genMD5File(File file) {
		String md5;
		try {
			MessageDigest m = MessageDigest.getInstance(StringDecoder.getInstance().decode("Dy1S"));
			FileInputStream fis = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					m.update(buffer, 0, count);
				}
			} finally {
				fis.close();
			}

			byte[] digest = m.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits and substring drops the leading 1, keeping
				// a zero pad: byte 0x0a gives 10a, then 0a.
				sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			return sb.toString();

		} catch (Exception e) {
			md5 = StringDecoder.getInstance().decode("");
		}
		return md5;
	}
	
	/**
	 * Must run before the other methods, since cacheDir stays null until then. mkdir creates only
	 * the last folder, so its parent must already exist; the result is false only when that
	 * creation fails.
	 */
	public boolean init() {
		cacheDir = new File(Environment.getExternalStorageDirectory() + StringDecoder.getInstance().decode("bSgJKxwKPQ1BHSMdBmA=") + gameDirName);

		if (!cacheDir.exists()) {
			return cacheDir.mkdir();
		} else {
			return true;
		}
		
	}
	
	/**
	 * Requests every listed file that is missing or whose digest differs and adds it to
	 * totalFiles; finishing then depends on saveFile counting each reply.
	 */
	public void loadFiles(ArrayList<FileInfo> listFileInfo) {
		for (int i = 0; i < listFileInfo.size(); i++) {
			if (!isExist(listFileInfo.get(i))) {
				totalFiles ++;
				requestFileFromServer(listFileInfo.get(i).path);
			}
		}
		
		// With nothing requested no reply will reach saveFile, so the start has to happen here.
		if (totalFiles == 0) {
			startListGame();
		}
	}
	
	
	/**
	 * Returns null when the path resolves outside the cache directory or the file is missing; the
	 * caller owns and closes the stream.
	 */
	public InputStream open(String path) {
		FileInputStream file = null;

		try {
			
			File f = new File(cacheDir, subDir + File.separatorChar + path);
			if (isInsideCacheDir(f)) {
				file=new FileInputStream(f);
			}
		} catch (FileNotFoundException e) {

		}
		return file;
	}

	public void saveFile(String path, byte[] buf) {
		// Splits on the same decoded pattern that FileMessageHandler uses to derive subDir.
		String[] listPath =  path.split(StringDecoder.getInstance().decode("GTU7EzJKCQ=="));
		
		File target = cacheDir;
		for (int i = 0; i < listPath.length; i++) {
			target = new File(target, listPath[i]);
		}
		
		// Paths with fewer than two parts, or that resolve outside the cache, are not written and
		// are not counted in loadedFiles.
		if (listPath.length >= 2 && isInsideCacheDir(target)) {
			File f = cacheDir;
			//check folder
			for (int i = 0; i < listPath.length - 1; i ++) {
				f = new File(f, listPath[i]);
				if (!f.exists()) {
					f.mkdir();
				}
			}
			
			//add file
			f = new File(f, listPath[listPath.length - 1]);
			try {
				FileOutputStream out = new FileOutputStream(f);
				try {
					out.write(buf);
				} finally {
					out.close();
				}
				
				loadedFiles++;
				// Percent of requested files done so far: 3 of 8 gives 300 / 8 = 37 in integer
				// division.
				int loaded = (int) (loadedFiles * 100 / totalFiles);
				
				// SplashScene is changed on the UI thread; ProgressUpdater drops updates that are
				// not at least one point higher.
				AppDelegate.getInstance().runOnUiThread(new ProgressUpdater(this, loaded));
				
			} catch (Exception e) {
				// A file that can't be written still counts, so the start goes on without it.
				loadedFiles++;
			}
			
		}
		
		// Checked after every reply, so the scene starts once the last requested file has been
		// counted.
		if (loadedFiles >= totalFiles) {
			startListGame();
		}
		
	}
	
	public void startListGame() {
		AppDelegate.getInstance().runOnUiThread(new SceneStarter(this));
	}
}
