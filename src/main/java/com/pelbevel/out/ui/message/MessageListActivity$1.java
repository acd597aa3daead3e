/*
 * Toolbar navigation click listener that hands every click to the activity's onBackPressed, so the
 * up arrow acts like the back key.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

class MessageListActivity$1 implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListActivity$1(MessageListActivity paramMessageListActivity) {
        this.activity = paramMessageListActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }

}
