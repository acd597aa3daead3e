/*
 * Binds the nearby-person grid cell holder. inject finds the photo, avatar, nickname, sex icon,
 * time, location, clickable frame and divider line by id, casting all but the line, which stays a
 * plain View, and reset nulls all eight.
 */
package com.pelbevel.out.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.pelbevel.out.support.image.RecyclingCircleImageView;

public class NearPersonGirdViewAdapter$ViewHolder$$ViewInjector {
	/**
	 * All eight lookups are required, so a cell layout missing any id fails here, labelled by the
	 * quoted field name.
	 */
	public static void inject(ButterKnife.Finder finder, NearPersonGirdViewAdapter.ViewHolder target, Object source) {
        target.mPhoto1 = (ImageView) finder.findRequiredView(source, R.id.photo1, "field 'mPhoto1'");
        target.mAvatar1 = (RecyclingCircleImageView) finder.findRequiredView(source, R.id.avatar1, "field 'mAvatar1'");
        target.mNick1 = (TextView) finder.findRequiredView(source, R.id.nick1, "field 'mNick1'");
		target.mSexImage1 = (ImageView) finder.findRequiredView(source, R.id.sex_icon1, "field 'mSexImage1'");
		target.mTime1 = (TextView) finder.findRequiredView(source, R.id.time1, "field 'mTime1'");
		target.mLocation1 = (TextView) finder.findRequiredView(source, R.id.location1, "field 'mLocation1'");
		target.mAnimationLayout = (FrameLayout) finder.findRequiredView(source, R.id.animation_layout, "field 'mAnimationLayout'");
		target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
	}

	/**
	 * Dropping the references means released cell views are no longer held by the holder.
	 */
	public static void reset(NearPersonGirdViewAdapter.ViewHolder target) {
        target.mPhoto1=null;
		target.mAvatar1 = null;
		target.mNick1 = null;
		target.mSexImage1 = null;
		target.mTime1 = null;
		target.mLocation1 = null;
		target.mAnimationLayout = null;
		target.mLine = null;
	}
}
