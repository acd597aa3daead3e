/*
 * Binds a HistoryAdpater.ViewHolder's photo, creation time, location, like count and like image
 * from a row view. inject looks each one up by id through the ButterKnife finder and casts it into
 * its field. reset sets all five fields back to null, so the holder stops referencing the row's
 * views.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HistoryAdpater$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HistoryAdpater.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361901, "field 'mPhoto'");
    target.mPhoto = (ImageView) view;
    view = finder.findRequiredView(source, 2131361904, "field 'mCreatTime'");
    target.mCreatTime = (TextView) view;
    view = finder.findRequiredView(source, 2131361905, "field 'mLocation'");
    target.mLocation = (TextView) view;
    view = finder.findRequiredView(source, 2131361907, "field 'mLikes'");
    target.mLikes = (TextView) view;
    view = finder.findRequiredView(source, 2131361906, "field 'mLikesImage'");
    target.mLikesImage = (ImageView) view;
  }

  public static void reset(HistoryAdpater.ViewHolder target) {
    target.mPhoto = null;
    target.mCreatTime = null;
    target.mLocation = null;
    target.mLikes = null;
    target.mLikesImage = null;
  }
}
