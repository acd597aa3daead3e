/*
 * Binds the message-list row holder to its nine views. inject finds each one by id in the source
 * and casts it to its field type (photo, avatar, time, distance, nick, content, unread count,
 * badge frame and half layout), and reset nulls every one of them.
 */
package com.pelbevel.out.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.HalfLayout;

public class MessageAdapter$ViewHolder$$ViewInjector {
	/**
	 * Every lookup is required, so the layout must contain all nine ids, and the quoted field name
	 * identifies a missing one.
	 */
	public static void inject(ButterKnife.Finder finder, MessageAdapter.ViewHolder target, Object source) {
		target.mPhoto = (ImageView) finder.findRequiredView(source, R.id.photo, "field 'mPhoto'");
		target.mAvatar = (RecyclingCircleImageView) finder.findRequiredView(source, R.id.photo_iv, "field 'mAvatar'");
		target.mTime = (TextView) finder.findRequiredView(source, R.id.time_tv, "field 'mTime'");
		target.mJuli = (TextView) finder.findRequiredView(source, R.id.juli_tv, "field 'mJuli'");
		target.mNick = (TextView) finder.findRequiredView(source, R.id.nick_tv, "field 'mNick'");
		target.mContent = (TextView) finder.findRequiredView(source, R.id.content_tv, "field 'mContent'");
		target.mNumb = (TextView) finder.findRequiredView(source, R.id.numb_tv, "field 'mNumb'");
		target.mMessageLayout = (FrameLayout) finder.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'");
		target.mLayout = (HalfLayout) finder.findRequiredView(source, R.id.halfLayout, "field 'mLayout'");
	}

	/**
	 * Clearing the fields means the holder no longer references the views once they are released.
	 */
	public static void reset(MessageAdapter.ViewHolder target) {
		target.mPhoto = null;
		target.mAvatar = null;
		target.mTime = null;
		target.mJuli = null;
		target.mNick = null;
		target.mContent = null;
		target.mNumb = null;
		target.mMessageLayout = null;
		target.mLayout = null;
	}
}
