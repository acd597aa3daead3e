/*
 * Camera request task holding only an int camera index, 0 until set; getIdentify returns
 * CAMERA_TASK_ID and setParams ignores its argument.
 */
package core.task.impl;

import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class CameraTask extends OutTask {

    int cameraIndex;

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    @Override
    public int getIdentify() {
        return CAMERA_TASK_ID;
    }

    @Override
    public void setParams(Params params) {

    }
}
