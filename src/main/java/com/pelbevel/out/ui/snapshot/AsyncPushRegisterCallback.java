/*
 * Receives the result of the push registration started after a saved token was restored. Success
 * overwrites RequestUtils.device_id with the returned token and calls
 * CacheManager.getRegisterInfo; failure only logs. Neither path sends a routing message, because
 * the restore has already queued one.
 */
package com.pelbevel.out.ui.snapshot;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.network.request.RequestUtils;

class AsyncPushRegisterCallback implements XGIOperateCallback {
    final SnapshotActivity activity;
    final Context context;

    AsyncPushRegisterCallback(SnapshotActivity snapshotActivity, Context ctx) {
        activity = snapshotActivity;
        context = ctx;
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        MLog.e(activity.pageName, "异步--拿到token失败");
    }

    @Override
    public void onSuccess(Object data, int flag) {
        // String.valueOf turns a null token into the text "null" rather than throwing.
        RequestUtils.device_id = String.valueOf(data);
        MLog.e(activity.pageName, "异步--拿到token成功");
        CacheManager.getRegisterInfo(context);
    }
}
