/*
 * Take-photo task that holds everything one capture is handed: the preview View, crop Rect, name,
 * index and a CamPicOkCallBack, plus slots for raw bytes, a full Bitmap and a thumbnail. It
 * reports TAKE_PHOTO_ID and ignores setParams. Each getter returns the stored reference as-is,
 * null (or 0 for the index) until the matching setter runs.
 */
package core.task.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class TakePhotoTask extends OutTask {

    private Rect cropRect;
    private View previewView;
    private String photoName;
    private int photoIndex;
    /**
     * Kept apart from the inherited OutCallback field; the two are set and read independently.
     */
    private CameraInterface.CamPicOkCallBack picOkCallback;
    private Bitmap thumbnail;


    /**
     * setPhotoData stores the caller's array without copying, so later writes to that array show
     * through getPhotoData.
     */
    private byte[] photoData;

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setPreviewView(View previewView) {
        this.previewView = previewView;
    }

    public void setPicOkCallback(CameraInterface.CamPicOkCallBack picOkCallback) {
        this.picOkCallback = picOkCallback;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;

    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public View getPreviewView() {
        return previewView;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }
    public byte[] getPhotoData() {
        return photoData;
    }

    public String getPhotoName() {
        return photoName;
    }

    @Override
    public int getIdentify() {
        return TAKE_PHOTO_ID;
    }

    public CameraInterface.CamPicOkCallBack getPicOkCallback() {
        return picOkCallback;
    }

    @Override
    public void setParams(Params params) {

    }
}
