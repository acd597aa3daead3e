/*
 * Sends a toolbar navigation click to the activity's back handling, so the up arrow leaves the
 * list screen.
 */
package com.pelbevel.out.ui.friend;

import android.view.View;

class FriendListActivity$1
    implements android.view.View.OnClickListener
{

    final FriendListActivity activity;

    FriendListActivity$1(FriendListActivity friendlistactivity)
    {
        activity = friendlistactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
