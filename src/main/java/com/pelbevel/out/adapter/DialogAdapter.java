/*
 * Binds OutMessage entries to dialog rows, using the same sender rule as the call list but with no
 * likes. A message whose fromUid differs from uid shows distance plus extra text and an enabled
 * layout. Otherwise the row shows the avatar for fromUid and hides the location. The body is the
 * photo when its trimmed value is non-empty, otherwise the content text. setData replaces the list
 * and redraws.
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

public class DialogAdapter extends BaseAdapter {

	public void setData(List models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setData is called, counts as zero rows.
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the OutMessage at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private List models;
	private LayoutInflater inflater;

	public DialogAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int i, View view, ViewGroup p) {

		if (null == view) {
			view = inflater.inflate(R.layout.item_dialog, p, false);
		}
		// The holder is rebuilt on each call, so every bind injects the views again.
		ViewHolder holder = new ViewHolder(view);
		OutMessage outMsg = (OutMessage) models.get(i);
		final int from = outMsg.getUid();
		if ((outMsg.getFromUid()) != from) { // 不是自己的
			holder.mAvatar.setVisibility(View.GONE);
			// Clears the bitmap so a recycled row does not keep a previous avatar.
			holder.mAvatar.setImageBitmap(null);
			// The distance string is computed from latitude and longitude, and the extra text is
			// appended with no separator.
			holder.mLocation.setText(DistanceUtils.formatDistance(outMsg.getLatitude(), outMsg.getLongitude()) + outMsg.getExtra());
			holder.mLocation.setVisibility(View.VISIBLE);
			holder.mLayout.setEnabled(true);
		} else {
			holder.mAvatar.setVisibility(View.VISIBLE);
			ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(outMsg.getFromUid()), holder.mAvatar, R.drawable.ic_ng_profile);
			holder.mLocation.setVisibility(View.GONE);
			holder.mLayout.setEnabled(false);
		}

		holder.mCreatTime.setText(TimeUtils.formatDialogTime(outMsg.getCreateTime()));

		// Checking for null first avoids calling trim on a missing photo; whitespace-only values
		// are treated as empty.
		if ((outMsg.getPhoto() != null) && (!outMsg.getPhoto().trim().equals(""))) {
			holder.mPhoto.setVisibility(View.VISIBLE);
			ImageDisplayUtils.displayImage(outMsg.getPhoto(), holder.mPhoto);
			holder.mContent.setText("");
		} else {
			holder.mPhoto.setVisibility(View.GONE);
			// Clearing the bitmap stops a recycled row from keeping an old photo while hidden.
			holder.mPhoto.setImageBitmap(null);
			String content = outMsg.getContent();
			// Null or whitespace-only content is shown as an empty label.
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
		@InjectView(R.id.mLayout)
		SquareLayout mLayout;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
