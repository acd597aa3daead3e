/*
 * Click listener for the new-friends header row that opens NewFriendActivity, using the activity's
 * own activity field as the context.
 */
package com.pelbevel.out.ui.message;

import android.content.Intent;
import android.view.View;

class MessageListActivity$4 implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListActivity$4(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, NewFriendActivity.class);
        activity.activity.startActivity(intent);
    }
}
