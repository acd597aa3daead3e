/*
 * Maps each OutTask to a handler by its identify code and runs it once on CoreLooper's shared
 * thread pool. The queue thread calls dispatch for every task it drains. A fresh handler is
 * created for each task, so no handler state carries from one task to the next.
 */
package core;

import core.handler.OutHandler;
import core.handler.impl.CameraHandler;
import core.handler.impl.ClearHandler;
import core.handler.impl.LocationHandler;
import core.handler.impl.NetworkHandler;
import core.handler.impl.PicHandler;
import core.handler.impl.TakePhotoHandler;
import core.task.OutTask;

public final class CoreLooper$CoreHandler {
    final CoreLooper looper;

    public CoreLooper$CoreHandler(CoreLooper looper) {
        super();
        this.looper = looper;
    }

    public void dispatch(OutTask outtask) {
        OutHandler handler = null;
        // Any identify not listed throws RuntimeException on the calling queue thread before
        // anything reaches the pool; since run catches only InterruptedException, this ends the
        // queue thread.
        switch(outtask.getIdentify()) {
        default:
            throw new RuntimeException("\u65E0\u6CD5\u5904\u7406\u7684OutTask\u8BF7\u6C42");

        // Network and IO tasks share NetworkHandler.
        case OutTask.NETWORK_TASK_ID: 
        case OutTask.IO_TASK_ID: 
            handler = new NetworkHandler();
            break;

        case OutTask.LOOPER_TASK_ID:
            handler = new LocationHandler();
            break;

        case OutTask.PIC_TASK_ID:
            handler = new PicHandler();
            break;

        case OutTask.CAMERA_TASK_ID:
            handler = new CameraHandler();
            break;

        case OutTask.CLEAR_TASK_ID:
            handler = new ClearHandler();
            break;

        case OutTask.TAKE_PHOTO_ID:
            handler = new TakePhotoHandler();
            break;
        }
        // getExecutor returns null until CoreLooper.startThreadPool has run, so that call must
        // come before the first dispatch.
        CoreLooper.getExecutor().execute(new DispatchRunnable(this, handler, outtask));
    }

}
