package core.callback.impl;

import core.callback.OutCallback;

/**
 * Camera open call back
 * 
 */
public interface CameraResonce extends OutCallback {
	/**
	 * Called from CameraHandler once the camera reports it has opened, after the previous camera
	 * was stopped.
	 */
	void onCameraOpened();
}
