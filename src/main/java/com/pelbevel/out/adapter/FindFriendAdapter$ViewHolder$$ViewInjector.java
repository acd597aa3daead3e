/*
 * Binds a FindFriendAdapter.ViewHolder's avatar, nickname and sex views from a row view. inject
 * looks each one up by id through the ButterKnife finder and casts it into the matching holder
 * field. reset sets the fields back to null, so the holder no longer holds the views.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.RecyclingCircleImageView;

public class FindFriendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FindFriendAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361883, "field 'mAvatar'");
    target.mAvatar = (RecyclingCircleImageView) view;
    view = finder.findRequiredView(source, 2131361884, "field 'mNick'");
    target.mNick = (TextView) view;
    view = finder.findRequiredView(source, 2131361885, "field 'mSex'");
    target.mSex = (ImageView) view;
  }

  public static void reset(FindFriendAdapter.ViewHolder target) {
    target.mAvatar = null;
    target.mNick = null;
    target.mSex = null;
  }
}
