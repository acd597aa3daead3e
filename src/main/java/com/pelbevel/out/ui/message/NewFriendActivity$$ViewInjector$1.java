/*
 * Debounced click listener on the history view that calls NewFriendActivity.history, so rapid
 * repeat taps on it are dropped.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NewFriendActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final NewFriendActivity target;

  NewFriendActivity$$ViewInjector$1(NewFriendActivity activity) {
      this.target=activity;
  }

  @Override
  public void doClick(View view) {
    target.history();
  }

}
