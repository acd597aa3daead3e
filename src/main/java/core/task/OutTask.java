/*
 * Abstract base for unit-of-work objects: a subclass names its kind by returning one of the
 * numeric id constants from getIdentify, takes optional input through setParams, and carries an
 * OutCallback set by the caller; toString prints only that id.
 */
package core.task;

import com.pelbevel.out.support.model.Params;

import core.callback.OutCallback;

public abstract class OutTask {
    /**
     * Ids run from 1001 to 1009 without gaps, so a new task kind needs an unused value here.
     */
    public final static int NETWORK_TASK_ID = 1001;
    public final static int IO_TASK_ID = 1002;
    public final static int LOOPER_TASK_ID = 1003;

    public final static int CAMERA_TASK_ID = 1004;
    public final static int LOCATION_TASK_ID = 1005;
    public final static int PIC_TASK_ID = 1006;
    public final static int LONG_CLICK_TASK_ID = 1007;
    public final static int CLEAR_TASK_ID = 1008;
    public final static int TAKE_PHOTO_ID = 1009;



    public OutCallback callback;
    public int identify;

    public abstract int getIdentify();
    public abstract void setParams(Params params);

    public void setCallback(OutCallback callback) {
        this.callback = callback;
    }

    public OutCallback getCallBack() {
        return callback;
    }

    @Override
    public String toString(){
        return "id = "+getIdentify();
    }
}
