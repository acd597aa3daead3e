/*
 * Lists the friends the user follows and lets each one be unfollowed. setFriends supplies the list
 * and redraws it, and getView fills each row from a FriendAttentionModel and wires its cancel
 * button to a confirmation dialog. Confirming sends a follow.del network task through CoreLooper.
 * Only on success is the friend removed from the shared list, unfollowed in MessageDbHelper, and
 * the list redrawn.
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

import com.android.volley.VolleyError;
import com.gc.materialdesign.views.ButtonIcon;
import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.FriendAttentionModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.util.List;

public class MangerFriendAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;


    public MangerFriendAdapter(Activity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Raw list shared with the caller that set it. Rows cast each element to FriendAttentionModel,
     * and a successful unfollow removes from this same list object.
     */
    List friends;

    /**
     * Only the positive button gets a listener here, and it runs cancelAttention for the model
     * captured from the row.
     */
    private void showCancelDialog(final FriendAttentionModel model) {
        OutDialog outDialog = new OutDialog(activity, "提示", "确定要取消关注该好友吗？", View.VISIBLE, "取消", View.VISIBLE, "确定");
        outDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAttention(model);
            }
        });
        outDialog.show();
    }

    final void cancelAttention(final FriendAttentionModel model) {
        OutParams outParams = new OutParams();
        // The followed user's id is sent as text: appending "" turns the id 42 into "42".
        outParams.put("follow_uid", model.followId + "");

        NetworkTask networkTask = new NetworkTask("follow.del");
        networkTask.setEnabled(true);
        networkTask.setParams(outParams);

        networkTask.setCallback(new HttpResponse.NetWorkResponse<ResponceModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponceModel responceModel) {
                removeFriend(responceModel);
            }

            @Override
            public void onError(VolleyError volleyError, ResponceModel responceModel) {

            }


            // Runs only after the server reports success. List.remove(Object) drops the first
            // element equal to the model, the local store is updated to match, and
            // notifyDataSetChanged makes the row disappear.
            public void removeFriend(ResponceModel responceModel) {
                friends.remove(model);
                MessageDbHelper.getInstance().unfollowUser(model.followId);
                notifyDataSetChanged();
            }


        });


        // Submitting hands the task to the shared CoreLooper, and the list changes only when the
        // callback's onSuccess fires.
        CoreLooper.getInstance().submit(networkTask);
    }

    public void setFriends(List friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model; rows read the model straight from friends
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but a new ViewHolder is built on each call and looks the views
        // up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.managerfriend_list_item, parent, false);
        }
        ViewHolder adapterViewHolder = new ViewHolder(convertView);
        final FriendAttentionModel model = (FriendAttentionModel) friends.get(position);

        ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model.followId), adapterViewHolder.mAvatar, R.drawable.mask_header_480);
        adapterViewHolder.mNick.setText(model.nick);
        // The sex icon is enabled only when sex == 1; any other value, including 0, leaves it
        // disabled.
        adapterViewHolder.mSex.setEnabled(model.sex == 1);
        // The listener is replaced on every bind, so a recycled row never acts on the friend it
        // showed before.
        adapterViewHolder.mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(model);
            }
        });


        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.photo_iv)
        RecyclingCircleImageView mAvatar;
        @InjectView(R.id.nick_tv)
        TextView mNick;
        @InjectView(R.id.sex_iv)
        ImageView mSex;

        @InjectView(R.id.cancle)
        ButtonIcon mCancle;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
