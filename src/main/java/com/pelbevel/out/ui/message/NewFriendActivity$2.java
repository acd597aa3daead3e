/*
 * Toolbar navigation listener that calls onBackPressed, so leaving by the up arrow also marks the
 * greetings as read.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

class NewFriendActivity$2 implements View.OnClickListener {
    final NewFriendActivity activity;

    NewFriendActivity$2(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
