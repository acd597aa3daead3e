/*
 * Tests CoreLooper's task queue and picture downloads. picTask builds a PicTask whose callbacks
 * write an outcome into a one-slot array, and the test polls that array with waitFor. cached looks
 * the URL up in ImageLoader's disk cache. The first test checks that a submitted download runs on
 * a pool thread and that a cancelled one never runs. The second checks that a sent photo downloads
 * whole and that a missing one gives up after three attempts without leaving a file.
 */
package com.pelbevel.out.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import core.CoreLooper;
import core.callback.impl.PicDownloadResponce;
import core.task.impl.ClearTask;
import core.task.impl.PicTask;

/** The task queue and its pool, and picture download into the file cache. */
public class CoreLooperTest extends JobTestBase {

	/** A picture download whose outcome ("ok"/"failed" and the thread it came on) lands in result. */
	private static PicTask picTask(String url, final String[] result) {
		PicTask task = new PicTask();
		task.setPicPath(url);
		task.setCallback(new PicDownloadResponce() {
			public void onSuccess() {
				// The thread name lets a test tell a pool worker from the queue or main thread.
				result[0] = "ok " + Thread.currentThread().getName();
			}

			public void onFailure() {
				result[0] = "failed";
			}
		});
		return task;
	}

	private static File cached(String url) {
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		// A disk-cache File is returned even for a URL never stored, so existence decides; null
		// means nothing was saved.
		return file.exists() ? file : null;
	}

	@Test
	public void submittedTaskRunsOnThePoolAndACancelledOneDoesNot() throws Exception {
		final String[] ran = new String[1], dropped = new String[1];
		final String url = API.getEmojiUrl("19be82463d5f1c9b2a85f15e11c99ce7.png");
		final String droppedUrl = API.getEmojiUrl("2a95bbaac9a58a1fde8ac08f86201f70.png");
		// The CLEAR observer runs on the queue thread between its passes, so no pass can take the
		// cancelled task before cancel does.
		ObserverManager.addObserver("CLEAR", new ObserverListener() {
			public void onEvent(String key, Object value) {
				PicTask cancelled = picTask(droppedUrl, dropped);
				CoreLooper.getInstance().submit(cancelled);
				CoreLooper.getInstance().submit(picTask(url, ran));
				CoreLooper.getInstance().cancel(cancelled);
			}
		});
		ClearTask clear = new ClearTask();
		clear.setTimestamp(0L);
		CoreLooper.getInstance().submit(clear);
		waitFor(() -> ran[0] != null);
		// The pause gives the cancelled task time to show up if it were going to run, before its
		// absence is asserted.
		Thread.sleep(100);
		// Executors' default thread factory names its threads pool-N-thread-M, so the match shows
		// the download ran on the pool.
		assertTrue(ran[0], ran[0].matches("ok pool-\\d+-thread-\\d+"));
		assertTrue(cached(url).length() > 0);
		assertNull(dropped[0]);
		assertNull(cached(droppedUrl));
	}

	@Test
	public void sentPhotoIsDownloadedIntoTheCacheAndAMissingOneFailsAfterThreeTries() throws Exception {
		User ann = newUser("13800000301", "Ann", 2);
		User bob = newUser("13800000302", "Bob", 1);
		File jpeg = File.createTempFile("photo", ".jpg");
		Files.write(jpeg.toPath(), JpegCamera.picture());
		actAs(ann);
		// The test expects the server, reset before each test, to store this first photo as
		// m_1.jpg; no photo is stored under m_9.jpg.
		call("message.send", "to_uid", bob.uid, "content", "hi", "photo", jpeg);
		actAs(bob);
		String[] photo = new String[1], missing = new String[1];
		String url = API.getMessagePhotoUrl("m_1.jpg"), missingUrl = API.getMessagePhotoUrl("m_9.jpg");
		PicTask missingTask = picTask(missingUrl, missing);
		CoreLooper.getInstance().submit(picTask(url, photo));
		CoreLooper.getInstance().submit(missingTask);
		waitFor(() -> photo[0] != null && missing[0] != null);
		assertTrue(photo[0].startsWith("ok"));
		byte[] saved = Files.readAllBytes(cached(url).toPath());
		// 640 is JpegCamera's width, so the cached bytes decode to the picture that was sent.
		assertEquals(640, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
		assertEquals("failed", missing[0]);
		// The index counts the download attempts: three tries, then onFailure.
		assertEquals(3, missingTask.getPicIndex());
		assertNull(cached(missingUrl));
	}
}
