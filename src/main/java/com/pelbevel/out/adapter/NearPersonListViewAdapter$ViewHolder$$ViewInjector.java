/*
 * Binds and clears the view fields of the two-card row holder used by NearPersonListViewAdapter.
 * inject looks up each of the eighteen fields, nine per card, in source through the ButterKnife
 * finder and casts it to the field's type. reset sets the same fields back to null.
 * ButterKnife.inject, called from the holder's constructor, routes to inject, so every field is
 * filled before getView writes to it.
 */
package com.pelbevel.out.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.RecyclingCircleImageView;

public class NearPersonListViewAdapter$ViewHolder$$ViewInjector {
  /**
   * Each integer is the view id passed to findRequiredView, and the quoted text names the field in
   * the error ButterKnife raises when no view with that id exists in source. Lookups run in the
   * order shown, so a layout missing any id stops injection at that field and leaves the later
   * ones unset. A view of another class fails the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final NearPersonListViewAdapter.ViewHolder target, Object source) {
    target.mPhoto1 = (ImageView) finder.findRequiredView(source, 2131361950, "field 'mPhoto1'");
    target.mEmoji1 = (ImageView) finder.findRequiredView(source, 2131361951, "field 'mEmoji1'");
    target.mAvatar1 = (RecyclingCircleImageView) finder.findRequiredView(source, 2131361958, "field 'mAvatar1'");
    target.mNick1 = (TextView) finder.findRequiredView(source, 2131361959, "field 'mNick1'");
    target.mSexImage1 = (ImageView) finder.findRequiredView(source, 2131361960, "field 'mSexImage1'");
    target.mTime1 = (TextView) finder.findRequiredView(source, 2131361961, "field 'mTime1'");
    target.mLocation1 = (TextView) finder.findRequiredView(source, 2131361962, "field 'mLocation1'");
    target.mContent1 = (TextView) finder.findRequiredView(source, 2131361952, "field 'mContent1'");
    // mFrist and mSecond are the containers of the two cards; getView attaches the click listeners
    // to them and hides the second one on an odd last row.
    target.mFrist = (RelativeLayout) finder.findRequiredView(source, 2131361949, "field 'mFrist'");
    target.mPhoto2 = (ImageView) finder.findRequiredView(source, 2131361954, "field 'mPhoto2'");
    target.mEmoji2 = (ImageView) finder.findRequiredView(source, 2131361955, "field 'mEmoji2'");
    target.mAvatar2 = (RecyclingCircleImageView) finder.findRequiredView(source, 2131361979, "field 'mAvatar2'");
    target.mNick2 = (TextView) finder.findRequiredView(source, 2131361980, "field 'mNick2'");
    target.mSexImage2 = (ImageView) finder.findRequiredView(source, 2131361981, "field 'mSexImage2'");
    target.mTime2 = (TextView) finder.findRequiredView(source, 2131361982, "field 'mTime2'");
    target.mLocation2 = (TextView) finder.findRequiredView(source, 2131361983, "field 'mLocation2'");
    target.mContent2 = (TextView) finder.findRequiredView(source, 2131361956, "field 'mContent2'");
    target.mSecond = (RelativeLayout) finder.findRequiredView(source, 2131361953, "field 'mSecond'");
  }

  /**
   * Clears all eighteen references set by inject, so the holder no longer holds its views; reads
   * after this yield null until inject runs again.
   */
  public static void reset(NearPersonListViewAdapter.ViewHolder target) {
    target.mPhoto1 = null;
    target.mEmoji1 = null;
    target.mAvatar1 = null;
    target.mNick1 = null;
    target.mSexImage1 = null;
    target.mTime1 = null;
    target.mLocation1 = null;
    target.mContent1 = null;
    target.mFrist = null;
    target.mPhoto2 = null;
    target.mEmoji2 = null;
    target.mAvatar2 = null;
    target.mNick2 = null;
    target.mSexImage2 = null;
    target.mTime2 = null;
    target.mLocation2 = null;
    target.mContent2 = null;
    target.mSecond = null;
  }
}
