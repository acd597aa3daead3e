/*
 * Toolbar navigation handler for FBActivity that forwards each tap to the activity's
 * onBackPressed.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

class FBActivity$1
implements View.OnClickListener {
    final FBActivity activity;

    FBActivity$1(FBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
