/*
 * Feeds a list of UserModel entries into rows of the blacklist screen. Each row shows the avatar
 * loaded by the user's uid, the nickname and a sex icon. Its cancel button reports the row
 * position back to the owning BlackListActivity. setUsers replaces the list and redraws; until it
 * is called the list counts as empty.
 */
package com.pelbevel.out.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gc.materialdesign.views.ButtonIcon;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.ui.common.BlackListActivity;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

    BlackListActivity activity;
    private List users;

    public BlackListAdapter(Activity activity) {
        // The cast requires the host to be a BlackListActivity; any other activity throws
        // ClassCastException here.
        this.activity = (BlackListActivity) activity;
        inflater = LayoutInflater.from(activity);

    }

    public void setUsers(List users) {
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the UserModel; callers wanting the user must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int i, View view, ViewGroup container) {

        if (null == view) {
            view = inflater.inflate(R.layout.item_blacklist, container, false);
        }
        // A new holder is made on every bind, so views are injected again even when the row is
        // recycled.
        ViewHolder holder = new ViewHolder(view);
        // getCount only reports rows when users is non-null, so i always indexes an existing
        // entry.
        UserModel model = (UserModel) users.get(i);
        ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model.getUid()), holder.mAvatar, R.drawable.ic_ng_profile);
        holder.mNick.setText(model.getNickname());
        // Enabled state picks the icon state: sex 1 enables it, and every other value, including
        // 0, disables it.
        holder.mSex.setEnabled(model.getSex() == 1);
        holder.mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position i is captured as final, so the activity receives the index of the row
                // whose button was pressed.
                activity.setSelectedPosition(i);
            }
        });
        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.mAvatar)
        RecyclingCircleImageView mAvatar;
        @InjectView(R.id.mNick)
        TextView mNick;
        @InjectView(R.id.mSex)
        ImageView mSex;
        @InjectView(R.id.mCancle)
        ButtonIcon mCancle;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
