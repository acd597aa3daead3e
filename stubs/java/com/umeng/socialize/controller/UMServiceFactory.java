package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK: hands out a share controller (see UMSocialService).
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
