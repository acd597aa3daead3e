package com.pelbevel.out;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in its host. Asks for the manifest's launcher activity, runs it and lets
 * its messages run, follows the screens it opens, then prints the activity in front and saves a
 * picture of its window to target/start.png. With -Dsession=saved a user signed up on the backend
 * replacement is left in this device's saved session first, as an earlier sign-in would leave it.
 */
public class Start extends JobTestBase {

	@Test
	public void start() throws Exception {
		if ("saved".equals(System.getProperty("session"))) {
			saveSession(newUser("13800000000", "Out", 2));
		}
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Activity front = null;
		while (launch != null) {
			front = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			launch = shadowOf(front).getNextStartedActivity();
		}
		View window = front.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("In front: " + front.getClass().getName() + "; window picture: " + png.getAbsolutePath());
	}
}
