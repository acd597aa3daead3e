/*
 * Robolectric test of signing out from the settings screen. It saves a session, opens
 * SettingActivity directly and taps the logout row to raise a confirm dialog. The test dismisses
 * that dialog by tapping outside it, reopens it and confirms. It then checks that the saved
 * session fields are reset and that GetSMSActivity is started with the phone number and the logout
 * flag. Finally it builds that sign-in screen from the intent to see the phone number filled in.
 */
package com.pelbevel.out.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.R;
import com.pelbevel.out.core.NetworkPathTest;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.login.GetSMSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;



/** Logging out from the settings: the saved session goes, the sign-in screen opens with the phone. */
public class LogoutTest extends JobTestBase {

	/** A new process takes row clicks: a test that ends right after one leaves ButterKnife's debounce shut. */
	@Test
	public void logoutClearsSessionAndOpensSignInWithPhone() throws Exception {
		User u = newUser("13800000301", "Dan", 1);
		saveSession(u);
		// The settings screen is opened directly rather than through the splash, so the phone
		// number the logout intent carries is set by hand.
		RequestUtils.phoneNumb = u.phone; // as the splash restores it
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.logonout_linear).performClick();
		// Runs the posted work that shows the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("退出后将无法查看童鞋们发给你的萌照哦~", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The confirm dialog has only its positive button.
		assertEquals(View.GONE, dialog.findViewById(R.id.negative_button).getVisibility());
		// a tap on the dim area closes it; the row opens it again
		NetworkPathTest.tapCorner(ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The row must open the dialog again after the outside tap closed it.
		setting.findViewById(R.id.logonout_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The decor view captured from the first showing is clicked here, so this relies on the
		// row showing the same dialog instance again.
		dialog.findViewById(R.id.positive_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences sp = context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The session fields are overwritten with 0 or "" rather than removed, since a removed key
		// would return the -1 or null defaults given here.
		assertEquals(0, sp.getInt("uid", -1));
		assertEquals("", sp.getString("tk", null));
		assertEquals("", sp.getString("token", null));
		assertEquals("", sp.getString("nick", null));
		assertEquals(0, sp.getInt("sex", -1));
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(GetSMSActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(u.phone, next.getStringExtra(Contants.PHONE_NUMB));
		assertTrue(next.getBooleanExtra(Contants.LOGOUT, false));
		// The flags must be exactly these two, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		assertTrue(setting.isFinishing());
		GetSMSActivity signIn = Robolectric.buildActivity(GetSMSActivity.class, next).setup().get();
		// Built from the logout intent, the sign-in screen fills the phone field from the
		// PHONE_NUMB extra.
		assertEquals(u.phone, ((EditText) signIn.findViewById(R.id.phone_edit)).getText().toString());
	}
}
