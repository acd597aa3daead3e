/*
 * Drives MainActivity through Robolectric with the JpegCamera shadow. Each test saves a session
 * and launches through the splash path, then works the camera preview, the side drawer, the
 * add-friend sheet, the message button or the back key. controller and main are replaced on every
 * launch, so a test that destroys the screen must call launch again before it touches main.
 * Asynchronous results such as preview start, network replies and started activities are polled
 * with waitFor, while animations are moved on by idling the main looper in fixed frame steps.
 */
package com.pelbevel.out.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.NotificationHelper;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.util.FileUtil;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.push.xgimpl.service.MessageReceiver;
import com.pelbevel.out.ui.common.FBActivity;
import com.pelbevel.out.ui.common.SettingActivity;
import com.pelbevel.out.ui.fragment.ContentFragment;
import com.pelbevel.out.ui.friend.FriendListActivity;
import com.pelbevel.out.ui.login.UpdateUserInfoActivity;
import com.pelbevel.out.ui.message.MessageListActivity;
import com.pelbevel.out.ui.near.NearCallActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import core.CoreLooper;

/** The main screen, and the camera preview it hosts. */
@org.robolectric.annotation.Config(shadows = JpegCamera.class)
public class MainScreenTest extends JobTestBase {

	/**
	 * Replaced on each launch; tests drive pause, resume, stop, destroy and new intents through
	 * it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** The main screen's LocationTask runs on in CoreLooper; a process end would drop it. */
	/** S -> M: the splash (emoji table, screen size) routes the saved session to the main screen. */
	private User startMain(String phone) throws Exception {
		// A shortcut for tests that need nothing more than a signed-in user named Ann.
		return startMain(newUser(phone, "Ann", 1));
	}

	private User startMain(User me) throws Exception {
		saveSession(me);
		launch();
		return me;
	}

	private void launch() {
		controller = startMain();
		main = controller.get();
	}

	private static File jpeg() throws Exception {
		File f = File.createTempFile("pic", ".jpg", context().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(JpegCamera.picture());
		}
		return f;
	}

	private ContentFragment drawer() {
		return (ContentFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.CONTENT_FRAGMENT);
	}

	/** The display's part: half a second of frames laid out and drawn (the drawer slides in draw). */
	private void frames() {
		View decor = main.getWindow().getDecorView();
		// An offscreen bitmap the size of the decor view; drawing into it runs the draw passes
		// that move the drawer.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 steps of 16 ms make 480 ms, close to half a second of frames at 60 per second.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	private static boolean isUploadedBlue(ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Only the centre pixel is sampled: blue above 150 with red below 80 counts as the
		// uploaded picture.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return android.graphics.Color.blue(c) > 150 && android.graphics.Color.red(c) < 80;
	}

	private Intent next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Unlike next, this polls until a start is recorded, which is needed for starts that follow a
	 * network reply; the assignment inside the lambda keeps the intent it found.
	 */
	private static Intent nextStarted(android.app.Activity a) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/** A search from the add-friend sheet. */
	private void search(String name) {
		main.findViewById(R.id.add_friend).performClick();
		// The sheet that add_friend opens is the latest dialog, and in this flow
		// search_cell_btn_cancel is the button that submits the name.
		android.app.Dialog sheet = ShadowDialog.getLatestDialog();
		((EditText) sheet.findViewById(R.id.input_name)).setText(name);
		sheet.findViewById(R.id.search_cell_btn_cancel).performClick();
	}

