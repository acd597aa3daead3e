package core;

import core.handler.OutHandler;
import core.task.OutTask;

/**
 * Carries one task to the executor so its handler runs off the queue thread.
 */
class DispatchRunnable implements Runnable {
    final CoreLooper$CoreHandler coreHandler;
    final OutHandler handler;
    final OutTask task;

    DispatchRunnable(CoreLooper$CoreHandler coreHandler1, OutHandler handler1, OutTask task1) {
        super();
        coreHandler = coreHandler1;
        handler = handler1;
        task = task1;
    }

    public void run() {
        handler.handle(task);
    }
}
