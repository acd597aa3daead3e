package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK: the text, link and image to share to WeChat.
 */
public class WeiXinShareContent {

	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
