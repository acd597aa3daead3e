/*
 * Plays the push service's part for the XG receiver. A test has the server store a message, takes
 * the pushed payload back and broadcasts it as ACTION_PUSH_MESSAGE, then checks what the app did
 * with it. Checked effects include the stored OutMessage and sender, the list and dialog refresh
 * broadcasts, the MSG_NUMB_MAIN badge observer, vibration, ringing, notifications and the cached
 * avatar. Later tests send ACTION_FEEDBACK broadcasts for the other callback kinds, told apart by
 * feedback_type, and check the notification table, toasts and refresh broadcasts. Each broadcast
 * is followed by idling the main looper, so the receiver has run before any assertion.
 */
package com.pelbevel.out.support.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.push.xgimpl.common.DBOpenHelper;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.message.DialogueNewActivity;
import com.pelbevel.out.ui.message.MessageListActivity;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A pushed message, its notification, and the other XG receiver callbacks. */
public class PushReceiveTest extends JobTestBase {

	/**
	 * Set by annAndBob and read by every helper that sends or receives, so annAndBob must run
	 * first.
	 */
	private User ann, bob;

	/** Ann and Bob on the server; Bob follows Ann or not (then her messages come as greetings). */
	private void annAndBob(boolean bobFollows) throws Exception {
		ann = newUser("13800000201", "Ann", 2);
		bob = newUser("13800000202", "Bob", 1);
		if (bobFollows) {
			call("follow.add", "follow_uid", ann.uid);
		}
	}

	private static File jpeg() throws Exception {
		File jpeg = File.createTempFile("photo", ".jpg");
		Files.write(jpeg.toPath(), JpegCamera.picture());
		return jpeg;
	}

	/** Ann sends Bob a message through the app's network path; text only when photo is false. */
	private void annSends(boolean photo) throws Exception {
		// Switches the server identity to Ann; a test that then needs Bob switches back, as the
		// text test does with actAs(bob).
		actAs(ann);
		if (!photo) {
			call("message.send", "to_uid", bob.uid, "from", 2, "content", "hi");
			return;
		}
		call("message.send", "to_uid", bob.uid, "from", 2, "content", "hi", "photo", jpeg());
	}

