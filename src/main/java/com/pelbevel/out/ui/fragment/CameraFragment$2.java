/*
 * Created in onCreateView, so it runs on the main thread. Message 213 resizes the surface, passing
 * arg1 as height and arg2 as width.
 */
package com.pelbevel.out.ui.fragment;

import android.os.Handler;
import android.os.Message;

class CameraFragment$2 extends Handler {
	final CameraFragment fragment;

	CameraFragment$2(CameraFragment outer) {
		fragment = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 213:
			fragment.adjustSurfaceLayout(msg.arg1, msg.arg2);
			break;
		}
	}
}
