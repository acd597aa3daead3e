/*
 * Drives the chat screen that opens from a nearby post and checks both its views and what reached
 * the server. openCall builds the scene every test starts from: a poster about 111 m away, one
 * about 1.1 km away, and a third user who signs in, opens the nearby grid, taps its first cell and
 * starts the activity that tap asked for. The test then waits for the camera preview. The helpers
 * send, addSticker and pickSticker act through clicks and then idle the main looper so posted work
 * runs. Tests then switch to the poster with actAs and read results back through call.
 */
package com.pelbevel.out.ui.near;

import static com.pelbevel.out.ui.near.NearbyTest.openNearby;
import static com.pelbevel.out.ui.near.NearbyTest.poster;
import static com.pelbevel.out.ui.near.NearbyTest.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.ui.fragment.CameraFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

/** A nearby person's post and the chat screen over the camera (NearCallActivity). */
@Config(shadows = JpegCamera.class)
public class NearCallTest extends JobTestBase {

	User near, me;
	NearCallActivity chat;

	@Before
	public void openCall() throws Exception {
		twoCameras();
		// Both posters stand at longitude 120 and the device at (30, 120), so latitude alone sets
		// distance. 0.001 degree is about 111 m, and 0.01 degree is about 1.1 km.
		near = poster("13900000002", "Near", 1, 30.001);
		poster("13900000001", "Far", 2, 30.01);
		me = newUser("13900000009", "Me", 2);
		startAs(me);
		// Two cells are expected, Near and Far; me posted nothing here.
		NearPersonActivity list = openNearby(2);
		// Cell 0 is the nearer poster, so the chat opens on Near's post.
		list.gridAdapter.getView(0, null, list.mNearGirdview).findViewById(R.id.animation_layout).performClick();
		// The grid's click only records an intent; the activity is built by hand from that intent.
		chat = Robolectric.buildActivity(NearCallActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		idle(100);
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms, running every task posted to fall due in that
		// window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	<T extends View> T view(int id) {
		// The caller's variable type picks T, so a mismatched id fails with ClassCastException at
		// the assignment, not here.
		return (T) chat.findViewById(id);
	}

	View row(int i) {
		ListView list = view(R.id.listview);
		// Builds a fresh row from the adapter rather than reading the one on screen.
		return list.getAdapter().getView(i, null, list);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	void send() throws Exception {
		// take_pic is the send button; the idle lets the send's posted work start.
		view(R.id.take_pic).performClick();
		idle(100);
	}

	@Test
	public void postShowsPhotoNickSexAndDistance() throws Exception {
		assertEquals("Near", text(chat.getWindow().getDecorView(), R.id.nick));
		assertTrue(view(R.id.sex).isEnabled());
		// the post shows first; a tap on the list brings the pad
		assertEquals(View.VISIBLE, view(R.id.call_layout).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.data_layout).getVisibility());
		view(R.id.call_layout).performClick();
		assertEquals(View.VISIBLE, view(R.id.data_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.call_layout).getVisibility());
		View post = row(0);
		// 0.001 degree of latitude times about 111 km per degree gives the 111 m shown.
		assertEquals("离你 111 米/", text(post, R.id.mLocation));
		ImageView photo = post.findViewById(R.id.mPhoto);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& Color.blue(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10)) > 150);
	}

	@Test
	public void likeCountsOnServer() throws Exception {
		View post = row(0);
		post.findViewById(R.id.mLikesImage).performClick();
		// After one tap the count reads 1 and the button is disabled.
		assertEquals("1", text(post, R.id.mLikes));
		assertFalse(post.findViewById(R.id.mLikesImage).isEnabled());
		actAs(near);
		// Likes are counted on the poster's account, so the check runs as near.
		waitFor(() -> ((JSONObject) call("near.me").responceData.get("near.me")).getInt("likes") == 1);
	}

	/** A tap on the post list brings the pad; then the first sticker of the face sheet. */
	ImageView addSticker() {
		// The pad with the sticker button only shows once the post has been tapped away.
		view(R.id.call_layout).performClick();
		idle(100);
		return pickSticker();
	}

	ImageView pickSticker() {
		view(R.id.face).performClick();
		idle(100);
		// The face sheet is a dialog, so its grid is found through the latest dialog.
		GridView faces = ShadowDialog.getLatestDialog().findViewById(R.id.face_gridview);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		idle(100);
		return view(R.id.emoji);
	}

	@Test
	public void photoMessageCarriesTextStickerAndPhoto() throws Exception {
		ImageView emoji = addSticker();
		Bitmap sticker = ((BitmapDrawable) emoji.getDrawable()).getBitmap();
		// Colour and centre are taken from the sticker bitmap; mapPoints moves that centre into
		// the emoji view's coordinates through its image matrix.
		int colour = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
		float[] centre = { sticker.getWidth() / 2f, sticker.getHeight() / 2f };
		emoji.getImageMatrix().mapPoints(centre);
		float width = emoji.getWidth();
		((EditText) view(R.id.edittext)).setText("hello");
		send();
		waitFor(() -> view(R.id.add_contact).getVisibility() == View.VISIBLE);
		actAs(near);
		JSONObject m = (JSONObject) call("message.show", "mess_id", 1).responceData.get("message.show");
		assertEquals("hello", m.getString("content"));
		assertEquals(me.uid, m.getInt("from_uid"));
		byte[] b = new URL("http://photo.app.example/" + m.getString("photo")).openStream().readAllBytes();
		Bitmap photo = BitmapFactory.decodeByteArray(b, 0, b.length);
		// k turns view pixels into photo pixels. With an emoji view 480 wide and a photo 960 wide,
		// k = 2, so a centre at (100, 50) is read at (200, 100).
		float k = photo.getWidth() / width;
		// The green channel of the photo at the sticker's centre must match the sticker's within
		// 30.
		assertEquals(Color.green(colour), Color.green(photo.getPixel((int) (centre[0] * k), (int) (centre[1] * k))), 30);
	}

	@Test
	public void stickerPickedWithThePostShownIsSent() throws Exception {
		// No tap on the post first, so the sticker is picked while the post still shows.
		pickSticker();
		send();
		waitFor(() -> view(R.id.add_contact).getVisibility() == View.VISIBLE);
		actAs(near);
		JSONObject m = (JSONObject) call("message.show", "mess_id", 1).responceData.get("message.show");
		// A non-empty photo shows the message went out even with no text typed.
		assertFalse(m.getString("photo").isEmpty());
	}

	@Test
	public void emptyTextIsNotSent() throws Exception {
		// In camera mode this first send goes out without text and becomes message 1;
		// camera_switch shows only after it.
		send();
		waitFor(() -> view(R.id.camera_switch).getVisibility() == View.VISIBLE);
		// Switches to text mode, which releases the camera; the last test checks this.
		view(R.id.camera_switch).performClick();
		send();
		assertEquals("不能发送空消息！", ShadowToast.getTextOfLatestToast());
		// Two rows: the post and message 1. The empty send added nothing.
		assertEquals(2, ((ListView) view(R.id.listview)).getAdapter().getCount());
		((EditText) view(R.id.edittext)).setText("text only");
		send();
		actAs(near);
		// The text-only send is the second message on the server.
		waitFor(() -> "text only".equals(((JSONObject) call("message.show", "mess_id", 2).responceData.get("message.show")).optString("content")));
	}

	@Test
	public void addFriendFollowsOnServerAndInDatabase() throws Exception {
		// add_contact appears only after a message has gone out.
		send();
		waitFor(() -> view(R.id.add_contact).getVisibility() == View.VISIBLE);
		view(R.id.add_contact).performClick();
		waitFor(() -> view(R.id.add_contact).getVisibility() == View.GONE);
		// The follow is checked both in the local database and on the server.
		assertTrue(MessageDbHelper.getInstance().isFollowing(near.uid));
		JSONObject f = (JSONObject) call("follow.check", "follow_uid", near.uid).responceData.get("follow.check");
		assertEquals(1, f.getInt("is_follow"));
	}

	@Test
	public void reportAndBlockReachServer() throws Exception {
		view(R.id.setting).performClick();
		idle(100);
		// The complain sheet is a dialog; its report button sends the report.
		ShadowDialog.getLatestDialog().findViewById(R.id.complain_sheet_report_btn).performClick();
		idle(150);
		waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A debug endpoint of the local server lists the reports; entry 0 is the only one made
		// here.
		JSONObject r = new JSONArray(get("http://127.0.0.1/debug/reports")).getJSONObject(0);
		assertEquals(near.uid, r.getInt("report_uid"));
		assertEquals(me.uid, r.getInt("uid"));
		assertEquals("1", r.getString("mess_id"));

		view(R.id.setting).performClick();
		idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.complain_sheet_blacklist_btn).performClick();
		idle(150);
		waitFor(() -> "拉黑成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray blocked = (JSONArray) call("follow.block_list").responceData.get("follow.block_list");
		assertEquals(near.uid, blocked.getJSONObject(0).getInt("uid"));
	}

	/** A touch event with one pointer per (x, y) pair. */
	static MotionEvent touch(int action, float... xy) {
		// Each pointer takes two values; an odd trailing value is dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0 to n-1, in the order the pairs are given.
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state, buttons, device, edge flags, source
		// and flags are all 0, and precision is 1.
		return MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void stickerMovesScalesRotatesAndLongPressDeletesIt() throws Exception {
		ImageView emoji = addSticker();
		View pad = view(R.id.data_layout);
		float[] v = new float[9];
		emoji.getImageMatrix().getValues(v);
		float x = v[Matrix.MTRANS_X];
		// Dragging from x 100 to 140 must move the sticker's x translation by 40.
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 50));
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140, 50));
		emoji.getImageMatrix().getValues(v);
		assertEquals(x + 40, v[Matrix.MTRANS_X], 0.01);

		// two fingers 80 px apart, one above the other, spread to 120 px and turned by 30 degrees
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 30));
		// POINTER_DOWN carries the new pointer's index 1 in the action's index bits.
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 30, 160, 110));
		// The vector between fingers goes from (0, 80), at 90 degrees and 80 long, to (-60,
		// 103.92). That is atan2(103.92, -60) = 120 degrees and sqrt(3600 + 10799) = 120 long, so
		// the scale is 1.5 and the turn is 30 degrees.
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 190, 18.04f, 130, 121.96f));
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 190, 18.04f, 130, 121.96f));
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 190, 18.04f));
		emoji.getImageMatrix().getValues(v);
		// For a rotate-and-scale matrix, hypot(scaleX, skewY) is the scale and atan2(skewY,
		// scaleX) is the angle.
		assertEquals(1.5, Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.01);
		assertEquals(30, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.5);

		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 60));
		// The finger rests 600 ms without moving, which the screen takes as a long press that
		// opens the delete popup.
		idle(600);
		PopupWindow delete = shadowOf(chat.getApplication()).getLatestPopupWindow();
		assertTrue(delete.isShowing());
		pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 60));
		delete.getContentView().performClick();
		assertEquals(View.GONE, emoji.getVisibility());
		assertNull(((BitmapDrawable) emoji.getDrawable()).getBitmap());
	}

	@Test
	public void onTheCaptionBoxAPinchScalesTheStickerAndADoubleTapFlipsTheCamera() throws Exception {
		ImageView emoji = addSticker();
		int[] at = new int[2];
		view(R.id.edittext).getLocationInWindow(at);
		// Uses the caption box's centre in window coordinates, since the touches go to the decor
		// view.
		float x = at[0] + view(R.id.edittext).getWidth() / 2f, y = at[1] + view(R.id.edittext).getHeight() / 2f;
		// the first finger lands on the box, the second 80 px above; they spread to 120 px
		View window = chat.getWindow().getDecorView();
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x, y - 80));
		// Both fingers stay on one vertical line and move from 80 to 120 px apart, so the scale is
		// 1.5 with no turn.
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y + 20, x, y - 100));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y + 20, x, y - 100));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y + 20));
		float[] v = new float[9];
		emoji.getImageMatrix().getValues(v);
		assertEquals(1.5, Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.01);

		tapOn(chat, view(R.id.edittext), 2);
		assertEquals(1, CameraFragment.cameraPosition);
	}

	@Test
	public void switchesTextAndCameraModeFlipsCameraAndShowsKeyboard() throws Exception {
		send();
		waitFor(() -> view(R.id.camera_switch).getVisibility() == View.VISIBLE);
		InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
		view(R.id.camera_switch).performClick();
		// Text mode unchecks the box, raises the keyboard, releases the camera and hides the
		// sticker button.
		assertFalse(((CheckBox) view(R.id.camera_switch)).isChecked());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		assertNull(CameraInterface.getInstance().getCamera());
		assertEquals(View.GONE, view(R.id.face).getVisibility());

		view(R.id.camera_switch).performClick();
		waitFor(() -> CameraInterface.getInstance().isPreviewing());
		assertEquals(View.VISIBLE, view(R.id.face).getVisibility());
		// Hides the keyboard so the pad checks below start with it closed.
		keyboard.hideSoftInputFromWindow(view(R.id.edittext).getWindowToken(), 0);

		view(R.id.call_layout).performClick();
		View pad = view(R.id.data_layout);
		assertEquals(View.VISIBLE, pad.getVisibility());
		pad.performClick();
		// Two quick clicks flip to camera 1, keep it previewing and leave the keyboard closed.
		pad.performClick();
		assertEquals(1, CameraFragment.cameraPosition);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(CameraInterface.getInstance().isPreviewing());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		pad.performClick();
		// A single click raises the keyboard only after the looper advances, when no second click
		// has come.
		idle(400);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
	}
}
