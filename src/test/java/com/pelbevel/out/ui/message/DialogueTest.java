/*
 * Tests the one-to-one conversation screen with a followed peer. openConversation builds the
 * shared setup: two users, a follow, two pushed messages delivered one after the other, and the
 * screen opened on the conversation key kept in seq, which stored() uses to read the local
 * database. The tests then check the listed order and read state, the yesterday label after the
 * day has changed, the camera flip on a double tap, and that text and photo replies reach the
 * server as pushes to the peer and join the list.
 */
package com.pelbevel.out.ui.message;

import static com.pelbevel.out.ui.message.MessageListTest.deliverPushes;
import static com.pelbevel.out.ui.message.MessageListTest.click;
import static com.pelbevel.out.ui.message.MessageListTest.send;
import static com.pelbevel.out.ui.message.MessageListTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.camera.CameraInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Opening a conversation, replying in it. */
public class DialogueTest extends JobTestBase {

	/**
	 * Set by openConversation and read by the tests and helpers after it.
	 */
	private User me, bob;
	private long seq;

	/** Bob, whom I follow, has sent me "hi" and "how are you"; the conversation screen is open. */
	private DialogueNewActivity openConversation() throws Exception {
		me = newUser("13800000201", "Me", 2);
		bob = newUser("13800000202", "Bob", 1);
		actAs(me);
		call("follow.add", "follow_uid", bob.uid);
		// The local store keys a conversation by this number built from both uids; stored() and
		// the screen's SEQ_UID extra use it.
		seq = Config.genetorNumb(me.uid, bob.uid);
		send(bob, me, "hi");
		saveSession(me);
		startApp();
		deliverPushes(me);
		waitFor(() -> stored().size() == 1);
		// the second push comes after the first is stored, as on a device
		send(bob, me, "how are you");
		// send switched to acting as Bob, so the session is switched back to me before the next
		// delivery.
		actAs(me);
		deliverPushes(me);
		waitFor(() -> stored().size() == 2);
		return Robolectric.buildActivity(DialogueNewActivity.class, new Intent().putExtra("SEQ_UID", seq)).setup().get();
	}

	private List<OutMessage> stored() {
		return MessageDbHelper.getInstance().findMessagesBySeq(seq);
	}

	/**
	 * Builds the row at the position afresh from the adapter and reads its message text.
	 */
	private static String content(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.mContent)).getText().toString();
	}

	private JSONObject lastPushTo(User u) throws Exception {
		// Takes the newest push the server holds for the user; with none, getJSONObject(-1)
		// throws.
		JSONArray pushes = new JSONArray(get("http://127.0.0.1/debug/push?uid=" + u.uid));
		return pushes.getJSONObject(pushes.length() - 1);
	}

	@Test
	public void conversationShowsMessagesInOrderAndPeerAndIsReadOnBack() throws Exception {
		DialogueNewActivity screen = openConversation();
		assertEquals(2, screen.mListview.getAdapter().getCount());
		assertEquals("hi", content(screen.mListview, 0));
		assertEquals("how are you", content(screen.mListview, 1));
		assertEquals("Bob", screen.mNick.getText().toString());
		// Both messages stay unread while the screen is open; pressing back marks them read and
		// finishes it.
		assertEquals(2, MessageDbHelper.getInstance().countUnreadInSeq(seq));

		click(screen.findViewById(R.id.back));
		assertEquals(0, MessageDbHelper.getInstance().countUnreadInSeq(seq));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void timesFollowTheDayPastMidnight() {
		// the process started the day before: the day boundaries it knew are a day behind
		TimeUtils.formatDialogTime(1);
		// Moving both stored boundaries back one day mimics a process started the day before; a
		// timestamp from 24 hours ago must still be labelled as yesterday, so the formatter cannot
		// go by the stale boundaries alone.
		TimeUtils.today.add(java.util.Calendar.DAY_OF_MONTH, -1);
		TimeUtils.yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
		// Seconds since the epoch less 86400, the unit formatDialogTime takes.
		int dayAgo = (int) (System.currentTimeMillis() / 1000) - 24 * 3600;
		assertTrue(TimeUtils.formatDialogTime(dayAgo).startsWith("昨天"));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = JpegCamera.class)
	public void doubleTapOnTheCaptionBoxFlipsTheCamera() throws Exception {
		twoCameras();
		DialogueNewActivity screen = openConversation();
		// Opening the call layout shows the camera; two taps on the caption box must switch
		// cameraPosition to 1.
		click(screen.findViewById(R.id.call_layout));
		tapOn(screen, screen.mEdittext, 2);
		assertEquals(1, com.pelbevel.out.ui.fragment.CameraFragment.cameraPosition);
	}

	@Test
	public void textReplyReachesTheServerAndJoinsTheConversation() throws Exception {
		DialogueNewActivity screen = openConversation();
		// The shutter is pressed first with nothing typed.
		click(screen.mCameraSwitch);
		// an empty reply is not sent
		click(screen.findViewById(R.id.shutter));
		assertEquals("不能发送空消息！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, stored().size());

		screen.mEdittext.setText("fine, thanks");
		click(screen.findViewById(R.id.shutter));
		// The reply is the third stored message; it has a message id once the server has accepted
		// it.
		waitFor(() -> stored().get(2).getMessageId() != null);
		assertEquals("fine, thanks", lastPushTo(bob).getString("content"));
		assertEquals(3, screen.mListview.getAdapter().getCount());
		assertEquals("fine, thanks", content(screen.mListview, 2));
		// Its create time is no longer the sending marker.
		assertTrue(stored().get(2).getCreateTime() != Contants.SENDING);
	}

	@Test
	@org.robolectric.annotation.Config(shadows = JpegCamera.class)
	public void photoReplyReachesTheServerAndJoinsTheConversation() throws Exception {
		DialogueNewActivity screen = openConversation();
		// The shutter is pressed only once the preview runs.
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
		click(screen.findViewById(R.id.shutter));
		waitFor(() -> stored().size() == 3 && stored().get(2).getMessageId() != null);
		// A photo reply reaches the peer as a push with a fixed notice text, and the stored
		// message points to a photo file on disk.
		assertEquals("给你发来一张照片", lastPushTo(bob).getString("content"));
		assertEquals(3, screen.mListview.getAdapter().getCount());
		assertTrue(new java.io.File(stored().get(2).getPhoto()).isFile());
	}
}
