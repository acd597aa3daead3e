package com.pelbevel.out.support.Observer;

/**
 * Listener kept by ObserverManager under one key. update runs onEvent at once on the caller's
 * thread; events fired from a CoreLooper handler arrive on a worker thread.
 */
public abstract class ObserverListener {

	public abstract void onEvent(String key, Object value);

	public void update(String key, Object value) {
		onEvent(key, value);
	}
}
