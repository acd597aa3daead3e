/*
 * Base for portrait screens. onCreate locks the orientation and registers the activity with
 * AppManager, and resume and pause report the page and session to MobclickAgent. setContentView
 * installs the toolbar as the support action bar and then calls the subclass's setupViews.
 */
package com.pelbevel.out.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelbevel.out.support.AppManager;
import com.pelbevel.out.support.Config;

public abstract class BaseActivity extends ActionBarActivity {

	protected Toolbar toolbar;
	protected ActionBar actionBar;
	public Activity activity;
	/**
	 * Evaluated per instance, so it holds the concrete subclass name, for example
	 * BlackListActivity, and that name is the analytics page name.
	 */
	public String pageName = BaseActivity.this.getClass().getSimpleName();

	protected abstract void setupViews();
	
	
	public void startAndFinish(Intent intent){
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.addActivity(this);
		activity = this;

	}

	@Override
 protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(activity);
		Config.currentContext = BaseActivity.this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// setupViews runs inside this call, so subclasses that inject their views after
		// setContentView, as BlackListActivity and FBActivity do, can only use toolbar and
		// actionBar there.
		toolbar = (Toolbar) findViewById(android.R.id.title);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		setupViews();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
