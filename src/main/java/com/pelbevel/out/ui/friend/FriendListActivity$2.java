/*
 * Starts a user detail request for the tapped row only while no request is outstanding. The
 * network callback clears the requesting flag on both success and error, so taps made before a
 * reply arrives send nothing.
 */
package com.pelbevel.out.ui.friend;

import android.view.View;
import android.widget.AdapterView;

import com.pelbevel.out.support.model.UserModel;

class FriendListActivity$2
    implements android.widget.AdapterView.OnItemClickListener
{

    final FriendListActivity activity;

    FriendListActivity$2(FriendListActivity friendlistactivity)
    {
        activity = friendlistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(!activity.requesting)
        {
            // Inside this branch the flag is false, so this sets it to true.
            activity.requesting = !activity.requesting;
            activity.requestUserDetail(((UserModel)activity.userList.get(position)).getUid());
        }
    }
}
