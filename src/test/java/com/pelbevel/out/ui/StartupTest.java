/*
 * Robolectric tests of application start-up and of where the splash screen routes. The first test
 * checks the singletons the application sets up: context, instance, executor, image loader and an
 * empty message database. The other tests put a session in shared preferences, or leave none, and
 * run the splash through routeFromSplash. They then check which activity it starts next. They also
 * check that RequestUtils.device_id now holds a 40-character push token and that the emoji rows
 * were written.
 */
package com.pelbevel.out.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.login.GetSMSActivity;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import core.CoreLooper;

/** Process start, start-up routing, the push token as device_id. */
public class StartupTest extends JobTestBase {

	/**
	 * Builds and resumes the splash, then moves the main looper clock on by 1100 ms so that work
	 * the splash posted with a delay up to that long runs; the intent it then started is returned,
	 * and tests fail with a null pointer if nothing was started.
	 */
	private Intent routeFromSplash() {
		SnapshotActivity splash = Robolectric.buildActivity(SnapshotActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void applicationStartReadiesPoolImagesAndDatabase() {
		assertNotNull(OutApplication.getContext());
		assertSame(context(), OutApplication.getInstance());
		assertNotNull(CoreLooper.getExecutor());
		assertTrue(ImageLoader.getInstance().isInited());
		// Before any splash has run, the database holds no emoji rows.
		assertEquals(0, MessageDbHelper.getInstance().getAllEmojis().size());
	}

	@Test
	public void firstStartRegistersPushAndOpensSignIn() {
		Intent next = routeFromSplash();
		assertEquals(GetSMSActivity.class.getName(), next.getComponent().getClassName());
		// The push token becomes device_id and is 40 characters long.
		assertEquals(40, RequestUtils.device_id.length());
		// Routing through the splash leaves 12 emoji rows in the database, up from 0 at process
		// start.
		assertEquals(12, MessageDbHelper.getInstance().getAllEmojis().size());
	}

	@Test
	public void savedSessionOpensMainScreenAndRefreshesToken() throws Exception {
		saveSession(newUser("13800000001", "Ann", 1));
		// Cleared so that the length check below proves the splash set the token again for a
		// signed-in user.
		RequestUtils.device_id = null;
		Intent next = routeFromSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(40, RequestUtils.device_id.length());
		// The refreshed token must also differ from the string "device-1001".
		assertNotEquals("device-1001", RequestUtils.device_id);
	}

	@Test
	public void savedTokenWithoutNickOpensSignIn() {
		// Token, uid and sex are saved but no "nick", and such a partial session still routes to
		// sign-in.
		context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("token", "t")
				.putInt("uid", 5).putInt("sex", 1).commit();
		Intent next = routeFromSplash();
		assertEquals(GetSMSActivity.class.getName(), next.getComponent().getClassName());
	}
}
