/*
 * Opens the camera at a camera task's index after stopping whichever one is running, and calls the
 * task's callback once the open completes.
 */
package core.handler.impl;

import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.CameraInterface.CamOpenOverCallback;

import core.callback.impl.CameraResonce;
import core.handler.OutHandler;
import core.task.OutTask;
import core.task.impl.CameraTask;

public class CameraHandler extends OutHandler {
	@Override
	public void handle(OutTask task) {
		CameraTask mCameraTask = (CameraTask) task;
		final int id = mCameraTask.getCameraIndex();
		final CameraResonce callBack = (CameraResonce) mCameraTask
				.getCallBack();
		CameraInterface.getInstance().stopCamera();
		// A 25 ms pause separates the stop from the open; an interrupt only prints its trace, and
		// the open still goes ahead.
		try {
			Thread.sleep(25);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		CameraInterface.getInstance().openCamera(new CamOpenOverCallback() {
			/**
			 * 相机打开回调
			 */
			@Override
			public void cameraHasOpened() {
				callBack.onCameraOpened();
			}
		}, id);
	}
}
