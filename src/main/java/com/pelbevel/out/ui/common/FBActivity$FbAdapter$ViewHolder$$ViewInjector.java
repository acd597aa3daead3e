/*
 * Binds a feedback row holder's date, text and avatar views by numeric resource id, looking each
 * one up inside the given row view. reset clears all three fields, and a missing view makes
 * findRequiredView throw.
 */
package com.pelbevel.out.ui.common;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbevel.out.support.image.CircleImageView;

public class FBActivity$FbAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FBActivity$FbAdapter$ViewHolder target, Object source) {
    target.mDatetime = (TextView) finder.findRequiredView(source, 2131362070, "field 'mDatetime'");
    target.mTextView2 = (TextView) finder.findRequiredView(source, 2131362072, "field 'mTextView2'");
    target.mIcon = (CircleImageView) finder.findRequiredView(source, 2131361845, "field 'mIcon'");
  }

  public static void reset(FBActivity$FbAdapter$ViewHolder target) {
    target.mDatetime = null;
    target.mTextView2 = null;
    target.mIcon = null;
  }
}
