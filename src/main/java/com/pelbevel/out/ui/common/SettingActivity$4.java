package com.pelbevel.out.ui.common;

import android.view.View;

import com.pelbevel.out.support.cache.CacheUtils;

class SettingActivity$4 implements View.OnClickListener {
	final SettingActivity activity;

	SettingActivity$4(SettingActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View view) {
		// Runs on confirm in the clear-cache dialog: empties the image caches, then tells the space
		// freed.
		activity.showFreedSpaceToast(CacheUtils.clearCache());
	}
}
