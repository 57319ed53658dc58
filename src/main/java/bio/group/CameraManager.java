package bio.group;

import android.content.Intent;
import android.provider.MediaStore;

public class CameraManager {
	private static CameraManager instance = null;
	/**
	 * clearInstance discards the instance, so the next getInstance starts again with type 45 and
	 * no caller.
	 */
	private int cameraType = 45;
	private CameraDataListener cameraCaller;

	public static void clearInstance() {
		instance = null;
	}

	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public CameraDataListener getCameraCaller() {
		return cameraCaller;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraCaller(CameraDataListener cameraCaller) {
		this.cameraCaller = cameraCaller;
	}

	public void setType(int cameraType) {
		this.cameraType = cameraType;
	}

	public void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 2 identifies this capture when the activity result comes back.
		AppDelegate.getInstance().startActivityForResult(intent, 2);
	}

}
