/*
 * Opens the greeting screen for the sender of a tapped row in the greeting history list. The row
 * position selects the NewFriendModel, and the sender uid taken from its stored message is passed
 * to FriendGreetActivity as the NEAR_UID extra.
 */
package com.pelbevel.out.ui.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevel.out.adapter.model.NewFriendModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.ui.message.FriendGreetActivity;

class FriendHistoryActivity$2
    implements android.widget.AdapterView.OnItemClickListener
{

    final FriendHistoryActivity activity;

    FriendHistoryActivity$2(FriendHistoryActivity friendhistoryactivity)
    {
        activity = friendhistoryactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position indexes friendModels directly. This holds because the adapter was given that
        // same list, in the same order.
        OutMessage outmessage = ((NewFriendModel)activity.friendModels.get(position)).outMessage;
        Intent intent = new Intent();
        intent.setClass(activity.activity, FriendGreetActivity.class);
        intent.putExtra("NEAR_UID", outmessage.getFromUid());
        // The intent is started from the host's activity context rather than from this listener.
        activity.activity.startActivity(intent);
    }
}
