/*
 * Handles phone sign-in with two server requests, both submitted through CoreLooper with their
 * results reported by callback. Requesting a code remembers the phone in RequestUtils. Signing in
 * parses the returned user, stores it and picks the next screen. Input checks run before either
 * request is made. When a request fails, the server's message is shown if one came back.
 */
package com.pelbevel.out.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.AppManager;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS sign-in: sms.join sends a code to the phone, user.join signs in with it. The session is
 * saved in "user_info" under the keys SnapshotActivity reads at the next start, then the profile
 * screen (nick or sex missing) or the main screen opens.
 */
public class GetSMSActivity extends BaseActivity {

	EditText mPhoneEdit;
	Button mGetCodeBtn;
	EditText mCodeEdit;
	Button mLoginBtn;
	/**
	 * Set when the screen was opened by logging out; Back then leaves the app rather than
	 * returning to the old session.
	 */
	private boolean logout;

	@Override
	protected void setupViews() {
		actionBar.setTitle("登录");
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
		mCodeEdit = (EditText) findViewById(R.id.code_edit);
		mLoginBtn = (Button) findViewById(R.id.login_btn);

		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhoneEdit.getText().toString().trim();
				// Only the length is checked: any 11-character text passes, e.g. 13800000000,
				// while 12 digits or a number with spaces inside it are refused.
				if (phone.length() != 11) {
					showToast("请输入正确的手机号");
				} else {
					requestCode(phone);
				}
			}
		});
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhoneEdit.getText().toString().trim();
				String code = mCodeEdit.getText().toString().trim();
				if (phone.length() != 11) {
					showToast("请输入正确的手机号");
				} else if (code.equals("")) {
					showToast("请输入验证码");
				} else {
					login(phone, code);
				}
			}
		});
	}

	final void requestCode(final String phone) {
		OutParams params = new OutParams();
		params.put("phone", phone);
		NetworkTask task = new NetworkTask(API.LOGON_MSG);
		task.setParams(params);
		task.setEnabled(true);
		task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(VolleyError error, ResponceModel result) {
				// Without a parsed result, no message is shown.
				if (result != null) {
					showToast(result.errorMsg);
				}
			}

			@Override
			public void onSuccess(ResponceModel result) {
				// Remembered so a reopened sign-in screen can prefill the number.
				RequestUtils.phoneNumb = phone;
				showToast("验证码已发送");
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	final void login(final String phone, final String code) {
		OutParams params = new OutParams();
		params.put("phone", phone);
		params.put("sms_code", code);
		NetworkTask task = new NetworkTask(API.LOGON_USER);
		task.setParams(params);
		task.setEnabled(true);
		task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(VolleyError error, ResponceModel result) {
				if (result != null) {
					showToast(result.errorMsg);
				}
			}

			@Override
			public void onSuccess(ResponceModel result) throws JSONException {
				// A missing entry becomes the text null and fails to parse here, so no user,
				// session or screen change happens.
				JSONObject json = new JSONObject("" + result.responceData.get(API.LOGON_USER));
				// Sets the current user and RequestUtils.uid/tk.
				UserModel user = UserStatusUtils.updateFromJson(json);
				RequestUtils.sms_code = code;
				RequestUtils.phoneNumb = phone;
				// Must come after updateFromJson, since the saved tk is read from RequestUtils.
				saveSession(user, code, phone);
				route(user);
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	/**
	 * The keys SnapshotActivity.restoreUserSession reads; token is the push token used as
	 * device_id.
	 */
	private void saveSession(UserModel user, String code, String phone) {
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		// apply writes in the background; a null nick is stored as an empty string, so the saved
		// nick is always text.
		sp.edit().putInt("uid", user.getUid())
				.putString("nick", user.getNickname() == null ? "" : user.getNickname())
				.putInt("sex", user.getSex())
				.putString("tk", RequestUtils.tk)
				.putBoolean("isAllowStranger", user.isAllowStranger())
				.putString("token", RequestUtils.device_id)
				.putString("sms", code)
				.putString("phoneNumb", phone)
				.apply();
	}

	/**
	 * The same rule as at start-up: uid, sex and nick must all be set for the main screen.
	 */
	private void route(UserModel user) {
		Intent intent = new Intent();
		// For example, uid 12 with sex 1 and an empty nick opens the profile screen flagged as
		// registration; uid 0 alone is enough to send the user there.
		if (user.getUid() != 0 && user.getSex() != 0 && user.getNickname() != null && !user.getNickname().equals("")) {
			intent.setClass(activity, MainActivity.class);
		} else {
			intent.setClass(activity, UpdateUserInfoActivity.class);
			intent.putExtra(Contants.RESIGTER, true);
		}
		startAndFinish(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_sms);
		// A missing extra reads as false, so Back behaves normally.
		logout = getIntent().getBooleanExtra(Contants.LOGOUT, false);
		String phone = getIntent().getStringExtra(Contants.PHONE_NUMB);
		// The intent's number wins; otherwise the last number a code was sent to or signed in with
		// is used.
		if (phone == null) {
			phone = RequestUtils.phoneNumb;
		}
		// mPhoneEdit is only assigned in setupViews, so that must have run by this point.
		if (phone != null) {
			mPhoneEdit.setText(phone);
		}
	}

	@Override
	public void onBackPressed() {
		if (logout) {
			AppManager.exitApp(activity);
		} else {
			super.onBackPressed();
		}
	}
}
