/*
 * Robolectric tests of the friends grid on the main screen, with the camera shadowed by
 * JpegCamera. start creates users on the server, follows them as me, saves my session and starts
 * from the splash until the grid shows cells. Helpers find fragments in the main activity's
 * fragment manager, read or tap grid cells, and pick a sticker from the emoji page. Other helpers
 * read private fields, count debug pushes, and download a sent photo to test its pixels. The tests
 * cover sending a photo to a friend or to nearby, the invite share, unfollowing in the manager
 * dialog, and the sticker returning the pager to the friends page.
 */
package com.pelbevel.out.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.near.NearPersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Friends grid, photo to a friend, photo to nearby, invite share, unfollow, sticker. */
@Config(shadows = JpegCamera.class)
public class FriendGridTest extends JobTestBase {

	/**
	 * Set by start and used by every helper that reads the grid or fragments.
	 */
	private MainActivity main;
	private User me;

	/** Signs up me and the friends I follow, then starts from the splash with my saved session. */
	private User start(int friends) throws Exception {
		// Friend i gets the phone "1390000000" plus i, so i = 3 gives 13900000003, and the nick
		// "F" plus i.
		User[] follows = new User[friends];
		for (int i = 0; i < friends; i++) {
			follows[i] = newUser("1390000000" + i, "F" + i, 2);
		}
		me = newUser("13800000009", "Me", 1);
		for (User f : follows) {
			call("follow.add", "follow_uid", f.uid);
		}
		saveSession(me);
		main = startMain().get();
		waitFor(() -> grid() != null && grid().getVisibility() == View.VISIBLE && grid().getChildCount() > 0);
		// Returns the first friend, or me when no friends were asked for.
		return follows.length > 0 ? follows[0] : me;
	}

	private <T extends Fragment> T fragment(Class<T> c) {
		// Returns the first attached fragment of the class, or null if none.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		return null;
	}

