/*
 * Confirm action of the delete dialog: it removes the long-pressed conversation from the database
 * and from models, then asks the handler to redraw.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

import com.pelbevel.out.adapter.model.MessageListModel;

class MessageListActivity$7 implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListActivity$7(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative index means no row is pending, for example after a previous confirm has reset
        // it to -1.
        if (activity.selectedPosition < 0)
            return;
        MessageListModel model = (MessageListModel) activity.models.get(activity.selectedPosition);
        activity.deleteMessage(model.outMessage.getSeqId());
        activity.models.remove(activity.selectedPosition);
        activity.selectedPosition = -1;
        activity.handler.sendEmptyMessage(1223);
    }

}
