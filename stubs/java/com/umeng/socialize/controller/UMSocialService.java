package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Stand-in for the Umeng share SDK's share controller: directShare hands the content set by
 * setShareMedia to the platform share sheet (Intent.ACTION_SEND, text/plain, EXTRA_TEXT =
 * share text + " " + target url, wrapped in Intent.createChooser; FLAG_ACTIVITY_NEW_TASK when
 * the context is not an Activity). The image is not sent. The listener (may be null) is told
 * once the sheet has been started.
 */
public class UMSocialService {

	public interface ShareListener {
		void onShared(SHARE_MEDIA media);
	}

	private WeiXinShareContent shareMedia;

	public void setShareMedia(WeiXinShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void directShare(Context context, SHARE_MEDIA media, ShareListener listener) {
		if (shareMedia == null) {
			return;
		}
		String text = shareMedia.getShareContent() == null ? "" : shareMedia.getShareContent();
		if (shareMedia.getTargetUrl() != null) {
			text = text.length() == 0 ? shareMedia.getTargetUrl() : text + " " + shareMedia.getTargetUrl();
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, null);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (listener != null) {
			listener.onShared(media);
		}
	}
}
