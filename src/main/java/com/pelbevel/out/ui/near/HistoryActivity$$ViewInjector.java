/*
 * Fills HistoryActivity's list and empty-state fields with required views looked up by resource
 * id, and gives a third view a debounced click handler that calls onClearClicked. reset nulls the
 * two fields; the click listener stays on its view.
 */
package com.pelbevel.out.ui.near;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class HistoryActivity$$ViewInjector {
  public static void inject(Finder finder, final HistoryActivity activity, Object source) {
    activity.mListview = ((ListView)finder.findRequiredView(source, 2131361881, "field 'mListview'"));
    activity.mEmptyLinear = ((FrameLayout)finder.findRequiredView(source, 2131361978, "field 'mEmptyLinear'"));
    finder.findRequiredView(source, 2131361977, "method 'clear'")
      .setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          activity.onClearClicked();
        }
      });
  }

  public static void reset(HistoryActivity activity) {
    activity.mListview = null;
    activity.mEmptyLinear = null;
  }
}
