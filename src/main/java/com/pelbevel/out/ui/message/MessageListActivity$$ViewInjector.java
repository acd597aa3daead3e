/*
 * Binds MessageListActivity's message list and empty-state image to their views by id, and reset
 * clears both fields again.
 */
package com.pelbevel.out.ui.message;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.pelbevel.out.R;

public class MessageListActivity$$ViewInjector {
  /**
   * Both lookups are required, so a layout lacking either id fails here, and the quoted text names
   * the field in that failure.
   */
  public static void inject(Finder finder, final com.pelbevel.out.ui.message.MessageListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListview'");
    target.mListview = (com.pelbevel.out.support.layout.listview.OutXListView) view;
    view = finder.findRequiredView(source, R.id.empty_imageview, "field 'emptyImageview'");
    target.emptyImageview = (android.widget.ImageView) view;
  }

  public static void reset(com.pelbevel.out.ui.message.MessageListActivity target) {
    target.mListview = null;
    target.emptyImageview = null;
  }
}
