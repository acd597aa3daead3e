/*
 * Carries one task and the handler chosen for it into the thread pool, so that handle runs on a
 * pool thread rather than on the queue thread.
 */
package core;

import core.handler.OutHandler;
import core.task.OutTask;

class DispatchRunnable implements Runnable {
    final CoreLooper$CoreHandler coreHandler;
    final OutHandler handler;
    final OutTask task;

    DispatchRunnable(CoreLooper$CoreHandler coreHandler, OutHandler handler, OutTask task) {
        super();
        this.coreHandler = coreHandler;
        this.handler = handler;
        this.task = task;
    }

    public void run() {
        handler.handle(task);
    }
}