	@Test
	public void cameraPageComposesSendsAndGuidesOnce() throws Exception {
		User me = startMain("13800000101");
		// The preview starts asynchronously after launch.
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
		// the friends grid has loaded: the guide was shown and the first-run flag cleared
		waitFor(() -> main.findViewById(R.id.guide_stub) == null);
		assertFalse(Config.isFristTime());

		main.mEdittext.setText("hello");
		main.addEmoji((EmojiModel) EmojiApi.getEmojiModels().get(0));
		frames();
		assertEquals("hello", main.getContentStr());
		EmojiModel sticker = main.getEmojiModel();
		// The sticker is centred on the 320 px screen: a width w gives x = (320 - w) / 2, so a
		// width of 120 gives x = 100.
		assertTrue(sticker.width > 0 && sticker.x == (320 - sticker.width) / 2);

		final String[] saved = new String[1];
		java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The tapped cell is 80 px wide at left 10, so the flying thumbnail is 80 px wide with a
		// leftMargin of 10.
		main.asyncTakePhoto(FileUtil.createPhotoPath(), new Rect(10, 300, 90, 380), null, path -> saved[0] = path);
		ImageView flying = main.mAnimationView;
		waitFor(() -> saved[0] != null && flying.getDrawable() != null);
		assertTrue(new File(saved[0]).length() > 0);
		// the 80 dp thumbnail spins once over the tapped friend's cell, then hides
		assertEquals(80, ((BitmapDrawable) flying.getDrawable()).getBitmap().getWidth());
		assertEquals(10, ((android.widget.FrameLayout.LayoutParams) flying.getLayoutParams()).leftMargin);
		// Two seconds of fake time let the spin end, clear the animation and hide the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(flying.getAnimation());
		assertEquals(View.GONE, flying.getVisibility());
		// the shutter sound has played out and its player is let go
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		// next start: the guide stays away (wait until the friends reply, which would show it)
		User bob = newUser("13800000102", "Bob", 2);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		main.onBackPressed();
		controller.pause().stop().destroy();
		// the closed screen no longer hears of profile changes
		assertNull(com.pelbevel.out.support.Observer.ObserverManager.getObserver("UPDATE_USER"));
		launch();
		// The follow reaching the local store marks the friends reply having come back, the point
		// where the guide would show; guide_stub still present means it was never inflated.
		waitFor(() -> MessageDbHelper.getInstance().isFollowing(bob.uid));
		assertNotNull(main.findViewById(R.id.guide_stub));
	}

	@Test
	public void cameraPreviewStopsOnPauseAndRestartsOnResume() throws Exception {
		startMain("13800000111");
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
		View surface = main.findViewById(R.id.camera_surfaceview);
		// On the 320 px wide screen the preview surface is taller than it is wide.
		assertTrue(surface.getLayoutParams().height > 320);
		controller.pause();
		// Pause releases the camera entirely, and resume must open it again and restart the
		// preview.
		assertNull(CameraInterface.getInstance().getCamera());
		assertFalse(CameraInterface.getInstance().isPreviewing());
		controller.resume();
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
	}

	@Test
	public void drawerShowsMeFollowsProfileChangesAndOpensItsRows() throws Exception {
		User me = newUser("13800000121", "Ann", 1);
		// Uploaded before launch, so the drawer loads the blue picture as the avatar.
		call("user.avatar", "avatar", jpeg());
		startMain(me);
		main.findViewById(R.id.drawer_btn).performClick();
		frames();
		assertTrue(drawer().isDrawerOpen());
		TextView name = (TextView) main.findViewById(R.id.panel_left_name);
		ImageView avatar = (ImageView) main.findViewById(R.id.panel_left_avatar);
		assertEquals("Ann", name.getText().toString());
		// the picture uploaded as my avatar (blue) replaces the placeholder
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && isUploadedBlue(avatar));

