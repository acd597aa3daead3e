/*
 * Fills a grid of nearby people from NearPersonModel items and opens a call screen when a cell is
 * tapped. Each cell shows distance, formatted time, nickname, photo, avatar and sex icon, and
 * shows or hides a divider by position. On a tap, the chosen model is stored in UserStatusUtils
 * before NearCallActivity starts. The Intent carries no extras, so the person is passed only
 * through that shared state.
 */
package com.pelbevel.out.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.TimeUtils;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.ui.near.NearCallActivity;
import com.pelbevel.out.ui.near.NearPersonActivity;

import java.util.List;

public class NearPersonGirdViewAdapter extends BaseAdapter {

	private List models;

	private LayoutInflater inflater;

	/**
	 * Host screen used to start the call activity. The constructor casts the context to
	 * NearPersonActivity, so passing any other Activity throws ClassCastException.
	 */
	NearPersonActivity activity;

	public NearPersonGirdViewAdapter(Activity context) {
		super();
		inflater = LayoutInflater.from(context);
		this.activity = (NearPersonActivity) context;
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
			convertView = inflater.inflate(R.layout.near_person_griditem_layout, parent, false);
		}
		// A fresh holder re-finds the views on every call, including for recycled cells.
		ViewHolder adapterViewHolder = new ViewHolder(convertView);
		final NearPersonModel model = (NearPersonModel) models.get(position);
        //偶数行设置间隔
        if(position % 2 ==0){
            // Positions 0, 2 and 4 show the divider and odd positions hide it, so reusing a cell
            // never carries over its old state.
            adapterViewHolder.mLine.setVisibility(View.VISIBLE);
        }else {
            adapterViewHolder.mLine.setVisibility(View.GONE);
        }


		adapterViewHolder.mLocation1.setText(model.distance);
		adapterViewHolder.mTime1.setText(TimeUtils.formatNearTime(model.create_time));
		adapterViewHolder.mNick1.setText(model.nick);
		ImageDisplayUtils.displayImage(model.photo, adapterViewHolder.mPhoto1);
        ImageDisplayUtils.displayImageWithPlaceholder(API.getAvatarUrl(model.near_uid), adapterViewHolder.mAvatar1, R.drawable.mask_header_480);
		// The sex icon is enabled only when sex equals 1 and disabled for every other value.
		adapterViewHolder.mSexImage1.setEnabled(model.sex == 1);


		adapterViewHolder.mAnimationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity,NearCallActivity.class);
                // This must run before startActivity so the model is in place when the call screen
                // opens.
                UserStatusUtils.setNearPerson(model);
                activity.startActivity(intent);
			}
		});
		return convertView;
	}

    static class ViewHolder {

        @InjectView(R.id.animation_layout)
        FrameLayout mAnimationLayout;
        @InjectView(R.id.photo1)
        ImageView mPhoto1;
        @InjectView(R.id.avatar1)
        RecyclingCircleImageView mAvatar1;
        @InjectView(R.id.nick1)
        TextView mNick1;
        @InjectView(R.id.sex_icon1)
        ImageView mSexImage1;
        @InjectView(R.id.time1)
        TextView mTime1;
        @InjectView(R.id.location1)
        TextView mLocation1;
        @InjectView(R.id.line)
        View mLine;



        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
