/*
 * Clears once the task is over a second old: past 1000 ms from its timestamp, the CLEAR observer
 * is notified and the task is cancelled; otherwise, or for a null task, nothing happens.
 */
package core.handler.impl;

import com.pelbevel.out.support.Observer.ObserverManager;

import core.CoreLooper;
import core.handler.OutHandler;
import core.task.OutTask;
import core.task.impl.ClearTask;

public class ClearHandler extends OutHandler {

	@Override
	public void handle(OutTask task) {
		if (task != null) {
			ClearTask mTask = (ClearTask) task;
			long interval = System.currentTimeMillis() - mTask.getTimestamp();
			if( interval > 1000 ){
				ObserverManager.getObserver("CLEAR").update("", "");
				CoreLooper.getInstance().cancel(task);
			}
		}
	}


}
