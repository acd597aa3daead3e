/*
 * Hands a network task and its callback to a new Volley helper, which queues the request
 * asynchronously; results come back through the callback, not from this method.
 */
package core.handler.impl;

import core.callback.impl.HttpResponse;
import core.handler.OutHandler;
import core.helper.VolleyNetworkHelper;
import core.task.OutTask;
import core.task.impl.NetworkTask;

public class NetworkHandler extends OutHandler {
	@Override
	public void handle(OutTask task) {
		NetworkTask networkTask = (NetworkTask) task;
		HttpResponse.NetWorkResponse callBack = (HttpResponse.NetWorkResponse) task
				.getCallBack();
			VolleyNetworkHelper helper = new VolleyNetworkHelper();
			helper.doPost(networkTask, callBack);
	}
}
