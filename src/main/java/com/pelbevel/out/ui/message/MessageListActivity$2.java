/*
 * Applies list updates for MessageListActivity by message code, on the thread whose looper it was
 * created with, for posts from network callbacks, picture downloads, the delete dialog and the
 * broadcast receiver.
 */
package com.pelbevel.out.ui.message;

import android.os.Handler;
import android.os.Message;

import com.pelbevel.out.service.MessageDbHelper;

class MessageListActivity$2 extends Handler {
    final MessageListActivity activity;

    MessageListActivity$2(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The unread messages handed to the reply parser are saved before refreshList reads
            // the database, so the new rows appear in this refresh.
            case 1234:
                MessageDbHelper.getInstance().saveMessages(activity.unreadMessages);
                activity.refreshList();
                break;
            case 124:
                activity.refreshList();
                break;
            // Shows the in-memory models as they are, without reloading from the database, after a
            // delete has already removed the row from models.
            case 1223:
                activity.adapter.setModels(activity.models);
                activity.updateEmptyView();
                break;
            default:
                break;
        }
    }
}
