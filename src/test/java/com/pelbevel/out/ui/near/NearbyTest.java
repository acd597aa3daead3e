/*
 * Tests the nearby grid, including its pull-to-refresh and paging, and the history screen, and
 * holds the static helpers NearCallTest imports. poster signs up a user who posts a photo at a
 * given latitude. startAs saves the session, runs the splash and fixes the device at (30, 120).
 * openNearby opens the grid and waits for a given cell count. Tests call them in that order:
 * posters first, then startAs, then openNearby.
 */
package com.pelbevel.out.ui.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Browsing nearby people, my nearby history, clearing it. */
public class NearbyTest extends JobTestBase {

	/** A photo file as the camera leaves it. */
	static File jpeg() throws Exception {
		// Every call rewrites the same cache file, near.jpg, with the camera's picture.
		File f = new File(context().getCacheDir(), "near.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(JpegCamera.picture());
		}
		return f;
	}

	/** Someone who posted a photo to the nearby wall at (lat, 120). */
	static User poster(String phone, String nick, int sex, double lat) throws Exception {
		User u = newUser(phone, nick, sex);
		// Longitude is always 120, so only latitude sets a poster's distance from the device at
		// (30, 120).
		call("near.add", "photo", jpeg(), "content", "hi", "latitude", lat, "longitude", 120.0);
		return u;
	}

	/** The device's user after the app's start (the splash), standing at (30, 120). */
	static void startAs(User me) throws Exception {
		saveSession(me);
		Robolectric.buildActivity(SnapshotActivity.class).setup();
		// Runs the splash's work due within 1100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Set after the splash, so these coordinates are the ones in force for the requests that
		// follow.
		RequestUtils.latitude = 30.0;
		RequestUtils.longitude = 120.0;
	}

	/** The nearby screen as MainActivity.gotoNear opens it, loaded. */
	static NearPersonActivity openNearby(int people) throws Exception {
		Intent intent = new Intent(context(), NearPersonActivity.class).putExtra("pic", jpeg().getPath());
		NearPersonActivity a = Robolectric.buildActivity(NearPersonActivity.class, intent).setup().get();
		waitFor(() -> a.gridAdapter.getCount() == people);
		return a;
	}

	static String cell(NearPersonActivity a, int i, int id) {
		// Builds a fresh cell from the adapter, not the one on screen.
		return ((TextView) a.gridAdapter.getView(i, null, a.mNearGirdview).findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyFillsHeaderAndGridRefreshesAndPages() throws Exception {
		for (int i = 0; i < 100; i++) {
			// The 100 fillers sit at latitude 31, about 111 km off, with phones 13700001000 to
			// 13700001099.
			poster("1370000" + (1000 + i), "P" + i, 2, 31.0);
		}
		poster("13900000001", "Far", 2, 30.01);
		poster("13900000002", "Near", 1, 30.001);
		User me = poster("13900000009", "Me", 1, 30.0);
		startAs(me);
		// There are 102 posts besides me's own, which is not in the grid (cell 0 is Near), so the
		// first page holds 100.
		NearPersonActivity a = openNearby(100);
		assertEquals("1 张照片", a.photoCountText.getText().toString());
		assertEquals("0 赞", a.likesText.getText().toString());
		assertEquals("Me", a.nameText.getText().toString());
		assertEquals("Near", cell(a, 0, R.id.nick1));
		assertEquals("Far", cell(a, 1, R.id.nick1));

		actAs(newUser("13900000003", "Newest", 2));
		call("near.add", "photo", jpeg(), "latitude", 30.0, "longitude", 120.0);
		actAs(me);
		pull(a.mSwipeRefreshWidget);
		waitFor(() -> "Newest".equals(cell(a, 0, R.id.nick1)));
		assertTrue(!a.mSwipeRefreshWidget.isRefreshing());
		// A refresh replaces the grid with a fresh first page of 100 rather than adding to it.
		assertEquals(100, a.gridAdapter.getCount());

		a.mNearGirdview.setSelection(a.mNearGirdview.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Scrolling to the last cell loads the rest: 103 posts besides me's own, now that Newest
		// has joined.
		waitFor(() -> a.gridAdapter.getCount() == 103);

		// paging ended; back at the top, a refresh that brings a full page again pages on at the end
		a.mNearGirdview.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(a.mSwipeRefreshWidget);
		// After paging has ended, a refresh that returns a full page lets paging run again at the
		// end.
		waitFor(() -> a.gridAdapter.getCount() == 100);
		a.mNearGirdview.setSelection(a.mNearGirdview.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> a.gridAdapter.getCount() == 103);
	}

	/**
	 * A finger pulling the grid down. The host draws no frames, so the spinner's animation, whose
	 * end tells the refresh listener, is ended here by telling it.
	 */
	static void pull(SwipeRefreshLayout v) throws Exception {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 50 and moves in 20 px steps to 800, 38 moves, then lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 800; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
		assertTrue(v.isRefreshing());
		// Reads the private field mListener by reflection, so a support library that names it
		// differently breaks this helper.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
	}

	@Test
	public void historyListsMyPostsWithLikesAndClearEmptiesIt() throws Exception {
		User me = poster("13900000009", "Me", 1, 30.0);
		// Me posts twice, so the history shows two rows.
		call("near.add", "photo", jpeg(), "latitude", 30.0, "longitude", 120.0);
		actAs(poster("13900000002", "Near", 1, 30.001));
		// Near likes me once; the newer row shows that 1 like and the older row hides its likes
		// view.
		call("near.like", "like_uid", me.uid);
		startAs(me);
		NearPersonActivity near = openNearby(1);
		near.headerView.performClick();
		Intent next = shadowOf(near).getNextStartedActivity();
		HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
		waitFor(() -> h.adapter.getCount() == 2);
		assertEquals(View.VISIBLE, h.mListview.getVisibility());
		View latest = h.adapter.getView(0, null, h.mListview);
		assertEquals("1", ((TextView) latest.findViewById(R.id.likes)).getText().toString());
		assertEquals(View.INVISIBLE, h.adapter.getView(1, null, h.mListview).findViewById(R.id.likes).getVisibility());

		h.findViewById(R.id.clear_framelayout).performClick();
		// Lets the confirmation dialog show before its button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> h.mEmptyLinear.getVisibility() == View.VISIBLE);
		assertEquals(0, h.adapter.getCount());
		// Clearing also empties the history on the server.
		assertEquals(0, ((JSONArray) call("near.history").responceData.get("near.history")).length());
	}

	@Test
	public void clearConfirmedBeforeTheHistoryLoadedEmptiesIt() throws Exception {
		startAs(poster("13900000009", "Me", 1, 30.0));
		offline();
		// The screen is built while offline, so the clear is confirmed with no history loaded.
		HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		repliesDelivered();
		online();
		h.findViewById(R.id.clear_framelayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> h.mEmptyLinear.getVisibility() == View.VISIBLE);
		assertEquals(0, ((JSONArray) call("near.history").responceData.get("near.history")).length());
	}
}
