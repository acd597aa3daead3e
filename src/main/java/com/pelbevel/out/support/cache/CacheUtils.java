package com.pelbevel.out.support.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.camera.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image caches that ImageLoader is configured with: files under the app cache dir, bitmaps in
 * memory. init must run before ImageDisplayUtils.init. Keys are image uris: a url as it is, a
 * local path as FileUtil.getFileUri gives it (the form displayImage loads it under).
 */
public class CacheUtils {

	private static final String TAG = "CacheUtils";

	private static CacheUtils instance;

	private static DiskCache diskCache;

	private static MemoryCache memoryCache;

	public static void init(Context context) {
		File cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		diskCache = new UnlimitedDiskCache(cacheDir);
		// An eighth of the heap, as ImageLoader itself would choose.
		memoryCache = new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static DiskCache getDiskCache() {
		return diskCache;
	}

	public static MemoryCache getMemoryCache() {
		return memoryCache;
	}

	public static synchronized CacheUtils getInstance() {
		if (instance == null) {
			instance = new CacheUtils();
		}
		return instance;
	}

	/**
	 * Makes a saved picture available to ImageLoader under its key. A url is found when it is
	 * already in the disk cache; a local file (a photo just taken) is copied into it.
	 */
	public static void addCache(String path) {
		String uri = path.contains("://") ? path : FileUtil.getFileUri(path);
		File cached = diskCache.get(uri);
		if (cached != null && cached.exists()) {
			return;
		}
		File file = new File(path);
		if (!file.isFile()) {
			MLog.e(TAG, "no file to cache--" + path);
			return;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			diskCache.save(uri, is, null);
		} catch (IOException e) {
			MLog.e(TAG, "cache failed--" + path);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Drops the picture from both caches, so the next display loads it again (a changed avatar).
	 */
	public static void removeCache(String url) {
		MemoryCacheUtils.removeFromCache(url, memoryCache);
		DiskCacheUtils.removeFromCache(url, diskCache);
	}

	/**
	 * Empties both caches. Returns the bytes that the disk cache held.
	 */
	public static long clearCache() {
		long freed = 0;
		for (File file : diskCache.getDirectory().listFiles()) {
			freed += file.length();
		}
		memoryCache.clear();
		diskCache.clear();
		return freed;
	}

	/**
	 * Shows the sticker of that name in the view: the bundled one from Config.emojiMap, otherwise
	 * the one on the emoji server. The callback gets the loaded bitmap's width.
	 */
	public void loadEmoji(String emojiName, ImageView target, final EmojiCallBack callBack) {
		String url = null;
		if (Config.emojiMap != null) {
			url = (String) Config.emojiMap.get(emojiName);
		}
		if (url == null) {
			url = API.getEmojiUrlByKey(emojiName);
		}
		ImageLoader.getInstance().displayImage(url, target, ImageDisplayUtils.getTransparentOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						callBack.onEmojiLoaded(loadedImage.getWidth());
					}
				});
	}

	public interface EmojiCallBack {
		void onEmojiLoaded(int width);
	}
}
