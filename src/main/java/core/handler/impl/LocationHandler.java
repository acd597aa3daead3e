/*
 * Throttles location refreshes: once more milliseconds than the task's location type have passed
 * since its stored time, each location observer that is present, main and SMS, is notified and the
 * stored time moves to now.
 */
package core.handler.impl;

import com.pelbevel.out.support.Observer.ObserverManager;

import core.handler.OutHandler;
import core.task.OutTask;
import core.task.impl.LocationTask;

public class LocationHandler extends OutHandler {

	@Override
	public void handle(OutTask task) {
		LocationTask mTask = (LocationTask) task;
		long lastTime = mTask.getLocationTime();
		long curTime = System.currentTimeMillis();
		if (curTime - lastTime - mTask.getLocationType() > 0) {
			if( ObserverManager.getObserver("LOCATION_MAIN") != null)
				ObserverManager.getObserver("LOCATION_MAIN").update("", "");
			if( ObserverManager.getObserver("LOCATION_SMS") != null)
				ObserverManager.getObserver("LOCATION_SMS").update("", "");
			mTask.setLocationTime(curTime);
		}
	}

}
