package com.pelbevel.out.support.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where photos are kept and how they are written. A photo is known by its full path everywhere:
 * the new-path methods hand out one, saveBitmap writes the photo there and returns it, and the
 * upload reads the same file.
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * The app's own pictures folder on external storage, or in its internal files folder while
	 * external storage is not available.
	 */
	private static File getPhotoDir() {
		Context context = OutApplication.getContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * A new photo path, named by the current time, e.g. .../Pictures/IMG_1420070400000.jpg.
	 */
	public static String createPhotoPath() {
		return new File(getPhotoDir(), "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/**
	 * Writes the bitmap as a JPEG at path and returns that path, or null when it cannot be
	 * written. With the "save in photo" setting on, the photo also goes to the gallery.
	 */
	public static String saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
		} catch (IOException e) {
			MLog.e(TAG, "saveBitmap " + path + " " + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		if (Config.Setting.isSaveInPhoto()) {
			MediaStore.Images.Media.insertImage(OutApplication.getContext().getContentResolver(), bitmap, file.getName(), null);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Stores a downloaded picture in the image loader's disk cache under its url, so showing that
	 * url later reads the local copy. Closes the stream.
	 */
	public static boolean saveStream(InputStream is, String url) {
		try {
			return ImageLoader.getInstance().getDiskCache().save(url, is, null);
		} catch (IOException e) {
			MLog.e(TAG, "saveStream " + url + " " + e.getMessage());
			return false;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The file uri the image loader takes for a local path.
	 */
	public static String getFileUri(String path) {
		return "file://" + path;
	}

	/**
	 * The file to upload for a photo: the photo is saved under its full path, so it is that path.
	 */
	public static String getUploadPath(String path) {
		return path;
	}
}
