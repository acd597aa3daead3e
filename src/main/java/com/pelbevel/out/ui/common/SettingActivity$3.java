/*
 * Runs logout when the confirm button of the logout dialog is pressed, as wired in onLogoutClick.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

class SettingActivity$3 implements View.OnClickListener {
	final SettingActivity activity;

	SettingActivity$3(SettingActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View view) {
		activity.logout();
	}
}
