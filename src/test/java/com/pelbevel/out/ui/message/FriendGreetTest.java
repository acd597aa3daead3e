package com.pelbevel.out.ui.message;

import static com.pelbevel.out.ui.message.MessageListTest.click;
import static com.pelbevel.out.ui.message.MessageListTest.deliverPushes;
import static com.pelbevel.out.ui.message.MessageListTest.send;
import static com.pelbevel.out.ui.message.MessageListTest.startApp;
import static com.pelbevel.out.ui.message.MessageListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.ui.fragment.FriendGreetFragment;
import com.pelbevel.out.ui.friend.FriendHistoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** New friends, greeting history, chatting with a greeter. */
public class FriendGreetTest extends JobTestBase {

	/**
	 * Set by greeted() and used by the tests after it.
	 */
	private User me, bob;

	/** Bob, whom I do not follow, greets me with "hello"; the device gets the push. */
	private void greeted() throws Exception {
		me = newUser("13800000301", "Me", 2);
		bob = newUser("13800000302", "Bob", 1);
		send(bob, me, "hello");
		saveSession(me);
		startApp();
		deliverPushes(me);
		waitFor(() -> MessageDbHelper.getInstance().countUnreadGreet() == 1);
	}

	/**
	 * Fails unless the intent targets the expected screen, then builds that screen from it so its
	 * extras arrive.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Taps a row and returns the screen it starts. */
	private static Intent tapRow(Activity screen, ListView list, int position) {
		// Builds the row view and passes the position as both position and id; the started
		// activity is then taken from the shadow, or null if the tap started none.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	private FriendGreetFragment chat() {
		// The chat screen is keyed by NEAR_UID; its fragment is found by the tag the activity
		// gives it.
		FriendGreetActivity screen = Robolectric.buildActivity(FriendGreetActivity.class,
				new Intent().putExtra("NEAR_UID", bob.uid)).setup().get();
		return (FriendGreetFragment) screen.getSupportFragmentManager().findFragmentByTag("FRIEND_GREET_FRAGMENT");
	}

	@Test
	public void newFriendsListsUnreadGreetingsAndOpensTheChat() throws Exception {
		greeted();
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// The header shows the unread greeting count in parentheses.
		assertEquals("新的朋友 (1)", messages.newFriendText.getText().toString());
		click(messages.newFriendLayout);
		NewFriendActivity screen = open(NewFriendActivity.class, shadowOf(messages).getNextStartedActivity());

		View row = screen.mListview.getAdapter().getView(0, null, screen.mListview);
		assertEquals(1, screen.mListview.getAdapter().getCount());
		assertEquals("Bob", text(row, R.id.nick));
		assertEquals("附近的人", text(row, R.id.from));
		assertEquals("hello", text(row, R.id.content));
		// Tapping a greeting opens the chat with the greeter's uid.
		Intent chat = tapRow(screen, screen.mListview, 0);
		assertEquals(FriendGreetActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob.uid, chat.getIntExtra("NEAR_UID", 0));

		// Leaving the new friends screen marks the greeting read.
		screen.onBackPressed();
		assertEquals(0, MessageDbHelper.getInstance().countUnreadGreet());
	}

	@Test
	public void historyListsReadGreetings() throws Exception {
		greeted();
		// Opening and leaving once marks the greeting read, so a second new friends screen shows
		// its empty image and the greeting is found in history.
		Robolectric.buildActivity(NewFriendActivity.class).setup().get().onBackPressed();
		NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		assertEquals(View.VISIBLE, newFriends.mEmptyImageview.getVisibility());

		click(newFriends.findViewById(R.id.history));
		FriendHistoryActivity screen = open(FriendHistoryActivity.class, shadowOf(newFriends).getNextStartedActivity());
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob", text(list.getAdapter().getView(0, null, list), R.id.nick));
		assertEquals(bob.uid, tapRow(screen, list, 0).getIntExtra("NEAR_UID", 0));
	}