	private GridView grid() {
		FriendFragment f = fragment(FriendFragment.class);
		// Null until the FriendFragment exists and has a view, which is why start polls for it.
		return f == null || f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.gridview);
	}

	private String nick(int cell) {
		return ((TextView) grid().getChildAt(cell).findViewById(R.id.name)).getText().toString();
	}

	private void tap(int cell) {
		grid().getChildAt(cell).findViewById(R.id.avatar).performClick();
	}

	/** The cell whose name is nick. */
	private int cell(String nick) {
		for (int i = 0; i < grid().getChildCount(); i++) {
			// Cells without a name view are skipped, and a missing nick fails the test with that
			// nick as the message.
			if (grid().getChildAt(i).findViewById(R.id.name) != null && nick.equals(nick(i))) {
				return i;
			}
		}
		throw new AssertionError(nick);
	}

	/** Swipes to the emoji page and taps the first sticker. */
	private void pickSticker() throws Exception {
		ContentFragment content = fragment(ContentFragment.class);
		// Page 1 of the content pager is the emoji page; the idle lets its FaceFragment build the
		// grid that is read next.
		content.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		GridView faces = (GridView) fragment(FaceFragment.class).getView().findViewById(R.id.gridview);
		faces.getChildAt(0).findViewById(R.id.mEmoji).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int pushes(User to) throws Exception {
		// Counts the pushes the debug endpoint lists for that user.
		return new JSONArray(get("http://127.0.0.1/debug/push?uid=" + to.uid)).length();
	}

	private static android.graphics.Bitmap image(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			byte[] data = in.readAllBytes();
			return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
		}
	}

	/** Whether some pixel is far from the camera's plain colour, i.e. a layer was drawn on. */
	private static boolean drawnOn(android.graphics.Bitmap b) {
		// Samples every second row and column, so a quarter of the pixels; a pixel counts as drawn
		// when its summed channel distance from (30, 120, 200) exceeds 120, for example white
		// gives 225 + 135 + 55 = 415, while (40, 110, 210) gives only 30.
		for (int y = 0; y < b.getHeight(); y += 2) {
			for (int x = 0; x < b.getWidth(); x += 2) {
				int c = b.getPixel(x, y);
				if (Math.abs(android.graphics.Color.red(c) - 30) + Math.abs(android.graphics.Color.green(c) - 120)
						+ Math.abs(android.graphics.Color.blue(c) - 200) > 120) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void followsFillGridAndDatabase() throws Exception {
		start(2);
		// The wrapped count is 5 for 2 friends: the nearby cell first, the invite cell last at 4,
		// and three cells in between.
		assertEquals(5, ((WrapperListAdapter) grid().getAdapter()).getWrappedAdapter().getCount());
		assertEquals("附近的人", nick(0));
		assertEquals("微信好友", nick(4));
		String shown = nick(1) + nick(2) + nick(3);
		// The middle three hold both friends and the "出格小分队" entry in any order, and the database
		// stores those three follows.
		assertTrue(shown, shown.contains("F0") && shown.contains("F1") && shown.contains("出格小分队"));
		assertEquals(3, MessageDbHelper.getInstance().getFollowUserInfos().size());
	}

	@Test
	public void tapFriendSendsCaptionedStickeredPhoto() throws Exception {
		User friend = start(1);
		// Sending waits for the camera preview to be running.
		waitFor(() -> main.isPreview());
		pickSticker();
		((TextView) main.findViewById(R.id.edittext)).setText("hello");
		tap(cell("F0"));
		waitFor(() -> pushes(friend) == 1);
		// The message is read as the friend, who received it as message 1.
		actAs(friend);
		JSONObject sent = new JSONObject("" + call("message.show", "mess_id", 1).responceData.get("message.show"));
		assertEquals("hello", sent.getString("content"));
		android.graphics.Bitmap photo = image("http://photo.app.example/" + sent.getString("photo"));
		assertEquals(photo.getWidth(), photo.getHeight());
		// The received photo must be square, with the sticker or caption drawn over the camera's
		// plain colour.
		assertTrue(drawnOn(photo));
		// About a second after the send (ClearTask) the caption and sticker go.
		waitFor(() -> main.getContentStr().isEmpty() && main.getEmojiModel() == null);
	}

	@Test
	public void firstCellPostsToNearbyAndOpensIt() throws Exception {
		start(0);
		waitFor(() -> main.isPreview());
		tap(0);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NearPersonActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(new java.io.File(next.getStringExtra("pic")).length() > 0);
		// Posting to nearby adds one entry to the server's nearby history.
		waitFor(() -> new JSONArray("" + call("near.history").responceData.get("near.history")).length() == 1);
	}

	@Test
	public void lastCellSharesInviteOncePerDoubleTap() throws Exception {
		start(0);
		tap(cell("微信好友"));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The invite text contains my nick in curly quotes.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("“Me”"));
		// A second tap within 600 ms of the first is dropped.
		tap(cell("微信好友"));
		// The second tap comes at once, so nothing new is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void managerUnfollowsFriend() throws Exception {
		start(7);
		View footer = (View) field(FriendFragment.class, fragment(FriendFragment.class), "footerView");
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		android.app.Dialog manager = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) manager.findViewById(R.id.friend_manger_list);
		// Eight rows for seven friends: the manager also lists the extra follow that the grid
		// shows.
		assertEquals(8, list.getAdapter().getCount());
		int row = 0;
		String gone;
		// Moves to the first row whose nick starts with "F", so the extra entry is never the one
		// removed.
		while (!(gone = ((TextView) list.getChildAt(row).findViewById(R.id.nick_tv)).getText().toString()).startsWith("F")) {
			row++;
		}
		list.getChildAt(row).findViewById(R.id.cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Declining the confirm dialog keeps all seven follows on the server.
		assertEquals(7, new JSONArray("" + call("follow.all").responceData.get("follow.all")).length());
		list.getChildAt(row).findViewById(R.id.cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> list.getAdapter().getCount() == 7);
		// Confirming removes the row and the database entry, leaving the server with 6 follows.
		assertEquals(7, MessageDbHelper.getInstance().getFollowUserInfos().size());
		for (Object info : MessageDbHelper.getInstance().getFollowUserInfos()) {
			assertNotEquals(gone, ((com.pelbevel.out.model.UserInfo) info).getNick());
		}
		assertEquals(6, new JSONArray("" + call("follow.all").responceData.get("follow.all")).length());
		manager.findViewById(R.id.near_manager_dialog_close_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After closing, the grid has 9 cells: 6 friends, the extra entry, the nearby cell and the
		// invite cell.
		assertEquals(9, ((WrapperListAdapter) grid().getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void managerListsAFriendFollowedAfterItsFirstOpening() throws Exception {
		start(7);
		View footer = (View) field(FriendFragment.class, fragment(FriendFragment.class), "footerView");
		footer.performClick();
		android.app.Dialog manager = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		// Gus is followed meanwhile, as the nearby chat's 加好友 leaves him
		User gus = newUser("13800000019", "Gus", 1);
		// The follow is sent as me again after Gus was created.
		actAs(me);
		call("follow.add", "follow_uid", gus.uid);
		com.pelbevel.out.model.UserInfo info = new com.pelbevel.out.model.UserInfo();
		info.setUid(com.pelbevel.out.support.UserStatusUtils.getCurrentUser().getUid());
		info.setTargetUid(gus.uid);
		info.setNick("Gus");
		info.setSex(1);
		info.setIsNull(false);
		info.setIsFollow(true);
		// Gus is written to the database by hand, without opening the manager again.
		MessageDbHelper.getInstance().saveUserInfo(info);
		manager.findViewById(R.id.near_manager_dialog_close_btn).performClick();
		// Closing and reopening the manager must reload the follows, so Gus appears among 9 rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.friend_manger_list);
		assertEquals(9, list.getAdapter().getCount());
		int row = 0;
		while (!"Gus".equals(((TextView) list.getChildAt(row).findViewById(R.id.nick_tv)).getText().toString())) {
			row++;
		}
		list.getChildAt(row).findViewById(R.id.cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> list.getAdapter().getCount() == 8);
		// Unfollowing Gus leaves the server with the original seven follows.
		assertEquals(7, new JSONArray("" + call("follow.all").responceData.get("follow.all")).length());
	}

	@Test
	public void stickerReturnsToFriendPage() throws Exception {
		start(0);
		pickSticker();
		// Picking a sticker moves the pager back to the friends page, shows the emoji view and
		// sets the model to the first sticker.
		assertEquals(0, fragment(ContentFragment.class).viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.emoji).getVisibility());
		assertEquals(((EmojiModel) EmojiApi.getEmojiModels().get(0)).url, main.getEmojiModel().url);
	}
}
