/*
 * Drives NetworkTask end to end against the backend replacement. submit records each callback in
 * events, so a test waits for a count and then reads the order: two entries mean success and three
 * mean an error. The tests cover a signed multipart request carrying two methods and a file, and a
 * transport failure. A third covers a session ended by a sign-in elsewhere, which must raise the
 * re-login dialog on UpdateUserInfoActivity instead of a toast and then open GetSMSActivity.
 */
package com.pelbevel.out.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.login.GetSMSActivity;
import com.pelbevel.out.ui.login.UpdateUserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

/** The signed multipart call through NetworkTask, NetworkHandler and VolleyNetworkHelper, and an expired session. */
public class NetworkPathTest extends JobTestBase {

	/** What reaches the callback: "start", then the model or the error. */
	private final List<Object> events = new ArrayList<>();

	/**
	 * Several method names go out in one request, and the reply's responceData holds one entry per
	 * method, as the first test reads.
	 */
	private void submit(OutParams params, String... methods) {
		NetworkTask task = new NetworkTask(methods);
		task.setParams(params);
		task.setEnabled(true);
		task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
			public void onStart() {
				events.add("start");
			}

			public void onError(VolleyError e, ResponceModel model) {
				events.add(e);
				events.add(model);
			}

			public void onSuccess(ResponceModel model) {
				events.add(model);
			}
		});
		CoreLooper.getInstance().submit(task);
	}

	@Test
	public void signedMultipartCallReachesServerAndAnswersCallback() throws Exception {
		actAs(newUser("13800000501", "Fay", 2));
		// the server checks the sign over the fields, uid and device_id
		RequestUtils.device_id = "device-54";
		File photo = File.createTempFile("avatar", ".jpg");
		Files.write(photo.toPath(), JpegCamera.picture());
		OutParams params = new OutParams();
		params.put("nick", "Gus");
		params.put("avatar", photo);
		// One request carries both methods: the nick for UPDATE_USER and the file for
		// UPDATE_AVATAR.
		submit(params, API.UPDATE_USER, API.UPDATE_AVATAR);
		waitFor(() -> events.size() == 2);
		assertEquals("start", events.get(0));
		ResponceModel model = (ResponceModel) events.get(1);
		assertTrue(model.isOk);
		assertEquals("Gus", ((JSONObject) model.responceData.get(API.UPDATE_USER)).getString("nick"));
		assertEquals(1, ((JSONObject) model.responceData.get(API.UPDATE_AVATAR)).getInt("has_avatar"));
		// The avatar URL must serve back exactly the bytes that were uploaded.
		try (InputStream in = new URL(API.getAvatarUrl(RequestUtils.uid)).openStream()) {
			assertArrayEquals(JpegCamera.picture(), in.readAllBytes());
		}
	}

	@Test
	public void transportFailureReachesOnErrorWithNull() throws Exception {
		// With no reachable hosts given, every request to the app's hosts goes to the closed proxy
		// port and is refused, which Volley reports as NoConnectionError.
		offline();
		submit(new OutParams(), API.FOLLOW_ALL);
		// Three events: start, the error, and a null model, since the server never answered.
		waitFor(() -> events.size() == 3);
		assertEquals("start", events.get(0));
		assertTrue(events.get(1) instanceof NoConnectionError);
		assertNull(events.get(2));
	}

	/** A tap on the dialog's dim area, at its top left corner, outside the panel. */
	public static void tapCorner(Dialog dialog) {
		// The point 1,1 is the backdrop's corner. The one-second idle lets any dismissal run
		// before the test checks.
		View backdrop = dialog.findViewById(R.id.backdrop);
		long t = android.os.SystemClock.uptimeMillis();
		backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void expiredSessionShowsReLoginDialogThatOpensSignIn() throws Exception {
		User u = newUser("13800000502", "Hal", 1);
		saveSession(u);
		// the same phone signs in on another device: a new tk ends this session
		call(API.LOGON_MSG, "phone", u.phone);
		// The debug endpoint gives the code the server would have sent by SMS.
		String code = new JSONObject(get("http://127.0.0.1/debug/sms?phone=" + u.phone)).getString("sms_code");
		call(API.LOGON_USER, "phone", u.phone, "sms_code", code);

		// The form is filled from the saved session, so only the nick is set before saving.
		UpdateUserInfoActivity screen = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.nick_edit)).setText("Ivy");
		screen.findViewById(R.id.save_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你的帐号已经失效，请重新登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The expired session must reach the user only through the dialog, not through the
		// screen's own error toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		// a tap on the dim area around the panel leaves it up
		tapCorner(dialog);
		assertTrue(dialog.isShowing());
		// The positive button ends the session: the saved uid is cleared to 0, and sign-in opens
		// while this screen finishes.
		dialog.findViewById(R.id.positive_button).performClick();

		assertEquals(0, context().getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("uid", -1));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GetSMSActivity.class.getName(), next.getComponent().getClassName());
		// CLEAR_TOP together with SINGLE_TOP reuses a sign-in screen already on the stack instead
		// of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		assertTrue(screen.isFinishing());
	}
}
