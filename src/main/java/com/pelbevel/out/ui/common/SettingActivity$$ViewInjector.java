/*
 * Binds SettingActivity's view fields to the views of its layout and attaches the three row click
 * listeners, while reset clears those fields again. inject must run after the layout is set,
 * because each lookup uses findRequiredView, which fails when the id is absent from the source.
 */
package com.pelbevel.out.ui.common;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.LayoutRipple;
import com.pelbevel.out.R;

public class SettingActivity$$ViewInjector {
	/**
	 * Each row is looked up once and cast to LayoutRipple for its field, and that same view gets
	 * the debounced listener, so each field and its click target are one view.
	 */
	public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
		target.mZhendongCheckbox = (CheckBox) finder
				.findRequiredView(source, R.id.zhendong_checkbox, "field 'mZhendongCheckbox'");
		target.mSoundCheckbox = (CheckBox) finder.findRequiredView(source, R.id.sound_checkbox, "field 'mSoundCheckbox'");
		target.mSaveCheckbox = (CheckBox) finder.findRequiredView(source, R.id.save_checkbox, "field 'mSaveCheckbox'");
		target.mTixingCheckbox = (CheckBox) finder.findRequiredView(source, R.id.tixing_checkbox, "field 'mTixingCheckbox'");
		View blackView = finder.findRequiredView(source, R.id.black_linear, "field 'mBlackLinear' and method 'blackList'");
		target.mBlackLinear = (LayoutRipple) blackView;
		blackView.setOnClickListener(new SettingActivity$$ViewInjector$1(target));
		View clearCacheView = finder.findRequiredView(source, R.id.clear_cache_linear, "field 'mClearCacheLinear' and method 'clearCache'");
		target.mClearCacheLinear = (LayoutRipple) clearCacheView;
		clearCacheView.setOnClickListener(new SettingActivity$$ViewInjector$2(target));
		View logoutView = finder.findRequiredView(source, R.id.logonout_linear, "field 'mLogonOutLinear' and method 'logonOut'");
		target.mLogonOutLinear = (LayoutRipple) logoutView;
		logoutView.setOnClickListener(new SettingActivity$$ViewInjector$3(target));
	}

	/**
	 * Drops each view reference that inject set, so the activity no longer holds the old views;
	 * the click listeners stay attached to the views themselves.
	 */
	public static void reset(SettingActivity target) {
		target.mZhendongCheckbox = null;
		target.mSoundCheckbox = null;
		target.mSaveCheckbox = null;
		target.mTixingCheckbox = null;
		target.mBlackLinear = null;
		target.mClearCacheLinear = null;
		target.mLogonOutLinear = null;
	}
}
