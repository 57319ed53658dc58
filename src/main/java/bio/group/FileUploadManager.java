/*
 * Keeps one shared upload helper that holds a camera type, a file-data listener and a total file
 * length. Setting the length also rewrites the waiting box's upload label, and startListFile asks
 * Android for a file picker.
 */
package bio.group;

import android.content.Intent;
import codec.StringDecoder;

public class FileUploadManager {

	private static FileUploadManager instance = null;

	private int cameraType = 33;
	private FileDataListener listFileCaller;
	int totalFileLength;

	public int getCameraType() {
		return cameraType;
	}

	public FileDataListener getListFileCaller() {
		return listFileCaller;
	}

	public int getTotalFileLength() {
		return totalFileLength;
	}

	public void setListFileCaller(FileDataListener listFileCaller) {
		this.listFileCaller = listFileCaller;
	}

	/**
	 * The label shows the length in units of 1024 using integer division, so 5000 shows as 4 and
	 * any length under 1024 shows as 0.
	 */
	public void setTotalFileLength(int mLength) {
		this.totalFileLength = mLength;
		WaitingBoxManager.getInstance().setStrUploadedPercent(Strings.uploadedLabel
				+ StringDecoder.getInstance().decode("Zw1PfwUHew==") + totalFileLength / 1024 + StringDecoder.getInstance().decode("KQtO"));
	}

	public void setType(int type) {
		this.cameraType = type;
	}

	public void startListFile() {
		Intent intent = new Intent();
		/* 使用Intent.ACTION_GET_CONTENT這個Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType(StringDecoder.getInstance().decode("KwQGKAtKfg=="));
		/* 設定Category為OPENABLE */
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Under startActivityForResult, request code 1 is handed back with the picked content, so
		// whatever reads the result must check for that code.
		AppDelegate.getInstance().startActivityForResult(Intent.createChooser(intent, StringDecoder.getInstance().decode("IQEIIB0AdAADGCUM")), 1);

	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Creates the object lazily and without locking; after clearInstance the next call builds a
	 * new one, with cameraType back at 33 and no listener.
	 */
	public static FileUploadManager getInstance() {
		if (instance == null) {
			instance = new FileUploadManager();
		}
		return instance;
	}
}
