/*
 * Receives the com.pelbevel.out.UPDATE_MSG_LISTVIEW broadcast registered in registerMsgReceiver
 * and posts code 124, so the activity reloads its list from the database.
 */
package com.pelbevel.out.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageListActivity$MsgReceiver extends BroadcastReceiver {


    public MessageListActivity$MsgReceiver(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handler.sendEmptyMessage(124);
    }

    final MessageListActivity activity;
}
