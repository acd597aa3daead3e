package com.pelbevel.out.support.Observer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One listener per key ("CLEAR", "LOCATION_MAIN", "ANIMATION_MAIN", "FRIEND_CHANGE", ...). Adding
 * under a key replaces the listener before it. getObserver returns null for a key with none.
 */
public class ObserverManager {

	private static final ConcurrentHashMap<String, ObserverListener> observers = new ConcurrentHashMap<String, ObserverListener>();

	public static void addObserver(String key, ObserverListener listener) {
		observers.put(key, listener);
	}

	public static void removeObserver(String key) {
		observers.remove(key);
	}

	public static ObserverListener getObserver(String key) {
		return observers.get(key);
	}
}
