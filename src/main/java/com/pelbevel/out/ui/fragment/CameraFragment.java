/*
 * Shows a camera preview in a surface view that spans the screen width. onCreateView sizes the
 * surface to the full screen and caches the screen ratio. Each onResume submits a CameraTask for
 * the index in cameraPosition, and its callback starts the preview with that ratio and a size
 * listener. The size listener posts message 213, which resizes the surface to the preview's aspect
 * and sizes or hides the fill view. onPause and onDestroy stop the camera.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.pelbevel.out.R;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.CameraInterface.CamOpenOverCallback;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;
import com.pelbevel.out.support.camera.preview.CameraSurfaceView;
import com.pelbevel.out.ui.common.BaseFragment;

import core.CoreLooper;
import core.task.impl.CameraTask;

public class CameraFragment extends BaseFragment implements CamOpenOverCallback {
	Handler	            handler;
	CameraSurfaceView	surfaceView;
	private View	    rootView;
	private View	    fillView;
	private boolean	    isTop;
	/**
	 * cameraPosition is static, with 0 for back and 1 for front as switchCamera sets it, so every
	 * instance shares the choice.
	 */
	private CameraInterface.PreviewSizeListener	previewSizeListener	 = new CameraFragment$1(this);
	public static int	                            cameraPosition	     = 0;

	// camera related variables
	float	                                        screenRate	         = -1;

	private void findViews() {
		surfaceView = (CameraSurfaceView) rootView.findViewById(R.id.camera_surfaceview);
		fillView = rootView.findViewById(R.id.v_fill);
	}

	/**
	 * The preview's width and height are swapped for this portrait surface, so its height is
	 * screen width times preview width over preview height. For example, a 1920x1080 preview on a
	 * 1080-wide screen gives 1080 * 1920 / 1080 = 1920. cameraPreviewHeight must be nonzero.
	 */
	final void adjustSurfaceLayout(int cameraPreviewHeight, int cameraPreviewWidth) {
		if (isTop) {
			if (fillView.getVisibility() != View.GONE)
				fillView.setVisibility(View.GONE);
		} else {
			// When not on top, the fill view takes the display rect's height minus a square of
			// screen width: bottom 1920, top 75 and width 1080 give 1920 - 1080 - 75 = 765.
			ViewGroup.LayoutParams vFillGroup = fillView.getLayoutParams();
			vFillGroup.width = DisplayUtil.displayPoint.x;
			vFillGroup.height = DisplayUtil.displayRect.bottom - DisplayUtil.displayPoint.x
			        - DisplayUtil.displayRect.top;
			fillView.setLayoutParams(vFillGroup);
		}
		ViewGroup.LayoutParams surfaceViewGroup = surfaceView.getLayoutParams();
		surfaceViewGroup.width = DisplayUtil.displayPoint.x;
		surfaceViewGroup.height = DisplayUtil.displayPoint.x * cameraPreviewWidth / cameraPreviewHeight;
		MLog.e("CameraFragment", "mCameraSurfaceview_layout-change-" + surfaceViewGroup.width + "___" + surfaceViewGroup.height);
		surfaceView.setLayoutParams(surfaceViewGroup);
	}

	/**
	 * Sets the full-screen size used until a preview size arrives. It also caches
	 * DisplayUtil.screenRate, which stays -1 until this runs and which cameraHasOpened later
	 * passes to startPreview.
	 */
	private void setScreenSizeLayout() {
		ViewGroup.LayoutParams surfaceViewGroup = surfaceView.getLayoutParams();
		surfaceViewGroup.width = DisplayUtil.displayPoint.x;
		surfaceViewGroup.height = DisplayUtil.displayPoint.y;
		MLog.e("CameraFragment", "screen: w = " + DisplayUtil.displayPoint.x + " y = " + DisplayUtil.displayPoint.y);

		screenRate = DisplayUtil.screenRate; // 屏幕宽高比率

		surfaceView.setLayoutParams(surfaceViewGroup);
	}

	/**
	 * isTop goes into the arguments because onCreateView reads it back with getArguments, so
	 * create the fragment here rather than with its bare constructor.
	 */
	public static CameraFragment newInstance(boolean top) {
		CameraFragment fragment = new CameraFragment();
		Bundle args = new Bundle();
		args.putBoolean("isTop", top);
		fragment.setArguments(args);
		return fragment;
	}

	public void asyncTakePic(String filePath, Rect rect, View view, CamPicOkCallBack callBack, Bitmap img, Bitmap icon) {
		CameraInterface.getInstance().asyncTakePicture(filePath, rect, view, callBack, img, icon);
	}

	/**
	 * 相机已打开
	 */
	@Override
	public void cameraHasOpened() {
		SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
		CameraInterface.getInstance().startPreview(surfaceHolder, screenRate, previewSizeListener);
	}

	public void closeCamera() {
		CameraInterface.getInstance().stopCamera();
	}

	public boolean isPreview() {
		return CameraInterface.getInstance().isPreviewing();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_camera, container, false);
		handler = new CameraFragment$2(this);
		// The handler and isTop are set here, before onResume opens the camera in the normal
		// lifecycle, because the size message and adjustSurfaceLayout use them.
		isTop = getArguments().getBoolean("isTop");
		findViews();
		setScreenSizeLayout();
		return rootView;
	}

	@Override
	public void onDestroy() {
		CameraInterface.getInstance().stopCamera();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		CameraInterface.getInstance().stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		openCamera();
	}

	public void openCamera() {
		CameraTask task = new CameraTask();
		// The index comes from the static cameraPosition, so a resume reopens whichever camera
		// switchCamera chose last.
		task.setCameraIndex(CameraFragment.cameraPosition);
		task.setCallback(new CameraFragment$3(this));
		CoreLooper.getInstance().submit(task);
	}

	public void rePreview() {
		CameraInterface.getInstance().restartPreview();
	}

	public void setFillViewParams(int visibility) {
		// Only the non-top layout uses the fill view, and requestLayout makes the change take
		// effect.
		if (!isTop) {
			fillView.setVisibility(visibility);
			rootView.requestLayout();
		}
	}

	/**
	 * Looks for a camera facing the other way. If one exists, it stops the current camera, opens
	 * that one with this fragment as the open callback, and flips cameraPosition. Otherwise
	 * nothing changes; for example, a device with only a back camera stays at position 0.
	 */
	public void switchCamera() {
		Camera.CameraInfo cameraIfno = new Camera.CameraInfo();
		final int numOfCameras = Camera.getNumberOfCameras();

		if (CameraFragment.cameraPosition == 0) {
			for (int i = 0; i < numOfCameras; i++) {
				Camera.getCameraInfo(i, cameraIfno);
				if (cameraIfno.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					CameraInterface.getInstance().stopCamera();
					CameraInterface.getInstance().openCamera(this, Camera.CameraInfo.CAMERA_FACING_FRONT);
					CameraFragment.cameraPosition = 1;
					break;
				}
			}
		} else {
			for (int i = 0; i < numOfCameras; i++) {
				Camera.getCameraInfo(i, cameraIfno);
				if (cameraIfno.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					CameraInterface.getInstance().stopCamera();
					CameraInterface.getInstance().openCamera(this, Camera.CameraInfo.CAMERA_FACING_BACK);
					CameraFragment.cameraPosition = 0;
					break;
				}
			}
		}
	}

	public void takePic(String pathDir, CamPicOkCallBack callBack, Bitmap img, Bitmap icon) {
		CameraInterface.getInstance().takePicture(pathDir, callBack, img, icon);
	}
}
