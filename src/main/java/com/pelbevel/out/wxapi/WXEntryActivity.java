/*
 * Adds nothing; all WeChat callback handling is inherited from the Umeng social library's
 * WXCallbackActivity.
 */
package com.pelbevel.out.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
