package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK: enable() sets a flag and setPushIntentServiceClass records
 * the app's service class. Nothing arrives from a server; whoever hands on a push message (for
 * example a test, or a feedback reply) reads getPushIntentServiceClass() and starts that
 * service with the message intent (an UmengBaseIntentService passes it to onMessage).
 */
public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;
	private Class<?> pushIntentServiceClass;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public Class<?> getPushIntentServiceClass() {
		return pushIntentServiceClass;
	}
}
