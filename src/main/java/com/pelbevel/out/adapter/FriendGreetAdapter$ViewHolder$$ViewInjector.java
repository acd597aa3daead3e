/*
 * Binds a FriendGreetAdapter.ViewHolder's six views from a row view: the photo, avatar, content,
 * creation time, location and square layout. inject looks each one up by id through the
 * ButterKnife finder and casts it into its field, and it fails on the first id the row lacks.
 * reset sets every field back to null, so the holder drops its view references.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareLayout;

public class FriendGreetAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendGreetAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361901, "field 'mPhoto'");
    target.mPhoto = (ImageView) view;
    view = finder.findRequiredView(source, 2131361883, "field 'mAvatar'");
    target.mAvatar = (RecyclingCircleImageView) view;
    view = finder.findRequiredView(source, 2131361902, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, 2131361904, "field 'mCreatTime'");
    target.mCreatTime = (TextView) view;
    view = finder.findRequiredView(source, 2131361905, "field 'mLocation'");
    target.mLocation = (TextView) view;
    view = finder.findRequiredView(source, 2131361900, "field 'mLayout'");
    target.mLayout = (SquareLayout) view;
  }

  public static void reset(FriendGreetAdapter.ViewHolder target) {
    target.mPhoto = null;
    target.mAvatar = null;
    target.mContent = null;
    target.mCreatTime = null;
    target.mLocation = null;
    target.mLayout = null;
  }
}
