/*
 * Drives the profile editor end to end against the test server: a signed-in user opens it from the
 * main screen's drawer, changes nick and sex, then picks a gallery picture as avatar, and each
 * change is checked on the server and back in the drawer. A second path starts the editor as the
 * sign-up step, where a blank nick is refused and saving leads to the main screen with the values
 * kept in preferences. DecodingMedia replaces MediaStore's bitmap loader so that the picked
 * picture's bytes, registered on the content resolver, really decode.
 */
package com.pelbevel.out.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** Own profile: nick, sex and avatar go to the server and show in the main screen's drawer. */
@Config(shadows = ProfileTest.DecodingMedia.class)
public class ProfileTest extends JobTestBase {

	/** The device's part: MediaStore decodes the picture itself (Robolectric's hands back a blank one). */
	@Implements(MediaStore.Images.Media.class)
	public static class DecodingMedia {
		/**
		 * Opens the URI through the given resolver and decodes it with BitmapFactory; the stream
		 * is closed on return or on an exception, and a stream that cannot be decoded gives back
		 * decodeStream's null.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			try (InputStream in = cr.openInputStream(url)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/**
	 * Reads the whole body at the URL into memory; used to fetch the avatar the server stored so
	 * it can be compared byte for byte.
	 */
	private static byte[] bytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The colour of the picture JpegCamera makes. */
	private static boolean isPicture(Bitmap b) {
		// Samples only the centre pixel; a null or recycled bitmap counts as colour 0, whose red
		// of 0 is 30 from the target and so fails. A centre of red 35, blue 195 passes
		// (differences 5 and 5); red 41 does not (11).
		int c = b == null || b.isRecycled() ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(c) - 30) < 10 && Math.abs(Color.blue(c) - 200) < 10;
	}

	@Test
	public void drawerEditsNickSexAndAvatar() throws Exception {
		User u = newUser("13800000201", "Ann", 1);
		saveSession(u);
		MainActivity main = startMain().get();
		TextView drawerName = (TextView) main.findViewById(R.id.panel_left_name);
		drawerName.performClick();
		// Tapping the drawer name starts the editor; this intent is reused below to open the
		// editor a second time.
		Intent edit = shadowOf(main).getNextStartedActivity();
		UpdateUserInfoActivity screen = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
		EditText nick = (EditText) screen.findViewById(R.id.nick_edit);
		assertEquals("Ann", nick.getText().toString());

		nick.setText("Bea");
		screen.findViewById(R.id.sex_female).performClick();
		screen.findViewById(R.id.save_btn).performClick();
		// The test waits for the editor to finish before reading the server's user info, then
		// checks the very TextView taken from the drawer earlier, so the drawer must refresh in
		// place.
		waitFor(screen::isFinishing);
		JSONObject info = (JSONObject) call("follow.userinfo", "target_uid", u.uid).responceData.get("follow.userinfo");
		assertEquals("Bea", info.getString("nick"));
		assertEquals(Contants.WOMAN, info.getInt("sex"));
		assertEquals("Bea", drawerName.getText().toString());

		// the avatar: the gallery hands back a picture
		screen = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
		screen.findViewById(R.id.avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.console_gallery).performClick();
		// Advances the main looper by 100 ms so work queued by the gallery choice runs before the
		// pick intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The resolver's shadow serves JpegCamera's bytes for this URI, which DecodingMedia then
		// decodes when the editor loads the picked picture.
		shadowOf(context().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(JpegCamera.picture()));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ImageView drawerAvatar = (ImageView) main.findViewById(R.id.panel_left_avatar);
		// Waits until the drawer of the main screen shows a bitmap whose centre has the picture's
		// colour, so the new avatar has reached it.
		waitFor(() -> drawerAvatar.getDrawable() instanceof BitmapDrawable
				&& isPicture(((BitmapDrawable) drawerAvatar.getDrawable()).getBitmap()));
		// The server keeps exactly the uploaded JPEG bytes, not a re-encoded copy.
		assertArrayEquals(JpegCamera.picture(), bytes(API.getAvatarUrl(u.uid)));
	}

	@Test
	public void signUpProfileRefusesEmptyNickThenOpensMainScreen() throws Exception {
		User u = newUser("13800000202", "x", 0);
		saveSession(u);
		// The extra marks the sign-up flow, whose save starts the main screen.
		Intent intent = new Intent(context(), UpdateUserInfoActivity.class).putExtra(Contants.RESIGTER, true);
		UpdateUserInfoActivity screen = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
		EditText nick = (EditText) screen.findViewById(R.id.nick_edit);
		// A nick of a single space is refused like an empty one; the toast is checked right after
		// the click, with no wait.
		nick.setText(" ");
		screen.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

		nick.setText("Cal");
		screen.findViewById(R.id.sex_male).performClick();
		screen.findViewById(R.id.save_btn).performClick();
		// Saving in sign-up mode starts the main screen; the nick and sex it kept are read back
		// from the user_info preferences.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Cal", context().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("nick", null));
		assertEquals(Contants.MAN, context().getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("sex", 0));
	}
}
