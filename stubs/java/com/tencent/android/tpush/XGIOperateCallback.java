package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK: the result of an operation such as registerPush. On
 * success data is the push token (its toString() is the token string).
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
