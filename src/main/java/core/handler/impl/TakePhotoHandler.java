/*
 * Turns raw photo bytes from a photo task into a saved, composed image. The bytes are decoded,
 * rotated 90 degrees for camera 0 and -90 otherwise, cropped to a top square, composed with the
 * overlay and watermark, and saved to the task's path; an 80 dp thumbnail goes to the main
 * animation observer with the crop rect and preview view, and the saved path goes to the picture
 * callback.
 */
package core.handler.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.pelbevel.out.adapter.model.AnimationModel;
import com.pelbevel.out.support.BitmapUtils;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.camera.CameraInterface.CamPicOkCallBack;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.camera.util.ImageUtil;

import core.handler.OutHandler;
import core.task.OutTask;
import core.task.impl.TakePhotoTask;

public class TakePhotoHandler extends OutHandler {

	@Override
	public void handle(OutTask task) {
		TakePhotoTask mTask = (TakePhotoTask) task;
		int cameraId = mTask.getPhotoIndex();
		byte[] data = mTask.getPhotoData();
		String mPath = mTask.getPhotoName();
		Rect img_rect = mTask.getCropRect();
		View view = mTask.getPreviewView();
		Bitmap overlay = mTask.getThumbnail();
		Bitmap wartMark = mTask.getBitmap();
		final CamPicOkCallBack callback = mTask.getPicOkCallback();
		
		Bitmap bitmap = ImageUtil.decodeSampledBitmap(data);
		if (bitmap != null) {
			Bitmap rotatedBitmap;
			if (cameraId == 0) {
				rotatedBitmap = ImageUtil.rotateBitmap(bitmap, 90f);
			} else {
				rotatedBitmap = ImageUtil.rotateBitmap(bitmap, -90f);
			}
			int nw = rotatedBitmap.getWidth();
			// The square's side equals the rotated width: a 1200x1600 result keeps its top
			// 1200x1200, and a height below the width makes createBitmap throw.
			Bitmap scaleBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, nw, nw);

			Bitmap tempBitmap = BitmapUtils.composeBitmap(scaleBitmap,
					overlay, wartMark);
			String savedImagePath = FileUtil.saveBitmap(tempBitmap, mPath);
			Bitmap smallBitmap = BitmapUtils.scaleBitmap(tempBitmap,
					DisplayUtil.dip2px( 80f), DisplayUtil.dip2px( 80f));
			if( smallBitmap != null ){
				AnimationModel barModel = new AnimationModel();
				barModel.bitmap = smallBitmap;
				barModel.rect = img_rect;
				barModel.view = view;
				ObserverManager.getObserver(
						"ANIMATION_MAIN").update(
						"animation", barModel);
			}
			if (savedImagePath != null && !savedImagePath.equals("")
					&& callback != null)
				callback.onPictureSaved(savedImagePath);
			// createBitmap can return its source when the crop covers it whole, so each recycle
			// first checks isRecycled.
			if (!rotatedBitmap.isRecycled())
				rotatedBitmap.recycle();
			if (!scaleBitmap.isRecycled())
				scaleBitmap.recycle();
			if (!tempBitmap.isRecycled())
				tempBitmap.recycle();
			// The task's overlay and watermark are recycled here, so they cannot be reused after
			// handling.
			if (overlay != null && !overlay.isRecycled()) {
				overlay.recycle();
			}
			if (wartMark != null && !wartMark.isRecycled()) {
				wartMark.recycle();
			}
		}
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
}
