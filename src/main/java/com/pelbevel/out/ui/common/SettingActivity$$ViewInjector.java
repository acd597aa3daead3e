package com.pelbevel.out.ui.common;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.LayoutRipple;
import com.pelbevel.out.R;

public class SettingActivity$$ViewInjector {
	/**
	 * Binds every field and row click listener of the activity. findRequiredView fails when an id
	 * is missing, so the layout must contain all seven views.
	 */
	public static void inject(ButterKnife.Finder drip, final SettingActivity source, Object space) {
		source.mZhendongCheckbox = (CheckBox) drip
				.findRequiredView(space, R.id.zhendong_checkbox, "field 'mZhendongCheckbox'");
		source.mSoundCheckbox = (CheckBox) drip.findRequiredView(space, R.id.sound_checkbox, "field 'mSoundCheckbox'");
		source.mSaveCheckbox = (CheckBox) drip.findRequiredView(space, R.id.save_checkbox, "field 'mSaveCheckbox'");
		source.mTixingCheckbox = (CheckBox) drip.findRequiredView(space, R.id.tixing_checkbox, "field 'mTixingCheckbox'");
		// Each clickable row is cast to its field and also gets its click listener here.
		View targetIds = drip.findRequiredView(space, R.id.black_linear, "field 'mBlackLinear' and method 'blackList'");
		source.mBlackLinear = (LayoutRipple) targetIds;
		targetIds.setOnClickListener(new SettingActivity$$ViewInjector$1(source));
		View view = drip.findRequiredView(space, R.id.clear_cache_linear, "field 'mClearCacheLinear' and method 'clearCache'");
		source.mClearCacheLinear = (LayoutRipple) view;
		view.setOnClickListener(new SettingActivity$$ViewInjector$2(source));
		View targetIds2 = drip.findRequiredView(space, R.id.logonout_linear, "field 'mLogonOutLinear' and method 'logonOut'");
		source.mLogonOutLinear = (LayoutRipple) targetIds2;
		targetIds2.setOnClickListener(new SettingActivity$$ViewInjector$3(source));
	}

	/**
	 * Drops all view references so the activity no longer holds the views.
	 */
	public static void reset(SettingActivity source) {
		source.mZhendongCheckbox = null;
		source.mSoundCheckbox = null;
		source.mSaveCheckbox = null;
		source.mTixingCheckbox = null;
		source.mBlackLinear = null;
		source.mClearCacheLinear = null;
		source.mLogonOutLinear = null;
	}
}
