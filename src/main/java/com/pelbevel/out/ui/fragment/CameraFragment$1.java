/*
 * Turns a new camera preview size into message 213 for the fragment's handler, with height in arg1
 * and width in arg2, so the resize runs on the handler's thread.
 */
package com.pelbevel.out.ui.fragment;

import android.hardware.Camera;
import android.os.Message;

import com.pelbevel.out.support.camera.CameraInterface;

class CameraFragment$1 implements CameraInterface.PreviewSizeListener {
	final CameraFragment fragment;

	CameraFragment$1(CameraFragment outer) {
		fragment = outer;
	}

	@Override
	public void onPreviewSizeChanged(Camera.Size size) {
		Message msg = new Message();
		msg.what = 213;
		msg.arg1 = size.height;
		msg.arg2 = size.width;
		fragment.handler.sendMessage(msg);
	}
}
