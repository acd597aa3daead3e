/*
 * Shows one row per NewFriendModel, each pairing a message with the sender's user info, which may
 * be null. getView reads the message for the avatar, the photo or text, the origin label, the time
 * and the extra text. It takes the nick and the sex icon from the user info, and it blanks the
 * nick and disables the icon when that info is absent. setList replaces the data and refreshes the
 * list.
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
import com.pelbevel.out.adapter.model.NewFriendModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;

import java.util.List;

public class NewFriendAdpater extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Public, so it can be assigned directly, but only setList also calls notifyDataSetChanged.
	 */
	public List list ;

	public NewFriendAdpater(Context context) {
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.listitem_new_friend, parent, false);

		final ViewHolder holder = new ViewHolder(convertView);

		// Elements must be NewFriendModel, and outMessage must be non-null, because it is
		// dereferenced for every field below.
		final OutMessage outMessage = ((NewFriendModel) list.get(position)).outMessage;
		final UserInfo userInfo = ((NewFriendModel) list.get(position)).userInfo;

		ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(outMessage.getFromUid()), holder.mAvatar,
				R.drawable.im_portrait_placeholder2);
		
		// A photo replaces the text: with a photo the content is cleared, and without one the
		// photo view is emptied and hidden.
		if(outMessage.getPhoto() == null || outMessage.getPhoto().trim().equals("")){
			holder.mPhoto.setImageDrawable(null);
			holder.mPhoto.setVisibility(View.GONE);
			holder.mContent.setText(outMessage.getContent());
		}else{
			holder.mPhoto.setVisibility(View.VISIBLE);
			ImageDisplayUtils.displayImage(outMessage.getPhoto(), holder.mPhoto);
			holder.mContent.setText("");
		}
		
		if(userInfo != null){
			holder.mNick.setText(userInfo.getNick());
			// getSex may return null, which is treated like any value other than 1 and leaves the
			// icon disabled.
			holder.mSex.setEnabled(userInfo.getSex() == null ? false :  userInfo.getSex() == 1);
		}else{
			// With no user info, the nick is blanked and the sex icon is disabled, as for an unknown
			// sex.
			holder.mNick.setText("");
			holder.mSex.setEnabled(false);
		}
			
		// A null type and any type matching neither constant both show the same unknown label.
		if(outMessage.getMessageType() != null){
			if(outMessage.getMessageType() == Contants.FROM_SEARCH_TYPE){//来着搜索
				holder.mFrom.setText("来着搜索");
			}else if (outMessage.getMessageType() == Contants.FROM_NEAR_TYPE){
				holder.mFrom.setText("附近的人");
			}else{
				holder.mFrom.setText("未知");
			}
		}else{
			holder.mFrom.setText("未知");
		}
		
		holder.mCreatTime.setText(TimeUtils.formatDialogTime(outMessage.getCreateTime()));
		// String concatenation turns a null extra into the text "null".
		holder.mLocation.setText("" + outMessage.getExtra());

		return convertView;
	}
	
	/**
	 * Replaces the backing list and redraws; a null list gives zero rows.
	 */
	public void setList(List list){
		this.list = list;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		@InjectView(R.id.photo) ImageView mPhoto ;
		@InjectView(R.id.content) TextView  mContent ;
		@InjectView(R.id.avatar) RecyclingCircleImageView mAvatar ;
		@InjectView(R.id.nick) TextView mNick ;
		@InjectView(R.id.from) TextView mFrom ;
		@InjectView(R.id.sex) ImageView mSex ;
		@InjectView(R.id.time) TextView mCreatTime ;
		@InjectView(R.id.location) TextView mLocation ;
		ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

}
