/*
 * Fills NearPersonActivity's header-capable grid, empty-state layout and swipe-refresh fields with
 * required views looked up by resource id; reset sets all three back to null. No click handlers
 * are wired here.
 */
package com.pelbevel.out.ui.near;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.pelbevel.out.support.layout.GridViewWithHeaderAndFooter;

public class NearPersonActivity$$ViewInjector {
  public static void inject(Finder finder, NearPersonActivity activity, Object source) {
    activity.mNearGirdview = ((GridViewWithHeaderAndFooter)finder.findRequiredView(source, 2131361997, "field 'mNearGirdview'"));
    activity.mEmptyLinear = ((LinearLayout)finder.findRequiredView(source, 2131361978, "field 'mEmptyLinear'"));
    activity.mSwipeRefreshWidget = ((SwipeRefreshLayout)finder.findRequiredView(source, 2131361996, "field 'mSwipeRefreshWidget'"));
  }

  public static void reset(NearPersonActivity activity) {
    activity.mNearGirdview = null;
    activity.mEmptyLinear = null;
    activity.mSwipeRefreshWidget = null;
  }
}
