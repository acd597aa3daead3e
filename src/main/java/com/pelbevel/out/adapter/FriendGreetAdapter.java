/*
 * Shows a list of OutMessage items as rows whose look depends on two things: whether the sender id
 * matches the message's uid, and whether the message carries a photo. setMessages replaces the
 * list and triggers a redraw. getView sets visibility and content in both branches of each choice,
 * so a recycled row keeps nothing from its previous message.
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

import com.pelbevel.out.R;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.support.DistanceUtils;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareLayout;

import java.util.List;

public class FriendGreetAdapter extends BaseAdapter {
    private List messages;
    private LayoutInflater inflater;

    public FriendGreetAdapter(Activity activity) {
       inflater = LayoutInflater.from(activity);
    }

    public void setMessages(List messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend_greet_list, viewGroup, false);
        }

        ViewHolder holder = new ViewHolder(convertView);
        OutMessage message = (OutMessage) messages.get(i);
        int userId = message.getUid();

        // The two branches set the avatar, the location and the layout's enabled state in opposite
        // ways, which is what lets a recycled row switch cleanly between the two kinds of message.
        if (message.getFromUid() != userId) {
            holder.mAvatar.setVisibility(View.GONE);
            holder.mAvatar.setImageBitmap(null);

            // The formatted distance and the extra are joined with no separator, so any spacing
            // has to be part of one of the two values.
            String outInfo = DistanceUtils.formatDistance(message.getLatitude(), message.getLongitude())
                    + message.getExtra();
            holder.mLocation.setText(outInfo);
            holder.mLocation.setVisibility(View.VISIBLE);

            holder.mLayout.setEnabled(true);
        } else {
            holder.mAvatar.setVisibility(View.VISIBLE);
            ImageDisplayUtils.displayImageWithPlaceholder(
                    API.getAvatarUrl(message.getFromUid()), holder.mAvatar, R.drawable.default_avatar);
            holder.mLocation.setVisibility(View.GONE);

            holder.mLayout.setEnabled(false);
        }

        holder.mCreatTime.setText(TimeUtils.formatDialogTime(message.getCreateTime()));

        String photoUrl = message.getPhoto();
        // A photo wins over text. With a non-blank photo URL the content text is cleared even if
        // the message has content, and a URL of only spaces counts as no photo.
        if (photoUrl != null && !photoUrl.trim().equals("")) {
            holder.mPhoto.setVisibility(View.VISIBLE);
            ImageDisplayUtils.displayImage(message.getPhoto(), holder.mPhoto);
            holder.mContent.setText("");
        } else {
            holder.mPhoto.setVisibility(View.GONE);
            // Clearing the bitmap keeps the hidden view from holding the previous message's image.
            holder.mPhoto.setImageBitmap(null);

            String content = message.getContent();
            // Blank content is shown as empty text; non-blank content is shown untrimmed.
            if (content == null || content.trim().equals("")) {
                holder.mContent.setText("");
            } else {
                holder.mContent.setText(content);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.friend_greet_list_photo)
        ImageView mPhoto;
        @InjectView(R.id.find_friend_item_avatar)
        RecyclingCircleImageView mAvatar;
        @InjectView(R.id.friend_greet_list_content)
        TextView mContent;
        @InjectView(R.id.friend_greet_list_creat_time)
        TextView mCreatTime;
        @InjectView(R.id.friend_greet_list_location)
        TextView mLocation;
        @InjectView(R.id.friend_greet_list_comme_layout)
        SquareLayout mLayout;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
