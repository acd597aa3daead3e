/*
 * Lists greeting conversations from the local database, each paired with the sender's stored user
 * info, and shows an empty image when there are none. A button opens the friend history screen.
 * Leaving through back or the toolbar marks every message from each listed sender as read and
 * saves those messages.
 */
package com.pelbevel.out.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.NewFriendAdpater;
import com.pelbevel.out.adapter.model.NewFriendModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.ui.common.BaseActivity;
import com.pelbevel.out.ui.friend.FriendHistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友
 */
public class NewFriendActivity extends BaseActivity {


    @InjectView(R.id.list)
    ListView mListview;
    @InjectView(R.id.empty_imageview)
    ImageView mEmptyImageview;

    private NewFriendAdpater friendAdapter;
    /**
     * NewFriendModel rows in list order. onBackPressed walks this list, so only the listed
     * senders' messages are marked read.
     */
    List friendMessages;

    @OnClick
            (R.id.history)
    public void history() {
        Intent intent = new Intent();
        intent.setClass(activity, FriendHistoryActivity.class);
        startActivity(intent);
    }

    private void loadFriends() {
        friendMessages = new ArrayList<>();

        friendAdapter = new NewFriendAdpater(activity);
        mListview.setAdapter(friendAdapter);
        mListview.setOnItemClickListener(new NewFriendActivity$1(this));


        List<OutMessage> greetMessages = MessageDbHelper.getInstance().getGreetConversationList();

        int size = greetMessages.size();
        StringBuilder uids = new StringBuilder();
        OutMessage message = null;
        for (int i = 0; i < size; i++) {
            message = greetMessages.get(i);
            Integer uid = message.getFromUid();
            // A sender without valid user info is collected into uids; for example, senders 5 and
            // 8 give 5,8, with a trailing comma.
            UserInfo userInfo = MessageDbHelper.getInstance().findValidUserInfo(uid);
            if (userInfo == null) {
                uids.append(uid + ",");
            }
        }
        // Rows are built only when the first pass found user info for every sender, and the lookup
        // is repeated here to pair each message with it.
        if (uids.length() == 0) {
            for (int i = 0; i < size; i++) {
                message = (OutMessage) greetMessages.get(i);
                Integer uid = message.getFromUid();
                UserInfo userInfo = MessageDbHelper.getInstance().findValidUserInfo(uid);
                friendMessages.add(new NewFriendModel(message, userInfo));
            }
            // With no greeting conversations, the list is hidden and the empty image is shown;
            // otherwise the adapter gets the rows.
            if (friendMessages.size() == 0) {
                mEmptyImageview.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            } else {
                friendAdapter.setList(friendMessages);
                mListview.setVisibility(View.VISIBLE);
                mEmptyImageview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupViews() {
        toolbar.setNavigationOnClickListener(new NewFriendActivity$2(this));
        actionBar.setTitle("新的朋友");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {

        List messages = null;
        // For each listed sender, every stored message from that uid is marked read and saved back
        // in one batch before the screen closes.
        for (NewFriendModel model : (List<NewFriendModel>) friendMessages) {
            messages = MessageDbHelper.getInstance().findMessagesFromId(model.outMessage.getFromUid());
            for (OutMessage outMessage : (List<OutMessage>) messages) {
                outMessage.setIsRead(true);
            }
            MessageDbHelper.getInstance().saveMessages(messages);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend_activity);
        ButterKnife.inject(this);
        loadFriends();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
