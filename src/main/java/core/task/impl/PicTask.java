/*
 * Picture task carrying a file path and an index; it reports PIC_TASK_ID, ignores setParams, and
 * leaves picPath null and picIndex 0 until their setters run.
 */
package core.task.impl;

import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class PicTask extends OutTask {


    private String picPath;
    private int picIndex;

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    @Override
    public int getIdentify() {
        return PIC_TASK_ID;
    }

    @Override
    public void setParams(Params params) {

    }
}
