/*
 * Static helpers for app-wide preferences and alerts. An unread-message counter lives in its own
 * SharedPreferences file, cached on first use by getUnReadMsgSp, and saveUnReadMsgNumb reads,
 * increments and writes it. ring and vibrate play the notification sound and a vibration, each
 * ignoring calls that come within a fixed gap of the previous one, while ringPhoto plays a bundled
 * sound with no gap. Setting keeps three reminder flags in a "setting" preferences file and in
 * static fields that mirror it once loaded or set.
 */
package com.pelbevel.out.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.pelbevel.out.OutApplication;
import com.pelbevel.out.R;

import java.util.Map;

public class Config {

	public static final String TAG = "Config";
	public static SharedPreferences unReadMsgSp = null;
	/**
	 * Time of the last ring attempt in milliseconds; ring drops calls that come within 3000 ms of
	 * it.
	 */
	public static long lastringTime = 0;
	/**
	 * Same role for vibrate, with a 1500 ms gap.
	 */
	public static long lastVibrateTime = 0;
	public static Activity currentContext = null;
	public static Map emojiMap;
	/** Releases a player once its sound has played (or failed while playing). */
	private static final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};


	/**
	 * 得到最新消息數目
	 */
	public static int getUnReadMsgNumb(Context context) {

		return getUnReadMsgSp(context).getInt(Contants.UNREAD_MSG_NUMB, 0);
	}

	/**
	 * 未讀消息數目加一並保存
	 */
	public static int saveUnReadMsgNumb(Context context) {
		// Read then write: a stored 4 becomes 5 and 5 is returned. apply writes to disk in the
		// background, but the in-memory preferences already hold 5 for the next read.
		int numb = getUnReadMsgNumb(context) + 1;
		SharedPreferences sp = getUnReadMsgSp(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Contants.UNREAD_MSG_NUMB, numb);
		editor.apply();
		return numb;
	}

	/**
	 * True when the package of the top activity in the foreground task does not contain
	 * "com.pelbevel".
	 */
	public static boolean outApp(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String packageName = info.topActivity.getPackageName();
		return !packageName.contains("com.pelbevel");
	}

	public static void ring(Context context) {
		// A call 2000 ms after the previous attempt returns at once; a call 3500 ms after it
		// plays.
		if (System.currentTimeMillis() - lastringTime < 3000) {
			return;
		}
		MediaPlayer mp = null;
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			mp = new MediaPlayer();
			mp.setDataSource(context, notification);
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			// Only the notification stream volume is checked; when it is zero the player is
			// released without playing.
			if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mp.setLooping(false);
				mp.setOnCompletionListener(releasePlayer);
				mp.prepare();
				mp.start();
			} else {
				mp.release();
			}
		} catch (Exception e) {
			if (mp != null) {
				mp.release();
			}
			MLog.e(TAG, "error" + e.getMessage());
			e.printStackTrace();

		}
		// Stamped after muted and failed attempts too, so those also start a new 3000 ms window.
		lastringTime = System.currentTimeMillis();

	}
	/**
	 * Same play-or-release flow as ring, but with no throttle and no update of lastringTime.
	 */
	public static void ringPhoto(Context context) {
		MediaPlayer mp = null;
		try {
			// Builds an android.resource URI from the package name and the raw resource id of the
			// bundled photo sound.
			Uri notification = Uri.parse("android.resource://"+context.getApplicationContext().getPackageName() +"/raw/" +R.raw.photo);
			
			mp = new MediaPlayer();
			mp.setDataSource(context, notification);
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			
			if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mp.setLooping(false);
				mp.setOnCompletionListener(releasePlayer);
				mp.prepare();
				mp.start();
			} else {
				mp.release();
			}
		} catch (Exception e) {
			if (mp != null) {
				mp.release();
			}
			MLog.e(TAG, "error"+e.getMessage());
			e.printStackTrace();
			
		}
		
	}

	public static void vibrate(Context context) {
		if (System.currentTimeMillis() - lastVibrateTime < 1500) {
			return;
		}

		try {

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = { 100, 10, 100, 1000 }; // OFF/ON/OFF/ON...
			// Repeat index -1 plays the pattern once: wait 100 ms, vibrate 10 ms, pause 100 ms,
			// vibrate 1000 ms.
			vibrator.vibrate(pattern, -1);

		} catch (Exception e) {
			MLog.e(TAG, "error" + e.getMessage());
			e.printStackTrace();

		}
		// As in ring, the timestamp is updated even when vibrating throws.
		lastVibrateTime = System.currentTimeMillis();
	}

	/**
	 * Caches the preferences from the first Context passed; the lock keeps concurrent first calls
	 * to a single lookup.
	 */
	private static SharedPreferences getUnReadMsgSp(Context context) {
		if (unReadMsgSp == null) {
			synchronized (Config.class) {
				if (unReadMsgSp == null) {
					unReadMsgSp = context.getSharedPreferences(
							Contants.UNREAD_MSG, Context.MODE_PRIVATE);

				}
			}
		}
		return unReadMsgSp;
	}

	public static void setFristTime(boolean frist) {

		SharedPreferences preferences = OutApplication.getContext()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFrist", frist).apply();
	}

	/**
	 * Defaults to true when the flag has never been written, so a fresh install counts as the
	 * first run.
	 */
	public static boolean isFristTime() {

		return OutApplication
				.getContext()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("isFrist", true);

	}

	/**
	 * Symmetric in its arguments: (2, 3) and (3, 2) both give 25 + 6 = 31. Large inputs wrap
	 * around in long arithmetic before boxing.
	 */
	public static Long genetorNumb(long l1, long l2) {

		return (l1 + l2) * (l1 + l2) + l1 * l2;
	}
	
	/**
	 * Each flag is cached in a static field that reads false until its load or set method runs;
	 * the is methods return that cache without reading preferences.
	 */
	public static class Setting{
		
		private static boolean shakeRemind;
		private static boolean soundRemind;
		private static boolean saveInPhoto;
		
		/**
		 * Writes the preference and the cache together, so isShakeRemind reflects the change at
		 * once.
		 */
		public static void setShakeRemind(Context context, boolean shakeRemind) {

	    	 SharedPreferences preferences = context.getSharedPreferences("setting",
						     Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
			
							editor.putBoolean(Contants.SHAKE_REMIND, shakeRemind).apply();
			Setting.shakeRemind=shakeRemind;
		}
		

		public static boolean isShakeRemind() {
			return shakeRemind;
		}
		
		public static boolean loadShakeRemind(Context context) {

			SharedPreferences config = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);

        // A missing key defaults to on.
        shakeRemind=config.getBoolean(Contants.SHAKE_REMIND, true);
			return shakeRemind;
		}
		
		
		public static void setSoundRemind(Context context, boolean soundRemind) {

	    	 SharedPreferences preferences = context.getSharedPreferences("setting",
						     Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
			
							editor.putBoolean(Contants.SOUND_REMIND, soundRemind).apply();
			Setting.soundRemind=soundRemind;
		}

		public static boolean isSoundRemind() {
			return soundRemind;
		}
		

		
		public static boolean loadSoundRemind(Context context) {

			SharedPreferences config = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);

        // A missing key defaults to on, as for shake reminders.
        soundRemind=config.getBoolean(Contants.SOUND_REMIND, true);
			return soundRemind;
		}
		
		
		public static void setSaveInPhoto(Context context, boolean saveInPhoto) {

	    	 SharedPreferences preferences = context.getSharedPreferences("setting",
						     Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
			
							editor.putBoolean(Contants.SAVE_IN_PHOTO, saveInPhoto).apply();
							Setting.saveInPhoto=saveInPhoto;
		}

		public static boolean isSaveInPhoto() {
			return saveInPhoto;
		}
		

		
		public static boolean loadSaveInPhoto(Context context) {

			SharedPreferences config = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);

			// A missing key defaults to off, unlike the two reminder flags.
			Setting.saveInPhoto=config.getBoolean(Contants.SAVE_IN_PHOTO, false);
			return saveInPhoto;
		}
		
	
	}

	


}
