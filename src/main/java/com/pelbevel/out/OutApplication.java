/*
 * Sets up process-wide state when the Android application is created. onCreate records this object
 * as the shared instance and keeps the application context in a static field. It then starts
 * feedback push and the CoreLooper pool. Finally it initializes the cache, then the image and
 * display utilities, then the message database, each with that stored context. getContext returns
 * null until onCreate has run.
 */
package com.pelbevel.out;

import android.app.Application;
import android.content.Context;

import com.umeng.fb.push.FeedbackPush;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.cache.CacheUtils;

import core.CoreLooper;

import java.util.LinkedList;
import java.util.List;

public class OutApplication extends Application {

	public String tag = "MyApplication";
	private static Context context;
	private List pending = new LinkedList();
	private static final Object lock = new Object();
	/** Single instance */
	private static OutApplication instance;

	/**
	 * Static accessor for the application context; it stays null until onCreate assigns it.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Returns the instance stored by onCreate. If none is stored yet, it builds one under a class
	 * lock, checking null again inside so only one is created.
	 */
	public static OutApplication getInstance() {
		if (instance == null)
			synchronized (OutApplication.class) {
				if (instance == null)
					instance = new OutApplication();
			}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so getInstance hands out the object the framework created rather than
		// building a new one.
		instance = this;
		FeedbackPush.getInstance(this).init(true);
		// Must be set before the init helpers below, because each of them reads this static field
		// rather than calling getApplicationContext itself.
		context = getApplicationContext();
		// Starts the task pool (size five: four threads) before cache, image and database setup.
		CoreLooper.startThreadPool(5);
		initCache();
		initImageUtils();
		initDatabase();
	}

	private void initDatabase() {
		MessageDbHelper.init(context);
	}

	private void initImageUtils() {
		ImageDisplayUtils.init(context);
		DisplayUtil.init(context);
	}

	private void initCache() {
		CacheUtils.init(context);
	}
}