	/** The push service's part: what the server kept for Bob arrives as the XG broadcast. */
	private void pushArrives() throws Exception {
		// Only the first push stored for Bob becomes a broadcast; its title, content and
		// custom_content become the intent extras.
		JSONObject push = new JSONArray(get("http://127.0.0.1/debug/push?take=1&uid=" + bob.uid)).getJSONObject(0);
		push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "title", push.getString("title"), "content",
				push.getString("content"), "custom_content", push.getString("custom_content"));
	}

	/**
	 * Extras come as key and value pairs. Integer and Long values keep their type and any other
	 * value is cast to String, so a value of another type throws ClassCastException and an odd
	 * count fails on the missing value.
	 */
	private static void push(String action, Object... extras) {
		Intent i = new Intent(action);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) {
				i.putExtra((String) extras[k], (int) (Integer) extras[k + 1]);
			} else if (extras[k + 1] instanceof Long) {
				i.putExtra((String) extras[k], (long) (Long) extras[k + 1]);
			} else {
				i.putExtra((String) extras[k], (String) extras[k + 1]);
			}
		}
		// Delivery is posted to the main looper; idling it runs the receiver before the caller
		// asserts.
		context().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Intent> broadcasts(String action) {
		// Copied into a new list so that removeIf filters the copy and not the shadow's record of
		// sent broadcasts.
		List<Intent> all = new ArrayList<>(shadowOf((Application) context()).getBroadcastIntents());
		all.removeIf(i -> !action.equals(i.getAction()));
		return all;
	}

	@Test
	public void pushedPhotoIsFetchedStoredAlertedAndRefreshesScreens() throws Exception {
		// Vibration on and sound off: the test expects vibration and no ring, so lastringTime
		// stays 0.
		Config.Setting.setShakeRemind(context(), true);
		Config.Setting.setSoundRemind(context(), false);
		// A fresh process: no ring or vibration yet to throttle this one.
		Config.lastringTime = Config.lastVibrateTime = 0;
		// Counts MSG_NUMB_MAIN events; the observer stays registered for the rest of the test.
		final int[] badge = new int[1];
		ObserverManager.addObserver("MSG_NUMB_MAIN", new ObserverListener() {
			public void onEvent(String key, Object value) {
				badge[0]++;
			}
		});
		// With this app in front, the receiver alerts but posts no notification, as the size 0
		// check shows.
		inFront("com.pelbevel.out");
		annAndBob(true);
		actAs(ann);
		call("user.avatar", "avatar", jpeg());
		annSends(true);
		saveSession(bob);
		// Bob's phone knew Ann with an older avatar, and has that avatar cached.
		UserInfo known = new UserInfo();
		known.setUid(bob.uid);
		known.setTargetUid(ann.uid);
		known.setNick("Ann");
		// An avatar time of 1 is older than the one Ann's upload gave her, so the push must drop
		// the cached avatar and store the newer time.
		known.setAvatarTime(1);
		MessageDbHelper.getInstance().saveUserInfo(known);
		String avatar = API.getAvatarUrl(ann.uid);
		ImageLoader.getInstance().getDiskCache().save(avatar, new ByteArrayInputStream(JpegCamera.picture()), null);
		pushArrives();
		// The test waits for the dialog refresh; the other effects are checked once it has been
		// broadcast.
		waitFor(() -> !broadcasts("com.pelbevel.out.UPDATE_MSG_DIALOG").isEmpty());
		assertFalse(ImageLoader.getInstance().getDiskCache().get(avatar).exists());
		assertEquals(1, broadcasts("com.pelbevel.out.UPDATE_MSG_LISTVIEW").size());
		assertEquals(1, badge[0]);
		assertTrue(shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(0, Config.lastringTime);
		assertEquals(0, shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
		MessageDbHelper db = MessageDbHelper.getInstance();
		OutMessage m = (OutMessage) db.findMessagesBySeq(Config.genetorNumb(ann.uid, bob.uid)).get(0);
		assertEquals("hi", m.getContent());
		// Besides the text, the stored row names the downloaded photo file and is no longer a
		// placeholder.
		assertTrue(m.getPhoto().endsWith("m_1.jpg"));
		assertFalse(m.getMsgIsNull());
		// Bob follows Ann here, so the conversation is counted among the stranger conversations
		// and not the greetings.
		assertEquals(1, db.getStrangerConversations().size());
		UserInfo sender = db.findUserInfo(ann.uid);
		assertEquals("Ann", sender.getNick());
		assertEquals(2, (int) sender.getSex());
		assertTrue(sender.getAvatarTime() > 1);
	}

	@Test
	public void pushedPhotoThatCannotBeLoadedStillAlerts() throws Exception {
		annAndBob(true);
		annSends(true);
		saveSession(bob);
		// With the app's API host cut off the photo fetch fails, yet the message must still
		// refresh the list exactly once.
		offline("api.app.example");
		pushArrives();
		waitFor(() -> !broadcasts("com.pelbevel.out.UPDATE_MSG_DIALOG").isEmpty());
		assertEquals(1, broadcasts("com.pelbevel.out.UPDATE_MSG_LISTVIEW").size());
	}

	@Test
	public void pushedTextAlertsAndRefreshesTheOpenListAndConversation() throws Exception {
		Config.Setting.setShakeRemind(context(), true);
		Config.Setting.setSoundRemind(context(), true);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each MediaPlayer created from now on, so the ring's player can be checked at the
		// end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		final int[] badge = new int[1];
		ObserverManager.addObserver("MSG_NUMB_MAIN", new ObserverListener() {
			public void onEvent(String key, Object value) {
				badge[0]++;
			}
		});
		annAndBob(true);
		saveSession(bob);
		// The snapshot, list and dialog screens stay created so the pushes can refresh them while
		// they are open.
		Robolectric.buildActivity(SnapshotActivity.class).setup();
		ListView list = (ListView) Robolectric.buildActivity(MessageListActivity.class).setup().get().findViewById(R.id.list);
		ListView talk = (ListView) Robolectric.buildActivity(DialogueNewActivity.class,
				new Intent().putExtra("SEQ_UID", Config.genetorNumb(bob.uid, ann.uid))).setup().get().findViewById(R.id.listview);
		annSends(false);
		actAs(bob);
		pushArrives();
		// After one text the open conversation holds one row and the message list two, and row 1
		// carries the text.
		waitFor(() -> talk.getAdapter().getCount() == 1 && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("hi", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
		assertEquals(1, badge[0]);
		assertTrue(shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// with another app in front, the next one also shows as a notification
		inFront("com.android.launcher");
		annSends(false);
		actAs(bob);
		pushArrives();
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The second push must both post a notification and add a second row to the open
		// conversation.
		waitFor(() -> shadowOf(nm).size() == 1 && talk.getAdapter().getCount() == 2);
		assertEquals(2, badge[0]);
		// the ring has played out and its player is let go
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Across both pushes exactly one player is created, and by now it has been released.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void strangersGreetingGoesToNewFriends() throws Exception {
		annAndBob(false);
		annSends(false);
		saveSession(bob);
		pushArrives();
		MessageDbHelper db = MessageDbHelper.getInstance();
		// Without a follow, the text is counted as one unread greeting.
		waitFor(() -> db.countUnreadGreet() == 1);
		assertEquals(1, db.getGreetConversations().size());
		assertEquals(0, db.getStrangerConversations().size());
		assertEquals(1, db.findMessagesFromId(ann.uid).size());
	}

	@Test
	public void pushForASignedOutRecipientLeavesAPlaceholderAndAnEmptyOneIsDropped() throws Exception {
		annAndBob(true);
		annSends(false);
		// Sent before any session exists and with an empty custom_content; the test expects it to
		// leave no row.
		push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "title", "Ann", "content", "hi", "custom_content", "");
		// Bob's real push also arrives while no one is signed in; once saveSession runs, one
		// placeholder with message id 1 is found.
		pushArrives();
		saveSession(bob);
		List nulls = MessageDbHelper.getInstance().findNullMessages();
		assertEquals(1, nulls.size());
		assertEquals(1, (int) ((OutMessage) nulls.get(0)).getMessageId());
	}

	@Test
	public void inTheBackgroundANotificationShowsAndItsTapOpensTheMessages() throws Exception {
		annAndBob(false);
		annSends(true);
		saveSession(bob);
		Robolectric.buildActivity(SnapshotActivity.class).setup();
		// Advances the main looper by 1.1 s of fake time before the app goes to the background.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		inFront("com.android.launcher");
		pushArrives();
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() == 1);
		// The notification is posted under id 1, with the sender's nick as title and the photo
		// text as content.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Ann", shadowOf(n).getContentTitle());
		assertEquals("给你发来一张照片", shadowOf(n).getContentText());
		// Firing the content intent starts MainActivity with GOTO set to GO_TO_MSG, and
		// MainActivity then passes it on to the message list.
		n.contentIntent.send();
		Intent tap = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("GO_TO_MSG", tap.getStringExtra("GOTO"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shownNotificationIsRecordedAndListsRefresh() {
		// feedback_type 5 records a shown notification: each field, plus a timestamp in yyyy-MM-dd
		// HH:mm:ss form, lands in the notification table.
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 5, "msg_id", 77L, "title", "Ann", "content", "hello",
				"activity", "com.pelbevel.out.ui.MainActivity", "notification_action_type", 1);
		try (Cursor c = new DBOpenHelper(context()).getReadableDatabase().rawQuery(
				"SELECT msg_id, title, content, activity, notificationActionType, update_time FROM notification", null)) {
			assertTrue(c.moveToFirst());
			assertEquals(77, c.getInt(0));
			assertEquals("Ann", c.getString(1));
			assertEquals("hello", c.getString(2));
			assertEquals("com.pelbevel.out.ui.MainActivity", c.getString(3));
			assertEquals(1, c.getInt(4));
			assertTrue(c.getString(5).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
		assertEquals(1, broadcasts("com.pelbevel.out.UPDATE_MSG_LISTVIEW").size());
	}

	@Test
	public void clickedOrClearedNotificationIsHandledAndBadCustomContentIgnored() {
		// feedback_type 6 is a click or a clear; a toast shows in both cases, and custom_content
		// that is not JSON must not stop it.
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 6, "msg_id", 77L, "action_type", 0L, "custom_content",
				"{\"key\":\"v\"}");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广播接收到通知被点击:"));
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 6, "msg_id", 78L, "action_type", 2L, "custom_content",
				"not json");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("msgId=78"));
	}

	@Test
	public void registerUnregisterAndTagResultsRunWithoutError() {
		// Types 1 to 4, with and without error codes, must all complete without showing a toast.
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 1, "token", "t1");
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 1, "error_code", -502);
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 2);
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 3, "tag_name", "near");
		push(XGPushBaseReceiver.ACTION_FEEDBACK, "feedback_type", 4, "error_code", 1, "tag_name", "near");
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
