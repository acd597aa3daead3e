/*
 * Gives each fragment-hosting screen a shared lifecycle. Creation records the screen in the
 * app-wide list and in the activity field. Each resume and pause pair brackets an analytics page
 * named after the concrete subclass, and each resume also marks the screen as the current context.
 */
package com.pelbevel.out.ui.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelbevel.out.support.AppManager;
import com.pelbevel.out.support.Config;

/**
 * Base for the screens that host fragments: locks portrait, registers with AppManager and reports
 * page analytics, as BaseActivity does.
 */
public class BaseFragmentActivity extends FragmentActivity {

	public Activity activity;
	public String tag = BaseFragmentActivity.this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.addActivity(this);
		// Set after registration; subclasses can use it as their Context once super.onCreate has
		// returned.
		activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(activity);
		// Refreshed on every resume, so it holds the screen last brought to the front.
		Config.currentContext = BaseFragmentActivity.this;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
