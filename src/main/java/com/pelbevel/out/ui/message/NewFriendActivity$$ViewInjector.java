/*
 * Binds NewFriendActivity's list and empty image by id, and attaches a click listener to the
 * history view that calls history. reset clears only the two fields and leaves the listener in
 * place.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.pelbevel.out.R;

public class NewFriendActivity$$ViewInjector {
  public static void inject(Finder finder, final com.pelbevel.out.ui.message.NewFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListview'");
    target.mListview = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.empty_imageview, "field 'mEmptyImageview'");
    target.mEmptyImageview = (android.widget.ImageView) view;
    // The history view is looked up only to attach the listener and is not stored.
    view = finder.findRequiredView(source, R.id.history, "method 'history'");
    view.setOnClickListener(new NewFriendActivity$$ViewInjector$1(target));
  }

  public static void reset(com.pelbevel.out.ui.message.NewFriendActivity target) {
    target.mListview = null;
    target.mEmptyImageview = null;
  }
}
