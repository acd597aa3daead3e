package com.pelbevel.out.support.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.pelbevel.out.OutApplication;
import com.pelbevel.out.support.BitmapUtils;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.camera.util.CamParaUtil;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.camera.util.ImageUtil;

import core.CoreLooper;
import core.task.impl.TakePhotoTask;

import java.io.IOException;

/**
 * The one open camera. It is opened from CoreLooper's executor (CameraTask) and from the UI thread
 * (switching cameras), so the methods that change it are synchronized. Taking a picture stops the
 * preview until restartPreview; the picture callbacks reach the caller on the main thread.
 */
public class CameraInterface {

	private static final String TAG = "CameraInterface";

	private static volatile CameraInterface instance;

	private volatile Camera camera;
	private volatile boolean previewing;
	/** The id the camera was opened with: 0 is the back camera, whose photos turn 90 degrees. */
	private int cameraId;

	public interface CamOpenOverCallback {
		void cameraHasOpened();
	}

	/**
	 * Told the full path of the saved photo.
	 */
	public interface CamPicOkCallBack {
		void onPictureSaved(String path);
	}

	public interface PreviewSizeListener {
		void onPreviewSizeChanged(Camera.Size size);
	}

	private CameraInterface() {
	}

	public static CameraInterface getInstance() {
		if (instance == null) {
			synchronized (CameraInterface.class) {
				if (instance == null) {
					instance = new CameraInterface();
				}
			}
		}
		return instance;
	}

	/**
	 * Opens the camera and then tells the callback. A camera that cannot be opened (in use by
	 * another app) leaves getCamera null and the callback untold.
	 */
	public synchronized void openCamera(CamOpenOverCallback callback, int cameraId) {
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			MLog.e(TAG, "openCamera " + cameraId + " " + e.getMessage());
			return;
		}
		this.cameraId = cameraId;
		callback.cameraHasOpened();
	}

	public synchronized void stopCamera() {
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	/**
	 * Picks the preview and picture sizes whose ratio is nearest the screen's (screenRate is
	 * height over width, the camera's sizes are landscape), shows the preview upright on the
	 * holder and tells the listener the preview size.
	 */
	public synchronized void startPreview(SurfaceHolder holder, float screenRate, PreviewSizeListener listener) {
		if (camera == null) {
			return;
		}
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
		Camera.Parameters parameters = camera.getParameters();
		CamParaUtil.CameraSizePair sizePair = CamParaUtil.getInstance().findBestSizePair(parameters.getSupportedPictureSizes(),
				parameters.getSupportedPreviewSizes(), screenRate, DisplayUtil.displayPoint.x);
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setPictureSize(sizePair.getPicSize().width, sizePair.getPicSize().height);
		parameters.setPreviewSize(sizePair.getPreviewSize().width, sizePair.getPreviewSize().height);
		camera.setParameters(parameters);
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			MLog.e(TAG, "setPreviewDisplay " + e.getMessage());
			return;
		}
		camera.startPreview();
		previewing = true;
		listener.onPreviewSizeChanged(camera.getParameters().getPreviewSize());
	}

	/**
	 * Starts the preview again after a picture.
	 */
	public synchronized void restartPreview() {
		if (camera != null) {
			camera.startPreview();
			previewing = true;
		}
	}

	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			Config.ringPhoto(OutApplication.getContext());
		}
	};

	/**
	 * Takes a picture while the preview runs and makes the photo here, in the picture callback
	 * (the main thread): turned upright, cut square from the top, the emoji and text layers drawn
	 * on, saved at path. The callback gets the saved path. Both layers are recycled.
	 */
	public synchronized void takePicture(final String path, final CamPicOkCallBack callback, final Bitmap emojiBitmap, final Bitmap textBitmap) {
		if (camera == null || !previewing) {
			return;
		}
		previewing = false;
		final int id = cameraId;
		camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String savedPath = savePhoto(data, id, path, emojiBitmap, textBitmap);
				if (savedPath != null && !savedPath.equals("") && callback != null) {
					callback.onPictureSaved(savedPath);
				}
			}
		});
	}

	private static String savePhoto(byte[] data, int cameraId, String path, Bitmap overlay, Bitmap text) {
		String savedPath = null;
		Bitmap bitmap = ImageUtil.decodeSampledBitmap(data);
		if (bitmap != null) {
			Bitmap rotated = ImageUtil.rotateBitmap(bitmap, cameraId == 0 ? 90f : -90f);
			int width = rotated.getWidth();
			Bitmap square = Bitmap.createBitmap(rotated, 0, 0, width, width);
			Bitmap photo = BitmapUtils.composeBitmap(square, overlay, text);
			savedPath = FileUtil.saveBitmap(photo, path);
			for (Bitmap b : new Bitmap[] { bitmap, rotated, square, photo }) {
				if (!b.isRecycled()) {
					b.recycle();
				}
			}
		}
		if (overlay != null && !overlay.isRecycled()) {
			overlay.recycle();
		}
		if (text != null && !text.isRecycled()) {
			text.recycle();
		}
		return savedPath;
	}

	/**
	 * Takes a picture while the preview runs and hands the JPEG to CoreLooper as a TakePhotoTask
	 * (TakePhotoHandler makes and saves the photo on the executor, and sends the thumbnail to the
	 * ANIMATION_MAIN observer). The callback is told the saved path on the main thread.
	 */
	public synchronized void asyncTakePicture(final String path, final Rect rect, final View view, final CamPicOkCallBack callback,
			final Bitmap emojiBitmap, final Bitmap textBitmap) {
		if (camera == null || !previewing) {
			return;
		}
		previewing = false;
		final int id = cameraId;
		camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				TakePhotoTask task = new TakePhotoTask();
				task.setPhotoData(data);
				task.setPhotoName(path);
				task.setPhotoIndex(id);
				task.setThumbnail(emojiBitmap);
				task.setBitmap(textBitmap);
				task.setCropRect(rect);
				task.setPreviewView(view);
				task.setPicOkCallback(callback == null ? null : new MainThreadCallBack(callback));
				CoreLooper.getInstance().submit(task);
			}
		});
	}

	/**
	 * Passes the saved path on to the caller's callback on the main thread.
	 */
	private static class MainThreadCallBack implements CamPicOkCallBack {
		private final CamPicOkCallBack callback;

		MainThreadCallBack(CamPicOkCallBack callback) {
			this.callback = callback;
		}

		@Override
		public void onPictureSaved(final String path) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onPictureSaved(path);
				}
			});
		}
	}
}
