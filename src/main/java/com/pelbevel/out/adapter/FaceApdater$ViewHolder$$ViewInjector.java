package com.pelbevel.out.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelbevel.out.R;

/**
 * Binds FaceApdater.ViewHolder fields from an emoji cell. Every id is required; a missing view makes
 * findRequiredView fail with the quoted field name.
 */
public class FaceApdater$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FaceApdater.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mEmoji, "field 'mEmoji'");
    target.mEmoji = (ImageView) view;
  }

  public static void reset(FaceApdater.ViewHolder target) {
    target.mEmoji = null;
  }
}
