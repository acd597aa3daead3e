/*
 * Shows the greeting conversations stored in the local message database as a list, or an
 * empty-state image when there are none. onCreate sets the layout and injects the views before
 * loadNewFriends runs, because that method uses mListview and mEmptyImageview. Each conversation
 * is paired with its sender's stored user info in a NewFriendModel. friendModels is shared with
 * the item click listener, which reads the tapped row's sender from it.
 */
package com.pelbevel.out.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.NewFriendAdpater;
import com.pelbevel.out.adapter.model.NewFriendModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendHistoryActivity extends BaseActivity {

    @InjectView(R.id.listview)
    ListView mListview;
    @InjectView(R.id.empty_imageview)
    ImageView mEmptyImageview;
    /**
     * Rebuilt on every load; the click listener indexes it by row position, so it must hold the
     * same items, in the same order, as the adapter.
     */
    List friendModels;
    private NewFriendAdpater adapter;

    @Override
    protected void setupViews() {
        toolbar.setNavigationOnClickListener(new FriendHistoryActivity$1(this));
        actionBar.setTitle("历史招呼");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadNewFriends() {
        friendModels = new ArrayList();
        adapter = new NewFriendAdpater(activity);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new FriendHistoryActivity$2(this));
        MessageDbHelper dbHelper = MessageDbHelper.getInstance();
        // Each sender uid is looked up twice: once here to find missing user info, and again below
        // to build the models.
        List<OutMessage> outMessages = dbHelper.getGreetConversations();
        // collects the uids that have no stored user info
        StringBuilder builder = new StringBuilder();
        for (OutMessage outMessage : outMessages) {
            Integer uid = outMessage.getFromUid();
            UserInfo user = dbHelper.findValidUserInfo(uid);
            if (user == null)
                builder.append(uid + ",");
        }
        // Models are built only when every sender has stored user info. Otherwise no rows are
        // added and neither view's visibility is changed, so both keep whatever visibility the
        // layout gives them.
        if (builder.length() == 0) {
            for (OutMessage outMessage : outMessages) {
                Integer uid = outMessage.getFromUid();
                UserInfo user = dbHelper.findValidUserInfo(uid);
                friendModels.add(new NewFriendModel(outMessage, user));
            }
            // Zero conversations reach this branch with an empty builder, so the empty image
            // replaces the list.
            if (friendModels.size() == 0) {
                // 空数据
                mEmptyImageview.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            } else {
                adapter.setList(friendModels);
                mListview.setVisibility(View.VISIBLE);
                mEmptyImageview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_history);
        ButterKnife.inject(this);
        loadNewFriends();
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
