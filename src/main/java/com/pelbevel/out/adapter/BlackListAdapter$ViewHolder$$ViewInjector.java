/*
 * Copies four views from a blacklist row into a BlackListAdapter.ViewHolder and clears them again.
 * inject looks each view up by resource id through the supplied finder and casts it to the field's
 * declared type; reset nulls the same fields so the holder stops referencing the row.
 */
package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.R;
import com.gc.materialdesign.views.ButtonIcon;
import com.pelbevel.out.support.image.RecyclingCircleImageView;

/**
 * Binds BlackListAdapter.ViewHolder fields from a blacklist row. Every id is required; a missing view makes
 * findRequiredView fail with the quoted field name.
 */
public class BlackListAdapter$ViewHolder$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the row View; a view whose actual type differs
   * from the field's type fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final BlackListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mAvatar, "field 'mAvatar'");
    target.mAvatar = (RecyclingCircleImageView) view;
    view = finder.findRequiredView(source, R.id.mNick, "field 'mNick'");
    target.mNick = (TextView) view;
    view = finder.findRequiredView(source, R.id.mSex, "field 'mSex'");
    target.mSex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mCancle, "field 'mCancle'");
    target.mCancle = (ButtonIcon) view;
  }

  public static void reset(BlackListAdapter.ViewHolder target) {
    target.mAvatar = null;
    target.mNick = null;
    target.mSex = null;
    target.mCancle = null;
  }
}
