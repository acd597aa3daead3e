/*
 * Downloads the picture URL of a picture task and saves it through the file utility; on success
 * the URL is cached and the optional callback's onSuccess runs. A failed save or any exception
 * raises the task's try index and resubmits the same task to the looper, so each retry is a new
 * pass through this handler.
 */
package core.handler.impl;

import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.camera.util.FileUtil;

import core.CoreLooper;
import core.callback.impl.PicDownloadResponce;
import core.handler.OutHandler;
import core.task.OutTask;
import core.task.impl.PicTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicHandler extends OutHandler {
	@Override
	public void handle(OutTask task) {
		if (task.getIdentify() == OutTask.PIC_TASK_ID) {
			PicTask mTask = (PicTask) task;
			String urlString = mTask.getPicPath();
			PicDownloadResponce callback = null;
			if (mTask.getCallBack() != null)
				callback = (PicDownloadResponce) mTask.getCallBack();
			// Index 0 gives try 1; after repeated failures the index climbs to 3, curTried becomes
			// 4, and onFailure runs instead of another download.
			int curTried = mTask.getPicIndex() + 1;
			if ( curTried <= 3) {
				try {
					URL url = new URL(urlString);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					boolean flag = FileUtil.saveStream(is, urlString);
					if (flag) {
						MLog.e("PicHandler", "图片下载成功--" + urlString);
						CacheUtils.addCache(urlString);
						if (null != callback) {
							callback.onSuccess();
						}
					} else {
						MLog.e("PicHandler", "图片下载失败--" + urlString);
						mTask.setPicIndex(curTried);
						CoreLooper.getInstance().submit(mTask);
					}
				} catch (Exception e) {
					MLog.e("PicHandler", "图片下载失败--");
					mTask.setPicIndex(curTried);
					CoreLooper.getInstance().submit(mTask);
				}
			} else {
				if (null != callback) {
					callback.onFailure();
				}
			}
		}
	}

}
