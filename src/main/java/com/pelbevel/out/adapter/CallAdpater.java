/*
 * Renders a list of CallModel entries, each wrapping an OutMessage, as call rows, and lets the
 * user like other users' calls. getView picks one of two layouts by comparing uid with fromUid,
 * then picks the body from the photo or the text. Each CallModel tracks whether it was liked
 * through isLiked. A like is passed to the hosting NearCallActivity only when the adapter was
 * built with one. The count is written back into the OutMessage, so a recycled row shows the
 * updated number.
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
import com.pelbevel.out.adapter.model.CallModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.support.DistanceUtils;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareLayout;
import com.pelbevel.out.ui.near.NearCallActivity;

import fr.castorflex.android.flipimageview.library.FlipImageView;

import java.util.List;

/**
 * Binds CallModel rows. A row counts as another user's when the message fromUid differs from uid;
 * only those rows get distance text and like controls.
 */
public class CallAdpater extends BaseAdapter {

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

	private List models;
	NearCallActivity nearActivity;
	private LayoutInflater inflater;

	public CallAdpater(Activity activity) {
		inflater = LayoutInflater.from(activity);
		// For any other host, nearActivity stays null, and likes then change only the local count.
		if(activity instanceof NearCallActivity)
			nearActivity = (NearCallActivity)activity;
	}
	
	@Override
	public View getView(final int i, View view, ViewGroup p) {

		if (null == view) {
			view = inflater.inflate(R.layout.item_call, p, false);
		}
		final ViewHolder holder = new ViewHolder(view);
		final CallModel model = (CallModel) models.get(i);
		final OutMessage outMsg = model.outMessage;
		
		final int from = outMsg.getUid();
		if ((outMsg.getFromUid()) != from) { // 不是自己的
			holder.mAvatar.setVisibility(View.GONE);
			// Clears the bitmap so a recycled view that held an avatar does not show it on this
			// row.
			holder.mAvatar.setImageBitmap(null);
			// Distance is formatted from the message's latitude and longitude, and the extra text
			// is appended directly after it.
			holder.mLocation.setText(DistanceUtils.formatDistance(outMsg.getLatitude(), outMsg.getLongitude()) + outMsg.getExtra());
			holder.mLocation.setVisibility(View.VISIBLE);
			holder.mLayout.setEnabled(true);
	        holder.mLikesImage.setVisibility(View.VISIBLE);	
	        holder.mLikes.setVisibility(View.VISIBLE);
			// Captured as final for the listener; zero shows an empty label instead of "0", and 3
			// shows "3".
			final int likes = outMsg.getLikes();
			if (likes == 0) {
				holder.mLikes.setText("");
			} else {
				holder.mLikes.setText(likes + "");
			}
			// An already-liked model shows a disabled like image, so the row cannot be liked again
			// after being rebound.
			if(model.isLiked){
				holder.mLikesImage.setEnabled(false);
			}else{
				holder.mLikesImage.setEnabled(true);
			}
			// The listener is replaced on every bind, so it always acts on the model currently
			// shown in this row.
			holder.mLikesImage.setOnFlipListener(new FlipImageView.OnFlipListener() {
				
				@Override
				public void b(FlipImageView fipImageView) {
				}
				
				@Override
				public void c(FlipImageView fipImageView) {
				}
				
				// Counts a like only once per item and reports it to the activity
				@Override
				public void a(FlipImageView fipImageView) {
					// The isLiked guard counts at most one like per model. For example, with likes
					// 3 the message stores 4, the label reads "4" and isLiked becomes true.
					if(!model.isLiked){
						outMsg.setLikes(likes+1);
						holder.mLikes.setText(likes+1+"");
						model.isLiked = !model.isLiked;
				        holder.mLikesImage.setEnabled(false);	
				        // Passes the sender's fromUid to the activity, not a message identifier.
				        if(nearActivity != null)
				        	nearActivity.likeMsg(outMsg.getFromUid());
					}
				}
			});
		} else {
			holder.mAvatar.setVisibility(View.VISIBLE);
			// In this branch fromUid equals uid, so the avatar loaded is the current user's own.
			ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(outMsg.getFromUid()), holder.mAvatar, R.drawable.ic_ng_profile);
			holder.mLocation.setVisibility(View.GONE);
			holder.mLayout.setEnabled(false);
	        holder.mLikesImage.setVisibility(View.GONE);	
	        holder.mLikes.setVisibility(View.GONE);
		}

		holder.mCreatTime.setText(TimeUtils.formatDialogTime(outMsg.getCreateTime()));

		// A photo equal to this fixed marker string shows a blank drawable and clears content and
		// location. It also hides the like image, but the count text keeps the state set above.
		if ((outMsg.getPhoto() != null) && (outMsg.getPhoto().equals("没有附近的照片"))) {
			holder.mPhoto.setVisibility(View.VISIBLE);
			holder.mPhoto.setImageResource(R.drawable.blank);
			holder.mContent.setText("");
			holder.mLocation.setText("");
			holder.mLikesImage.setVisibility(View.GONE);
		} else if ((outMsg.getPhoto() != null) && (!outMsg.getPhoto().trim().equals(""))) {
			holder.mPhoto.setVisibility(View.VISIBLE);
			ImageDisplayUtils.displayImage(outMsg.getPhoto(), holder.mPhoto);
			holder.mContent.setText("");
		} else {
			holder.mPhoto.setVisibility(View.GONE);
			// Clears any image left on a recycled row before hiding it.
			holder.mPhoto.setImageBitmap(null);
			String content = outMsg.getContent();
			if (content == null || content.trim().equals("")) {
				holder.mContent.setText("");
			} else {
				holder.mContent.setText(content);
			}
		}
		return view;
	}

	static class ViewHolder {

		@InjectView(R.id.mPhoto)
		ImageView mPhoto;
		@InjectView(R.id.mAvatar)
		RecyclingCircleImageView mAvatar;
		@InjectView(R.id.mContent)
		TextView mContent;
		@InjectView(R.id.mCreatTime)
		TextView mCreatTime;
		@InjectView(R.id.mLocation)
		TextView mLocation;
		@InjectView(R.id.mLikesImage)
		FlipImageView mLikesImage;
		@InjectView(R.id.mLikes)
		TextView mLikes;
		@InjectView(R.id.mLayout)
		SquareLayout mLayout;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
