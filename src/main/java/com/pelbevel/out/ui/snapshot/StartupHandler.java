/*
 * Turns startup routing codes into screen changes on the looper of the thread that created it,
 * which is the main thread in SnapshotActivity.onCreate. Codes 1111 and 1112 both open
 * GetSMSActivity and 1113 opens MainActivity, each started from SnapshotActivity with an explicit
 * intent.
 */
package com.pelbevel.out.ui.snapshot;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.login.GetSMSActivity;

class StartupHandler extends Handler {
    final SnapshotActivity activity;

    StartupHandler(SnapshotActivity snapshotActivity) {
        activity = snapshotActivity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        Intent intent;
        switch (msg.what) {
            case 1111: // push token just obtained, go to SMS verification
                intent = new Intent();
                intent.setClass(activity.activity, GetSMSActivity.class);
                activity.startActivity(intent);
                break;
            case 1112: // token saved but user info incomplete
                intent = new Intent();
                intent.setClass(activity.activity, GetSMSActivity.class);
                activity.startActivity(intent);
                break;
            case 1113: // saved user info restored
                intent = new Intent();
                intent.setClass(activity.activity, MainActivity.class);
                activity.startActivity(intent);
                break;
            // Unknown codes are ignored without starting anything.
            default :
                break;
        }
    }
}
