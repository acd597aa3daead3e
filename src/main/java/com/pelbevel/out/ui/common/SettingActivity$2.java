/*
 * Makes the toolbar's navigation arrow act like the system back button by calling onBackPressed.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

class SettingActivity$2 implements View.OnClickListener {
	final SettingActivity activity;

	SettingActivity$2(SettingActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
