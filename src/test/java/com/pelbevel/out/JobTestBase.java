package com.pelbevel.out;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevel.out.support.AppManager;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;
import server.OutServer;

/**
 * Shared ground of the job tests: the backend replacement on 127.0.0.1:80 (the app's own hosts,
 * through stubs/hosts), its state cleared before each test, and the process-wide state that a real
 * device would lose with the process cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTestBase {

	/** A user on the server, with what the app needs to act as them. */
	public static class User {
		public int uid;
		public String tk, code, phone, nick;
		public int sex;
	}

	@Before
	public void startServer() throws Exception {
		try {
			OutServer.start(80);
		} catch (BindException alreadyRunning) {
			// started by an earlier test class of this JVM
		}
		get("http://127.0.0.1/debug/reset");
		// the device: this app's task is in front; the shutter sound plays
		inFront("com.pelbevel.out");
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void endProcess() throws Exception {
		online();
		for (Object a : (List) field(AppManager.class, "activities")) {
			((android.app.Activity) a).finish();
		}
		((List) field(AppManager.class, "activities")).clear();
		((java.util.Map) field(com.pelbevel.out.support.Observer.ObserverManager.class, "observers")).clear();
		ImageLoader.getInstance().destroy();
		com.pelbevel.out.support.camera.CameraInterface.getInstance().stopCamera();
		com.pelbevel.out.ui.fragment.CameraFragment.cameraPosition = 0;
		org.robolectric.shadows.ShadowCamera.clearCameraInfo();
		for (String f : new String[] { "instance" }) {
			clear(com.pelbevel.out.service.MessageDbHelper.class, f);
			clear(com.pelbevel.out.support.location.LocationHelper.class, f);
			clear(com.tencent.map.geolocation.TencentLocationManager.class, f);
			clear(com.pelbevel.out.support.NotificationHelper.class, f);
			clear(com.pelbevel.out.support.push.xgimpl.common.NotificationService.class, f);
			clear(com.umeng.fb.push.FeedbackPush.class, f);
			clear(com.umeng.message.PushAgent.class, f);
		}
		Object looper = field(CoreLooper.class, "instance");
		Field queue = CoreLooper.class.getDeclaredField("queueThread");
		queue.setAccessible(true);
		if (looper != null && queue.get(looper) != null) {
			Field running = queue.get(looper).getClass().getDeclaredField("running");
			running.setAccessible(true);
			running.set(queue.get(looper), false);
		}
		CoreLooper.getExecutor().shutdown();
		// a request still in flight is cancelled, so its reply never reaches the next test
		for (Class<?> c : new Class<?>[] { CoreLooper.class, core.helper.VolleyNetworkHelper.class }) {
			com.android.volley.RequestQueue old = (com.android.volley.RequestQueue) field(c, "requestQueue");
			if (old != null) {
				old.cancelAll(request -> true);
				old.stop();
			}
		}
		clear(CoreLooper.class, "instance");
		clear(CoreLooper.class, "requestQueue");
		com.pelbevel.out.adapter.model.FriendAttentionModel.clickTime = 0;
		setField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		clear(core.helper.VolleyNetworkHelper.class, "requestQueue");
		clear(core.helper.VolleyNetworkHelper.class, "loginDialog");
		((java.util.concurrent.atomic.AtomicBoolean) field(core.helper.VolleyNetworkHelper.class, "dialogShown")).set(false);
		clear(com.pelbevel.out.support.NotificationHelper.class, "mNotificationManager");
		Config.currentContext = null;
		Config.emojiMap = null;
		Config.unReadMsgSp = null;
		Config.lastringTime = Config.lastVibrateTime = 0;
		for (String f : new String[] { "shakeRemind", "soundRemind", "saveInPhoto" }) {
			setField(Config.Setting.class, f, false);
		}
		setField(UserStatusUtils.class, "currentUser", new com.pelbevel.out.support.model.UserModel());
		clear(UserStatusUtils.class, "nearPerson");
		clear(UserStatusUtils.class, "cachedList");
		((java.util.Map) field(com.pelbevel.out.support.user.UserManager.class, "userCache")).clear();
		RequestUtils.uid = 0;
		RequestUtils.tk = RequestUtils.sms_code = RequestUtils.device_id = RequestUtils.phoneNumb = null;
		RequestUtils.latitude = RequestUtils.longitude = 0;
	}

	/** The app's start with the saved session: the splash (emoji table, screen size) opens the main screen. */
	protected static org.robolectric.android.controller.ActivityController<com.pelbevel.out.ui.MainActivity> startMain() {
		android.app.Activity splash = org.robolectric.Robolectric.buildActivity(com.pelbevel.out.ui.snapshot.SnapshotActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		return org.robolectric.Robolectric.buildActivity(com.pelbevel.out.ui.MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** The device's part: which app's activity is in front (what getRunningTasks reports). */
	protected static void inFront(String pkg) {
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName(pkg, pkg + ".Main");
		shadowOf((android.app.ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
	}

	/**
	 * The device's way out refuses connections to every host of the app's but the reachable ones (a
	 * closed port as its proxy), as when the network drops or a photo host cannot be reached. The
	 * test's own calls to 127.0.0.1 still go through.
	 */
	protected static void offline(String... reachable) throws Exception {
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.nonProxyHosts", String.join("|", reachable) + "|127.0.0.1");
	}

	protected static void online() {
		for (String p : new String[] { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" }) {
			System.clearProperty(p);
		}
	}

	/** Runs the main looper until every request sent has had its reply handed to its callback. */
	protected static void repliesDelivered() throws Exception {
		Thread.sleep(300);
		Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		waitFor(() -> ((java.util.Set) current.get(CoreLooper.getRequestQueue())).isEmpty());
	}

	/** The device's cameras: the back one (0) and the front one (1). */
	protected static void twoCameras() {
		for (int facing = 0; facing < 2; facing++) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			info.facing = facing;
			org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
		}
	}

	/** A finger tapping on the middle of the view, as the display hands the touches to the window. */
	protected static void tapOn(android.app.Activity screen, android.view.View view, int taps) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		for (int i = 0; i < 2 * taps; i++) {
			long t = android.os.SystemClock.uptimeMillis();
			int action = i % 2 == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_UP;
			screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (Volley replies and worker threads included). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Calls the server through the app's own network path, as the current RequestUtils user. */
	protected static ResponceModel call(String methods, Object... keysAndValues) throws Exception {
		OutParams params = new OutParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof java.io.File) {
				params.put((String) keysAndValues[i], (java.io.File) keysAndValues[i + 1]);
			} else {
				params.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
			}
		}
		final ResponceModel[] reply = new ResponceModel[1];
		NetworkTask task = new NetworkTask(methods.split("\\|"));
		task.setParams(params);
		task.setEnabled(true);
		task.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
			public void onStart() {
			}

			public void onError(VolleyError e, ResponceModel model) {
				reply[0] = model != null ? model : new ResponceModel();
			}

			public void onSuccess(ResponceModel model) {
				reply[0] = model;
			}
		});
		CoreLooper.getInstance().submit(task);
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Signs a new user up on the server (sms.join, the code the server sent, user.join, user.update). */
	protected static User newUser(String phone, String nick, int sex) throws Exception {
		User u = new User();
		u.phone = phone;
		u.nick = nick;
		u.sex = sex;
		call("sms.join", "phone", phone);
		u.code = new JSONObject(get("http://127.0.0.1/debug/sms?phone=" + phone)).getString("sms_code");
		RequestUtils.sms_code = u.code;
		JSONObject join = (JSONObject) call("user.join", "phone", phone, "sms_code", u.code).responceData.get("user.join");
		u.uid = join.getInt("uid");
		u.tk = join.getString("tk");
		actAs(u);
		call("user.update", "nick", nick, "sex", sex);
		return u;
	}

	/** Makes the app's requests go out as this user. */
	protected static void actAs(User u) {
		RequestUtils.uid = u.uid;
		RequestUtils.tk = u.tk;
		RequestUtils.sms_code = u.code;
	}

	/** The session that a sign-in on this device leaves in "user_info", as SnapshotActivity reads it. */
	protected static void saveSession(User u) {
		context().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putInt("uid", u.uid)
				.putString("nick", u.nick).putInt("sex", u.sex).putString("tk", u.tk).putString("sms", u.code)
				.putString("phoneNumb", u.phone).putString("token", "device-" + u.uid).commit();
		actAs(u);
		RequestUtils.device_id = "device-" + u.uid;
		UserStatusUtils.saveUserInfo(u.uid, u.nick, u.sex, true, u.tk);
	}

	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	protected static Object field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setField(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void clear(Class<?> c, String name) throws Exception {
		setField(c, name, null);
	}
}
