/*
 * Feeds a list of users into rows of the find-friend layout, each showing an avatar, a nickname
 * and a sex indicator. setUsers swaps the list and asks the list view to redraw, and getCount
 * reads the same list, so a null list shows no rows. getView reuses a row when one is passed in
 * and binds it through a fresh ViewHolder.
 */
package com.pelbevel.out.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.model.UserModel;

import java.util.List;

public class FindFriendAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List users;

    public FindFriendAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setUsers(List users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the user at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_friend_list, viewGroup, false);
        }

        ViewHolder holder = new ViewHolder(convertView);
        // Elements must be UserModel; the cast throws on any other type.
        UserModel user = (UserModel) users.get(i);
        ImageDisplayUtils.displayImageWithPlaceholder(
                API.getAvatarUrl(user.getUid()), holder.mAvatar, R.drawable.default_avatar);
        holder.mNick.setText(user.getNickname());
        // Only a sex value of 1 enables the indicator; every other value disables it, which also
        // resets a recycled row.
        holder.mSex.setEnabled(user.getSex() == 1);

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.find_friend_item_avatar)
        RecyclingCircleImageView mAvatar;
        @InjectView(R.id.find_friend_item_nick)
        TextView mNick;
        @InjectView(R.id.find_friend_item_sex)
        ImageView mSex;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
