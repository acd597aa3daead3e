/*
 * Binds eight views of a call row into CallAdpater.ViewHolder and can release them again. inject
 * walks the ids in a fixed order, each lookup followed by a cast to the field's type, so the first
 * missing id stops the method and leaves the later fields unset; reset nulls all eight so the
 * holder no longer holds the row's views.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareLayout;

import fr.castorflex.android.flipimageview.library.FlipImageView;

/**
 * Binds CallAdpater.ViewHolder fields from a call row. Every id is required; a missing view makes
 * findRequiredView fail with the quoted field name.
 */
public class CallAdpater$ViewHolder$$ViewInjector {
  /**
   * A failure part way through leaves the earlier fields assigned and the later ones at whatever
   * values they held before.
   */
  public static void inject(ButterKnife.Finder finder, final CallAdpater.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPhoto, "field 'mPhoto'");
    target.mPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mAvatar, "field 'mAvatar'");
    target.mAvatar = (RecyclingCircleImageView) view;
    view = finder.findRequiredView(source, R.id.mContent, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.mCreatTime, "field 'mCreatTime'");
    target.mCreatTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.mLocation, "field 'mLocation'");
    target.mLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.mLikesImage, "field 'mLikesImage'");
    target.mLikesImage = (FlipImageView) view;
    view = finder.findRequiredView(source, R.id.mLikes, "field 'mLikes'");
    target.mLikes = (TextView) view;
    view = finder.findRequiredView(source, R.id.mLayout, "field 'mLayout'");
    target.mLayout = (SquareLayout) view;
  }

  /**
   * reset needs no finder and touches only these eight fields, so it can run after the row view is
   * gone.
   */
  public static void reset(CallAdpater.ViewHolder target) {
    target.mPhoto = null;
    target.mAvatar = null;
    target.mContent = null;
    target.mCreatTime = null;
    target.mLocation = null;
    target.mLikesImage = null;
    target.mLikes = null;
    target.mLayout = null;
  }
}
