/*
 * Walks the SMS sign-in screen through the test server: the phone is typed, a code requested, the
 * code the server generated is read from its debug endpoint and typed back, and the screen's next
 * started activity shows whether the user was new or known. The first two tests check that the
 * session saved in the user_info preferences matches RequestUtils' static fields, which later
 * calls rely on. A third test checks that a missing phone or code is refused before anything
 * starts.
 */
package com.pelbevel.out.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.R;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SMS sign-in: sms.join, the code the server sent, user.join, the saved session and the next screen. */
public class SignInTest extends JobTestBase {

	/** Types the phone, asks for a code, types the code the server sent and signs in; returns the next screen. */
	private Intent signIn(GetSMSActivity screen, String phone) throws Exception {
		((EditText) screen.findViewById(R.id.phone_edit)).setText(phone);
		// The code request must end with the sent toast before the server's code can be read.
		screen.findViewById(R.id.get_code_btn).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The debug endpoint returns the code sent to this phone as JSON with a sms_code field.
		String code = new JSONObject(get("http://127.0.0.1/debug/sms?phone=" + phone)).getString("sms_code");
		((EditText) screen.findViewById(R.id.code_edit)).setText(code);
		screen.findViewById(R.id.login_btn).performClick();
		// Logging in completes asynchronously, so the helper waits until some activity has been
		// started and returns its intent.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void newUserSignsInFromSplashAndGoesToProfile() throws Exception {
		SnapshotActivity splash = Robolectric.buildActivity(SnapshotActivity.class).setup().get();
		// The splash starts the sign-in screen after a delay; advancing the main looper 1100 ms
		// lets that start happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		GetSMSActivity screen = Robolectric.buildActivity(GetSMSActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		Intent next = signIn(screen, "13800000101");
		// A phone with no account comes back as a new user: the profile editor opens in sign-up
		// mode, and the saved nick is empty and sex 0.
		assertEquals(UpdateUserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(Contants.RESIGTER, false));
		SharedPreferences sp = context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals(RequestUtils.uid, sp.getInt("uid", 0));
		assertTrue(RequestUtils.uid > 0);
		assertEquals(RequestUtils.tk, sp.getString("tk", null));
		assertEquals(RequestUtils.device_id, sp.getString("token", null));
		assertEquals(RequestUtils.sms_code, sp.getString("sms", null));
		assertEquals("", sp.getString("nick", null));
		assertEquals(0, sp.getInt("sex", -1));
		// the session signs the next call
		assertTrue(call("user.update", "nick", "Cy").isOk);
	}

	@Test
	public void knownUserGoesToMainScreen() throws Exception {
		User known = newUser("13800000102", "Bo", 2);
		// Clears the static session so the token found afterwards can only come from this sign-in.
		RequestUtils.uid = 0;
		RequestUtils.tk = RequestUtils.sms_code = null;
		GetSMSActivity screen = Robolectric.buildActivity(GetSMSActivity.class).setup().get();
		Intent next = signIn(screen, known.phone);
		// A known phone goes straight to the main screen, with the existing nick and sex saved
		// locally.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences sp = context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals(known.uid, sp.getInt("uid", 0));
		assertEquals("Bo", sp.getString("nick", null));
		assertEquals(2, sp.getInt("sex", 0));
		assertEquals(RequestUtils.tk, sp.getString("tk", null));
	}

	@Test
	public void emptyPhoneOrCodeIsRefused() throws Exception {
		GetSMSActivity screen = Robolectric.buildActivity(GetSMSActivity.class).setup().get();
		// With no phone typed the code request is refused; with a phone but no code the login is
		// refused, and neither starts a screen.
		screen.findViewById(R.id.get_code_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.phone_edit)).setText("13800000103");
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
