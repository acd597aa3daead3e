/*
 * Forwards clicks on the logout row to SettingActivity.onLogoutClick through ButterKnife's
 * debouncing listener, which drops rapid repeat clicks.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingActivity$$ViewInjector$3 extends DebouncingOnClickListener {
	final SettingActivity activity;

	SettingActivity$$ViewInjector$3(SettingActivity sActivity) {
		activity = sActivity;
	}

	@Override
	public void doClick(View view) {
		activity.onLogoutClick();
	}
}
