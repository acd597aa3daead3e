package com.pelbevel.out.ui.common;

import android.view.View;

class SettingActivity$4 implements View.OnClickListener {
	final SettingActivity activity;

	SettingActivity$4(SettingActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View view) {
		// Runs on confirm in the clear-cache dialog and only shows the freed-space toast.
		activity.showFreedSpaceToast();
	}
}
