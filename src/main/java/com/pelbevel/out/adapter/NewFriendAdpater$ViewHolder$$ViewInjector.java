/*
 * Binds and clears the eight view fields of the new-friend row holder. inject looks up each one in
 * source through the ButterKnife finder and casts it, and it runs when the holder's constructor
 * calls ButterKnife.inject. reset nulls the same fields.
 */
package com.pelbevel.out.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.RecyclingCircleImageView;

public class NewFriendAdpater$ViewHolder$$ViewInjector {
  /**
   * findRequiredView raises an error naming the quoted field if source lacks that id, stopping
   * injection there. A view of another class fails its cast.
   */
  public static void inject(ButterKnife.Finder finder, final NewFriendAdpater.ViewHolder target, Object source) {
    target.mPhoto = (ImageView) finder.findRequiredView(source, 2131361901, "field 'mPhoto'");
    target.mContent = (TextView) finder.findRequiredView(source, 2131361902, "field 'mContent'");
    target.mAvatar = (RecyclingCircleImageView) finder.findRequiredView(source, 2131361883, "field 'mAvatar'");
    target.mNick = (TextView) finder.findRequiredView(source, 2131361884, "field 'mNick'");
    target.mFrom = (TextView) finder.findRequiredView(source, 2131362000, "field 'mFrom'");
    target.mSex = (ImageView) finder.findRequiredView(source, 2131361885, "field 'mSex'");
    target.mCreatTime = (TextView) finder.findRequiredView(source, 2131361904, "field 'mCreatTime'");
    target.mLocation = (TextView) finder.findRequiredView(source, 2131361905, "field 'mLocation'");
  }

  /**
   * After this, every holder field is null until inject is called again.
   */
  public static void reset(NewFriendAdpater.ViewHolder target) {
    target.mPhoto = null;
    target.mContent = null;
    target.mAvatar = null;
    target.mNick = null;
    target.mFrom = null;
    target.mSex = null;
    target.mCreatTime = null;
    target.mLocation = null;
  }
}
