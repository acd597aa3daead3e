/*
 * Lists feedback conversation replies. setReplies swaps in a list and refreshes the view, and
 * getView builds each row from scratch. Replies of type dev_reply get a left layout with the
 * developer avatar, and all others get a right layout with the current user's avatar.
 */
package com.pelbevel.out.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.fb.model.Reply;
import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.UserStatusUtils;

import java.util.List;

public class FBActivity$FbAdapter
extends BaseAdapter {
    private List replies;
    final FBActivity activity;

    public FBActivity$FbAdapter(FBActivity activity) {
        this.activity = activity;
    }

    public void setReplies(List replies) {
        this.replies = replies;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any list is set, the adapter reports zero rows.
        return this.replies == null ? 0 : this.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = 0;
        // convertView is ignored, so every call inflates a new row and binds a new holder.
        View view = null;
        Reply reply = (Reply)this.replies.get(position);
        if (reply.type.equals("dev_reply")) {
            view = this.activity.activity.getLayoutInflater().inflate(R.layout.umeng_replay_item_left, parent, false);
            type = 0;
        } else {
            view = this.activity.activity.getLayoutInflater().inflate(R.layout.umeng_replay_item_right, parent, false);
            type = 1;
        }
        FBActivity$FbAdapter$ViewHolder holder = new FBActivity$FbAdapter$ViewHolder(this, view);
        // created_at is in milliseconds; dividing by 1000 gives seconds for formatDialogTime, so
        // 90000 ms becomes 90.
        holder.mDatetime.setText(TimeUtils.formatDialogTime(Integer.valueOf((int)(reply.created_at / 1000L))));
        holder.mTextView2.setText(reply.content);
        // type 1 marks a reply that is not from the developer.
        if (type != 0) {
            ImageDisplayUtils.displayImage(API.getAvatarUrl(UserStatusUtils.getCurrentUser().getUid()), holder.mIcon);
        } else {
            holder.mIcon.setImageResource(R.drawable.fb_dev_avatar);
        }
        return view;
    }
}
