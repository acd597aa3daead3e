/*
 * Process-wide entry point for background tasks. A lazily created singleton owns the queue thread,
 * the map of persistent tasks to handlers and the dispatcher. A static fixed pool runs dispatched
 * tasks and a static Volley queue serves network requests. startThreadPool must run before any
 * task is dispatched, and submit before cancel.
 */
package core;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.support.volley.VolleyHurlStack;

import core.task.OutTask;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreLooper {

    private volatile static CoreLooper instance;
    private volatile static RequestQueue requestQueue;
    private static final Object lock = new Object();

    static ExecutorService executor;

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Needs maxTaskSize of at least 2: the pool gets maxTaskSize - 1 threads (5 gives 4), and
     * Executors.newFixedThreadPool rejects 0 with IllegalArgumentException.
     */
    public static void startThreadPool(int maxTaskSize) {
        getInstance();
        createThreadPool(maxTaskSize);
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CoreLooper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CoreLooper();
                }
            }
        }  
        return instance;  
    }

    private static void createThreadPool(int maxTaskSize) {
        executor = Executors.newFixedThreadPool(maxTaskSize - 1);
    }

    private volatile CoreLooper$QueueThread queueThread;

    CoreLooper$CoreHandler coreHandler = new CoreLooper$CoreHandler(this);

    private ConcurrentLinkedQueue pendingTasks = new ConcurrentLinkedQueue();

    /**
     * Keys are persistent OutTasks and values are their handlers; QueueThread.handleTask and
     * removeTask write it, and its run loop reads it.
     */
    ConcurrentHashMap runningHandlers = new ConcurrentHashMap();

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            synchronized (lock) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(OutApplication.getContext(), new VolleyHurlStack());
                }
            }
        }
        return requestQueue;
    }

    /**
     * The thread starts on the first submit, not at construction, and only once.
     */
    private void startQueueThread() {
        if (queueThread == null) {
            synchronized (lock) {
                if (queueThread == null) {
                    queueThread = new CoreLooper$QueueThread(this);
                    queueThread.start();
                }
            }
        }
    }

    public void submit(OutTask task) {
        startQueueThread();
        queueThread.handleTask(task);
    }

    /**
     * queueThread is created only by submit, so calling cancel first throws NullPointerException.
     */
    public void cancel(OutTask task) {
        queueThread.removeTask(task);
    }
}
