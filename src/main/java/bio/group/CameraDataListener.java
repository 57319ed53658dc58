package bio.group;

/**
 * Callback type that CameraManager keeps as its camera caller.
 */
public interface CameraDataListener {
	// 设置抓拍图片数据
	public void setCameraData(int cameraType, Object cameraData);
}
