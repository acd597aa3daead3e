/*
 * Background loop that feeds CoreLooper's work. Ordinary tasks wait in queue and, every 20 ms, are
 * drained and passed to coreHandler, which runs each once on the thread pool. Location and clear
 * tasks instead live in CoreLooper.runningHandlers with their handler and are handled again on
 * this thread on every pass until removeTask drops them. handleTask and removeTask are called from
 * submitting threads, so both structures are concurrent collections shared with run.
 */
package core;

import com.pelbevel.out.support.MLog;

import core.handler.impl.ClearHandler;
import core.handler.impl.LocationHandler;
import core.task.OutTask;
import core.task.impl.ClearTask;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue Thread
 */
class CoreLooper$QueueThread extends Thread {
    /**
     * Holds one-shot tasks until the next pass; equals decides both duplicates and removal.
     */
    private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    private boolean running = true;

    final CoreLooper looper;

    CoreLooper$QueueThread(CoreLooper core) {
        looper = core;
    }

    public void handleTask(OutTask task) {
        boolean flag = false;
        MLog.e("CoreLooper", task.toString());
        // tasks 1005 and 1008 keep running; only one of each is kept
        switch (task.getIdentify()) {
            // A second location task is ignored while any location task is registered, whatever
            // its other fields.
            case OutTask.LOCATION_TASK_ID:
                Enumeration keys = looper.runningHandlers.keys();
                while (keys.hasMoreElements()) {
                    Object element = keys.nextElement();
                    OutTask outTask = (OutTask)element;
                    if (outTask.getIdentify() == OutTask.LOCATION_TASK_ID) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    looper.runningHandlers.put(task, new LocationHandler());
                }
                break;
            case OutTask.CLEAR_TASK_ID:
                ClearTask clearTask = (ClearTask) task;
                Enumeration keys2 = looper.runningHandlers.keys();
                while (keys2.hasMoreElements()) {
                    Object element = keys2.nextElement();
                    OutTask outTask = (OutTask)element;
                    if (outTask.getIdentify() == OutTask.CLEAR_TASK_ID) {
                        flag = true;
                        ClearTask c = (ClearTask)outTask;
                        // A second clear task is not added; its timestamp is copied onto the
                        // registered one, which keeps running with the newer value.
                        c.setTimestamp(clearTask.getTimestamp());
                        break;
                    }
                }
                if (!flag) {
                    looper.runningHandlers.put(task, new ClearHandler());
                }
                break;
            // A task equal to one still waiting is dropped; once it has been drained, an equal
            // task can be queued again.
            default:
                if (!queue.contains(task))
                    queue.add(task);
        }
    }

    /**
     * Reverses handleTask: persistent tasks leave runningHandlers, and others are removed only if
     * they have not yet been drained from queue.
     */
    public void removeTask(OutTask task) {
        if (task.getIdentify() == OutTask.LOCATION_TASK_ID) {
            // Only a location task equal to the registered key stops it; an instance that is not
            // equal leaves it running.
            if (looper.runningHandlers.containsKey(task)) {
                looper.runningHandlers.remove(task);
            }
        } else if (task.getIdentify() == OutTask.CLEAR_TASK_ID) {
            // Any clear task stops the registered one: if this exact key is absent, the first
            // clear-type key found is removed instead.
            if (!looper.runningHandlers.containsKey(task)) {
                Enumeration keys = looper.runningHandlers.keys();
                while (keys.hasMoreElements()) {
                    Object element = keys.nextElement();
                    OutTask t = (OutTask) element;
                    if (t.getIdentify() == OutTask.CLEAR_TASK_ID) {
                        looper.runningHandlers.remove(t);
                        break;
                    }
                }
            } else {
                looper.runningHandlers.remove(task);
            }

        } else {
            if (queue.contains(task)) {
                queue.remove(task);
            }
        }

    }

    public void run() {
        while (running) {
            try {
                // The 20 ms pause sets the polling rate, so each persistent handler runs about 50
                // times a second, less whatever time the handlers take.
                sleep(20);
                // 处理一般的请求
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    OutTask task = (OutTask) iterator.next();
                    // ConcurrentLinkedQueue's iterator supports remove, and tasks added during the
                    // drain are taken either in this pass or in the next.
                    iterator.remove();
                    if (task != null) {
                        looper.coreHandler.dispatch(task);
                    }
                }

                // 处理持续的请求
                for (Map.Entry map : (Set<Map.Entry>) looper.runningHandlers
                        .entrySet()) {
                    OutTask task = (OutTask) map.getKey();
                    switch (task.getIdentify()) {
                        case OutTask.LOCATION_TASK_ID:
                            LocationHandler l = (LocationHandler)map.getValue();
                            l.handle(task);
                            break;
                        case OutTask.CLEAR_TASK_ID:
                            ClearHandler clearHandler = (ClearHandler)map.getValue();
                            clearHandler.handle(task);
                        break;
                        default:
                            break;
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
