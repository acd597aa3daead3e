/*
 * Tests the message list screen and holds the helpers the other message tests import.
 * deliverPushes fetches the server's pushes for a user and broadcasts each with the push SDK's
 * message action, which is how messages reach the local database; send posts through message.send
 * as the sender; click runs the main looper after a tap. The tests cover listing stored
 * conversations newest first with unread counts, pushes received while signed out that are kept as
 * placeholders and completed when the list opens, even when the photo cannot be downloaded, and
 * deleting a conversation by long press.
 */
package com.pelbevel.out.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.ui.snapshot.SnapshotActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The conversation list (stored and pending messages), deleting a conversation. */
public class MessageListTest extends JobTestBase {

	/** Hands the device every push the server keeps for this user, as the XG SDK broadcasts them. */
	static int deliverPushes(User to) throws Exception {
		// Each element's title, content and custom_content strings become the broadcast extras,
		// sent in the server's order; an empty array sends nothing and returns 0.
		JSONArray pushes = new JSONArray(get("http://127.0.0.1/debug/push?take=1&uid=" + to.uid));
		for (int i = 0; i < pushes.length(); i++) {
			JSONObject p = pushes.getJSONObject(i);
			context().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
					.putExtra("title", p.getString("title")).putExtra("content", p.getString("content"))
					.putExtra("custom_content", p.getString("custom_content")));
		}
		// The count lets callers check how many pushes reached the device.
		return pushes.length();
	}

	/** Sends as `from`; a non-null text is a text message, otherwise a camera photo. */
	static void send(User from, User to, String text) throws Exception {
		// Leaves the session acting as the sender; callers switch back with actAs when they need
		// to.
		actAs(from);
		if (text != null) {
			call("message.send", "to_uid", to.uid, "content", text, "from", 2);
		} else {
			// A temporary JPEG with JpegCamera's bytes is sent as the photo field.
			File photo = File.createTempFile("photo", ".jpg");
			Files.write(photo.toPath(), JpegCamera.picture());
			call("message.send", "to_uid", to.uid, "photo", photo, "from", 2);
		}
	}

	/** The app's start (the splash loads the stickers that the chat screens list). */
	static void startApp() {
		// The controller is dropped; only the splash's setup side effects are wanted.
		Robolectric.buildActivity(SnapshotActivity.class).setup();
	}

	/** A tap; the main loop then runs, as it would on a device (ButterKnife's debounce re-arms there). */
	static void click(View view) {
		view.performClick();
		// Runs everything queued on the main looper so work following the tap completes before the
		// caller checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static int seqSize(User me, User peer) {
		// Counts the stored messages of the conversation between the two users, keyed the same way
		// the screens key it.
		return MessageDbHelper.getInstance().findMessagesBySeq(Config.genetorNumb(me.uid, peer.uid)).size();
	}

	/** A row of the list (position 0 is the new friends header), as the adapter draws it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Reads the text of a TextView in a row; an id that is not a TextView fails with a cast error.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void storedConversationsAreListedNewestFirstWithUnreadCounts() throws Exception {
		final User me = newUser("13800000101", "Me", 2);
		final User bob = newUser("13800000102", "Bob", 1);
		final User cat = newUser("13800000103", "Cat", 2);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		call("follow.add", "follow_uid", cat.uid);
		send(bob, me, "hi");
		send(bob, me, "are you there");
		// Waits for the wall clock to pass into the next second so Cat's message gets a later
		// second than Bob's and the newest-first order is decided.
		long second = System.currentTimeMillis() / 1000;
		waitFor(() -> System.currentTimeMillis() / 1000 > second);
		send(cat, me, "hello");
		saveSession(me);
		// All three pushes are delivered while signed in as me; the wait then holds until Bob's
		// two and Cat's one are stored.
		assertEquals(3, deliverPushes(me));
		waitFor(() -> seqSize(me, bob) == 2 && seqSize(me, cat) == 1);

		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = screen.mListview;
		assertEquals("消息", String.valueOf(screen.getSupportActionBar().getTitle()));
		// Three rows: the new friends header at 0, then Cat (newest, one unread), then Bob (two
		// unread).
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("新的朋友 (0)", text(row(list, 0), R.id.new_friend_title));
		assertEquals("Cat", text(row(list, 1), R.id.nick_tv));
		assertEquals("hello", text(row(list, 1), R.id.content_tv));
		assertEquals("1", text(row(list, 1), R.id.numb_tv));
		assertEquals("Bob", text(row(list, 2), R.id.nick_tv));
		assertEquals("2", text(row(list, 2), R.id.numb_tv));
		assertEquals(View.GONE, screen.emptyImageview.getVisibility());
	}

	/** Bob, whom I follow, sent me a photo while I was signed out; now I am signed in again. */
	private static User[] pendingPhotoFromBob(String myPhone, String bobsPhone) throws Exception {
		final User me = newUser(myPhone, "Me", 2);
		final User bob = newUser(bobsPhone, "Bob", 1);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		// A null text makes send post a photo.
		send(bob, me, null);
		// signed out: the receiver keeps a placeholder until the details are fetched
		assertEquals(1, deliverPushes(me));
		// Waits until the placeholder is stored as one unread message for me; only then is my
		// session saved.
		waitFor(() -> MessageDbHelper.getInstance().countUnreadByUid(me.uid) == 1);
		saveSession(me);
		return new User[] { me, bob };
	}

	@Test
	public void pendingMessagesAndUsersAreFetchedWhenTheListOpens() throws Exception {
		final User bob = pendingPhotoFromBob("13800000111", "13800000112")[1];
		// The one pending placeholder is there before the list opens.
		assertEquals(1, MessageDbHelper.getInstance().findNullMessages().size());
		UserInfo unknown = MessageDbHelper.getInstance().findUserInfo(bob.uid);
		// Blanking Bob's stored info and flagging it null makes the list fetch his profile again.
		unknown.setNick(null);
		unknown.setIsNull(true);
		MessageDbHelper.getInstance().saveUserInfo(unknown);

		final MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// The list is ready once its title is set and both the user info and message loads have
		// finished.
		waitFor(() -> "消息".equals(String.valueOf(screen.getSupportActionBar().getTitle())) && screen.userInfoLoaded
				&& screen.messagesLoaded);
		assertEquals("Bob", MessageDbHelper.getInstance().findValidUserInfo(bob.uid).getNick());
		assertEquals(0, MessageDbHelper.getInstance().findNullMessages().size());
		View row = row(screen.mListview, 1);
		assertEquals("Bob", text(row, R.id.nick_tv));
		// The completed message is a photo, so the photo marker shows in Bob's row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.photo).getVisibility());
		assertEquals("1", text(row, R.id.numb_tv));
	}

	@Test
	public void pendingPhotoThatCannotBeDownloadedIsListedAllTheSame() throws Exception {
		pendingPhotoFromBob("13800000141", "13800000142");
		// With the host taken offline the photo cannot be fetched, yet the placeholder is still
		// completed and listed under Bob.
		offline("api.app.example");
		final MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		waitFor(() -> screen.messagesLoaded);
		assertEquals(0, MessageDbHelper.getInstance().findNullMessages().size());
		assertEquals("Bob", text(row(screen.mListview, 1), R.id.nick_tv));
	}

	@Test
	public void pendingTextMessagesAreSavedAndListedWhenTheListOpens() throws Exception {
		final User me = newUser("13800000131", "Me", 2);
		final User bob = newUser("13800000132", "Bob", 1);
		final User cat = newUser("13800000133", "Cat", 2);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		call("follow.add", "follow_uid", cat.uid);
		send(bob, me, "hi");
		// Cat sends the same text twice, so her conversation holds two unread messages with
		// identical content.
		send(cat, me, "hello");
		send(cat, me, "hello");
		// signed out: the receiver keeps placeholders until the details are fetched
		assertEquals(3, deliverPushes(me));
		waitFor(() -> MessageDbHelper.getInstance().countUnreadByUid(me.uid) == 3);
		saveSession(me);

		final MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		waitFor(() -> "消息".equals(String.valueOf(screen.getSupportActionBar().getTitle())) && screen.messagesLoaded);
		assertEquals(0, MessageDbHelper.getInstance().findNullMessages().size());
		assertEquals(3, screen.mListview.getAdapter().getCount());
		// The order of Bob's and Cat's rows is not asserted; each row is checked by its nick
		// instead.
		for (int i = 1; i <= 2; i++) {
			View row = row(screen.mListview, i);
			boolean isBob = "Bob".equals(text(row, R.id.nick_tv));
			assertEquals(isBob ? "hi" : "hello", text(row, R.id.content_tv));
			assertEquals(isBob ? "1" : "2", text(row, R.id.numb_tv));
		}
	}

	@Test
	public void longPressAndConfirmDeletesTheConversation() throws Exception {
		final User me = newUser("13800000121", "Me", 2);
		final User bob = newUser("13800000122", "Bob", 1);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		send(bob, me, "hi");
		saveSession(me);
		deliverPushes(me);
		waitFor(() -> seqSize(me, bob) == 1);
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = screen.mListview;

		// a long press on the header, then confirm: nothing is selected, nothing goes
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0));
		OutDialog dialog = (OutDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positive_button).performClick();
		assertEquals(1, seqSize(me, bob));

		// The second long press shows the same dialog object again, which is why the earlier
		// reference is checked.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positive_button).performClick();
		// Deletion completes on the main looper; afterwards only the header row remains and the
		// empty image shows.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, seqSize(me, bob));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.emptyImageview.getVisibility());
	}
}
