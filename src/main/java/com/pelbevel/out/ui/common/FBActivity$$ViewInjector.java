/*
 * Binds FBActivity's list and text field by numeric resource id and attaches a click handler to
 * the send view. The "method 'send'" text only labels the missing-view error, while taps call
 * sendFeedback.
 */
package com.pelbevel.out.ui.common;

import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

public class FBActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FBActivity target, Object source) {
    target.mListview = (ListView) finder.findRequiredView(source, 2131361881, "field 'mListview'");
    target.mEdittext = (EditText) finder.findRequiredView(source, 2131361873, "field 'mEdittext'");
    finder.findRequiredView(source, 2131361942, "method 'send'").setOnClickListener(
      new FBActivity$$ViewInjector$1(target));
  }

  public static void reset(FBActivity target) {
    target.mListview = null;
    target.mEdittext = null;
  }
}
