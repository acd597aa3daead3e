/*
 * Sends a toolbar navigation click to the host activity's back handling, so the up arrow acts like
 * the system back button.
 */
package com.pelbevel.out.ui.friend;

import android.view.View;

class FriendHistoryActivity$1
    implements android.view.View.OnClickListener
{

    final FriendHistoryActivity activity;

    FriendHistoryActivity$1(FriendHistoryActivity friendhistoryactivity)
    {
        activity = friendhistoryactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
