/*
 * Saves each settings checkbox as it is toggled. One listener instance serves all four boxes, so
 * it tells them apart by view id.
 */
package com.pelbevel.out.ui.common;

import android.widget.CompoundButton;

import com.pelbevel.out.R;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.UserStatusUtils;

class SettingActivity$1 implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingActivity$1(SettingActivity outer) {
		activity = outer;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.zhendong_checkbox:
			// The three local toggles persist only through Config.Setting, and none of them
			// contacts the server.
			Config.Setting.setShakeRemind(this.activity.activity, isChecked);
			break;
		case R.id.sound_checkbox:
			Config.Setting.setSoundRemind(this.activity.activity, isChecked);
			break;
		case R.id.save_checkbox:
			Config.Setting.setSaveInPhoto(this.activity.activity, isChecked);
			break;
		case R.id.tixing_checkbox:
			// Allow-stranger is updated in three places, in this order: the in-memory current
			// user, the saved session preferences, then the server through setAllowStranger.
			UserStatusUtils.getCurrentUser().setAllowStranger(isChecked);
			// Kept with the saved session, which the splash restores it from.
			this.activity.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE).edit()
					.putBoolean("isAllowStranger", isChecked).apply();
			this.activity.setAllowStranger(isChecked);
			break;
		}
	}
}
