/*
 * Tracks started activities in a static list so they can be closed in bulk: finishAllExceptMain
 * closes all but MainActivity instances, and exitApp notifies the analytics agent of the process
 * exit, finishes every tracked activity and empties the list.
 */
package com.pelbevel.out.support;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.pelbevel.out.ui.MainActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class AppManager {

	private static List activities = new LinkedList();

	public static final void addActivity(Activity activity) {
		activities.add(activity);
	}

	// 所有activity除了mainactivity
	public static synchronized void finishAllExceptMain() {

		// Removing through the iterator before finish keeps the loop valid while the list shrinks;
		// MainActivity entries stay registered.
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			if (activity instanceof MainActivity) {
				continue;
			}
			iterator.remove();
			activity.finish();
		}

	}

	public static void exitApp(Context context) {
		MobclickAgent.onKillProcess(context);
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
		}

		activities.clear();

	}

}
