/*
 * Drives the four CoreLooper task types end to end and checks what each hands back: the thread a
 * camera opens on, the JPEG a photo task saves, and when the clear and location tasks fire their
 * observer events. Each test builds a task, sets its inputs and submits it to the shared
 * CoreLooper singleton. It then polls with waitFor until a callback or observer has produced a
 * result. Observers added through listen stay registered with ObserverManager, and the JpegCamera
 * shadow supplies the sensor picture used by the photo test.
 */
package com.pelbevel.out.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.adapter.model.AnimationModel;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.camera.CameraInterface;
import com.pelbevel.out.support.camera.util.FileUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import core.CoreLooper;
import core.callback.impl.CameraResonce;
import core.task.impl.CameraTask;
import core.task.impl.ClearTask;
import core.task.impl.LocationTask;
import core.task.impl.TakePhotoTask;

/** The camera, photo, clear and location tasks on CoreLooper. */
@Config(shadows = JpegCamera.class)
public class QueueTaskTest extends JobTestBase {

	/** Times (ms) at which the observer under key heard an event. */
	private static List<Long> listen(String key) {
		// Holds one wall-clock stamp per event, in arrival order; the key and value passed to
		// onEvent are ignored.
		final List<Long> heard = new ArrayList<Long>();
		ObserverManager.addObserver(key, new ObserverListener() {
			public void onEvent(String k, Object value) {
				heard.add(System.currentTimeMillis());
			}
		});
		return heard;
	}

	@Test
	public void cameraOpensOffTheUiThread() throws Exception {
		// A one-element array lets the anonymous callback hand the opening thread back to the
		// test.
		final Thread[] openedOn = new Thread[1];
		CameraTask task = new CameraTask();
		task.setCameraIndex(0);
		task.setCallback(new CameraResonce() {
			public void onCameraOpened() {
				openedOn[0] = Thread.currentThread();
			}
		});
		CoreLooper.getInstance().submit(task);
		// submit returns at once, so the open is only known once the callback has stored its
		// thread.
		waitFor(() -> openedOn[0] != null);
		assertNotSame(Looper.getMainLooper().getThread(), openedOn[0]);
		// After the callback, CameraInterface still holds the opened camera.
		assertNotNull(CameraInterface.getInstance().getCamera());
	}

	@Test
	public void capturedJpegBecomesSquarePhotoWithStickerAndThumbnail() throws Exception {
		DisplayUtil.init(context()); // as the splash leaves it: a 320 px wide screen
		final AnimationModel[] flown = new AnimationModel[1];
		ObserverManager.addObserver("ANIMATION_MAIN", new ObserverListener() {
			public void onEvent(String k, Object value) {
				flown[0] = (AnimationModel) value;
			}
		});
		final List<String> saved = new ArrayList<String>();
		CameraInterface.CamPicOkCallBack callback = new CameraInterface.CamPicOkCallBack() {
			public void onPictureSaved(String path) {
				saved.add(path);
			}
		};
		// The sticker is 320 px square to match the 320 px screen; only its top-left 100 px square
		// is painted red and the rest stays transparent.
		Bitmap sticker = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		android.graphics.Paint red = new android.graphics.Paint();
		red.setColor(Color.RED);
		new android.graphics.Canvas(sticker).drawRect(0, 0, 100, 100, red);
		// An 80 px square cell: its width sets the 80 px thumbnail, and the same Rect object is
		// expected back in the AnimationModel.
		Rect cell = new Rect(0, 400, 80, 480);

		// Three bytes cannot decode as a JPEG, and this task has no index, thumbnail or crop; it
		// must save nothing, so saved ends with a single path.
		TakePhotoTask broken = new TakePhotoTask();
		broken.setPhotoData(new byte[] { 1, 2, 3 });
		broken.setPhotoName(FileUtil.createPhotoPath());
		broken.setPicOkCallback(callback);
		CoreLooper.getInstance().submit(broken);

		TakePhotoTask task = new TakePhotoTask();
		task.setPhotoData(JpegCamera.picture());
		task.setPhotoIndex(0);
		task.setPhotoName(FileUtil.createPhotoPath());
		task.setThumbnail(sticker);
		task.setCropRect(cell);
		task.setPicOkCallback(callback);
		CoreLooper.getInstance().submit(task);
		// Both results must arrive: the save callback and the ANIMATION_MAIN observer.
		waitFor(() -> saved.size() > 0 && flown[0] != null);

		// the undecodable one was dropped; the 640x480 sensor picture stands up and is cut square
		assertEquals(1, saved.size());
		byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(saved.get(0)).toPath());
		Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(480, photo.getWidth());
		assertEquals(480, photo.getHeight());
		// the sticker, laid on a 320 px screen, is scaled 1.5 times over the photo
		assertTrue(Color.red(photo.getPixel(140, 140)) > 200);
		assertTrue(Color.blue(photo.getPixel(160, 160)) > 150);
		// The task recycles the thumbnail it was given, so the caller must not draw it again.
		assertTrue(sticker.isRecycled());
		assertEquals(80, flown[0].bitmap.getWidth());
		assertSame(cell, flown[0].rect);
	}

	@Test
	public void clearArrivesOnceAboutASecondAfterTheLastSend() throws Exception {
		List<Long> heard = listen("CLEAR");
		long now = System.currentTimeMillis();
		// Two sends 900 ms apart: the earlier one must not fire on its own, and the single event
		// comes more than 1000 ms after the later stamp.
		ClearTask earlier = new ClearTask();
		earlier.setTimestamp(now - 900);
		CoreLooper.getInstance().submit(earlier);
		ClearTask last = new ClearTask();
		last.setTimestamp(now);
		CoreLooper.getInstance().submit(last);
		waitFor(() -> heard.size() > 0);
		assertTrue(heard.get(0) - now > 1000);
		// A further 100 ms with no second event shows that the earlier send was folded in rather
		// than queued.
		Thread.sleep(100);
		assertEquals(1, heard.size());
	}

	@Test
	public void locationTickReachesMainScreenEachInterval() throws Exception {
		List<Long> heard = listen("LOCATION_MAIN");
		LocationTask task = new LocationTask();
		// The test treats 500 as the tick interval: the first tick lands within 500 ms of submit
		// and the next more than 500 ms after it.
		task.setLocationType(500);
		task.setLocationTime(0L);
		long start = System.currentTimeMillis();
		CoreLooper.getInstance().submit(task);
		waitFor(() -> heard.size() >= 2);
		assertTrue(heard.get(0) - start < 500);
		assertTrue(heard.get(1) - heard.get(0) > 500);
	}
}
