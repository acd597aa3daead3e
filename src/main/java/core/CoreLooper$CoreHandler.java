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

    public CoreLooper$CoreHandler(CoreLooper looper1) {
        super();
        this.looper = looper1;
    }

    /**
     * Creates a new handler per task and runs it on the executor. 1001 and 1002 share
     * NetworkHandler. An unlisted identify throws, and since run catches only
     * InterruptedException, that stops the queue thread.
     */
    public void dispatch(OutTask outtask) {
        Object obj = null;
        switch(outtask.getIdentify()) {
        default:
            throw new RuntimeException("\u65E0\u6CD5\u5904\u7406\u7684OutTask\u8BF7\u6C42");

        case 1001: 
        case 1002: 
            obj = new NetworkHandler();
            break;

        case 1003:
            obj = new LocationHandler();
            break;

        case 1006:
            obj = new PicHandler();
            break;

        case 1004:
            obj = new CameraHandler();
            break;

        case 1008:
            obj = new ClearHandler();
            break;

        case 1009:
            obj = new TakePhotoHandler();
            break;
        }
        CoreLooper.getExecutor().execute(new DispatchRunnable(this, ((OutHandler) (obj)), outtask));
    }

}