		avatar.performClick();
		Intent profile = next(main);
		assertEquals(UpdateUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		UpdateUserInfoActivity editor = Robolectric.buildActivity(UpdateUserInfoActivity.class, profile).setup().get();
		((EditText) editor.findViewById(R.id.nick_edit)).setText("Annie");
		// Saving the profile updates the open drawer's name without a relaunch, through the
		// profile observer that destroy removes.
		editor.findViewById(R.id.save_btn).performClick();
		waitFor(() -> name.getText().toString().equals("Annie"));

		// the rows lie in the window over the square, each taken by a tap there
		tapOn(main, main.findViewById(R.id.panel_left_setting), 1);
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
		tapOn(main, main.findViewById(R.id.panel_left_feedback), 1);
		assertEquals(FBActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void eachInviteSharesTheInviteText() throws Exception {
		startMain("13800000171");
		main.findViewById(R.id.add_friend).performClick();
		android.app.Dialog sheet = ShadowDialog.getLatestDialog();
		// Each of the three invite rows starts a chooser wrapping an ACTION_SEND whose text quotes
		// the user's nickname.
		for (int row : new int[] { R.id.addfriend_weixin, R.id.addfriend_kongjian, R.id.addfriend_sina }) {
			sheet.findViewById(row).performClick();
			Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("“Ann”"));
		}
	}

	@Test
	public void addFriendSearchOpensResultsAndRefusesEmptyName() throws Exception {
		User bob = newUser("13800000132", "Bobby", 2);
		startMain("13800000131");
		// A name made only of spaces is refused with a toast and starts nothing.
		search("  ");
		assertEquals("请输入要搜索的昵称", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));

		// A lowercase part of the name finds Bobby, and the found user is also left in
		// UserStatusUtils' cached list.
		search("bob");
		Intent results = nextStarted(main);
		assertEquals(FriendListActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("bob", results.getStringExtra("SEARCH_NEME"));
		UserModel found = (UserModel) UserStatusUtils.getCachedList().get(0);
		assertEquals(bob.uid, found.getUid());
		assertEquals("Bobby", found.getNickname());
	}

	@Test
	public void searchResultRowOpensTheirNearbyPostOnce() throws Exception {
		User bob = newUser("13800000142", "Bob", 2);
		call("near.add", "photo", jpeg(), "content", "hi all");
		startMain("13800000141");
		search("Bob");
		FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, nextStarted(main)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Two quick taps on the same row must start NearCallActivity only once and leave the
		// tapped user's post as the near person.
		shadowOf(rows).performItemClick(0);
		shadowOf(rows).performItemClick(0);
		assertEquals(NearCallActivity.class.getName(), nextStarted(list).getComponent().getClassName());
		assertNull(next(list));
		assertEquals(bob.uid, UserStatusUtils.getNearPerson().near_uid);
		assertEquals("Bob", UserStatusUtils.getNearPerson().nick);
		assertEquals("hi all", UserStatusUtils.getNearPerson().content);
	}

	@Test
	public void messagesOpenFromButtonAndNotificationAndBadgeCounts() throws Exception {
		User me = startMain("13800000151");
		// the device runs this app in front (the receiver asks, to leave out the notification)
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(context(), MainActivity.class);
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(front));
		main.findViewById(R.id.message).performClick();
		assertEquals(MessageListActivity.class.getName(), next(main).getComponent().getClassName());

		NotificationHelper.getInstance().showNotification("Bob", "a photo");
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's saved intent goes to the running screen as a new intent, which must
		// open the message list.
		controller.newIntent(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent());
		assertEquals(MessageListActivity.class.getName(), next(main).getComponent().getClassName());

		// two photos from Bob arrive through the push receiver
		newUser("13800000152", "Bob", 2);
		call("message.send", "to_uid", me.uid, "from", 2, "photo", jpeg());
		call("message.send", "to_uid", me.uid, "from", 2, "photo", jpeg());
		actAs(me);
		// Every push queued for me is fed straight to a MessageReceiver, one onReceive per push.
		JSONArray pushes = new JSONArray(get("http://127.0.0.1/debug/push?uid=" + me.uid));
		for (int i = 0; i < pushes.length(); i++) {
			JSONObject p = pushes.getJSONObject(i);
			Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", p.getString("title"))
					.putExtra("content", p.getString("content")).putExtra("custom_content", p.getString("custom_content"));
			new MessageReceiver().onReceive(context(), push);
		}
		TextView badge = main.mMsgNumb;
		// Two unread photos make the badge visible with the text 2.
		waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"));
	}

	@Test
	public void backClosesDrawerFirstThenLeaves() throws Exception {
		startMain("13800000161");
		drawer().openDrawer();
		frames();
		assertTrue(drawer().isDrawerOpen());
		// The first back only closes the open drawer; the second one finishes the activity.
		main.onBackPressed();
		frames();
		assertFalse(drawer().isDrawerOpen());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
