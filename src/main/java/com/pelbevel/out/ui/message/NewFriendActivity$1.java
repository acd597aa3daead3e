/*
 * Opens FriendGreetActivity for a tapped greeting row, passing the sender's uid as NEAR_UID.
 */
package com.pelbevel.out.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevel.out.adapter.model.NewFriendModel;
import com.pelbevel.out.model.OutMessage;

class NewFriendActivity$1 implements AdapterView.OnItemClickListener {
    final NewFriendActivity activity;

    NewFriendActivity$1(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header is added to this list, so the position indexes friendMessages directly, unlike
        // MessageListActivity$5, which subtracts the header count.
        NewFriendModel greetData = (NewFriendModel) activity.friendMessages.get(position);
        OutMessage message = greetData.outMessage;
        Intent intent = new Intent();
        intent.setClass(activity.activity, FriendGreetActivity.class);
        intent.putExtra("NEAR_UID", message.getFromUid());
        activity.activity.startActivity(intent);
    }
}
