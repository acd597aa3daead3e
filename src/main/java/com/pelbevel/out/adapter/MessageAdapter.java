/*
 * Shows one row per conversation from a list of MessageListModel items. getView reads the row's
 * OutMessage and checks its sender to decide whether it came from the other party. That choice
 * sets the distance text, the half layout state, and whose avatar and nickname appear. A photo
 * replaces the text content when one is present, and a badge shows the unread count.
 */
package com.pelbevel.out.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.model.MessageListModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.support.DistanceUtils;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.HalfLayout;
import com.pelbevel.out.support.user.UserManager;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List models;
	private LayoutInflater inflater;

	/**
	 * Current user's id, read once at construction, so UserStatusUtils must already hold a current
	 * user when the adapter is created.
	 */
	private int myUid;

	public MessageAdapter(Context context) {
		super();
		myUid = UserStatusUtils.getCurrentUser().getUid();
		inflater = LayoutInflater.from(context);

	}

	public void setModels(List models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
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

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messgae_list_layout, parent, false);
		}
		ViewHolder adapterViewHolder = new ViewHolder(convertView);
		MessageListModel listModel = (MessageListModel) models.get(position);
		OutMessage outMessage = listModel.outMessage;
		adapterViewHolder.mTime.setText(TimeUtils.formatDialogTime(outMessage.getCreateTime()));
		// The sender is compared against the message's own uid. For example, with uid 7, a fromUid
		// of 9 counts as incoming and a fromUid of 7 counts as outgoing.
		int myId = outMessage.getUid();
		if (outMessage.getFromUid().intValue() != myId) {
			adapterViewHolder.mLayout.setEnabled(true);
			// Incoming rows show the distance computed from the message's coordinates followed by
			// its extra text. Outgoing rows clear it, so a recycled row keeps no stale value.
			adapterViewHolder.mJuli.setText(DistanceUtils.formatDistance(outMessage.getLatitude(), outMessage.getLongitude()) + outMessage.getExtra());
		} else {
			adapterViewHolder.mLayout.setEnabled(false);
			adapterViewHolder.mJuli.setText("");
		}

		// A photo counts only if it is non-null and not blank after trimming; for example, "  "
		// falls through to the text branch.
		if (outMessage.getPhoto() != null && !outMessage.getPhoto().trim().equals("")) {
			adapterViewHolder.mPhoto.setVisibility(View.VISIBLE);
			ImageDisplayUtils.displayImage(outMessage.getPhoto(), adapterViewHolder.mPhoto);
			adapterViewHolder.mContent.setText("");
		} else {
			// Clearing the drawable before hiding the view stops a recycled row from holding on to
			// the previous photo.
			adapterViewHolder.mPhoto.setImageDrawable(null);
			adapterViewHolder.mPhoto.setVisibility(View.GONE);
			adapterViewHolder.mContent.setText(outMessage.getContent());
		}

		UserInfo userInfo;

		// The avatar and nickname always belong to the other party: the sender for incoming rows
		// and the recipient for outgoing ones.
		if (outMessage.getFromUid().intValue() != myId) {
			userInfo = UserManager.getUserInfo(outMessage.getFromUid().intValue());
			ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(outMessage.getFromUid().intValue()), adapterViewHolder.mAvatar, R.drawable.mask_header_480);
		} else {
			userInfo = UserManager.getUserInfo(outMessage.getToUid().intValue());
			ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(outMessage.getToUid().intValue()), adapterViewHolder.mAvatar, R.drawable.mask_header_480);
		}

		// When no UserInfo is found, the nickname is blanked instead of keeping one left over from
		// a recycled row.
		if (userInfo != null) {
			adapterViewHolder.mNick.setText(userInfo.getNick());
		} else {
			adapterViewHolder.mNick.setText("");
		}

		// Zero unread hides the badge; otherwise a count of 3, for example, shows "3".
		if (listModel.unReadCount == 0) {
			adapterViewHolder.mMessageLayout.setVisibility(View.GONE);
		} else {
			adapterViewHolder.mMessageLayout.setVisibility(View.VISIBLE);
			adapterViewHolder.mNumb.setText(listModel.unReadCount + "");
		}

		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.photo_iv)
		RecyclingCircleImageView mAvatar;
		@InjectView(R.id.time_tv)
		TextView mTime;
		@InjectView(R.id.juli_tv)
		TextView mJuli;
		@InjectView(R.id.nick_tv)
		TextView mNick;
		@InjectView(R.id.content_tv)
		TextView mContent;
		@InjectView(R.id.numb_tv)
		TextView mNumb;
		@InjectView(R.id.message_layout)
		FrameLayout mMessageLayout;

		@InjectView(R.id.halfLayout)
		HalfLayout mLayout;
		@InjectView(R.id.photo)
		ImageView mPhoto;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
