/*
 * Sets up the Universal Image Loader singleton once and loads images into ImageViews through it.
 * init builds two shared option sets, one with grey placeholders and one fully transparent, and
 * gives the loader caches from CacheUtils with the grey set as its default. The display methods
 * then pass a URI, a view and an option set to ImageLoader.getInstance().
 */
package com.pelbevel.out.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelbevel.out.R;
import com.pelbevel.out.support.camera.util.FileUtil;

/**
 * Call init once before any display method. Until then both option fields are null and
 * ImageLoader is not initialised.
 */
public final class ImageDisplayUtils {

	private static DisplayImageOptions defaultOptions;

	/**
	 * Same caching and RGB_565 format as defaultOptions, but loading, empty and failed states all
	 * show a transparent colour.
	 */
	private static DisplayImageOptions transparentOptions;

	/**
	 * Thread priority is NORM_PRIORITY - 2, images go to the disk cache scaled to at most 512x512,
	 * and LIFO order loads the most recently requested image first.
	 */
	public static void init(Context context) {

		// 默认的图片显示配置
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.image_loading_bg)
				.showImageForEmptyUri(R.drawable.uikit2_bg_grey)
				.showImageOnFail(R.drawable.uikit2_bg_grey)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 使用2字节来表示每一个像素点
				.build();
		// 设置透明
		transparentOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 使用2字节来表示每一个像素点
				.build();
		// 配置、实例化ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheExtraOptions(512, 512) // memoryCache的宽高
				.diskCacheExtraOptions(512, 512, null).diskCache(com.pelbevel.out.support.cache.CacheUtils.getDiskCache())
				.memoryCache(com.pelbevel.out.support.cache.CacheUtils.getMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // 打印log信息
				.build();
		ImageLoader.getInstance().init(config); // 初始化imageLoader

	}

	public static DisplayImageOptions getDefaultOptions() {
		return defaultOptions;
	}

	public static void displayImage(String uri, ImageView imageView) {
		String newUri = null;
		if (!uri.contains("://")) {
			newUri = FileUtil.getFileUri(uri);
		} else {
			newUri = uri;
		}
		ImageLoader.getInstance().displayImage(newUri, imageView, defaultOptions);
	}

	/**
	 * 设置占位图入口
	 * 
	 */
	public static void displayImageWithPlaceholder(String uri, ImageView imageView, int resId) {
		// Builds a new option set on every call with no bitmapConfig, so the library default
		// format applies, and the uri skips the local-path conversion that displayImage does.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		ImageLoader.getInstance().displayImage(uri, imageView,
				options);
	}

	public static DisplayImageOptions getTransparentOptions() {
		return transparentOptions;
	}

}
