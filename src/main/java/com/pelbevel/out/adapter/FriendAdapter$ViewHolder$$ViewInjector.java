/*
 * Binds a FriendAdapter.ViewHolder's animation view, avatar and name from a row view. inject looks
 * each one up by id through the ButterKnife finder and casts it into the matching field, and reset
 * sets all three fields back to null.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.RecyclingCircleImageView;
import com.pelbevel.out.support.layout.SquareImageView;

public class FriendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361947, "field 'mAnimationView'");
    target.mAnimationView = (SquareImageView) view;
    view = finder.findRequiredView(source, 2131361883, "field 'mAvatar'");
    target.mAvatar = (RecyclingCircleImageView) view;
    view = finder.findRequiredView(source, 2131361948, "field 'mName'");
    target.mName = (TextView) view;
  }

  public static void reset(FriendAdapter.ViewHolder target) {
    target.mAnimationView = null;
    target.mAvatar = null;
    target.mName = null;
  }
}