	@Test
	public void chatShowsNearPhotosAndAddsTheGreeterAsFriend() throws Exception {
		greeted();
		actAs(bob);
		// Bob posts a near photo made from JpegCamera's bytes so its colour can be checked in the
		// chat.
		File photo = File.createTempFile("near", ".jpg");
		Files.write(photo.toPath(), JpegCamera.picture());
		call("near.add", "photo", photo, "content", "sunny");
		actAs(me);
		final FriendGreetFragment chat = chat();
		final ImageView bobsPhoto = (ImageView) chat.getView().getRootView().findViewById(R.id.near_show_photo);
		// Bob's latest photo; I have posted none, so my side shows the stock picture
		waitFor(() -> {
			// A corner pixel of 0 means no picture has been drawn yet; any bitmap with a non-zero
			// pixel there counts as loaded.
			Drawable d = bobsPhoto.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) != 0;
		});
		int pixel = ((BitmapDrawable) bobsPhoto.getDrawable()).getBitmap().getPixel(1, 1);
		// The green channel of JpegCamera's picture is expected within 8 of 120.
		assertEquals(120, Color.green(pixel), 8);
		assertNotNull(((ImageView) chat.getView().getRootView().findViewById(R.id.near_me_photo)).getDrawable());

		assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.add_contact).getVisibility());
		click(chat.getView().findViewById(R.id.add_contact));
		waitFor(() -> chat.getView().findViewById(R.id.add_contact).getVisibility() == View.GONE);
		JSONObject check = (JSONObject) call("follow.check", "follow_uid", bob.uid).responceData.get("follow.check");
		assertEquals(1, check.getInt("is_follow"));
		assertEquals(true, MessageDbHelper.getInstance().isFollowing(bob.uid));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = JpegCamera.class)
	public void doubleTapOnTheCaptionBoxFlipsTheCamera() throws Exception {
		// The same check as in a followed conversation: the call button shows the camera, and a
		// double tap on the caption box moves cameraPosition to 1.
		twoCameras();
		greeted();
		FriendGreetFragment chat = chat();
		click(chat.getView().findViewById(R.id.btnCall));
		tapOn(chat.getActivity(), chat.getView().findViewById(R.id.edittext), 2);
		assertEquals(1, com.pelbevel.out.ui.fragment.CameraFragment.cameraPosition);
	}

	@Test
	public void leavingTheChatWhileAReportIsOnItsWayIsQuiet() throws Exception {
		greeted();
		FriendGreetFragment chat = chat();
		click(chat.getView().findViewById(R.id.setting));
		// Chooses report from the settings sheet, which starts the report request.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.complain_sheet_report_btn).performClick();
		// the user leaves right after choosing report: the chat lets go of its screen before the reply
		chat.getFragmentManager().beginTransaction().remove(chat).commitNow();
		// The main looper runs for 100 ms and pending replies are delivered after the fragment is
		// gone; the report must still reach the server while no toast is shown.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		repliesDelivered();
		assertEquals(1, new JSONArray(get("http://127.0.0.1/debug/reports")).length());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyIsSentAndTheGreetingIsReadOnBack() throws Exception {
		greeted();
		final FriendGreetFragment chat = chat();
		View root = chat.getView();
		click(root.findViewById(R.id.btnCamera));
		// With the camera panel open and nothing typed, the take-photo button refuses to send.
		click(root.findViewById(R.id.btnTakePhoto));
		assertEquals("不能发送空消息！", ShadowToast.getTextOfLatestToast());

		((EditText) root.findViewById(R.id.edittext)).setText("hi Bob");
		click(root.findViewById(R.id.btnTakePhoto));
		// The text reply reaches Bob as his first push.
		waitFor(() -> new JSONArray(get("http://127.0.0.1/debug/push?uid=" + bob.uid)).length() == 1);
		JSONObject push = new JSONArray(get("http://127.0.0.1/debug/push?uid=" + bob.uid)).getJSONObject(0);
		assertEquals("hi Bob", push.getString("content"));
		ListView list = (ListView) root.findViewById(R.id.listview);
		// Header rows aside, the list holds the greeting and the reply.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Index 1 of the stored conversation is the reply; the test waits until it has a server
		// message id before leaving.
		final List<OutMessage> stored = MessageDbHelper.getInstance().findMessagesBySeq(Config.genetorNumb(me.uid, bob.uid));
		waitFor(() -> MessageDbHelper.getInstance().loadMessage(stored.get(1).getId()).getMessageId() != null);
		click(root.findViewById(R.id.back));
		// Leaving marks the greeting read and keeps the exchange as one stranger conversation.
		assertEquals(0, MessageDbHelper.getInstance().countUnreadGreet());
		assertEquals(1, MessageDbHelper.getInstance().getStrangerConversations().size());
	}
}
