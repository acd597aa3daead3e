/*
 * Runs the settings screen: four checkboxes tied to Config.Setting's shake, sound and
 * save-in-photo flags and the user's allow-stranger flag, plus rows for the blacklist, clearing
 * the cache and logging out. onCreate inflates and injects the views, loads the stored states, and
 * only then attaches the shared check listener. The clear-cache and logout rows open confirm
 * dialogs that are built on first use and then reused. Confirming clears the cache with a toast of
 * the space freed, or logs out.
 */
package com.pelbevel.out.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gc.materialdesign.views.LayoutRipple;
import com.pelbevel.out.R;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.login.GetSMSActivity;

import core.CoreLooper;
import core.task.impl.NetworkTask;

import java.util.Locale;

public class SettingActivity extends BaseActivity {
	/**
	 * Sends allow_stranger as "1" or "0" in a user.update NetworkTask queued on CoreLooper, and no
	 * result is handled here.
	 */
	void setAllowStranger(boolean allow) {
		OutParams params = new OutParams();
		params.put("allow_stranger", allow ? "1" : "0");
		NetworkTask request = new NetworkTask("user.update");
		request.setParams(params);
		request.setEnabled(true);
		CoreLooper.getInstance().submit(request);
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingActivity$1(this);

	@InjectView(R.id.zhendong_checkbox)
	CheckBox	mZhendongCheckbox;
	@InjectView(R.id.sound_checkbox)
	CheckBox	mSoundCheckbox;
	@InjectView(R.id.save_checkbox)
	CheckBox	mSaveCheckbox;
	@InjectView(R.id.tixing_checkbox)
	CheckBox	mTixingCheckbox;

	@InjectView(R.id.black_linear)
	LayoutRipple	mBlackLinear;
	@InjectView(R.id.clear_cache_linear)
	LayoutRipple	mClearCacheLinear;
	@InjectView(R.id.logonout_linear)
	LayoutRipple	mLogonOutLinear;

	private OutDialog	clearCacheDialog;
	private OutDialog	logoutDialog;

	private void bindCheckListeners() {
		mZhendongCheckbox.setOnCheckedChangeListener(checkedChangeListener);
		mSoundCheckbox.setOnCheckedChangeListener(checkedChangeListener);
		mSaveCheckbox.setOnCheckedChangeListener(checkedChangeListener);
		mTixingCheckbox.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Clears the stored user preferences, then opens GetSMSActivity with the phone number and a
	 * LOGOUT flag. CLEAR_TOP with SINGLE_TOP removes the activities above an existing
	 * GetSMSActivity and hands it the intent instead of creating a new one, and finish closes this
	 * screen.
	 */
	final void logout() {
		UserStatusUtils.clearUserPrefs();
		Intent intent = new Intent();
		intent.setClass(activity, GetSMSActivity.class);
		intent.putExtra("PHONE_NUMB", RequestUtils.phoneNumb);
		intent.putExtra("LOGOUT", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting);
		// Must follow setContentView, because injection looks the views up in the inflated layout;
		// the view fields stay null until then.
		ButterKnife.inject(this);
		mBlackLinear.setRippleSpeed(120);
		mClearCacheLinear.setRippleSpeed(120);
		mLogonOutLinear.setRippleSpeed(120);
		// The states load before the listeners are bound, so loading writes nothing back and sends
		// no user.update request.
		loadCheckStates();
		bindCheckListeners();
	}

	private void loadCheckStates() {
		mZhendongCheckbox.setChecked(Config.Setting.isShakeRemind());
		mSoundCheckbox.setChecked(Config.Setting.isSoundRemind());
		mSaveCheckbox.setChecked(Config.Setting.isSaveInPhoto());
		mTixingCheckbox.setChecked(UserStatusUtils.getCurrentUser().isAllowStranger());
	}

	@OnClick(R.id.black_linear)
	public void onBlackListClick() {
		Intent intent = new Intent();
		intent.setClass(activity, BlackListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.clear_cache_linear)
	public void onClearCacheClick() {
		showClearCacheDialog();
	}

	@OnClick(R.id.logonout_linear)
	public void onLogoutClick() {
		// The dialog is built on the first click and kept, so later clicks show the same dialog
		// with its listener already set.
		if (null == logoutDialog) {
			logoutDialog = new OutDialog(activity, "重新登录", "退出后将无法查看童鞋们发给你的萌照哦~", View.GONE,
					"取消", View.VISIBLE, "确定退出");
			logoutDialog.setPositiveListener(new SettingActivity$3(this));
		}
		logoutDialog.show();
	}

	private void showClearCacheDialog() {
		if (null == clearCacheDialog) {
			clearCacheDialog = new OutDialog(activity, "清除缓存", "您确定要清除缓存吗？", View.VISIBLE,
					"取消", View.VISIBLE, "确定");
			clearCacheDialog.setPositiveListener(new SettingActivity$4(this));
		}
		clearCacheDialog.show();
	}

	final void showFreedSpaceToast(long freedBytes) {
		// Converts bytes to megabytes with two decimals, for example 5242880 / 1048576.0 = 5.00,
		// and Locale.US keeps the decimal separator a dot.
		showToast("已经为您瘦身" + String.format(Locale.US, "%.2f", freedBytes / 1048576.0) + "M空间了哟");
	}

	@Override
	protected void setupViews() {
		toolbar.setNavigationOnClickListener(new SettingActivity$2(this));
		actionBar.setTitle("设置");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
}
