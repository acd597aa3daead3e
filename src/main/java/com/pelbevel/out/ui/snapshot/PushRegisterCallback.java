package com.pelbevel.out.ui.snapshot;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.network.request.RequestUtils;

/**
 * Used only when no token was saved. On success it stores the token as device_id and sends 1111 to
 * open SMS verification. Failure logs and opens SMS verification all the same, without a token.
 */
class PushRegisterCallback implements XGIOperateCallback {
    final SnapshotActivity activity;
    final Context context;

    PushRegisterCallback(SnapshotActivity snapshotActivity, Context ctx) {
        this.activity = snapshotActivity;
        this.context = ctx;
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        MLog.e(activity.pageName, "拿到token失败");
        activity.routeHandler.sendEmptyMessage(1111);
    }

    @Override
    public void onSuccess(Object data, int flag) {
        RequestUtils.device_id = String.valueOf(data);
        MLog.e(activity.pageName, "拿到token成功");
        CacheManager.getRegisterInfo(context);
        activity.routeHandler.sendEmptyMessage(1111);
    }
}
