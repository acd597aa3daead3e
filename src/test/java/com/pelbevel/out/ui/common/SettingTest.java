/*
 * Robolectric tests of the settings screen: the notice switches, the stranger switch, clearing the
 * image cache and the black list with unblocking. Most tests save a session, then reach
 * SettingActivity through fromDrawer, which other test classes also use. idle moves the main
 * looper clock on. settle also waits in real time so that requests sent on other threads can
 * finish. server reads back, through JobTestBase's call, what the server now returns for a method,
 * so the tests can check what the screen sent.
 */
package com.pelbevel.out.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.R;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Switches, strangers, clear cache, black list, unblock. */
public class SettingTest extends JobTestBase {

	/** Launcher → splash → main screen → the drawer's item → the screen it opens. */
	static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
		// Starts from the launcher and the splash to reach the main screen, taps the given drawer
		// item, and fails unless that tap started the expected screen.
		MainActivity main = startMain().get();
		main.findViewById(item).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void idle(long ms) {
		// Runs main-looper tasks due within the next ms milliseconds of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets requests already sent reach the server. */
	private static void settle() throws Exception {
		// Real time is needed here because looper idling does not wait for network threads;
		// idle(0) then runs whatever they posted back.
		Thread.sleep(500);
		idle(0);
	}

	private static Object server(String method) throws Exception {
		// Calls the method and returns the response entry stored under the method's own name.
		return call(method).responceData.get(method);
	}

	@Test
	public void switchesAreSavedAndLoadedAtNextStart() throws Exception {
		saveSession(newUser("13800000701", "Ann", 1));
		SettingActivity s = fromDrawer(R.id.panel_left_setting, SettingActivity.class);
		// Defaults are vibrate on, sound on and save-to-photos off.
		assertTrue(s.mZhendongCheckbox.isChecked() && s.mSoundCheckbox.isChecked() && !s.mSaveCheckbox.isChecked());
		s.mZhendongCheckbox.performClick();
		s.mSoundCheckbox.performClick();
		s.mSaveCheckbox.performClick();
		SharedPreferences prefs = context().getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean(Contants.SHAKE_REMIND, true));
		assertFalse(prefs.getBoolean(Contants.SOUND_REMIND, true));
		// Each click writes its new value to the "setting" preferences at once.
		assertTrue(prefs.getBoolean(Contants.SAVE_IN_PHOTO, false));
		// a new process: the static cache is lost (here: turned over), the splash loads it again
		for (String name : new String[] { "shakeRemind", "soundRemind", "saveInPhoto" }) {
			java.lang.reflect.Field f = Config.Setting.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, !f.getBoolean(null));
		}
		Robolectric.buildActivity(SnapshotActivity.class).setup();
		assertFalse(Config.Setting.isShakeRemind());
		assertFalse(Config.Setting.isSoundRemind());
		assertTrue(Config.Setting.isSaveInPhoto());
	}

	@Test
	public void strangerSwitchReachesServerAndProfile() throws Exception {
		saveSession(newUser("13800000702", "Ann", 1));
		// The server is set to refuse strangers while the locally saved profile still allows them.
		call("user.update", "allow_stranger", 0);
		SettingActivity s = fromDrawer(R.id.panel_left_setting, SettingActivity.class);
		// the saved profile allows strangers: the box shows it, and opening sends nothing
		assertTrue(s.mTixingCheckbox.isChecked());
		settle();
		// The server still says 0, so opening the screen did not push the checked box's value.
		assertEquals(0, ((JSONObject) server("user.update")).getInt("allow_stranger"));
		s.mTixingCheckbox.performClick();
		// Unchecking updates both the in-memory user and the saved "isAllowStranger" preference.
		assertFalse(UserStatusUtils.getCurrentUser().isAllowStranger());
		assertFalse(context().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isAllowStranger", true));
		settle();
		// The first click sent 0, which the server already held, so turning the switch back on is
		// what shows a change reaching the server; waitFor is used because the request is
		// asynchronous.
		s.mTixingCheckbox.performClick();
		waitFor(() -> ((JSONObject) server("user.update")).getInt("allow_stranger") == 1);
	}

	@Test
	public void clearCacheEmptiesTheImageCacheOnlyOnConfirm() throws Exception {
		saveSession(newUser("13800000703", "Ann", 1));
		SettingActivity s = fromDrawer(R.id.panel_left_setting, SettingActivity.class);
		String url = "http://photo.app.example/cached.jpg";
		// Writes a 300 KiB entry into the disk cache.
		CacheUtils.getDiskCache().save(url, new java.io.ByteArrayInputStream(new byte[300 * 1024]), null);
		long held = 0;
		// Sums the size of every file in the cache directory, which is the amount the toast
		// reports.
		for (java.io.File f : CacheUtils.getDiskCache().getDirectory().listFiles()) {
			held += f.length();
		}
		s.mClearCacheLinear.performClick();
		idle(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negative_button).performClick();
		idle(1000);
		assertFalse(dialog.isShowing());
		// Cancelling shows no toast and deletes nothing.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(CacheUtils.getDiskCache().get(url).exists());
		s.mClearCacheLinear.performClick();
		idle(1000);
		// The row shows the same dialog instance again.
		assertTrue(dialog.isShowing());
		assertEquals("清除缓存", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.positive_button).performClick();
		idle(1000);
		assertFalse(CacheUtils.getDiskCache().get(url).exists());
		// The toast gives the bytes as megabytes with two decimals, for example 307,200 bytes /
		// 1,048,576 = 0.2929… shown as "0.29"; Locale.US keeps the decimal point a dot.
		assertEquals("已经为您瘦身" + String.format(java.util.Locale.US, "%.2f", held / 1048576.0) + "M空间了哟",
				ShadowToast.getTextOfLatestToast());
	}

	/** A signs in after blocking Bob and Cat on the server, and opens the black list from the settings. */
	private BlackListActivity openBlackList() throws Exception {
		// Bob and Cat are created before the block calls so that their uids exist.
		User bob = newUser("13800000711", "Bob", 1);
		User cat = newUser("13800000712", "Cat", 2);
		User ann = newUser("13800000710", "Ann", 2);
		call("follow.block", "block_uid", bob.uid);
		call("follow.block", "block_uid", cat.uid);
		saveSession(ann);
		SettingActivity s = fromDrawer(R.id.panel_left_setting, SettingActivity.class);
		s.mBlackLinear.performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
		// The list loads asynchronously, and idle(100) then lets the rows be laid out before tests
		// read children.
		waitFor(() -> list.mListview.getAdapter().getCount() == 2);
		idle(100);
		return list;
	}

	private static String nick(BlackListActivity list, int row) {
		// Reads the nick shown in a visible row of the black list.
		return ((TextView) list.mListview.getChildAt(row).findViewById(R.id.mNick)).getText().toString();
	}

	@Test
	public void blackListShowsTheUsersBlockedOnServer() throws Exception {
		BlackListActivity list = openBlackList();
		assertEquals("Bob", nick(list, 0));
		assertEquals("Cat", nick(list, 1));
		assertEquals(View.GONE, list.mEmptyImageview.getVisibility());
	}

	@Test
	public void unblockRemovesRowAndServerBlock() throws Exception {
		BlackListActivity list = openBlackList();
		list.mListview.getChildAt(0).findViewById(R.id.mCancle).performClick();
		// The success toast marks that the unblock finished.
		waitFor(() -> "已从黑名单中移除".equals(ShadowToast.getTextOfLatestToast()));
		idle(100);
		assertEquals(1, list.mListview.getAdapter().getCount());
		assertEquals("Cat", nick(list, 0));
		// The server's block list also drops Bob and keeps only Cat.
		JSONArray blocked = (JSONArray) server("follow.block_list");
		assertEquals(1, blocked.length());
		assertEquals("Cat", blocked.getJSONObject(0).getString("nick"));
	}

	@Test
	public void unblockThatFailsKeepsTheRow() throws Exception {
		BlackListActivity list = openBlackList();
		// With the network off, the unblock request fails.
		offline();
		list.mListview.getChildAt(0).findViewById(R.id.mCancle).performClick();
		// The screen clears removing when the attempt ends, and on failure both rows stay in their
		// order.
		waitFor(() -> !list.removing);
		idle(100);
		assertEquals(2, list.mListview.getAdapter().getCount());
		assertEquals("Bob", nick(list, 0));
	}
}
