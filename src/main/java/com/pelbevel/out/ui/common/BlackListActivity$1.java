/*
 * Toolbar navigation handler for BlackListActivity that forwards each tap to the activity's
 * onBackPressed.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

class BlackListActivity$1
implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListActivity$1(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
