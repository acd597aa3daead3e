/*
 * Robolectric tests of the feedback screen opened from the drawer, of a developer reply that
 * arrives by push, and of the share callback activity. Each feedback test saves a session and
 * reaches FBActivity through SettingTest.fromDrawer. It then checks the list rows through text,
 * which reads a TextView in a row. The reply test hands an intent to the push intent service that
 * PushAgent reports, then builds a fresh FBActivity so that it loads the stored conversation.
 */
package com.pelbevel.out.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.R;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.wxapi.WXEntryActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Feedback, a developer reply by push, the share callback screen. */
public class FeedbackTest extends JobTestBase {

	/**
	 * Reads the text of the TextView with the given id inside one list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void typedFeedbackIsListedWithItsTimeAndEmptyIsNotSent() throws Exception {
		saveSession(newUser("13800000721", "Ann", 1));
		FBActivity fb = SettingTest.fromDrawer(R.id.panel_left_feedback, FBActivity.class);
		// Whitespace alone counts as empty, so this is refused with a toast and nothing is added
		// to the list.
		fb.mEdittext.setText("  ");
		fb.findViewById(R.id.send).performClick();
		assertEquals("不能发送空反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fb.mListview.getAdapter().getCount());
		// Runs 100 ms of posted main-looper work before the real send.
		SettingTest.idle(100);
		fb.mEdittext.setText("Hello");
		fb.findViewById(R.id.send).performClick();
		SettingTest.idle(100);
		// A sent feedback clears the edit box.
		assertEquals("", fb.mEdittext.getText().toString());
		// The sent text must be stored in the agent's default conversation as exactly one user
		// reply.
		List<Reply> stored = new FeedbackAgent(context()).getDefaultConversation().getReplyList();
		assertEquals(1, stored.size());
		assertEquals(Reply.TYPE_USER_REPLY, stored.get(0).type);
		View row = fb.mListview.getChildAt(0);
		assertEquals("Hello", text(row, R.id.textView2));
		// created_at is in milliseconds, so it is divided by 1000 before formatting; for example
		// 1,234,567,890 ms becomes 1,234,567 s, and the row's time text must match
		// TimeUtils.formatDialogTime of that value.
		assertEquals(TimeUtils.formatDialogTime((int) (stored.get(0).created_at / 1000)), text(row, R.id.datetime));
	}

	@Test
	public void pushedReplyShowsOnDeveloperSideWithIcon() throws Exception {
		// Feedback push is already enabled at process start, before any session exists.
		assertTrue(FeedbackPush.getInstance(context()).isEnabled());
		saveSession(newUser("13800000722", "Ann", 1));
		FBActivity fb = SettingTest.fromDrawer(R.id.panel_left_feedback, FBActivity.class);
		// The push agent reports which intent service handles pushes, and the raw class is cast so
		// Robolectric can build it; the "body" extra carries the reply text.
		Class service = PushAgent.getInstance(fb).getPushIntentServiceClass();
		Robolectric.buildIntentService((Class<IntentService>) service, new Intent().putExtra("body", "Thanks"))
				.create().handleIntent();
		// the screen shows it when it next loads the conversation
		fb = Robolectric.buildActivity(FBActivity.class).setup().get();
		SettingTest.idle(100);
		View row = fb.mListview.getChildAt(0);
		assertEquals("Thanks", text(row, R.id.textView2));
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		// A developer reply row shows the avatar made from the fb_dev_avatar drawable resource.
		assertEquals(R.drawable.fb_dev_avatar, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareCallbackScreenOpensAndFinishes() {
		Intent back = new Intent().setClassName(context(), WXEntryActivity.class.getName());
		// The activity must resolve in the package manager and be exported, so an intent from
		// outside the app can reach it.
		ActivityInfo info = context().getPackageManager().resolveActivity(back, 0).activityInfo;
		assertTrue(info.exported);
		// The screen finishes as soon as it has been set up.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
	}
}
