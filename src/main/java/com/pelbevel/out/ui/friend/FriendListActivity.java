/*
 * Lists users from the list cached in UserStatusUtils and, when a row is tapped, fetches that
 * user's details over the network. setupList must run after ButterKnife.inject because it uses
 * mListview. It shares userList with the item click listener, which reads the tapped user by
 * position. The requesting flag is shared across the listener classes: the click listener sets it
 * and the network callback clears it.
 */
package com.pelbevel.out.ui.friend;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.FindFriendAdapter;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.task.impl.NetworkTask;

import java.util.List;

public class FriendListActivity extends BaseActivity
{

    @InjectView(R.id.listview)
    ListView mListview;
    private FindFriendAdapter adapter;
    private String searchName;
    List userList;
    /**
     * Guards against overlapping detail requests; it is read and written only from the listener
     * classes.
     */
    boolean requesting;

    public FriendListActivity()
    {
        requesting = false;
    }

    private void setupList()
    {
        adapter = new FindFriendAdapter(activity);
        mListview.setAdapter(adapter);
        userList = UserStatusUtils.getCachedList();
        adapter.setUsers(userList);
        mListview.setOnItemClickListener(new FriendListActivity$2(this));
    }

    @Override
    protected void setupViews()
    {
        toolbar.setNavigationOnClickListener(new FriendListActivity$1(this));
        actionBar.setTitle("\u641C\u7D22\u7ED3\u679C");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void requestUserDetail(int uid)
    {
        // Both actions are sent in one task and take the same uid under two keys. The callback
        // reads each reply by its action name.
        OutParams outparams = new OutParams();
        outparams.put("near_uid", "" + uid);
        outparams.put("target_uid", "" + uid);
        NetworkTask networktask = new NetworkTask("near.show", "follow.userinfo");
        networktask.setParams(outparams);
        networktask.setEnabled(true);
        networktask.setCallback(new FriendListActivity$3(this));
        CoreLooper.getInstance().submit(networktask);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_friend_list);
        ButterKnife.inject(this);
        searchName = getIntent().getStringExtra("SEARCH_NEME");
        setupList();
        // Called in onCreate, so it sets the animation used for this screen's entry.
        overridePendingTransition(R.anim.slide_left_in, R.anim.zoom_exit);
    }
}
