/*
 * CameraTask callback that starts the preview through cameraHasOpened once the camera is open.
 */
package com.pelbevel.out.ui.fragment;

import core.callback.impl.CameraResonce;

class CameraFragment$3 implements CameraResonce {
	final CameraFragment fragment;

	CameraFragment$3(CameraFragment outer) {
		fragment = outer;
	}

	@Override
	public void onCameraOpened() {
		fragment.cameraHasOpened();
	}
}
