/*
 * Decodes encoded image bytes at a reduced resolution and rotates bitmaps.
 */
package com.pelbevel.out.support.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageUtil {


    /**
     * 旋转图
     *
     * @param rotate 角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        // Builds a rotated copy and recycles the source unless createBitmap returned the source
        // itself. Callers must use only the returned bitmap afterwards.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        if (rotated != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Chooses the decode divisor from the longer side: under 1500 gives 1, 1500 to 2999 gives 2,
     * and 3000 or more gives 4. For example, a 4000x3000 image decodes at 1000x750.
     */
    private static int calculateSampleSize(int width, int height) {
        int sample = 1;
        if (width >= height) {
            if (width >= 1500 && width < 3000) {
                sample = 2;
            } else if (width >= 3000) {
                sample = 4;
            }
        } else {
            if (height >= 1500 && height < 3000) {
                sample = 2;
            } else if (height >= 3000) {
                sample = 4;
            }
        }
        return sample;
    }

    public static Bitmap decodeSampledBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sample = calculateSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);

    }
}
